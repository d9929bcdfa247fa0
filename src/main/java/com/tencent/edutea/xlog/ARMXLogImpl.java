/*
 * Moves xlog writes onto a dedicated HandlerThread: each log method posts a task and returns 0 at
 * once. The task writes through com.tencent.mars.xlog.Log and then calls writeDisk, which flushes
 * the appender on every thousandth entry. All tasks run on one looper, so entries keep their
 * posting order. Moving the app to the background also queues a flush and submits a report. The
 * thread and handler are static but set up in the constructor, so logging needs an instance to
 * have been constructed first.
 */
package com.tencent.edutea.xlog;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.kernel.report.Report;
import com.tencent.mars.xlog.Log;

/**
 * xlog 包装类, 在独立线程中写日志
 *
 */
public class ARMXLogImpl extends AppMgrBase{

    /**
     * Static yet assigned in the constructor, so each new instance replaces the thread and handler
     * that all callers use.
     */
    private static HandlerThread sHandlerThread;
    private static Handler sHandler;

    /**
     * In the shown calls it is only changed inside tasks on the handler thread, so the increments
     * happen one at a time.
     */
    private static int sLogCount = 0;

    public static ARMXLogImpl get(){
        // Returns the instance held by the app core rather than constructing one here.
        return AppMgrBase.getAppCore().getAppMgr(ARMXLogImpl.class);
    }

    public ARMXLogImpl(){
        sHandlerThread = new HandlerThread("ARMXLog");
        sHandlerThread.start();
        sHandler = new Handler(sHandlerThread.getLooper());

        // Field initializers run before the constructor body, so mBackGroundEventObserver is
        // already set when it is registered here.
        EventMgr.getInstance().addEventObserver("ev_InBackground",  mBackGroundEventObserver);
    }

    // 切到后台时刷写日志
    private EventObserver mBackGroundEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            // The report is submitted on the event thread, while the flush is only queued and runs
            // later on the log thread.
            Report.customDataBulider().addParam("type", "xlog").submit("xlog_flush");
            ARMXLogImpl.this.flushLog();
        }
    };

    /**
     * The caller gets 0 at once and never learns whether the write happened.
     */
    public int d(final String TAG, final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, msg);
                writeDisk();
            }
        });
        return 0;
    }

    public int e(final String TAG, final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, msg);
                writeDisk();
            }
        });
        return 0;
    }

    public void flushLog() {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs after every entry queued earlier, so those entries are part of the flush.
                Log.appenderFlush(true);
            }
        });
    }

    public int i(final String TAG, final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, msg);
                writeDisk();
            }
        });
        return 0;
    }

    public int v(final String TAG, final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, msg);
                writeDisk();
            }
        });
        return 0;
    }

    public int w(final String TAG, final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, msg);
                writeDisk();
            }
        });
        return 0;
    }

    // 每写1000条日志刷写一次
    public void writeDisk() {
        // Example: the 1000th, 2000th and later multiples each trigger a flush; entries after the
        // last multiple stay buffered until the next one or a background flush.
        ++sLogCount;
        if (sLogCount % 1000 == 0) {
            Log.appenderFlush(true);
        }
    }

    public int d(final String TAG, final String msg, final Throwable tr) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // The stack trace is formatted on the log thread and appended after two spaces;
                // android.util.Log gives an empty string for a null tr.
                String note = android.util.Log.getStackTraceString(tr);
                Log.d(TAG, msg + "  " + note);
                writeDisk();
            }
        });
        return 0;
    }

    public int e(final String TAG, final String msg, final Throwable tr) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                String note = android.util.Log.getStackTraceString(tr);
                Log.e(TAG, msg + "  " + note);
                writeDisk();
            }
        });
        return 0;
    }

    public int i(final String TAG, final String msg, final Throwable tr) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                String note = android.util.Log.getStackTraceString(tr);
                Log.i(TAG, msg + "  " + note);
                writeDisk();
            }
        });
        return 0;
    }

    public int v(final String TAG, final String msg, final Throwable tr) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                String note = android.util.Log.getStackTraceString(tr);
                Log.v(TAG, msg + "  " + note);
                writeDisk();
            }
        });
        return 0;
    }

    public int w(final String TAG, final String msg, final Throwable tr) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                String note = android.util.Log.getStackTraceString(tr);
                Log.w(TAG, msg + "  " + note);
                writeDisk();
            }
        });
        return 0;
    }

    /**
     * Nothing is released here, so the log thread keeps running.
     */
    @Override
    protected void onTerminate() {

    }

}
