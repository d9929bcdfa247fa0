package com.tencent.edu.module.keepalive.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.edu.module.keepalive.DaemonStrategyPrepare;
import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.utils.EduLog;

/**
 * :service 进程的保活 Service：主进程以 {@link KeepAliveConst#ALIVE_SERVICE_ACTION} 启动，守护进程拉活时也启动它
 */
public class DaemonService extends Service {
    private static final String TAG = "voken_DaemonService";

    @Override
    public void onCreate() {
        super.onCreate();
        KeepAliveConst.setContext(getApplicationContext());
        KeepAliveManager.onProcessStart();
        KeepAliveManager.reportAlive(KeepAliveConst.STStep.ALIVE_PROCESS_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EduLog.w(TAG, "onStartCommand intent = " + intent);
        KeepAliveManager.reportAlive(KeepAliveConst.STStep.ALIVE_SERVICE);
        if (DaemonStrategyPrepare.isFirst) {
            DaemonStrategyPrepare.isFirst = false;
            DaemonStrategyPrepare.getInstance().doInit(getApplicationContext(),
                    KeepAliveConst.WakeFrom.FROM_ALIVE_SERVICE, intent);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
