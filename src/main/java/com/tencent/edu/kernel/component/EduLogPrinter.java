/*
 * Passes each ILogPrinter call straight to the matching LogUtils method with its tag, message and
 * throwable, and always returns 0. Unlike CourseLogPrinter, it sends nothing to
 * ReportDcLogController.
 */
package com.tencent.edu.kernel.component;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.utils.ILogPrinter;

class EduLogPrinter implements ILogPrinter {
    /**
     * The returned 0 is fixed and does not reflect whether LogUtils wrote anything.
     */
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
