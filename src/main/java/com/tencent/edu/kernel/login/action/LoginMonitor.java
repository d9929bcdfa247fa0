/*
 * Sends login start, success and error events to FullLinkReportController under the Login module
 * and command. reportCompleted chooses success or error from a LoginParam's result code.
 */
package com.tencent.edu.kernel.login.action;

import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edutea.fulllink.FullLinkReportController;

/**
 * 登录数据上报
 */
public class LoginMonitor {

    private static final String CMD = "Login";

    private static final String MODULE = "Login";

    private static final String START = "start";
    private static final String ERROR = "error";
    private static final String SUCCESS = "success";

    public static void reportCompleted(LoginDef.LoginParam param, String actionNotify) {
        // Only ev_Login results are reported, so the ev_Loginout event from Logout is skipped.
        // actionNotify must be non-null.
        if (!actionNotify.equals("ev_Login")) {
            return;
        }

        if (param.mResultCode == LoginDef.ResultCode.SUCCESS) {
            reportSuccess();
        } else {
            reportError(param);
        }
    }


    /**
     * 登录失败数据上报
     */
    private static void reportError(LoginDef.LoginParam param) {
        // Passes the param's error code and message. The start and success reports send 0 and an
        // empty message in those slots.
        FullLinkReportController.reportMonitor(MODULE, CMD
                , "", param.mErrorCode, param.mErrorMessage
                , 0, "", "", "", ERROR, "");

    }


    /**
     * 启动登录数据上报
     */
    public static void reportStart() {
        FullLinkReportController.reportMonitor(MODULE, CMD
                , "", 0, ""
                , 0, "", "", "", START, "");
    }

    /**
     * 登录执行完毕，上报登录结束
     */
    private static void reportSuccess() {
        FullLinkReportController.reportMonitor(MODULE, CMD
                , "", 0, ""
                , 0, "", "", "", SUCCESS, "");
    }


}
