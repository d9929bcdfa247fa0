// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player.misc;

import android.os.Build;

/**
 * Device facts the SDK keys its https workarounds on.
 */
public class HttpsBlacklist {

    /**
     * Brand and model of this device, e.g. "google Pixel".
     */
    public static String getMachineName() {
        return Build.BRAND + " " + Build.MODEL;
    }
}
