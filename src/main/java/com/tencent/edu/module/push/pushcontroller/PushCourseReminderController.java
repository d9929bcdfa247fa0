package com.tencent.edu.module.push.pushcontroller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.mgr.DialogRecycleMgr;
import com.tencent.edu.module.push.CSPushCmd;
import com.tencent.edu.module.push.PushModule;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.proto.push.EduPushManager;
import com.tencent.edu.proto.push.IPushListener;
import com.tencent.edu.proto.push.PushMsgData;
import com.tencent.edutea.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public class PushCourseReminderController implements PushModule.ICSPushNotify {
    private static final String TAG = "PushCourseReminder";
    private final static String COURSE_LATEST_REMINDER_TIME = "coures_latest_Reminder_Time";
    private final static String END_COURSE_TIME = "coures_reminder_end_time";
    private Context mContext = null;
    private Notification mNotification;
    private NotificationManager mManager;

    private EventObserverHost mEventObserverHost = new EventObserverHost();
    //app回到前台事件监听
    private EventObserver mForeGroundEventObserver = new EventObserver(mEventObserverHost) {
        @Override
        public void onEvent(String key, Object value) {
            autoCloseReminderDialog();
        }
    };
    //app退到后台事件监听
    private EventObserver mBackGroundEventObserver = new EventObserver(mEventObserverHost) {
        @Override
        public void onEvent(String key, Object value) {
            autoCloseReminderDialog();
        }
    };

    /**
     * 超过1小时自动关闭提醒弹框
     */
    private void autoCloseReminderDialog() {
        String LastTime1 = UserDB.readGlobalValue(END_COURSE_TIME);
        long lastestShowTime = 0;
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!TextUtils.isEmpty(LastTime1) && pattern.matcher(LastTime1).matches()) {
            LogUtils.i(TAG, "lastestShowTime: " + LastTime1);
            lastestShowTime = Long.parseLong(LastTime1);
        }
        if (KernelUtil.currentTimeMillis() - lastestShowTime > 1000 * 60 * 60) {
            if (mContext instanceof BaseActivity) {
                DialogRecycleMgr.getInstance().remove((BaseActivity) mContext);//移除弹框
            }
            UserDB.writeGlobalValue(END_COURSE_TIME, "0");//赋值为0
        }
    }

    private static final int NOTIFY_ID = 0x1001;

    private final IPushListener mPushListener = new IPushListener() {
        @Override
        public void onReceive(PushMsgData data) {
            onCourseReminder(PushCourseReminder.parse(data));
        }
    };

    public void init() {
        EduPushManager.getInstance().registerListener(CSPushCmd.CLASS_START_NOTIFY, mPushListener);
    }

    /**
     * 开课提醒：用户关了上课提醒、或不满足提醒条件时不提醒；否则发通知，点击打开应用
     */
    void onCourseReminder(PushCourseReminder data) {
        if (SettingUtil.getIsForbiddenCourseReminderSetting()) {
            LogUtils.i(TAG, "course reminder is off");
            return;
        }
        if (!isPermissionReminderDialogShow(data)) {
            return;
        }
        UserDB.writeGlobalValue(END_COURSE_TIME, String.valueOf(KernelUtil.currentTimeMillis()));
        String message = data.content;
        if (!TextUtils.isEmpty(data.startTime) && !TextUtils.isEmpty(data.endTime)) {
            message = message + " " + formatTime(data.startTime, data.endTime);
        }
        Context context = AppRunTime.getInstance().getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent resultIntent = intent == null ? null : PendingIntent.getActivity(context, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AndroidNotificationUtil.notify(NOTIFY_ID, data.title, message, resultIntent, KernelUtil.currentTimeMillis(), 0);
    }

    public void uinit() {
        EduPushManager.getInstance().unregisterListener(CSPushCmd.CLASS_START_NOTIFY, mPushListener);
        if (mContext instanceof BaseActivity) {
            DialogRecycleMgr.getInstance().remove((BaseActivity) mContext);
        }
        mContext = null;
    }

    /**
     * 格式化上课时间段
     *
     * @param startTime 开课时间
     * @param endTime   下课时间
     */
    private String formatTime(String startTime, String endTime) {
        StringBuilder builder = new StringBuilder();
        builder.append(getTimeMonthAndDay(startTime))
                .append(" ")
                .append(getTimeHourAndMinute(startTime))
                .append("-")
                .append(getTimeHourAndMinute(endTime));

        return builder.toString();
    }

    /**
     * 获取时分
     *
     * @param startTime 时间戳
     */
    private String getTimeHourAndMinute(String startTime) {
        return DateUtil.formatTime(Long.valueOf(startTime), "kk:mm");
    }

    /**
     * 获取月日
     *
     * @param startTime 开课的时间戳
     */
    private String getTimeMonthAndDay(String startTime) {
        return DateUtil.formatTime(Long.valueOf(startTime), MiscUtils.getString(R.string.time_format_day));
    }

    /**
     * 是否允许显示开课提醒弹框
     *
     * @param data 推送数据
     * @return true可以显示，false不显示
     */
    private boolean isPermissionReminderDialogShow(PushCourseReminder data) {
        if (data.uin == null || !data.uin.equals(AppRunTime.getInstance().getCurrentAccountData().getAccountId())) {
            LogUtils.w(TAG, "uin no valid");
            return false;
        }
        String LocalTime = UserDB.readValue(COURSE_LATEST_REMINDER_TIME, data.uin);//该用户最后的提醒时间
        long latestReminderTime = 0;
        if (!TextUtils.isEmpty(LocalTime)) {
            latestReminderTime = Long.parseLong(LocalTime);
        }

        long currentTime = KernelUtil.currentTimeMillis();//当前时间

        //时间单位为秒
        long reminderInterval = KernelUtil.getPushReminderTimeInterval();//后台定义的提醒间隔
        long localInterval = currentTime - latestReminderTime;//当前间隔时间
        LogUtils.i(TAG, "serverinterval: " + reminderInterval + " local:" + latestReminderTime + " serverstamp: " + currentTime + "localinterval" + localInterval);
        if (reminderInterval == 0) {
            reminderInterval = 20 * 60;
        }

        if (localInterval < reminderInterval * 1000) {
            LogUtils.i(TAG, "lastest course dialog has shown before:" + reminderInterval + "ms");
            return false;
        }
        long startTime = 0;
        if (!TextUtils.isEmpty(data.startTime)) {
            startTime = Long.parseLong(data.startTime);
        }
        long elapsed = KernelUtil.currentTimeMillis() - startTime;
        if (elapsed > 1000 * 60 * 5) {
            LogUtils.i(TAG, "the course has started 5 minutes");
            return false;
        }
        UserDB.writeValue(COURSE_LATEST_REMINDER_TIME, String.valueOf(currentTime), data.uin);
        return true;

    }

    /**
     * 开课提醒推送数据
     */
    public static class PushCourseReminder {

        public static final String KEY_ENCODE = "UTF-8";
        private static final String KEY_PUSHTYPE = "pushtype";
        private static final String KEY_TITLE = "title";
        private static final String KEY_CONTENT = "content";
        private static final String KEY_TICKER = "ticker";
        private static final String KEY_UIN = "uin";
        private static final String KEY_COURSE_ID = "course_id";
        private static final String KEY_TERM_ID = "term_id";
        private static final String KEY_LESSON = "lesson";
        private static final String KEY_LESSON_ID = "lesson_id";
        private static final String KEY_TASK_ID = "task_id";
        private static final String KEY_ROOM_ID = "room_id";
        private static final String KEY_CLASS = "class";
        private static final String KEY_START_TIME = "starttime";
        private static final String KEY_END_TIME = "endtime";
        private static final String KEY_TS = "ts";
        private static final String KEY_EXT = "ext";
        private static final String KEY_VID = "vid";
        private static final String KEY_FROM = "from";

        public int pushtype = 0;

        public String title = "";

        public String content = "";

        public String ticker = "";

        public String uin = "";

        public String course_id = "";

        public String term_id = "";

        public String lesson_id = "";

        public String lesson = "";

        public String task_id = "";

        public String room_id = "";

        public String classname = "";

        public String startTime = "";

        public String endTime = "";

        public String ts = "";

        public String ext = "";

        public String vid = "";

        public String from = "";

        /**
         * 推送字段的值是 URL 编码（UTF-8）的
         */
        static PushCourseReminder parse(PushMsgData data) {
            PushCourseReminder reminder = new PushCourseReminder();
            try {
                reminder.pushtype = Integer.parseInt(value(data, KEY_PUSHTYPE));
            } catch (NumberFormatException e) {
                reminder.pushtype = 0;
            }
            reminder.title = value(data, KEY_TITLE);
            reminder.content = value(data, KEY_CONTENT);
            reminder.ticker = value(data, KEY_TICKER);
            reminder.uin = value(data, KEY_UIN);
            reminder.course_id = value(data, KEY_COURSE_ID);
            reminder.term_id = value(data, KEY_TERM_ID);
            reminder.lesson = value(data, KEY_LESSON);
            reminder.lesson_id = value(data, KEY_LESSON_ID);
            reminder.task_id = value(data, KEY_TASK_ID);
            reminder.room_id = value(data, KEY_ROOM_ID);
            reminder.classname = value(data, KEY_CLASS);
            reminder.startTime = value(data, KEY_START_TIME);
            reminder.endTime = value(data, KEY_END_TIME);
            reminder.ts = value(data, KEY_TS);
            reminder.ext = value(data, KEY_EXT);
            reminder.vid = value(data, KEY_VID);
            reminder.from = value(data, KEY_FROM);
            return reminder;
        }

        private static String value(PushMsgData data, String key) {
            String value = data.get(key);
            if (value == null) {
                return "";
            }
            try {
                return URLDecoder.decode(value, KEY_ENCODE);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return value;
            }
        }
    }
}
