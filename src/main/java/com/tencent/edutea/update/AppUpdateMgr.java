package com.tencent.edutea.update;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.module.update.UpdatePromptMgr;

/**
 * 这个类是总单例类{@link AppCore}的成员单例。
 * 可以直接使用{@link #getInstance()}获取对象
 */
public class AppUpdateMgr extends AppMgrBase {

    /**
     * Resolved through the app core's manager registry, keyed by this class.
     */
    public static AppUpdateMgr getInstance() {
        return getAppCore().getAppMgr(AppUpdateMgr.class);
    }

    @Override
    protected void onTerminate() {

    }

    /**
     * 重新拉取升级信息并检查；有新版本时弹升级提示（可选升级每天最多提示一次）
     */
    public static void checkAndShowUpdate() {
        com.tencent.edu.kernel.mgr.AppUpdateMgr.getInstance().start();
        UpdatePromptMgr.getInstance().checkVersion(false);
    }
}
