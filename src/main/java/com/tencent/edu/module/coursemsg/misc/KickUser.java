package com.tencent.edu.module.coursemsg.misc;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import tencent.im.s2c.msgtype0x210.submsgtype0x4f.PbMsgtype0x210Submsgtype0x4f;

/**
 * Watches for the server's kick-out push (pass-through command "79"): the push reaches only the
 * user it concerns, and its kick-user sub-command tells the listener to leave. The other
 * sub-commands (kick all, time-outs, role changes, rule violations) do not put this user out here.
 * It is set up before the lesson is known, so the kicked course is only logged.
 */
public class KickUser {
    private static final String TAG = "KickUser";

    private OnKickUserListener mListener;
    private EventObserverHost mEventObserverHost = new EventObserverHost();

    public interface OnKickUserListener {
        void onGetOut();
    }

    private S2CPassThroughPushObserver mKickUserPushObserver =
            new S2CPassThroughPushObserver(mEventObserverHost, S2CPassThroughPushObserver.PassThroughCmd.KICK_USER) {
                @Override
                protected void onPassThroughPush(String courseId, byte[] protoData) {
                    PbMsgtype0x210Submsgtype0x4f.Msg0x210_0x4f_MsgBody body = new PbMsgtype0x210Submsgtype0x4f.Msg0x210_0x4f_MsgBody();
                    try {
                        body.mergeFrom(protoData);
                    } catch (InvalidProtocolBufferMicroException e) {
                        LogUtils.e(TAG, "bad push body");
                        return;
                    }
                    if (!body.msg_subcmd0x1_kick_user.has()) {
                        return;
                    }
                    LogUtils.i(TAG, "kicked out of course " + body.msg_subcmd0x1_kick_user.str_course_abs_id.get());
                    if (mListener != null) {
                        mListener.onGetOut();
                    }
                }
            };

    public void setOnKickUserListener(OnKickUserListener listener) {
        mListener = listener;
    }

    public void uninit() {
        mListener = null;
    }
}
