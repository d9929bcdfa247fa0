/*
 * Holds one app-wide pay source string, starting at PayCourses.PaySource.DEFAULT, which any code
 * can read or replace through the shared instance.
 */
package com.tencent.edu.kernel.mgr;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.kernel.pay.PayCourses;

public class GlobalDataMgr extends AppMgrBase {
    String paySource = PayCourses.PaySource.DEFAULT;

    public static GlobalDataMgr getInstance() {
        return getAppCore().getAppMgr(GlobalDataMgr.class);
    }

    public String getPaySource() {
        return paySource;
    }

    public void setPaySource(String iSource) {
        paySource = iSource;
    }

    @Override
    protected void onTerminate() {

    }
}
