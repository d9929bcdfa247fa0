/*
 * Holds one process-wide IProbeFrameCscQuery and forwards queryProbeFrameInfo calls to it. Until
 * setICscQuery has supplied one, each lookup logs a debug line and returns null.
 */
package com.tencent.edu.eduvodsdk.player.arm.csc;

import com.tencent.edu.utils.EduLog;

public class ProbeFrameCscMgr {
    private static final String TAG = "ProbeFrameCscMgr";

    private static IProbeFrameCscQuery mICscQuery;

    public interface IProbeFrameCscQuery {
        ProbeFrameInfo queryProbeFrameInfo(long channelId, String specUrl);
    }

    /**
     * 获取ProbeFrame信息
     */
    public static ProbeFrameInfo queryProbeFrameInfo(long channelId, String specUrl) {
        if (mICscQuery == null) {
            EduLog.d(TAG, "queryProbeFrameInfo : mICscQuery is null");
            return null;
        }

        return mICscQuery.queryProbeFrameInfo(channelId, specUrl);
    }

    /**
     * Passing null puts lookups back into the logged null result.
     */
    public static void setICscQuery(IProbeFrameCscQuery query) {
        mICscQuery = query;
    }
}
