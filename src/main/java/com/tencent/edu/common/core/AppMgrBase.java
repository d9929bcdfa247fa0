package com.tencent.edu.common.core;

import com.tencent.edu.kernel.AppRunTime;

/**
 * Base of the app-wide managers. Each subclass is kept once per process by the application's
 * AppCore (getAppCore().getAppMgr(Sub.class)); AppCore calls onTerminate when it drops them.
 */
public abstract class AppMgrBase {

    /**
     * The AppCore of the running application; null before the application's onCreate.
     */
    public static AppCore getAppCore() {
        return AppRunTime.getInstance().getApplicationProxy().getAppCore();
    }

    protected void onTerminate() {
    }
}
