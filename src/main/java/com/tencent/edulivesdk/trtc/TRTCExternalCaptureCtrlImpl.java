/*
 * Converts a caller's VideoFrame into one reused TRTCVideoFrame and sends it to TRTCCloud as
 * custom video on the big stream. A frame that carries a texture is sent as a 2D texture, and any
 * other frame as a byte array.
 */
package com.tencent.edulivesdk.trtc;

import com.tencent.edulivesdk.adapt.IExternalCaptureCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

public class TRTCExternalCaptureCtrlImpl implements IExternalCaptureCtrl {
    private static final String TAG = "EduLive.TRTCExternalCaptureCtrlImpl";

    private TRTCCloud mTRTCCloud;

    /**
     * A single frame object is reused across calls, so fields set by one call stay set for later
     * ones, e.g. data from a byte-array frame survives a later texture frame.
     */
    private TRTCCloudDef.TRTCVideoFrame mTRtcVideoFrame;

    public TRTCExternalCaptureCtrlImpl(TRTCCloud trtcCloud) {
        this.mTRTCCloud = trtcCloud;

        mTRtcVideoFrame = new TRTCCloudDef.TRTCVideoFrame();
    }

    @Override
    public void fillFrame(int bufferType, IVideoCtrl.VideoFrame videoFrame) {
        // A texture takes priority; the byte data is read only when texture is null.
        if (videoFrame.texture != null) {
            mTRtcVideoFrame.texture = new TRTCCloudDef.TRTCTexture();
            mTRtcVideoFrame.texture.textureId = videoFrame.texture.textureId;
            mTRtcVideoFrame.texture.eglContext14 = videoFrame.texture.eglContext14;
            mTRtcVideoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D;
            mTRtcVideoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE;
        } else {
            mTRtcVideoFrame.data = videoFrame.data;
            // colorFormat 0 selects I420; any other value sets pixel format 4.
            if (videoFrame.colorFormat == 0) {
                mTRtcVideoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420;
            } else {
                mTRtcVideoFrame.pixelFormat = 4;
            }
            mTRtcVideoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY;
        }
        mTRtcVideoFrame.width = videoFrame.width;
        mTRtcVideoFrame.height = videoFrame.height;
        // Each frame is sent with timestamp 0, so no caller timing is passed on through this path.
        mTRtcVideoFrame.timestamp = 0;

        mTRTCCloud.sendCustomVideoData(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mTRtcVideoFrame);
    }

}
