package com.tencent.edulivesdk.adapt;

/**
 * Handed out once external capture is on; frames pushed here replace the camera picture.
 */
public interface IExternalCaptureCtrl {
    void fillFrame(int srcType, IVideoCtrl.VideoFrame frame);
}
