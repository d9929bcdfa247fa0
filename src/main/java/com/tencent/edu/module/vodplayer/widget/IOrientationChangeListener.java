package com.tencent.edu.module.vodplayer.widget;

/**
 * Asked to turn the player to full screen or back.
 */
public interface IOrientationChangeListener {
    void onScreenOrientation(boolean isFullScreen);
}
