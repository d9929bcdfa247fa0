/*
 * Runs the teacher side of a class sign-in over CS requests and an SC push, and keeps a running
 * student count for the room. getMemberPageInfo seeds mStudentNum from the member page. The push
 * set up by registerPush then adjusts it as members join or leave. startSignIn sends that count as
 * the total, so without a prior fetch it sends zero. getSignInfo reads the round back as a
 * SignInInfo delivered on the UI thread, while the member-page and start callbacks run on whatever
 * thread CSSenderMgr answers on.
 */
package com.tencent.edutea.live.signin;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.imsdk.push.IMSDKPushReceiverMgr;
import com.tencent.edutea.imsdk.push.IOnReceiveSCPush;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.live.util.RoleType;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import tencent.im.cs.cmd0x3e0.PbCmd0x3e0;
import tencent.im.cs.cmd0x6ff.subcmd0x510.PbCmd0x6ffSubcmd0x510;
import tencent.im.s2c.msgtype0x210.submsgtype0x4d.PbMsgtype0x210Submsgtype0x4d;

public class SignInLogic {
    private static final String TAG = "SignInLogic";
    /**
     * Sent as the course id string in the member-page request and as tid in sign-in requests.
     */
    int mRoomId = 0;
    /**
     * Written by the member-page callback and the push handler, and read by startSignIn as the
     * total.
     */
    int mStudentNum = 0;

    public SignInLogic(int roomId) {
        this.mRoomId = roomId;
    }

    /**
     * Zero means no push is registered, which unRegisterPush checks.
     */
    int mMemberInfoChangePushId;



    /**
     * Counts entries whose role lies strictly between RoleType.Teacher and RoleType.Manage, the
     * same test as isStudent. For example, roles [Teacher, one in range, Manage] give 1.
     */
    private int getStudentNum(PbCmd0x6ffSubcmd0x510.SubCmd0x1RspMemberPage memberPage) {
        int studentNum = 0;
        for (PbCmd0x6ffSubcmd0x510.Cmd0x510RoleInfo info : memberPage.rpt_msg_role_info.get()) {
            if (info.uint32_role.get() > RoleType.Teacher && info.uint32_role.get() < RoleType.Manage) {
                studentNum++;
            }
        }
        return studentNum;
    }

    private boolean isStudent(int role) {
        return role > RoleType.Teacher && role < RoleType.Manage;
    }

    /**
     * Copies the get-sign-info response fields into a new SignInInfo. Only the overflow flag comes
     * from the caller.
     */
    private SignInInfo parseSignInInfo(PbCmd0x3e0.SubCmd0x2RspSign.SubCmd0x3RspGetSignInfo getSignInfo, boolean isOverFlow) {
        SignInInfo signInInfo = new SignInInfo();
        signInInfo.setSeq(getSignInfo.uint32_seq.get());
        signInInfo.setTeacherUin(getSignInfo.uint64_teacher_uin.get());
        signInInfo.setSignedNum(getSignInfo.uint32_signed_num.get());
        signInInfo.setTotalNum(getSignInfo.uint32_total_num.get());
        signInInfo.setKeepSecs(getSignInfo.uint32_lastseconds.get());
        signInInfo.setSignedStuArr(getSignInfo.sign_stu_list.get());
        signInInfo.setUnsignedStuArr(getSignInfo.unsign_stu_list.get());
        signInInfo.setOverFlow(isOverFlow);
        return signInInfo;
    }

    /**
     * Applies a membership delta. changeType 1 adds one per student-role entry and changeType 0
     * subtracts one, while other change types and non-student roles are skipped. For example,
     * entries (1, student), (1, student), (0, student) raise the count by 1.
     */
    private void updateStudentNum(PbMsgtype0x210Submsgtype0x4d.SubCmd0x2MemberUpdateList updateList) {
        for (PbMsgtype0x210Submsgtype0x4d.RoleInfoChanged info : updateList.rpt_msg_member_update_list.get()) {
            int changeType = info.uint32_changetype.get();
            int role = info.uint32_role.get();
            if (changeType == 1) {
                if (isStudent(role)) {
                    mStudentNum++;
                }
            } else if (changeType == 0) {
                if (isStudent(role)) {
                    mStudentNum--;
                }
            }
        }
    }

    /**
     * stuNum is 0 on every failure path.
     */
    public interface OnGetMemberPageInfo {
        void onComplete(boolean isSuc, int stuNum);
    }

    /**
     * Requests member-page sub-command 1 for the room and replaces mStudentNum with the student
     * count from the reply. Every failure calls back with (false, 0). Parse and non-zero-result
     * failures also zero mStudentNum, while a transport failure leaves it unchanged.
     */
    public void getMemberPageInfo(OnGetMemberPageInfo onGetMemberPageInfo) {
        PbCmd0x6ffSubcmd0x510.Cmd0x510ReqBody body = new PbCmd0x6ffSubcmd0x510.Cmd0x510ReqBody();
        body.uint32_sub_cmd.set(1);
        body.msg_subcmd0x1_req_memberpage.str_course_abs_id.set(String.valueOf(mRoomId));
        body.msg_subcmd0x1_req_memberpage.uint32_page_operation.set(0);
        body.msg_subcmd0x1_req_memberpage.uint32_need_special_user.set(1);
        // Marks the nested sub-request as set so it goes out with the body.
        body.msg_subcmd0x1_req_memberpage.setHasFlag(true);
        EduLog.d(TAG, "getMemberPageInfo getStudentNum start");
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.getMemberPage, body, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errCode) {
                EduLog.d(TAG, "getMemberPageInfo getStudentNum failed, errorCode:%s", errCode);
                if (onGetMemberPageInfo != null) {
                    onGetMemberPageInfo.onComplete(false, 0);
                }
            }

            @Override
            public void CSSenderSuccess(int seq, byte[] data) {
                PbCmd0x6ffSubcmd0x510.Cmd0x510RspBody rspBody = new PbCmd0x6ffSubcmd0x510.Cmd0x510RspBody();
                try {
                    rspBody.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.d(TAG, "getMemberPageInfo getStudentNum failed", e);
                    mStudentNum = 0;
                    if (onGetMemberPageInfo != null) {
                        onGetMemberPageInfo.onComplete(false, 0);
                    }
                    return;
                }

                int result = rspBody.int32_result.get();
                if (result != 0) {
                    EduLog.d(TAG, "getMemberPageInfo getStudentNum failed, resultCode:%s", result);
                    mStudentNum = 0;
                    if (onGetMemberPageInfo != null) {
                        onGetMemberPageInfo.onComplete(false, 0);
                    }
                    return;
                }

                int stuNum = 0;
                // A total count of zero skips the scan, leaving stuNum at 0.
                if (rspBody.msg_subcmd0x1_rsp_memberpage.uint32_totalcount.get() >= 1) {
                    stuNum = getStudentNum(rspBody.msg_subcmd0x1_rsp_memberpage);
                }
                // Stored before the callback, so getStudentNum already matches inside onComplete.
                mStudentNum = stuNum;
                EduLog.d(TAG, "getMemberPageInfo getStudentNum suc, totalNum:%s, stuNum:%s", rspBody.msg_subcmd0x1_rsp_memberpage.uint32_totalcount.get(), mStudentNum);
                if (onGetMemberPageInfo != null) {
                    onGetMemberPageInfo.onComplete(true, stuNum);
                }
            }
        });
    }

    /**
     * signInInfo is null whenever isSuc is false.
     */
    public interface OnGetSignInfo {
        void onComplete(boolean isSuc, SignInInfo signInInfo);
    }

    /**
     * Asks for the room's current sign-in state using sub-command 2, inner 3, with isEnd sent as 1
     * or 0. Parse and result failures call back with (false, null), and success calls back with a
     * parsed SignInInfo. A transport failure is only logged, so no callback runs.
     */
    public void getSignInfo(boolean isEnd, OnGetSignInfo onGetSignInfo) {
        PbCmd0x3e0.Cmd0x3e0ReqBody body = new PbCmd0x3e0.Cmd0x3e0ReqBody();
        body.uint32_sub_cmd.set(2);
        body.msg_subcmd0x2_req_sign.uint32_sub_cmd.set(3);
        body.msg_subcmd0x2_req_sign.msg_subcmd0x3_req_getsigninfo.uint32_tid.set(mRoomId);
        body.msg_subcmd0x2_req_sign.msg_subcmd0x3_req_getsigninfo.is_end.set(isEnd ? 1: 0);
        body.msg_subcmd0x2_req_sign.msg_subcmd0x3_req_getsigninfo.setHasFlag(true);
        body.msg_subcmd0x2_req_sign.setHasFlag(true);
        EduLog.d(TAG, "getSignInfo start, isEnd:%s", isEnd);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.answerSheetAndSign, body, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errCode) {
                EduLog.d(TAG, "getMemberPageInfo getStudentNum failed, errorCode:%s", errCode);
            }

            @Override
            public void CSSenderSuccess(int seq, byte[] data) {
                PbCmd0x3e0.Cmd0x3e0RspBody rspBody = new PbCmd0x3e0.Cmd0x3e0RspBody();
                try {
                    rspBody.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.d(TAG, "getSignInfo failed", e);
                    if (onGetSignInfo != null) {
                        // Posted to the UI thread, unlike the member-page and start callbacks.
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                onGetSignInfo.onComplete(false, null);
                            }
                        });
                    }
                    return;
                }

                int result = rspBody.int32_result.get();
                if (result != 0) {
                    EduLog.d(TAG, "getSignInfo failed, result=%s", result);
                    if (onGetSignInfo != null) {
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                onGetSignInfo.onComplete(false, null);
                            }
                        });
                    }
                    return;
                }

                EduLog.d(TAG, "getSignInfo suc");
                // The overflow flag is true only when uint32_msg_too_long is exactly 1.
                final SignInInfo signInInfo = parseSignInInfo(rspBody.msg_subcmd0x2_rsp_sign.msg_subcmd0x3_rsp_getsigninfo, rspBody.msg_subcmd0x2_rsp_sign.msg_subcmd0x3_rsp_getsigninfo.uint32_msg_too_long.get() == 1);
                if (onGetSignInfo != null) {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            onGetSignInfo.onComplete(true, signInInfo);
                        }
                    });
                }
            }
        });
    }

    /*
    MemberInfoChange
     */
    public void registerPush() {
        EduLog.d(TAG, "register MemberInfoChangePush");
        // Keeps the returned id so unRegisterPush can remove this exact registration.
        mMemberInfoChangePushId = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.listenMemberInfoChange, new IOnReceiveSCPush() {
            @Override
            public void onReceivePush(byte[] data, long seq, String reserveData) {
                PbMsgtype0x210Submsgtype0x4d.Msg0x210_0x4dMsgBody msgBody = new PbMsgtype0x210Submsgtype0x4d.Msg0x210_0x4dMsgBody();
                try {
                    msgBody.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.d(TAG, "listenMemberInfoChange failed", e);
                    return;
                }

                // A push with a total count below 1 resets the count to zero instead of applying
                // its list.
                if (msgBody.msg_subcmd0x2_member_update_list.uint32_totalcount.get() < 1) {
                    mStudentNum = 0;
                } else {
                    updateStudentNum(msgBody.msg_subcmd0x2_member_update_list);
                }
                EduLog.d(TAG, "listenMemberInfoChange, totalNum:%s, stuNum:%s", msgBody.msg_subcmd0x2_member_update_list.uint32_totalcount.get(), mStudentNum);
            }
        });
    }


    /**
     * result is 0 on success and -1 when the reply cannot be parsed. Otherwise it is the server
     * result, which is also 0 when the result was zero but the reply's sub-command was not 1.
     */
    public interface OnStartSignIn {
        void onComplete(boolean isSuc, int result);
    }

    /**
     * Starts a sign-in round lasting keepSec seconds and reports mStudentNum as the total. A
     * transport failure is only logged, so the callback does not run.
     */
    public void startSignIn(int keepSec, OnStartSignIn onStartSignIn) {
        PbCmd0x3e0.Cmd0x3e0ReqBody body = new PbCmd0x3e0.Cmd0x3e0ReqBody();
        body.uint32_sub_cmd.set(2);
        body.msg_subcmd0x2_req_sign.uint32_sub_cmd.set(1);
        body.msg_subcmd0x2_req_sign.msg_subcmd0x1_req_startsign.uint32_tid.set(mRoomId);
        // The sequence is the current time in whole seconds cast to int. For example, 12,345,678
        // ms gives 12,345.
        long curTime = KernelUtil.currentTimeMillis() / 1000L;
        body.msg_subcmd0x2_req_sign.msg_subcmd0x1_req_startsign.uint32_seq.set((int)curTime);
        body.msg_subcmd0x2_req_sign.msg_subcmd0x1_req_startsign.uint32_lastseconds.set(keepSec);
        body.msg_subcmd0x2_req_sign.msg_subcmd0x1_req_startsign.uint32_total_num.set(mStudentNum);
        body.msg_subcmd0x2_req_sign.msg_subcmd0x1_req_startsign.setHasFlag(true);
        body.msg_subcmd0x2_req_sign.setHasFlag(true);
        EduLog.d(TAG, "startSignIn start, roomId:%s curTime:%s, keepSec:%s, totalStuNum:%s", mRoomId, curTime, keepSec, mStudentNum);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.answerSheetAndSign, body, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errCode) {
                EduLog.d(TAG, "getMemberPageInfo getStudentNum failed, errorCode:%s", errCode);
            }

            @Override
            public void CSSenderSuccess(int seq, byte[] data) {
                PbCmd0x3e0.Cmd0x3e0RspBody rspBody = new PbCmd0x3e0.Cmd0x3e0RspBody();
                try {
                    rspBody.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.d(TAG, "startSignIn failed", e);
                    if (onStartSignIn != null) {
                        onStartSignIn.onComplete(false, -1);
                    }
                    return;
                }

                int result = rspBody.int32_result.get();
                int subCmd = rspBody.msg_subcmd0x2_rsp_sign.uint32_sub_cmd.get();
                // Success needs both a zero result and a reply sub-command of 1, matching the
                // start request.
                if (result == 0 && subCmd == 1) {
                    EduLog.d(TAG, "startSignIn suc");
                    if (onStartSignIn != null) {
                        onStartSignIn.onComplete(true, 0);
                    }
                } else {
                    EduLog.d(TAG, "startSignIn failed, result=%s, subCmd=%s", result, subCmd);
                    if (onStartSignIn != null) {
                        onStartSignIn.onComplete(false, result);
                    }
                }


            }
        });
    }

    /**
     * Does nothing when no push is registered. Clearing the id makes a second call a no-op.
     */
    public void unRegisterPush() {
        if (mMemberInfoChangePushId != 0) {
            EduLog.i(TAG, "unregisterSpeakModeSwitchPush");
            IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(mMemberInfoChangePushId, PBProtoCommand.listenMemberInfoChange);
            mMemberInfoChangePushId = 0;
        }
    }

    /**
     * Latest count from the member page and pushes, or zero before any fetch.
     */
    public int getStudentNum() {
        return mStudentNum;
    }
}
