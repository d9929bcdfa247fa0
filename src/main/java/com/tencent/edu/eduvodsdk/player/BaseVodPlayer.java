/*
 * Shared state and listener bookkeeping for concrete IMediaPlayer implementations, which supply
 * playback itself and getBufferingSpeed. EduVodPlayer tags each instance as VT_VIDEO or VT_PIP
 * through setVideoType and registers its listener buckets through addPlayerStateListener.
 */
package com.tencent.edu.eduvodsdk.player;

import android.os.Handler;
import android.os.Looper;

import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVodPlayer implements IMediaPlayer {

    protected PlayerListenerBucket mPlayerListeners = new PlayerListenerBucket(); // 播放监听器列表

    /**
     * Plain ArrayList, so adding the same listener twice keeps two entries, and removal drops only
     * the first matching one.
     */
    protected List<OnCaptureImageListener> mCaptureImageListenerListeners = new ArrayList<>();

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whatever the
     * calling thread.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());// 主线程handler


    protected float mPlaySpeedRatio = 1.0f;

    protected VideoType mVideoType;// 视频类型

    protected SingleVodDataSource mDataSource; // 播放数据源

    protected boolean mLooping = false;

    /**
     * Starts at HD until a subclass changes it; the list's capacity of 3 is only an initial sizing
     * hint.
     */
    protected VideoDefinitionInfo mDefinitionInfo = VideoDefinitionInfo.HD;

    protected List<VideoDefinitionInfo> mDefinitionInfoList = new ArrayList<>(3);

    @Override
    public void addCaptureImageListener(OnCaptureImageListener listener) {
        mCaptureImageListenerListeners.add(listener);
    }

    @Override
    public void addPlayerStateListener(IPlayerStateListener listener) {
        mPlayerListeners.add(listener);
    }

    public VideoType getVideoType() {
        return mVideoType;
    }

    @Override
    public void removeCaptureImageListener(OnCaptureImageListener listener) {
        mCaptureImageListenerListeners.remove(listener);
    }

    @Override
    public void removePlayerStateListener(IPlayerStateListener listener) {
        mPlayerListeners.remove(listener);
    }

    public void setVideoType(VideoType type) {
        mVideoType = type;
    }

    abstract public long getBufferingSpeed();
}
