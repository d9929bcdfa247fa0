/*
 * Decides whether course payment uses the native coupon dialog. It reads the CSC flag
 * pay_config/isUseNative once and caches it in this app component.
 */
package com.tencent.edu.module.course.detail.operate.pay;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.kernel.csc.CSCMgr;

public class PayConfig extends PersistentAppComponent {
    private static final String TAG = "PayConfig";
    private boolean isUsePayNative;
    private boolean hadLoadData;
    public static PayConfig getInstance() {
        return EduFramework.getAppComponent(PayConfig.class);
    }
    public boolean isUsePayNative() {
        // After the first read the cached value is returned, so a later change to the flag is not
        // seen.
        if (hadLoadData) {
            return isUsePayNative;
        }
        isUsePayNative = CSCMgr.getInstance().queryBoolean("pay_config","isUseNative");
        LogUtils.w(TAG,"isUsePayNative:" + isUsePayNative);
        hadLoadData = true;
        return isUsePayNative;
    }
}
