package com.tencent.edu.dlna.log;

import com.tencent.edu.arm.armscreenlib.log.IARMLogPrinter;
import com.tencent.edu.utils.EduLog;

/**
 * Adapts the screen-casting library's log interface to EduLog. Each method passes tag, message and
 * throwable straight through and always returns 0.
 */
public class DLNALogImpl implements IARMLogPrinter {
    @Override
    public int d(String s, String s2) {
        EduLog.d(s, s2);
        return 0;
    }

    @Override
    public int e(String s, String s2) {
        EduLog.e(s, s2);
        return 0;
    }

    @Override
    public int i(String s, String s2) {
        EduLog.i(s, s2);
        return 0;
    }

    @Override
    public int w(String s, String s2) {
        EduLog.w(s, s2);
        return 0;
    }

    @Override
    public int d(String s, String s2, Throwable throwable) {
        EduLog.d(s, s2, throwable);
        return 0;
    }

    @Override
    public int e(String s, String s2, Throwable throwable) {
        EduLog.e(s, s2, throwable);
        return 0;
    }

    @Override
    public int i(String s, String s2, Throwable throwable) {
        EduLog.i(s, s2, throwable);
        return 0;
    }

    @Override
    public int w(String s, String s2, Throwable throwable) {
        EduLog.w(s, s2, throwable);
        return 0;
    }
}
