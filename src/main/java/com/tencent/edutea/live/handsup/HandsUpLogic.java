/*
 * Sends hands-up and podium requests for a live course through CSSenderMgr and turns each
 * asynchronous reply into a single callback call. Every public method builds a protobuf request
 * body, marks its sub-message as set with setHasFlag, and sends it under one PBProtoCommand. The
 * result listener then decodes the reply bytes and checks the result field before reporting. A
 * transport failure, a decode error and a nonzero result all end in the same false report, so
 * callers can tell them apart only through the logs and, for switchSpeakMode, the LiveMonitor
 * events. The list fetch passes the decoded entries to private helpers that mark each student as
 * on the podium or with a raised hand, and no state is kept between calls.
 */
package com.tencent.edutea.live.handsup;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.live.LiveMonitor;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

import tencent.im.cs.cmd0x3a0.PbCmd0x3a0;
import tencent.im.cs.cmd0x3aa.PbCmd0x3aa;
import tencent.im.cs.cmd0x6ff.subcmd0x507.PbCmd0x6ffSubcmd0x507;

/**
 * Holds only static methods and the three callback interfaces, with no fields besides TAG, so each
 * call's outcome reaches only the callback passed with it.
 */
public class HandsUpLogic {
    private static final String TAG = "HandsUpLogic";

    /**
     * Asks for the current hands-up info of a course but reports only its podium max count. On any
     * failure the count passed is 0, so callers must check isSuccess, since a real max of 0 looks
     * the same.
     */
    public static void requestPodiumCurrentinfo(String str_course_abs_id, final RequestCallback2 callback) {

        PbCmd0x6ffSubcmd0x507.Cmd0x507ReqBody cmd0x507ReqBody = new PbCmd0x6ffSubcmd0x507.Cmd0x507ReqBody();
        cmd0x507ReqBody.uint32_sub_cmd.set(1);
        cmd0x507ReqBody.msg_subcmd0x1_req_currentinfo.str_course_abs_id.set(str_course_abs_id);
        // Marks the nested currentinfo message as set so that it is part of the encoded request.
        cmd0x507ReqBody.msg_subcmd0x1_req_currentinfo.setHasFlag(true);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.getHandUpAndAnswerInfo, cmd0x507ReqBody, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int i, CSSenderErrorCode csSenderErrorCode) {
                EduLog.e(TAG, "拉取上台最大人数失败 seqNo:%s, code:%s", i, csSenderErrorCode);
                callback.complete(false, 0);
            }

            @Override
            public void CSSenderSuccess(int i, byte[] bytes) {
                PbCmd0x6ffSubcmd0x507.Cmd0x507RspBody cmd0x507RspBody = new PbCmd0x6ffSubcmd0x507.Cmd0x507RspBody();
                try {
                    // Fills the fresh body from the reply bytes; a malformed reply throws and is
                    // reported as failure with count 0.
                    cmd0x507RspBody.mergeFrom(bytes);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "拉取上台最大人数失败！ requestPodiumMaxNums", e);
                    callback.complete(false,0);
                    return;
                }

                // A nonzero int32_result means the server refused even though the transport
                // succeeded.
                if (cmd0x507RspBody.int32_result.get() != 0) {
                    EduLog.e(TAG, "拉取上台最大人数失败！，requestPodiumMaxNums:%s", cmd0x507RspBody.int32_result.get());
                    callback.complete(false,0);
                    return;
                }
                // The unsigned podium max count from the currentinfo sub-message is handed over as
                // a plain int.
                callback.complete(true, cmd0x507RspBody.msg_subcmd0x1_rsp_currentinfo.uint32_podium_max_count.get());
            }
        });
    }

    /**
     * Sets sub command 4 of the classroom-action command and fills its matching sub-message with
     * the user id and the course id as a string.
     */
    public static void finishPodiumRequest(long uid, String str_course_abs_id, final RequestCallback callback) {
        PbCmd0x3a0.Cmd0x3a0ReqBody reqBody = new PbCmd0x3a0.Cmd0x3a0ReqBody();
        reqBody.uint32_sub_cmd.set(4);
        reqBody.msg_subcmd0x4_req_finishanwser.uint64_uin.set(uid);
        reqBody.msg_subcmd0x4_req_finishanwser.str_course_abs_id.set(str_course_abs_id);
        reqBody.msg_subcmd0x4_req_finishanwser.setHasFlag(true);

        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.doClassroomAction, reqBody, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int i, CSSenderErrorCode csSenderErrorCode) {
                EduLog.e(TAG, "结束上台请求失败 seqNo:%s, code:%s", i, csSenderErrorCode);
                callback.complete(false);
            }

            @Override
            public void CSSenderSuccess(int i, byte[] bytes) {
                PbCmd0x3a0.Cmd0x3a0RspBody cmd0x3a0RspBody = new PbCmd0x3a0.Cmd0x3a0RspBody();
                try {
                    cmd0x3a0RspBody.mergeFrom(bytes);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "结束上台请求失败 finishPodiumRequest", e);
                    callback.complete(false);
                    return;
                }
                // Here the callback runs before the log line, so a callback that throws skips the
                // log.
                if (cmd0x3a0RspBody.int32_result.get() != 0) {
                    callback.complete(false);
                    EduLog.e(TAG, "结束上台请求失败，finishPodiumRequest:%s", cmd0x3a0RspBody.int32_result.get());
                } else {
                    callback.complete(true);
                    EduLog.i(TAG, "结束上台请求成功");
                }
            }
        });
    }

    /**
     * Shares its command, reply type and reply handling with finishPodiumRequest and differs only
     * in sub command 3 and the sub-message it fills.
     */
    public static void sendPodiumRequest(long uid, String str_course_abs_id, final RequestCallback callback) {

        PbCmd0x3a0.Cmd0x3a0ReqBody reqBody = new PbCmd0x3a0.Cmd0x3a0ReqBody();
        reqBody.uint32_sub_cmd.set(3);
        reqBody.msg_subcmd0x3_req_answer.uint64_uin.set(uid);
        reqBody.msg_subcmd0x3_req_answer.str_course_abs_id.set(str_course_abs_id);
        reqBody.msg_subcmd0x3_req_answer.setHasFlag(true);

        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.doClassroomAction, reqBody, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int i, CSSenderErrorCode csSenderErrorCode) {
                EduLog.e(TAG, "上台请求失败 seqNo:%s, code:%s", i, csSenderErrorCode);
                callback.complete(false);
            }

            @Override
            public void CSSenderSuccess(int i, byte[] bytes) {
                PbCmd0x3a0.Cmd0x3a0RspBody cmd0x3a0RspBody = new PbCmd0x3a0.Cmd0x3a0RspBody();
                try {
                    cmd0x3a0RspBody.mergeFrom(bytes);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "上台请求失败 sendPodiumRequest", e);
                    callback.complete(false);
                    return;
                }
                if (cmd0x3a0RspBody.int32_result.get() != 0) {
                    callback.complete(false);
                    EduLog.e(TAG, "上台请求失败，sendPodiumRequest:%s", cmd0x3a0RspBody.int32_result.get());
                } else {
                    callback.complete(true);
                    EduLog.i(TAG, "上台请求成功");
                }
            }
        });
    }

    /**
     * Switches the course's speak mode to modeTarget and reports each attempt to LiveMonitor:
     * requestStart before sending, then one of requestError or requestSuccess from the listener.
     * The course id here is an int field, unlike the string ids used by the podium requests.
     */
    public static void switchSpeakMode(final int modeTarget, final int courseAbsId, final RequestCallback callback) {

        PbCmd0x3aa.Cmd0x3aaReqBody reqBody = new PbCmd0x3aa.Cmd0x3aaReqBody();
        reqBody.uint32_sub_cmd.set(1);
        reqBody.msg_subcmd0x1_req_switchmode.uint32_course_abs_id.set(courseAbsId);
        reqBody.msg_subcmd0x1_req_switchmode.uint32_mode.set(modeTarget);
        reqBody.msg_subcmd0x1_req_switchmode.setHasFlag(true);

        // Called before the send, so every requestError or requestSuccess below follows a
        // requestStart for the same course and mode.
        LiveMonitor.HandsUp.requestStart(courseAbsId, modeTarget);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.setAndGetSpeakMode, reqBody, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int i, CSSenderErrorCode csSenderErrorCode) {
                EduLog.e(TAG, "切换说话模式失败 seqNo:%s, code:%s", i, csSenderErrorCode);
                // The code -3 marks a transport failure in the monitor, set apart from the -1 used
                // for a decode failure and from server result codes.
                LiveMonitor.HandsUp.requestError(courseAbsId, modeTarget, -3, String.valueOf(csSenderErrorCode));
                callback.complete(false);
            }

            @Override
            public void CSSenderSuccess(int i, byte[] bytes) {
                PbCmd0x3aa.Cmd0x3aaRspBody cmd0x3aaRspBody = new PbCmd0x3aa.Cmd0x3aaRspBody();
                try {
                    cmd0x3aaRspBody.mergeFrom(bytes);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "切换说话模式失败！ sendPodiumRequest", e);
                    // The code -1 marks a decode failure, and the exception message is passed
                    // along as the error text.
                    LiveMonitor.HandsUp.requestError(courseAbsId, modeTarget, -1, e.getMessage());
                    callback.complete(false);
                    return;
                }
                // This reply's status is the unsigned uint32_result, not int32_result as in the
                // other replies, and its value becomes the monitor error code; for example, a
                // server result of 5 is reported as code 5.
                if (cmd0x3aaRspBody.uint32_result.get() != 0) {
                    EduLog.e(TAG, "切换说话模式失败！，sendPodiumRequest:%s", cmd0x3aaRspBody.uint32_result.get());
                    LiveMonitor.HandsUp.requestError(courseAbsId, modeTarget, cmd0x3aaRspBody.uint32_result.get(), "rsp.uint32_result.get() != 0");
                    callback.complete(false);
                } else {
                    EduLog.i(TAG, "切换说话模式成功");
                    LiveMonitor.HandsUp.requestSuccess(courseAbsId, modeTarget);
                    callback.complete(true);
                }
            }
        });
    }

    /**
     * Sends the same request as requestPodiumCurrentinfo, with the int id turned into a string
     * (1234 becomes "1234"). It reads the question entries and podium uins instead of the max
     * count, and every failure reports null as the result.
     */
    public static void updateHandsUpList(int courseAbsId, final UpdateCallback<List<HandUpStudent>> callback) {


        PbCmd0x6ffSubcmd0x507.Cmd0x507ReqBody cmd0x507ReqBody = new PbCmd0x6ffSubcmd0x507.Cmd0x507ReqBody();
        cmd0x507ReqBody.uint32_sub_cmd.set(1);
        cmd0x507ReqBody.msg_subcmd0x1_req_currentinfo.str_course_abs_id.set(String.valueOf(courseAbsId));
        cmd0x507ReqBody.msg_subcmd0x1_req_currentinfo.setHasFlag(true);

        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.getHandUpAndAnswerInfo, cmd0x507ReqBody, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int i, CSSenderErrorCode csSenderErrorCode) {
                EduLog.e(TAG, "拉取举手列表， seqNo:%s, code:%s", i, csSenderErrorCode);
                callback.onResult(false, null);
            }

            @Override
            public void CSSenderSuccess(int i, byte[] bytes) {
                PbCmd0x6ffSubcmd0x507.Cmd0x507RspBody cmd0x507RspBody = new PbCmd0x6ffSubcmd0x507.Cmd0x507RspBody();

                try {
                    cmd0x507RspBody.mergeFrom(bytes);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "拉取举手列表失败，updateHandsUpList", e);
                    callback.onResult(false, null);
                    return;
                }
                if (cmd0x507RspBody.int32_result.get() != 0) {
                    EduLog.e(TAG, "拉取举手列表失败，updateHandsUpList:%s", cmd0x507RspBody.int32_result.get());
                    callback.onResult(false, null);
                    return;
                }
                // Guards against a null list from the repeated field; an empty list passes and
                // yields success with an empty student list.
                if (cmd0x507RspBody.msg_subcmd0x1_rsp_currentinfo.rpt_msg_question_info.get() == null) {
                    EduLog.e(TAG, "拉取举手列表失败，updateHandsUpList:%s", "rpt_msg_question_info.get() == null");
                    callback.onResult(false, null);
                    return;
                }
                // Passes both repeated fields as returned; a null podium uin list is tolerated
                // later in getStateInOnPodiumList.
                HandsUpLogic.handleUpdateSuccess(cmd0x507RspBody.msg_subcmd0x1_rsp_currentinfo.rpt_msg_question_info.get(), cmd0x507RspBody.msg_subcmd0x1_rsp_currentinfo.rpt_uint64_uins_on_podium.get(), callback);
            }
        });
    }

    /**
     * Builds one HandUpStudent per question entry in reply order, so duplicate entries give
     * duplicate students. Success is reported even when the resulting list is empty.
     */
    private static void handleUpdateSuccess(List<PbCmd0x6ffSubcmd0x507.QuestionInfo> questionInfoList, List<Long> rpt_uint64_uins_on_podium, UpdateCallback<List<HandUpStudent>> callback) {
        List<HandUpStudent> list = new ArrayList<>();
        for (PbCmd0x6ffSubcmd0x507.QuestionInfo questionInfo : questionInfoList) {
            list.add(parseHandsUpStudent(questionInfo, rpt_uint64_uins_on_podium));
        }
        callback.onResult(true, list);
    }

    /**
     * Copies the entry's fields onto a new student through chained setters, each returning the
     * student. The hands-up state comes from podium membership, not from the entry itself.
     */
    private static HandUpStudent parseHandsUpStudent(PbCmd0x6ffSubcmd0x507.QuestionInfo questionInfo, List<Long> rpt_uint64_uins_on_podium) {
        HandUpStudent student = new HandUpStudent();
        student.setUin(questionInfo.uint64_uin.get())
                .setRole(questionInfo.uint32_role.get())
                .setNickName(questionInfo.str_nick.get())
                .setSex(questionInfo.uint32_sex.get())
                .setLabel(questionInfo.uint32_label.get())
                .setRemark(questionInfo.str_remark.get())
                .setUidType(questionInfo.uint32_uid_type.get())
                .setHandsUpState(getStateInOnPodiumList(questionInfo.uint64_uin.get(), rpt_uint64_uins_on_podium));
        return student;
    }

    /**
     * 获取学生是否在台上
     * @return 0 if the student is on the podium, otherwise 1
     */
    private static int getStateInOnPodiumList(long uin, List<Long> rpt_uint64_uins_on_podium) {
        // Logs the podium list size, or 0 when the list is null, joined straight onto the text
        // with no separator, e.g. "getStateInOnPodiumList3" for three uins.
        EduLog.i(TAG, "getStateInOnPodiumList" + (rpt_uint64_uins_on_podium == null ? 0 : rpt_uint64_uins_on_podium.size()));
        // The long uin is boxed for contains, which compares with Long.equals. With uins [1001,
        // 1002], uin 1002 gives ON_PODIUM and 1003 gives HANDS_UP; a null list gives HANDS_UP for
        // everyone.
        if (rpt_uint64_uins_on_podium != null && rpt_uint64_uins_on_podium.contains(uin))
            return HandUpStudent.HandsUpState.ON_PODIUM;
        else
            return HandUpStudent.HandsUpState.HANDS_UP;
    }

    /**
     * Reports only whether the call succeeded; used by the podium and speak-mode requests.
     */
    public interface RequestCallback {
        void complete(boolean isSuccess);
    }

    /**
     * max carries the podium max count and is 0 whenever isSuccess is false.
     */
    public interface RequestCallback2 {
        void complete(boolean isSuccess, int max);
    }

    /**
     * Used by updateHandsUpList; result is null whenever isSuccess is false and a list, possibly
     * empty, on success.
     */
    public interface UpdateCallback<T> {
        void onResult(boolean isSuccess, T result);
    }
}
