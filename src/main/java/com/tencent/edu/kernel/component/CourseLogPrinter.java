/*
 * Logs each message through LogUtils and then sends the same tag and message to
 * ReportDcLogController with a level code: 3 for d, 2 for i, 1 for w and 0 for e. Every method
 * returns 0 whatever happens during logging or reporting.
 */
package com.tencent.edu.kernel.component;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.utils.ILogPrinter;

/**
 * 进行普通日志输出并进行dc日志上报
 */
@Deprecated
public class CourseLogPrinter implements ILogPrinter {

    @Override
    public int d(String tag, String msg) {
        LogUtils.d(tag, msg);
        // Local output comes first, then the report with the same tag and message.
        ReportDcLogController.reportLog(tag, msg, 3);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        LogUtils.e(tag, msg);
        ReportDcLogController.reportLog(tag, msg, 0);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        LogUtils.i(tag, msg);
        ReportDcLogController.reportLog(tag, msg, 2);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        LogUtils.w(tag, msg);
        ReportDcLogController.reportLog(tag, msg, 1);
        return 0;
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        LogUtils.d(tag, msg, tr);
        // tr goes only to LogUtils; the reported entry carries the tag and message alone.
        ReportDcLogController.reportLog(tag, msg, 3);
        return 0;
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        LogUtils.e(tag, msg, tr);
        ReportDcLogController.reportLog(tag, msg, 0);
        return 0;
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        LogUtils.i(tag, msg, tr);
        ReportDcLogController.reportLog(tag, msg, 2);
        return 0;
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        LogUtils.w(tag, msg, tr);
        ReportDcLogController.reportLog(tag, msg, 1);
        return 0;
    }
}
