/*
 * Builds and sends a student's answer-sheet submission. The chosen option indices go into a
 * sub-command 3 message, which is wrapped in sub-command 1. That is serialized to bytes inside a
 * SignInReq and sent as an authenticated "SignIn" request. The outcome is shown to the user only
 * as a success or failure toast.
 */
package com.tencent.edu.module.exercisecard;

import android.content.Context;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edutea.R;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbsignup.pbsignin;

import java.util.List;

/**
 * 答题卡数据处理
 */
public class AnswerDataHandle {
    static final String TAG = "AnswerDataHandle";
    public AnswerDataHandle() {

    }

    /**
     * 提交答题卡答案
     * @param answer
     * @param letter
     * @param uint32_seq
     * @param uint32_course_id
     */
    public static  void commitAnswer(List<Integer> answer ,String letter,int uint32_seq, int uint32_course_id){
        pbsignin.SubCmd0x1ReqAnswerSheet.SubCmd0x3ReqStudentAnswer subcmd0x3 = new pbsignin.SubCmd0x1ReqAnswerSheet.SubCmd0x3ReqStudentAnswer();
        pbsignin.SubCmd0x1ReqAnswerSheet subCmd0x1 = new pbsignin.SubCmd0x1ReqAnswerSheet();
        subcmd0x3.uint32_seq.set(uint32_seq);
        subcmd0x3.rpt_uint32_answers.set(answer);
        subcmd0x3.uint32_course_id.set(uint32_course_id);
        // The sub-command numbers tell the receiver which nested message to read: 3 selects the
        // student answer inside the answer-sheet request, and 1 selects the answer sheet in the
        // outer body.
        subCmd0x1.uint32_sub_cmd.set(3);
        subCmd0x1.msg_subcmd0x3_req_studentanswer.set(subcmd0x3);

        pbsignin.SignInReq req = new pbsignin.SignInReq();
        pbsignin.RealReqBody real_body = new pbsignin.RealReqBody();
        real_body.uint32_sub_cmd.set(1);
        real_body.msg_subcmd0x1_req_answersheet.setHasFlag(true);
        real_body.msg_subcmd0x1_req_answersheet.set(subCmd0x1);
        // The outer request carries the body as serialized bytes, so real_body has to be fully
        // filled before toByteArray is called; later changes to it would not be sent.
        req.real_req_body.set(ByteStringMicro.copyFrom(real_body.toByteArray()));

        Context context = AppRunTime.getApplicationContext();
        PBMsgHelper msgHelper = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth, "SignIn", req);

        // The success text is formatted before sending, so the callback only has to display it.
        String  toast = context.getResources().getString(R.string.answer_sheet_success_toast,letter);
        msgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            // The reply bytes are not parsed, so any reply that reaches onReceived counts as a
            // success.
            @Override
            public void onReceived(int i, byte[] bytes) {
                LogUtils.i(TAG, "onReceived" + i);
                ToastUtil.showToast(toast);
            }

            @Override
            public void onError(int i, String s) {
                LogUtils.i(TAG, "onError" + i +s);
                ToastUtil.showToast(context.getResources().getString(R.string.answer_sheet_fail_toast));
            }
        });
        msgHelper.send();
    }

}
