// Stand-in for the KingCard SDK's logger (kcsdkint.KcLog): android.util.Log when enabled, and the host's
// ILogPrint if one is set.
package kcsdkint;

import android.util.Log;

import dualsim.common.ILogPrint;

public class KcLog {
    private static volatile boolean sEnabled;
    private static volatile ILogPrint sLogPrint;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    static void setLogPrint(ILogPrint logPrint) {
        sLogPrint = logPrint;
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, msg);
        }
        print(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        print(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
        print(tag, msg + ": " + tr);
    }

    /** Logs the stack of the caller (used in catch blocks). */
    public static void trace() {
        if (sEnabled) {
            Log.w("KcSdk", "trace", new Throwable());
        }
    }

    private static void print(String tag, String msg) {
        ILogPrint logPrint = sLogPrint;
        if (logPrint != null) {
            logPrint.print(tag + ": " + msg);
        }
    }
}
