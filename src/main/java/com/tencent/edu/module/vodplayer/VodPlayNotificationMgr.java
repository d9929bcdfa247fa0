/*
 * Builds and shows the foreground notification for background video playback.
 * refreshPlayNotification keeps only the running and paused states and passes them to
 * loadAndShowNotification, which posts showNotification to the UI-thread handler. loadCoverImage
 * takes the same route once an ImageLoader fetch of the cover ends. showNotification builds a base
 * notification, swaps in the custom RemoteViews from getContentView and hands it to the owning
 * service's startForeground. The service then stays in the foreground while the notification is
 * up, and the play/pause button sends pending intents back into VodPlayService.
 */
package com.tencent.edu.module.vodplayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.notification.BaseNotificationManager;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.IServiceForeground;
import com.tencent.edutea.R;

public class VodPlayNotificationMgr {
    /**
     * Used for the package name, strings, resources and the button's pending intents.
     */
    private final Context mContext;
    /**
     * Receives each finished notification; VodPlayService passes itself here.
     */
    private final IServiceForeground mServiceForeground;

    public VodPlayNotificationMgr(Context context, IServiceForeground serviceForeground) {
        mContext = context;
        mServiceForeground = serviceForeground;
    }

    /**
     * The bitmap is expected to be non-null; showNotification ensures this by falling back to the
     * app icon.
     */
    private RemoteViews getContentView(PlayerState state, MediaInfoPacket InfoPacket, Bitmap bitmap) {
        RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.notification_vodpaly_layout);
        remoteView.setImageViewBitmap(R.id.img_course_cover, bitmap);
        // The top line shows the app name string, not the lesson or task name, and the second line
        // shows the course name.
        remoteView.setTextViewText(R.id.tv_lesson_name, mContext.getString(com.tencent.rqd.R.string.app_name));
        remoteView.setTextViewText(R.id.tv_course_name, InfoPacket.courseName);
        // Size and colour are only set from API 16, where RemoteViews.setTextViewTextSize exists;
        // older devices keep the layout defaults.
        if (Build.VERSION.SDK_INT >= 16) {
            remoteView.setTextViewTextSize(R.id.tv_lesson_name, TypedValue.COMPLEX_UNIT_SP, 15);
            remoteView.setTextColor(R.id.tv_lesson_name, mContext.getResources().getColor(R.color.cl_notification_content_title));
            remoteView.setTextViewTextSize(R.id.tv_course_name, TypedValue.COMPLEX_UNIT_SP, 13);
            remoteView.setTextColor(R.id.tv_course_name, mContext.getResources().getColor(R.color.cl_notification_content));
            remoteView.setTextViewTextSize(R.id.tv_course_name_pre, TypedValue.COMPLEX_UNIT_SP, 13);
            remoteView.setTextColor(R.id.tv_course_name_pre, mContext.getResources().getColor(R.color.cl_notification_content));
            remoteView.setTextViewTextSize(R.id.tv_course_name_suf, TypedValue.COMPLEX_UNIT_SP, 13);
            remoteView.setTextColor(R.id.tv_course_name_suf, mContext.getResources().getColor(R.color.cl_notification_content));
        }
        // The button shows the action a tap will take. While running it shows pause and sends
        // NOTIFICATION_PLAY_EVENT_PAUSE; in any other state it shows play and sends
        // NOTIFICATION_PLAY_EVENT_PLAY.
        if (state == PlayerState.State_Running) {
            remoteView.setImageViewResource(R.id.btn_vod_play_or_pause, R.drawable.notification_vod_pause_icon);
            remoteView.setOnClickPendingIntent(R.id.btn_vod_play_or_pause,
                    VodPlayService.getPendingIntent(mContext, VodPlayService.NOTIFICATION_PLAY_EVENT_PAUSE));
        } else {
            remoteView.setImageViewResource(R.id.btn_vod_play_or_pause, R.drawable.btn_notification_vod_play);
            remoteView.setOnClickPendingIntent(R.id.btn_vod_play_or_pause,
                    VodPlayService.getPendingIntent(mContext, VodPlayService.NOTIFICATION_PLAY_EVENT_PLAY));
        }

        return remoteView;
    }

    private void showNotification(PendingIntent originalIntent, PlayerState state, MediaInfoPacket InfoPacket, Bitmap bitmap) {
        // Title and text are set on the builder too, but the custom content view assigned below
        // replaces the standard layout.
        final Notification.Builder builder = BaseNotificationManager.createBuilder(mContext).setSmallIcon(R.drawable.edu_app_icon)
                .setContentTitle(InfoPacket.taskName)
                .setContentText(InfoPacket.courseName)
                .setAutoCancel(false)
                .setDefaults(8)
                .setVibrate(new long[]{0L}).setContentIntent(originalIntent);
        Notification notification;
        // build() exists from API 16; older platforms only offer getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        BitmapDrawable wackground = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.edu_app_icon);
        // A null bitmap, as from loadAndShowNotification or a failed cover load, falls back to the
        // app icon, which the cast above requires to be a BitmapDrawable.
        Bitmap mbitmap = bitmap != null ? bitmap : wackground.getBitmap();
        notification.contentView = getContentView(state, InfoPacket, mbitmap);
        // The id is fixed at 6, so each call replaces the current foreground notification instead
        // of adding another.
        mServiceForeground.startForeground(6, notification);
    }

    /**
     * Posting to the UI-thread handler builds the notification there whichever thread calls. No
     * cover is fetched on this path, so the app icon is shown.
     */
    public void loadAndShowNotification(final PendingIntent originalIntent, final PlayerState state, final MediaInfoPacket InfoPacket) {
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                showNotification(originalIntent, state, InfoPacket, null);
            }
        });
    }

    public void loadCoverImage(final PendingIntent originalIntent, final PlayerState state,
                               final MediaInfoPacket InfoPacket, DisplayImageOptions options) {

        // Only failure and completion show a notification; a cancelled load shows nothing.
        ImageLoader.getInstance().loadImage(InfoPacket.coverUrl, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View targetView) {
            }

            @Override
            public void onLoadingFailed(String uri, View targetView, FailReason failReason) {
                // A failed load still shows the notification, with the app icon in place of the
                // cover.
                ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showNotification(originalIntent, state, InfoPacket, null);
                    }
                });
            }
            @Override
            public void onLoadingComplete(String uri, View targetView, final Bitmap loadedImage) {
                ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showNotification(originalIntent, state, InfoPacket, loadedImage);
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public  void refreshPlayNotification(final PendingIntent originalIntent, final PlayerState state, final MediaInfoPacket InfoPacket) {
        if (InfoPacket == null) {
            return;
        }
        // Only running and paused states show a notification; any other state leaves the current
        // one as it is.
        switch (state) {
            case State_Running:
            case State_Pause:
                loadAndShowNotification(originalIntent, state, InfoPacket);
                break;
            default:
                break;
        }
    }

}
