package com.tencent.edu.module.keepalive.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.edu.module.keepalive.DaemonClient;
import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.utils.EduLog;

/**
 * :daemon 进程的 Receiver：:service 进程发来广播时拉起守护进程
 */
public class DaemonProcessReceiver extends BroadcastReceiver {
    private static final String TAG = "voken_DaemonReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        EduLog.w(TAG, "onReceive");
        KeepAliveConst.setContext(context.getApplicationContext());
        KeepAliveManager.reportAlive(KeepAliveConst.STStep.DAEMON_RECEIVER);
        DaemonClient.getInstanceAndInit(context.getApplicationContext());
    }
}
