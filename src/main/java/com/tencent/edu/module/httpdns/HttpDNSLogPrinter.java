package com.tencent.edu.module.httpdns;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.arm.armhttpdnslib.log.IARMLogPrinter;

/**
 * Routes the HTTP DNS library's log lines to LogUtils. Every method returns 0.
 */
public class HttpDNSLogPrinter implements IARMLogPrinter {
    @Override
    public int d(String tag, String msg) {
        LogUtils.d(tag, msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        LogUtils.e(tag, msg);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        LogUtils.i(tag, msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        LogUtils.w(tag, msg);
        return 0;
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        LogUtils.d(tag, msg, tr);
        return 0;
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        LogUtils.e(tag, msg, tr);
        return 0;
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        LogUtils.i(tag, msg, tr);
        return 0;
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        LogUtils.w(tag, msg, tr);
        return 0;
    }
}
