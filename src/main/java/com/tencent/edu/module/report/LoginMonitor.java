/*
 * Reports login lifecycle events (start, success, failure, timeout) to the real-time
 * abnormal-report channel, each with a monitor id, a command name and an underscore-joined
 * message. loginTimeoutMonitor stamps the start time and schedules a 10-second timeout message.
 * loginSucc or loginFail cancel that message, drop the handler and read the elapsed time once. If
 * neither arrives in time, the handler reports a timeout with code 9001. All state is static and
 * shared across calls.
 */
package com.tencent.edu.module.report;

import android.os.Handler;
import android.os.Message;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.RealTimeReport;

public class LoginMonitor {
    private static final String TAG = "edu_LoginMonitor";
    private static final String CMD_LOGIN_START = "LoginStart";
    private static final String CMD_LOGIN_SUCC = "LoginSucc";
    private static final String CMD_LOGIN_FAIL = "LoginFail";
    private static final String CMD_LOGIN_TIMEOUT = "LoginTimeout";
    private static final String CMD_LOGIN_FAIL_NORMAL = "LoginFailNormal";

    private static final int MONITOR_ID_START_LOGIN = 2731884;
    private static final int MONITOR_ID_LOGIN_SUCC = 2731885;
    private static final int MONITOR_ID_LOGIN_FAIL = 2731886;
    private static final int MONITOR_ID_LOGIN_TIMEOUT = 2801888;
    private static final int MONITOR_ID_LOGIN_FAIL_NORMAL = 3018665;

    private static final int MSG_LOGIN_TIME_OUT = 0x101;
    private static final int LOGIN_TIME_OUT_DELAY = 10 * 1000; // 登录超时时间:10s
    private static int sFastLoginFlag; // 是否快速登录
    private static long sLoginStartTime; // 登录开始时间
    private static Handler mHandler; // 登录超时监听的handler

    /**
     * 上报登录失败的监控
     */
    public static void loginFail(int loginType, String nickName,
                                 int retCode, String retMsg, String extra) {
        // Cancelling first keeps the pending timeout from also reporting after this failure.
        removeLoginTimeoutMonitor();
        // Elapsed time is 0 when loginTimeoutMonitor was not called or its start time was already
        // consumed.
        long time = getLoginUseTime();

        String message = loginType + "_" + retCode + "_" + nickName + "_" + retMsg + "_"
                + extra + "_" + time + "_" + sFastLoginFlag;
        // The listed return codes go to the separate normal-failure monitor and every other code
        // to the general failure monitor; for example retCode 40 reports as LoginFailNormal,
        // retCode 41 as LoginFail.
        switch (retCode) {
            case 16:
            case 18:
            case 40:
            case 42:
            case 48:
            case 278:
                // 这些错误码单独按普通失败上报
                report(MONITOR_ID_LOGIN_FAIL_NORMAL, CMD_LOGIN_FAIL_NORMAL,
                        retCode, retCode, message);
                break;

            default:
                report(MONITOR_ID_LOGIN_FAIL, CMD_LOGIN_FAIL,
                        retCode, retCode, message);
                break;
        }
        LogUtils.v(TAG, "loginFail:" + message + ",useTime:" + time);
    }

    public static void loginSucc(int loginType, String nickName) {
        removeLoginTimeoutMonitor();
        long time = getLoginUseTime();

        String message = loginType + "_0_0_SUCC_" + nickName + "_" + time + "_" + sFastLoginFlag;
        report(MONITOR_ID_LOGIN_SUCC, CMD_LOGIN_SUCC,
                0, 0, message);

        LogUtils.v(TAG, "loginSucc:" + message + ",useTime:" + time);
    }

    private static void loginTimeout(int loginType, String nickName) {
        long time = getLoginUseTime();

        String message = loginType + "_9001_0_TIMEOUT_" + nickName + "_" + time + "_" + sFastLoginFlag;
        report(MONITOR_ID_LOGIN_TIMEOUT, CMD_LOGIN_TIMEOUT,
                9001, 9001, message);
        LogUtils.v(TAG, "loginTimeout.loginType:" + loginType + ",message=" + message + ",useTime:" + time);
    }

    public static void loginTimeoutMonitor(final int loginType) {
        sLoginStartTime = System.currentTimeMillis();
        // The handler is built lazily with the no-argument Handler constructor, so it binds to the
        // Looper of the calling thread, which must have one.
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_LOGIN_TIME_OUT) {
                        // The current account id fills the nick name field of the timeout message.
                        LoginMonitor.loginTimeout(loginType, KernelUtil.getAccountId());
                    }
                }
            };
        }
        // Clearing any pending message restarts the 10-second window on each call, so only one
        // timeout is pending at a time.
        mHandler.removeMessages(MSG_LOGIN_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(MSG_LOGIN_TIME_OUT, LOGIN_TIME_OUT_DELAY);
        LogUtils.d(TAG, "loginTimeoutMonitor post delay");
    }

    private static void removeLoginTimeoutMonitor() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_LOGIN_TIME_OUT);
            // Nulling the handler makes the next loginTimeoutMonitor call build a new one.
            mHandler = null;
            LogUtils.d(TAG, "removeLoginTimeoutMonitor");
        }
    }

    private static void report(final int moduleId, String cmd, int retCode, int returnCode, String retMsg) {
        // Nothing is sent while in developer debugging mode; callers still write their local log
        // line.
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        int notifyType = NetworkUtil.getNetworkType();
        RealTimeReport.abnormalReport(moduleId, cmd, retCode, returnCode, retMsg, notifyType, null, null, -1);
    }

    public static void startLogin(int loginType, int nFastLogin) {
        // The fast-login flag is kept so later success, failure and timeout messages end with it;
        // this method does not stamp the start time.
        sFastLoginFlag = nFastLogin;
        String message = loginType + "_0_0_START_0_0_" + sFastLoginFlag;
        report(MONITOR_ID_START_LOGIN, CMD_LOGIN_START, 0, 0, message);
        LogUtils.v(TAG, "startLogin:" + message);
    }

    private static long getLoginUseTime() {
        long endTime = System.currentTimeMillis();
        long useTime = endTime - sLoginStartTime;
        // Returns the elapsed milliseconds only once per start stamp and then clears it; example:
        // start at 1000 and now 3500 gives 2500, and an immediate second call gives 0.
        if (sLoginStartTime > 0 && useTime > 0) {
            sLoginStartTime = 0;
            return useTime;
        }
        return 0;
    }
}
