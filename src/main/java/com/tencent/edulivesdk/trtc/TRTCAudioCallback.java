package com.tencent.edulivesdk.trtc;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * Mic events that TRTCContext passes from the cloud listener to the audio control.
 */
public interface TRTCAudioCallback {
    void onMicReady();

    void onMicError(int errCode, String errMsg);

    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);
}
