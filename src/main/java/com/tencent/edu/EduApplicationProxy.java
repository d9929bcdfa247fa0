/*
 * Acts as the Tinker application delegate. Before onCreate it works out which process it is
 * running in. In onCreate it builds the core objects and starts the kernels for that process. The
 * process flag is static and is set in onBaseContextAttached, which Android calls before onCreate,
 * so StartupInitKernels already sees the final value. Later lifecycle calls are forwarded to
 * AppCore, the event bus or the report helpers.
 */
package com.tencent.edu;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.tencent.edu.common.core.AppCore;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelSetup;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.homepage.newhome.HomeFragment;
import com.tencent.edu.utils.EduLog;
import com.tencent.tinker.entry.DefaultApplicationLike;

public class EduApplicationProxy extends DefaultApplicationLike {

    private static final String PROCESS_MAIN = "main";
    public static final String PROCESS_SERVICE = "service";
    private static final String PROCESS_DAEMON = "daemon";

    public static final String EDU_PKG = "com.tencent.edutea";

    private static final String TAG = "EduApplication";
    private static final String PROCESS_UNKNOWN = "unknown";
    /**
     * Wall-clock milliseconds taken at the start of onCreate; stays 0 until onCreate runs.
     */
    public long mBeginTime;
    /**
     * Static so that getProcessFlag works without an instance. Stays "unknown" when the process
     * name is empty or matches none of the known patterns.
     */
    private static String mProcessFlag = PROCESS_UNKNOWN;
    private AppCore mAppCore;
    /**
     * Null until onCreate runs.
     */
    private KernelSetup mKernelSetup = null;
    private Application mApplication;

    public EduApplicationProxy(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        mApplication = application;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        // The flag must be set here rather than in onCreate, because StartupInitKernels reads it
        // there.
        initProcessFlag();
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBeginTime = System.currentTimeMillis();
        EduLog.w(TAG, "EduApplication onCreate");
        mAppCore = new AppCore();

        APPStartPerformanceTracker.start();
        // The cast requires the wrapped Application to be an EduApplication; any other type throws
        // ClassCastException here.
        AppRunTime.getInstance().setApplication((EduApplication) mApplication);

        mKernelSetup = new KernelSetup();
        // Kernels are started for the current process kind, for example "service" when running in
        // the ":service" process.
        mKernelSetup.StartupInitKernels(mApplication.getApplicationContext(), mProcessFlag);
        // Marks the end of core initialization in the tracker started above.
        APPStartPerformanceTracker.track("ApplicationCoreInitFinished");

        reportAppOpen();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public Application getApplication() {
        return mApplication;
    }

    // 延迟 5 秒上报应用打开
    private void reportAppOpen() {
        // Runs on a worker thread after a 5000 ms delay, so the report stays off the startup path.
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                Report.reportCustomData("app_active_open", true, 0, null, false);
            }
        }, 5000);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // mAppCore is only assigned in onCreate, so this check avoids a NullPointerException if
        // termination comes first.
        if (mAppCore != null) {
            mAppCore.onTerminate();
        }
        LogUtils.logTestStop();
    }

    /**
     * Not a lifecycle override; callers invoke it to record an "exitapp" step in the user action
     * path and to reset home page state.
     */
    public void onStop() {
        UserActionPathReport.pushPath("exitapp");
        clearReportData();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Broadcasts "ev_LowMemory" to event subscribers with no payload.
        EventMgr.getInstance().notify("ev_LowMemory", null);
    }

    private void clearReportData() {
        // Empties the class name that HomeFragment keeps in a static field.
        HomeFragment.oldClazzName = "";
    }

    public KernelSetup getKernelSetup() {
        return mKernelSetup;
    }

    /**
     * An exact match with "com.tencent.edutea" gives main, a ":service" suffix gives service and a
     * ":daemon" suffix gives daemon. For example, "com.tencent.edutea:daemon" gives "daemon",
     * while "com.tencent.edutea:push" leaves the flag unchanged.
     */
    private static void initProcessFlag() {
        String name = AndroidUtil.getProcessName();
        if (!TextUtils.isEmpty(name)) {
            if (name.equals(EduApplicationProxy.EDU_PKG)) {
                mProcessFlag = PROCESS_MAIN;
            } else if (name.endsWith(":" + PROCESS_SERVICE)) {
                mProcessFlag = PROCESS_SERVICE;
            } else if (name.endsWith(":" + PROCESS_DAEMON)) {
                mProcessFlag = PROCESS_DAEMON;
            }
        }
    }

    public static String getProcessFlag() {
        return mProcessFlag;
    }

    public AppCore getAppCore() {
        return mAppCore;
    }
}
