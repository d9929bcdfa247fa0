/*
 * Defines the source that EduAccountManager reads credentials and login state from, plus the
 * integer codes that getLoginType and getOriginLoginType return; the manager falls back to
 * LOGIN_TYPE_NONE when no implementation is installed.
 */
package com.tencent.edu.framework.account;

import java.util.Map;

public interface IAccountInfoHandler
{
    /**
     * 未登录
     */
    int LOGIN_TYPE_NONE = 1001;
    /**
     * 手机号登录
     */
    int LOGIN_TYPE_MOBILE = 1002;
    /**
     * 学生手机号登录
     */
    int LOGIN_TYPE_STUDENT_MOBILE  = 1012;

    /**
     * SSO登录
     */
    int LOGIN_TYPE_SSO = 1008;

    int LOGIN_UINON = 20000;

    /**
     * QQ登录
     */
    int LOGIN_TYPE_QQ = 0;

    /**
     * 微信登录
     */
    int LOGIN_TYPE_WX = 2;


    String getA2Key();

    String getCookie();

    int getLoginType();

    int getOriginLoginType();

    Map<String, byte[]> getPsKey();

    String getQQPsKey();

    String getSKey();

    String getUin();
}
