package com.tencent.edu.module.keepalive.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.edu.module.keepalive.DaemonClient;
import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.utils.EduLog;

/**
 * :daemon 进程的 Service：起来后看护 :service 进程
 */
public class DaemonProcessService extends Service {
    private static final String TAG = "voken_DaemonProcessService";

    @Override
    public void onCreate() {
        super.onCreate();
        KeepAliveConst.setContext(getApplicationContext());
        KeepAliveManager.reportAlive(KeepAliveConst.STStep.DAEMON_PROCESS_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EduLog.w(TAG, "onStartCommand");
        KeepAliveManager.reportAlive(KeepAliveConst.STStep.DAEMON_SERVICE);
        DaemonClient.getInstanceAndInit(getApplicationContext());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
