/*
 * Adapts the screen-casting library's log printer interface to the app's EduLog, so library
 * messages reach the same log output as the rest of the app. Each of the eight methods passes the
 * tag, the message and any throwable to the EduLog call of the same level. It then returns 0
 * whatever EduLog did.
 */
package com.tencent.edu.dlna.log;

import com.tencent.edu.arm.armscreenlib.log.IARMLogPrinter;
import com.tencent.edu.utils.EduLog;

public class DLNALogImpl implements IARMLogPrinter {
    @Override
    public int d(String tag, String msg) {
        EduLog.d(tag, msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        EduLog.e(tag, msg);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        EduLog.i(tag, msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        EduLog.w(tag, msg);
        return 0;
    }

    @Override
    public int d(String tag, String msg, Throwable throwable) {
        EduLog.d(tag, msg, throwable);
        return 0;
    }

    @Override
    public int e(String tag, String msg, Throwable throwable) {
        EduLog.e(tag, msg, throwable);
        return 0;
    }

    @Override
    public int i(String tag, String msg, Throwable throwable) {
        EduLog.i(tag, msg, throwable);
        return 0;
    }

    @Override
    public int w(String tag, String msg, Throwable throwable) {
        EduLog.w(tag, msg, throwable);
        return 0;
    }
}
