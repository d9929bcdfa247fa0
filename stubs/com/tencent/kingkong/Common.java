// Stand-in for the kingkong native safety library's settings (com.tencent.kingkong.Common): keeps the
// context and the safe-mode switch; there is no native library to hand them to.
package com.tencent.kingkong;

import android.content.Context;

public class Common {
    private static Context sContext;
    private static boolean sSafeStatus;

    public static void SetContext(Context context) {
        sContext = context;
    }

    public static void SetSafeStatus(boolean safe) {
        sSafeStatus = safe;
    }
}
