/*
 * Groups the login data types: a result holder, a kick-out message and the result codes. The
 * private constructor keeps the outer class from being instantiated.
 */
package com.tencent.edu.kernel.login.misc;

public final class LoginDef {

    private LoginDef() {

    }

    public final static class LoginParam {
        public int mErrorCode;// 详细错误码
        public String mAccountId = null;// 账号
        /**
         * Starts as UNKOWN until a result is filled in. Observers pass it straight to their
         * callbacks.
         */
        public ResultCode mResultCode = ResultCode.UNKOWN;// 结果码
        public String mErrorMessage = null;// 错误信息
    }

    public static class PushKickLoginInfo {
        public String message = "";
    }

    public static enum ResultCode {
        UNKOWN, SUCCESS, FAIL, FAIL_CANCEL, FAIL_UN_BIND_AGENCY, FAIL_QQ_UNINSTALL, FAIL_NEED_VERTIFYCODE
    }
}
