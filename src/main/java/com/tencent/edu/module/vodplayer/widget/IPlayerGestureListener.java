/*
 * Callbacks that GestureDetectorView sends for seek, volume and brightness slides, single and
 * double taps, finger lift, and zoom changes that come from VideoGestureHandler.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.view.MotionEvent;

public interface IPlayerGestureListener {
    /**
     * 快进、退 滑动回调
     */
    void onProgressSlide(float distance);

    /**
     * 亮度变化
     * 返回一个百分比
     */
    void onBrightnessSlide(float percent);

    /**
     * 音量变化
     * 返回一个百分比
     */
    void onVolumeSlide(float percent);

    /**
     * 单击事件
     */
    void onSingleTapUp(MotionEvent e);

    /**
     * 双击事件
     */
    void onDoubleTap(MotionEvent e);

    void onGestureEnd();

    /**
     * 视频缩放变化
     */
    void onVideoScaleChange(int left, int top, float scale);
}
