/*
 * Shows this app's badge count by broadcasting an intent that carries the package name, the
 * launcher activity class and the count. executeBadge resolves the class through
 * getLauncherClassName and sends nothing when it returns null. Any exception is logged and
 * printed. The passed ComponentName is not used.
 */
package com.tencent.edu.module.coursebadge.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.coursebadge.Badge;
import com.tencent.edu.module.coursebadge.ShortcutBadgeException;

import java.util.List;

public class VivoHomeBadge implements Badge {
    private final String TAG = "VivoHomeBadge";
    /**
     * Set to the matched activity name on each successful lookup; starts empty.
     */
    private String mLauncherClassName = "";


    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        try {
            String launcherClassName = getLauncherClassName(context);
            if (launcherClassName != null) {
                // Extras use the keys mPackageName, className and notificationNum; the receiver
                // reads the values under these names.
                Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                intent.putExtra("mPackageName", context.getPackageName());
                intent.putExtra("className", launcherClassName);
                intent.putExtra("notificationNum", badgeCount);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "vivo error" + e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Returns the first MAIN plus LAUNCHER activity whose package equals this app's package,
     * compared case-insensitively. Returns null when nothing matches or the PackageManager query
     * throws.
     */
    public String getLauncherClassName(Context context) {
        PackageManager localPackageManager = context.getPackageManager();
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.LAUNCHER");
        try {
            List<ResolveInfo> appList = localPackageManager.queryIntentActivities(localIntent, 0);
            for (ResolveInfo localResolveInfo : appList) {
                String appName = localResolveInfo.activityInfo.applicationInfo.packageName;
                if (appName.equalsIgnoreCase(context.getPackageName())) {
                    mLauncherClassName = localResolveInfo.activityInfo.name;
                    return mLauncherClassName;
                }
            }
        } catch (Exception localException) {
        }

        return null;
    }

    @Override
    public List<String> getSupportLaunchers() {
        // Returns null rather than a list of launcher package names.
        return null;
    }

}
