// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.opengl.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * GL helpers of the AV SDK.
 */
public class Utils {
    /**
     * The OpenGL ES major version the device reports (2 when it reports none).
     */
    public static int getGLVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int version = am == null ? 0 : am.getDeviceConfigurationInfo().reqGlEsVersion;
        return version == 0 ? 2 : (version >> 16);
    }
}
