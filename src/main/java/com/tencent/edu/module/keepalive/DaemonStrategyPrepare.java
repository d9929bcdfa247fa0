/*
 * After the app process is woken, this prepares its keep-alive strategies. doInit kills the daemon
 * process, fetches push at once, and starts a repeating push fetch on a shared handler. It then
 * posts work to that handler that does one of two things. If the wake process is open, it starts
 * account-sync and scheduler wakeups, records the wake source and starts DaemonClient if recording
 * succeeded. Otherwise it stops both wakers. isDaemonRecordFileOK is the shared state:
 * updateDaemonRecord writes it and the posted runnable reads it straight after.
 */
package com.tencent.edu.module.keepalive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveConst.WakeFrom;
import com.tencent.edu.module.keepalive.common.KeepAliveConst.WakeFromFlag;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.module.keepalive.common.KeepAliveSettings;
import com.tencent.edu.module.keepalive.strategy.AccountSyncWakeManager;
import com.tencent.edu.module.keepalive.strategy.SchedulerWakeManager;
import com.tencent.edu.module.keepalive.util.HandlerUtils;
import com.tencent.edu.module.keepalive.util.KeepAliveUtils;
import com.tencent.edu.utils.EduLog;

/**
 * 拉活后的策略准备
 */
public class DaemonStrategyPrepare {
    private static final String TAG = "voken_DaemonPrepare";
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static DaemonStrategyPrepare sInstance;
    public static volatile boolean isFirst = true;
    /**
     * Captured once, when the class is first initialized in this process, not when getInstance
     * runs.
     */
    public static long initTime = System.currentTimeMillis();
    /**
     * Result of the latest updateDaemonRecord call; it stays false until the first recording, so
     * DaemonClient is not started before that.
     */
    public boolean isDaemonRecordFileOK = false;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DaemonStrategyPrepare getInstance() {
        if (null == sInstance) {
            sInstance = new DaemonStrategyPrepare();
        }
        return sInstance;
    }

    /**
     * 记录守护进程数据
     *
     * @param wakeType
     */
    private void updateDaemonRecord(WakeFrom wakeType, Intent intent) {
        // Maps the wake source and daemon state to the source and flag handed to KeepAliveManager,
        // and stores whether that update succeeded.
        EduLog.w(TAG, "updateDaemonRecord wakeFrom = " + wakeType);
        if (wakeType == WakeFrom.FROM_ALIVE_SERVICE) {
            if (intent != null) {
                String action = intent.getAction();
                EduLog.w(TAG, "updateDaemonRecord action = " + action);
                // A service start carrying ALIVE_SERVICE_ACTION, which KeepAliveTaskMgr.keepAlive
                // sets, is recorded as an application wake: UNKOWN for a valid daemon, LIMIT for
                // an invalid one. Any other action is kept as a successful service wake.
                if (!TextUtils.isEmpty(action) && action.equals(KeepAliveConst.ALIVE_SERVICE_ACTION)) {
                    if (!KeepAliveUtils.isDaemonProcessInvalid()) {// 非无效进程，更新记录
                        isDaemonRecordFileOK = KeepAliveManager.getInstance().updateDaemonRecord(WakeFrom.FROM_MAIN_APPLICATION, WakeFromFlag.UNKOWN);
                    } else {
                        isDaemonRecordFileOK = KeepAliveManager.getInstance().updateDaemonRecord(WakeFrom.FROM_MAIN_APPLICATION, WakeFromFlag.LIMIT);
                    }
                } else {
                    isDaemonRecordFileOK = KeepAliveManager.getInstance().updateDaemonRecord(wakeType, WakeFromFlag.SUCC);
                }
            } else {
                // A null intent is recorded as a system wake: FAIL while the daemon process is
                // valid, LIMIT when it is invalid.
                if (!KeepAliveUtils.isDaemonProcessInvalid()) {// 非无效进程，更新记录
                    isDaemonRecordFileOK = KeepAliveManager.getInstance().updateDaemonRecord(WakeFrom.FROM_MAIN_SYSTEM, WakeFromFlag.FAIL);
                } else {
                    isDaemonRecordFileOK = KeepAliveManager.getInstance().updateDaemonRecord(WakeFrom.FROM_MAIN_SYSTEM, WakeFromFlag.LIMIT);
                }
            }
        } else if (wakeType == WakeFrom.FROM_ALIVE_SCHEDULERJOB || wakeType == WakeFrom.FROM_ALIVE_SYNCACCOUNT) {
            // Scheduler-job and account-sync wakes default to FAIL and are downgraded to LIMIT
            // only when the daemon process is invalid.
            WakeFromFlag flag = WakeFromFlag.FAIL;
            if (KeepAliveUtils.isDaemonProcessInvalid()) {
                flag = WakeFromFlag.LIMIT;
            }
            isDaemonRecordFileOK = KeepAliveManager.getInstance().updateDaemonRecord(wakeType, flag);
        } else {
            // Every other source, for example FROM_ALIVE_RECEIVER or FROM_ALIVE_PROVIDER, is
            // recorded as SUCC under its own name.
            isDaemonRecordFileOK = KeepAliveManager.getInstance().updateDaemonRecord(wakeType, WakeFromFlag.SUCC);
        }
    }

    /**
     * 结束守护进程
     *
     * @param context
     */
    private void killDaemonProcess(Context context) {
        // Only a positive id is killed, so a result of 0 or below leaves every process running.
        int pid = KeepAliveUtils.getDaemonProcessId(context);
        //kill进程
        if (pid > 0) {
            android.os.Process.killProcess(pid);
        }
    }

    /**
     * Self-rescheduling push fetch. Each doInit posts it again, so run first removes any other
     * queued copies; this collapses duplicate chains into one before reposting itself.
     */
    private Runnable getPushRuunable = new Runnable() {
        @Override
        public void run() {
            HandlerUtils.getHandler(HandlerUtils.HandlerId.DaemonProcessSynchronizedTempHandle).removeCallbacks(getPushRuunable);
            EduLog.w(TAG, "getPushRunnable");
            KeepAliveManager.getInstance().fetchPush();
            // The heartbeat is read again on each run, so a changed setting takes effect from the
            // next cycle.
            HandlerUtils.getHandler(HandlerUtils.HandlerId.DaemonProcessSynchronizedTempHandle).postDelayed(this, KeepAliveSettings.getHeartbeatTime());
        }
    };

    /**
     * 拉活后默认操作
     * 1.帐号拉活重置
     * 2.scheduler启动
     * 3.记录数据更新
     */
    public void doInit(final Context context, final WakeFrom wakeType, final Intent intent) {
        // The order is: kill the daemon, fetch push now, schedule periodic fetches, then do the
        // strategy setup on the handler thread.
        EduLog.w(TAG, "doInit wakeFrom = " + wakeType);
        //Kill 守护进程
        killDaemonProcess(context);
        KeepAliveManager.getInstance().fetchPush();
        // The first repeat waits one heartbeat, because a fetch has just been made on the line
        // above.
        HandlerUtils.getHandler(HandlerUtils.HandlerId.DaemonProcessSynchronizedTempHandle).postDelayed(getPushRuunable, KeepAliveSettings.getHeartbeatTime());
        // Posted without delay, so this setup runs on the handler thread ahead of the delayed push
        // runnable.
        HandlerUtils.getHandler(HandlerUtils.HandlerId.DaemonProcessSynchronizedTempHandle).post(new Runnable() {
            @Override
            public void run() {
                if (KeepAliveManager.getInstance().isWakeProcessOpen()) {
                    if (android.os.Build.VERSION.SDK_INT >= KeepAliveConst.MIN_ACCOUNT_SDKVERSION) {
                        EduLog.w(TAG, "启动帐号保活");
                        // The next push interval from the settings is used as the account-sync
                        // period.
                        AccountSyncWakeManager.getInstance().initSyncWake(KeepAliveSettings.getNextPushTimeInterval());

                    }
                    EduLog.w(TAG, "启动开启scheduler保活");
                    //开启scheduler
                    KeepAliveManager.getInstance().updateSchedulerJob();
                    //更新记录
                    updateDaemonRecord(wakeType, intent);
                    if (isDaemonRecordFileOK) {
                        DaemonClient.getInstanceAndInit(context);
                    }
                } else {
                    // When the wake process is closed, each waker is stopped only on SDK levels
                    // that support it; the record and isDaemonRecordFileOK are left unchanged.
                    if (android.os.Build.VERSION.SDK_INT >= KeepAliveConst.MIN_ACCOUNT_SDKVERSION) {
                        //关闭帐号保活
                        AccountSyncWakeManager.getInstance().stopAccountWake();
                    }
                    if (android.os.Build.VERSION.SDK_INT >= KeepAliveConst.MIN_SCHEDULER_SDKVERSION) {
                        //关闭scheduler
                        SchedulerWakeManager.getInstance().stopSchedulerWake();
                    }
                }
            }
        });
    }
}
