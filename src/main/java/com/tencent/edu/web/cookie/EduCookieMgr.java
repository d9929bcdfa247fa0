/*
 * Plants login cookies into the browser CookieManager and reads them back. Account data is either
 * passed straight to plantCookie(Context, int, ...) or stored in static fields by setUserInfo and
 * planted later by plantCookie(Context). Both paths go through setQQCookie, which writes uin and
 * skey for the second-level domain and, when a psKey is present, p_uin and p_skey for the main
 * domain. It then caches a p_uin/p_skey string that getCookie() returns. Each planting call
 * creates the sync manager before use and syncs afterwards.
 */
package com.tencent.edu.web.cookie;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.Date;

public class EduCookieMgr {

    private static final String TAG = "EduCookieMgr";

    // EDU为主站domain，赋予跟教育教师相关的cookie
    private static final String psEduTeaDomain = "ke.qq.com";

    // QQ为二级域名domain
    private static final String qqDomain = "qq.com";

    /**
     * Filled by setUserInfo. plantCookie(Context) reads the account id, both keys and the mobile
     * flag from here, so the defaults apply until setUserInfo is first called.
     */
    protected static String sAccountId = "";
    protected static String sPsKey = "";
    protected static String sSKey = "";
    protected static String sOriginLoginType = "";
    protected static String sFromSource = "none";
    protected static boolean sIsMobileLogin = false;
    protected static int sLoginType = 1001;
    /**
     * Last p_uin/p_skey string built by setQQCookie. It stays null until the first planting.
     */
    private static String mQQCookie;

    /**
     * Reads both domains and joins them with ';' when both are non-empty. If one is empty the
     * other is returned as is, so with both empty the main-domain value, possibly null, comes
     * back.
     */
    public static String getCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String eduCookie = cookieManager.getCookie(psEduTeaDomain);
        String qqCookie = cookieManager.getCookie(qqDomain);
        CookieSyncManager.getInstance().sync();

        if (TextUtils.isEmpty(qqCookie)) {
            EduLog.d(TAG, "getEduTeaCookie");
            return eduCookie;
        } else if (TextUtils.isEmpty(eduCookie)) {
            EduLog.d(TAG, "getQQCookie");
            return qqCookie;
        } else {
            EduLog.d(TAG, "getAllCookie");
            return eduCookie + ";" + qqCookie;
        }
    }

    /**
     * Pulls the login type, uin and keys from the framework's account manager and uses the
     * application context.
     */
    public static void plantCookie() {
        plantCookie(EduFramework.getApplicationContext(), EduFramework.getAccountManager().getLoginType(),
                EduFramework.getAccountManager().getUin(), EduFramework.getAccountManager().getSKey(),
                EduFramework.getAccountManager().getQQPsKey(), EduFramework.getAccountManager().getA2Key());
    }

    /**
     * The expiry is ten hours (3600*10*1000 = 36,000,000 ms) from now, or ten hours in the past
     * when badCookie is set. The past date makes the browser treat the cookie as already expired.
     */
    private static void setMobileCookie(CookieManager cookieManager, String cookieValue, boolean badCookie) {
        Date nowDate = new Date();
        long nowTime = nowDate.getTime();
        if (badCookie) {
            nowTime -= (3600 * 10 * 1000);
        } else {
            nowTime += (3600 * 10 * 1000);
        }
        nowDate.setTime(nowTime);
        final String commValue = ";Domain=" + psEduTeaDomain + ";Path=/;Method=post;expires="
                + nowDate.toGMTString();
        String cookieValueStr = "uid_origin_uid_type=" + cookieValue + commValue;
        cookieManager.setCookie(psEduTeaDomain, cookieValueStr);
    }

    /**
     * Uses the same ten-hour forward or backward expiry as the other setters. uin and skey go to
     * the second-level domain, and the p_ pair goes to the main domain.
     */
    private static void setQQCookie(CookieManager cookieManager, String accountId, String sKey,
                                    String psKey, boolean badCookie) {
        Date nowDate = new Date();
        long nowTime = nowDate.getTime();
        if (badCookie) {
            nowTime -= (3600 * 10 * 1000);
        } else {
            nowTime += (3600 * 10 * 1000);
        }
        nowDate.setTime(nowTime);

        final String qqCommValue = ";Domain=" + qqDomain + ";Path=/;expires="
                + nowDate.toGMTString();
        final String psEduTeaCommValue = ";Domain=" + psEduTeaDomain + ";Path=/;expires="
                + nowDate.toGMTString();
        String cookieValueStr = "uin=o" + accountId + qqCommValue;
        cookieManager.setCookie(qqDomain, cookieValueStr);
        String skeyCookieValueStr = "skey=" + sKey + qqCommValue;
        cookieManager.setCookie(qqDomain, skeyCookieValueStr);
        // With a psKey, p_uin and p_skey are added for the main domain. With no psKey and both
        // account id and sKey empty, every cookie is removed, including the uin and skey just set.
        if (psKey != null) {
            EduLog.d(TAG, "setQQCookie:psKey!=null");
            cookieValueStr = "p_uin=o" + accountId + psEduTeaCommValue;
            cookieManager.setCookie(psEduTeaDomain, cookieValueStr);

            String playCookieValueStr = "p_skey=" + psKey + psEduTeaCommValue;
            cookieManager.setCookie(psEduTeaDomain, playCookieValueStr);
        } else if (TextUtils.isEmpty(accountId) && TextUtils.isEmpty(sKey)) {
            cookieManager.removeAllCookie();
        }
        // Built whatever branch ran above, so the cache always reflects these arguments even when
        // no p_ cookies were written.
        mQQCookie = "p_uin=o" + accountId + psEduTeaCommValue;
        mQQCookie += (";p_skey=" + psKey + psEduTeaCommValue);
        EduLog.d(TAG, "p_uin=o" + accountId + psEduTeaCommValue);
    }

    /**
     * Shorthand that records a non-mobile login with loginType 1001 and an empty origin type.
     */
    public static void setUserInfo(String accountId, String sKey, String psKey) {
        setUserInfo(accountId, sKey, psKey, "", 1001, false);
    }

    /**
     * Writes uid_uin and uid_a2 for the given domain. uid_type=2 is written only when the cookies
     * are not being expired.
     */
    private static void setWXCookie(CookieManager cookieManager, String domain, String accountId, String sKey, boolean badCookie) {
        Date nowDate = new Date();
        long nowTime = nowDate.getTime();
        if (badCookie) {
            nowTime -= (3600 * 10 * 1000);
        } else {
            nowTime += (3600 * 10 * 1000);
        }
        nowDate.setTime(nowTime);
        final String commValue = ";Domain=" + domain + ";Path=/;expires="
                + nowDate.toGMTString();
        if(!badCookie) {
            String cookieValueStr = "uid_type=2" + commValue;
            cookieManager.setCookie(domain, cookieValueStr);
        }
        String cookieValueStr = "uid_uin=" + accountId + commValue;
        cookieManager.setCookie(domain, cookieValueStr);
        String skeyCookieValueStr = "uid_a2=" + sKey + commValue;
        cookieManager.setCookie(domain, skeyCookieValueStr);
    }

    /**
     * Only stores the values. Nothing reaches the cookie store until plantCookie(Context) runs.
     */
    public static void setUserInfo(String accountId, String sKey, String psKey, String originLoginType,
                                   int loginType, boolean mobileLogin) {
        EduCookieMgr.sAccountId = accountId;
        EduCookieMgr.sSKey = sKey;
        EduCookieMgr.sPsKey = psKey;
        EduCookieMgr.sOriginLoginType = originLoginType;
        EduCookieMgr.sLoginType = loginType;
        EduCookieMgr.sIsMobileLogin = mobileLogin;
    }

    /**
     * Any loginType other than 0 makes setQQCookie write already-expired cookies, so only
     * loginType 0 plants live ones.
     */
    public static void plantCookie(Context context, int loginType, String accountId, String sKey,
                                   String psKey, String a2key) {
        EduLog.i(TAG, "loginType:" + loginType + " accountId:" + accountId);
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        setQQCookie(cookieManager, accountId, sKey, psKey, loginType != 0);
        // 移除已失效的cookie
        cookieManager.removeExpiredCookie();
        // Sync comes after the writes and the removal, so the store is flushed in its final state.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns the cached string from the last setQQCookie call, not the live cookie store. It is
     * null before any planting.
     */
    public static String getCookie() {
        return mQQCookie;
    }

    /**
     * Plants from the values stored by setUserInfo. Here the mobile-login flag decides the expiry,
     * so a mobile login writes already-expired cookies.
     */
    public static void plantCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        setQQCookie(cookieManager, sAccountId, sSKey, sPsKey, sIsMobileLogin);
        // 移除已失效的cookie
        cookieManager.removeExpiredCookie();
        CookieSyncManager.getInstance().sync();
        EduLog.i(TAG, " accountId:" + sAccountId);
    }
}
