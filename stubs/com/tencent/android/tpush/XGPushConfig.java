// Stand-in for the XG push SDK (com.tencent.android.tpush.XGPushConfig): keeps the switches and vendor
// channel keys the app sets; the stand-in push manager reads none of them.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static boolean sEnableOtherPush;
    private static boolean sDebug;
    private static boolean sHuaweiDebug;
    private static String sMiPushAppId;
    private static String sMiPushAppKey;

    public static void enableOtherPush(Context context, boolean enable) {
        sEnableOtherPush = enable;
    }

    public static void setMiPushAppId(Context context, String appId) {
        sMiPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        sMiPushAppKey = appKey;
    }

    public static void setHuaweiDebug(boolean debug) {
        sHuaweiDebug = debug;
    }

    public static void enableDebug(Context context, boolean debug) {
        sDebug = debug;
    }
}
