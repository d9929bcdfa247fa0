/*
 * Keeps one lazily created manager per manager class and ends them all at shutdown. getAppMgr is
 * synchronized, so concurrent first calls share one instance. onTerminate notifies each manager
 * and then empties the map, so a later getAppMgr builds a fresh one.
 */
package com.tencent.edu.common.core;

import com.tencent.edu.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AppCore {
    private static final String TAG = "AppCore";

    private Map<Class<? extends AppMgrBase>, AppMgrBase> mAppManagerList = new HashMap<Class<? extends AppMgrBase>, AppMgrBase>();

    @SuppressWarnings("unchecked")
    public synchronized <T extends AppMgrBase> T getAppMgr(Class<T> clsAppMgr) {
        AppMgrBase appMgr = mAppManagerList.get(clsAppMgr);

        if (appMgr == null) {
            // Needs an accessible no-argument constructor; if creation throws, null is returned
            // and nothing is cached, so the next call tries again.
            try {
                appMgr = clsAppMgr.newInstance();
                mAppManagerList.put(clsAppMgr, appMgr);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (T) appMgr;
    }

    public void onTerminate() {
        LogUtils.e(TAG, "AppCore -> Pre onTerminate");
        for (AppMgrBase appMgr : mAppManagerList.values()) {
            appMgr.onTerminate();
        }
        mAppManagerList.clear();
        LogUtils.e(TAG, "AppCore -> After onTerminate");
    }
}
