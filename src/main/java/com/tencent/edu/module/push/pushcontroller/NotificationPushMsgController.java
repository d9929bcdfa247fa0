package com.tencent.edu.module.push.pushcontroller;

import android.content.Context;

import com.tencent.edu.module.push.PushModule;

public class NotificationPushMsgController implements PushModule.ICSPushNotify {
    private final static String TAG = "NotificationPushMsgController";
    //设置应用上下文
    private Context mContext;

    public static class NotificationMsgPushInfo {

        public static final String KEY_ENCODE = "UTF-8";
        private static final String KEY_PUSHTYPE = "pushtype";
        private static final String KEY_TITLE = "title";
        private static final String KEY_MESSAGE = "message";
        private static final String KEY_TICKER = "ticker";
        private static final String KEY_TIME = "time";
        private static final String KEY_URL = "url";
        private static final String KEY_STYLE = "style";
        private static final String KEY_COURSE_ID = "course_id";
        private static final String KEY_TERM_ID = "term_id";
        private static final String KEY_LESSON_ID = "lesson_id";
        private static final String KEY_TASK_ID = "task_id";

        public int pushtype = 0;

        public String title = "";

        public String message = "";

        public String ticker = "";

        public String time = "";

        public String url = "";

        public String style = "";

        public String course_id = "";

        public String term_id = "";

        public String lesson_id = "";

        public String task_id = "";
    }

}
