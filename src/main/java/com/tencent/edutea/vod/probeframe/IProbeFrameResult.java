/*
 * Callback that receives the parsed probe-frame config list, which may be null.
 */
package com.tencent.edutea.vod.probeframe;

import java.util.List;

public interface IProbeFrameResult {
    void onSuccess(List<ProbeFrameCscInternalMgr.ProbeFrameCscInfo> infoList);
}
