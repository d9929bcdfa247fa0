/*
 * Starts and stops Android method tracing and writes trace files into an "analyze" folder under
 * the app's temporary storage path. The one-argument start and stopMethodTracing act only when
 * KernelConfig.DebugConfig.TRACEVIEW_FLAG is 1. A start that throws makes later stops return
 * early.
 */
package com.tencent.edu.common.utils;

import android.os.Debug;

import com.tencent.edu.kernel.KernelConfig;

import java.io.File;

public class TraceViewUtils {
    private static final String TAG = "TraceViewUtils";
    /**
     * Set to false when starting a trace throws. Nothing in this class sets it back, so
     * stopMethodTracing does nothing for the rest of the process.
     */
    private static boolean sIsTracePemisson = true;

    private static String getStorePath(String filname) {
        String outPath = FileUtils.getAppSDCardTempPath() + "/analyze";
        String path = outPath + "/" + filname;
        File fileOut = new File(outPath);
        if (!fileOut.exists()) {
            fileOut.mkdirs();
        }
        return path;
    }

    public static void startMethodTracing(String filname, boolean isTarget) {
        if (isTarget) {
            try {
                Debug.startMethodTracing(getStorePath(filname));
            } catch (Exception e) {
                sIsTracePemisson = false;
                LogUtils.e(TAG, "has no trace pemission");
            }
        }


    }

    public static void startMethodTracing(String filname) {

        boolean isTarget = false;
        if (KernelConfig.DebugConfig.TRACEVIEW_FLAG == 1) {
            isTarget = true;
        }

        startMethodTracing(filname, isTarget);


    }

    public static void stopMethodTracing() {


        if (KernelConfig.DebugConfig.TRACEVIEW_FLAG == 1) {
            if (!sIsTracePemisson) { // 没有相应权限
                return;
            }

            stopTracing();
        }


    }

    /**
     * Calls Debug.stopMethodTracing with no flag or permission check.
     */
    public static void stopTracing() {
        Debug.stopMethodTracing();
    }


}
