package com.tencent.edu.common.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops repeated taps: check(id) is true when the same id was seen within the last second.
 */
public class AntiShake {
    private static final long INTERVAL_MS = 1000;

    private static final Map<Object, Long> sLastTimes = new HashMap<>();

    public static synchronized boolean check(Object id) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastTimes.get(id);
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        sLastTimes.put(id, now);
        return false;
    }
}
