/*
 * Keeps one static, process-wide flag saying whether the live broadcast is private; it reads false
 * until setPrivate is first called.
 */
package com.tencent.edutea.live.permission.purview;

/**
 * 功能：缓存公开直播还是私密直播状态
 */
public class PurviewStatus {
    /**
     * 功能：是否私密
     */
    private static boolean isPrivate;

    public static boolean isPrivate() {
        return isPrivate;
    }

    public static void setPrivate(boolean isPrivate) {
        PurviewStatus.isPrivate = isPrivate;
    }
}
