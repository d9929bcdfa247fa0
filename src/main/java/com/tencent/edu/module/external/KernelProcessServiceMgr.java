/*
 * App-level manager fetched from the app core by class. start() attaches the framework to the
 * running application with the given name and flag, then initialises the CSC manager; termination
 * does nothing.
 */
package com.tencent.edu.module.external;

import android.content.Context;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.CSCMgr;

public class KernelProcessServiceMgr extends AppMgrBase {

    public static KernelProcessServiceMgr getInstance() {
        return getAppCore().getAppMgr(KernelProcessServiceMgr.class);
    }

    public void start(Context context) {
        EduFramework.attachApplication(AppRunTime.getInstance().getApplication(), "tencentedutea",false);
        CSCMgr.getInstance().initCSC();
    }

    @Override
    protected void onTerminate() {

    }
}
