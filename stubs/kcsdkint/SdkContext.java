// Stand-in for the KingCard SDK's context holder (kcsdkint.SdkContext): the application context, the
// permission and service-mode flags and the SDK's string settings.
package kcsdkint;

import android.content.Context;

public class SdkContext {
    private static volatile Context sContext;
    private static volatile boolean sPermission;
    private static volatile boolean sServiceMode;

    public static void init(Context context, boolean permission) {
        sContext = context;
        sPermission = permission;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setServiceMode(boolean serviceMode) {
        sServiceMode = serviceMode;
    }

    public static String getString(String key) {
        if ("sdk_libname".equals(key)) {
            return "Kcsdk";
        }
        return null;
    }
}
