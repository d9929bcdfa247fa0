/*
 * Builds the foreground notification for the offline video download service. showNotification uses
 * a custom layout with the app icon, the app name and the course name, plus one button. That
 * button sends VodDownloadService a pause action while downloading and a start action otherwise,
 * and tapping the notification body sends the press action. showDefaultNotification posts a plain
 * notification instead. Both hand their result to the IServiceForeground given at construction
 * under the same id, so each call replaces the notification shown before.
 */
package com.tencent.edu.module.vodplayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.tencent.edu.common.notification.BaseNotificationManager;
import com.tencent.edu.module.IServiceForeground;
import com.tencent.edutea.R;

public class VodDownloadNotificationMgr {

    private final Context mContext;
    private final IServiceForeground mServiceForeground;

    public VodDownloadNotificationMgr(Context context, IServiceForeground service) {
        mContext = context;
        mServiceForeground = service;
    }

    /**
     * State 1 is VodDownloadService.STATE_DOWNLOADING; every other value, including STATE_PAUSE,
     * gets the download icon, the start action and the paused suffix text.
     */
    private RemoteViews getContentView(int state, String title, String courseName, Bitmap iconBitmap) {
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_voddownload_layout);

        // 封面图
        contentView.setImageViewBitmap(R.id.img_course_cover, iconBitmap);
        // 标题
        contentView.setTextViewText(R.id.tv_lesson_name, title);
        // 课程名
        contentView.setTextViewText(R.id.tv_course_name, courseName);

        // Text sizes are set in sp, and colours come from resources, on every text view rather
        // than being left to the layout.
        contentView.setTextViewTextSize(R.id.tv_lesson_name, TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(R.id.tv_lesson_name, mContext.getResources().getColor(R.color.cl_notification_content_title));
        contentView.setTextViewTextSize(R.id.tv_course_name, TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(R.id.tv_course_name, mContext.getResources().getColor(R.color.cl_notification_content));
        contentView.setTextViewTextSize(R.id.tv_course_name_pre, TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(R.id.tv_course_name_pre, mContext.getResources().getColor(R.color.cl_notification_content));
        contentView.setTextViewTextSize(R.id.tv_course_name_suf, TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(R.id.tv_course_name_suf, mContext.getResources().getColor(R.color.cl_notification_content));

        if (state == 1) {
            contentView.setImageViewResource(R.id.btn_vod_play_or_pause, R.drawable.notification_vod_pause_icon);
            // While downloading, the button shows the pause icon and, when tapped, delivers
            // EVENT_NOTIFICATION_PAUSE to the service.
            contentView.setOnClickPendingIntent(R.id.btn_vod_play_or_pause, VodDownloadService.getPendingIntent(mContext, VodDownloadService.EVENT_NOTIFICATION_PAUSE));
            contentView.setTextViewText(R.id.tv_course_name_suf, "》下载中");
        } else {
            contentView.setImageViewResource(R.id.btn_vod_play_or_pause, R.drawable.btn_notification_vod_download);
            contentView.setOnClickPendingIntent(R.id.btn_vod_play_or_pause, VodDownloadService.getPendingIntent(mContext, VodDownloadService.EVENT_NOTIFICATION_START));
            contentView.setTextViewText(R.id.tv_course_name_suf, "》下载暂停");
        }
        return contentView;
    }

    /**
     * Plain notification with empty content text that is cancelled when tapped;
     * VodDownloadService.stop posts it on API 26 and above just before stopping.
     */
    public void showDefaultNotification() {
        String title = "腾讯课堂";
        String text = "";

        Notification.Builder builder = BaseNotificationManager.createBuilder(mContext).setSmallIcon(R.drawable.edu_app_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(8)
                .setVibrate(new long[]{0})
                .setAutoCancel(true);
        Notification notification;
        // Builder.build is available from Jelly Bean onward; older versions use getNotification
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        mServiceForeground.startForeground(7, notification);
    }

    public void showNotification(int state, String courseName) {
        PendingIntent pendingIntent = VodDownloadService.getPendingIntent(mContext, VodDownloadService.EVENT_NOTIFICATION_PRESS);
        // Unlike the default notification, this one is not auto-cancelled and sends the press
        // action when tapped.
        Notification.Builder builder = BaseNotificationManager.createBuilder(mContext).setSmallIcon(R.drawable.edu_app_icon)
                .setContentTitle("腾讯课堂")
                .setContentText("")
                .setAutoCancel(false)
                .setDefaults(8)
                .setVibrate(new long[]{0})
                .setContentIntent(pendingIntent);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // The icon drawable is cast to BitmapDrawable so that its bitmap can go into the cover
        // image of the RemoteViews.
        Bitmap bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.edu_app_icon)).getBitmap();
        // Assigning contentView after build swaps the standard layout for the custom one; the
        // title shown there is the app name string, not the builder title.
        notification.contentView = getContentView(state, mContext.getString(com.tencent.rqd.R.string.app_name), courseName, bitmap);
        mServiceForeground.startForeground(7, notification);
    }
}
