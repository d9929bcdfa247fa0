package com.tencent.edu.module.keepalive;

import android.content.Context;

import com.tencent.edu.EduApplication;
import com.tencent.edu.module.keepalive.common.DaemonConfigs;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.module.keepalive.strategy.IDaemonStrategy;
import com.tencent.edu.utils.EduLog;

/**
 * 按拉活记录选定守护策略，并按当前进程（:service 或 :daemon）启动它；每个进程只启动一次
 */
public class DaemonClient {
    private static final String TAG = "voken_DaemonClient";
    private static DaemonClient sInstance;

    private final DaemonConfigs mConfigs;

    private DaemonClient(DaemonConfigs configs) {
        mConfigs = configs;
    }

    public static synchronized DaemonClient getInstanceAndInit(Context context) {
        if (sInstance == null) {
            sInstance = new DaemonClient(DaemonConfigs.getDefaultDaemonConfigs());
            sInstance.init(context);
        }
        return sInstance;
    }

    private void init(Context context) {
        String process = EduApplication.getProcessFlag();
        EduLog.w(TAG, "init process = " + process);
        IDaemonStrategy strategy = IDaemonStrategy.Fetcher.fetchStrategy(KeepAliveManager.getInstance().getDaemonRecord());
        if ("daemon".equals(process)) {
            strategy.onDaemonProcessCreate(context, mConfigs);
        } else {
            strategy.onAliveProcessCreate(context, mConfigs);
        }
    }
}
