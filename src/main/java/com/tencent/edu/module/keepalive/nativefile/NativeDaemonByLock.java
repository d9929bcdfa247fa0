package com.tencent.edu.module.keepalive.nativefile;

import android.content.Context;

import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.module.keepalive.strategy.IDaemonStrategy;
import com.tencent.edu.utils.EduLog;

/**
 * The static callbacks look up the current daemon record and forward the event to the strategy
 * fetched for it. With no record, the event is dropped.
 */
public class NativeDaemonByLock extends NativeDaemonBase {

    public static final String TAG = "voken_NativeDaemonByLock";
    public NativeDaemonByLock(Context context) {
        super(context);
        // The load happens in the constructor. If it fails, isLoadLibSucc stays false, and calling
        // doDaemon would throw UnsatisfiedLinkError.
        loadLibrary("native_daemon_filelock");
    }

    /**
     * Implemented by the library loaded in the constructor. Arguments are passed by position, so
     * their order and types must match the native side.
     */
    public native void doDaemon(String filesDirPath,
                                String libPath,
                                String strategyName,
                                String coreFileName,
                                int watchedProcessDeadRetryCnt,
                                int daemonDeadRetryCnt,
                                int maxWaitTime,
                                int waitCircleTimes,
                                int doDaemonTimeInterval,
                                int fileLockTimeoutTime,
                                int grantRootFileLock,
                                int alwaysDoDaemonInterval,
                                String alwaysDoDaemonFile);

    /**
     * 守护进程被杀
     * @param isDaemon
     * @param pid
     */
    public static void onWatchedProcessDead(int isDaemon, int pid){
        EduLog.w(TAG, "onWatchedProcessDead processType =" + isDaemon);
        KeepAliveManager.DaemonRecord record = KeepAliveManager.getInstance().getDaemonRecord();
        EduLog.w(TAG, "onWatchedProcessDead record =" + record);
        // A null record means no daemon is registered, and the event is only logged.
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
        // The kill-self event is forwarded only when a daemon record exists.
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
        // Log lines from the native side are forwarded to the strategy. Without a record they are
        // discarded.
        if(record != null){
            IDaemonStrategy.Fetcher.fetchStrategy(record)
                    .onLog(pid, infoMsg);
        }
    }
}
