/*
 * Routes tagged log messages at five severities to ARMXLogImpl and mirrors each to
 * FullLinkReportController.reportLog with a numeric level; assertCondition also calls Log.wtf and,
 * in debug setups, shows a toast. Separately, logTestStart and logTestStop copy the device logcat
 * main buffer into a temp file on the file thread. They share sFile, sFileos, sLog and the
 * volatile sStop flag, and stop is meant to follow a start that opened the stream.
 */
package com.tencent.edu.common.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edutea.R;
import com.tencent.edutea.fulllink.FullLinkReportController;
import com.tencent.edutea.xlog.ARMXLogImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 日志工具函数集合
 */
public class LogUtils {

    /**
     * Capture file for the current logcat session, named "edulog" plus a formatted timestamp.
     */
    private static File sFile;

    /**
     * Line the worker is currently writing; reset to empty after each flush, so logTestStop writes
     * at most one pending line.
     */
    private static String sLog = "";

    /**
     * Output stream written by the worker thread and closed by logTestStop.
     */
    private static FileOutputStream sFileos;

    /**
     * volatile so the worker on the file thread sees a stop request set from another thread.
     */
    private static volatile boolean sStop = false;

    /**
     * Logs at error level, reports with level 0 and calls Log.wtf; the toast appears only when
     * BuildDef.DEBUG is set or KernelConfig.DEBUG_STATUS equals 1002.
     */
    public static void assertCondition(boolean condition, String tag, String message) {
        if (!condition) {
            message = buildMessage(message);
            ARMXLogImpl.get().e(tag, message);
            FullLinkReportController.reportLog(tag, message, 0);
            Log.wtf(tag, message);
            if (BuildDef.DEBUG || KernelConfig.DEBUG_STATUS == 1002) {
                Tips.showShortToast("Assert failed![" + tag + "]: " + message);
            }
        }
    }

    /**
     * Level codes passed to reportLog throughout this class: e 0, w 1, i 2, d 3, v 4.
     */
    public static void d(String tag, String message) {
        message = buildMessage(message);
        ARMXLogImpl.get().d(tag, message);
        FullLinkReportController.reportLog(tag, message, 3);

    }

    public static void e(String tag, String message) {
        message = buildMessage(message);
        ARMXLogImpl.get().e(tag, message);
        FullLinkReportController.reportLog(tag, message, 0);
    }

    public static void i(String tag, String message) {
        message = buildMessage(message);
        ARMXLogImpl.get().i(tag, message);
        FullLinkReportController.reportLog(tag, message, 2);
    }

    @SuppressLint("SimpleDateFormat")
    public static void logTestStart() {
        // Capture runs only when both LOG_FLAG and DEBUG_STATUS are nonzero.
        if (KernelConfig.DebugConfig.LOG_FLAG == 0 || KernelConfig.DEBUG_STATUS == 0) {
            return;
        }
        String time = DateUtil.formatTime(System.currentTimeMillis(),
                MiscUtils.getString(R.string.time_format1));
        sFile = new File(FileUtils.getAppTempPath(), "edulog" + time);
        try {
            if (!sFile.exists()) {
                sFile.createNewFile();
            }
        } catch (IOException e) {
            Log.e("UtilsLog", "exception in createNewFile() method");
            return;
        }
        try {
            sFileos = new FileOutputStream(sFile);
        } catch (FileNotFoundException e) {
            Log.e("UtilsLog", "can't create FileOutputStream");
            return;
        }
        // Cleared before posting so that a stop from an earlier session does not end the new
        // worker at once.
        sStop = false;
        ThreadMgr.getInstance().getFileThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                Process proc = null;
                BufferedReader reader;
                try {
                    // "-b main" selects the main buffer and "-v long" prints each entry with a
                    // header line; output is copied line by line as it arrives.
                    proc = runtime.exec("logcat -b main -v long");
                    reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                    // sStop is checked only between lines, so a stop takes effect after readLine
                    // returns its next line; a null line means the logcat process ended.
                    while (!sStop) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        sLog = line + "\n";
                        // Each line is flushed at once so the file holds everything read so far.
                        sFileos.write(sLog.getBytes());
                        sFileos.flush();
                        sLog = "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit from the loop, including the IOException that follows
                    // logTestStop closing sFileos, so the logcat child process does not keep
                    // running.
                    if (proc != null) {
                        proc.destroy();
                    }
                }
            }
        });
        return;
    }

    /**
     * Sets sStop first so the worker leaves its loop, then writes any pending sLog and closes the
     * stream; if no stream was opened it only logs an error.
     */
    public static void logTestStop() {
        sStop = true;
        try {
            if (sFileos == null) {
                Log.e("UtilsLog", "can't create FileOutputStream");
                return;
            }
            sFileos.write(sLog.getBytes());
            sFileos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void v(String tag, String message) {
        message = buildMessage(message);
        ARMXLogImpl.get().v(tag, message);
        FullLinkReportController.reportLog(tag, message, 4);
    }

    public static void w(String tag, String message) {
        message = buildMessage(message);
        ARMXLogImpl.get().w(tag, message);
        FullLinkReportController.reportLog(tag, message, 1);
    }

    /**
     * 编译日志消息
     *
     * @return 返回编译出来的日志消息
     */
    private static String buildMessage(String msg) {
        // Returns msg unchanged, so each overload logs and reports exactly the text it was given.
        return msg;
    }

    /**
     * String.format runs before logging, so a bad format or mismatched arguments throw to the
     * caller.
     */
    public static void d(String tag, String format, Object... args) {
        String message = buildMessage(String.format(format, args));
        ARMXLogImpl.get().d(tag, message);
        FullLinkReportController.reportLog(tag, message, 3);
    }

    public static void e(String tag, String format, Object... args) {
        String message = buildMessage(String.format(format, args));
        ARMXLogImpl.get().e(tag, message);
        FullLinkReportController.reportLog(tag, message, 0);

    }

    public static void i(String tag, String format, Object... args) {
        String message = buildMessage(String.format(format, args));
        ARMXLogImpl.get().i(tag, message);
        FullLinkReportController.reportLog(tag, message, 2);
    }

    public static void v(String tag, String format, Object... args) {
        String message = buildMessage(String.format(format, args));
        ARMXLogImpl.get().v(tag, message);
        FullLinkReportController.reportLog(tag, message, 4);
    }

    public static void w(String tag, String format, Object... args) {
        String message = buildMessage(String.format(format, args));
        ARMXLogImpl.get().w(tag, message);
        FullLinkReportController.reportLog(tag, message, 1);
    }

    /**
     * Unlike the String overload, this one does not call FullLinkReportController.reportLog; it
     * writes only to ARMXLogImpl and Log.wtf.
     */
    public static void assertCondition(boolean condition, String tag, String format, Object... args) {
        if (!condition) {
            String message = buildMessage(String.format(format, args));
            ARMXLogImpl.get().e(tag, message);
            Log.wtf(tag, message);
            if (BuildDef.DEBUG || KernelConfig.DEBUG_STATUS == 1002) {
                Tips.showShortToast("Assert failed![" + tag + "]: " + message);
            }
        }
    }

    /**
     * 打印debug日志。
     *
     * @param tag 标签
     * @param msg 日志信息
     * @param tr  异常
     */
    public static void d(String tag, String msg, Throwable tr) {
        msg = buildMessage(msg);
        ARMXLogImpl.get().d(tag, msg, tr);
        FullLinkReportController.reportLog(tag, msg, 3);

    }

    /**
     * 打印error日志。
     *
     * @param tag 标签
     * @param msg 日志信息
     * @param tr  异常
     */
    public static void e(String tag, String msg, Throwable tr) {
        msg = buildMessage(msg);
        ARMXLogImpl.get().e(tag, msg, tr);
        FullLinkReportController.reportLog(tag, msg, 0);
    }

    /**
     * 打印info日志。
     *
     * @param tag 标签
     * @param msg 日志信息
     * @param tr  异常
     */
    public static void i(String tag, String msg, Throwable tr) {
        msg = buildMessage(msg);
        ARMXLogImpl.get().i(tag, msg, tr);
        FullLinkReportController.reportLog(tag, msg, 2);
    }

    /**
     * 打印verbose日志。
     *
     * @param tag 标签
     * @param msg 日志信息
     * @param tr  异常
     */
    public static void v(String tag, String msg, Throwable tr) {
        msg = buildMessage(msg);
        ARMXLogImpl.get().v(tag, msg, tr);
        FullLinkReportController.reportLog(tag, msg, 4);
    }

    /**
     * 打印warn警告日志。
     *
     * @param tag 标签
     * @param msg 日志信息
     * @param tr  异常
     */
    public static void w(String tag, String msg, Throwable tr) {
        ARMXLogImpl.get().w(tag, msg, tr);
        FullLinkReportController.reportLog(tag, msg, 1);
    }
}
