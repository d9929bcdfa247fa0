/*
 * Sets up process-wide state when the app starts. attachBaseContext runs first: it classifies the
 * current process by its name and routes the live SDK's config queries to CSCMgr. onCreate then
 * builds AppCore, registers the application with AppRunTime, starts the kernels with the process
 * flag, and schedules a delayed app-open report. The other hooks forward low memory as an
 * "ev_LowMemory" event, record an exit path, and shut down AppCore.
 */
package com.tencent.edu;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.core.AppCore;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelSetup;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.homepage.newhome.HomeFragment;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IQueryConfigInfo;
import com.tencent.edulivesdk.internal.InternalApplication;

import java.util.Map;

public class EduApplication extends Application {
    private static final String PROCESS_DAEMON = "daemon";
    private static final String PROCESS_MAIN = "main";
    public static final String PROCESS_SERVICE = "service";
    private static final String PROCESS_UNKNOWN = "unknown";
    private static final String TAG = "EduApplication";
    /**
     * Static, so any code can read it through getProcessFlag. It stays "unknown" if the process
     * name is empty or matches none of the three rules in initProcessFlag.
     */
    private static String mProcessFlag = PROCESS_UNKNOWN;
    private AppCore mAppCore;
    public long mBeginTime;

    private KernelSetup mKernelSetup = null;
    public static final String EDU_PKG = "com.tencent.edutea";

    private void clearReportData() {
        HomeFragment.oldClazzName = "";
    }

    public static String getProcessFlag() {
        return mProcessFlag;
    }

    private void initEduLiveSDK() {
        // Every config lookup the live SDK makes through this adapter is answered by CSCMgr's
        // singleton, for both single keys and whole maps.
        InternalApplication.get().setCSC(new IQueryConfigInfo() {
            @Override
            public String queryString(String id, String key) {
                return CSCMgr.getInstance().queryString(id, key);
            }

            @Override
            public Map<String, String> queryValue(String id) {
                return CSCMgr.getInstance().queryValue(id);
            }
        });
    }

    /**
     * Only the bare package name counts as main. For example, "com.tencent.edutea:service" becomes
     * "service", while any other suffix leaves the flag unchanged.
     */
    private static void initProcessFlag() {
        String processName = AndroidUtil.getProcessName();
        if (!TextUtils.isEmpty(processName)) {
            if (processName.equals("com.tencent.edutea")) {
                mProcessFlag = PROCESS_MAIN;
            } else if (processName.endsWith(":service")) {
                mProcessFlag = "service";
            } else if (processName.endsWith(":daemon")) {
                mProcessFlag = PROCESS_DAEMON;
            }
        }
    }

    private void reportAppOpen() {
        // Posted to a sub thread with a 5000 ms delay, so the report runs about five seconds after
        // onCreate and not in the startup path itself.
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                Report.reportCustomData("app_active_open", true, 0, null, false);
            }
        }, 5000L);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so mProcessFlag is already set when onCreate passes it to
        // StartupInitKernels.
        initProcessFlag();
        initEduLiveSDK();
    }

    public AppCore getAppCore() {
        return this.mAppCore;
    }

    public KernelSetup getKernelSetup() {
        return this.mKernelSetup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mBeginTime = System.currentTimeMillis();
        EduLog.w(TAG, "EduApplication onCreate");
        this.mAppCore = new AppCore();
        APPStartPerformanceTracker.start();
        AppRunTime.getInstance().setApplication(this);
        this.mKernelSetup = new KernelSetup();
        // The process flag goes to kernel setup, so the setup can depend on which process is
        // starting.
        this.mKernelSetup.StartupInitKernels(getApplicationContext(), mProcessFlag);
        APPStartPerformanceTracker.track("ApplicationCoreInitFinished");
        reportAppOpen();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        EventMgr.getInstance().notify("ev_LowMemory", null);
    }

    @TargetApi(14)
    public void registerActivityLifecycleCallback(ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Not an Application lifecycle override. It adds "exitapp" to the user action path and resets
     * HomeFragment.oldClazzName to an empty string.
     */
    public void onStop() {
        UserActionPathReport.pushPath("exitapp");
        clearReportData();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // mAppCore is only assigned in onCreate, so it is null until then.
        if (this.mAppCore != null) {
            this.mAppCore.onTerminate();
        }
        LogUtils.logTestStop();
    }
}
