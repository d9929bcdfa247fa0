/*
 * Adapts the external capture interface to an AVVideoCtrl by passing each frame's buffer, size,
 * rotation and color format straight through, with the source type as the last argument.
 */
package com.tencent.edulivesdk.av;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.edulivesdk.adapt.IExternalCaptureCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;

/**
 * external capture实现类
 */
class ExternalCaptureCtrlImpl implements IExternalCaptureCtrl {
    private final AVVideoCtrl mAVVideoCtrl;

    ExternalCaptureCtrlImpl(AVVideoCtrl videoCtrl){
        mAVVideoCtrl = videoCtrl;
    }

    @Override
    public void fillFrame(int srcType, IVideoCtrl.VideoFrame frame) {
        mAVVideoCtrl.fillExternalCaptureFrame(frame.data, frame.dataLen, frame.stride, frame.width, frame.height,
                frame.cameraAngle, frame.colorFormat, srcType);
    }
}
