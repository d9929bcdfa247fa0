package com.tencent.edu.kernel.performancemonitor.loopermonitor;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import java.lang.ref.WeakReference;

/**
 * Set as a looper's message printer: times each message between the looper's ">>>>> Dispatching"
 * and "<<<<< Finished" lines and reports to the callback any that took longer than mMaxTime ms.
 */
class LooperPrinter implements Printer {
    private static final int DEFAULT_MAX_TIME = 1000;

    int mMaxTime = DEFAULT_MAX_TIME;

    private LoopMonitorMgr.IPrinterCallBack mCallBack;
    private final WeakReference<Looper> mLooperRef;
    private long mStartTime = -1;

    LooperPrinter(LoopMonitorMgr.IPrinterCallBack callBack, WeakReference<Looper> looperRef) {
        mCallBack = callBack;
        mLooperRef = looperRef;
    }

    @Override
    public void println(String x) {
        if (x == null) {
            return;
        }
        if (x.startsWith(">>>>> Dispatching")) {
            mStartTime = SystemClock.uptimeMillis();
        } else if (x.startsWith("<<<<< Finished") && mStartTime >= 0) {
            long used = SystemClock.uptimeMillis() - mStartTime;
            mStartTime = -1;
            LoopMonitorMgr.IPrinterCallBack callBack = mCallBack;
            Looper looper = mLooperRef.get();
            if (used > mMaxTime && callBack != null && looper != null) {
                callBack.notifyLooperTimeout(looper, used, mMaxTime);
            }
        }
    }

    /**
     * Stops reporting and takes this printer off its looper.
     */
    void uinit() {
        mCallBack = null;
        Looper looper = mLooperRef.get();
        if (looper != null) {
            looper.setMessageLogging(null);
        }
    }
}
