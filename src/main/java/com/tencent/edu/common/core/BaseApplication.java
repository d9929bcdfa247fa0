/*
 * Creates the shared AppCore in onCreate, so getAppCore returns null before that. Broadcasts an
 * "ev_LowMemory" event with no payload on low memory, and ends all managers on terminate.
 */
package com.tencent.edu.common.core;

import android.app.Application;

import com.tencent.edu.common.event.EventMgr;

public class BaseApplication extends Application {

    protected AppCore mAppCore;

    public AppCore getAppCore() {
        return mAppCore;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppCore = new AppCore();
    }

    public void onStop() {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        EventMgr.getInstance().notify("ev_LowMemory", null);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        if (mAppCore != null) {
            mAppCore.onTerminate();
        }
    }
}
