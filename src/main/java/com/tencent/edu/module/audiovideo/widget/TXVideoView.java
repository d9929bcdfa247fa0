/*
 * A frame layout that pairs the shared EduMediaPlayer, rendering into this layout's MediaView,
 * with a LoadingView and an EduLiveConnect room connection. updateCourseDetailsInfo must run
 * first: it stores the course ids and builds the connection and media packet that requestVideo,
 * play and stop rely on. requestVideo announces entering the room and, 100 ms later on the UI
 * thread, hands the course info to the loading view. When the loading view reports the stream
 * ready the player plays the packet; when it reports not ready the player stops. destroy stops,
 * exits the room and removes the player's net-state listener.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edulivesdk.internal.EduLiveConnect;
import com.tencent.edutea.R;

public class TXVideoView extends FrameLayout {

    private LoadingView mLoadingView;
    private MediaView mMediaView;
    private MediaInfoPacket mMediaInfoPacket;
    private EduMediaPlayer mMediaPlayer;
    private EduLiveConnect mEduAVConnection;

    private String mCourseId;
    private String mTermId;
    private long mClassTime;
    private int mLessonID;

    /**
     * The loading view decides readiness; this view only maps it to play or stop.
     */
    private LoadingView.OnStreamReadyListener mStreamReadyListener = new LoadingView.OnStreamReadyListener() {
        @Override
        public void onStreamReady(boolean isReady) {
            if (isReady) {
                play();
            } else {
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
            }
        }
    };

    public TXVideoView(Context context) {
        super(context);
        init(context);
    }

    public TXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TXVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Copies six fields into the live SDK's request type, renaming mLessonIndex to mLessonId; the
     * class time is not copied.
     */
    private com.tencent.edulivesdk.session.RequestInfo convertRequestInfo(
            com.tencent.edu.module.audiovideo.session.RequestInfo info) {
        com.tencent.edulivesdk.session.RequestInfo requestInfo = new com.tencent.edulivesdk.session.RequestInfo();
        requestInfo.mAbstractId = info.mAbstractId;
        requestInfo.mCourseId = info.mCourseId;
        requestInfo.mTermId = info.mTermId;
        requestInfo.mLessonId = info.mLessonIndex;
        requestInfo.mPayType = info.mPayType;
        requestInfo.mPayStatus = info.mPayStatus;
        return requestInfo;
    }

    private void init(Context context) {
        View root = View.inflate(context, R.layout.layout_tx_video_living_view, this);
        setVisibility(View.VISIBLE);
        mMediaView = (MediaView) root.findViewById(R.id.video_view);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        // The player comes from getInstance, and attaching here points its output at this view's
        // MediaView.
        mMediaPlayer = EduMediaPlayer.getInstance();
        mMediaPlayer.attachView(mMediaView, null);
        mMediaPlayer.addNetStateListener();
        mLoadingView.setOnStreamReadyListerner(mStreamReadyListener);
    }

    private void play() {
        LogUtils.d("TXVideo", "play");
        if (mMediaPlayer == null) {
            return;
        }
        // mMediaInfoPacket is set only by updateCourseDetailsInfo.
        mMediaPlayer.play(mMediaInfoPacket);
    }

    public void destroy() {
        LogUtils.d("TXVideo", "destroy");
        stop();
        mMediaPlayer.removeNetStateListener();
        // After this, play and stop skip the player, but stop still calls notifyExitRoom.
        mMediaPlayer = null;
    }

    /**
     * 开始拉流
     */
    public void requestVideo() {
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fields are read when the post runs, 100 ms later, so a course update made
                // before then changes what is sent.
                mLoadingView.setCourseInfo(mCourseId, mTermId, mClassTime, mLessonID);
            }
        }, 100);
        // mEduAVConnection is set only in updateCourseDetailsInfo; calling this earlier throws
        // NullPointerException.
        mEduAVConnection.notifyEnterRoom();
    }

    /**
     * 停止拉流
     */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        // Same precondition as requestVideo: the connection must already exist.
        mEduAVConnection.notifyExitRoom();
    }

    /**
     * 切换全屏模式
     */
    public void switchFullScreenMode(boolean isFullScreen) {
        ((CourseDetailsInfoView) mLoadingView.findViewById(R.id.detailsinfo)).switchViewMode(isFullScreen);
        mLoadingView.setFullScreenMode(isFullScreen);
    }

    /**
     * 更新课程信息
     *
     * @param requestInfo 标识课程信息
     */
    public void updateCourseDetailsInfo(com.tencent.edu.module.audiovideo.session.RequestInfo requestInfo) {
        mCourseId = requestInfo.mCourseId;
        mTermId = requestInfo.mTermId;
        mClassTime = requestInfo.mClassTime;
        mLessonID = requestInfo.mLessonIndex;
        // Each call replaces both the connection and the packet used by later requests.
        mEduAVConnection = new EduLiveConnect(convertRequestInfo(requestInfo), 1);
        MediaInfo mediaInfo = VodCompactUtils.createMediaInfo(requestInfo);
        mMediaInfoPacket = new MediaInfoPacket(mediaInfo);
    }

}
