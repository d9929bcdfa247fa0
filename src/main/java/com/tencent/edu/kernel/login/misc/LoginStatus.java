/*
 * Holds the process-wide login type and a trying-login flag, and persists the type as a decimal
 * string in shared preferences mirrored into UserDB. At startup, one of the two init methods calls
 * load to restore the type. setLoginType changes and saves it, and isLogin treats any value other
 * than LOGOUT as logged in. startLogin and endLogin only toggle the flag that isTryingLogin
 * reports.
 */
package com.tencent.edu.kernel.login.misc;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.log.LogFetcher;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.login.UserInfoMgr;

public class LoginStatus {
    public final static String LOGIN_STATUS_KEY = "login_status_new";
    public final static String LOGIN_INFO = "login_info";
    private static final String TAG = "LoginStatus";
    /**
     * Volatile, so a type set on one thread is seen by readers on others. It stays LOGOUT until
     * load runs.
     */
    private static volatile int sLoginType = LoginType.LOGOUT;
    private static volatile boolean sIsTryingLogin = false;

    public static void endLogin() {
        sIsTryingLogin = false;
    }

    public static int getLoginType() {
        return sLoginType;
    }

    public static void initLoginStatus() {
        load();

        LogUtils.i(TAG, "start auto login:" + sLoginType);

        if (sLoginType != LoginType.LOGOUT) {
            UserInfoMgr.getInstance().initCurrentUserInfo();
        } else {
            EduLog.d(TAG, "last time have no login:" + sLoginType);
        }

        LoginMgr.getInstance().start();
    }

    /**
     * Unlike initLoginStatus, this restores account data and the report uin, but it neither
     * rebuilds user info nor starts LoginMgr.
     */
    public static void initLoginStatusWithCleanMode() {
        load();

        // 重装卸载后重新初始化user信息
        LogUtils.i(TAG, "login status:" + sLoginType);
        if (sLoginType != LoginType.LOGOUT) {
            AccountMgr.getInstance().initCurrentAccountData();
        }
        Report.initUin();
    }

    public static boolean isLogin() {
        return (sLoginType != LoginType.LOGOUT);
    }

    public static boolean isTryingLogin() {
        return sIsTryingLogin;
    }

    protected static void load() {
        String status = read(LOGIN_STATUS_KEY);
        // Defaults to LOGOUT, so a missing or non-numeric value such as "abc" leaves the user
        // logged out, while "2" restores LOGIN_WX.
        sLoginType = LoginType.LOGOUT;
        if (!TextUtils.isEmpty(status)) {
            try {
                sLoginType = Integer.parseInt(status);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public static String read(String key) {
        String value = SharedPrefsUtil.getString(LOGIN_INFO, key, "");
        // An empty preference value falls back to the UserDB entry under LOGIN_STATUS_KEY, the
        // entry write mirrors every value into. A null there becomes an empty string, so this
        // never returns null.
        if (TextUtils.isEmpty(value)) {
            value = UserDB.readValue(LOGIN_STATUS_KEY);
            if (value == null) {
                return "";
            }
        }
        return value;
    }

    protected static void save() {
        write(LOGIN_STATUS_KEY, String.valueOf(sLoginType));
    }

    public static void setLoginType(int type) {
        sLoginType = type;
        LogUtils.i(TAG, "set login status:" + sLoginType);
        save();

        // Any type other than LOGOUT, including unlisted numbers, marks logs for upload.
        if (type != LoginType.LOGOUT) {
            LogFetcher.needUploadLog();
        }
    }

    public static void startLogin() {
        sIsTryingLogin = true;
    }

    public static void write(String key, String val) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("the key is null");
        } else {
            // Only the shared-preferences write is under the class lock. The UserDB write below
            // runs outside it.
            synchronized (LoginStatus.class) {
                SharedPrefsUtil.putSting(LOGIN_INFO, key, val);
            }
            UserDB.writeValue(LOGIN_STATUS_KEY, val);
        }
    }

    public static class LoginType {
        public static final int LOGOUT = 1001;
        public static final int LOGIN_QQ = 0;
        public static final int LOGIN_WX = 2;
        public static final int LOGIN_MOBILE = 1002;
        public static final int LOGIN_UINON = 20000;
    }
}
