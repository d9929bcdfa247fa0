package com.tencent.edulivesdk.adapt;

/**
 * Handed out once screen capture is on; captured screen frames are pushed here.
 */
public interface IScreenCaptureCtrl {
    void fillScreenFrame(IVideoCtrl.ScreenFrame screenFrame);
}
