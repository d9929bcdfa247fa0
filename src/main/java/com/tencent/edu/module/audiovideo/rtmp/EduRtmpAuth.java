/*
 * Asks the server, over the app's CS protocol, for live-pull authorization for a room. auth fills
 * a sub-command 1 body with the user's uin, login key, room id, platform and op command. It
 * serializes that body into the outer LiveAuthReq and sends it under "TxcloudLiveAuth" with
 * WithAuth. parse decodes the reply in two layers and turns the sub-command response into onSucc.
 * A non-zero channel code, a non-zero server result or a decode exception becomes onError instead.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbtxcloudliveauth.PbTxcloudLiveAuth;

/**
 * Sends the TxcloudLiveAuth request and passes the result to an EduRtmpAuthCallback.
 */
class EduRtmpAuth {
    private static final String TAG = "EduRtmpAuth";
    private static final String OP_CMD_DEFAULT = "live_auth";

    /**
     * Returns as soon as the request is sent; the callback runs later from the received listener.
     */
    public static void auth(int roomId, final EduRtmpAuthCallback callback) {
        PbTxcloudLiveAuth.SubCmd0x1ReqTxcloudLiveAuth subCmd1Req = new PbTxcloudLiveAuth.SubCmd0x1ReqTxcloudLiveAuth();
        subCmd1Req.uint64_uin.set(MiscUtils.getSelfUinLong());
        // getPsKey picks the key by login type: the WX A2 key for WX logins, otherwise the pskey
        // from KernelUtil.
        subCmd1Req.str_pskey.set(getPsKey());
        subCmd1Req.uint32_roomid.set(roomId);
        subCmd1Req.uint32_platform.set(1);
        subCmd1Req.op_cmd.set(OP_CMD_DEFAULT);

        PbTxcloudLiveAuth.ReqBody reqBody = new PbTxcloudLiveAuth.ReqBody();
        // Sub-command 1 here must match the msg_subcmd0x1 field filled in just below.
        reqBody.uint32_sub_cmd.set(1);
        reqBody.msg_subcmd0x1_req_txcloud_live_auth.set(subCmd1Req);
        PbTxcloudLiveAuth.LiveAuthReq req = new PbTxcloudLiveAuth.LiveAuthReq();
        // The body travels as raw bytes inside req_body, which is why parse has to decode twice.
        req.req_body.set(ByteStringMicro.copyFrom(reqBody.toByteArray()));
        PBMsgHelper helper = new PBMsgHelper<>(AuthType.WithAuth, "TxcloudLiveAuth", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int errorCode, byte[] bytes) {
                LogUtils.d(TAG, "onReceived." + "bizErrorCode=" + errorCode);
                // A non-zero channel code skips parsing, and the error is passed on with a null
                // message.
                if (errorCode != 0) {
                    callback.onError(errorCode, null);
                } else {
                    parse(bytes, callback);
                }
            }

            @Override
            public void onError(int netErrorCode, String errorMsg) {
                LogUtils.d(TAG, "onError." + "netErrorCode=" + netErrorCode + ",errorMsg");
                if (callback != null) {
                    callback.onError(netErrorCode, errorMsg);
                }
            }
        });

        helper.send();
    }

    private static String getPsKey() {
        return KernelUtil.isWXLogin() ? KernelUtil.getWXA2Key() : KernelUtil.getPSkey_ke_qq_com();
    }

    private static void parse(byte[] data, EduRtmpAuthCallback callback) {
        PbTxcloudLiveAuth.LiveAuthRsp rsp = new PbTxcloudLiveAuth.LiveAuthRsp();

        try {
            rsp.mergeFrom(data);
            // The outer response only wraps rsp_body bytes, so the real RspBody is decoded from
            // those bytes in a second step.
            byte[] bodyData = rsp.rsp_body.get().toByteArray();
            PbTxcloudLiveAuth.RspBody result = new PbTxcloudLiveAuth.RspBody();
            result.mergeFrom(bodyData);
            int ret = result.int32_result.get();
            String err_msg = result.str_err_msg.get();
            // The sub-command fields are read only when the result is 0; otherwise the server's
            // result and message go to onError.
            if (ret == 0) {
                PbTxcloudLiveAuth.SubCmd0x1RspTxcloudLiveAuth subCmd0x1RspTxcloudLiveAuth = result.msg_subcmd0x1_rsp_txcloud_live_auth.get();
                String op_cmd = subCmd0x1RspTxcloudLiveAuth.str_op_cmd.get();
                int livePullFlag = subCmd0x1RspTxcloudLiveAuth.uint32_live_pull_flag.get();
                long livePullRetryInterval = subCmd0x1RspTxcloudLiveAuth.uint32_live_retry_interval.get();
                String liveUrl = subCmd0x1RspTxcloudLiveAuth.live_pull_flow_url.get();

                // For example, an interval of 5 becomes 5000; 0 is left as 0. The value is a long,
                // so multiplying a 32-bit interval by 1000 does not overflow.
                if (livePullRetryInterval > 0) {
                    livePullRetryInterval *= 1000; // 秒转化为毫秒
                }
                if (callback != null) {
                    callback.onSucc(op_cmd, livePullFlag, livePullRetryInterval, liveUrl);
                }
            } else {
                LogUtils.d(TAG, "onReceived." + "result=" + ret + "," + "errMsg=" + err_msg);
                if (callback != null) {
                    callback.onError(ret, err_msg);
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            // Protobuf decode failures are reported with code -1 and the exception text.
            if (callback != null) {
                callback.onError(-1, e.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // Any other exception during parsing is also reported with code -1 and its text.
                callback.onError(-1, e.toString());
            }
        }
    }

    interface EduRtmpAuthCallback {
        void onSucc(String op_cmd, int livePullFlag, long livePullRetryInterval, String liveUrl);

        void onError(int retCode, String errMsg);
    }

    static final int ERROR_CODE_OPCMD_NULL = -999;
}
