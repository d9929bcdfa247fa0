/*
 * Handles logout requests. The public logout methods write a debug line. logoutInternal posts to
 * the UI thread: a result code of 0 resets the current AccountMgr data, starts an anonymous login,
 * sets login type 1001 and shows a toast, while any other code logs an error. Both cases then post
 * an ev_Loginout event through LoginNotify.
 */
package com.tencent.edu.kernel.login.action;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edutea.R;

/**
 * 处理用户退出登录请求
 */
public class Logout {

    private static final String TAG = "edu_Logout";

    private Logout() {

    }

    public static void logout(final String accountID) {
        String log = "logout(%s)--";
        LogUtils.d(TAG, log, accountID);
    }

    public static void logout() {
        String log = "logout()--";
        LogUtils.d(TAG, log);
    }

    private static void logoutInternal(final int resultCode, final String currentAccountId) {
        // A null or empty id is logged as "all".
        String log = "accountId: " + (TextUtils.isEmpty(currentAccountId) ? "all" : currentAccountId) + "resultCode " + resultCode;
        LogUtils.d(TAG, log);

        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                LoginDef.ResultCode result = LoginDef.ResultCode.SUCCESS;
                // Non-zero codes change no state; they only turn the event result to FAIL.
                if (resultCode == 0) {
                    AccountMgr.getInstance().resetCurrentAccountData();
                    AnonymousLogin.login();
                    LoginStatus.setLoginType(1001);
                    Tips.showToast(R.string.logout_success);
                } else {
                    result = LoginDef.ResultCode.FAIL;
                    LogUtils.e(TAG, "logout resultCode:" + resultCode);
                }
                // The error code is always -1 and the message null. LoginMonitor ignores this
                // event name, so logouts are not reported there.
                LoginNotify.notify(result, -1, null, "ev_Loginout");
            }
        });
    }
}
