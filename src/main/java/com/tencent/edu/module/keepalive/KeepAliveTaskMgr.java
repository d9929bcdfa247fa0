/*
 * Starts or stops keep-alive according to the remote "keepalive" configuration. start stores the
 * context and registers a config listener. When the local config loads, and whenever it updates,
 * the listener stores the switch through KeepAliveManager.setPrefSwitch and calls keepAlive.
 * keepAlive starts DaemonService with the init action when the switch is open, and otherwise stops
 * the account and scheduler wakers. start must run before keepAlive, which uses the stored
 * context.
 */
package com.tencent.edu.module.keepalive;

import android.content.Context;
import android.content.Intent;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.module.keepalive.common.KeepAliveSettings;
import com.tencent.edu.module.keepalive.component.DaemonService;
import com.tencent.edu.module.keepalive.strategy.AccountSyncWakeManager;
import com.tencent.edu.module.keepalive.strategy.SchedulerWakeManager;
import com.tencent.edu.utils.EduLog;

/**
 * 保活任务的启动管理
 */
public class KeepAliveTaskMgr extends AppMgrBase {
    public static final String TAG = "voken_KeepAliveTaskMgr";
    /**
     * Set only by start; keepAlive builds its intent from this context.
     */
    public static Context mContext;

    public KeepAliveTaskMgr()
    {

    }

    public static KeepAliveTaskMgr getInstance() {
        // Returns the instance registered with the app core rather than creating one here.
        return AppMgrBase.getAppCore().getAppMgr(KeepAliveTaskMgr.class);
    }

    public void keepAlive() {
        try {
            EduLog.w(TAG, "keepAlive");
            if (KeepAliveSettings.isKeepAliveSwitchOpen()) {
                Intent startIntent = new Intent(mContext, DaemonService.class);
                // This action lets DaemonStrategyPrepare.updateDaemonRecord tell an explicit
                // keep-alive start apart from other service wakes.
                startIntent.setAction(KeepAliveConst.ALIVE_SERVICE_ACTION);
                mContext.startService(startIntent);
            } else {
                if (android.os.Build.VERSION.SDK_INT >= KeepAliveConst.MIN_ACCOUNT_SDKVERSION) {
                    AccountSyncWakeManager.getInstance().stopAccountWake();
                }
                if (android.os.Build.VERSION.SDK_INT >= KeepAliveConst.MIN_SCHEDULER_SDKVERSION) {
                    SchedulerWakeManager.getInstance().stopSchedulerWake();
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed service start or stop never
            // reaches the config listener that called keepAlive.
            e.printStackTrace();
        }

    }

    public void start(Context context) {
        mContext = context;
        // The listener is keyed by the "keepalive" config name, and both callbacks also check that
        // name before acting.
        CSCMgr.getInstance().addUpdateListener("keepalive", mKeepAliveConfigUpdateListener);
    }

    private CSCMgr.OnCSCUpdateListener mKeepAliveConfigUpdateListener = new CSCMgr.OnCSCUpdateListener() {

        @Override
        public void onLoadLocalSucc(String configName) {
            if ("keepalive".equals(configName)) {
                final KeepAliveConfig config = KeepAliveConfig.load();
                // load always returns a new object, so the switch is always written before
                // keepAlive reads it.
                if (config != null) {
                    // Set the switch each start up
                    KeepAliveManager.setPrefSwitch(config.keepaliveSwitch);
                }
                keepAlive();

            }
        }

        @Override
        public void onUpdated(String configName) {
            EduLog.w(TAG, "CSC onUpdated");
            if ("keepalive".equals(configName)) {
                EduLog.w(TAG, "keepAlive csc onUpdated");
                final KeepAliveConfig config = KeepAliveConfig.load();
                if (config != null) {
                    // Set the switch
                    KeepAliveManager.setPrefSwitch(config.keepaliveSwitch);
                }
                keepAlive();
            }
        }

        // Failures are ignored, so the previously stored switch stays in effect.
        @Override
        public void onUpdateFailed(String configName) {
        }
    };

    public static class KeepAliveConfig {
        public boolean keepaliveSwitch;
        public int minInterval;
        public int minHour;

        /**
         * Reads the switch and both integers from the "keepalive" section of the remote config
         * each time it is called.
         */
        public static KeepAliveConfig load() {
            CSCMgr cscMgr = CSCMgr.getInstance();
            KeepAliveConfig config = new KeepAliveConfig();
            config.keepaliveSwitch = cscMgr.queryBoolean("keepalive", "switch");
            config.minInterval = cscMgr.queryInt("keepalive", "min_interval");
            config.minHour = cscMgr.queryInt("keepalive", "alive_min_hour");
            return config;
        }
    }

    @Override
    protected void onTerminate() {

    }
}
