package com.tencent.edu.common.misc;

import android.os.SystemClock;

import com.tencent.edu.common.utils.LogUtils;

/**
 * Start-up timing: start() marks time zero, and each track(step) logs the time since the mark
 * and since the previous step.
 */
public class APPStartPerformanceTracker {
    private static final String TAG = "APPStartPerformance";

    private static long sStartTime;
    private static long sLastTime;

    public static synchronized void start() {
        sStartTime = SystemClock.elapsedRealtime();
        sLastTime = sStartTime;
    }

    public static synchronized void track(String step) {
        long now = SystemClock.elapsedRealtime();
        LogUtils.i(TAG, step + " total:" + (now - sStartTime) + "ms step:" + (now - sLastTime) + "ms");
        sLastTime = now;
    }
}
