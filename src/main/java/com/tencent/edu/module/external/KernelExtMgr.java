/*
 * App-level manager fetched from the app core by class. Its start() initialises the push module
 * created with the manager, and termination does nothing.
 */
package com.tencent.edu.module.external;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.module.push.PushModule;

public class KernelExtMgr extends AppMgrBase {
    PushModule mPushModule = new PushModule();

    public static KernelExtMgr getInstance() {
        return getAppCore().getAppMgr(KernelExtMgr.class);
    }

    public void start() {
        mPushModule.init();
    }

    @Override
    protected void onTerminate() {

    }
}
