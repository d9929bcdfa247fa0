/*
 * Static logging facade that sends each message either to a pluggable IARMLogPrinter, when one has
 * been set, or to android.util.Log. Every level has three overloads: a plain message, a message
 * with a Throwable, and a format string with varargs. Each overload passes its text through
 * buildMessage before output. The printer is shared static state, so setLogPrinter changes the
 * destination for every later call on any thread.
 */
package com.tencent.edu.arm.armhttpdnslib.log;

import android.annotation.SuppressLint;

public class ARMLog {

    public static boolean DEBUG = false;
    /**
     * When null, every call falls back to android.util.Log; the return value is whatever the
     * chosen printer returns.
     */
    private static IARMLogPrinter sLogPrinter = null;

    public static int d(String tag, String msg) {
        String message = buildMessage(msg);
        return sLogPrinter != null ? sLogPrinter.d(tag, message) : android.util.Log.d(tag, message);
    }

    /**
     * Emits one error line per stack frame under the tag "dumpStack", with only class and method
     * names; file and line numbers are dropped.
     */
    public static void dumpStack(Throwable e) {
        for (StackTraceElement elem : e.getStackTrace()) {
            String msg = elem.getClassName() + "." + elem.getMethodName() + "()";
            e("dumpStack", "-------" + msg);
        }
    }

    public static int e(String tag, String msg) {
        String message = buildMessage(msg);
        return sLogPrinter != null ? sLogPrinter.e(tag, message) : android.util.Log.e(tag, message);
    }

    /**
     * A bad pattern, for example "%d" given a String, makes String.format throw; the exception
     * message is then logged instead, so formatting never throws out of a log call. String.valueOf
     * turns a null message into "null".
     */
    private static String format(String format, Object[] args) {
        try {
            return String.format(format, args);
        } catch (Exception ex) {
            return String.valueOf(ex.getMessage());
        }
    }

    public static int i(String tag, String msg) {
        String message = buildMessage(msg);
        return sLogPrinter != null ? sLogPrinter.i(tag, message) : android.util.Log.i(tag, message);
    }

    public static void setLogPrinter(IARMLogPrinter logPrinter) {
        ARMLog.sLogPrinter = logPrinter;
    }

    public static int w(String tag, String msg) {
        String message = buildMessage(msg);
        return sLogPrinter != null ? sLogPrinter.w(tag, message) : android.util.Log.w(tag, message);
    }

    public static int d(String tag, String msg, Throwable e) {
        String message = buildMessage(msg);
        return sLogPrinter != null ? sLogPrinter.d(tag, message, e) : android.util.Log.d(tag, message, e);
    }

    public static int e(String tag, String msg, Throwable e) {
        String message = buildMessage(msg);
        return sLogPrinter != null ? sLogPrinter.e(tag, message, e) : android.util.Log.e(tag, message, e);
    }

    public static int i(String tag, String msg, Throwable e) {
        String message = buildMessage(msg);
        return sLogPrinter != null ? sLogPrinter.i(tag, message, e) : android.util.Log.i(tag, message, e);
    }

    public static int w(String tag, String msg, Throwable e) {
        String message = buildMessage(msg);
        return sLogPrinter != null ? sLogPrinter.w(tag, message, e) : android.util.Log.w(tag, message, e);
    }

    /**
     * A call with exactly a tag and a message binds to the two-argument overload, and a Throwable
     * third argument binds to the Throwable overload, so this varargs form is reached only with
     * other argument shapes.
     */
    public static int d(String tag, String format, Object... args) {
        String message = format(format, args);
        message =  buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.d(tag, message) : android.util.Log.d(tag, message);
    }

    public static int e(String tag, String format, Object... args) {
        String message = format(format, args);
        message =  buildMessage(message);

        return sLogPrinter != null ? sLogPrinter.e(tag, message) : android.util.Log.e(tag, message);
    }

    public static int i(String tag, String format, Object... args) {
        String message = format(format, args);
        message =  buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.i(tag, message) : android.util.Log.i(tag, message);
    }

    public static int w(String tag, String format, Object... args) {
        String message = format(format, args);
        message =  buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.w(tag, message) : android.util.Log.w(tag, message);
    }

    @SuppressLint("DefaultLocale")
    private static String buildMessage(String msg) {
        return msg;
    }
}
