package com.tencent.edu.eduvodsdk.download.arm;

import com.tencent.edu.arm.player.log.IARMLogPrinter;
import com.tencent.edu.utils.EduLog;

/**
 * Sends the player library's log to EduLog; always returns 0.
 */
public class EduARMLogPrinter implements IARMLogPrinter {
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
}
