/*
 * Shared keep-alive constants: provider authorities, record and preference file names, native
 * library names, SDK thresholds, process names, and the wake-source and result enums. It also
 * resolves a Context lazily, preferring the application runtime's context over one passed to
 * setContext.
 */
package com.tencent.edu.module.keepalive.common;

import android.content.Context;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;

public class KeepAliveConst {

    public static String PACKAGE_NAME = "com.tencent.edutea";
    private static Context mContext;
    public static final String ALIVE_SERVICE_ACTION = "com.tencent.edutea.keepalive.init";
    public static final String ALIVE_PROVIDER_AUTHORITY = "com.tencent.edutea.keepalive.aliveprocessprovider";
    public static final String DAEMON_PROVIDER_AUTHORITY = "com.tencent.edutea.keepalive.daemonprocessprovider";
    public static final String KEEPALIVE_RECORD_FILE_NAME = "keepalive_record.cfg";
    public static final String KEEPALIVE_WAKE_TIME_FILENAME = "keepalive_waketime.cfg";
    /**
     * Built from PACKAGE_NAME during class initialization, so a later change to that non-final
     * field does not change this path.
     */
    public static final String KEEPALIVE_WAKE_TIME_FILEPATH = "/data/data/" + PACKAGE_NAME + "/files/" + KEEPALIVE_WAKE_TIME_FILENAME;

    public static final String SO_PIPELOCK_NAME = "native_daemon_pipelock";
    public static final String SO_FILELOCK_NAME = "native_daemon_filelock";
    /**
     * Compared with Build.VERSION.SDK_INT before account-sync wakeups are started or stopped.
     */
    public static final int MIN_ACCOUNT_SDKVERSION = 8;
    /**
     * Scheduler wakeups are stopped only at or above this SDK level.
     */
    public static final int MIN_SCHEDULER_SDKVERSION = 21;
    public static final int FILELOCK_SDKVERION = 21;
    public static final String PREF_FILENAME = "keepalive_share";
    public static final String PREF_CRASH_SWITCH = "pref_switch";
    public static final String PREF_CRASH_DAY = "pref_day";
    public static final String PREF_CRASH_WAKETIME = "pref_processtime";
    public static final String PREF_FASTSTARTTIMES = "pref_faststart_times";
    public static final String PKG_NAME = "com.tencent.edutea";

    /**
     * Returns null when no context was set and the application runtime is not yet ready. Once the
     * runtime becomes available, the next call caches its application context.
     */
    public static Context getContext() {
        // 未设置时从应用运行时取ApplicationContext
        if (mContext == null && AppRunTime.getInstance() != null
                && AppRunTime.getInstance().getApplicationProxy() != null
                && AppRunTime.getInstance().getApplication() != null) {
            mContext = AppRunTime.getApplicationContext();
        }
        return mContext;
    }

    public static void setContext(Context context) {
        EduLog.w("voken_Const", "setContext");
        // Ignored when a context is already cached or the runtime exists, so the runtime's context
        // always takes precedence.
        if (context != null && mContext == null && AppRunTime.getInstance() == null) {
            mContext = context;
        }
    }

    /**
     * Inner classes are used only as constant namespaces; their compile-time constants can be read
     * without an instance.
     */
    public class ProcessName {
        public static final String PROCESS_ALIVE_NAME = "com.tencent.edutea:service";
        public static final String PROCESS_DAEMON_NAME = "com.tencent.edutea:daemon";
    }

    public class ProcessId {
        /**
         * Indices that tell the alive process apart from the daemon process.
         */
        public static final int ALIVE_PROCESS_ID = 0;
        public static final int DAEMON_PROCESS_ID = 1;
    }

    /**
     * Identity used for account-sync wakeups; the type deliberately equals the package name.
     */
    public class Account {
        public static final String ACCOUNT_NAME = "edu_user";
        public static final String ACCOUNT_PASSWORD = "edu123456";
        public static final String ACCOUNT_TYPE = "com.tencent.edutea";//同PKG_NAME
        public static final String ACCOUNT_SYNC_SERVICE_ADDR = "ke.qq.com";
        public static final String ACCOUNT_SYNC_SERVICE_STR = "SERVER";
    }

    public class RecordKey {
        public static final String LAST_WAKE_PROCESS_TIME = "last_wake_process_time";
        public static final String LAST_WAKE_PROCESS_STRATEGY = "last_wake_process_strategy";
    }

    /**
     * Wake sources. updateDaemonRecord records some of them under their own name and maps others,
     * such as service starts, to application or system wakes.
     */
    public enum WakeFrom {
        FROM_MAIN_APPLICATION,//MainApplication创建的时候
        FROM_MAIN_SYSTEM,//主进程链接系统广播拉活启动
        FROM_ALIVE_SERVICE,
        FROM_ALIVE_ACTIVITY,
        FROM_ALIVE_RECEIVER,
        FROM_ALIVE_PROVIDER,
        FROM_ALIVE_SCHEDULERJOB,
        FROM_ALIVE_SYNCACCOUNT
    }

    /**
     * In updateDaemonRecord, LIMIT marks a wake that occurred while the daemon process was
     * invalid.
     */
    public enum WakeFromFlag {
        NOFLAG,
        SUCC,//拉活成功
        FAIL,//拉活失败
        LIMIT,//无效
        UNKOWN
    }

    //拉活结果
    public enum WakeResult {
        INDICATE_FAIL,
        APPLICATION_INIT,
        INDICATE_SUCC,
        INDICATE_FAIL_OTHERSUCC,
        INDICATE_LIMIT_OTHERSUCC
    }

    public enum StrategyType {
        UNDEF,// 未定义
        PIPE,// 管道保活
        FILELOCK,// 文件锁(互斥)
        ACCOUNT,// 帐户同步
        SCHEDULER,// Scheduler
        APPLICATION,//Application
        SYSTEM//系统Receiver
    }

    public static class STStep {
        /**
         * Step names used as string keys for the alive and daemon component events.
         */
        public static final String ALIVE_RECEIVER = "alive_reveiver";
        public static final String ALIVE_SERVICE = "alive_service";
        public static final String ALIVE_PROVIDER = "alive_provider";
        public static final String DAEMON_RECEIVER = "daemon_receiver";
        public static final String DAEMON_SERVICE = "daemon_service";
        public static final String DAEMON_PROVIDER = "daemon_provider";
        public static final String DAEMON_PROCESS_CREATE = "daemon_process_create";
        public static final String ALIVE_PROCESS_CREATE = "alive_process_create";
        public static final String ALIVE_JOBSCHDULER = "alive_schduler";
        public static final String ALIVE_ACCOUNTSYNC = "alive_accountsync";
    }

}
