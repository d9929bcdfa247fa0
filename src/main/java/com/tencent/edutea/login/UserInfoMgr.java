/*
 * Keeps the signed-in teacher's account id, login type, profile fields, identity info and cookie
 * map in a manager kept by the app core, and builds cookie header strings from them.
 * initCurrentUserInfo restores the account id and login type from LoginStatus storage, and setters
 * fill in the rest after login. getPlantCookie builds a QQ cookie from the account id and the keys
 * from KernelUtil when the login type is 0, and otherwise joins the cookie map. The login type is
 * static, so every instance shares it and clear() leaves it unchanged.
 */
package com.tencent.edutea.login;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.utils.EduLog;

import java.util.Date;
import java.util.Map;

/**
 * 这个类是总单例类{@link AppCore}的成员单例。
 * 可以直接使用{@link #getInstance()}获取对象
 */
public class UserInfoMgr extends AppMgrBase {
    public static final String SCHOOL = "school";
    public static final String SUBJECT = "subject";
    public static final String NAME = "name";
    public static final String CITY = "city";
    public static final String TEACHER_TYPE = "teacher_type";
    public static final String OPENID = "openid";
    private static final String LATEST_LOGIN = "accountmgr_lastlogin_account";
    public static final String UID_TYPE = "uid_type";
    public static final String UID_APPID = "uid_appid";
    public static final String UID_UIN = "uid_uin";
    public static final String UID_A2 = "uid_a2";
    public static final String UID_ORIGIN_UID_TYPE = "uid_origin_uid_type";

    /**
     * Static, so every instance reads and writes the same value; it starts at 1001, and 0 is the
     * only value this class treats as QQ login.
     */
    private static int mLoginType = 1001;
    private static final String TAG = "UserInfoMgr";
    private String school;
    private String subject;
    private String name;
    private String city;
    private String teacherType;
    private String openid;
    private String uid_type;
    private String uid_appid;
    private String uid_a2;
    private String uid_origin_uid_type;
    private String mAccountId;
    /**
     * Source of the role value tested by the role checks; null until setQQIdentifyInfo is called
     * and again after clear().
     */
    private QQIdentifyInfo mIdentifyInfo;
    /**
     * Joined by getMobileCookie; it is held by reference as passed to setCookiesMap, so later
     * changes to that map appear in the next cookie string.
     */
    private Map<String, String> cookiesMap;

    public static UserInfoMgr getInstance() {
        return getAppCore().getAppMgr(UserInfoMgr.class);
    }

    @Override
    protected void onTerminate() {

    }

    /**
     * 从本地存储恢复当前账号和登录类型
     */
    public void initCurrentUserInfo() {
        // The account id has to be restored before any QQ cookie is built, because getQQCookie
        // returns an empty string while mAccountId is null; an unset stored account comes back as
        // "" here, not null.
        mAccountId = getLatestLoginAccountId();
        mLoginType = LoginStatus.getLoginType();

    }


    /**
     * 获取Cookie字符串
     * @return Cookie字符串
     */
    private String getMobileCookie() {
        // Each entry with a non-empty key and value becomes "key=value;" in the map's iteration
        // order, and other entries are skipped, so {a=1, b=""} gives "a=1;". A null map gives "".
        StringBuilder cookieBuilder = new StringBuilder();
        if (cookiesMap != null) {
            for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    cookieBuilder.append(String.format("%s=%s;", key, value));
                }
            }

            EduLog.d(TAG, "getMobileCookie");
        }
        return cookieBuilder.toString();
    }

    /**
     * Drops only the account id and identity info; the login type, cookie map and profile fields
     * keep their values.
     */
    public void clear() {
        EduLog.d(TAG, "clear memory cookie");
        this.mAccountId = null;
        mIdentifyInfo = null;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getCity() {
        return city;
    }

    public Map<String, String> getCookiesMap() {
        return cookiesMap;
    }

    /**
     * A null or empty stored value becomes "", so callers never get null from here.
     */
    public String getLatestLoginAccountId() {
        String value = LoginStatus.read(LATEST_LOGIN);
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    public int getLoginType() {
        return mLoginType;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * The QQ branch depends on mAccountId and the KernelUtil keys, and the mobile branch depends
     * only on the cookie map.
     */
    public String getPlantCookie() {
        if (mLoginType == 0) {
            return getQQCookie();
        } else {
            return getMobileCookie();
        }
    }

    public String getQQCookie() {
        StringBuilder sb = new StringBuilder();
        String uin = mAccountId;
        String pSkey = KernelUtil.getPSkey_ke_qq_com();
        String skey = KernelUtil.getQQSkey();
        String domain = "qq.com";
        String KeCookieSuffix = null;
        String qqCookieSuffix = null;
        Date dt = new Date();
        long time = dt.getTime();
        // QQ登录时cookie十小时后过期，否则设为已过期
        if (mLoginType == 0) {
            // 10 * 3600 * 1000 is 36,000,000 ms, which fits in an int before it is added to the
            // long, so a login at time T gets an expiry of T plus ten hours.
            time += 10 * 3600 * 1000;
        } else {
            time -= 10 * 3600 * 1000;
        }
        dt.setTime(time);
        // The ke.qq.com suffix goes on p_uin and p_skey, and the qq.com suffix goes on uin and
        // skey; both carry the same computed expiry.
        KeCookieSuffix = ";Domain=ke.qq.com;Path=/;expires=" + dt.toGMTString();
        qqCookieSuffix = ";Domain=" + domain + ";Path=/;expires=" + dt.toGMTString();
        // With no account id no cookie is produced, even though the expiry has already been
        // computed.
        if (uin == null) {
            return "";
        }
        // The account id gets an "o" prefix, so account 123 gives
        // "uin=o123;Domain=qq.com;Path=/;expires=<date>;".
        sb.append("uin=o").append(uin).append(qqCookieSuffix).append(";");
        sb.append("skey=").append(skey).append(qqCookieSuffix).append(";");
        // When pSkey is present, the full four-cookie string is returned without checking skey.
        if (pSkey != null) {
            sb.append("p_uin=o").append(uin).append(KeCookieSuffix).append(";");
            // Nothing is appended after p_skey's suffix, so the string ends with the expiry date.
            sb.append("p_skey=").append(pSkey).append(KeCookieSuffix);
            EduLog.d(TAG, "getQQCookie");
            return sb.toString();
        }
        // Reached only when pSkey is null; the result then holds just uin and skey, or "" if skey
        // is null.
        if (skey == null || uin == null) {
            return "";
        }
        return sb.toString();
    }

    public QQIdentifyInfo getQQIdentifyInfo() {
        return mIdentifyInfo;
    }

    /**
     * 获取QQ角色信息
     *
     * @return 角色信息，无身份信息时返回0
     */
    public long getQQRoleInfo() {
        // With no identity info this logs an error and returns 0, and the role checks below then
        // test that 0.
        if (mIdentifyInfo != null) {
            return mIdentifyInfo.getRoleInfo();
        }

        EduLog.e(TAG, "getQQRoleInfo, info is null");
        return 0;
    }

    public String getSchool() {
        return school;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public String getUid_a2() {
        return uid_a2;
    }

    public String getUid_appid() {
        return uid_appid;
    }

    public String getUid_origin_uid_type() {
        return uid_origin_uid_type;
    }

    public String getUid_type() {
        return uid_type;
    }

    public boolean isQQLogin() {
        return mLoginType == 0;
    }

    /**
     * 判断该角色是否是教务
     *
     * @return 若是教务返回true，否则返回false
     */
    public boolean isQQRoleSuperManager() {
        // Passes the role value and 8 to QQRoleId.isRoleId; when no identity info is set, the
        // value passed is 0.
        return QQRoleId.isRoleId(getQQRoleInfo(), 8L);
    }

    /**
     * 判断该角色是否是教学管理
     *
     * @return 若是教学管理返回true，否则返回false
     */
    public boolean isQQRoleTeachingManager() {
        return QQRoleId.isRoleId(getQQRoleInfo(), 7L);
    }

    /**
     * A null account is ignored, so the stored value is never replaced by null; an empty string is
     * still written.
     */
    public void saveLatestLoginAccountId(String account) {
        if (account == null) {
            return;
        }
        LoginStatus.write(LATEST_LOGIN, account);
    }

    /**
     * Also gives the account to Report, so reports use the same id as the cookies.
     */
    public void setAccountId(String account) {
        this.mAccountId = account;
        Report.initUin(account);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCookiesMap(Map<String, String> cookiesMap) {
        this.cookiesMap = cookiesMap;
    }

    /**
     * Changing the type also changes which cookie getPlantCookie builds and whether getQQCookie's
     * expiry is ten hours ahead or behind.
     */
    public void setLoginType(int type) {
        mLoginType = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setQQIdentifyInfo(QQIdentifyInfo info) {
        mIdentifyInfo = info;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }

    public void setUid_a2(String uid_a2) {
        this.uid_a2 = uid_a2;
    }

    public void setUid_appid(String uid_appid) {
        this.uid_appid = uid_appid;
    }

    public void setUid_origin_uid_type(String uid_origin_uid_type) {
        this.uid_origin_uid_type = uid_origin_uid_type;
    }

    public void setUid_type(String uid_type) {
        this.uid_type = uid_type;
    }
}
