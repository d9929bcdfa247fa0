/*
 * Connects the live SDK's protocol interface to this app's request layers: a class heartbeat goes
 * out as a typed request, and room-entry authorization goes out as a raw command request. The
 * authorization reply is decoded into the SDK's key response, and its app id is cached in a static
 * field and persisted. That makes getSdkAppId depend on an earlier successful authorization, or on
 * a value stored in an earlier run. Every callback result is delivered on the UI thread: through
 * the UI handler passed to ProtocolManager for heartbeats, and through ThreadMgr.postToUIThread
 * for authorization.
 */
package com.tencent.edu.module.audiovideo.wns;

import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.audiovideo.TXCloud;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.internal.IWnsProtocol;
import com.tencent.edulivesdk.session.RequestInfo;
import com.tencent.edutea.config.GlobalConfig;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbattendheartbeat.Pbattendheartbeat;
import com.tencent.pbeduauthcenter.PbEduAuthCenter;
import com.tencent.pbvideocenterhead.PbVideoCenterHead;

public class WnsProtocolAdapter implements IWnsProtocol {
    private static final String TAG = "EduLive.WnsProtocolAdapter";

    /**
     * Process-wide cache shared by all instances; -1 means not yet loaded from UserDB, and any
     * other value is returned as is.
     */
    private static int mSdkAppId = -1;

    /**
     * Loads the stored value lazily, only while the cache still holds the -1 marker, so later
     * calls skip storage until saveSdkAppId replaces the value.
     */
    public static int getSdkAppId() {
        if (mSdkAppId == -1) {
            mSdkAppId = UserDB.readIntValue("sdkAppId");
        }

        return mSdkAppId;
    }

    /**
     * Sets the cache right away so getSdkAppId sees the new id at once, while the storage write
     * runs later on a worker thread and cannot block the UI thread that calls this.
     */
    private void saveSdkAppId(final int appId) {
        mSdkAppId = appId;
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                UserDB.writeValue("sdkAppId", appId);
            }
        });
    }


    @Override
    public void doHeartbeat(final int heartbeatType, int sdkType, RequestInfo request,
                            final IHeartbeatCallback callback) {
        // Copies the session identifiers and the caller's heartbeat and SDK type into the request;
        // course and term ids go in unchecked, while the task id is optional.
        Pbattendheartbeat.AttendHeartbeatReq req = new Pbattendheartbeat.AttendHeartbeatReq();

        req.string_course_id.set(request.mCourseId);
        req.string_term_id.set(request.mTermId);
        // The long lesson id is narrowed to int here, so only its low 32 bits reach the server.
        req.uint32_lesson_id.set((int) request.mLessonId);
        req.uint32_type.set(heartbeatType);
        req.uint32_sdk_type.set(sdkType);
        String taskId = request.mTaskId;
        // A null task id leaves the field unset rather than sending an empty value.
        if (taskId != null) {
            req.string_task_id.set(taskId);
        }

        WnsRequest<Pbattendheartbeat.AttendHeartbeatRsp> wnsRequest = new WnsRequest<Pbattendheartbeat.AttendHeartbeatRsp>(AuthType.WithAuth,
                "AttendHeartbeat", req,
                Pbattendheartbeat.AttendHeartbeatRsp.class);
        // The listener runs on the UI handler, so callback.onComplete always fires on the main
        // thread in both paths below.
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<Pbattendheartbeat.AttendHeartbeatRsp>() {
            @Override
            public void onReceived(int seqNo, String cmd, Pbattendheartbeat.AttendHeartbeatRsp response) {
                // A nonzero seqNo is handled as a transport failure: it is passed on as the error
                // code, with cmd as the message and no response body.
                if (seqNo != 0) {
                    callback.onComplete(seqNo, cmd, null);
                } else {
                    // On success the server's own result code from the reply head becomes the
                    // callback code, and nextLatency carries the server's requested delay to the
                    // caller.
                    HeartbeatRsp heartbeatRsp = new HeartbeatRsp();
                    heartbeatRsp.nextLatency = response.uint32_next_latency.get();
                    callback.onComplete(response.head.uint32_result.get(), null, heartbeatRsp);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                EduLog.e(TAG, "AttendHeartbeat:%d onError:%d, errorMsg:%s",
                        heartbeatType, errorCode, errorMsg);
                // Errors are forwarded with the request layer's code and message and a null body.
                callback.onComplete(errorCode, errorMsg, null);
            }
        }, EduFramework.getUiHandler());
    }

    @RequiresApi(api = 19)
    @Override
    public void getTlsPrivilegeKey(int appId, long courseId, int session, long unitId, String
            extra,
                                   long roomBits, int roomType,
                                   final IGetTRtcTlsPrivilegeKeyCallback
                                           callback) {
        // Builds the request head first; the auth request below embeds it, so every head field
        // must be set before the send.
        PbVideoCenterHead.PbReqMsgHead reqMsgHead = new PbVideoCenterHead.PbReqMsgHead();
        // The service id is chosen by build environment: the dev environment uses the test type,
        // and every other environment uses the online type.
        int sdkAppId = TXCloud.SrvType.KeTangOnLine.intType;
        if (GlobalConfig.getEnvironmentType() == GlobalConfig.EnvironmentType.dev) {
            sdkAppId = TXCloud.SrvType.KeTangTest.intType;
        }
        reqMsgHead.int32_srv_appid.set(sdkAppId);
        // The client app id string depends only on whether the current account logged in through
        // the QQ path.
        if (UserInfoMgr.getInstance().isQQLogin()) {
            reqMsgHead.string_cli_appid.set("ke_tea");
        } else {
            reqMsgHead.string_cli_appid.set("ke_js");
        }
        reqMsgHead.string_trace_id.set(MiscUtils.generateTraceId());


        // The uin is set only when an account id exists; a non-numeric id parses to 0 rather than
        // throwing.
        String uin = UserInfoMgr.getInstance().getAccountId();
        if (!TextUtils.isEmpty(uin)) {
            reqMsgHead.uint64_uin.set(StringUtil.parseLong(uin, 0));
        }

        //客户端信息
        PbVideoCenterHead.ClientInfo clientInfo = new PbVideoCenterHead.ClientInfo();
        // The platform code and the app version code identify this client build to the server.
        clientInfo.uint32_cli_platform.set(11);
        clientInfo.uint32_cli_version.set(VersionUtils.getVersionCode());
        reqMsgHead.cli_info.set(clientInfo);

        PbEduAuthCenter.EnterRoomAuthReq enterRoomAuthReq = new PbEduAuthCenter.EnterRoomAuthReq();
        enterRoomAuthReq.header.set(reqMsgHead);
        enterRoomAuthReq.term_id.set(session);
        enterRoomAuthReq.course_id.set(courseId);
        enterRoomAuthReq.lesson_id.set(unitId);
        enterRoomAuthReq.spec_room_id.set(roomType);
        enterRoomAuthReq.privilege_map.set(roomBits);
        // Asks the server to include course details in the reply, which fill the live_info fields
        // read on success.
        enterRoomAuthReq.need_course_info.set(1);
        // The extra string is sent as the nickname bytes only when it is non-empty, encoded with
        // the platform default charset.
        if (!TextUtils.isEmpty(extra)) {
            enterRoomAuthReq.nick_name.set(ByteStringMicro.copyFrom(extra.getBytes()));
        }
        EduLog.d(TAG, "req head srv_appid :" + sdkAppId + " cli_appid " + reqMsgHead.string_cli_appid.get()
                + " traceId " + reqMsgHead.string_trace_id.get() + " uin " + reqMsgHead.uint64_uin.get()
                + " cli_platform " + clientInfo.uint32_cli_platform.get() + " cli_version "
                + clientInfo.uint32_cli_version.get() + " term_id " + enterRoomAuthReq.term_id.get()
                + " course_id " + enterRoomAuthReq.course_id.get() + " lesson_id "
                + enterRoomAuthReq.lesson_id.get());
        // Sends the serialized request through the command sender. Both result handlers hop to the
        // UI thread before calling back, so callers get the same threading as doHeartbeat.
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.enterRoomAuth, enterRoomAuthReq, new
                ICSSenderResult() {
                    @Override
                    public void CSSenderFailed(final int seqNo, CSSenderErrorCode errorCode) {
                        EduLog.e(TAG, "reqAuthError, errorCode %d", errorCode);
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete(seqNo, "enterRoomAuth fail", null);
                            }
                        });
                    }

                    @Override
                    public void CSSenderSuccess(final int retCode, final byte[] data) {
                        // Parsing happens on the UI thread after the hop; data is captured as
                        // final for the Runnable.
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                PbEduAuthCenter.EnterRoomAuthRsp enterRoomAuthRsp = new PbEduAuthCenter.EnterRoomAuthRsp();
                                try {
                                    enterRoomAuthRsp.mergeFrom
                                            (data);
                                    //检查应答包头的结果码
                                    if (enterRoomAuthRsp.header.int32_code.get() != 0) {
                                        EduLog.e(TAG, "getTlsPrivilegeKey : code = %d , msg = %s, " +
                                                        "ext_msg = %s",
                                                enterRoomAuthRsp.header.int32_code.get(),
                                                enterRoomAuthRsp.header.string_err_msg.get(),
                                                enterRoomAuthRsp.header.string_err_ext_msg.get());
                                        // A nonzero header code ends the flow with that code and
                                        // the server's message; saveSdkAppId is not called, so the
                                        // cached app id keeps its previous value.
                                        callback.onComplete(enterRoomAuthRsp.header.int32_code
                                                        .get()
                                                , enterRoomAuthRsp.header.string_err_msg.get(),
                                                null);
                                        return;
                                    }
                                    // Copies the signature fields from user_sign: the SDK type,
                                    // the role, the UTF-8 signature, the plain privilege bits and
                                    // the app id.
                                    TRtcTlsPrivilegeKeyRsp tlsPrivilegeKeyRsp = new
                                            TRtcTlsPrivilegeKeyRsp();
                                    tlsPrivilegeKeyRsp.type = enterRoomAuthRsp.user_sign.sdk_type.get();
                                    tlsPrivilegeKeyRsp.roleType = enterRoomAuthRsp.user_sign.role_type
                                            .get();
                                    tlsPrivilegeKeyRsp.userSig = enterRoomAuthRsp.user_sign.sign.get()
                                            .toStringUtf8();
                                    tlsPrivilegeKeyRsp.authBits = enterRoomAuthRsp.user_sign
                                            .privilege_map.get();
                                    tlsPrivilegeKeyRsp.sdkAppId = enterRoomAuthRsp.user_sign
                                            .sdk_appid.get();
                                    // A zero app id from the server is replaced by a built-in
                                    // default picked by SDK type and the WNS_TEST flag. Types
                                    // other than 1 and 2 keep 0, which is then still saved and
                                    // returned.
                                    if (enterRoomAuthRsp.user_sign.sdk_appid.get() == 0) {
                                        if (tlsPrivilegeKeyRsp.type == 1) {
                                            if (KernelConfig.DebugConfig.WNS_TEST == 0) {
                                                tlsPrivilegeKeyRsp.sdkAppId = 1400187554;
                                            } else {
                                                tlsPrivilegeKeyRsp.sdkAppId = 1400189309;
                                            }

                                        } else if (tlsPrivilegeKeyRsp.type == 2) {
                                            if (KernelConfig.DebugConfig.WNS_TEST == 0) {
                                                tlsPrivilegeKeyRsp.sdkAppId = 1400480651;
                                            } else {
                                                tlsPrivilegeKeyRsp.sdkAppId = 1400480643;
                                            }
                                        }
                                        EduLog.i(TAG, "getTlsPrivilegeKey : enterRoomAuthRsp.user_sign" +
                                                ".sdk_appid is " +
                                                "0, set default sdk appId  %d", tlsPrivilegeKeyRsp.sdkAppId);
                                    }
                                    // Runs after the default substitution, so the cache and
                                    // storage receive the final id, never a zero that a type-1 or
                                    // type-2 default replaced.
                                    saveSdkAppId(tlsPrivilegeKeyRsp.sdkAppId);
                                    tlsPrivilegeKeyRsp.useSpeedOut = enterRoomAuthRsp.ext_info
                                            .use_speedout.get();
                                    tlsPrivilegeKeyRsp.teacherUin = enterRoomAuthRsp.live_info.tea_info
                                            .uin.get();
                                    tlsPrivilegeKeyRsp.teacherTinyId = enterRoomAuthRsp.live_info
                                            .tea_info
                                            .tiny_id.get();
                                    tlsPrivilegeKeyRsp.roomType = enterRoomAuthRsp.live_info.room_info
                                            .room_type
                                            .get();
                                    tlsPrivilegeKeyRsp.mainStreamId=enterRoomAuthRsp.live_info.room_info
                                            .stream_id_main.get();
                                    tlsPrivilegeKeyRsp.auxStreamId=enterRoomAuthRsp.live_info.room_info.stream_id_aux.get();
                                    // The live mode is read only for room type 1; for other room
                                    // types roomMode keeps its default value.
                                    if (tlsPrivilegeKeyRsp.roomType == 1) {
                                        tlsPrivilegeKeyRsp.roomMode = enterRoomAuthRsp.live_info.live_mode.get();
                                    }
                                    // The same encrypted privilege map is exposed three ways: as
                                    // raw bytes in authBuffer, and decoded as UTF-8 into both
                                    // privilegeKey and teacherPrivilegeKey.
                                    tlsPrivilegeKeyRsp.authBuffer = enterRoomAuthRsp.user_sign
                                            .privilege_map_encrypt.get().toByteArray();
                                    tlsPrivilegeKeyRsp.privilegeKey = enterRoomAuthRsp.user_sign
                                            .privilege_map_encrypt
                                            .get().toStringUtf8();
                                    tlsPrivilegeKeyRsp.teacherPrivilegeKey = enterRoomAuthRsp
                                            .user_sign
                                            .privilege_map_encrypt.get().toStringUtf8();
                                    // The room id is narrowed to int, keeping only the low 32 bits
                                    // of the server value.
                                    tlsPrivilegeKeyRsp.teacherVideoRoomId = (int) enterRoomAuthRsp
                                            .live_info
                                            .room_info
                                            .room_id.get();
                                    // Logs a readable room summary: room type 0 gets one label,
                                    // and the others are labelled by roomMode 1 versus any other
                                    // mode, with the room id and the teacher ids.
                                    EduLog.e(TAG, ""
                                            + (tlsPrivilegeKeyRsp.roomType == 0 ? "大班模式" :
                                                    (tlsPrivilegeKeyRsp.roomMode == 1 ? "小班直播，辅导上课" :
                                                            "小班直播，主讲上课"))
                                            + ",roomId:" + tlsPrivilegeKeyRsp.teacherVideoRoomId
                                            + ",uin:" + tlsPrivilegeKeyRsp.teacherUin
                                            + ",tinyId:" + tlsPrivilegeKeyRsp.teacherTinyId
                                    );
                                    EduLog.i(TAG, "getTlsPrivilegeKey : "
                                            + tlsPrivilegeKeyRsp.toString());

                                    // Code 0 with a filled response is the only success path.
                                    callback.onComplete(0, null, tlsPrivilegeKeyRsp);

                                } catch (InvalidProtocolBufferMicroException e) {
                                    e.printStackTrace();
                                    // A reply that cannot be parsed is reported as code -1 with
                                    // the same message as a send failure.
                                    callback.onComplete(-1, "enterRoomAuth fail", null);
                                }
                            }
                        });

                    }
                });
    }

    @Override
    public void getTlsPrivilegeKey(int appId, int roomBits, String extraa,
                                   long privilegeMap,
                                   int roomType,
                                   final IGetTlsPrivilegeKeyCallback
                                           callback) {

    }
}
