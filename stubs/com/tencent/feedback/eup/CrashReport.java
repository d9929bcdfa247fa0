// Stand-in for the RQD crash report SDK (com.tencent.feedback.eup.CrashReport): there is no crash server, so it
// keeps the settings the app gives it (user id, switches, tombstone folder) and uploads nothing.
package com.tencent.feedback.eup;

import android.content.Context;

public class CrashReport {
    private static boolean sNativeCrashReportAble;
    private static String sTombDir;
    private static boolean sLogAble;
    private static String sUserId;
    private static boolean sDevelopmentDevice;

    public static void setNativeCrashReportAble(boolean able) {
        sNativeCrashReportAble = able;
    }

    public static void initNativeCrashReport(Context context, String tombDir, boolean debug) {
        sTombDir = tombDir;
    }

    public static void setLogAble(boolean logcat, boolean file) {
        sLogAble = logcat;
    }

    public static void setUserId(Context context, String userId) {
        sUserId = userId;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        sDevelopmentDevice = isDevelopmentDevice;
    }
}
