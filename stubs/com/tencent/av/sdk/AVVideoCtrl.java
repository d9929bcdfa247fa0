// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;

import java.nio.ByteBuffer;

/**
 * Camera, screen and external capture of the AV engine. Devices are simulated: switching them on
 * or off inside a room completes at once; frames pushed in are taken while their capture is on.
 * Calls outside a room return 1 (failed) without a callback, as the SDK does.
 */
public class AVVideoCtrl {

    public static class VideoFrame {
        public byte[] data;
        public int dataLen;
        public int width;
        public int height;
        public int stride;
        public int rotate;
        public int videoFormat;
        public int srcType;
        public long timeStamp;
        public String identifier;
    }

    public static class VideoFrameWithByteBuffer {
        public ByteBuffer data;
        public int dataLen;
        public int width;
        public int height;
        public int stride;
        public int rotate;
        public int videoFormat;
        public int srcType;
        public long timeStamp;
        public String identifier;
    }

    public abstract static class EnableCameraCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    public abstract static class SwitchCameraCompleteCallback {
        protected void onComplete(int cameraId, int result) {
        }
    }

    public abstract static class EnableScreenCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    public abstract static class EnableExternalCaptureCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    public abstract static class LocalVideoPreProcessCallback {
        public void onFrameReceive(VideoFrame frame) {
        }
    }

    public abstract static class LocalVideoPreviewCallbackWithByteBuffer {
        public void onFrameReceive(VideoFrameWithByteBuffer frame) {
        }
    }

    public abstract static class RemoteVideoPreviewCallbackWithByteBuffer {
        public void onFrameReceive(VideoFrameWithByteBuffer frame) {
        }
    }

    public abstract static class RemoteScreenVideoPreviewCallback {
        public void onFrameReceive(VideoFrame frame) {
        }
    }

    public abstract static class RemoteMediaVideoPreviewCallback {
        public void onFrameReceive(VideoFrame frame) {
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AVContext mContext;
    private boolean mCameraOn;
    private int mCameraId;
    private boolean mScreenOn;
    private boolean mExternalCaptureOn;
    private boolean mTransmission = true;
    private int mRotation;
    private float mBeauty;
    private float mWhitening;
    private long mFramesTaken;
    private LocalVideoPreProcessCallback mLocalPreProcessCallback;
    private LocalVideoPreviewCallbackWithByteBuffer mLocalPreviewCallback;
    private RemoteVideoPreviewCallbackWithByteBuffer mRemoteVideoCallback;
    private RemoteScreenVideoPreviewCallback mRemoteScreenCallback;
    private RemoteMediaVideoPreviewCallback mRemoteMediaCallback;

    AVVideoCtrl(AVContext context) {
        mContext = context;
    }

    void onExitRoom() {
        mCameraOn = false;
        mScreenOn = false;
        mExternalCaptureOn = false;
    }

    public int enableCamera(final int cameraId, final boolean enable, int needSendData, final EnableCameraCompleteCallback callback) {
        if (!mContext.isInRoom()) {
            return 1;
        }
        mCameraOn = enable;
        mCameraId = cameraId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(enable, 0);
            }
        });
        return 0;
    }

    public int switchCamera(final int cameraId, final SwitchCameraCompleteCallback callback) {
        if (!mCameraOn) {
            return 1;
        }
        mCameraId = cameraId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(cameraId, 0);
            }
        });
        return 0;
    }

    public int enableScreen(final boolean enable, int srcType, final EnableScreenCompleteCallback callback) {
        if (!mContext.isInRoom()) {
            return 1;
        }
        mScreenOn = enable;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(enable, 0);
            }
        });
        return 0;
    }

    public int enableExternalCapture(final boolean enable, boolean isStretch, final EnableExternalCaptureCompleteCallback callback) {
        if (!mContext.isInRoom()) {
            return 1;
        }
        mExternalCaptureOn = enable;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(enable, 0);
            }
        });
        return 0;
    }

    public void enableVideoTransmission(boolean enable, final AVCallback callback) {
        mTransmission = enable;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(0, "");
            }
        });
    }

    /**
     * 0 when the frame is taken (external capture on, data present), 1 otherwise.
     */
    public int fillExternalCaptureFrame(byte[] data, int dataLen, int stride, int width, int height,
                                        int rotate, int videoFormat, int srcType) {
        if (!mExternalCaptureOn || data == null || dataLen <= 0 || dataLen > data.length) {
            return 1;
        }
        mFramesTaken++;
        return 0;
    }

    public int fillScreenFrame(VideoFrameWithByteBuffer frame) {
        if (!mScreenOn || frame == null || frame.data == null) {
            return 1;
        }
        mFramesTaken++;
        return 0;
    }

    public void inputBeautyParam(float beauty) {
        mBeauty = beauty;
    }

    public void inputWhiteningParam(float whitening) {
        mWhitening = whitening;
    }

    /**
     * Whether the device can run the beauty filter, which needs OpenGL ES 2.0: as the device
     * declares it (ro.opengles.version, which ActivityManager reports as reqGlEsVersion).
     */
    public static boolean isEnableBeauty() {
        return SystemProperties.getInt("ro.opengles.version", 0) >= 0x20000;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
    }

    public boolean setLocalVideoPreProcessCallback(LocalVideoPreProcessCallback callback) {
        mLocalPreProcessCallback = callback;
        return true;
    }

    public boolean setLocalVideoPreviewCallbackWithByteBuffer(LocalVideoPreviewCallbackWithByteBuffer callback) {
        mLocalPreviewCallback = callback;
        return true;
    }

    public boolean setRemoteVideoPreviewCallbackWithByteBuffer(RemoteVideoPreviewCallbackWithByteBuffer callback) {
        mRemoteVideoCallback = callback;
        return true;
    }

    public boolean setRemoteScreenVideoPreviewCallback(RemoteScreenVideoPreviewCallback callback) {
        mRemoteScreenCallback = callback;
        return true;
    }

    public boolean setRemoteMediaVideoPreviewCallback(RemoteMediaVideoPreviewCallback callback) {
        mRemoteMediaCallback = callback;
        return true;
    }
}
