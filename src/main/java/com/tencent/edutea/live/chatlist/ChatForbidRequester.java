/*
 * Sends forbid and unforbid requests for a class through CSSenderMgr, as 0x3af protobuf bodies
 * under the setForbidInfo command. Each method fills exactly one sub-request, chosen by
 * uint32_sub_cmd: 1 for chat messages, 3 for flowers, 5 for the phone. The class-wide message and
 * flower variants send uin 0, and the per-user variants send the given uin. Every response is
 * handled the same way. A result of 0 calls onSuccess with the isForbid value the caller passed
 * in. A nonzero result calls onFail with that code and an empty message. A parse error gives code
 * -1, and a transport failure gives the error code's ordinal.
 */
package com.tencent.edutea.live.chatlist;

import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mars.xlog.Log;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import tencent.im.cs.cmd0x3af.PbCmd0x3af;

public class ChatForbidRequester {

    /**
     * onSuccess reports the isForbid value that was requested; it is not read back from the server
     * response.
     */
    public interface OnForbiddenListener {
        // 结果回调，isForbid :  true 禁止 false 解禁
        void onSuccess(boolean isForbid);
        // 请求失败
        void onFail(int code, String msg);
    }

    /**
     * 全体禁止送花
     */
    public void forbidAllFlower(String classId, final boolean isForbid, final OnForbiddenListener listener) {
        // Only the sub-request that matches sub_cmd is filled; the other nested blocks of the body
        // are left untouched.
        final PbCmd0x3af.Cmd0x3afReqBody body = new PbCmd0x3af.Cmd0x3afReqBody();
        // Sub-command 3 pairs with the msg_subcmd0x3_req_set_flower block filled below.
        body.uint32_sub_cmd.set(3);
        // Uin 0 is the value this class-wide variant sends, while forbidFlower sends a real user's
        // uin.
        body.msg_subcmd0x3_req_set_flower.uint64_uin.set(0);
        body.msg_subcmd0x3_req_set_flower.str_course_abs_id.set(classId);
        // The boolean goes over the wire as 1 for forbid and 0 for allow.
        body.msg_subcmd0x3_req_set_flower.uint32_flag.set(isForbid ? 1 : 0);
        body.msg_subcmd0x3_req_set_flower.uint32_type.set(1);
        // Marks the nested sub-request as set so it is included when the body is serialized.
        body.msg_subcmd0x3_req_set_flower.setHasFlag(true);
        // The request is asynchronous, so the listener is called later from the sender's callback,
        // not before this method returns.
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.setForbidInfo, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int type, byte[] data) {
                PbCmd0x3af.Cmd0x3afRspBody responseBody = new PbCmd0x3af.Cmd0x3afRspBody();
                try {
                    responseBody.mergeFrom(data);
                    // Only a result of exactly 0 counts as success; every other value is passed to
                    // onFail unchanged.
                    int result = responseBody.int32_result.get();
                    if (result == 0) {
                        if (listener != null) {
                            listener.onSuccess(isForbid);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(result, "");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    if(listener != null) {
                        // -1 marks a response body that could not be parsed, and the exception
                        // text becomes the message.
                        listener.onFail(-1, e.toString());
                    }
                }
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode code) {
                if(listener != null) {
                    // The error code is the enum's ordinal, so it depends on the declaration order
                    // of CSSenderErrorCode.
                    listener.onFail(code.ordinal(), "CSSenderFailed");
                }
            }
        });
    }

    /**
     * 全体禁言
     */
    public void forbidAllMsg(String classId, final boolean isForbid, final OnForbiddenListener listener) {
        final PbCmd0x3af.Cmd0x3afReqBody body = new PbCmd0x3af.Cmd0x3afReqBody();
        // Sub-command 1 pairs with the msg_subcmd0x1_req_set_info block.
        body.uint32_sub_cmd.set(1);
        body.msg_subcmd0x1_req_set_info.uint64_uin.set(0);
        body.msg_subcmd0x1_req_set_info.str_course_abs_id.set(classId);
        body.msg_subcmd0x1_req_set_info.uint32_flag.set(isForbid ? 1 : 0);
        // This class-wide message request sends uint32_type 1, while forbidMsg sends 0 in the same
        // field.
        body.msg_subcmd0x1_req_set_info.uint32_type.set(1);
        body.msg_subcmd0x1_req_set_info.setHasFlag(true);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.setForbidInfo, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int type, byte[] data) {
                PbCmd0x3af.Cmd0x3afRspBody responseBody = new PbCmd0x3af.Cmd0x3afRspBody();
                try {
                    responseBody.mergeFrom(data);
                    int result = responseBody.int32_result.get();
                    if (result == 0) {
                        if (listener != null) {
                            listener.onSuccess(isForbid);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(result, "");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    if(listener != null) {
                        listener.onFail(-1, e.toString());
                    }
                }
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode code) {
                if(listener != null) {
                    listener.onFail(code.ordinal(), "CSSenderFailed");
                }
            }
        });
    }

    /**
     * 单个禁止送花
     */
    public void forbidFlower(final long uin, String classId, final boolean isForbid, final OnForbiddenListener listener) {
        final PbCmd0x3af.Cmd0x3afReqBody body = new PbCmd0x3af.Cmd0x3afReqBody();
        body.uint32_sub_cmd.set(3);
        // Same flower sub-command as forbidAllFlower, except that the target is the given uin
        // rather than 0.
        body.msg_subcmd0x3_req_set_flower.uint64_uin.set(uin);
        body.msg_subcmd0x3_req_set_flower.str_course_abs_id.set(classId);
        body.msg_subcmd0x3_req_set_flower.uint32_flag.set(isForbid ? 1 : 0);
        // Type 1 matches the class-wide flower request; only the uin differs.
        body.msg_subcmd0x3_req_set_flower.uint32_type.set(1);
        body.msg_subcmd0x3_req_set_flower.setHasFlag(true);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.setForbidInfo, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int type, byte[] data) {
                PbCmd0x3af.Cmd0x3afRspBody responseBody = new PbCmd0x3af.Cmd0x3afRspBody();
                try {
                    responseBody.mergeFrom(data);
                    int result = responseBody.int32_result.get();
                    if (result == 0) {
                        if (listener != null) {
                            listener.onSuccess(isForbid);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(result, "");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    if(listener != null) {
                        listener.onFail(-1, e.toString());
                    }
                }
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode code) {
                if(listener != null) {
                    listener.onFail(code.ordinal(), "CSSenderFailed");
                }
            }
        });
    }

    /**
     * 单个禁言
     */
    public void forbidMsg(final long uin, String classId, final boolean isForbid, final OnForbiddenListener listener) {
        final PbCmd0x3af.Cmd0x3afReqBody body = new PbCmd0x3af.Cmd0x3afReqBody();
        body.uint32_sub_cmd.set(1);
        body.msg_subcmd0x1_req_set_info.uint64_uin.set(uin);
        body.msg_subcmd0x1_req_set_info.str_course_abs_id.set(classId);
        body.msg_subcmd0x1_req_set_info.uint32_flag.set(isForbid ? 1 : 0);
        // Type 0 here, unlike the 1 that forbidAllMsg sends.
        body.msg_subcmd0x1_req_set_info.uint32_type.set(0);
        body.msg_subcmd0x1_req_set_info.setHasFlag(true);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.setForbidInfo, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int type, byte[] data) {
                PbCmd0x3af.Cmd0x3afRspBody responseBody = new PbCmd0x3af.Cmd0x3afRspBody();
                try {
                    responseBody.mergeFrom(data);
                    // Unlike the other methods, this one logs the response's uin, course id,
                    // sub-command, UTF-8 error text and the callback thread before checking the
                    // result.
                    Log.d("ForbidDebug", responseBody.msg_subcmd0x1_rsp_set_info.uint64_uin.get() + " " + responseBody.msg_subcmd0x1_rsp_set_info.str_course_abs_id.get() + " " +
                            responseBody.uint32_sub_cmd.get() + responseBody.bytes_err.get().toStringUtf8() + "Thread = " + Thread.currentThread());
                    int result = responseBody.int32_result.get();
                    if (result == 0) {
                        if (listener != null) {
                            listener.onSuccess(isForbid);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(result, "");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    if(listener != null) {
                        listener.onFail(-1, e.toString());
                    }
                }
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode code) {
                if(listener != null) {
                    listener.onFail(code.ordinal(), "CSSenderFailed");
                }
            }
        });
    }

    /**
     * 禁用手机
     */
    public static void forbidPhone(String classId, final boolean isForbid, final OnForbiddenListener listener) {
        final PbCmd0x3af.Cmd0x3afReqBody body = new PbCmd0x3af.Cmd0x3afReqBody();
        // Sub-command 5 uses the msg_subcmd0x5_req_set_phone block, which carries only the class
        // id and the flag: there is no uin or type.
        body.uint32_sub_cmd.set(5);
        body.msg_subcmd0x5_req_set_phone.str_course_abs_id.set(classId);
        body.msg_subcmd0x5_req_set_phone.uint32_flag.set(isForbid ? 1 : 0);
        body.msg_subcmd0x5_req_set_phone.setHasFlag(true);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.setForbidInfo, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int type , byte[] data) {
                PbCmd0x3af.Cmd0x3afRspBody responseBody = new PbCmd0x3af.Cmd0x3afRspBody();
                try {
                    responseBody.mergeFrom(data);
                    int result = responseBody.int32_result.get();
                    if(result == 0 ){
                        if(listener != null) listener.onSuccess(isForbid);
                    } else {
                        if(listener != null) listener.onFail(result, "");
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // Parse failures map to -1, the same as in the other methods.
                    if(listener != null) listener.onFail(-1, e.toString());
                }
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode code) {
                if(listener != null) listener.onFail(code.ordinal(), "CSSenderFailed");
            }
        });
    }


}
