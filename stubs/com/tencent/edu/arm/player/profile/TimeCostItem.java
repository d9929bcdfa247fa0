// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player.profile;

/**
 * One timed step of starting playback: its name, when it began (ms) and how long it took (ms),
 * and whether it was served from the cache.
 */
public class TimeCostItem {
    private final String mEventName;
    private final long mStartUnixTime;
    private final long mCostTimeMs;
    private final boolean mCache;

    public TimeCostItem(String eventName, long startUnixTime, long costTimeMs, boolean cache) {
        mEventName = eventName;
        mStartUnixTime = startUnixTime;
        mCostTimeMs = costTimeMs;
        mCache = cache;
    }

    public String getEventName() {
        return mEventName;
    }

    public long getStartUnixTime() {
        return mStartUnixTime;
    }

    public long getCostTimeMs() {
        return mCostTimeMs;
    }

    public boolean isCache() {
        return mCache;
    }
}
