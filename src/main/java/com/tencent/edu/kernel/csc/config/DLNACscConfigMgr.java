package com.tencent.edu.kernel.csc.config;

import com.tencent.edu.common.core.AppMgrBase;

/**
 * Description:DLNA相关CSC manager
 */

public class DLNACscConfigMgr extends AppMgrBase {

    private static final String TAG = "DLNACscConfigMgr";

    private boolean hadLoadData = false;

    private boolean enableDLNA;

    /**
     * Obtained through the app core; this class keeps no static instance of its own.
     */
    public static DLNACscConfigMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(DLNACscConfigMgr.class);
    }


    public boolean getEnableDLNA() {
        return false;
    }

    @Override
    protected void onTerminate() {

    }
}
