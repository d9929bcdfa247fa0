/*
 * Declares video control. It covers camera, screen share and transmission switches, rotation,
 * beauty levels, external capture, local frame-processing hooks, preview callbacks and snapshots.
 * Asynchronous operations report through IEduLive.IAVCallback or a dedicated callback. The frame
 * types carry either raw bytes or a GL texture with its EGL context, and LocalVideoProcessFrame
 * holds both TRTC frames and an AV SDK frame, so one callback signature serves either SDK.
 */
package com.tencent.edulivesdk.adapt;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.trtc.TRTCCloudDef;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLContext;

public interface IVideoCtrl
{
    void enableCamera(int camera, boolean enable, boolean bsync, IEduLive.IAVCallback callback);
    void switchCamera(int camera, IEduLive.IAVCallback callback);
    void closeCameraWithoutCloseSpeaker(int facing, IEduLive.IAVCallback callback);

    void enableScreen(boolean enable, IEduLive.IAVCallback callback);

    void setRotation(int rotation);

    void enableVideoTransmission(boolean enable, IEduLive.IAVCallback callback);

    void setScreenCaptureData(ScreenFrame screenFrame);

    // Beauty
    void setWhitenessLevel(float whiteness);
    void setBeautyLevel(float beauty);

    void setCustomSelfPreviewParent(ViewGroup parentView);

    /**
     * The callback returns an IExternalCaptureCtrl together with the result code, so the capture
     * handle is only available after completion.
     */
    void enableExternalCapture(boolean enable, IEnableExternalCaptureCallback callback);

    /**
     * Paired with unRegisterLocalVideoProcessCallback, which takes no callback argument.
     */
    void registerLocalVideoProcessCallback(boolean enable, ILocalVideoProcessCallback callback);
    void unRegisterLocalVideoProcessCallback();

    void setVideoPreviewCallback(int videoType, IVideoPreviewCallback callback);
    /**
     * This overload scopes the preview to one user's tinyId, while the other one selects by video
     * type only.
     */
    void setVideoPreviewCallback(String tinyId, int videoType, IVideoPreviewCallback callback);

    void setLocalPreviewCallback(IVideoPreviewCallback callback);

    /**
     * Delivers the Bitmap asynchronously through SnapshotListener rather than returning it.
     */
    void snapshotVideo(final String uin, int streamType, SnapshotListener snapshotListener);
    interface SnapshotListener {
        void onSnapshotComplete(Bitmap bitmap);
    }

    /**
     * Declares GL context creation and destruction hooks around per-frame processing, and onError
     * reports a code and message.
     */
    interface ILocalVideoProcessCallback
    {
        void onGLContextCreated();
        void onProcessVideoFrame(LocalVideoProcessFrame texture);
        void onError(int errCode, String errMsg);
        void onGLContextDestory();
    }

    /**
     * Holds a TRTC source frame, a TRTC destination frame and an AV SDK VideoFrame, so one frame
     * type can carry data from either SDK.
     */
    class LocalVideoProcessFrame
    {
        public TRTCCloudDef.TRTCVideoFrame trtcSrcFrame;
        public TRTCCloudDef.TRTCVideoFrame trtcDstFrame;
        public AVVideoCtrl.VideoFrame      openSdkFrame;
    }

    interface IEnableExternalCaptureCallback
    {
        void onComplete(int result, IExternalCaptureCtrl externalCtrl);
    }

    interface IEnableScreenCaptureCallback
    {
        void onComplete(int result, IScreenCaptureCtrl externalCtrl);
    }

    interface IVideoPreviewCallback
    {
        void onFrameReceive(VideoFrame videoFrame);
    }

    /**
     * A frame carries pixels either in data, with dataLen, stride and colorFormat, or in texture.
     */
    class VideoFrame
    {
        public byte[]              data;
        public int                 width;
        public int                 height;
        public int                 stride;
        public int                 dataLen;
        public long                timeStamp;
        public String              uin;
        public int                 colorFormat;
        public int                 cameraAngle;
        public VideoFrameTexture   texture;
    }

    /**
     * Carries both an EGL10 and an EGL14 context because a texture id only has meaning inside the
     * EGL context that owns it.
     */
    class VideoFrameTexture
    {
        public int textureId;
        public EGLContext eglContext10;
        public android.opengl.EGLContext eglContext14;
    }
    /**
     * Unlike VideoFrame, this holds pixels in a ByteBuffer and has no dataLen field or texture
     * option.
     */
    class ScreenFrame
    {
        public ByteBuffer   data;
        public int          width;
        public int          height;
        public int          stride;
        public int          colorFormat;
        public long         timeStamp;
        public String       uin;
        public int          cameraAngle;
    }
}
