/*
 * Static access to the current account's identity and credentials, each call forwarding to the
 * account manager returned by EduFramework.getAccountManager(). The is*Login checks classify the
 * session by comparing the current login type code against fixed values.
 */
package com.tencent.edu.eduvodsdk.player;

import com.tencent.edu.framework.EduFramework;

public class AccountMgr {

    static int LOGIN_TYPE_KT_THIRD = 1008;

    static int LOGIN_TYPE_KT_STUDENT_MOBILE = 1012;

    public static String getUin() {
        return EduFramework.getAccountManager().getUin();
    }


    public static String getCookie() {
        return EduFramework.getAccountManager().getCookie();
    }

    public static int getLoginType() {
        return EduFramework.getAccountManager().getLoginType();
    }

    public static int getOriginLoginType() {
        return EduFramework.getAccountManager().getOriginLoginType();
    }

    /**
     * Returns the same getA2Key() value as getMobileA2Key; the two differ only in name.
     */
    public static String getWXA2Key() {
        return EduFramework.getAccountManager().getA2Key();
    }

    public static String getMobileA2Key() {
        return EduFramework.getAccountManager().getA2Key();
    }

    public static String getQQPsKey() {
        return EduFramework.getAccountManager().getQQPsKey();
    }

    /**
     * True when the login type equals any of three codes, one of them
     * LOGIN_TYPE_KT_STUDENT_MOBILE; getLoginType() is queried once per comparison until one
     * matches.
     */
    public static boolean isMobileLogin() {
        return EduFramework.getAccountManager().getLoginType() == 1002 || EduFramework.getAccountManager().getLoginType() == 20000
                || EduFramework.getAccountManager().getLoginType() == LOGIN_TYPE_KT_STUDENT_MOBILE;
    }

    public static boolean isWXLogin() {
        return EduFramework.getAccountManager().getLoginType() == 2;
    }

    public static boolean isKtThirdLogin() {
        return EduFramework.getAccountManager().getLoginType() == LOGIN_TYPE_KT_THIRD;
    }

}
