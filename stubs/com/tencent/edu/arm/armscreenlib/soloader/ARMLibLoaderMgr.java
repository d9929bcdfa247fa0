// Stand-in for the ARM screen-casting SDK (com.tencent.edu.arm.armscreenlib), a wrapper of native DLNA libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.armscreenlib.soloader;

import com.tencent.edu.arm.armscreenlib.log.ARMLog;

/**
 * Loads the casting library once, with the caller's loader or System.loadLibrary. A library
 * that fails to load is logged; the native calls then fail as they would on a device without it.
 */
public class ARMLibLoaderMgr {
    private static final String TAG = "ARMScreenLibLoaderMgr";
    private static boolean sLoaded;

    public static synchronized void loadLibrariesOnce(ARMLibLoader libLoader) {
        if (sLoaded) {
            return;
        }
        sLoaded = true;
        try {
            if (libLoader != null) {
                libLoader.loadLibrary("armscreen");
            } else {
                System.loadLibrary("armscreen");
            }
        } catch (Throwable e) {
            ARMLog.e(TAG, "load armscreen failed: %s", e.getMessage());
        }
    }
}
