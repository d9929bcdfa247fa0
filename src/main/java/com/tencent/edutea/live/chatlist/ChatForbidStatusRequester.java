/*
 * Queries the current forbid state of a class through CSSenderMgr, as 0x6ff subcmd 0x509 protobuf
 * bodies under the getForbidInfo command. requestForbidPhoneStatus sends sub-command 7, and
 * requestMsgStatus sends sub-command 1. On a result of 0, each method reads uint32_type from the
 * matching response block and reports forbidden only when it equals 1. Errors map the same way as
 * in ChatForbidRequester: a nonzero result is passed through, parse errors give -1, and transport
 * failures give the error code's ordinal.
 */
package com.tencent.edutea.live.chatlist;

import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import tencent.im.cs.cmd0x6ff.subcmd0x509.PbCmd0x6ffSubcmd0x509;

public class ChatForbidStatusRequester {

    /**
     * onSuccess receives the state read from the server, unlike the listener of the same name in
     * ChatForbidRequester.
     */
    public interface OnForbiddenListener {
        // 结果回调，isForbid :  true 禁止 false 解禁
        void onSuccess(boolean isForbid);

        // 请求失败
        void onFail(int code, String msg);
    }

    /**
     * 查询手机禁用状态
     */
    public static void requestForbidPhoneStatus(String classId, final OnForbiddenListener listener) {
        final PbCmd0x6ffSubcmd0x509.Cmd0x509ReqBody body = new PbCmd0x6ffSubcmd0x509.Cmd0x509ReqBody();
        // Sub-command 7 pairs with the msg_subcmd0x7_req_get_phone block.
        body.uint32_sub_cmd.set(7);
        body.msg_subcmd0x7_req_get_phone.str_course_abs_id.set(classId);
        // Marks the nested query as set so it is serialized with the body.
        body.msg_subcmd0x7_req_get_phone.setHasFlag(true);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.getForbidInfo, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int type, byte[] data) {
                PbCmd0x6ffSubcmd0x509.Cmd0x509RspBody responseBody = new PbCmd0x6ffSubcmd0x509.Cmd0x509RspBody();
                try {
                    responseBody.mergeFrom(data);
                    int result = responseBody.int32_result.get();
                    if (result == 0) {
                        // Only the value 1 means forbidden. A type of 0, or any other value such
                        // as 2, reports false.
                        int type_value = responseBody.msg_subcmd0x7_rsp_get_phone.uint32_type.get();
                        if (listener != null) {
                            listener.onSuccess(type_value == 1);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(result, "");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    if (listener != null) {
                        // -1 signals an unparsable response, with the exception text as the
                        // message.
                        listener.onFail(-1, e.toString());
                    }
                }
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode code) {
                if (listener != null) {
                    // The ordinal depends on the order in which CSSenderErrorCode declares its
                    // values.
                    listener.onFail(code.ordinal(), "CSSenderFailed");
                }
            }
        });
    }

    /**
     * Instance method, unlike the static phone query, so callers need a ChatForbidStatusRequester
     * object.
     */
    public void requestMsgStatus(String classId, final OnForbiddenListener listener) {
        final PbCmd0x6ffSubcmd0x509.Cmd0x509ReqBody body = new PbCmd0x6ffSubcmd0x509.Cmd0x509ReqBody();
        // Sub-command 1 pairs with the msg_subcmd0x1_req_get_info block.
        body.uint32_sub_cmd.set(1);
        body.msg_subcmd0x1_req_get_info.str_course_abs_id.set(classId);
        body.msg_subcmd0x1_req_get_info.setHasFlag(true);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.getForbidInfo, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int type, byte[] data) {
                PbCmd0x6ffSubcmd0x509.Cmd0x509RspBody responseBody = new PbCmd0x6ffSubcmd0x509.Cmd0x509RspBody();
                try {
                    responseBody.mergeFrom(data);
                    int result = responseBody.int32_result.get();
                    if (result == 0) {
                        // The state is read from the message-info response block; again, only a
                        // value of 1 counts as forbidden.
                        int type_value = responseBody.msg_subcmd0x1_rsp_get_info.uint32_type.get();
                        if (listener != null) {
                            listener.onSuccess(type_value == 1);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(result, "");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    if (listener != null) {
                        listener.onFail(-1, e.toString());
                    }
                }
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode code) {
                if (listener != null) {
                    listener.onFail(code.ordinal(), "CSSenderFailed");
                }
            }
        });
    }


}
