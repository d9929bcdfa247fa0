/*
 * Getters for phone-login cookie values, held and handed out through PhoneCookieMgr.
 */
package com.tencent.edu.web.cookie;

public interface IPhoneCookie {
    public String getUidOriginUidType();

    public String getUidType();

    public String getUidUin();

    public String getUidA2();

    public String getUidAppid();

    public String getOpenId();

    /**
     * 获得手机Cookie
     */
    public String getPlantCookie();
}
