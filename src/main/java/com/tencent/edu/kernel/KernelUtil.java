/*
 * Static holder for process-wide kernel state: a server clock offset, the push reminder interval,
 * a feedback URL and an upload-log flag. It also builds command names and cookie strings from the
 * current login. Login type and tickets are read from UserInfoMgr and TicketsMgr on every call,
 * not cached here.
 */
package com.tencent.edu.kernel;

import android.os.SystemClock;

import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edutea.login.UserInfoMgr;

import java.util.Map;

/**
 * 云课堂内核工具类
 */
public class KernelUtil {

    /**
     * Server time captured at the last sync; 0 means no sync yet, and currentTimeMillis then falls
     * back to the device clock.
     */
    private static long smServerTime;
    /**
     * elapsedRealtime at the moment smServerTime was recorded, used as the base for the offset.
     */
    private static long smServerTimeRecordTime;
    private static long smPushReminderTimeInterval;
    private static String smSuggestionFeedbackUrl;
    private static boolean smIsNeedUploadLog;

    /**
     * 获取服务器时间，未同步时返回本机时间
     */
    public static long currentTimeMillis() {
        if (smServerTime == 0) {
            return System.currentTimeMillis();
        } else {
            // Example: setServerTime(1000000) at elapsed 50000, then a call at elapsed 53000
            // returns 1003000. elapsedRealtime is monotonic, so changing the device's wall clock
            // does not shift the result.
            return (SystemClock.elapsedRealtime() - smServerTimeRecordTime) + smServerTime;
        }
    }

    /**
     * Example with cmd "x": WithAuth gives "eduapp.auth.x". EitherAuth gives the auth form only
     * while IM login is active. Any other type, null included, gives "eduapp.noauth.x".
     */
    public static String genCmd(AuthType authType, String cmd) {
        if (AuthType.WithAuth == authType) {
            return "eduapp.auth." + cmd;
        } else if (AuthType.EitherAuth == authType) {
            // 只要是登录状态就带上auth
            if (LoginMgr.getInstance().isIMSDKLogin()) {
                return "eduapp.auth." + cmd;
            } else {
                return "eduapp.noauth." + cmd;
            }
        } else {
            return "eduapp.noauth." + cmd;
        }
    }

    public static String getAccountId() {
        return UserInfoMgr.getInstance().getAccountId();
    }

    public static String getNickname() {
        return AccountMgr.getInstance().getCurrentAccountData().getNickName();
    }

    /**
     * 建议与反馈功能的入口地址
     */
    public static void setSuggestionFeedbackUrl(String url) {
        KernelUtil.smSuggestionFeedbackUrl = url;
    }

    /**
     * PUSH常规提醒间隔
     */
    public static void setPushReminderTimeInterval(long time) {
        KernelUtil.smPushReminderTimeInterval = time;
    }

    public static long getPushReminderTimeInterval() {
        return KernelUtil.smPushReminderTimeInterval;
    }

    /**
     * Stores both values together so the offset in currentTimeMillis is measured from this call.
     */
    public static void setServerTime(long serverTime) {
        smServerTime = serverTime;
        smServerTimeRecordTime = SystemClock.elapsedRealtime();
    }

    public static int getLoginType() {
        return UserInfoMgr.getInstance().getLoginType();
    }


    public static boolean isQQLogin() {
        return getLoginType() == 0;
    }

    public static boolean isWXLogin() {
        return getLoginType() == 2;
    }

    /**
     * Mobile login is recognized by either of two type codes, 1002 or 20000.
     */
    public static boolean isMobileLogin() {
        return getLoginType() == 1002 || getLoginType() == 20000;
    }

    public static Map<String, byte[]> getPskeyList() {
        return TicketsMgr.getInstance().getPSKeyList();
    }

    public static String getQQSkey() {
        return TicketsMgr.getInstance().getSKey();
    }

    public static String getWXA2Key() {
        return TicketsMgr.getInstance().getA2Tickets();
    }

    public static String getPSkey_ke_qq_com() {
        return TicketsMgr.getInstance().getPSKey("ke.qq.com");
    }

    /**
     * uid_uin=xxx;uid_a2=xxx;uid_type=2;
     *
     * skey=xx;p_skey=xxx;p_uin=oxxx;uin=oxxx
     */
    public static String genGeneralCookie() {
        // WeChat login produces the uid_uin/uid_a2 form. Every other login type produces the skey
        // form, with the account id prefixed by "o"; for account 123 that ends
        // "p_uin=o123;uin=o123", with no trailing semicolon.
        if (isWXLogin()) {
            return "uid_uin=" + getAccountId() + ";uid_a2=" + getWXA2Key() + ";uid_type=2;";
        } else {
            return "skey=" + getQQSkey() + ";p_skey=" + getPSkey_ke_qq_com() + ";p_uin=o" + getAccountId() + ";uin=o"
                    + getAccountId();
        }
    }

    public static boolean getIsNeedUploadLog() {
        return smIsNeedUploadLog;
    }

    public static void setIsNeedUploadLog(boolean isNeedUploadLog) {
        smIsNeedUploadLog = isNeedUploadLog;
    }


}
