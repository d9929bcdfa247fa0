/*
 * Base for handlers of the kernel's server-to-client pass-through push. Each instance subscribes
 * in its constructor and calls onPassThroughPush only for pushes whose "cmd" entry equals the
 * command it was given. Creating a subclass instance is enough to start receiving pushes; nothing
 * else has to be called.
 */
package com.tencent.edu.module.coursemsg.misc;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.kernel.KernelEvent;

public abstract class S2CPassThroughPushObserver {

    /**
     * The command codes are strings because they are compared with the Bundle's "cmd" string
     * value.
     */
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
     * Bundle keys for the command, the term id and the raw business body.
     */
    public static class PassThrough {
        public static final String CMD = "cmd";
        public static final String TERM_ID = "courseid";
        public static final String BIZ_BODY = "msg";
    }

    private String mCmd;
    private final EventObserver<Bundle> mPushObserver;

    /**
     * Listens for KernelEvent.EVENT_S2C_PASSTHROUGH_PUSH, whose data is a Bundle keyed by PassThrough,
     * and hands on the pushes of this command. The host, when given, keeps the listener as well.
     */
    public S2CPassThroughPushObserver(EventObserverHost host, String cmd) {
        mCmd = cmd;
        mPushObserver = new EventObserver<Bundle>(host) {
            @Override
            public void onEvent(String eventName, Bundle push) {
                // A null Bundle is ignored. A Bundle with no cmd entry yields null, which does not
                // match any non-null command.
                if (push != null && TextUtils.equals(mCmd, push.getString(PassThrough.CMD))) {
                    // The term id and body come straight from the Bundle and are null when their
                    // keys are absent.
                    onPassThroughPush(push.getString(PassThrough.TERM_ID), push.getByteArray(PassThrough.BIZ_BODY));
                }
            }
        };
        EventMgr.getInstance().addEventObserver(KernelEvent.EVENT_S2C_PASSTHROUGH_PUSH, mPushObserver);
    }

    /**
     * courseId is the Bundle's "courseid" string and protoData is its "msg" bytes; subclasses
     * parse and filter them.
     */
    protected abstract void onPassThroughPush(String courseId, byte[] protoData);
}
