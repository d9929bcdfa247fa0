package com.tencent.edu.module.push.pushcontroller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.notification.BaseNotificationManager;
import com.tencent.edu.common.utils.ImageUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.coursebadge.ShortcutBadge;
import com.tencent.edu.module.coursebadge.impl.XiaomiHomeBadge;
import com.tencent.edu.module.homepage.newhome.mine.MineNumDataMgr;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

public class AndroidNotificationUtil {
    private final static String TAG = "AndroidNotificationUtil";

    private static Map<Integer, Long> mapIDToTimeLinit = new HashMap<Integer, Long>();

    /**
     * 清除所有通知
     */
    public static void clearAllNotify() {
        NotificationManager manager = (NotificationManager) AppRunTime.getInstance().getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * 取消通知
     *
     * @param id 需要取消消息的ID
     */
    public static void clearNotify(int id) {
        NotificationManager manager = (NotificationManager) AppRunTime.getInstance().getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    /**
     * Notification
     *
     * @param id              :Notification的id
     * @param title           :标题
     * @param message         :内容
     * @param resultIntent    :PendingIntent信息
     * @param timeForNotice   :发送时间
     * @param displayInterval :显示时长，如果取0表示永远显示
     */
    public static void notify(final int id, String title, String message, PendingIntent resultIntent,
                              long timeForNotice, long displayInterval) {
        final Context context = AppRunTime.getInstance().getApplication();

        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = BaseNotificationManager.createBuilder(context);
        builder.setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message).setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.edu_app_icon)
                .setLargeIcon(ImageUtils.decodeSampledBitmapFromResource(context.getResources(),
                        R.drawable.edu_app_icon, 300, 300))
                .setContentIntent(resultIntent)
                .setWhen(timeForNotice);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        manager.notify(id, notification);

        //如果指定通知显示的时长，指定时长后取消消息
        if (displayInterval > 0) {
            //手动设置一点，丰富的通知时间限制
            final long ownLimit = 1000;
            mapIDToTimeLinit.put(id, KernelUtil.currentTimeMillis() + displayInterval - ownLimit);
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Long limit = mapIDToTimeLinit.get(id);
                    if (KernelUtil.currentTimeMillis() - limit > 0) {
                        manager.cancel(id);
                    }
                }
            }, displayInterval);
        }
    }

    /**
     * 红点通知
     *
     * @param id               : Notification的id
     * @param isMi6            : 是否为小米6且支持Badge
     * @param title            : 标题
     * @param message          : 内容
     * @param resultIntent     : 设置PendingIntent
     * @param timeForNotice    : 通知时间
     * @param timeSpaceOfClose : 消失时间间隔
     */
    static void redpotNotify(final int id, boolean isMi6, String title, String message, PendingIntent resultIntent,
                             long timeForNotice, long timeSpaceOfClose) {
        final Context context = AppRunTime.getInstance().getApplication();

        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = BaseNotificationManager.createBuilder(context);

        builder.setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message).setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.edu_app_icon)
                .setLargeIcon(ImageUtils.decodeSampledBitmapFromResource(context.getResources(),
                        R.drawable.edu_app_icon, 300, 300))
                .setContentIntent(resultIntent)
                .setWhen(timeForNotice);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        int unReadMsgNum = MineNumDataMgr.getUnReadMsgNum();

        // 支持小米6
        if (isMi6) {
            XiaomiHomeBadge.changeMI6Badge(unReadMsgNum + 1, manager, notification, 3);
        } else {
            manager.notify(id, notification);
            // 国产手机支持显示桌面应用的未读消息数
            ShortcutBadge.applyCount(context, unReadMsgNum + 1);
        }

        MineNumDataMgr.saveUnReadMsgNum(unReadMsgNum + 1);

        //如果指定通知显示的时长，指定时长后取消消息
        if (timeSpaceOfClose > 0) {
            //手动设置一点，丰富的通知时间限制
            final long ownLimit = 1000;
            mapIDToTimeLinit.put(id, KernelUtil.currentTimeMillis() + timeSpaceOfClose - ownLimit);
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Long limit = mapIDToTimeLinit.get(id);
                    if (KernelUtil.currentTimeMillis() - limit > 0) {
                        manager.cancel(id);
                    }
                }
            }, timeSpaceOfClose);
        }
    }

}
