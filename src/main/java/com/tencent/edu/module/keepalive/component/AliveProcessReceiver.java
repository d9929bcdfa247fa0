package com.tencent.edu.module.keepalive.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.edu.module.keepalive.DaemonStrategyPrepare;
import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.utils.EduLog;

/**
 * :service 进程的 Receiver：守护进程发来广播时拉起 :service 进程
 */
public class AliveProcessReceiver extends BroadcastReceiver {
    private static final String TAG = "voken_AliveReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        EduLog.w(TAG, "onReceive");
        KeepAliveConst.setContext(context.getApplicationContext());
        KeepAliveManager.reportAlive(KeepAliveConst.STStep.ALIVE_RECEIVER);
        if (DaemonStrategyPrepare.isFirst) {
            DaemonStrategyPrepare.isFirst = false;
            DaemonStrategyPrepare.getInstance().doInit(context.getApplicationContext(),
                    KeepAliveConst.WakeFrom.FROM_ALIVE_RECEIVER, intent);
        }
    }
}
