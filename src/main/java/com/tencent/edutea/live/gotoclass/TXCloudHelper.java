/*
 * Asks the backend, over the CS request channel, for a privilege grant that covers every room,
 * audio, video and sub-stream bit for one term. It hands the parsed response, or null on any
 * failure, to a callback supplied by the caller.
 */
package com.tencent.edutea.live.gotoclass;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edutea.config.GlobalConfig;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.pb.PBAppPlatform;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import tencent.edu.txcloud.PbTXCloud;

public class TXCloudHelper {

    private static final long QAV_AUTH_BITS_CLOSE = 0;
    private static final long QAV_AUTH_BITS_CREATE_ROOM = 1L << 0;
    private static final long QAV_AUTH_BITS_JOIN_ROOM = 1L << 1;
    private static final long QAV_AUTH_BITS_RECV_AUDIO = 1L << 3;
    private static final long QAV_AUTH_BITS_RECV_SUB = 1L << 7;
    private static final long QAV_AUTH_BITS_RECV_VIDEO = 1L << 5;
    private static final long QAV_AUTH_BITS_SEND_AUDIO = 1L << 2;
    private static final long QAV_AUTH_BITS_SEND_SUB = 1L << 6;
    private static final long QAV_AUTH_BITS_SEND_VIDEO = 1L << 4;
    /**
     * The OR of bits 0 through 7, so the mask equals 0xFF, which is 255.
     */
    private static final long QAV_AUTH_BITS_OPEN = QAV_AUTH_BITS_CREATE_ROOM | QAV_AUTH_BITS_JOIN_ROOM | QAV_AUTH_BITS_SEND_AUDIO | QAV_AUTH_BITS_RECV_AUDIO | QAV_AUTH_BITS_SEND_VIDEO | QAV_AUTH_BITS_RECV_VIDEO | QAV_AUTH_BITS_SEND_SUB | QAV_AUTH_BITS_RECV_SUB;

    public static void requestTlsPrivilege(int termId, String nick, final IResult callback) {
        PbTXCloud.TxcloudGetTlsPrivilegeReq req = new PbTXCloud.TxcloudGetTlsPrivilegeReq();
        req.buss_type.set(0);
        req.uint32_sdk_appid.set(GlobalConfig.getAVSDKAppId());
        req.uint32_term_id.set(termId);
        req.uint64_want_privilege_map.set(QAV_AUTH_BITS_OPEN);
        // A null or empty nick is replaced by the literal "name". getBytes encodes with the
        // platform default charset.
        if (!TextUtils.isEmpty(nick)) {
            req.bytes_nick.set(ByteStringMicro.copyFrom(nick.getBytes()));
        } else {
            req.bytes_nick.set(ByteStringMicro.copyFrom("name".getBytes()));
        }
        req.uint32_platform.set(PBAppPlatform.get());
        req.setHasFlag(true);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.txCloudGetTlsPrivilege, req, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int errCode, CSSenderErrorCode errorCode) {
                // A send failure is reported as success(null) on the thread the sender calls back
                // on, not posted to the UI thread.
                callback.success(null);
            }

            @Override
            public void CSSenderSuccess(int xResultCode, byte[] rspBody) {
                final  PbTXCloud.TxcloudGetTlsPrivilegeRsp rsp = new PbTXCloud.TxcloudGetTlsPrivilegeRsp();
                try {
                    rsp.mergeFrom(rspBody);
                    // Only a successfully parsed response is delivered on the UI thread.
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(rsp);
                        }
                    });
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    // A parse failure also gives null, on the sender's callback thread.
                    callback.success(null);
                }

            }
        });
    }

    /**
     * Callers must treat a null response as failure and cannot assume which thread it arrives on.
     */
    interface IResult {
        void success(PbTXCloud.TxcloudGetTlsPrivilegeRsp rsp);
    }
}
