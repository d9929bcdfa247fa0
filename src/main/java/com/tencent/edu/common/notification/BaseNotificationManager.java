/*
 * Registers one default notification channel and creates notification builders bound to it on
 * Android 8.0 (API 26) and later, with the channel-less builder used below that. On API 26+,
 * createChannel has to run before notifications built by createBuilder are posted, because the
 * builder only carries the channel id and does not create the channel.
 */
package com.tencent.edu.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tencent.rqd.R;

public class BaseNotificationManager {
    /**
     * Shared by createChannel and createBuilder; changing it makes the system register a separate
     * channel.
     */
    public static final String CHANNEL_ID_DEFAULT = "com.tencent.edutea.channel_1";

    public static Notification.Builder createBuilder(Context context) {
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 26) {//8.0
            return new Notification.Builder(context, CHANNEL_ID_DEFAULT);
        }

        return new Notification.Builder(context);
    }

    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT < 26) {//8.0
            return;
        }

        if (context == null) {
            return;
        }
        //id,name,importance
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_DEFAULT, context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(false);
        // A single-zero pattern goes with enableVibration(false) so that the channel carries no
        // vibration timing.
        channel.setVibrationPattern(new long[]{0});
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }
}
