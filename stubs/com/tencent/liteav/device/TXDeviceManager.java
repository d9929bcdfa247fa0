// Stand-in for the TRTC real-time audio/video SDK (com.tencent.trtc / com.tencent.rtmp): a plain stand-in that lets the code run.
package com.tencent.liteav.device;

/**
 * Camera and audio device control of one TRTCCloud. While the camera runs, switching it reports
 * the camera ready again, as the SDK does once the other camera is open.
 */
public class TXDeviceManager {
    private final Runnable mCameraReady;
    private boolean mFrontCamera = true;
    private boolean mCameraOn;

    /**
     * cameraReady reports onCameraDidReady to the cloud's listener.
     */
    public TXDeviceManager(Runnable cameraReady) {
        mCameraReady = cameraReady;
    }

    /**
     * The cloud opens and closes the camera with its local preview.
     */
    public void startCamera(boolean frontCamera) {
        mFrontCamera = frontCamera;
        mCameraOn = true;
    }

    public void stopCamera() {
        mCameraOn = false;
    }

    public int switchCamera(boolean frontCamera) {
        mFrontCamera = frontCamera;
        if (mCameraOn) {
            mCameraReady.run();
        }
        return 0;
    }
}
