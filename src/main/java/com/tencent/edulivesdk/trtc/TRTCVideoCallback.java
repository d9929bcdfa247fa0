package com.tencent.edulivesdk.trtc;

/**
 * Camera and screen-capture events that TRTCContext passes from the cloud listener to the video
 * control.
 */
public interface TRTCVideoCallback {
    void onCameraReady();

    void onCameraError(int errCode, String errMsg);

    void onScreenCaptureStarted();

    void onScreenCaptureStopped(int reason);

    void onScreenCaptureError(int errCode, String errMsg);
}
