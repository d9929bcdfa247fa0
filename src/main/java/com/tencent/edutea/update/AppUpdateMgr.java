/*
 * Manager for app updates, obtained through getInstance() from the app core like the other
 * managers.
 */
package com.tencent.edutea.update;

import com.tencent.edu.common.core.AppMgrBase;

/**
 * 这个类是总单例类{@link AppCore}的成员单例。
 * 可以直接使用{@link #getInstance()}获取对象
 */
public class AppUpdateMgr extends AppMgrBase {

    public static AppUpdateMgr getInstance() {
        return getAppCore().getAppMgr(AppUpdateMgr.class);
    }

    @Override
    protected void onTerminate() {

    }

    public static void checkAndShowUpdate() {
    }
}
