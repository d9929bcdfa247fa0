/*
 * Logs exceptions from an RN bundle identified by a bid and counts them per bid in Settings, with
 * the last crash time. Once the count reaches a configured limit, it resets that bid's offline
 * package and then reports the crash with device and version details. Each instance counts at most
 * one exception, because mIsMark stays set after the first counted one.
 */
package com.tencent.edu.course.rn;

import android.os.Build;

import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.component.impl.AppConfigManager;
import com.tencent.edu.framework.settings.Settings;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.webview.offline.AkOfflinePkgManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控 RN 业务 crash问题
 */
class ReactExceptionHandler {

    private static final String TAG = "edu_RNExceptionHandler";

    /**
     * 允许 RN 最多 crash 次数
     */
    private static final String ALLOW_RN_CRASH_COUNT = "allow_rn_crash_count";
    private static final String CRASH_COUNT = "crash_count";
    private static final String LAST_CRASH_TIME = "last_crash_time";

    private final String mBid;
    private final String mNamespace;
    /**
     * Set by the first counted exception. Later calls on the same instance only log and dump the
     * stack.
     */
    private boolean mIsMark = false;

    ReactExceptionHandler(String bid) {
        mBid = bid;
        // For example, bid "123" gives the namespace "rn_crash_monitor_123".
        mNamespace = "rn_crash_monitor_" + mBid;
    }

    private void report(String msg) {
        Map<String, String> param = new HashMap<>();
        param.put("lappId", mBid);
        param.put("version", String.valueOf(AkOfflinePkgManager.get().getBundleVersion(mBid)));
        param.put("message", msg);
        param.put("model", Build.MODEL);
        param.put("release", Build.VERSION.RELEASE);
        param.put("level", String.valueOf(Build.VERSION.SDK_INT));
        param.put("appVersion", String.valueOf(VersionUtils.getVersionCode()));
        Report.reportCustomData("rn_crash_report", false, 0L, param, false);
    }

    public void handleException(Exception e) {
        EduLog.e(TAG, "rn Exception, handleException:" + e.getMessage());
        EduLog.dumpStack(e);
        if (mIsMark) {
            return;
        }
        // When the config has no value, the limit defaults to 3.
        long allowCrashCount = AppConfigManager.getInstance().getLong(ALLOW_RN_CRASH_COUNT, 3L);
        if (allowCrashCount == -1) {
            // 配置为 -1 时不处理 crash
            return;
        }

        mIsMark = true;
        // The stored count plus this crash.
        int crashCount = Settings.getInt(mNamespace, CRASH_COUNT, 0) + 1;
        // With no saved time this defaults to now, so a first crash is never treated as old.
        long lastCrashTime = Settings.getLong(mNamespace, LAST_CRASH_TIME, System.currentTimeMillis());
        EduLog.i(TAG, "rn Exception, crashCount:" + crashCount);
        EduLog.i(TAG, "rn Exception, lastCrashTime:" + lastCrashTime);
        // For example, a last crash 25 hours ago sets the count to 0, not 1. With a limit of 3, 0
        // is stored and this crash is not counted.
        if (System.currentTimeMillis() - lastCrashTime > 24 * 60 * 60 * 1000L) {
            // 一天
            EduLog.i(TAG, "rn Exception, last crash is too long ago, crashCount reset to 0");
            crashCount = 0;
        }

        // Trace with limit 3: a stored 1 becomes 2 and is saved. A stored 2 becomes 3, which is
        // not below 3, so the package is reset and the count saved as 0.
        if (crashCount < allowCrashCount) {
            Settings.put(mNamespace, CRASH_COUNT, crashCount);
            Settings.put(mNamespace, LAST_CRASH_TIME, System.currentTimeMillis());
        } else {
            AkOfflinePkgManager.get().resetPackage(mBid);
            Settings.put(mNamespace, CRASH_COUNT, 0);
            Settings.put(mNamespace, LAST_CRASH_TIME, System.currentTimeMillis());
        }
        // Runs in both branches, but not when the handler is already marked or the limit is -1.
        report(e.getMessage());
    }
}
