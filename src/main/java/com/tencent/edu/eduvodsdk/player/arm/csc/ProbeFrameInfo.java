/*
 * Carries two probing values, an analyze duration and a probe size, as returned by
 * ProbeFrameCscMgr lookups; each reads -1 until its setter is called.
 */
package com.tencent.edu.eduvodsdk.player.arm.csc;

public class ProbeFrameInfo {
    private long mAnalyzeDuration = -1 ;
    private long mProbeSize = -1;

    public long getAnalyzeDuration() {
        return mAnalyzeDuration;
    }

    public long getProbeSize() {
        return mProbeSize;
    }

    public void setAnalyzeDuration(long analyzeDuration) {
        mAnalyzeDuration = analyzeDuration;
    }

    public void setProbeSize(long probeSize) {
        mProbeSize = probeSize;
    }

}
