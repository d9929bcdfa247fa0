package com.tencent.edu.module.nextdegree;

import android.app.Activity;
import android.view.Window;

import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.mvp.BasePresenter;
import com.tencent.edu.mvp.IBaseView;

/**
 * The parts of the next-degree screens: the catalogue screen (ITaskView with its TaskPresenter and Model) and the
 * lesson screen (ISubTaskView and IMediaPlayView with its SubTaskPresenter).
 */
public interface INextDegreeContract {

    interface Model<T> {
        void request(String cid, String term);

        T getInitData();

        void unInit();
    }

    interface ITaskView {
        void setLoadingViewState(LoadingPageLayoutView.PageState state);

        void notifyDataSetChanged(NextDegreeCourseInfo course);

        void updateDownloadStatus();
    }

    interface ISubTaskView {
        void openDrawer(Part data);

        void load(String path);

        void jumpToLive(String taskId);

        void updateDownloadStatus();

        void notifyDataSetChanged(NextDegreeCourseInfo info);

        void setMediaPlay(boolean isPlay, boolean isOnCover);

        void videoEvent(int onEvent);
    }

    interface IMediaPlayView {
        Activity getActivity();

        Window getRootView();
    }

    abstract class TaskPresenter extends BasePresenter<IBaseView> {
        public abstract void onCreated();

        public abstract void request();

        public abstract void downloadOrPauseAll();

        public abstract int getDownloadStatus();

        public abstract String getStorageSizeDesc();
    }

    abstract class SubTaskPresenter extends BasePresenter<IBaseView> {
        public abstract void onCreated();

        public abstract String getCurrentTaskId();

        public abstract Part getData();

        public abstract MediaInfoPacket getMediaInfoPacket();

        public abstract String getNextLessonName();

        public abstract String getTaskURL(String taskId);

        public abstract boolean isNextVideoTask(String taskId);

        public abstract boolean isVideoTask(String taskId);
    }
}
