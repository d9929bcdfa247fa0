package com.tencent.edu.module.coursemsg.misc;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;

/**
 * Watches for the server's kick-out push (pass-through command "79"): the push reaches only the
 * user who was put out of the room, so each one tells the listener to leave.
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
                    LogUtils.i(TAG, "kicked out of course " + courseId);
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
