/*
 * Wraps an EduRtmpPlayer for live rtmp or flv playback and turns its callbacks into IEduLiveEvent
 * notifications. The constructor creates the player, sets rotation 0 and registers four listeners.
 * attachRenderView hands the player the layout's render view, and start checks a url before
 * passing it to setDataSource. onBuffering and onBufferComplete run a main-thread loop that shows
 * download speed until buffering ends or destory runs.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.arm.player.IMediaPlayer;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;

class EduRtmpMgr {

    private static final String TAG = "EduRtmpMgr";
    /**
     * -1 matches neither 0 nor 270, so the first switchLivePlayer call from init always applies a
     * rotation to the player.
     */
    private int mCurrentRenderRotation = -1;

    private EduRtmpLayoutView mEduRtmpLayoutView;

    private Context mContext;
    private boolean mHWDecode;
    private EduRtmpPlayer mRtmpPlayer = null;
    /**
     * Set through setEduLiveEvent; every listener and changeVideoState use it without a null
     * check, so it must be set before the player reports any event.
     */
    private IEduLiveEvent mEduLiveEvent;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            LogUtils.d(TAG, "onPrepared");
            mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RequestView, false);
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogUtils.d(TAG, "onCompletion");
            mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomConnectTimeout, null);
        }
    };

    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            // The branches match the codes the log text labels as buffering start, buffering end
            // and rendering start; any other code falls through and still returns true.
            if (what == 701) {
                LogUtils.w(TAG, "onInfo, BUFFERING_START, what:%d, extra:%d", what, extra);
                mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RequestView, false);
            } else if (what == 702) {
                LogUtils.w(TAG, "onInfo, BUFFERING_END, what:%d, extra:%d", what, extra);
                changeVideoState(true);
            } else if (what == 3) {
                LogUtils.w(TAG, "onInfo, VIDEO_RENDERING_START, what:%d, extra:%d", what, extra);
                mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.FirstFrame, null);
                changeVideoState(true);
            }
            return true;
        }
    };

    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            LogUtils.e(TAG, "onError, what:%s, extra:%s", what, extra);
            // Errors send the same RoomConnectTimeout event as completion, so receivers cannot
            // tell the two apart by event type.
            mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomConnectTimeout, null);
            return false;
        }
    };

    EduRtmpMgr(Context context) {
        mContext = context;
        init();
    }

    private void changeVideoState(boolean videoIsOn) {
        // Only ever called with true in this class; the flag is set through the public mStart
        // field, not the constructor.
        EduLiveEvent.MainVideoStateChanged videoStateChanged = new EduLiveEvent.MainVideoStateChanged(null);
        videoStateChanged.mStart = videoIsOn;
        mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.MainVideoStateChanged, videoStateChanged);
    }

    // 只接受 rtmp 地址或含 .flv 的 http(s) 地址
    private boolean checkPlayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.e(TAG, "checkPlayUrl.播放地址不合法。url=" + url);
            return false;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("rtmp://")) {
            LogUtils.e(TAG, "checkPlayUrl.播放地址不合法。url=" + url);
            return false;
        }

        // Only known schemes reach here: rtmp urls pass as they are, while http(s) urls also need
        // .flv somewhere in them. For example, an https url ending in .m3u8 clears the prefix
        // check above but is rejected here.
        if ((url.startsWith("rtmp://")) || ((url.startsWith("http://") || url.startsWith("https://"))
                && url.contains(".flv"))) {
            LogUtils.e(TAG, "checkPlayUrl. url合法。url=" + url);
            return true;
        } else {
            LogUtils.e(TAG, "播放地址不合法。url=" + url);
            return false;
        }
    }

    /**
     * Order matters: initRtmpLiveConfig creates mRtmpPlayer, and initListener skips registration
     * while the player is null.
     */
    private void init() {
        initRtmpLiveConfig();
        initListener();
    }

    private void initListener() {
        // 设置监听器
        if (mRtmpPlayer != null) {
            mRtmpPlayer.setOnPreparedListener(mOnPreparedListener);
            mRtmpPlayer.setOnCompletionListener(mOnCompletionListener);
            mRtmpPlayer.setOnErrorListener(mOnErrorListener);
            mRtmpPlayer.setOnInfoListener(mOnInfoListener);
        }
    }

    private void initRtmpLiveConfig() {
        // 是否使用硬解
        mHWDecode = EduRtmpHWSupportList.isHWVideoEncodeSupport();

        // 初始化播放器
        mRtmpPlayer = new EduRtmpPlayer(mContext);
        // Runs before attachRenderView, so mEduRtmpLayoutView is still null and only the player
        // rotation of 0 is applied.
        switchFullScreenMode(false);
    }

    private void switchFullScreenMode(boolean fullScreen) {
        switchLivePlayer(fullScreen);
        if (mEduRtmpLayoutView != null) {
            mEduRtmpLayoutView.switchFullScreenMode(fullScreen);
        }
    }

    // 全屏时画面旋转 270 度，否则不旋转
    private void switchLivePlayer(boolean isFullScreen) {
        int currentRotation = isFullScreen ? 270 : 0;
        // Repeated calls with the same mode return early; switching to full screen twice sets 270
        // and logs once.
        if (mCurrentRenderRotation == currentRotation) {
            return;
        }
        mCurrentRenderRotation = currentRotation;
        LogUtils.w(TAG, "switchLivePlayer, fullScreen:%s", isFullScreen);
        if (mRtmpPlayer != null) {
            mRtmpPlayer.setVideoRotation(mCurrentRenderRotation);
        }
    }

    void attachRenderView(EduRtmpLayoutView rtmpLayoutView, View.OnTouchListener touchListener) {
        LogUtils.d(TAG, "attachRenderView");
        mEduRtmpLayoutView = rtmpLayoutView;
        mEduRtmpLayoutView.setTouchListener(touchListener);
        // The player gets its render view only here; touchListener goes to the layout, not the
        // player.
        mRtmpPlayer.setPlayerView(mEduRtmpLayoutView.getRtmpRenderView());
    }

    void destory() {
        // Stops the speed loop first, so a pending post cannot query the player after release.
        mMainHandler.removeCallbacks(mRunnable);
        // 释放播放器
        if (mRtmpPlayer != null) {
            mRtmpPlayer.release();
        }
    }

    // 静音开关
    void mute(boolean isMute) {
        if (mRtmpPlayer != null) {
            mRtmpPlayer.mute(isMute);
        }
    }

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            long downloadSpeed = mRtmpPlayer.getBufferingSpeed();
            // The text view is updated only when a layout with a speed label is attached; the
            // speed is still logged either way.
            String speed = StringUtil.getFileSizeStr(downloadSpeed) + "/s";
            if (mEduRtmpLayoutView != null && mEduRtmpLayoutView.getLoadingSpeedTxt() != null) {
                mEduRtmpLayoutView.getLoadingSpeedTxt().setText(speed);
            }
            LogUtils.d(TAG, "setTcpSpeed:%s, downloadSpeed:%s", speed, downloadSpeed);
            // Reposts itself every 500 ms until onBufferComplete or destory removes it.
            mMainHandler.postDelayed(mRunnable, 500);
        }
    };

    public void onBufferComplete() {
        // removeCallbacks drops every pending post of mRunnable, which ends the loop even if
        // onBuffering ran several times.
        mMainHandler.removeCallbacks(mRunnable);
    }

    public void onBuffering() {
        mMainHandler.post(mRunnable);
    }

    void pause() {
        if (mRtmpPlayer != null) {
            mRtmpPlayer.pause();
        }
    }

    void resume() {
        if (mRtmpPlayer != null) {
            mRtmpPlayer.start();
        }
    }

    public void setEduLiveEvent(IEduLiveEvent eduLiveEvent) {
        mEduLiveEvent = eduLiveEvent;
    }

    boolean start(String url) {
        if (!checkPlayUrl(url)) {
            return false;
        }
        // A rejected url returns false without touching the player; true means only that the url
        // was handed to setDataSource.
        mRtmpPlayer.setDataSource(url);
        LogUtils.w(TAG, "RTMP start play url:" + url);
        return true;
    }

    void stop() {
        // 停止播放器
        if (mRtmpPlayer != null) {
            // Releasing the player is left to destory.
            mRtmpPlayer.stop();
        }
    }
}
