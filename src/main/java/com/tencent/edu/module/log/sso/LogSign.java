/*
 * Fetches a signature from the backend over the command channel and turns the reply into a
 * CosSignInfo or an error code. getLogSign builds a sub-command 2 request and sends it
 * asynchronously. The sender callback then parses and checks the reply. Each outcome ends in one
 * call of onSuc or onFail on the caller's IResult.
 */
package com.tencent.edu.module.log.sso;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import tencent.im.cs.cmd0x1000.PbCmd0x1000;

public class LogSign {
    private static final String TAG = "LogSign";

    /**
     * Nothing is returned here, and the outcome arrives later through the sender callback. result
     * must not be null, because every path calls it.
     */
    public static void getLogSign(final IResult result) {
        PbCmd0x1000.Cmd0x1000ReqBody req = new PbCmd0x1000.Cmd0x1000ReqBody();
        req.uint32_sub_cmd.set(2);           //拉取cos签名
        req.msg_subcmd0x2_req_cos_sig.uint32_type.set(0);
        req.msg_subcmd0x2_req_cos_sig.uint32_from.set(1);
        req.msg_subcmd0x2_req_cos_sig.uint32_proto_version.set(0x01);
        req.msg_subcmd0x2_req_cos_sig.setHasFlag(true);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.doSSORequest, req, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int errCode, CSSenderErrorCode errValue) {
                // Any transport failure becomes code -1. The sender's errCode and errValue are not
                // passed on.
                result.onFail(-1, "获得签名失败");
            }

            @Override
            public void CSSenderSuccess(int reqId, byte[] bytesRsp) {
                PbCmd0x1000.Cmd0x1000RspBody rsp = new PbCmd0x1000.Cmd0x1000RspBody();
                try {
                    rsp.mergeFrom(bytesRsp);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "Cmd0x1000RspBody", e);
                    // A body that does not parse gives -2 and returns before any field is read.
                    result.onFail(-2, "rsp反序列化失败");
                    return;
                }

                // A nonzero result and a reply for a different sub-command are both reported as a
                // missing signature, code -3.
                if (rsp.int32_result.get() != 0 || rsp.uint32_sub_cmd.get() != 2) {
                    result.onFail(-3, "后台未返回腾讯云sign");
                    return;
                }

                // Only the signature's presence is tested. The other four fields are read without
                // a presence check of their own.
                if (rsp.msg_subcmd0x2_rsp_cos_sig.str_signature.has()) {
                    String signature = rsp.msg_subcmd0x2_rsp_cos_sig.str_signature.get();
                    String tmpSecretId = rsp.msg_subcmd0x2_rsp_cos_sig.str_tmpSecretId.get();
                    String token = rsp.msg_subcmd0x2_rsp_cos_sig.str_token.get();
                    long expiredTime = rsp.msg_subcmd0x2_rsp_cos_sig.uint64_expiredTime.get();
                    long currentTime = rsp.msg_subcmd0x2_rsp_cos_sig.uint64_currentTime.get();
                    CosSignInfo cosSignInfo = new CosSignInfo(signature, token, tmpSecretId, expiredTime, currentTime);
                    result.onSuc(cosSignInfo);
                } else {
                    result.onFail(-3, "后台未返回腾讯云sign");
                }
            }
        });
    }

    /**
     * Callback contract: onSuc receives the parsed info. onFail receives -1 when the send fails,
     * -2 when the body does not parse, and -3 for an error result, a wrong sub-command or a
     * missing signature.
     */
    public interface IResult {
        void onSuc(CosSignInfo cosSignInfo);

        void onFail(int errCode, String errMsg);
    }
}
