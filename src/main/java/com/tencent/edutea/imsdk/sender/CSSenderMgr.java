/*
 * Sends protobuf requests over the IM SDK's TIMIntManager channel and returns their results on the
 * UI thread. eduSendCSRequest rejects commands that are undefined in EduPBProtoMgr or defined as
 * push. sendData then builds the full command name, wraps the request in a QAppRequest envelope
 * encoded by SSONetUtil, and issues it. The reply is decoded and its QAppResponse body alone
 * reaches ICSSenderResult. A static counter numbers every envelope packed in the process.
 */
package com.tencent.edutea.imsdk.sender;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.config.GlobalConfig;
import com.tencent.edutea.imsdk.Util.SSONetUtil;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.pb.EduPBProtoMgr;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.edutea.pb.PBProtoItem;
import com.tencent.edutea.pb.PBProtoType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.timint.TIMIntManager;

import tencent.im.qapp.PbQApp;

/**
 * cs请求发送管理
 */

public class CSSenderMgr extends AppMgrBase
{
    private static final String TAG = "CSSenderMgr";
    /**
     * Shared by all instances and bumped for each packed envelope, even when sendData then stops
     * because the IM SDK is not initialised.
     */
    private static long seqNo = 0;

    public CSSenderMgr()
    {
        EduLog.i(TAG, "CSSenderMgr init end");
    }

    public static CSSenderMgr getInstance()
    {
        return getAppCore().getAppMgr(CSSenderMgr.class);
    }

    @Override
    protected void onTerminate()
    {

    }

    /**
     * requestFullCmdWithCmd uses this to choose the txedu_tcp routing prefix over txedu.
     */
    private boolean isProtoBigData(String cmd) {
        String prefix = "0x6ff_";
        if (cmd.startsWith(prefix)) {
            return true;
        }

        return false;
    }

    private <T extends MessageMicro<T>> byte[] pkgRequestDataWithData(T request, String cmd)
    {
        // The envelope's cmd is already the full name; uid is the account id parsed as a long with
        // 0 as the fallback; app_name, client_ip and version are fixed.
        PbQApp.QAppRequest appRequest = new PbQApp.QAppRequest();
        appRequest.app_name.set("edu");
        appRequest.auth_appid.set(GlobalConfig.getAVSDKAppId());
        appRequest.cmd.set(cmd);
        appRequest.body.set(ByteStringMicro.copyFrom(request.toByteArray()));
        appRequest.client_ip.set("10");
        appRequest.version.set(59999);
        appRequest.uid.set(StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0));
        appRequest.seq.set(seqNo++);

        return SSONetUtil.encodeBizData(appRequest.toByteArray());
    }

    /**
     * 根据命令字获取请求全命令字符串
     */
    private String requestFullCmdWithCmd(String cmd)
    {
        // 0x6ff 二跳的命令 走txedu_tcp规则；
        String fullCmd;
        // Example: "foo" becomes "txedu.foo" and "0x6ff_bar" becomes "txedu_tcp.0x6ff_bar"; under
        // normalTest they become "test_txedu.foo" and "test_txedu_tcp.0x6ff_bar".
        if (isProtoBigData(cmd)) {
            fullCmd = String.format("txedu_tcp.%s", cmd);
        } else {
            fullCmd = String.format("txedu.%s", cmd);
        }
        // 测试环境加上测试环境的前缀
        if (GlobalConfig.getEnvironmentType() == GlobalConfig.EnvironmentType.normalTest) {
            fullCmd = String.format("test_%s", fullCmd);
        }

        return fullCmd;
    }

    private <T extends MessageMicro<T>> int sendData(String cmd, T request, final ICSSenderResult csSenderResult) {

        final String fullCmd = requestFullCmdWithCmd(cmd);
        byte[] pbRequestBytes =  pkgRequestDataWithData(request, fullCmd);

        final ICSSenderResult innerSenderResultCallBack = csSenderResult;

        // Returning here means csSenderResult is never called, and eduSendCSRequest ignores the
        // -1.
        if (!TIMManager.getInstance().isInited()){
            EduLog.e(TAG, "sendData but imsdk not inited, cmd:%s", fullCmd);
            return -1;
        }

        TIMIntManager.getInstance().request(fullCmd, pbRequestBytes, new TIMValueCallBack<byte[]>() {

            @Override
            public void onError(final int code, final String desc) {
                EduLog.e(TAG, "TIMIntManager onError:%s, %s", code, desc);
                // Channel errors keep the SDK's code but always use the generic error category,
                // and are re-posted to the UI thread like every other result.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        innerSenderResultCallBack.CSSenderFailed(code, CSSenderErrorCode.CSSenderErrorCodeError);
                    }
                });
            }

            @Override
            public void onSuccess(byte[] data) {
                // Two layers come off: the SSO biz encoding, then the QAppResponse whose body
                // holds the response message bytes.
                byte[] appResponseBody = SSONetUtil.decodeBizData(data);
                PbQApp.QAppResponse appResponse = new PbQApp.QAppResponse();

                try {
                    appResponse.mergeFrom(appResponseBody);
                    final byte[] realBizData = appResponse.body.get().toByteArray();
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            innerSenderResultCallBack.CSSenderSuccess(0, realBizData);
                        }
                    });

                } catch (InvalidProtocolBufferMicroException e) {
                    // A malformed envelope is reported as code -1.
                    EduLog.e(TAG, "TIMIntManager failed:" + fullCmd, e);
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            innerSenderResultCallBack.CSSenderFailed(-1, CSSenderErrorCode.CSSenderErrorCodeError);
                        }
                    });
                }

            }
        });

        // Only means the request was handed to TIMIntManager; the outcome arrives later through
        // the callback.
        return 1;
    }

    public <T extends MessageMicro<T>> void eduSendCSRequest(PBProtoCommand coomand, T request, ICSSenderResult result)
    {
        // In both early returns below, result is never called.
        PBProtoItem protoItem = EduPBProtoMgr.getInstance().getProtoDefinition(coomand);
        if (protoItem == null) {
            EduLog.e(TAG, "发现未定义的协议号,%s,请检查是否设置了该协议", coomand.get());
            return;
        }

        if (protoItem.getProtoType() == PBProtoType.push) {
            EduLog.e(TAG, "非法调用，命令字%s不是一个发送请求的命令字", coomand.get());
            return;
        }

        sendData(coomand.get(), request, result);
    }
}
