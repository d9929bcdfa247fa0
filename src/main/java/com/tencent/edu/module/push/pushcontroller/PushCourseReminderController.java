package com.tencent.edu.module.push.pushcontroller;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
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
import com.tencent.edu.module.push.PushModule;
import com.tencent.edutea.R;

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

    public void init() {
    }

    public void uinit() {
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
    }
}
