package com.tencent.edu.module.keepalive.strategy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.tencent.edu.module.keepalive.common.DaemonConfigs;
import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.nativefile.NativeDaemonBase;
import com.tencent.edu.module.keepalive.nativefile.NativeDaemonByLock;
import com.tencent.edu.module.keepalive.nativefile.NativeDaemonByPipe;
import com.tencent.edu.utils.EduLog;

/**
 * 管道 / 文件锁守护：进程起来后加载对应的 native 库；库不可用时只靠组件互拉。
 * 看护的进程死掉时，依次用它的 Service、Receiver、ContentProvider 把它拉起来
 */
public class NativeDaemonStrategy implements IDaemonStrategy {
    private static final String TAG = "voken_NativeDaemonStrategy";

    private final KeepAliveConst.StrategyType mType;
    private Context mContext;
    private DaemonConfigs mConfigs;

    NativeDaemonStrategy(KeepAliveConst.StrategyType type) {
        mType = type;
    }

    @Override
    public void onAliveProcessCreate(Context context, DaemonConfigs configs) {
        attach(context, configs);
        wake(configs.mDaemonProcessConfig);
    }

    @Override
    public void onDaemonProcessCreate(Context context, DaemonConfigs configs) {
        attach(context, configs);
        wake(configs.mAliveProcessConfig);
    }

    private void attach(Context context, DaemonConfigs configs) {
        mContext = context.getApplicationContext();
        mConfigs = configs;
        NativeDaemonBase nativeDaemon = mType == KeepAliveConst.StrategyType.FILELOCK
                ? new NativeDaemonByLock(mContext) : new NativeDaemonByPipe(mContext);
        EduLog.w(TAG, "attach strategy = " + mType + " native = " + nativeDaemon.isLoadLibSucc());
    }

    @Override
    public void onWatchedProcessDead(int isDaemon, int pid) {
        EduLog.w(TAG, "onWatchedProcessDead isDaemon = " + isDaemon + " pid = " + pid);
        if (mConfigs == null) {
            return;
        }
        // 回调所在进程之外的那一个是被看护的进程
        wake(isDaemon == KeepAliveConst.ProcessId.DAEMON_PROCESS_ID
                ? mConfigs.mAliveProcessConfig : mConfigs.mDaemonProcessConfig);
    }

    @Override
    public void onDaemonProcessKillSelf(int isDaemon, int pid) {
        EduLog.w(TAG, "onDaemonProcessKillSelf isDaemon = " + isDaemon + " pid = " + pid);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onRetryDoNativeDaemonAgain(int isDaemon, int pid) {
        EduLog.w(TAG, "onRetryDoNativeDaemonAgain isDaemon = " + isDaemon);
        if (mContext == null || mConfigs == null) {
            return;
        }
        if (isDaemon == KeepAliveConst.ProcessId.DAEMON_PROCESS_ID) {
            onDaemonProcessCreate(mContext, mConfigs);
        } else {
            onAliveProcessCreate(mContext, mConfigs);
        }
    }

    @Override
    public void onLog(int pid, String infoMsg) {
        EduLog.w(TAG, "native pid = " + pid + " : " + infoMsg);
    }

    private void wake(DaemonConfigs.DaemonConfig config) {
        if (mContext == null) {
            return;
        }
        String pkg = mContext.getPackageName();
        try {
            Intent service = new Intent();
            service.setComponent(new ComponentName(pkg, config.serviceName));
            mContext.startService(service);
        } catch (Exception e) {
            EduLog.w(TAG, "wake service fail: " + e);
        }
        Intent broadcast = new Intent();
        broadcast.setComponent(new ComponentName(pkg, config.receiverName));
        mContext.sendBroadcast(broadcast);
        try {
            Cursor cursor = mContext.getContentResolver().query(config.contentProviderUri, null, null, null, null);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            EduLog.w(TAG, "wake provider fail: " + e);
        }
    }
}
