package com.tencent.edu.common.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * isClickTooFast(key, ms) is true when the same key was let through less than ms ago.
 */
public class ClickTooFastProtectUtil {
    private static final Map<String, Long> sLastClickTimes = new HashMap<>();

    public static synchronized boolean isClickTooFast(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastClickTimes.get(key);
        if (last != null && now - last < intervalMs) {
            return true;
        }
        sLastClickTimes.put(key, now);
        return false;
    }
}
