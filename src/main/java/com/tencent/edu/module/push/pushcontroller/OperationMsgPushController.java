package com.tencent.edu.module.push.pushcontroller;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.push.CSPushCmd;
import com.tencent.edu.module.push.PushModule;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.proto.push.EduPushManager;
import com.tencent.edu.proto.push.IPushListener;
import com.tencent.edu.proto.push.PushMsgData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class OperationMsgPushController implements PushModule.ICSPushNotify {
    private final static String TAG = "OperationMsgPushController";
    private Context mContext;
    private boolean isMIUI6 = false;
    private static final int NOTIFY_ID = 0x1004;

    private final IPushListener mPushListener = new IPushListener() {
        @Override
        public void onReceive(PushMsgData data) {
            onOperationMsg(OperationMsgPushInfo.parse(data));
        }
    };

    public void init() {
        EduPushManager.getInstance().registerListener(CSPushCmd.OPERATION_NOTIFY, mPushListener);
    }

    public void uinit() {
        EduPushManager.getInstance().unregisterListener(CSPushCmd.OPERATION_NOTIFY, mPushListener);
    }

    /**
     * 运营消息：发通知，有链接时点击打开链接页，没有时打开应用
     */
    void onOperationMsg(OperationMsgPushInfo info) {
        mContext = AppRunTime.getInstance().getApplication();
        Intent intent;
        if (!TextUtils.isEmpty(info.url)) {
            intent = new Intent(mContext, WebOpenUrlActivity.class);
            intent.putExtra(WebOpenUrlActivity.KEY_URL, info.url);
        } else {
            intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        }
        PendingIntent resultIntent = intent == null ? null : PendingIntent.getActivity(mContext, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AndroidNotificationUtil.redpotNotify(NOTIFY_ID, isMIUI6, info.title, info.message, resultIntent, KernelUtil.currentTimeMillis(), 0);
    }

    public static class OperationMsgPushInfo {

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

        /**
         * 推送字段的值是 URL 编码（UTF-8）的
         */
        static OperationMsgPushInfo parse(PushMsgData data) {
            OperationMsgPushInfo info = new OperationMsgPushInfo();
            try {
                info.pushtype = Integer.parseInt(value(data, KEY_PUSHTYPE));
            } catch (NumberFormatException e) {
                info.pushtype = 0;
            }
            info.title = value(data, KEY_TITLE);
            info.message = value(data, KEY_MESSAGE);
            info.ticker = value(data, KEY_TICKER);
            info.time = value(data, KEY_TIME);
            info.url = value(data, KEY_URL);
            info.style = value(data, KEY_STYLE);
            info.course_id = value(data, KEY_COURSE_ID);
            info.term_id = value(data, KEY_TERM_ID);
            info.lesson_id = value(data, KEY_LESSON_ID);
            info.task_id = value(data, KEY_TASK_ID);
            return info;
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
