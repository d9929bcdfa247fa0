// Stand-in for the TRTC real-time audio/video SDK (com.tencent.trtc / com.tencent.rtmp): a plain stand-in that lets the code run.
package com.tencent.liteav.device;

/**
 * Camera and audio device control of one TRTCCloud.
 */
public class TXDeviceManager {
    private boolean mFrontCamera = true;

    public int switchCamera(boolean frontCamera) {
        mFrontCamera = frontCamera;
        return 0;
    }
}
