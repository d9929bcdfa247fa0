/*
 * Exposes whether DLNA is enabled, read lazily from the dlna_config CSC item and then cached in
 * this manager. No teardown work is needed, so onTerminate is empty.
 */
package com.tencent.edu.kernel.csc.config;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.csc.CSCMgr;

/**
 * Description:DLNA相关CSC manager
 */

public class DLNACscConfigMgr extends AppMgrBase {

    private static final String TAG = "DLNACscConfigMgr";

    private boolean hadLoadData = false;

    private boolean enableDLNA;

    public static DLNACscConfigMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(DLNACscConfigMgr.class);
    }


    /**
     * Read from the "dlna_config" CSC item once; later changes are not picked up by this instance.
     */
    public boolean getEnableDLNA() {
        if (hadLoadData) {
            return enableDLNA;
        }
        // Whatever queryBoolean returns on this first call is kept, since hadLoadData is set right
        // after, even if the CSC item is updated later.
        enableDLNA = CSCMgr.getInstance().queryBoolean(CSC.DLNAConfig.ID, CSC.DLNAConfig.ENABLE_DLNA);
        LogUtils.i(TAG, "enableDLNA:%s", enableDLNA);
        hadLoadData = true;
        return enableDLNA;
    }

    @Override
    protected void onTerminate() {

    }
}
