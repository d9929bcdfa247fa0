/*
 * Sends the TXCloud variant of the hands-up state query and the raise or lower request through
 * PBMsgHelper under the command TxcloudHandsup. Both calls fill a sub-command message, set the
 * business type and sub-command number on TxcloudHandsupReqBody, serialize it into
 * TxcloudHandsupReq.req_body, and send once the receive listener is attached. Each reply is
 * decoded twice, first the outer TxcloudHandsupRsp and then its nested body, whose int32_result
 * decides success. The state query ranks the queue the same way as the AV path, while the raise or
 * lower call returns the server-assigned rank.
 */
package com.tencent.edu.module.audiovideo.handsup.protocol;

import android.util.Log;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbtxcloudhandsup.pbtxcloudhandsup;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class TXCloudHandsUpProtocolSender {
    private static final String TAG = "TXCloudHandsUpProtocolSender";
    /**
     * Business type values for the request; only buss_type_ke is sent in this class.
     */
    private static final int buss_type_ke = 0;
    private static final int buss_type_k12 = 1;

    /**
     * 手动获取我的举手状态
     *
     * @param courseId                课程Id
     * @param handsUpSpeakModeListener 回调
     */
    static void getMyHansUpState(int courseId, final IMyHandsUpInfoListener handsUpSpeakModeListener) {
        pbtxcloudhandsup.TxcloudHandsupReqBody txcloudHandsupReqBody = new pbtxcloudhandsup.TxcloudHandsupReqBody();
        pbtxcloudhandsup.TxSubCmd0x8ReqCurrentInfo currentInfo =
                new pbtxcloudhandsup.TxSubCmd0x8ReqCurrentInfo();
        // The term id takes the course id as a number.
        currentInfo.uint32_termid.set(courseId);
        // Flag 0 asks for every entry, so the ranking loop below can count the people ahead.
        currentInfo.uint32_only_need_self.set(0);
        //请求业务类型，0-KE APP，1-K12 APP
        txcloudHandsupReqBody.buss_type.set(buss_type_ke);
        //子命令0x8：查询当前举手信息
        txcloudHandsupReqBody.uint32_sub_cmd.set(8);
        txcloudHandsupReqBody.msg_subcmd0x8_req_currentinfo.set(currentInfo);
        pbtxcloudhandsup.TxcloudHandsupReq txcloudHandsupReq =
                new pbtxcloudhandsup.TxcloudHandsupReq();
        txcloudHandsupReq.req_body.set(ByteStringMicro.copyFrom(txcloudHandsupReqBody.toByteArray()));
        PBMsgHelper pbMsgHelper = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth,
                "TxcloudHandsup", txcloudHandsupReq);
        // Replies arrive as a result code and raw bytes, so decoding is done in this listener.
        pbMsgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Logged and then forwarded to handsUpSpeakModeListener.
                EduLog.e(TAG, "errorcode:" + errorCode + ",msg:" + errorMsg);
                handsUpSpeakModeListener.onError(errorCode, errorMsg);
            }

            @Override
            public void onReceived(int resultCode, byte[] response) {
                Log.e("", "" + resultCode + response);
                // A transport-level failure is reported with an empty message and nothing is
                // parsed.
                if (resultCode != 0) {
                    handsUpSpeakModeListener.onError(resultCode, "");
                    return;
                }
                try {
                    pbtxcloudhandsup.TxcloudHandsupRsp txcloudHandsupRsp =
                            new pbtxcloudhandsup.TxcloudHandsupRsp();
                    // Two-stage decode: the outer response first, then its rsp_body bytes into the
                    // nested body whose int32_result carries the server verdict.
                    txcloudHandsupRsp.mergeFrom(response);
                    pbtxcloudhandsup.TxcloudHandsupRspBody rsp_body = new pbtxcloudhandsup.TxcloudHandsupRspBody();
                    rsp_body.mergeFrom(txcloudHandsupRsp.rsp_body.get().toByteArray());
                    int resultCode2 = rsp_body.int32_result.get();
                    LogUtils.w("educourse", "getMyHansUpState_onReceived_result:" + resultCode2);
                    if (resultCode2 == 0) {
                        List<pbtxcloudhandsup.TxQuestionInfo> questionInfo = rsp_body
                                .msg_subcmd0x8_rsp_currentinfo.rpt_msg_question_info.get();
                        // Ascending rank order makes the loop count equal the entries ahead.
                        // Example: ranks 2, 5, 1 with the user at rank 5 sort to 1, 2, 5 and give
                        // waitNum 2; an absent user gives waitNum 3 and STATE_NORMAL.
                        Collections.sort(questionInfo, new Comparator<pbtxcloudhandsup.TxQuestionInfo>() {
                            @Override
                            public int compare(pbtxcloudhandsup.TxQuestionInfo o1,
                                               pbtxcloudhandsup.TxQuestionInfo o2) {
                                return o1.uint32_rank.get() - o2.uint32_rank.get();
                            }
                        });
                        // The account id must parse as a long; only
                        // InvalidProtocolBufferMicroException is caught below.
                        long myUin = Long.parseLong(AccountMgr.getInstance().getCurrentAccountData().getAccountId());
                        pbtxcloudhandsup.TxQuestionInfo myInfo = null;
                        int waitNum = 0;
                        for (pbtxcloudhandsup.TxQuestionInfo info : questionInfo) {
                            if (myUin == info.uint64_uin.get()) {
                                myInfo = info;
                                break;
                            }
                            waitNum++;
                        }
                        LogUtils.w("educourse",
                                "getMyHansUpState_onReceived_myInfo:" + myInfo + " waitNum:" + waitNum);
                        if (myInfo != null) {
                            int status = myInfo.uint32_status.get();
                            int rank = myInfo.uint32_rank.get();
                            LogUtils.w("educourse", "getMyHansUpState_onReceived_status:" + status);
                            // Same mapping as the AV path: status 1 and listed on the podium is on
                            // talk, status 1 alone is hands up, and anything else is normal.
                            if (status == 1) {
                                if (rsp_body.msg_subcmd0x8_rsp_currentinfo.rpt_uint64_uins_on_podium.size() > 0
                                        && rsp_body.msg_subcmd0x8_rsp_currentinfo
                                        .rpt_uint64_uins_on_podium.get().contains(myUin)) {
                                    handsUpSpeakModeListener.onMyHandsUpInfo(IMyHandsUpInfoListener.STATE_ON_TALK, waitNum);
                                } else {
                                    handsUpSpeakModeListener.onMyHandsUpInfo(IMyHandsUpInfoListener.STATE_HANDS_UP, waitNum);
                                }
                            } else {
                                handsUpSpeakModeListener.onMyHandsUpInfo(IMyHandsUpInfoListener.STATE_NORMAL, waitNum);
                            }
                        } else {
                            handsUpSpeakModeListener.onMyHandsUpInfo(IMyHandsUpInfoListener.STATE_NORMAL, waitNum);
                        }
                    } else {
                        // A nested failure reports the inner code with an empty message.
                        handsUpSpeakModeListener.onError(resultCode2, "");
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    // A decode failure reports the outer resultCode, which is always 0 here
                    // because nonzero codes returned earlier.
                    handsUpSpeakModeListener.onError(resultCode, "");
                }
            }
        });
        // Dispatch happens only here, after the receive listener is attached.
        pbMsgHelper.send();
    }

    /**
     * 举手
     *
     * @param courseId         课程Id
     * @param isHandsUp        是否举手
     * @param listener         回调
     */
    static void handsUpAction(int courseId, boolean isHandsUp, final IEduListener listener) {
        // Raise or lower is sub-command 1 carrying a TxSubCmd0x1ReqChangeStatus.
        pbtxcloudhandsup.TxcloudHandsupReqBody txcloudHandsupReqBody =
                new pbtxcloudhandsup.TxcloudHandsupReqBody();
        pbtxcloudhandsup.TxcloudHandsupReq txcloudHandsupReq =
                new pbtxcloudhandsup.TxcloudHandsupReq();
        pbtxcloudhandsup.TxSubCmd0x1ReqChangeStatus changeStatus =
                new pbtxcloudhandsup.TxSubCmd0x1ReqChangeStatus();
        // Status 1 raises the hand, 0 lowers it.
        changeStatus.uint32_status.set(isHandsUp ? 1 : 0);
        // As in the AV path, seq and sessionid both take the current time in whole seconds cast to
        // int.
        changeStatus.uint32_seq.set((int) (System.currentTimeMillis() / 1000));
        changeStatus.uint32_termid.set(courseId);
        changeStatus.uint32_sessionid.set((int) (System.currentTimeMillis() / 1000));
        changeStatus.uint32_uid_type.set(0);
        changeStatus.uint32_mode.set(0);
        changeStatus.uint32_label.set(0);
        changeStatus.uint32_sex.set(0);
        changeStatus.uint32_role.set(0);
        changeStatus.str_question.set("1");

        // Only null is replaced by an empty string; unlike the AV path, an empty nickname is sent
        // as is, with no account-id fallback.
        String nickName = AccountMgr.getInstance().getCurrentAccountData().getNickName();
        if (nickName == null) {
            nickName = "";
        }
        changeStatus.str_nick.set(nickName);
        //请求业务类型，0-KE APP，1-K12 APP

        txcloudHandsupReqBody.buss_type.set(buss_type_ke);
        txcloudHandsupReqBody.uint32_sub_cmd.set(1);
        txcloudHandsupReqBody.msg_subcmd0x1_req_changestatus.set(changeStatus);
        txcloudHandsupReq.req_body.set(ByteStringMicro.copyFrom(txcloudHandsupReqBody.toByteArray()));

        // Same command name as the state query; the sub-command number in the body tells the two
        // apart.
        PBMsgHelper pbMsgHelper = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth,
                "TxcloudHandsup", txcloudHandsupReq);
        pbMsgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                EduLog.e(TAG, "errorcode:" + errorCode + ",msg:" + errorMsg);
                listener.onError(errorCode, errorMsg);
            }

            @Override
            public void onReceived(int resultCode, byte[] response) {
                // Each listener call on the reply path is null-checked first.
                if (resultCode != 0) {
                    if (listener != null) {
                        listener.onError(resultCode, "");
                    }
                    return;
                }
                try {
                    pbtxcloudhandsup.TxcloudHandsupRsp txcloudHandsupRsp =
                            new pbtxcloudhandsup.TxcloudHandsupRsp();
                    txcloudHandsupRsp.mergeFrom(response);
                    pbtxcloudhandsup.TxcloudHandsupRspBody rsp_body = new pbtxcloudhandsup.TxcloudHandsupRspBody();
                    rsp_body.mergeFrom(txcloudHandsupRsp.rsp_body.get().toByteArray());
                    int resultCode2 = rsp_body.int32_result.get();
                    if (resultCode2 == 0) {
                        // On success, the rank from the change-status reply becomes the result
                        // value passed to onComplete.
                        int rank = rsp_body.msg_subcmd0x1_rsp_changestatus.uint32_rank.get();
                        if (listener != null) {
                            listener.onComplete(0, rank);
                        }
                        // Logged after the callback, with the course id and the rank filling the
                        // two %d slots.
                        LogUtils.w(TAG, "handsup success: termId is %d, rank is %d", courseId, rank);
                    } else {
                        if (listener != null) {
                            listener.onError(resultCode2, "");
                        }
                        LogUtils.w(TAG, "handsup failed: termId is %d, errorCode is %d", courseId, resultCode2);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }
        });
        pbMsgHelper.send();
    }
}
