/*
 * Sequences app startup initialization in stages: process start, the splash screen and the home
 * page. StartupInitKernels runs shared setup in every process: the network receiver, the
 * notification channel, WNS config stage one, the account and cookie providers, and reporting. In
 * the main app process it also sets up components, CSC config, UserDB and logging, and pushes
 * headless component init to a low-priority sub-thread. SplashInitKernels and
 * HomePageDelayInitKernels each do their work at most once, guarded by SplashInitKernelsFinished
 * and mInitOK. ensureAllInit and ensureSplashInitKernelsDone catch up when the splash stage was
 * skipped. StartupInitKernels must run first because it is the only place mContext is set.
 */
package com.tencent.edu.kernel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.LeakCanaryContext;
import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.ConfigEventMgr;
import com.tencent.edu.common.imageloader.ImageLoaderCenter;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.misc.BlockDetectByChoreographer;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.notification.BaseNotificationManager;
import com.tencent.edu.common.performance.AppLeakCanaryContext;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.eduvodsdk.config.EduVodConfig;
import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.media.EduMediaPlayerEntry;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.component.AccountInfoHandler;
import com.tencent.edu.kernel.component.EduComponentInitHelper;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.csc.config.QCloudVodAppIdMgr;
import com.tencent.edu.kernel.csc.config.SplashMgr;
import com.tencent.edu.kernel.listdatacache.ListDataCacheMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.kernel.mgr.SystemScreenEventMgr;
import com.tencent.edu.kernel.performancemonitor.activitymonitor.ActivityMonitorMgr;
import com.tencent.edu.kernel.protocol.AndroidDebugAndDevelopHelper;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.wns.WnsProtocolAdapter;
import com.tencent.edu.module.external.KernelExtMgr;
import com.tencent.edu.module.kingcard.KingCardMgr;
import com.tencent.edu.module.msgqueue.MessageQueueMgr;
import com.tencent.edu.module.report.DownloadOfflineReport;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.preview.csc.VideoPreviewCscMgr;
import com.tencent.edu.virtualBackground.LibVirtualBg;
import com.tencent.edu.web.WebOfflineManager;
import com.tencent.edu.web.cookie.IPhoneCookie;
import com.tencent.edu.web.cookie.PhoneCookieMgr;
import com.tencent.edu.webview.X5Environment;
import com.tencent.edu.webview.csc.IWebviewCscQuery;
import com.tencent.edu.webview.csc.WebviewCscQuery;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.xlog.ARMXLog;
import com.tencent.edutea.xlog.ARMXLogImpl;
import com.tencent.kingkong.Common;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class KernelSetup {

    private static final String TAG = "edu_KernelSetup";

    /**
     * Set only by StartupInitKernels and read by every later stage, so calling those stages
     * earlier hands them a null context.
     */
    private Context mContext;

    /**
     * Becomes true only as the last step of HomePageDelayInitKernels; isInitOK and ensureAllInit
     * use it to decide whether the home-page stage still has to run.
     */
    private boolean mInitOK = false;


    /**
     * Set only after every step of SplashInitKernels completes, so a run that throws midway can be
     * retried from the start by a later call.
     */
    private boolean SplashInitKernelsFinished;
    /**
     * Set before any IM/media work starts, so a second call to initIMSDK returns at once even
     * while the first is still running.
     */
    private boolean isIMSDKInited;
    /**
     * One-shot guard for initWnsEnv, set before the second WNS config stage runs.
     */
    private boolean isWnsEnvInit;


    /**
     * Compares the stored versionCode and versionName with the running build; on any mismatch it
     * stores the new values, runs onFirstTimeRun and returns true. Example: with stored code 105
     * and current 105, but names "1.0" then "1.0.1", the first check passes and the name check
     * returns true.
     */
    private boolean checkFirstTimeRun(Context context) {

        APPStartPerformanceTracker.track("FirstTimeRun_Start");
        int preVersion = SharedPrefsUtil.getInt("versionCode", "versionCode", 0);
        int curVersion = VersionUtils.getVersionCode();
        EduLog.d(TAG, "preVersion:%s, thisVersion:%s", preVersion, curVersion);
        // A missing stored code reads as 0, so a fresh install always takes this branch; the name
        // is stored as well so the next launch does not trip the name check.
        if (preVersion == 0 || curVersion != preVersion) {

            SharedPrefsUtil.putInt("versionCode", "versionCode", curVersion);
            SharedPrefsUtil.putSting("versionName", "versionName", VersionUtils.getVersionName());
            onFirstTimeRun();
            return true;
        }

        // 同一个版本号下，versionName 变化也视为首次运行
        String versionName = VersionUtils.getVersionName();
        String preVersionName = SharedPrefsUtil.getString("versionName", "versionName", "");
        if (!TextUtils.equals(preVersionName, versionName)) {
            SharedPrefsUtil.putSting("versionName", "versionName", versionName);
            onFirstTimeRun();
            return true;
        }
        // Reached only when neither code nor name changed, so the finish marker is tracked only on
        // ordinary launches.
        APPStartPerformanceTracker.track("FirstTimeRun_Finish");

        return false;
    }

    /**
     * Work done once per install or upgrade: copy the virtual background assets, record whether
     * that feature is supported, delete the biz entry under the external directory, then
     * initialize the web offline package. That last step runs on a sub-thread when the SD card is
     * mounted and on the caller's thread otherwise.
     */
    private void onFirstTimeRun() {
        //首次运行需要提前将模型拷贝到指定目录
        copyVirtualBgAssets(AppRunTime.getInstance().getApplication());
        // Writes a global UserDB value, so it relies on UserDB.init having already run in
        // StartupInitKernels.
        memoryVirtualRunningMode();
        String path = FileUtils.getValidExternalDirectoryPath();
        File file = new File(path+"/biz");
        if (file.exists())
        {
            file.delete();
        }

        // 初始化WEB内置包
        if (FileUtils.isSDCardMounted()) {

            ThreadMgr.getInstance().executeOnSubThread(new Runnable() {
                @Override
                public void run() {
                    WebOfflineManager.getInstance().init(false);
                }
            });

        } else {

            WebOfflineManager.getInstance().init(false);

        }

    }

    /**
     * In the LeakCanary analyzer process it registers the app's leak context. In the main app
     * process it reads the debug preferences debug_leak and debug_fps, both off by default, to
     * install LeakCanary with a toast and to start Choreographer-based block detection.
     */
    private void debugLeak() {
        if (LeakCanary.isInAnalyzerProcess(mContext)) {
            LeakCanaryContext.init(mContext, new AppLeakCanaryContext());
        }

        if (AndroidUtil.isAppProcess(mContext)) {

            boolean openLeakCanary = SharedPrefsUtil.getBoolean("debug", "debug_leak", false);
            if (openLeakCanary) {
                LeakCanary.install(AppRunTime.getInstance().getApplication());
                ToastUtil.showToast("内存泄漏检测中");
            }

            boolean isCheckFps = SharedPrefsUtil.getBoolean("debug", "debug_fps", false);
            if (isCheckFps) {
                BlockDetectByChoreographer.start();
            }

        }

    }

    private void registerBroadcastReceiverIfNeed() {
        // Below API 26 (Android O) it returns without registering, so NetworkState gets no
        // registration from here on older systems.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NetworkState.register(mContext);
    }


    /**
     * Runs in every process. AppRunTime.prepared comes before the WNS config and account setup.
     * Report.init is told whether this is the main app process, and Report.initUserID follows it.
     */
    private void startCommon(Context context) {
        registerBroadcastReceiverIfNeed();
        BaseNotificationManager.createChannel(context);
        AppRunTime.getInstance().prepared();
        WnsClientWrapper.getInstance().initWnsConfig_1(context);
        initAccount();
        Report.init(context, AndroidUtil.isAppProcess(context));
        Report.initUserID();
    }

    /**
     * Process-start entry point and the only setter of mContext, so it must precede the splash and
     * home-page stages. debugLeak runs last because it handles both the analyzer process and the
     * app process.
     */
    public void StartupInitKernels(Context context, String arg) {
        this.mContext = context;
        startCommon(context);

        if (AndroidUtil.isAppProcess(context)) {
            EduComponentInitHelper.initComponent();

            CSCMgr.getInstance().initCSC();
            SplashMgr.getInstance();
            UserDB.init(mContext);

            ARMXLog.init(mContext);
            ARMXLogImpl.get().e(TAG, "StartupInitKernels ARMXLog init");
            // 无界面的初始化放在子线程
            ThreadMgr.postToSubThread(new Runnable() {
                @Override
                public void run() {
                    // Minimum priority lets the deferred component init yield to the UI thread
                    // during startup.
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                    EduComponentInitHelper.delayInitComponent(AppRunTime.getInstance().getApplication());

                }
            });
        }

        debugLeak();
    }

    /**
     * Attaches EduFramework to the application, installs the account info handler and a cookie
     * provider, then initializes login status.
     */
    private void initAccount() {

        EduLog.w("voken_KernelSetup", "initAccount");

        EduFramework.attachApplication(AppRunTime.getInstance().getApplication(), "tencentedutea", false);
        EduFramework.getAccountManager().setIAccountInfoHandler(new AccountInfoHandler());

        // Each getter queries UserInfoMgr when it is called rather than when it is installed, so
        // cookies reflect whichever user is logged in at that moment.
        PhoneCookieMgr.get().setPhoneCookie(new IPhoneCookie() {

            @Override
            public String getUidUin() {
                return UserInfoMgr.getInstance().getAccountId();
            }

            @Override
            public String getUidAppid() {
                return UserInfoMgr.getInstance().getUid_appid();
            }

            @Override
            public String getUidOriginUidType() {
                return UserInfoMgr.getInstance().getUid_origin_uid_type();
            }

            @Override
            public String getUidA2() {
                return UserInfoMgr.getInstance().getUid_a2();
            }

            @Override
            public String getPlantCookie() {
                return UserInfoMgr.getInstance().getPlantCookie();
            }

            @Override
            public String getOpenId() {
                return UserInfoMgr.getInstance().getOpenid();
            }

            @Override
            public String getUidType() {
                return UserInfoMgr.getInstance().getUid_type();
            }

        });

        LoginStatus.initLoginStatusWithCleanMode();

    }

    /**
     * Public route to the IM and media setup. Because of isIMSDKInited it does nothing if
     * HomePageDelayInitKernels already ran it, and vice versa.
     */
    public void ensureAVSDKRelatedInited() {
        initIMSDK();
    }

    /**
     * With the debug_video preference on, it skips the IM login manager, VOD configuration and
     * media player init, and only sets the WNS request adapter on EduLiveManager.
     */
    private void initIMSDK() {

        if (isIMSDKInited) {
            return;
        }

        isIMSDKInited = true;

        boolean isDebugVideo = SharedPrefsUtil.getSharedPreferences("debug").getBoolean("debug_video", false);

        if (!isDebugVideo) {
            IMSDKLoginMgr.getInstance();
            // On a native library load failure, reports an ARMLibLoader custom event on a
            // sub-thread 3000 ms later, carrying the failure message as stackTrace.
            EduVodConfig.setLoadSoException(new ARMLibLoaderMgr.IOnLoadLibError() {
                @Override
                public void loadSoError(final String msg) {
                    // ARM 底层so加载失败
                    ThreadMgr.postToSubThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> extra = new HashMap<String, String>();
                            extra.put("eventcode", "ARMLibLoader");
                            extra.put("platform", "Android");
                            extra.put("stackTrace", msg);
                            Report.reportCustomData("ARMLibLoader", true, -1, extra, false);
                        }
                    }, 3000);
                }
            });

            QCloudVodAuthInfo.setQCloudAppId(QCloudVodAppIdMgr.getInstance().getRealCloudVodAppId());
            EduVodConfig.setEnableProxy(false);
            EduMediaPlayerEntry.init(mContext, EduFramework.getAccountManager().getUin());
        }

        EduLiveManager.getInstance().setWnsRequest(new WnsProtocolAdapter());
    }

    /**
     * Second WNS configuration stage, paired with initWnsConfig_1 in startCommon, which therefore
     * has to have run first.
     */
    private void initWnsEnv() {
        if (isWnsEnvInit) {
            return;
        }
        isWnsEnvInit = true;
        WnsClientWrapper.getInstance().initWnsConfig_2(mContext);
    }

    /**
     * Splash-stage init, skipped once it has finished. X5 init and the first-use cache clear run
     * on a low-priority sub-thread, while the remaining steps run on the caller's thread.
     */
    public void SplashInitKernels() {

        if (SplashInitKernelsFinished) {
            return;
        }

        ARMXLogImpl.get().e(TAG, "SplashInitKernels");   //欢迎界面初始化

        ActivityMonitorMgr.getInstance().start();
        ActivityMonitorMgr.getInstance().startReportMonitor();
        ImageLoaderCenter.initImageLoader(mContext);


        Common.SetContext(mContext);
        Common.SetSafeStatus(true);
        // Only the main app process is marked as in-app.
        if (AndroidUtil.isAppProcess(mContext)) {
            AndroidDebugAndDevelopHelper.setInAppProgress();
        }
        ThreadMgr.getInstance().executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                X5Environment.init();
                if (VersionUtils.isFirstUseApp()) {
                    LogUtils.i(TAG, "first time clean cache");
                    ListDataCacheMgr.getInstance().clearPBCache();
                }
            }
        });

        ListDataCacheMgr.getInstance().init(mContext);

        ConfigEventMgr.getInstance().start();
        SystemScreenEventMgr.getInstance().init(mContext);

        // WNS stage two runs after the splash-stage managers have started.
        initWnsEnv();

        SplashInitKernelsFinished = true;
    }

    /**
     * Home-page stage, skipped once mInitOK is set. It first decides whether this launch is a new
     * install or upgrade. Either way the web offline package ends up initialized with a
     * DownloadOfflineReport: onFirstTimeRun has already initialized it on a new version, so that
     * path only sets the report.
     */
    public void HomePageDelayInitKernels() {
        if (mInitOK) {
            return;
        }

        int version = VersionUtils.getVersionCode();
        String versionName = VersionUtils.getVersionName();
        LogUtils.e(TAG, "versionCode:%s, versionName:%s KernelSetup HomePageDelayInitKernels", version, versionName);
        boolean newVersion = checkFirstTimeRun(mContext);

        // 不管第一次装，还是升级版本，都需要刷新一次WEB内置包
        if (!newVersion) {
            ensureWebViewInited();
        } else {
            //内置包下载情况日志上报
            WebOfflineManager.getInstance().setReport(new DownloadOfflineReport());
        }

        // These adapters forward webview and video preview config queries to CSCMgr, which
        // StartupInitKernels initialized.
        WebviewCscQuery.setCscQuery(new IWebviewCscQuery() {
            @Override
            public String queryString(String key, String defaultVal) {
                return CSCMgr.getInstance().queryString(key, defaultVal);
            }
        });

        VideoPreviewCscMgr.setCscQuery(new VideoPreviewCscMgr.IVideoPreviewCscQuery() {
            @Override
            public boolean queryBoolean(String key, String defaultVal) {
                return CSCMgr.getInstance().queryBoolean(key, defaultVal);
            }
        });

        //SNG SNP集成调试
        boolean snpAPPInspect = SharedPrefsUtil.getSharedPreferences("debug")
                .getBoolean("debug_sng_apm", false);
        // Controlled by the debug preference debug_sng_apm, off by default.
        if (snpAPPInspect) {
            MagnifierHelper.startMagnifierInspect();
            Tips.showShortToast("SNP APM 监控中....");
        }


        // Does nothing if ensureAVSDKRelatedInited already ran it.
        initIMSDK();

        MessageQueueMgr.init();
        KernelExtMgr.getInstance().start();
        KingCardMgr.init(mContext);

        uploadLogIfCrash();

        // Set only after every step above completes, so an exception midway leaves the stage
        // eligible to run again.
        mInitOK = true;

    }

    /**
     * Reads the current account's crash flag, treating an empty or missing value as 0. Only the
     * value 1 is logged and reset to "0"; other numbers are ignored. A non-numeric value makes
     * parseInt throw NumberFormatException.
     */
    private void uploadLogIfCrash() {
        String isCrash = UserDB.readUserValue("crash");
        int crashFlag = TextUtils.isEmpty(isCrash) ? 0 : Integer.parseInt(isCrash);
        // 上次有crash时记录日志并清除标记
        if (crashFlag == 1) {
            LogUtils.d("crash", "crash so need to upload log");
            UserDB.writeUserValue("crash", "0");
        }
    }

    public boolean isInitOK() {
        return mInitOK;
    }

    /**
     * If the home-page stage has not run, it runs the splash stage now (a no-op if already done)
     * and posts the home-page stage to the UI thread 2000 ms later, wrapped in start and finish
     * markers. Two calls inside that delay post two runnables, but the second returns early on
     * mInitOK.
     */
    public void ensureAllInit() {
        if (!isInitOK())  // 如果没有初始化，立即初始化
        {
            SplashInitKernels();
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    APPStartPerformanceTracker.track("DelayInitKernels_Start");
                    HomePageDelayInitKernels();
                    APPStartPerformanceTracker.track("DelayInitKernels_Finish");
                }
            }, 2000);
        }
    }

    /**
     * Covers a process that started without showing the splash screen; SplashInitKernels' own flag
     * prevents a double run.
     */
    public void ensureSplashInitKernelsDone() {
        if (!SplashInitKernelsFinished) {
            ARMXLogImpl.get().e(TAG, "进程启动后没进入闪屏页？赶紧初始化一把");
            SplashInitKernels();
        }
    }

    /**
     * Initializes the web offline package on the caller's thread, then attaches the download
     * report.
     */
    public void ensureWebViewInited() {
        WebOfflineManager.getInstance().init(false);
        //内置包下载情况日志上报
        WebOfflineManager.getInstance().setReport(new DownloadOfflineReport());
    }

    private void memoryVirtualRunningMode() {
        UserDB.writeValue("virtual_running_mode", new LibVirtualBg().confirmIsSupport());
    }

    /**
     * Copies the "model" asset directory into the virtual model path and the background image into
     * the virtual image path.
     */
    private void copyVirtualBgAssets(Context context) {
        String modeDir = FileUtils.getAppVirtualModelPath();
        String  poster = FileUtils.getAppVirtualImgPath();
        FileUtils.copyAssets(context, "model", "", modeDir);
        FileUtils.copyAssetsImg(context,"bg_virtual_background.png",poster);
    }

}
