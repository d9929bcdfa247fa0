package com.tencent.edu.module.coursemsg.misc;

import com.tencent.edu.common.event.EventObserverHost;

/**
 * Base class for handlers of server pass-through pushes. Each handler is bound to one command
 * string from PassThroughCmd and receives the course id and the raw protobuf body.
 */
public abstract class S2CPassThroughPushObserver {

    public static class PassThroughCmd {
        /** 礼物相关 */
        public static final String PRESENT_TOOLS = "4";
        /** 踢人 */
        public static final String KICK_USER = "79";
        /** 禁言信息 */
        public static final String FORBID_SPEECH = "94";
        /** 提醒通知 */
        public static final String NOTIFY_REMIND = "98";
        /** 隐藏消息 */
        public static final String HIDE_MSG = "102";
    }

    /**
     * Key names for the command, term id and business body of a pass-through push.
     */
    public static class PassThrough {
        public static final String CMD = "cmd";
        public static final String TERM_ID = "courseid";
        public static final String BIZ_BODY = "msg";
    }

    private String mCmd;

    /**
     * The host is not kept by this class; only the command string is stored.
     */
    public S2CPassThroughPushObserver(EventObserverHost host, String cmd) {
        mCmd = cmd;
    }

    protected abstract void onPassThroughPush(String courseId, byte[] protoData);
}
