package com.tencent.edu.module.push;

import com.tencent.edu.common.event.EventObserverHost;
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

    /**
     * Only logs, at warn level.
     */
    public void init() {
        EduLog.w(TAG, "init");
    }
}
