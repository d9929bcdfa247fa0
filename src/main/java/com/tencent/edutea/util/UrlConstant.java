/*
 * Holds invite-link format strings, each with two %s slots filled in order with the cid and
 * term_id values through String.format, and a cover image address.
 */
package com.tencent.edutea.util;

public class UrlConstant {

    /**
     * 邀请用户回执链接
     */
    public static final String KE_INVITE_URL_PHONE = "https://ke.qq.com/webcourse/index.html?cid=%s&term_id=%s&lite=1&from=@page";
    /**
     * Same as the phone link except that it has no lite=1 parameter.
     */
    public static final String KE_INVITE_URL_AGENCY = "https://ke.qq.com/webcourse/index.html?cid=%s&term_id=%s&from=@page";

    /**
     * 邀请用户封面图
     */
    public static final String KE_COVER_URL = "https://pub.idqqimg.com/pc/misc/files/20200520/2f862e1be6034efcb719bdb11b2653e4.png";

}
