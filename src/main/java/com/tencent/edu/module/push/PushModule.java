package com.tencent.edu.module.push;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.module.push.pushcontroller.OperationMsgPushController;
import com.tencent.edu.module.push.pushcontroller.PushCourseReminderController;
import com.tencent.edu.proto.push.EduPushManager;
import com.tencent.edu.proto.push.xg.XGPush;
import com.tencent.edu.utils.EduLog;

public class PushModule extends EventObserverHost {
    private static final String TAG = "voken_PushModule";

    public interface ICSPushNotify {

        /**
         * Whether a notification is shown only in the foreground, only in the background, or in
         * either.
         */
        enum NOTIFY_DISPLAY {
            DISPLAY_IN_FOREGROUND,
            DISPLAY_IN_BACKGROUND,
            DISPLAY_IN_EITHER
        }
    }

    private final PushCourseReminderController mCourseReminderController = new PushCourseReminderController();
    private final OperationMsgPushController mOperationMsgPushController = new OperationMsgPushController();

    /**
     * Starts the push queue and the XG vendor push for the current account, and hooks the
     * course-reminder and operation-message controllers to their push types.
     */
    public void init() {
        EduLog.w(TAG, "init");
        EduPushManager.getInstance().init();
        XGPush.getInstance().init();
        mCourseReminderController.init();
        mOperationMsgPushController.init();
    }
}
