/*
 * Sends log-management requests to the server over authenticated protobuf messages and handles the
 * replies asynchronously. Each method builds a request, wraps it with a command name in a
 * PBMsgHelper (or a WnsRequest for the signature call), attaches a reply listener and sends it.
 * The methods return nothing. Most replies are checked in two stages: a nonzero code ends
 * handling, otherwise the bytes are parsed into the matching response type. getLogList and
 * getSignature report to a caller-supplied listener. needLog shows toasts, needUploadLog may start
 * an upload through LogMgr, and saveLogInfo only logs.
 */
package com.tencent.edu.module.log;

import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pblogmanager.PbLogManager;
import com.tencent.pbnewsignature.PbNewSignature;

import java.util.List;

/**
 * 各种协议类
 */
public class LogFetcher {
    private static final String TAG = "LogFetcher";

    /**
     * 取日志列表；返回的是一个log_info列表
     */
    public static void getLogList(String login_salt, final IFetchLogListListener listener) {
        PbLogManager.GetLogListReq askLogList = new PbLogManager.GetLogListReq();
        // The login_salt string is placed in the request's uin field, and the rpt_log list of a
        // parsed reply is passed to onFetchSuccess.
        askLogList.uin.set(login_salt);
        PBMsgHelper msgHelper = new PBMsgHelper<PbLogManager.GetLogListReq>(PBMsgHelper.MsgType.MsgType_WithAuth, "GetLogList", askLogList);
        msgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.d(TAG, "getLogList error， errorCode is %d, msg is %s", code, msg);
                // Transport errors reach the listener with the same code they arrived with.
                listener.onFetchFailed(code);
            }

            @Override
            public void onReceived(int code, byte[] data) {
                PbLogManager.GetLogListRsp rsp = new PbLogManager.GetLogListRsp();
                // A nonzero code means the server call failed, so the body is left unparsed.
                if (code != 0) {
                    listener.onFetchFailed(code);
                    LogUtils.d(TAG, "getLogList error， errorCode is %d", code);
                    return;
                }
                try {
                    rsp.mergeFrom(data);
                    listener.onFetchSuccess(rsp.rpt_log.get());
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.d(TAG, "getLogList error");
                    // This branch runs only when code is 0, so for an unparsable body the listener
                    // receives onFetchFailed(0).
                    listener.onFetchFailed(code);
                    e.printStackTrace();
                }
            }
        });

        // The method returns right after sending, and the listener is called later from the reply
        // callbacks.
        msgHelper.send();
    }


    /**
     * 取Signature
     */
    public static void getSignature(final ICSRequestListener listener) {
        PbNewSignature.GetNewCosSignatureReq req = new PbNewSignature.GetNewCosSignatureReq();
        req.buz_type.set(0);

        // Unlike the other methods, no parsing or error handling happens here. The request, the
        // response class, the caller's listener and the handler from EduFramework.getUiHandler()
        // are all handed to ProtocolManager's shared instance.
        WnsRequest<PbNewSignature.GetNewCosSignatureRsp> wsnReq = new WnsRequest<PbNewSignature.GetNewCosSignatureRsp>
                (AuthType.WithAuth, "GetNewCosSignature", req, PbNewSignature.GetNewCosSignatureRsp.class);
        ProtocolManager.getInstance().execute(wsnReq, listener, EduFramework.getUiHandler());
    }

    /**
     * 告诉服务器您需要收集某个时间段的qq的log
     *
     * @param loginSalt  - 用户uin
     * @param beginTime- 开始时间
     * @param endTime    - 结束时间
     */
    public static void needLog(String loginSalt, long beginTime, long endTime) {
        PbLogManager.NeedLogReq askNeedLog = new PbLogManager.NeedLogReq();
        // The uin, begin and end values are sent unchanged and are not checked here, unlike the
        // range handling in needUploadLog.
        askNeedLog.uin.set(loginSalt);
        askNeedLog.begin_time.set(beginTime);
        askNeedLog.end_time.set(endTime);
        PBMsgHelper msgHelper = new PBMsgHelper<PbLogManager.NeedLogReq>(PBMsgHelper.MsgType.MsgType_WithAuth, "NeedLog", askNeedLog);
        msgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int code, String msg) {
                // Transport errors are only logged. Every failure path in onReceived below shows
                // the failure toast.
                LogUtils.d(TAG, "send need log to server failed, code is %d, msg is %s",
                        code, msg);
            }

            @Override
            public void onReceived(int code, byte[] data) {
                PbLogManager.NeedLogRsp rsp = new PbLogManager.NeedLogRsp();
                if (code != 0) {
                    LogUtils.d(TAG, "send need log to server failed， errorCode is %d", code);
                    // The user sees the same failure toast for a nonzero code, a nonzero retcode
                    // or an unparsable reply.
                    Tips.showToast("发送失败");
                    return;
                }
                try {
                    rsp.mergeFrom(data);
                    // A parsed reply with a nonzero retcode is logged and shows the failure toast.
                    if (rsp.retcode.get() == 0) {
                        LogUtils.d(TAG, "send need log to server success");
                        Tips.showToast("发送成功");
                    } else {
                        LogUtils.d(TAG, "send need log to server failed， retcode is %d", rsp.retcode.get());
                        Tips.showToast("发送失败");
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.d(TAG, "send need log to server failed");
                    Tips.showToast("发送失败");
                    e.printStackTrace();
                }
            }
        });

        msgHelper.send();
    }

    /**
     * 询问服务器是否需要上传日志，需要则上传对应时间段的日志
     */
    public static void needUploadLog() {
        // The request carries no fields, so whether to upload and which range to upload come
        // entirely from the reply.
        PbLogManager.NeedUploadLogReq req = new PbLogManager.NeedUploadLogReq();
        PBMsgHelper msgHelper = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "NeedUploadLog", req);

        msgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.d(TAG, "need upload log error, errorCode is %d, msg is %s", errorCode, msg);
            }

            @Override
            public void onReceived(int retCode, byte[] data) {
                PbLogManager.NeedUploadLogRsp rsp = new PbLogManager.NeedUploadLogRsp();
                if (retCode != 0) {
                    LogUtils.d(TAG, "need upload log error, errorCode is %d", retCode);
                    return;
                }
                try {
                    rsp.mergeFrom(data);
                    // A need_upload of 0 means nothing to do, and any other value leads to an
                    // upload.
                    if (rsp.need_upload.get() == 0) {
                        LogUtils.d(TAG, "no need to upload log");
                        return;
                    }
                    long begTime = rsp.begin_time.get();
                    long endTime = rsp.end_time.get();
                    // Zero times from the server are replaced with the current time, which treats
                    // the values as epoch milliseconds. If both are 0, the range covers only
                    // today.
                    if (begTime == 0) {
                        begTime = System.currentTimeMillis();
                    }
                    if (endTime == 0) {
                        endTime = System.currentTimeMillis();
                    }
                    // For example, begin 2000 and end 1000 fail the order check and both reset to
                    // now. A begin later than now also resets both, so the upload covers only the
                    // current day.
                    if (endTime < begTime || begTime > System.currentTimeMillis()) {
                        LogUtils.d("LogerFetcher", "时间信息有误");
                        begTime = System.currentTimeMillis();
                        endTime = System.currentTimeMillis();
                    }
                    // Formatting keeps only the day, so any two times within one day produce the
                    // same yyyyMMdd string.
                    String begDate = DateUtil.parseMilSecond2String(begTime, "yyyyMMdd");
                    String endDate = DateUtil.parseMilSecond2String(endTime, "yyyyMMdd");
                    // The upload request is handed to the LogMgr singleton with the two day
                    // strings and a null third argument.
                    LogMgr.getInstance().uploadLogFile(begDate, endDate, null);
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.d(TAG, "need upload log error");
                    e.printStackTrace();
                }
            }
        });

        msgHelper.send();
    }

    /**
     * 增加日志表内容
     */
    public static void saveLogInfo(PbLogManager.LogInfo logInfo) {
        PbLogManager.SaveLogReq req = new PbLogManager.SaveLogReq();
        // The caller's LogInfo is placed into the request as given.
        req.logInfo.set(logInfo);

        PBMsgHelper msgHelper = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "SaveLog", req);

        msgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.d(TAG, "saveLogInfo error, code is %d, msg is %s", code, msg);
            }

            @Override
            public void onReceived(int code, byte[] data) {
                PbLogManager.SaveLogRsp rsp = new PbLogManager.SaveLogRsp();
                if (code != 0) {
                    LogUtils.d(TAG, "saveLogInfo error, code is %d", code);
                    return;
                }
                try {
                    // The body is parsed only to confirm it is well-formed, and no field of
                    // SaveLogRsp is read.
                    rsp.mergeFrom(data);
                    LogUtils.d(TAG, "saveLogInfo success");
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.d(TAG, "saveLogInfo error, code is %d", code);
                }
            }
        });
        msgHelper.send();
    }

    /**
     * Callback pair used by getLogList: each of its reply paths calls one of these two methods.
     */
    public interface IFetchLogListListener {
        void onFetchSuccess(List<PbLogManager.LogInfo> logInfo);

        /**
         * errorCode is the code from the transport or the reply, or 0 when a successful reply
         * could not be parsed.
         */
        void onFetchFailed(int errorCode);
    }

}
