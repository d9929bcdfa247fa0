/*
 * Playback engine contract, implemented by MediaEngineWrapper and by the engines it forwards to.
 * play takes a MediaInfo. The other methods control transport, speed, buffering, view attachment
 * and video scaling for whatever media is current.
 */
package com.tencent.edu.media;

/**
 * 媒体播放引擎
 *
 */

public interface IMediaEngine {

    MediaInfo getMediaInfo();

    /**
     * 直播和点播播放逻辑实现，需保证 play 调用实现，不影响UI控件添加和移除。
     * @param info 媒体信息
     */
    void play(MediaInfo info);
    void pause();
    void seekTo(int seekTime);
    void stop();
    boolean isPlaying();
    boolean isStopped();
    long getDuration();
    /**
     * 获取当前的播放位置
     */
    long getPosition();
    float getPlaySpeedRatio();
    void setPlaySpeedRatio(float ratio);
    void pauseBuffering();
    void resumeBuffering();
    //获取缓冲速度
    long getBufferingSpeed();
    /**
     * 添加视图
     */
    void attachView(MediaView view);

    /**
     * 移除视图
     */
    void detachView();

    void start();

    /**
     *  设置视频显示放大倍数
     *  @param maxScale 最大放大倍数
     */
    void setVideoScale(int videoWidth, int videoHeight, float maxScale);
}
