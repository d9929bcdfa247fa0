package com.tencent.edu.module.coursebadge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.coursebadge.impl.LenovoHomeBadge;
import com.tencent.edu.module.coursebadge.impl.SamsungHomeBadge;
import com.tencent.edu.module.coursebadge.impl.VivoHomeBadge;
import com.tencent.edu.module.coursebadge.impl.XiaomiHomeBadge;

import java.util.Arrays;
import java.util.List;

/**
 * Shows the unread count on the app icon through the badge of the current home launcher. The launcher
 * package picks the badge; a badge without launcher list (vivo) is picked by the manufacturer. With no
 * matching badge, or no launcher activity of this app, nothing is shown.
 */
public class ShortcutBadge {
    private static final String TAG = "ShortcutBadge";
    private static final List<Badge> BADGES = Arrays.<Badge>asList(
            new SamsungHomeBadge(), new LenovoHomeBadge(), new XiaomiHomeBadge(), new VivoHomeBadge());

    /**
     * Returns true when a badge took the count.
     */
    public static boolean applyCount(Context context, int badgeCount) {
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null || launch.getComponent() == null) {
                return false;
            }
            Badge badge = findBadge(context);
            if (badge == null) {
                return false;
            }
            badge.executeBadge(context, launch.getComponent(), Math.max(badgeCount, 0));
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "applyCount failed: " + e.getMessage());
            return false;
        }
    }

    private static Badge findBadge(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        String launcher = info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
        for (Badge badge : BADGES) {
            List<String> launchers = badge.getSupportLaunchers();
            if (launchers != null && launcher != null && launchers.contains(launcher)) {
                return badge;
            }
        }
        if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return new VivoHomeBadge();
        }
        return null;
    }
}
