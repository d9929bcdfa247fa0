/*
 * Fetches the notice text for one term and reports it to a single listener. fetchNotify sends a
 * sub-command 2 pull request carrying the term's course ID, then passes the server's error code
 * and notice, or null on any decoding failure, to the listener. A push observer for command "98"
 * triggers fetchNotify when a push of operation type UPLOAD_NOTIFY names this term.
 */
package com.tencent.edu.module.coursemsg.msg;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.coursemsg.misc.S2CPassThroughPushObserver;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursenotifypull.PbCourseNotifyPull;
import com.tencent.pbcoursenotifypush.PbCourseNotifyPush;

public class NotifyMessage {
    private static final String TAG = "NotifyMessage";

    public interface INotifyListener {
        void onMsgCome(int errcode, String msg);
    }

    private static final int UPLOAD_NOTIFY = 1;
    private static final int FETCH_NOTIFY = 2;
    private static final int APP_ID = 0;
    /**
     * Must be a decimal integer for fetchNotify; null or empty makes fetchNotify return without
     * sending.
     */
    private String mTermId = "";
    /**
     * Only one listener is held; setNotifyListener replaces it. While it is null, pushes are
     * ignored and fetch results are discarded.
     */
    private INotifyListener notifyListener;
    /**
     * When true, pushes are ignored before decoding.
     */
    private boolean mIsForbid = false;

    private EventObserverHost mEventObserverHost = new EventObserverHost();

    public NotifyMessage(String termId) {
        mTermId = termId;
    }

    public void uninit() {
    }

    public void setNotifyListener(INotifyListener listener) {
        notifyListener = listener;
    }

    // be informed that needed to fetch notify
    public void fetchNotify() {
        // A non-numeric term ID passes this check but makes Integer.parseInt below throw
        // NumberFormatException to the caller, including when the push observer calls in.
        if (mTermId == null || "".equalsIgnoreCase(mTermId)) {
            return;
        }

        PbCourseNotifyPull.ReqBody req = new PbCourseNotifyPull.ReqBody();
        req.uint32_sub_cmd.set(FETCH_NOTIFY);
        PbCourseNotifyPull.SubCmd0x2Req subCmd0x2Req = new PbCourseNotifyPull.SubCmd0x2Req();
        subCmd0x2Req.uint32_course_abs_id.set(Integer.parseInt(mTermId));
        req.msg_subcmd0x2_req.set(subCmd0x2Req);

        // The inner request is serialized and wrapped as req_body of NoticeReq, the same two-layer
        // layout the reply uses.
        byte[] body = req.toByteArray();

        PbCourseNotifyPull.NoticeReq transReq = new PbCourseNotifyPull.NoticeReq();
        transReq.req_body.set(ByteStringMicro.copyFrom(body));

        PBMsgHelper<PbCourseNotifyPull.NoticeReq> pbHelper = new PBMsgHelper<PbCourseNotifyPull.NoticeReq>(PBMsgHelper.MsgType.MsgType_WithAuth, "Notice", transReq);
        pbHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            // Transport errors are only logged; the listener is not called.
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.e(TAG, "wns fail errorCode" + errCode);
            }

            // A missing or unparseable outer reply reports the transport errCode with a null
            // notice.
            @Override
            public void onReceived(int errCode, byte[] rsp) {
                PbCourseNotifyPull.NoticeRsp transRsp = new PbCourseNotifyPull.NoticeRsp();

                if (null == rsp) {
                    if (null != notifyListener) {
                        notifyListener.onMsgCome(errCode, null);
                    }
                    return;
                }
                try {
                    transRsp.mergeFrom(rsp);
                } catch (InvalidProtocolBufferMicroException e) {
                    if (null != notifyListener) {
                        notifyListener.onMsgCome(errCode, null);
                    }
                    e.printStackTrace();
                    return;
                }

                PbCourseNotifyPull.RspBody rspBody = new PbCourseNotifyPull.RspBody();

                try {
                    rspBody.mergeFrom(transRsp.rsp_body.get().toByteArray());
                    // Once the inner body parses, its error code replaces the transport code, so
                    // the listener sees the server's result alongside the notice text.
                    errCode = rspBody.uint32_error_code.get();
                    String notice = rspBody.msg_subcmd0x2_rsp.get().string_notice.get();
                    if (null != notifyListener) {
                        notifyListener.onMsgCome(errCode, notice);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    if (null != notifyListener) {
                        notifyListener.onMsgCome(errCode, null);
                    }
                    e.printStackTrace();
                }
            }
        });

        pbHelper.send();
    }

    /**
     * Acts only when the push decodes, its operation type equals UPLOAD_NOTIFY and its msg string
     * equals this term ID; a push that fails to decode only prints a stack trace.
     */
    private S2CPassThroughPushObserver mCSPushRecv = new S2CPassThroughPushObserver(mEventObserverHost, "98") {
        @Override
        protected void onPassThroughPush(String msg, byte[] body) {
            // Checked before decoding, so nothing is parsed while pushes are disabled or no
            // listener is set.
            if (mIsForbid || notifyListener == null) {
                return;
            }

            PbCourseNotifyPush.MsgBody preBody = new PbCourseNotifyPush.MsgBody();
            try {
                preBody.mergeFrom(body);
                if (preBody.uint32_opertype.get() == UPLOAD_NOTIFY) {
                    // means that you will fetch notify
                    if (mTermId.equals(msg)) {
                        fetchNotify();
                    }
                }
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }
        }
    };
}
