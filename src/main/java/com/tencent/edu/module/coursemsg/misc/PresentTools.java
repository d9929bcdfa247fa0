/*
 * Gives a flower present to another user in one course term and reports the outcome to a single
 * listener; it also passes on server pushes about flowers given in the same term. giveFlower
 * applies a cooldown, then builds a SetReq, wraps it in a BizReqBody, serializes that into
 * PresentFlowerReq.req_body and sends it through PBMsgHelper. mGiveFlowerCSListener unwraps the
 * reply in the reverse order. The push observer registers itself while the object is being built.
 * setListener should come before the first reply or push, because both handlers call mListener
 * directly.
 */
package com.tencent.edu.module.coursemsg.misc;

import android.text.TextUtils;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbpresenttool.pbpresenttool;

public class PresentTools {
    private static final String TAG = "PresentTools";

    /**
     * Sent as the group id and the auth key; it is narrowed to int when placed in the request.
     */
    private long mAbstractId;
    /**
     * Kept as a string: it is parsed to a number for the request and compared as a string against
     * push data.
     */
    private String mTermId;
    private OnGivePresentToolListener mListener;

    /**
     * Declared before mPresentToolPushListener, so it is already set when that field's initializer
     * passes it to the observer.
     */
    private EventObserverHost mEventObserverHost = new EventObserverHost();

    private static final int BUSINESS_TYPE = 5;
    private static final int AUTH_TYPE = 1;

    private static final int TOOL_FLOWER_ID = 1;
    /**
     * Minimum gap, in whole seconds, between two sends from the same instance.
     */
    public static final int GIVE_FLOWER_INTEVAL = 3; // 3秒钟

    /** 上次送出礼物的时间 */
    private long mLastGiveFlowerTimestamp = 0;


    /**
     * result is either a Result code set here or the result value the server returned; on cooling,
     * left is the number of seconds still to wait, and on a local failure it is 0.
     */
    public interface OnGivePresentToolListener {
        void onGivePresentCallback(int result, int left);

        void onRecvServerPush(PresentPushInfo pushInfo);
    }

    public static class PresentPushInfo {
        public long mFromUin;
        public long mToUin;
        public String mFromUinNick;
        public String mToUinNick;
    }

    private static class SubCmd {
        /** 获取礼物 */
        public static final int GET_FLOWER = 1;
        /** 赠送礼物 */
        public static final int GIVE_FLOWER = 2;
    }

    public static class Result {
        public static final int Succeed = 0;
        public static final int Failed = 1;
        public static final int Cooling = 2;
        public static final int NotSupportPay = 3;
        public static final int TimeOut = 4;
    }

    public PresentTools(long abstractId, String termId) {
        mAbstractId = abstractId;
        mTermId = termId;
    }

    public void uninit() {
    }

    public void giveFlower(long roomId, long destUin, String destNickName) {
        // 获得当前系统时间
        long currentTimestamp = System.currentTimeMillis();
        // Integer division truncates, so a gap of 2,999 ms counts as 2 seconds.
        long offsetTime = (currentTimestamp - mLastGiveFlowerTimestamp) / 1000;
        /* 间隔时间是否到达设定值 */
        if (mLastGiveFlowerTimestamp != 0 && offsetTime < GIVE_FLOWER_INTEVAL) {
            if (null != mListener) {
                // For example, a last send at 10,000 ms and a call at 11,500 ms give an offset of
                // 1, so the listener gets Cooling with 3 - 1 = 2.
                mListener.onGivePresentCallback(Result.Cooling, (int) Math.abs(GIVE_FLOWER_INTEVAL - offsetTime));
            }
            return;
        }

        AccountMgr.AccountData data = AccountMgr.getInstance().getCurrentAccountData();
        // A missing account or nickname results in an empty sender nick rather than null.
        String fromNick = "";
        if (null != data) {
            fromNick = data.getNickName();
            if (null == fromNick) {
                fromNick = "";
            }
        }

        long course_id = 0;
        try {
            // If mTermId is null or not numeric, parseLong throws, and course_id stays 0 in the
            // request.
            course_id = Long.parseLong(mTermId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        pbpresenttool.SetReq req_body_item = new pbpresenttool.SetReq();
        // The long ids are cast to int, so values outside int range keep only their low 32 bits.
        req_body_item.uint32_group_id.set((int) mAbstractId);
        req_body_item.uint32_room_id.set((int) roomId);
        req_body_item.uint32_course_abs_id.set((int) course_id);
        req_body_item.uint64_dest_uin.set(destUin);
        req_body_item.uint32_buss_type.set(BUSINESS_TYPE);
        req_body_item.uint32_auth_type.set(AUTH_TYPE);
        req_body_item.uint32_auth_key.set((int) mAbstractId);
        req_body_item.str_from_nick.set(fromNick);
        req_body_item.str_from_mark.set("");
        req_body_item.str_dest_nick.set(destNickName);

        pbpresenttool.BizReqBody item_body = new pbpresenttool.BizReqBody();
        item_body.uint32_sub_cmd.set(SubCmd.GIVE_FLOWER);
        item_body.msg_set_req_body.set(req_body_item);
        item_body.uint32_item_id.set(TOOL_FLOWER_ID);

        pbpresenttool.PresentFlowerReq req = new pbpresenttool.PresentFlowerReq();
        // The business body is serialized and carried as opaque bytes inside the outer request.
        req.req_body.set(ByteStringMicro.copyFrom(item_body.toByteArray()));

        PBMsgHelper msgHelper = new PBMsgHelper<pbpresenttool.PresentFlowerReq>(PBMsgHelper.MsgType.MsgType_WithAuth, "PresentFlower", req);
        msgHelper.setOnReceivedListener(mGiveFlowerCSListener);
        msgHelper.send();

        // The timestamp is set once send() returns, whatever the reply, so a send that later fails
        // still starts the cooldown.
        mLastGiveFlowerTimestamp = System.currentTimeMillis();
    }

    private CSMessageImp.IReceivedListener mGiveFlowerCSListener = new CSMessageImp.IReceivedListener() {
        @Override
        public void onError(int errCode, String errMsg) {
            // A transport error is reported as Failed with 0 seconds left.
            mListener.onGivePresentCallback(Result.Failed, 0);
        }

        @Override
        public void onReceived(int seq, byte[] body) {
            pbpresenttool.PresentFlowerRsp rsp = new pbpresenttool.PresentFlowerRsp();
            try {
                // The reply is unwrapped in two layers, the mirror of the request; a parse failure
                // at either layer ends as Failed.
                rsp.mergeFrom(body);
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
                mListener.onGivePresentCallback(Result.Failed, 0);
                return;
            }

            pbpresenttool.BizRspBody biz_rsp_body_item = new pbpresenttool.BizRspBody();
            try {
                biz_rsp_body_item.mergeFrom(rsp.rsp_body.get().toByteArray());
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
                mListener.onGivePresentCallback(Result.Failed, 0);
                return;
            }

            // Only a reply that echoes the give-flower sub command and item id 1, the same value
            // as TOOL_FLOWER_ID, is accepted; anything else is reported as Failed.
            if (biz_rsp_body_item.uint32_sub_cmd.get() != SubCmd.GIVE_FLOWER
                || biz_rsp_body_item.uint32_item_id.get() != 1) {
                mListener.onGivePresentCallback(Result.Failed, 0);
                return;
            }

            int result = biz_rsp_body_item.uint32_result.get();
            int left = biz_rsp_body_item.uint32_time_left.get();
            // The server's result and time-left values are passed on unchanged.
            mListener.onGivePresentCallback(result, left);
        }
    };

    public void setListener(OnGivePresentToolListener listener) {
        mListener = listener;
    }

    /**
     * This observer is built by a field initializer, so it is registered as soon as a PresentTools
     * is constructed, before the constructor body assigns mTermId; mTermId is only read later,
     * when a push arrives.
     */
    private S2CPassThroughPushObserver mPresentToolPushListener = new S2CPassThroughPushObserver(mEventObserverHost, S2CPassThroughPushObserver.PassThroughCmd.PRESENT_TOOLS) {
        @Override
        protected void onPassThroughPush(String courseId, byte[] protoData) {
            // The courseid from the push Bundle must equal mTermId. The term id inside the body is
            // also checked, compared as a decimal string, so "123" matches 123 but "0123" does
            // not.
            if (!TextUtils.equals(courseId, mTermId)) {
                return;
            }
            try {
                pbpresenttool.PresentPushBody message = new pbpresenttool.PresentPushBody();
                message.mergeFrom(protoData);
                if (!TextUtils.equals(mTermId, String.valueOf(message.uint32_course_abs_id.get()))) {
                    return;
                }

                // Pushes for items other than the flower are ignored.
                if (TOOL_FLOWER_ID != message.uint32_item_id.get()) {
                    return;
                }

                PresentPushInfo info = new PresentPushInfo();
                info.mFromUin = message.uint64_from_uin.get();
                info.mToUin = message.uint64_dest_uin.get();
                info.mFromUinNick = message.str_from_uin_nick.get();
                info.mToUinNick = message.str_dest_uin_nick.get();
                LogUtils.w(TAG, "Recv PresentTool Push. fromUin=%d, toUin=%d, fromUinNick=[%s], toUinNick=[%s].",
                        info.mFromUin, info.mToUin, info.mFromUinNick, info.mToUinNick);
                mListener.onRecvServerPush(info);
            } catch (InvalidProtocolBufferMicroException e) {
                // A body that cannot be parsed is dropped without notifying the listener.
                e.printStackTrace();
            }
        }
    };
}
