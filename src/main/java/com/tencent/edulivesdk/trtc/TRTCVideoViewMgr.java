/*
 * Keeps a list of TRTCVideoView wrappers, each tied to a uin and srcType pair, that hold
 * TXCloudVideoView render views placed into parent ViewGroups supplied by the caller.
 * addRenderView uses findViewById to look for an existing wrapper. If one exists it shows it
 * again; otherwise it empties the parent, builds a new full-size view and registers a wrapper for
 * it. cancelRenderView and removeTeacherViews detach and unregister wrappers, while hideRenderView
 * only hides them. Frame events are routed by uin and srcType to a listener attached through
 * setFirstFrameListener, so a listener can only be attached once the view has been added. The
 * config given to setLiveConfig decides which uins count as teachers.
 */
package com.tencent.edulivesdk.trtc;

import android.view.TextureView;
import android.view.ViewGroup;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IIsTeacherProvider;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class TRTCVideoViewMgr {

    private final static String TAG = "EduLive.TRtcVideoViewMgr";

    /**
     * Registered wrappers in insertion order. Every lookup scans the list and returns the first
     * match, and addRenderView only adds a wrapper when no match exists.
     */
    private List<TRTCVideoView> mVideoViews;

    /**
     * Stays null until setLiveConfig is called; while it is null, isTeacherUin treats every uin as
     * a teacher.
     */
    private ILiveConfig mLiveConfig;


    public void setLiveConfig(ILiveConfig config) {
        mLiveConfig = config;
    }

    public TRTCVideoViewMgr() {
        mVideoViews = new ArrayList<TRTCVideoView>();
    }

    /**
     * Returns null and leaves the parent untouched when either the application context or the
     * parent is missing.
     */
    private TXCloudVideoView addVideoViewToParent(ViewGroup parent) {
        if (InternalApplication.get().getContext() == null) {
            EduLog.d(TAG, "InternalApplication.get().getContext()  is null");
            return null;
        }

        if (parent == null) {
            EduLog.w(TAG, "addVideoViewToParent : parent is null");
            return null;
        }

        // Each parent ends up holding only the newest render view. Any views already in it are
        // detached, even if another registered wrapper still refers to them.
        parent.removeAllViews();

        TXCloudVideoView txCloudVideoView = new TXCloudVideoView(InternalApplication.get().getContext());
        TextureView textureView = new TextureView(InternalApplication.get().getContext());
        // The TextureView is added into the TXCloudVideoView before that view is attached, so the
        // parent receives a complete render view.
        txCloudVideoView.addVideoView(textureView);

        ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        txCloudVideoView.setLayoutParams(linearParams);
        parent.addView(txCloudVideoView);
        return txCloudVideoView;
    }


    /**
     * 检测uin是否是老师的uin
     */
    private boolean isTeacherUin(String uin) {
        // With no config, every uin counts as a teacher. With a config but no teacher-list
        // provider, the result is false.
        if (mLiveConfig == null) {
            EduLog.i(TAG, "mLiveConfig is null, default is teacher uin : " + uin);
            return true;
        }

        EduLog.i(TAG, "maybe teacher uin, get isTeacherUin by teacherList");
        IIsTeacherProvider provider = mLiveConfig.getTeacherListProvider();
        return provider != null && provider.isTeacherFromTeacherList(uin);
    }

    /**
     * For a pair that is already registered, the parent argument is ignored and the existing view
     * is only shown again. If addVideoViewToParent returns null, nothing is registered.
     */
    public void addRenderView(ViewGroup parent, String uin, int srcType) {
        TRTCVideoView videoView = findViewById(uin, srcType);
        EduLog.w(TAG, "addRenderView：  " + uin + " ，type： " + srcType + "，view：" + videoView);
        if (videoView == null) {
            TXCloudVideoView txCloudVideoView = addVideoViewToParent(parent);
            if (txCloudVideoView == null) {
                return;
            }
            TRTCVideoView view = new TRTCVideoView(txCloudVideoView);
            EduLog.w(TAG, "addRenderView： view = " + view);
            view.setUser(uin, srcType);
            view.showVideoView();
            mVideoViews.add(view);
        } else {
            videoView.showVideoView();
        }


    }

    /**
     * An unknown uin and srcType pair is a no-op. Otherwise the view is hidden, detached from its
     * parent and dropped from the list.
     */
    public void cancelRenderView(String uin, int srcType) {

        TRTCVideoView videoView = findViewById(uin, srcType);
        EduLog.w(TAG, "cancelRender:" + uin + " type:" + srcType + " view:" + videoView);
        if (videoView != null) {
            videoView.hideVideoView();
            videoView.removeVideoViewFromParent();
            mVideoViews.remove(videoView);
        }
    }

    /**
     * Returns the first wrapper whose findUserViewIndex reports a match for this pair, or null
     * when none does.
     */
    public TRTCVideoView findViewById(String uin, int srcType) {
        for (int i = 0; i < mVideoViews.size(); i++) {
            TRTCVideoView videoView = mVideoViews.get(i);
            if (videoView.findUserViewIndex(uin, srcType)) {
                return videoView;
            }
        }

        return null;
    }

    /**
     * The wrapper stays registered, so a later addRenderView for the same pair shows it again
     * without rebuilding it.
     */
    public void hideRenderView(String uin, int srcType) {

        TRTCVideoView videoView = findViewById(uin, srcType);
        EduLog.w(TAG, "hideRenderView:" + uin + " type:" + srcType + " view:" + videoView);
        if (videoView != null) {
            videoView.hideVideoView();
        }
    }

    /**
     * Destroys every wrapper and then clears the list; views are not detached from their parents
     * here.
     */
    public void onDestroy() {
        for (int i = 0; i < mVideoViews.size(); i++) {
            TRTCVideoView videoView = mVideoViews.get(i);
            videoView.onDestroy();
        }

        mVideoViews.clear();
    }

    /**
     * The event is silently dropped when there is no wrapper for the pair or the wrapper has no
     * listener.
     */
    public void onFirstFrame(String uin, int srcType) {

        TRTCVideoView videoView = findViewById(uin, srcType);
        if (videoView != null && videoView.getFirstFrameListener() != null) {
            videoView.getFirstFrameListener().onFirstFrame(srcType);
        }
    }

    public void onRenderFrame(String uin, int srcType) {
        TRTCVideoView videoView = findViewById(uin, srcType);
        if (videoView != null && videoView.getFirstFrameListener() != null) {
            videoView.getFirstFrameListener().onRenderFrame(srcType);
        }
    }

    /**
     * A view is removed when it belongs to accountId or its own uin passes isTeacherUin. Without a
     * config, every registered view is removed.
     */
    public void removeTeacherViews(String accountId) {
        EduLog.i(TAG, "removeTeachersView : accountId = %s, videoViews.size = %d", accountId, mVideoViews.size());

        List<TRTCVideoView> delVideoViews = new ArrayList<>();
        for (int i = 0; i < mVideoViews.size(); i++) {

            TRTCVideoView videoView = mVideoViews.get(i);
            if (videoView.isUser(accountId) || isTeacherUin(videoView.getUin())) {
                // 老师的视图，要移除
                EduLog.i(TAG, "%s is teacher, remove accountId %s srcType %d form videoViews", accountId, accountId, videoView.getSrcType());
                videoView.removeVideoViewFromParent();
                videoView.onDestroy();

                delVideoViews.add(videoView);
            }
        }

        // Removal is deferred until after the indexed loop, because removing inside the loop would
        // shift indices and skip entries.
        mVideoViews.removeAll(delVideoViews);
    }


    /**
     * Has no effect unless addRenderView has already registered a view for this pair.
     */
    public void setFirstFrameListener(IEduLive.OnVideoFrameRenderListener l, String uin, int srcType) {
        TRTCVideoView videoView = findViewById(uin, srcType);
        if (videoView != null) {
            videoView.setFirstFrameListener(l);
        }
    }
}
