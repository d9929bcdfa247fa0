package com.tencent.edulivesdk.av;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * Audio frame listener that ignores every frame; callers override only the frames they want.
 */
public class DefaultTrtcAudioFrameListener implements TRTCCloudListener.TRTCAudioFrameListener {
    @Override
    public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame audioFrame) {
    }

    @Override
    public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame audioFrame, String userId) {
    }
}
