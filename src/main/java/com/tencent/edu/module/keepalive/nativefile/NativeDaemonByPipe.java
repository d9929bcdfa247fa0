package com.tencent.edu.module.keepalive.nativefile;

import android.content.Context;

import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.module.keepalive.strategy.IDaemonStrategy;
import com.tencent.edu.utils.EduLog;

/**
 * Same callback routing as the file-lock variant, backed by the "native_daemon_pipelock" library
 * instead.
 */
public class NativeDaemonByPipe extends NativeDaemonBase {

    public static final String TAG = "voken_NativeDaemonByLock";
    public NativeDaemonByPipe(Context context) {
        super(context);
        // If the load fails, isLoadLibSucc is false and doDaemon throws UnsatisfiedLinkError.
        loadLibrary("native_daemon_pipelock");
    }

    /**
     * Parameter set differs from the file-lock doDaemon: there is no core file or lock timeout,
     * but there are read-size limits and a description string. Argument order must match the
     * native side.
     */
    public native void doDaemon(String filesDirPath,
                                String libPath,
                                String strategyName,
                                int watchedProcessDeadRetryCnt,
                                int daemonDeadRetryCnt,
                                int droidGuardInitFailRetryCount,
                                int maxWaitTime,
                                int waitCircleTimes,
                                int readBytesOnceLimit,
                                int maxBytesReadLimit,
                                String descriptionInfos);

    /**
     * 守护进程被杀
     * @param isDaemon
     * @param pid
     */
    public static void onWatchedProcessDead(int isDaemon, int pid){
        EduLog.w(TAG, "onWatchedProcessDead processType =" + isDaemon);
        KeepAliveManager.DaemonRecord record = KeepAliveManager.getInstance().getDaemonRecord();
        EduLog.w(TAG, "onWatchedProcessDead record =" + record);
        // With no daemon record, the event is only logged.
        if(record != null){
            IDaemonStrategy.Fetcher.fetchStrategy(record)
                    .onWatchedProcessDead(isDaemon, pid);
        }
    }

    /**
     * 进程杀掉自己
     * @param isDaemon
     * @param pid
     */
    public static void onDaemonProcessKillSelf(int isDaemon, int pid){
        EduLog.w(TAG, "onDaemonProcessKillSelf processType =" + isDaemon);
        KeepAliveManager.DaemonRecord record = KeepAliveManager.getInstance().getDaemonRecord();
        // Forwarded only when a daemon record exists.
        if(record != null){
            IDaemonStrategy.Fetcher.fetchStrategy(record)
                    .onDaemonProcessKillSelf(isDaemon, pid);
        }
    }

    /**
     * native daemon 再次尝试保活
     * @param isDaemon
     * @param pid
     */
    public static void onRetryDoNativeDaemonAgain(int isDaemon, int pid){
        EduLog.w(TAG, "onRetryDoNativeDaemonAgain processType =" + isDaemon);
        KeepAliveManager.DaemonRecord record = KeepAliveManager.getInstance().getDaemonRecord();
        if(record != null){
            IDaemonStrategy.Fetcher.fetchStrategy(record)
                    .onRetryDoNativeDaemonAgain(isDaemon, pid);
        }
    }

    /**
     * native daemon 日志回调
     * @param pid
     * @param infoMsg
     */
    public static void onLog(int pid, String infoMsg){
        KeepAliveManager.DaemonRecord record = KeepAliveManager.getInstance().getDaemonRecord();
        // Log lines without a record are dropped.
        if(record != null){
            IDaemonStrategy.Fetcher.fetchStrategy(record)
                    .onLog(pid, infoMsg);
        }
    }
}
