/*
 * Loads the player's native libraries at most once per process, under a class-wide lock, using
 * either a caller-supplied loader or a built-in one that calls System.loadLibrary. The built-in
 * loader catches failures, clears a success flag and passes the stack trace to a registered
 * listener, so the listener must be set before loading to hear of errors.
 */
package com.tencent.edu.arm.player;

import android.util.Log;

import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.arm.player.misc.HttpsBlacklist;

/**
 * 所有so请尽量在本类进行load，避免多个加载顺序混乱或者重复load某个so
 */
public class ARMLibLoaderMgr {
    private static final String TAG = "ARMLibLoaderMgr";
    /**
     * Volatile so loadSo can read it without taking the lock.
     */
    private static volatile boolean sIsLibLoaded = false;
    /**
     * Starts true, and only the built-in loader clears it.
     */
    private static boolean sLoadLibSuccess = true;
    private static IOnLoadLibError sOnLoadLibError;


    public static void loadLibrariesOnce(ARMLibLoader libLoader) {
        ARMLog.i(TAG, "ARMPLAYER_AAR_VERSION:%s", "5.4.600.6-cache-brand-model");
        synchronized (ARMLibLoaderMgr.class) {
            if (!sIsLibLoaded) {
                if (null == libLoader) {
                    // A null loader falls back to the built-in one.
                    libLoader = sLocalLibLoader;
                }
                libLoader.loadLibrary("marsxlog");
                libLoader.loadLibrary("crypto.1.1");
                libLoader.loadLibrary("ssl.1.1");
                libLoader.loadLibrary("curl");
                libLoader.loadLibrary("armffmpeg");
                libLoader.loadLibrary("armplayer");
                // Set even after a caught failure, so later calls never retry.
                sIsLibLoaded = true;
            }
        }
        ARMLog.i(TAG, "ARMPLAYER_AAR_VERSION:%s loadLibSuccess:%s name:%s", "5.4.600.6-cache-brand-model",sLoadLibSuccess, HttpsBlacklist.getMachineName());
    }

    public static boolean loadSo() {
        return sIsLibLoaded;
    }

    public static boolean loadSoSuccess() {
        return sLoadLibSuccess;
    }

    public static void setLoadSoException(IOnLoadLibError listener) {
        sOnLoadLibError = listener;
    }


    private static final ARMLibLoader sLocalLibLoader = new ARMLibLoader() {
        @Override
        public void loadLibrary(String path) throws UnsatisfiedLinkError, SecurityException {
            try {
                System.loadLibrary(path);
            }
            catch (Throwable throwable) {
                // Throwable is swallowed, so the remaining libraries still get loaded.
                sLoadLibSuccess = false;
                String stackTraceString = Log.getStackTraceString(throwable);
                ARMLog.e(TAG, stackTraceString);
                if (sOnLoadLibError != null) {
                    sOnLoadLibError.loadSoError(stackTraceString);
                }
            }
        }
    };

    public interface IOnLoadLibError {
        void loadSoError(String error);
    }
}
