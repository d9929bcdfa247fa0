/*
 * Persistent component that reports server-aligned time. setServerTime records a server timestamp
 * together with the monotonic clock reading, and currentTimeMillis extrapolates from that pair.
 */
package com.tencent.edu.framework.component.impl;

import android.os.SystemClock;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

/**
 * 时间管理器
 */
public class TimeManager extends PersistentAppComponent {

    private long mServerTime = 0;
    private long mServerTimeRecordTime = 0;


    public static TimeManager getInstance() {
        return EduFramework.getAppComponent(TimeManager.class);
    }

    public TimeManager() {
    }

    public long currentTimeMillis() {
        if (0 == mServerTime) {
            return System.currentTimeMillis();
        }
        // Example: server time 1,000,000 is recorded at elapsedRealtime 5,000, so at
        // elapsedRealtime 8,000 this returns 1,003,000. A stored 0 falls back to the device clock.
        return SystemClock.elapsedRealtime() - mServerTimeRecordTime + mServerTime;
    }

    public void setServerTime(long serverTime) {
        mServerTime = serverTime;
        mServerTimeRecordTime = SystemClock.elapsedRealtime();
    }

}
