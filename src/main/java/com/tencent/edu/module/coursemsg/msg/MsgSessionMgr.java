/*
 * Keeps one MsgSession per term ID and routes incoming course message pushes to them. The push
 * observer for command "82" decodes a batch and hands each entry to the session whose term ID
 * equals the entry's course ID; entries for terms with no session are dropped. mSessions changes
 * only in createSession, deleteSession and onTerminate, and each removal is paired with stop() so
 * no session's timers keep running after it is gone.
 */
package com.tencent.edu.module.coursemsg.msg;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.coursemsg.misc.S2CPassThroughPushObserver;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursepushmsg.PbCoursePushMsg;

import java.util.HashMap;
import java.util.Map;

public class MsgSessionMgr extends AppMgrBase {
    private final String TAG = MsgSessionMgr.class.getSimpleName();
    private Map<String, MsgSession> mSessions = new HashMap<String, MsgSession>();

    public static final String CMD_MSG_COME = "82";

    /**
     * A decoding or delivery failure is caught and logged; entries earlier in the batch have
     * already been delivered, and later ones are skipped.
     */
    private S2CPassThroughPushObserver mCSPushRecv = new
            S2CPassThroughPushObserver(null, CMD_MSG_COME) {
        @Override
        protected void onPassThroughPush(String msg, byte[] body) {
            PbCoursePushMsg.MsgBody preBody = new PbCoursePushMsg.MsgBody();
            LogUtils.w(TAG, "mCSPushRecv...........");
            if (body != null) {
                try {
                    preBody.mergeFrom(body);

                    for (int i = 0; i < preBody.rpt_msg_entry.size(); ++i) {
                        PbCoursePushMsg.MsgEntry msgEntry = preBody.rpt_msg_entry.get().get(i);
                        if (msgEntry != null) {
                            // The numeric course ID as a decimal string must equal the term ID
                            // given to createSession for the entry to be delivered.
                            String termID = String.valueOf(msgEntry.msg_msg_head.get().uint32_course_id.get());
                            final MsgSession session = getSession(termID);
                            if (session != null) {
                                session.onPushMsg(msgEntry);
                            }
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "decode push msg err! msg:" + CMD_MSG_COME);
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "decode push msg err! msg:" + CMD_MSG_COME);
                }
            }
        }
    };

    public static MsgSessionMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(MsgSessionMgr.class);
    }

    /**
     * A second call for the same term keeps the existing session along with its queued messages
     * and seen keys.
     */
    public void createSession(String termID) {
        if (!mSessions.containsKey(termID)) {
            mSessions.put(termID, new MsgSession(termID));
        }
    }

    /**
     * stop() removes the session's timers from the UI handler; without it they would keep running
     * after the session leaves the map.
     */
    public void deleteSession(String termID) {
        MsgSession session = mSessions.remove(termID);
        if (session != null) {
            session.stop();
        }
    }

    public MsgSession getSession(String termID) {
        return mSessions.get(termID);
    }

    @Override
    protected void onTerminate() {
        for (MsgSession session : mSessions.values()) {
            if (session != null) {
                session.stop();
            }
        }
        mSessions.clear();
    }
}
