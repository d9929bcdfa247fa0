package com.tencent.edu.utils;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * The app's log front end: each line goes to the printer set by setLogPrinter, or to
 * android.util.Log while none is set.
 */
public class EduLog {
    public static boolean DEBUG;

    /**
     * Printer set by setLogPrinter. While it is null, every call falls through to
     * android.util.Log.
     */
    private static ILogPrinter sLogPrinter = null;

    public static int d(String tag, String msg) {
        // Read the field once so the null check and the call use the same printer, even if
        // setLogPrinter runs on another thread in between.
        ILogPrinter printer = sLogPrinter;
        String message = buildMessage(msg);
        return printer != null ? printer.d(tag, message) : Log.d(tag, message);
    }

    /**
     * Writes one error line per stack frame under the tag "dumpStack", with class and method only,
     * e.g. "-------java.lang.Thread.run()". File names and line numbers are left out. A null e
     * throws NullPointerException.
     */
    public static void dumpStack(Throwable e) {
        StackTraceElement[] stacks = e.getStackTrace();
        for (StackTraceElement stack : stacks) {
            String name = stack.getClassName() + "." + stack.getMethodName() + "()";
            e("dumpStack", "-------" + name);
        }
    }

    public static int e(String tag, String msg) {
        ILogPrinter printer = sLogPrinter;
        String message = buildMessage(msg);
        return printer != null ? printer.e(tag, message) : Log.e(tag, message);
    }

    /**
     * Any exception from String.format, such as "%d" given a String, is caught and its message is
     * logged in place of the text, so a bad format never throws to the caller. String.valueOf
     * turns a null message into "null".
     */
    private static String format(String fmt, Object[] args) {
        String msg;
        try {
            msg = String.format(fmt, args);
        } catch (Exception e) {
            msg = String.valueOf(e.getMessage());
        }
        return msg;
    }

    public static int i(String tag, String msg) {
        ILogPrinter printer = sLogPrinter;
        String message = buildMessage(msg);
        return printer != null ? printer.i(tag, message) : Log.i(tag, message);
    }

    /**
     * Passing null restores the android.util.Log fallback.
     */
    public static void setLogPrinter(ILogPrinter printer) {
        sLogPrinter = printer;
    }

    public static int w(String tag, String msg) {
        ILogPrinter printer = sLogPrinter;
        String message = buildMessage(msg);
        return printer != null ? printer.w(tag, message) : Log.w(tag, message);
    }

    public static int d(String tag, String msg, Throwable tr) {
        ILogPrinter printer = sLogPrinter;
        String message = buildMessage(msg);
        return printer != null ? printer.d(tag, message, tr) : Log.d(tag, message, tr);
    }

    public static int e(String tag, String msg, Throwable tr) {
        ILogPrinter printer = sLogPrinter;
        String message = buildMessage(msg);
        return printer != null ? printer.e(tag, message, tr) : Log.e(tag, message, tr);
    }

    public static int i(String tag, String msg, Throwable tr) {
        ILogPrinter printer = sLogPrinter;
        String message = buildMessage(msg);
        return printer != null ? printer.i(tag, message, tr) : Log.i(tag, message, tr);
    }

    public static int w(String tag, String msg, Throwable tr) {
        ILogPrinter printer = sLogPrinter;
        String message = buildMessage(msg);
        return printer != null ? printer.w(tag, message, tr) : Log.w(tag, message, tr);
    }

    /**
     * A third argument that is a Throwable selects d(tag, msg, tr) instead, so it is not
     * formatted. Formatting runs on every call, before the printer is chosen.
     */
    public static int d(String tag, String format, Object... args) {
        String msg = format(format, args);
        ILogPrinter printer = sLogPrinter;
        String message = buildMessage(msg);
        return printer != null ? printer.d(tag, message) : Log.d(tag, message);
    }

    public static int e(String tag, String format, Object... args) {
        String msg = format(format, args);
        ILogPrinter printer = sLogPrinter;
        String message = buildMessage(msg);
        return printer != null ? printer.e(tag, message) : Log.e(tag, message);
    }

    public static int i(String tag, String format, Object... args) {
        String msg = format(format, args);
        ILogPrinter printer = sLogPrinter;
        String message = buildMessage(msg);
        return printer != null ? printer.i(tag, message) : Log.i(tag, message);
    }

    public static int w(String tag, String format, Object... args) {
        String msg = format(format, args);
        ILogPrinter printer = sLogPrinter;
        String message = buildMessage(msg);
        return printer != null ? printer.w(tag, message) : Log.w(tag, message);
    }

    /**
     * Every public method sends its text through here, so a change here affects all output from
     * this class.
     */
    @SuppressLint("DefaultLocale")
    private static String buildMessage(String msg) {
        return msg;
    }
}
