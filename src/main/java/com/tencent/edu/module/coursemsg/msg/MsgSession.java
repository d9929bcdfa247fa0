/*
 * Buffers server-pushed course messages for one term, drops repeats, and hands them to listeners
 * at a paced rate; it also sends chat messages for that term. onPushMsg checks each entry's
 * SeqPair against mSeqMap, records its arrival time, and inserts it into mListMsgEntry in
 * ascending key order, trimming non-org senders once the list grows past CACHE_MAX_NUM. Two
 * self-reposting runnables on the UI thread handler, started in the constructor and removed by
 * stop(), drain that list in batches and expire old keys from mSeqMap. Drained entries reach
 * MsgComeEventListener subscribers through EventMgr under an event name built from the term ID,
 * where each is rebuilt as a MsgPack.
 */
package com.tencent.edu.module.coursemsg.msg;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.coursemsg.CourseUserInfo.CourseUserInfo;
import com.tencent.edu.module.coursemsg.misc.UserRole;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursemsg.PbCourseMsg;
import com.tencent.pbcoursepushmsg.PbCoursePushMsg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MsgSession {
    private final String TAG = MsgSession.class.getSimpleName();
    /**
     * Age in milliseconds after which clearOldSeq forgets a key, letting an identical push through
     * again.
     */
    private final int SEQ_OLD_TIME = 30000;
    /**
     * Size above which clearCacheWestMsg starts dropping entries from non-org senders.
     */
    private final int CACHE_MAX_NUM = 20;
    /**
     * Most entries commitRecvMsg hands out per 1400 ms tick.
     */
    private final int MSG_COMMIT_NUM = 10;
    private String mTermID;
    /**
     * Next uint32_msg_seq for sendMsg; it starts at 1 for each session and rises by one per send.
     */
    private int mSeq = 1;
    /**
     * Pending pushed entries, kept in ascending SeqPair order by insertToMsgEntryList and consumed
     * from the head by commitRecvMsg.
     */
    private List<MsgPair> mListMsgEntry = new LinkedList<MsgPair>();
    /**
     * Keys already seen, each mapped to its arrival time in milliseconds; onPushMsg uses it to
     * skip repeats and clearOldSeq prunes it.
     */
    private Map<SeqPair, Long> mSeqMap = new HashMap<SeqPair, Long>();

    /**
     * Both names are a listener class's prefix plus the term ID, so listeners on one term do not
     * receive another term's events.
     */
    private final String mEventName;
    private final String mSelfEventName;

    /**
     * 收消息回调
     */
    public static abstract class MsgComeEventListener extends EventObserver {
        protected static final String EVENT_PREFIX = "ev_MsgSession_";

        public MsgComeEventListener(EventObserverHost eventObserverHost) {
            super(eventObserverHost);
        }

        /**
         * Receives the MsgPair that commitRecvMsg notifies and rebuilds it as a MsgPack: UtilMsg
         * converts the body, the term ID, room, uins, time and uid type come from the push head,
         * and both sequence numbers come from the pair's SeqPair.
         */
        @Override
        public void onEvent(String marker, Object cookie) {
            if (null == cookie) {
                return;
            }
            MsgPair msgPair = (MsgPair) cookie;
            PbCoursePushMsg.MsgEntry entry = msgPair.mMsg;
            if (entry == null) {
                return;
            }

            MsgItemDef.MsgPack msgPack = UtilMsg.transPbMsgToMsgPack(entry.msg_body.get());
            // The term ID is the head's numeric course ID as a decimal string, the same form
            // MsgSessionMgr uses to route the entry to this session.
            msgPack.mTermID = String.valueOf(msgPair.mMsg.msg_msg_head.get().uint32_course_id.get());
            msgPack.mRoomID = msgPair.mMsg.msg_msg_head.get().uint32_room_id.get();
            msgPack.mToUin = msgPair.mMsg.msg_msg_head.get().uint64_to_uin.get();
            msgPack.mFromUin = msgPair.mMsg.msg_msg_head.get().uint64_from_uin.get();
            msgPack.mTime = msgPair.mMsg.msg_msg_head.get().uint32_msg_time.get();
            msgPack.mUidType = msgPair.mMsg.msg_msg_head.get().uint32_uid_type.get();
            msgPack.mSeq = msgPair.mSeq.mSeq;
            msgPack.mClientSeq = msgPair.mSeq.mClientSeq;

            // In debug builds the course ID in the head must match the marker this event arrived
            // under, or a RuntimeException is thrown; release builds pass the message on
            // unchecked.
            if (BuildDef.DEBUG) {
                String termIdMarker = EVENT_PREFIX + msgPack.mTermID;
                if (termIdMarker.compareTo(marker) != 0) {
                    LogUtils.w("MsgComeEvent", "recv err msg come event course_id:" + msgPack.mTermID);
                    throw new RuntimeException();
                }
            }

            onRecvMsgCome(msgPack.mTermID, msgPack);
        }

        public abstract void onRecvMsgCome(String termID, MsgItemDef.MsgPack msg);
    }

    /**
     * 收消息回调
     */
    public static abstract class SelfMsgComeEventListener extends EventObserver {
        public static final String EVENT_PREFIX = "ev_SlefMsgSession_";

        public SelfMsgComeEventListener(EventObserverHost eventObserverHost) {
            super(eventObserverHost);
        }

        @Override
        public void onEvent(String marker, Object cookie) {
            if (null == cookie) {
                return;
            }

            // Unlike MsgComeEventListener, the cookie here must already be a MsgPack and is passed
            // on as is.
            MsgItemDef.MsgPack msgPack = (MsgItemDef.MsgPack) cookie;
            onRecvMsgCome(msgPack.mTermID, msgPack);
        }

        public abstract void onRecvMsgCome(String termID, MsgItemDef.MsgPack msg);
    }

    /**
     * store msg
     */
    protected class MsgPair {
        /**
         * Key used both for ordering in mListMsgEntry and for the duplicate check in mSeqMap.
         */
        public SeqPair mSeq;
        public PbCoursePushMsg.MsgEntry mMsg;
    }

    /**
     * store seq
     */
    protected class SeqPair {
        /**
         * Server sequence number; when nonzero it alone decides compare().
         */
        public long mSeq;
        /**
         * Message uid, used by compare() only when mSeq is zero.
         */
        public long mUid;
        /**
         * Client sequence parsed from the head's remark; zero when the remark is not a number, and
         * used only when mSeq and mUid are both zero.
         */
        public long mClientSeq;

        /**
         * Returns -1, 0 or 1 by comparing one field of both pairs, chosen by this pair's own
         * fields: mSeq if nonzero, else mUid if nonzero, else mClientSeq. For example, this {mSeq
         * 0, mUid 7} against {mSeq 5, mUid 9} compares the uids 7 and 9 and returns -1, ignoring
         * the other pair's mSeq.
         */
        public int compare(SeqPair comp) {
            if (mSeq != 0) {
                long ret = mSeq - comp.mSeq;
                if (ret == 0) {
                    return 0;
                } else if (ret < 0) {
                    return -1;
                } else if (ret > 0) {
                    return 1;
                }
            } else if (mUid != 0) {
                long ret = mUid - comp.mUid;
                if (ret == 0) {
                    return 0;
                } else if (ret < 0) {
                    return -1;
                } else if (ret > 0) {
                    return 1;
                }
            } else {
                long ret = mClientSeq - comp.mClientSeq;
                if (ret == 0) {
                    return 0;
                } else if (ret < 0) {
                    return -1;
                } else if (ret > 0) {
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality means compare() returns 0, so it follows the same field choice; together
            // with hashCode this is what lets mSeqMap detect a repeat.
            if (obj instanceof SeqPair) {
                SeqPair seq = (SeqPair) obj;
                if (compare(seq) == 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the key compare() decides on, so a repeated push finds its pair in mSeqMap.
            long key = mSeq != 0 ? mSeq : (mUid != 0 ? mUid : mClientSeq);
            return (int) (key ^ (key >>> 32));
        }
    }

    /**
     * Starts the delivery timer at 1400 ms and the seq-cleanup timer at 30 * 500 = 15000 ms.
     * mTimerClearOldSeq reposts itself every 15000 ms until stop() removes it.
     */
    public MsgSession(String termID) {
        mTermID = termID;
        mEventName = MsgComeEventListener.EVENT_PREFIX + mTermID;
        mSelfEventName = SelfMsgComeEventListener.EVENT_PREFIX + mTermID;
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerCommitRunnale, 1400);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerClearOldSeq, 30 * 500);
    }

    /**
     * Registers under this term's event name, so the listener receives the entries commitRecvMsg
     * drains from this session.
     */
    public void addOnMsgComeListener(MsgComeEventListener listener) {
        EventMgr.getInstance().addEventObserver(mEventName, listener);
    }

    public void addOnSelfMsgComeListener(SelfMsgComeEventListener listener) {
        EventMgr.getInstance().addEventObserver(mSelfEventName, listener);
    }

    public void delOnMsgComeListener(MsgComeEventListener listener) {
        EventMgr.getInstance().delEventObserver(mEventName, listener);
    }

    public void delOnSelfMsgComeListener(SelfMsgComeEventListener listener) {
        EventMgr.getInstance().delEventObserver(mSelfEventName, listener);
    }

    /**
     * Entry point for each pushed entry that MsgSessionMgr routes here. A key already present in
     * mSeqMap ends the call, so a repeat inside the expiry window never reaches the list.
     */
    public void onPushMsg(PbCoursePushMsg.MsgEntry msg) {
        SeqPair seqPair = new SeqPair();
        seqPair.mSeq = msg.msg_msg_head.get().uint32_msg_seq.get();
        seqPair.mUid = msg.msg_msg_head.get().uint64_msg_uid.get();
        try {
            // The remark carries the sender's client seq as a decimal string, the same field
            // sendMsg fills; any parse failure leaves mClientSeq at zero.
            seqPair.mClientSeq = Long.parseLong(msg.msg_msg_head.get().str_remark.get());
        } catch (Exception e) {
            // remark does not hold a client seq
        }
        if (mSeqMap.containsKey(seqPair) == true) {
            return;
        }
        // This arrival time is what clearOldSeq later measures against SEQ_OLD_TIME.
        mSeqMap.put(seqPair, System.currentTimeMillis());

        MsgPair newMsgPair = new MsgPair();
        newMsgPair.mSeq = seqPair;
        newMsgPair.mMsg = msg;
        insertToMsgEntryList(newMsgPair);

        // remove west data
        clearCacheWestMsg();
    }

    /**
     * Builds a ChatMsg request for this term and sends it with auth. The listener, which may be
     * null, gets the server's result code and text, or -1 with null text when the request fails,
     * the reply has no body, or it cannot be parsed.
     */
    public void sendMsg(MsgItemDef.MsgPack msgPack, CourseUserInfo info, final OnMsgEventListener listener) {
        PbCourseMsg.MsgBody msg = UtilMsg.translateMsgPackToPbMsg(msgPack);

        PbCourseMsg.Education pbEducation = new PbCourseMsg.Education();
        // mTermID must be a decimal integer here; otherwise Integer.parseInt throws
        // NumberFormatException before anything is sent.
        pbEducation.uint32_course_id.set(Integer.parseInt(mTermID));
        pbEducation.uint64_to_uin.set(msgPack.mToUin);
        // The room ID is narrowed to int, so only its low 32 bits are sent.
        pbEducation.uint32_room_id.set((int) msgPack.mRoomID);

        PbCourseMsg.RoutingHead routingHead = new PbCourseMsg.RoutingHead();
        routingHead.msg_edu.set(pbEducation);

        PbCourseMsg.ContentHead contentHead = new PbCourseMsg.ContentHead();
        // Each message goes as a single package: count 1, index 0.
        contentHead.uint32_pkg_num.set(1);
        contentHead.uint32_pkg_index.set(0);
        contentHead.uint32_auto_reply.set(0);
        contentHead.uint32_div_seq.set(0);

        PbCourseMsg.ReqBody reqBody = new PbCourseMsg.ReqBody();
        reqBody.msg_routing_head.set(routingHead);
        reqBody.msg_content_head.set(contentHead);
        reqBody.msg_body.set(msg);
        // Post-increment: the first send of a session uses 1, the next 2, and so on.
        reqBody.uint32_msg_seq.set(mSeq++);
        // Random value from 0 up to but not including 10000000.
        reqBody.uint32_msg_rand.set((int) (Math.random() * 10000000));
        // The client seq travels in the remark field, which onPushMsg reads back into
        // SeqPair.mClientSeq.
        reqBody.str_remark.set(String.valueOf((msgPack.mClientSeq)));
        reqBody.uint32_label.set(info.getLabel());
        reqBody.uint32_uid_type.set(KernelUtil.getLoginType());

        LogUtils.w(TAG, "send course msg");
        byte[] reqBodyBuf = reqBody.toByteArray();
        PbCourseMsg.ChatMsgReq req = new PbCourseMsg.ChatMsgReq();
        req.req_body.set(ByteStringMicro.copyFrom(reqBodyBuf));
        PBMsgHelper<PbCourseMsg.ChatMsgReq> msgHelper = new PBMsgHelper<PbCourseMsg.ChatMsgReq>();
        msgHelper.getPBData(PBMsgHelper.MsgType.MsgType_WithAuth, "ChatMsg", req, new ListDataCacheCallBack.IDataCacheResultCallBack() {
            @Override
            public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode, ResultParam rspTransfer) {
                if (errorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
                    //kernel err
                    if (listener != null) {
                        listener.onSendMsgResult(-1, null);
                    }
                    return;
                }
                PbCourseMsg.ChatMsgRsp rsp = new PbCourseMsg.ChatMsgRsp();
                try {
                    rsp.mergeFrom(rspTransfer.mRspBody);
                    // The outer reply carries the real result as nested bytes, which are parsed a
                    // second time into RspBody.
                    if (rsp.rsp_body.get() != null) {
                        PbCourseMsg.RspBody rspBody = new PbCourseMsg.RspBody();
                        rspBody.mergeFrom(rsp.rsp_body.get().toByteArray());

                        if (listener != null) {
                            listener.onSendMsgResult(rspBody.uint32_result.get(), rspBody.str_errmsg.get());
                        }
                    } else {
                        if (listener != null) {
                            listener.onSendMsgResult(-1, null);
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onSendMsgResult(-1, null);
                    }
                }
            }
        });
    }

    /**
     * Removes both repeating timers from the UI thread handler; without this call they keep
     * reposting indefinitely, and each runnable holds a reference to this session.
     */
    public void stop() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimerCommitRunnale);
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimerClearOldSeq);
    }

    /**
     * Runs clearOldSeq, then reposts itself 15000 ms later, giving a steady sweep of mSeqMap.
     */
    private Runnable mTimerClearOldSeq = new Runnable() {
        @Override
        public void run() {
            clearOldSeq();

            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerClearOldSeq, 30 * 500);
        }
    };

    /**
     * Hands out up to MSG_COMMIT_NUM entries, then reposts itself 1400 ms later, so at most 10
     * messages leave the list per tick.
     */
    private Runnable mTimerCommitRunnale = new Runnable() {
        @Override
        public void run() {
            commitRecvMsg();

            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerCommitRunnale, 1400);
        }
    };

    /**
     * Takes entries from the head of the sorted list, lowest key first, and schedules each
     * notification 140 ms later on the UI thread handler. With 25 entries queued, the first tick
     * takes 10, the next 10 and the third the last 5.
     */
    private void commitRecvMsg() {
        int count = MSG_COMMIT_NUM;
        while (count-- > 0) {
            if (mListMsgEntry.size() > 0) {
                // Removed at once, so a later tick cannot notify the same pair twice.
                final MsgPair msg = mListMsgEntry.remove(0);
                Runnable function = new Runnable() {
                    @Override
                    public void run() {
                        EventMgr.getInstance().notify(mEventName, msg);
                    }
                };
                // All notifications of one tick share the same 140 ms delay and are posted in
                // removal order.
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(function, 140);
            } else {
                break;
            }
        }
    }

    /**
     * Drops each key whose arrival is more than 30000 ms old, using the iterator's remove so the
     * map can change while it is walked. Since sweeps run every 15000 ms, a key recorded 20000 ms
     * before a sweep survives it and goes at the next sweep, 35000 ms after arrival.
     */
    private void clearOldSeq() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<SeqPair, Long>> it = mSeqMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<SeqPair, Long> entry = it.next();
            if (entry == null) {
                continue;
            }
            if (now - entry.getValue() > SEQ_OLD_TIME) {
                it.remove();
            }
        }
    }

    /**
     * Nothing happens below 20 entries. Otherwise, each entry from a non-org sender is dropped,
     * oldest first, while the size exceeds 20. For example, with 22 non-org entries, the first two
     * are dropped, leaving 20.
     */
    private void clearCacheWestMsg() {
        // remove west data
        if (mListMsgEntry.size() < CACHE_MAX_NUM) {
            return;
        }

        // The size is re-read on every pass, because removals shrink the list during the loop.
        for (int i = 0; i < mListMsgEntry.size(); ++i) {
            MsgPair msgPair = mListMsgEntry.get(i);
            if (msgPair == null) {
                continue;
            }
            // Entries whose sender UserRole.isOrgUser reports as org are never dropped, so the
            // list can stay above 20 when they make up the surplus.
            PbCoursePushMsg.MsgHead msgHead = msgPair.mMsg.msg_msg_head.get();
            // remove need check user is org user
            if (UserRole.isOrgUser(mTermID, msgHead.uint64_from_uin.get())) {
                continue;
            }

            if (mListMsgEntry.size() > CACHE_MAX_NUM) {
                // Decrementing i after the removal keeps the index on the element that shifted
                // into this slot.
                mListMsgEntry.remove(i--);
            }
        }
    }

    /**
     * Keeps mListMsgEntry in ascending SeqPair order and skips a pair that compares equal to one
     * already listed. It walks back from the tail until it finds a smaller key and places the new
     * pair right after it; if none is smaller, the pair goes to the front. With keys 3, 5, 8,
     * inserting 6 compares 8 then 5 and gives 3, 5, 6, 8, while inserting 1 compares 8, 5, 3 and
     * gives 1, 3, 5, 8.
     */
    private void insertToMsgEntryList(MsgPair msgPair) {
        if (mListMsgEntry.size() == 0) {
            mListMsgEntry.add(msgPair);
        } else {
            // walk backwards from the tail, the cursor stays just before "compare"
            ListIterator<MsgPair> listIterator = mListMsgEntry.listIterator(mListMsgEntry.size());
            MsgPair compare = listIterator.previous();
            boolean isEqual = false;
            while (true) {
                // compare() runs on the listed pair, so that pair's own nonzero field picks which
                // key is compared.
                int ret = compare.mSeq.compare(msgPair.mSeq);
                if (ret == 0) { // equal
                    isEqual = true;
                    break;
                } else if (ret < 0) { // insert back
                    // next() moves the cursor back past compare, so add() places the new pair
                    // right after it.
                    listIterator.next();
                    listIterator.add(msgPair);
                    break;
                } else {
                    if (listIterator.hasPrevious()) {
                        compare = listIterator.previous();
                    } else {
                        // Every listed pair is larger; the cursor now sits at index 0.
                        break;
                    }
                }
            }
            // check insert front
            if (!listIterator.hasPrevious() && isEqual == false) {
                // Reached only when the walk ended at the front without a match. After an insert
                // inside the loop hasPrevious() is true, so the pair is not added twice, and
                // isEqual excludes a match found at index 0.
                listIterator.add(msgPair);
            }
        }
    }

    /**
     * send msg listener
     */
    public static abstract class OnMsgEventListener {
        /**
         * send msg callback listener
         *
         * @param retCode 0 success,
         *                -1 kernel fail, otherwise fail
         * @param txt     ret code reason text
         */
        public abstract void onSendMsgResult(int retCode, String txt);
    }
}
