// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player.log;

import android.util.Log;

/**
 * The SDK's log: a format string and its arguments, written to the printer the app set, or to
 * the Android log when it set none.
 */
public class ARMLog {
    private static volatile IARMLogPrinter sPrinter;

    public static void setLogPrinter(IARMLogPrinter printer) {
        sPrinter = printer;
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void d(String tag, String msg, Object... args) {
        IARMLogPrinter printer = sPrinter;
        if (printer != null) {
            printer.d(tag, format(msg, args));
        } else {
            Log.d(tag, format(msg, args));
        }
    }

    public static void i(String tag, String msg, Object... args) {
        IARMLogPrinter printer = sPrinter;
        if (printer != null) {
            printer.i(tag, format(msg, args));
        } else {
            Log.i(tag, format(msg, args));
        }
    }

    public static void w(String tag, String msg, Object... args) {
        IARMLogPrinter printer = sPrinter;
        if (printer != null) {
            printer.w(tag, format(msg, args));
        } else {
            Log.w(tag, format(msg, args));
        }
    }

    public static void e(String tag, String msg, Object... args) {
        IARMLogPrinter printer = sPrinter;
        if (printer != null) {
            printer.e(tag, format(msg, args));
        } else {
            Log.e(tag, format(msg, args));
        }
    }
}
