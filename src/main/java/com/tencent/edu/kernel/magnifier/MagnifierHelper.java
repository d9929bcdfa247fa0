/*
 * Starts QAPM performance monitoring at most once per process, either with a fixed scene or with a
 * scene read from CSC remote config. Both start paths check sIsInit, call init to set the QAPM
 * properties and begin the "SCENE_ALL" scene, then set the flag, so later calls only log. The CSC
 * path first runs isEnable, which also caches the config's func value in mFuncCloud for use as the
 * scene.
 */
package com.tencent.edu.kernel.magnifier;

import android.text.TextUtils;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.qapmsdk.QAPM;

/**
 * 放大镜,工具类,方便外界设置放大镜属性
 */
public class MagnifierHelper {
    public static final String TAG = "MagnifierSDK";

    public static final int ID = 91;
    private static final String APP_ID = "YOUR_QAPM_APP_KEY";

    /**
     * The values from Leak_Inspector onward are single bits, so a scene is their OR;
     * Drop_FrameMonitor, being 0, adds no bit.
     */
    public static final int Drop_FrameMonitor = 0;   //掉帧
    public static final int Leak_Inspector = 1;   //内存泄漏
    public static final int IO_Monitor = 2;   //I/O卡顿
    public static final int SQLite_Monitor = 4;   //database污染检测
    public static final int Looper_Monitor = 8;   //主线程
    public static final int MEMORY_TOP = 16;

    /**
     * Set only after init has run, and checked by both start paths and by isEnable.
     */
    private static boolean sIsInit = false;

    private static int mFuncCloud;

    private static void init(int scene) {
        String versionName = VersionUtils.getVersionName();
        String uid = KernelUtil.getAccountId();
        // 201: application, 101: app key, 103: app version
        QAPM.setProperty(201, AppRunTime.getInstance().getApplication());
        QAPM.setProperty(101, APP_ID);
        QAPM.setProperty(103, versionName);

        if (!TextUtils.isEmpty(uid)) {
            // 102: uin
            QAPM.setProperty(102, uid);
        }

        // 104: channel id, 105: debug
        QAPM.setProperty(104, "null");
        QAPM.setProperty(105, BuildDef.DEBUG);

        QAPM.beginScene("SCENE_ALL",
                scene);
    }

    /**
     * Gate for the CSC path: it returns false once monitoring has started, when
     * fluency_monitor.enable is not 1, or when the configured version differs from the installed
     * version code, so config written for one build does nothing in another.
     */
    private static boolean isEnable() {
        if (sIsInit) {
            return false;
        }

        int filed1 = CSCMgr.getInstance().queryInt("fluency_monitor", "enable");
        boolean isEnable = (filed1 == 1);
        if (!isEnable) {
            LogUtils.w(TAG, "fluency enable = false ");
            return false;
        }

        // Cached before the version check, so it may change even when the method then returns
        // false.
        mFuncCloud = CSCMgr.getInstance().queryInt("fluency_monitor", "func");

        int version = CSCMgr.getInstance().queryInt("fluency_monitor", "version");
        LogUtils.w(TAG, "fluency version:" + version);
        return version == VersionUtils.getVersionCode();
    }

    public static boolean isInit() {
        return sIsInit;
    }

    /**
     * 以默认场景开启监控
     */
    public static void startMagnifierInspect() {
        if (sIsInit) {
            LogUtils.d(TAG, "has init ");
            return;
        }

        // 9 = Leak_Inspector | Looper_Monitor
        init(9);
        sIsInit = true;
    }

    public static void startMagnifierInspectByCSC() {
        if (isEnable()) {
            startMagnifierInspect(mFuncCloud);
        }
    }

    private static void startMagnifierInspect(int scene) {
        if (sIsInit) {
            LogUtils.d(TAG, "has init ");
            return;
        }

        init(scene);
        sIsInit = true;
    }
}
