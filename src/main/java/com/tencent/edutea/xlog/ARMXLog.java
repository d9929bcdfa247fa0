/*
 * Sets up the Mars xlog native appender so later Log calls are written to files under
 * LogMgr.APP_ARMXLOG_PATH, and finds the file for a given day. init must run before
 * getLogFilePath, since init is the only place XLOG_PATH is assigned.
 */
package com.tencent.edutea.xlog;

import android.content.Context;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 开启ARMXLog
 *
 */
public class ARMXLog {
    private static final String TAG = "ARMXLog";
    private static final String LOG_PREFIX = "ARMXLog";
    private static String XLOG_PATH;

    public static void init(Context context) {
        // 加载 xlog 的 native 库
        System.loadLibrary("marsxlog");

        XLOG_PATH = LogMgr.APP_ARMXLOG_PATH;
        // xlog 缓存目录
        String mmapPath = context.getFilesDir() + "/xlog";

        Xlog.setConsoleLogOpen(true);
        Xlog.setConsoleLogOpen(false);

        // 参数: 日志级别，日志模式，缓存目录，log存放目录，文件名前缀，缓存天数，公钥
        Xlog.appenderOpen(0, 0, mmapPath, XLOG_PATH, LOG_PREFIX, 0, "");
        // Installing Xlog as the Log implementation routes later com.tencent.mars.xlog.Log calls
        // into the appender opened above.
        Log.setLogImp(new Xlog());

        LogUtils.i(TAG, "xlogPath:%s, cachePath:%s", XLOG_PATH, mmapPath);
    }

    /**
     * Log文件名是 ARMXLog_yyyyMMdd.xlog， 这里提供一个通过Date 来获取当天文件路径, 文件不存在时返回null
     */
    public static String getLogFilePath(Date date) {
        // Builds XLOG_PATH, a slash, ARMXLog_, the eight-digit year-month-day of date and .xlog,
        // and returns that path only if the file exists; before init the path begins with null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateString = sdf.format(date);
        String logPath = String.format("%s/%s_%s.xlog", XLOG_PATH, LOG_PREFIX, dateString);
        boolean isExist = new File(logPath).exists();
        LogUtils.i(TAG, "date:%s, logPath:%s, exist:%s", dateString, logPath, isExist);

        if (isExist) {
            return logPath;
        }
        return null;
    }
}
