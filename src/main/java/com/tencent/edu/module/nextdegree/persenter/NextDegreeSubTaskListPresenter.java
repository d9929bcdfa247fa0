/*
 * Presenter for the sub-task page that connects the view, NextDegreeSubTaskModel, the EventBus,
 * EventMgr and the download manager. onCreated registers on the EventBus and builds the model from
 * the view's Intent, which loads the detail URL and pushes the course info to the view. It then
 * listens for video-stopped events and download status changes. Bus events replace the model's
 * video info, open the catalog drawer or record the next task id. Task queries scan only the
 * chapters of the model's current part. detachView undoes the registrations, reports study time
 * since creation and resets playback speed to 1.0.
 */
package com.tencent.edu.module.nextdegree.persenter;

import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.nextdegree.INextDegreeContract;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.WebCatalogBean;
import com.tencent.edu.module.nextdegree.bean.WebVideoBean;
import com.tencent.edu.module.nextdegree.model.NextDegreeSubTaskModel;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.player.SpeedRatioType;
import com.tencent.edu.utils.EduLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NextDegreeSubTaskListPresenter extends INextDegreeContract.SubTaskPresenter {

    private INextDegreeContract.ISubTaskView mSubView;
    private NextDegreeSubTaskModel mModel;
    // 下一个视频任务的Task ID
    private String mNextTaskId;

    /**
     * Created once in initListener and registered under the term id. detachView removes it under
     * the same term id.
     */
    private ICourseDownloadListener mDownloadListener;

    /**
     * Set when the Intent data is parsed; detachView reports the elapsed milliseconds as study
     * time.
     */
    private long mBeginTime;

    /**
     * Forwards only the ev_video_stopped key to the view, as videoEvent(0).
     */
    private EventObserver mVideoStoppedObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (key.equals("ev_video_stopped")) {
                mSubView.videoEvent(0);
            }
        }
    };

    public NextDegreeSubTaskListPresenter(INextDegreeContract.ISubTaskView BaseView) {
        mSubView = BaseView;
    }

    /**
     * The model lookup also switches the current part to the one holding the task. The drawer is
     * considered only when the task exists.
     */
    private void handleNextLesson(WebCatalogBean taskId) {
        Lesson task = mModel.getTaskById(taskId);
        if (task != null) {
            onNextLesson(taskId, task);
        }
    }

    /**
     * Reads mModel for the term id, so it must run after parseIntentData. Only status changes
     * refresh the view; progress callbacks do nothing.
     */
    private void initListener() {
        if (mDownloadListener == null) {
            mDownloadListener = new ICourseDownloadListener() {
                @Override
                public void onStatus(int i, int i1, String s, DownloadTask downloadTask) {
                    if (mSubView != null) {
                        mSubView.updateDownloadStatus();
                    }
                }

                @Override
                public void onProgress(long l, long l1, int i, int i1, DownloadTask downloadTask) {

                }
            };
            CourseDownloadManager.getInstance().addTaskListener(mModel.getTermId(), mDownloadListener);
        }
    }

    // 类型 1、2 为视频任务
    private boolean isVideoTask(int type) {
        return (type == 2 || type == 1);
    }

    /**
     * Opens the drawer with the part just selected by getTaskById, and only when the catalog item
     * asks to be visible.
     */
    private void onNextLesson(WebCatalogBean item, Lesson lesson) {
        Part data = mModel.getCurrentPart();
        if (item.visibility == true) {
            mSubView.openDrawer(data);
        }
    }

    private void parseIntentData() {
        mModel = new NextDegreeSubTaskModel();
        // mViewRef comes from the base presenter. The Intent carries the course and lesson data.
        mModel.setIntent(mViewRef.get().getExIntent());

        // An empty id keeps the task id that setIntent took from the Intent.
        String url = mModel.getDetailURL("");
        mSubView.load(url);
        mSubView.notifyDataSetChanged(mModel.getCourseInfo());

        mBeginTime = System.currentTimeMillis();
    }

    /**
     * Undoes the registrations from onCreated, then reports the time since mBeginTime.
     */
    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        EventMgr.getInstance().delEventObserver("ev_video_stopped", mVideoStoppedObserver);
        if (mDownloadListener != null) {
            CourseDownloadManager.getInstance().removeTaskListener(mModel.getTermId(), mDownloadListener);
        }

        //过程上报
        NextDegreeReport.reportTime("studytime", System.currentTimeMillis() - mBeginTime);
        // Resets the shared player's speed so later playback starts at 1.0.
        EduMediaPlayer.getInstance().setSpeedRatioType(SpeedRatioType.SPEED1_0);
    }

    /**
     * Builds a full packet, which runs getTaskById and may update the current part and the
     * last-learning ids.
     */
    @Override
    public String getCurrentTaskId() {
        return getMediaInfoPacket().taskId;
    }

    @Override
    public Part getData() {
        return mModel.getCurrentPart();
    }

    @Override
    public MediaInfoPacket getMediaInfoPacket() {
        return mModel.getMediaInfoPacket();
    }

    /**
     * Returns null when no ev_next_video_task has arrived. The scan has no break, so the last
     * matching lesson in the current part supplies the name.
     */
    @Override
    public String getNextLessonName() {
        String nextLessonName = null;
        if (!TextUtils.isEmpty(getNextTaskId())) {
            Part data = getData();
            for (Chapter chapter : data.classList) {
                List<Lesson> lessonList = chapter.section;
                int size = lessonList.size();
                for (int i = 0; i < size; i++) {
                    Lesson lesson = lessonList.get(i);
                    EduLog.d("lessonName", lesson.getItemText());
                    if (lesson.getTaskId().equals(getNextTaskId())) {
                        nextLessonName = lessonList.get(i).getItemText();
                    }
                }
            }
        }

        return nextLessonName;
    }

    public String getNextTaskId() {
        return mNextTaskId;
    }

    /**
     * Falls back to the fixed address before onCreated has created the model.
     */
    @Override
    public String getTaskURL(String taskId) {
        if (mModel == null) {
            return "http://lessons.example";
        } else {
            return mModel.getDetailURL(taskId);
        }
    }

    /**
     * Runs on the main thread. Event names not listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePart(EduEvent event) {
        switch (event.getEventName()) {
            case "ev_video_visibility":
                WebVideoBean item = (WebVideoBean) event.data;
                // Replaces the model's video fields and biz info before toggling the player, so
                // the next packet uses this item.
                mModel.setInfo(item.vid, item.qCloudFid, item.videoName, item.taskId);
                mModel.setBizInfo(item.mBizInfo);
                mSubView.setMediaPlay(item.visibility, true);
                break;
            case "ev_open_catalog":
                handleNextLesson((WebCatalogBean) event.data);
                break;
            case "ev_next_video_task":
                mNextTaskId = (String) event.data;
                EduLog.d("nextTaskId", mNextTaskId);
                break;
        }
    }

    /**
     * Only the following lesson in the same chapter counts. For example, with lessons [A type 1, B
     * type 2], A gives true. B has no successor, so the scan continues and usually ends with
     * false.
     */
    @Override
    public boolean isNextVideoTask(String taskId) {
        Part data = getData();
        for (Chapter chapter : data.classList) {
            List<Lesson> lessonList = chapter.section;
            int size = lessonList.size();
            for (int i = 0; i < size; i++) {
                Lesson lesson = lessonList.get(i);
                EduLog.d("lessonName", lesson.getItemText());
                if (lesson.getTaskId().equals(taskId)) {
                    if (i + 1 < size) {
                        Lesson obj = lessonList.get(i + 1);
                        return isVideoTask(obj.getType());
                    }
                }
            }
        }
        return false;
    }

    /**
     * Types 1 and 2 are video tasks. A task id not found in the current part gives false.
     */
    @Override
    public boolean isVideoTask(String taskId) {
        Part data = getData();
        for (Chapter chapter : data.classList) {
            List<Lesson> lessonList = chapter.section;
            int size = lessonList.size();
            for (int i = 0; i < size; i++) {
                Lesson lesson = lessonList.get(i);
                EduLog.d("lessonName", lesson.getItemText());
                if (lesson.getTaskId().equals(taskId)) {
                    return isVideoTask(lesson.getType());
                }
            }
        }
        return false;
    }

    /**
     * Registration must precede parseIntentData so that bus events reach this presenter.
     * initListener comes last because it needs the model's term id.
     */
    @Override
    public void onCreated() {
        EventBus.getDefault().register(this);
        parseIntentData();

        EventMgr.getInstance().addEventObserver("ev_video_stopped", mVideoStoppedObserver);
        initListener();
    }
}
