/*
 * Posts and removes an ongoing notification, shown while a course plays in the background, that
 * reopens the app through the given intent. The public showNotification wraps the intent in a
 * PendingIntent and hands it to the private overload. That overload builds the notification with a
 * custom RemoteViews layout from getContentView and posts it under id 9. clearNotify cancels that
 * same id, so both paths must keep using one id. All calls use the application context from
 * AppRunTime, and each path returns quietly when the notification service is unavailable.
 */
package com.tencent.edu.module.audiovideo.session;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.tencent.edu.common.notification.BaseNotificationManager;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

/**
 * 后台播放提示.
 */
public class LivePlayNotificationMgr {
    private static final String TAG = "LivePlayNotification";

    /**
     * 显示后台播放提示.
     *
     * @param courseName 课程名字
     */
    public static void showNotification(Intent intent, String courseName) {
        // A null intent posts nothing, so any notification already shown stays as it was.
        if (intent == null) {
            return;
        }

        // Built from the application context rather than a caller's activity, with request code 0
        // and flags 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppRunTime.getInstance().getApplication(),
                0, intent, 0);
        showNotification(pendingIntent, courseName);
    }

    public static void clearNotify() {
        Context tag = AppRunTime.getInstance().getApplication();
        NotificationManager systemService = (NotificationManager) tag.getSystemService(Context.NOTIFICATION_SERVICE);
        if (systemService == null) {
            return;
        }
        // Must match the id passed to notify in showNotification; if one changes without the
        // other, this call no longer removes the notification.
        systemService.cancel(9);
    }

    private static void showNotification(PendingIntent pendingIntent, String courseName) {
        Context context = AppRunTime.getInstance().getApplication();
        NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (systemService == null) {
            EduLog.i(TAG, "NotificationManager null");
            return;
        }

        // The custom contentView assigned below replaces the standard layout, so the title and
        // text set here are also written into the RemoteViews by getContentView.
        Notification.Builder builder = BaseNotificationManager.createBuilder(context)
                .setSmallIcon(R.drawable.edu_app_icon)
                .setContentTitle(context.getString(com.tencent.rqd.R.string.app_name))
                .setContentText(courseName)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent);
        Notification notification;
        // Builder.build exists only from API 16 (Jelly Bean); older systems fall back to
        // getNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        Resources res = context.getResources(); // 获取资源包
        Drawable drawable = res.getDrawable(R.drawable.edu_app_icon);
        // The cast requires the app icon resource to be a BitmapDrawable; its bitmap becomes the
        // cover image in the custom layout.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap coverBitMap = bd.getBitmap();
        //notification content view
        RemoteViews contentView = getContentView(context, courseName, coverBitMap);
        notification.contentView = contentView;

        // FLAG_NO_CLEAR, together with setAutoCancel(false), keeps the notification through a
        // clear-all and a tap, so it is removed through clearNotify.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        systemService.notify(9, notification);

    }

    /**
     * Fills the custom layout with the cover bitmap, the app name as the lesson line and the third
     * argument as the course line.
     */
    private static RemoteViews getContentView(Context context, String originUrl, Bitmap videoPicture) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_livepaly_layout);
        contentView.setImageViewBitmap(R.id.img_course_cover, videoPicture);
        contentView.setTextViewText(R.id.live_lesson_name, context.getString(com.tencent.rqd.R.string.app_name));
        contentView.setTextViewText(R.id.live_course_name, originUrl);
        // RemoteViews text size and colour setters need API 16, so older systems keep the layout's
        // own styling; the pre and suf views only get styling here, never text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.setTextViewTextSize(R.id.live_lesson_name, TypedValue.COMPLEX_UNIT_SP, 15);
            contentView.setTextColor(R.id.live_lesson_name, context.getResources().getColor(R.color.cl_notification_content_title));
            contentView.setTextViewTextSize(R.id.live_course_name, TypedValue.COMPLEX_UNIT_SP, 13);
            contentView.setTextColor(R.id.live_course_name, context.getResources().getColor(R.color.cl_notification_content));
            contentView.setTextViewTextSize(R.id.live_course_name_pre, TypedValue.COMPLEX_UNIT_SP, 13);
            contentView.setTextColor(R.id.live_course_name_pre, context.getResources().getColor(R.color.cl_notification_content));
            contentView.setTextViewTextSize(R.id.live_course_name_suf, TypedValue.COMPLEX_UNIT_SP, 13);
            contentView.setTextColor(R.id.live_course_name_suf, context.getResources().getColor(R.color.cl_notification_content));
        }

        return contentView;
    }

}
