/*
 * Process-wide holder created once by attachApplication, which builds the main-thread Handler, the
 * AppLifeMonitor and the ComponentManager and creates the users directory for the token. Every
 * static accessor goes through get(), which checks that attachApplication has run; the account
 * manager, network monitor and phone monitor are all looked up through the ComponentManager.
 * Storage paths are derived from the app token, so different tokens map to different private
 * directories.
 */
package com.tencent.edu.framework;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.tencent.edu.framework.account.EduAccountManager;
import com.tencent.edu.framework.account.IAccountManager;
import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.framework.component.ComponentManager;
import com.tencent.edu.framework.net.NetStateMonitor;
import com.tencent.edu.framework.phone.PhoneStateMonitor;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;

import java.io.File;

/**
 * 框架初始化管理. 放一些全局的管理器
 */
public final class EduFramework {
    private static final String TAG = "EduFramework";
    /**
     * volatile so that the instance published by the double-checked lock in attachApplication is
     * fully visible to threads calling get() without locking.
     */
    private static volatile EduFramework sInstance;

    private final String mAppToken;
    private final Application mApplication;
    private final AppLifeMonitor mAppLifeMonitor;
    private final ComponentManager mComponentManager;

    private final boolean mIsBuildDebug;
    private final Handler mUiHandler;
    private boolean mIsDeveloperDebugging; // 开发者开启的调试模式
    private int mVersionCode = 0;

    private EduFramework(Application application, String appToken, boolean isDebug) {
        mApplication = application;
        mAppToken = appToken;
        // The developer flag starts equal to the build flag; only the developer flag can be
        // changed later, through setDeveloperDebugging.
        mIsDeveloperDebugging = isDebug;
        mIsBuildDebug = isDebug;

        // Bound to the main Looper whatever thread attaches, so runnables posted through
        // getUiHandler run on the UI thread.
        mUiHandler = new Handler(Looper.getMainLooper());

        mAppLifeMonitor = new AppLifeMonitor(mApplication);
        // The monitor is built before the ComponentManager because the manager is given it.
        mComponentManager = new ComponentManager(mApplication, mAppLifeMonitor);

        // getDir, reached through getAppUsersPath, creates the token directory if needed, and
        // mkdirs then adds the users folder under it.
        new File(getAppUsersPath()).mkdirs();
    }

    /**
     * 初始化 App. 全局只需调用一次
     */
    public static void attachApplication(Application application, String appToken, boolean isDebug) {
        EduLog.i(TAG, "attachApplication appToken:%s debug:%b", appToken, isDebug);
        // Double-checked locking: only the first call builds the instance, and later calls, even
        // with another token or debug flag, are only logged and change nothing.
        if (sInstance == null) {
            synchronized (EduFramework.class) {
                if (sInstance == null) {
                    sInstance = new EduFramework(application, appToken, isDebug);
                }
            }
        }
    }

    public static EduFramework get() {
        // Every static accessor in this class relies on this check, so none of them should be used
        // before attachApplication.
        AssertUtils.assertNonNull(sInstance, "attachApplication first");
        return sInstance;
    }

    public static IAccountManager getAccountManager() {
        return getAppComponent(EduAccountManager.class);
    }

    public static <T extends AppComponent> T getAppComponent(@NonNull Class<T> classz) {
        return get().mComponentManager.getAppComponent(classz);
    }

    public static AppLifeMonitor getAppLifeMonitor() {
        return get().mAppLifeMonitor;
    }

    public static Context getApplicationContext() {
        return get().mApplication;
    }

    public static ComponentManager getComponentManager() {
        return get().mComponentManager;
    }

    public static NetStateMonitor getNetStateMonitor() {
        return getAppComponent(NetStateMonitor.class);
    }

    public static PhoneStateMonitor getPhoneStateMonitor() {
        return getAppComponent(PhoneStateMonitor.class);
    }

    public static Handler getUiHandler() {
        return get().mUiHandler;
    }

    public static boolean isBuildDebug() {
        return get().mIsBuildDebug;
    }

    public static boolean isDeveloperDebugging() {
        return get().mIsDeveloperDebugging;
    }

    /**
     * 设置开发者模式
     */
    public static void setDeveloperDebugging(boolean isDebug) {
        EduLog.i(TAG, "setDeveloperDebugging debug:%b", isDebug);
        get().mIsDeveloperDebugging = isDebug;
    }

    /**
     * app私有文件夹下外置文件夹
     */
    public String getAppExternalDir() {
        // Only builds the string, for example external storage root + "/Android/data/" + package
        // name; the directory is not created here.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        path += "/Android/data/" + mApplication.getPackageName();
        return path;
    }

    /**
     * 客户端分发 token. 用于区分不同APP的账号信息
     */
    public String getAppToken() {
        return mAppToken;
    }

    /**
     * 用户数据文件保存路径.
     */
    public String getAppUsersPath() {
        return getAppDataPath() + "/users";
    }

    public int getVersionCode() {
        // 0 marks a value not read yet; if the package lookup fails it stays 0, and the lookup is
        // retried on the next call.
        if (mVersionCode != 0) {
            return mVersionCode;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0);
            mVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mVersionCode;
    }

    private String getAppDataPath() {
        // getDir returns a private directory for the app token, creating it if it is absent, so
        // each token gets its own data and users folder.
        return mApplication.getDir(mAppToken, Context.MODE_PRIVATE).getPath();
    }
}
