/*
 * Shows this app's badge count through a launcher content provider, keyed by the app's package.
 * executeBadge ignores the passed ComponentName and calls setLenovoBadge. setLenovoBadge first
 * resolves the app's launcher activity through getLauncherClassName, and writes nothing if none is
 * found. It then queries the provider for this package. An existing row is updated; otherwise a
 * row is inserted with package, class, count and an empty extraData. Exceptions are printed and
 * swallowed, and the cursor is closed in the finally block.
 */
package com.tencent.edu.module.coursebadge.impl;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.edu.module.coursebadge.Badge;
import com.tencent.edu.module.coursebadge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

public class LenovoHomeBadge implements Badge {
    /**
     * Provider URI used for the query, the update and the insert.
     */
    private final static String MANUFACTURER_OF_LENOVO_LAUNCHER_BADGE = "content://com.lenovo.launcher.badge/lenovo_badges";

    /**
     * Set to the matched activity name on each successful lookup; starts empty.
     */
    private String mLauncherClassName = "";

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        setLenovoBadge(context, badgeCount);
    }

    /**
     * Asks the PackageManager for every activity matching MAIN plus LAUNCHER and returns the first
     * one whose package equals this app's package, compared case-insensitively. Returns null when
     * nothing matches or the query throws; setLenovoBadge then skips badging.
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
        return Arrays.asList("com.lenovo.launcher");
    }

    public void setLenovoBadge(Context context, int count) {
        Cursor localCursor = null;
        ContentValues localContentValues = new ContentValues();
        // A null class name means the app has no launcher activity, so there is no row to key the
        // badge to.
        String launcherClateName = getLauncherClassName(context);
        if (launcherClateName == null) {
            return;
        }
        try {
            localContentValues.put("package", context.getPackageName());
            localContentValues.put("class", launcherClateName);
            // The row carries package, launcher class, count and an empty extraData. The same
            // values serve both the update and the insert.
            localContentValues.put("badgecount", Integer.valueOf(count));
            localContentValues.put("extraData", "");

            // 查询 写入 包名，所在类名，徽章数量 等信息
            localCursor = context.getContentResolver().query(
                    Uri.parse(MANUFACTURER_OF_LENOVO_LAUNCHER_BADGE), new String[]{
                            "package", "class", "badgecount", "extraData"},
                    "package=?", new String[]{context.getPackageName()}, null);
            // Updates only when the cursor has at least one row. A null cursor or an empty result
            // falls through to insert.
            if ((localCursor != null) && (localCursor.getCount() > 0)) {
                if (localCursor.moveToFirst()) {
                    context.getContentResolver().update(Uri.parse(MANUFACTURER_OF_LENOVO_LAUNCHER_BADGE),
                            localContentValues,
                            "package=?", new String[]{context
                            .getPackageName()});
                }
            } else {
                // Reached on the first badge for this package, and also when the query returned a
                // null cursor.
                context.getContentResolver().insert(Uri.parse(MANUFACTURER_OF_LENOVO_LAUNCHER_BADGE),
                        localContentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

    }
}
