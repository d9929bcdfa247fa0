/*
 * Converts a screen frame into the AV SDK's byte-buffer frame and pushes it into the wrapped
 * AVVideoCtrl, tagging it with source type 2.
 */
package com.tencent.edulivesdk.av;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.edulivesdk.adapt.IScreenCaptureCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;

public class OpenSdkFillScreenImpl implements IScreenCaptureCtrl {
    private final AVVideoCtrl mAVVideoCtrl;

    OpenSdkFillScreenImpl(AVVideoCtrl avVideoCtrl) {
        this.mAVVideoCtrl = avVideoCtrl;
    }

    @Override
    public void fillScreenFrame(IVideoCtrl.ScreenFrame screenFrame) {
        AVVideoCtrl.VideoFrameWithByteBuffer videoFrameWithByteBuffer = new AVVideoCtrl.VideoFrameWithByteBuffer();
        videoFrameWithByteBuffer.data = screenFrame.data;
        // Length is stride times height, for example stride 1280 and height 720 give 921600.
        videoFrameWithByteBuffer.dataLen = screenFrame.stride * screenFrame.height;
        videoFrameWithByteBuffer.stride = screenFrame.stride;
        videoFrameWithByteBuffer.width = screenFrame.width;
        videoFrameWithByteBuffer.height = screenFrame.height;
        videoFrameWithByteBuffer.rotate = screenFrame.cameraAngle;
        videoFrameWithByteBuffer.videoFormat = screenFrame.colorFormat;
        videoFrameWithByteBuffer.srcType = 2;

        mAVVideoCtrl.fillScreenFrame(videoFrameWithByteBuffer);
    }
}
