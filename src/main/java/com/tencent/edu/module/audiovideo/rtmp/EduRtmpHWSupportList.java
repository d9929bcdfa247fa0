package com.tencent.edu.module.audiovideo.rtmp;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.tencent.edu.common.utils.LogUtils;

/**
 * Whether the pull stream may be decoded in hardware: only when the device has a hardware H.264
 * codec (software codecs of the platform are named "OMX.google." or "c2.android.").
 */
class EduRtmpHWSupportList {
    private static final String TAG = "EduRtmpHWSupportList";
    private static final String MIME_AVC = "video/avc";

    static boolean isHWVideoEncodeSupport() {
        try {
            MediaCodecInfo[] codecs = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            for (MediaCodecInfo codec : codecs) {
                if (codec.isEncoder()) {
                    continue;
                }
                String name = codec.getName();
                if (name.startsWith("OMX.google.") || name.startsWith("c2.android.")) {
                    continue;
                }
                for (String type : codec.getSupportedTypes()) {
                    if (MIME_AVC.equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "codec list unavailable: " + e.getMessage());
        }
        return false;
    }
}
