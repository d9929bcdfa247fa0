/*
 * Delivers a login result to EventMgr listeners on the UI thread and then passes it to
 * LoginMonitor. notify packs its arguments into a LoginParamForThread, and a ParamRunnable posted
 * to the UI handler turns them into a LoginDef.LoginParam for the event.
 */
package com.tencent.edu.kernel.login.action;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.ParamRunnable;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edutea.login.UserInfoMgr;

public class LoginNotify {
    private static final String TAG = "LoginNotify";

    private LoginNotify() {

    }

    /**
     * Can be called from any thread. Nothing reaches listeners until the UI thread runs the posted
     * runnable.
     */
    public static void notify(final LoginDef.ResultCode result, int errorCode, final String msg, final String eventName) {

        final LoginParamForThread paramForThread = new LoginParamForThread(result, errorCode, msg, eventName);

        ParamRunnable<LoginParamForThread> runnable = new ParamRunnable<LoginParamForThread>() {

            @Override
            public void runWithParam(LoginParamForThread paramForThread) {
                if (paramForThread != null) {
                    LoginDef.LoginParam paramForCallback = new LoginDef.LoginParam();
                    // The account id is read when the runnable runs, not when notify is called.
                    // LoginListener's failure paths call UserInfoMgr.clear() before notify, so
                    // their events carry the value as it stands after the clear.
                    paramForCallback.mAccountId = UserInfoMgr.getInstance().getAccountId();
                    paramForCallback.mErrorCode = paramForThread.mErrorCode;
                    paramForCallback.mResultCode = paramForThread.mResult;
                    paramForCallback.mErrorMessage = paramForThread.mMsg;
                    EventMgr.getInstance().notify(paramForThread.mEventName, paramForCallback);

                    //登录数据上报
                    LoginMonitor.reportCompleted(paramForCallback, eventName);
                } else {
                    LogUtils.e(TAG, "oh my god what happened~");
                }
            }
        };

        runnable.pushParam(paramForThread);

        ThreadMgr.getInstance().getUIThreadHandler().post(runnable);
    }

    /**
     * Carries notify's arguments to the UI thread. mResult defaults to UNKOWN, but the constructor
     * always overwrites it.
     */
    public static final class LoginParamForThread {
        public int mErrorCode;
        public LoginDef.ResultCode mResult = LoginDef.ResultCode.UNKOWN;
        public String mMsg = null;
        public String mEventName = null;

        public LoginParamForThread(LoginDef.ResultCode result, int errorCode, String msg, String eventName) {
            this.mErrorCode = errorCode;
            this.mResult = result;
            this.mMsg = msg;
            this.mEventName = eventName;
        }

    }
}
