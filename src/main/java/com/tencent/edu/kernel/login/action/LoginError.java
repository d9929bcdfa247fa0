/*
 * Turns a login error code into a message for the user, with the code appended in parentheses. A
 * specific message is tried first and the generic login_fail text is the fallback. For example,
 * 256 gives the please_check_network text plus "(256)", and 42 gives login_fail plus "(42)".
 */
package com.tencent.edu.kernel.login.action;

import android.text.TextUtils;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edutea.R;

public class LoginError {

    public static final int LOGIN_ERROR_EXPIRED = 16;
    public static final int LOGIN_ERROR_ACCOUNT_EXIT = 18;
    public static final int LOGIN_ERROR_ACCOUNT_DENIED = 40;
    public static final int LOGIN_ERROR_ACCOUNT_LOCKED = 42;
    public static final int LOGIN_ERROR_ACCOUNT_NO_PERMISSION = 48;
    public static final int LOGIN_ERROR_OPENDB_FAIL = 278;

    public static String getErrorMsg(int errorCode, String defMsg) {

        String specialErrorMsg = getSpecialErrorMsg(errorCode);
        if (!TextUtils.isEmpty(specialErrorMsg)) {
            return specialErrorMsg + "(" + errorCode + ")";
        }

        return MiscUtils.getString(R.string.login_fail) + "(" + errorCode + ")";
    }

    private static String getSpecialErrorMsg(int errorCode) {

        // Only 278, 0, -1 and 256 have entries; any other code returns null, and getErrorMsg then
        // falls back to the generic text.
        switch (errorCode) {
            case 278:
                return "手机存储异常，请检查手机内存";
            case 0:
            case -1:
                return MiscUtils.getString(R.string.login_fail);
            case 256:
                return MiscUtils.getString(R.string.please_check_network);
            default:
                return null;
        }
    }
}
