/*
 * Per-account preferences for home-page event pop-ups: a per-position show counter, the last
 * pop-up time and a stored probability value, all kept in one lazily created singleton.
 */
package com.tencent.edu.common;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;

public final class AppSharedPreferences extends AbsSharedPreferences {
    private static final String PROBABILITY = "PROBABILITY_1";
    private static final String HOME_PAGE_POP_ID = "HOME_PAGE_ID_";
    private static final String HOME_PAGE_POP_TIME_KEY = "HOME_PAGE_EVENT_POP";
    private static final String SP_NAME = "_preferences";

    private AppSharedPreferences() {
        super(AppRunTime.getApplicationContext());
    }

    public static AppSharedPreferences get() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        /**
         * Created on the first get() call through the holder idiom; the file name is fixed then,
         * so it uses whatever getUin() returns at that moment.
         */
        private static final AppSharedPreferences instance = new AppSharedPreferences();
    }

    @Override
    String getSpName() {
        // Example: a uin of 12345 gives the file name com.tencent.edutea12345_preferences.
        return EduFramework.getAccountManager().getUin() + SP_NAME;
    }

    public void disableHomePageEventShow(int position) {
        // Writes 999 into the same counter that getHomePageEventShowedCount reads and
        // setHomePageEventShowCount increments.
        setIntValue(HOME_PAGE_POP_ID + position, 999);
    }

    public int getHomePageEventShowedCount(int position) {
        return getIntValue(HOME_PAGE_POP_ID + position, 0);
    }

    public int getProbability() {
        return getIntValue(PROBABILITY, 0);
    }

    public long getLastEventTime() {
        return getLongValue(HOME_PAGE_POP_TIME_KEY, 0);
    }

    public void setEventTime(long value) {
        setLongValue(HOME_PAGE_POP_TIME_KEY, value);
    }

    public void setHomePageEventShowCount(int position) {
        // Read-then-write: the count reads as 0 when absent, so the first call stores 1.
        setIntValue(HOME_PAGE_POP_ID + position, getHomePageEventShowedCount(position) + 1);
    }

    public void setProbability(int value) {
        setIntValue(PROBABILITY, value);
    }
}
