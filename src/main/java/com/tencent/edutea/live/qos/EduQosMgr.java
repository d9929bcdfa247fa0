package com.tencent.edutea.live.qos;

/**
 * Shared QoS limits of the live room: how many mics are open, how many may be, and whether the
 * picture-in-picture video is allowed.
 */
public class EduQosMgr {
    public static int currentMicCnt = 0;
    public static int maxMicCnt = 6;
    public static boolean allowPipVideo = true;
}
