package com.tencent.edu.module.keepalive.strategy;

import android.content.Context;

import com.tencent.edu.module.keepalive.common.DaemonConfigs;
import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;

/**
 * 守护策略：两个保活进程（:service 与 :daemon）互相看护，一方死掉时由另一方拉起。
 * isDaemon 为回调所在进程的 {@link KeepAliveConst.ProcessId}
 */
public interface IDaemonStrategy {

    /** :service 进程起来后调用，开始看护 :daemon 进程 */
    void onAliveProcessCreate(Context context, DaemonConfigs configs);

    /** :daemon 进程起来后调用，开始看护 :service 进程 */
    void onDaemonProcessCreate(Context context, DaemonConfigs configs);

    void onWatchedProcessDead(int isDaemon, int pid);

    void onDaemonProcessKillSelf(int isDaemon, int pid);

    void onRetryDoNativeDaemonAgain(int isDaemon, int pid);

    void onLog(int pid, String infoMsg);

    class Fetcher {
        private static IDaemonStrategy sPipeStrategy;
        private static IDaemonStrategy sFileLockStrategy;

        /**
         * 按拉活记录里最近一次的策略取实现：FILELOCK 用文件锁，其余用管道
         */
        public static synchronized IDaemonStrategy fetchStrategy(KeepAliveManager.DaemonRecord record) {
            if (record != null && record.lastWakeStrategy == KeepAliveConst.StrategyType.FILELOCK) {
                if (sFileLockStrategy == null) {
                    sFileLockStrategy = new NativeDaemonStrategy(KeepAliveConst.StrategyType.FILELOCK);
                }
                return sFileLockStrategy;
            }
            if (sPipeStrategy == null) {
                sPipeStrategy = new NativeDaemonStrategy(KeepAliveConst.StrategyType.PIPE);
            }
            return sPipeStrategy;
        }
    }
}
