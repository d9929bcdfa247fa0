package com.tencent.edu.module.keepalive.nativefile;

import android.content.Context;

import com.tencent.edu.utils.EduLog;

public class NativeDaemonBase {
    private static final String TAG = "voken_NateiveDaemonBase";
    // nativeDaemon files dir
    public static final String LIB_PATH = "/data/data/com.tencent.edutea/lib/";
    public static final String FILES_PATH = "/data/data/com.tencent.edutea/files/";
    public static final String SO_STR = ".so";
    protected Context mContext;
    /**
     * Static, so it is shared by every subclass. The most recent loadLibrary call decides what
     * isLoadLibSucc reports for all instances.
     */
    protected static boolean isLoadLibSucc = false;

    public NativeDaemonBase(Context context) {
        this.mContext = context;
    }

    /**
     * 是否load.so库成功
     *
     * @return 是否成功
     */
    public boolean isLoadLibSucc() {
        return isLoadLibSucc;
    }

    /**
     * Tries the normal library search first, then the file under LIB_PATH. For example,
     * "native_daemon_filelock" becomes LIB_PATH + "libnative_daemon_filelock.so". Errors from both
     * attempts are only printed. The result is true if either attempt loaded.
     */
    protected boolean loadLibrary(String libraryName) {
        isLoadLibSucc = false;
        try {
            System.loadLibrary(libraryName);
            isLoadLibSucc = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!isLoadLibSucc) {
            try {
                // fall back to the absolute path of the .so file
                System.load(LIB_PATH + "lib" + libraryName + SO_STR);
                isLoadLibSucc = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        EduLog.w(TAG, "loadLibrary " + libraryName + " isLoadLibSucc = " +  isLoadLibSucc);
        return isLoadLibSucc;
    }
}
