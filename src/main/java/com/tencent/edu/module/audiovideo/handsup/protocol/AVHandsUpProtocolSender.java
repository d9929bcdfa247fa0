/*
 * Builds and sends the two hands-up requests of the AV path and turns their replies into listener
 * callbacks. Each call wraps a sub-command message in a ReqBody, serializes that into the outer
 * request's req_body bytes, and runs it through ProtocolManager with the UI handler. A reply
 * passes three checks in turn: a transport error, a nonzero outer resultCode, then the
 * int32_result of the nested RspBody parsed from rsp_body. Each failure goes to listener.onError.
 * The state query also ranks the returned queue to find the user's position and podium status.
 */
package com.tencent.edu.module.audiovideo.handsup.protocol;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.IEduListener;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbclassopt.PbClassOpt;
import com.tencent.pbhandsupenterclass.PbHandsupEnterClass;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class AVHandsUpProtocolSender {

    /**
     * 手动获取我的举手状态
     *
     * @param courseId 课程Id
     * @param listener 回调
     */
    static void getLastHansUpState(int courseId, final IMyHandsUpInfoListener listener) {
        // Sub-command 1 asks for the current hands-up info; the course id is sent as a string
        // here, unlike the numeric term id of the TXCloud path.
        PbHandsupEnterClass.SubCmd0x1ReqCurrentInfo subCmd0x1ReqCurrentInfo = new PbHandsupEnterClass
                .SubCmd0x1ReqCurrentInfo();
        subCmd0x1ReqCurrentInfo.str_course_abs_id.set(String.valueOf(courseId));
        final PbHandsupEnterClass.ReqBody reqBody = new PbHandsupEnterClass.ReqBody();
        reqBody.uint32_sub_cmd.set(1);
        reqBody.msg_subcmd0x1_req_currentinfo.set(subCmd0x1ReqCurrentInfo);
        PbHandsupEnterClass.OnlineOptReq optReq = new PbHandsupEnterClass.OnlineOptReq();
        // The inner body is serialized and embedded as bytes, so the request is two-level:
        // OnlineOptReq wrapping ReqBody.
        optReq.req_body.set(ByteStringMicro.copyFrom(reqBody.toByteArray()));
        // Command name HandsUpList selects the server handler; the reply decodes into
        // OnlineOptRsp, whose rsp_body is parsed again in parseHandsUpEnterClass.
        WnsRequest<PbHandsupEnterClass.OnlineOptRsp> request =
                new WnsRequest<>(AuthType.WithAuth, "HandsUpList", optReq, PbHandsupEnterClass.OnlineOptRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener
                <PbHandsupEnterClass.OnlineOptRsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }

            @Override
            public void onReceived(int resultCode, String errorMsg, PbHandsupEnterClass.OnlineOptRsp response) {
                // A nonzero outer code ends here with the given errorMsg, before any nested body
                // is parsed.
                if (resultCode != 0) {
                    listener.onError(resultCode, errorMsg);
                    return;
                }
                parseHandsUpEnterClass(response, listener);
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * 举手
     *
     * @param courseId   课程Id
     * @param isHandsUp  是否举手
     * @param listener   回调
     */
    static void handsUpAction(int courseId, boolean isHandsUp, final IEduListener listener) {
        PbClassOpt.SubCmd0x1ReqChangeStatus changeStatus = new PbClassOpt.SubCmd0x1ReqChangeStatus();
        // Status 1 raises the hand, 0 lowers it.
        changeStatus.uint32_status.set(isHandsUp ? 1 : 0);
        // Both seq and sessionid take the current time in whole seconds cast to int, so two calls
        // in the same second send equal values.
        changeStatus.uint32_seq.set((int) (System.currentTimeMillis() / 1000));
        changeStatus.str_course_abs_id.set(String.valueOf(courseId));

        // The nick falls back from nickname to account id to an empty string, so str_nick is never
        // set to null.
        String nickName = AccountMgr.getInstance().getCurrentAccountData().getNickName();
        if (TextUtils.isEmpty(nickName)) {
            nickName = AccountMgr.getInstance().getCurrentAccountData().getAccountId();
        }

        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        }

        changeStatus.str_nick.set(nickName);
        changeStatus.uint32_sessionid.set((int) (System.currentTimeMillis() / 1000));
        PbClassOpt.ReqBody reqBody = new PbClassOpt.ReqBody();
        reqBody.uint32_sub_cmd.set(1);
        reqBody.msg_subcmd0x1_req_changestatus.set(changeStatus);
        byte[] bytes = reqBody.toByteArray();

        PbClassOpt.OnlineOptReq handsReq = new PbClassOpt.OnlineOptReq();
        handsReq.req_body.set(ByteStringMicro.copyFrom(bytes));

        // Sent as command ClassOpt; the reply's nested RspBody is decoded by parseClassOpt.
        WnsRequest<PbClassOpt.OnlineOptRsp> request =
                new WnsRequest<>(AuthType.WithAuth, "ClassOpt", handsReq, PbClassOpt.OnlineOptRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener
                <PbClassOpt.OnlineOptRsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }

            @Override
            public void onReceived(int resultCode, String errorMsg, PbClassOpt.OnlineOptRsp response) {
                if (resultCode != 0) {
                    listener.onError(resultCode, errorMsg);
                    return;
                }
                parseClassOpt(response, listener);
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Decodes the inner RspBody from the reply bytes: int32_result 0 completes with (0, null), any
     * other value is reported as both code and message text, and a parse failure reports -1 with
     * the exception message.
     */
    private static void parseClassOpt(PbClassOpt.OnlineOptRsp rsp, IEduListener listener) {
        PbClassOpt.RspBody rspBody = new PbClassOpt.RspBody();
        try {
            rspBody.mergeFrom(rsp.rsp_body.get().toByteArray());
            int resultCode = rspBody.int32_result.get();
            LogUtils.w("educourse", "handsUpAction_onReceived_resultCode:" + resultCode);
            if (resultCode == 0) {
                listener.onComplete(0, null);
            } else {
                listener.onError(resultCode, String.valueOf(resultCode));
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            listener.onError(-1, e.getMessage());
        }
    }

    /**
     * Turns the current-info reply into one onMyHandsUpInfo call. Entries are sorted by rank
     * ascending, then counted until the user's uin appears, and that count is waitNum. Example:
     * ranks 3, 1, 2 with the user at rank 2 sort to 1, 2, 3 and give waitNum 1. If the user is
     * absent, waitNum equals the list size and the state is STATE_NORMAL.
     */
    private static void parseHandsUpEnterClass(PbHandsupEnterClass.OnlineOptRsp rsp, IMyHandsUpInfoListener listener) {
        PbHandsupEnterClass.RspBody rspBody = new PbHandsupEnterClass.RspBody();
        try {
            rspBody.mergeFrom(rsp.rsp_body.get().toByteArray());
            int resultCode = rspBody.int32_result.get();
            LogUtils.w("educourse", "getMyHansUpState_onReceived_result:" + resultCode);
            if (resultCode == 0) {
                List<PbHandsupEnterClass.QuestionInfo> questionInfo = rspBody.msg_subcmd0x1_rsp_currentinfo
                        .rpt_msg_question_info.get();
                // Sorting by ascending rank makes the loop count equal the number of entries
                // ranked ahead of the user.
                Collections.sort(questionInfo, new Comparator<PbHandsupEnterClass.QuestionInfo>() {
                    @Override
                    public int compare(PbHandsupEnterClass.QuestionInfo o1, PbHandsupEnterClass.QuestionInfo o2) {
                        return o1.uint32_rank.get() - o2.uint32_rank.get();
                    }
                });
                // The account id must parse as a long; a NumberFormatException is not one of the
                // exceptions caught below.
                long myUin = Long.parseLong(AccountMgr.getInstance().getCurrentAccountData().getAccountId());
                PbHandsupEnterClass.QuestionInfo myInfo = null;
                int waitNum = 0;
                for (PbHandsupEnterClass.QuestionInfo info : questionInfo) {
                    if (myUin == info.uint64_uin.get()) {
                        myInfo = info;
                        break;
                    }
                    waitNum++;
                }
                LogUtils.w("educourse", "getMyHansUpState_onReceived_myInfo:" + myInfo + " waitNum:" + waitNum);
                if (myInfo != null) {
                    int status = myInfo.uint32_status.get();
                    LogUtils.w("educourse", "getMyHansUpState_onReceived_status:" + status);
                    // Status 1 with the user's uin in the podium list means on talk, status 1
                    // otherwise means still waiting, and any other status is normal.
                    if (status == 1) {
                        // The size check skips the lookup when the podium list is empty.
                        if (rspBody.msg_subcmd0x1_rsp_currentinfo.rpt_uint64_uins_on_podium.size() > 0
                                && rspBody.msg_subcmd0x1_rsp_currentinfo
                                .rpt_uint64_uins_on_podium.get().contains(myUin)) {
                            listener.onMyHandsUpInfo(IMyHandsUpInfoListener.STATE_ON_TALK, waitNum);
                        } else {
                            listener.onMyHandsUpInfo(IMyHandsUpInfoListener.STATE_HANDS_UP, waitNum);
                        }
                    } else {
                        listener.onMyHandsUpInfo(IMyHandsUpInfoListener.STATE_NORMAL, waitNum);
                    }
                } else {
                    listener.onMyHandsUpInfo(IMyHandsUpInfoListener.STATE_NORMAL, waitNum);
                }
            } else {
                // A nested failure reports the inner code with an empty message.
                listener.onError(resultCode, "");
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            listener.onError(-1, "parse error");
        }
    }
}
