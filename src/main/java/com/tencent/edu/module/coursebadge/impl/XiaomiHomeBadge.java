package com.tencent.edu.module.coursebadge.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.coursebadge.Badge;
import com.tencent.edu.module.coursebadge.ShortcutBadgeException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * MIUI badge. From MIUI 6 on the count rides on the notification itself (changeMI6Badge); older
 * launchers take a broadcast naming the launcher activity.
 */
public class XiaomiHomeBadge implements Badge {
    private static final String TAG = "XiaomiHomeBadge";

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        try {
            Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            intent.putExtra("android.intent.extra.update_application_component_name",
                    componentName.getPackageName() + "/" + componentName.getClassName());
            intent.putExtra("android.intent.extra.update_application_message_text",
                    badgeCount == 0 ? "" : String.valueOf(badgeCount));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            throw new ShortcutBadgeException("xiaomi badge failed", e);
        }
    }

    @Override
    public List<String> getSupportLaunchers() {
        return Arrays.asList("com.miui.miuilauncher", "com.miui.home");
    }

    /**
     * True on MIUI V6 and later, read from the system property ro.miui.ui.version.name (e.g. "V12").
     */
    public static boolean isMIUI6() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        if (name == null || !name.startsWith("V")) {
            return false;
        }
        try {
            return Integer.parseInt(name.substring(1)) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Puts the count on the notification's MIUI extra and posts it with the given id. Where the extra is
     * missing the notification is still posted, without a count.
     */
    public static void changeMI6Badge(int count, NotificationManager manager, Notification notification, int id) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);
        } catch (Exception e) {
            LogUtils.e(TAG, "miui6 badge not set: " + e.getMessage());
        }
        manager.notify(id, notification);
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null || value.length() == 0 ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
