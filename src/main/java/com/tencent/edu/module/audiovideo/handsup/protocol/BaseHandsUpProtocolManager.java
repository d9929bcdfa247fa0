/*
 * Shared base for both hands-up managers: it owns the server push subscriptions and the speak-mode
 * query, and leaves the state query and the raise or lower call to subclasses. The constructor
 * registers two push handlers with IMSDKPushReceiverMgr and keeps their ids, and onDestroy
 * unregisters both by those ids. Each push is decoded and becomes an IHandsUpPushListener call
 * posted to the UI thread through ThreadMgr. getHandsUpSpeakMode sends a one-shot ClassMode
 * request and reports the mode through an IEduListener<Integer>.
 */
package com.tencent.edu.module.audiovideo.handsup.protocol;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edutea.imsdk.push.IMSDKPushReceiverMgr;
import com.tencent.edutea.imsdk.push.IOnReceiveSCPush;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbclassroommodepull.pbclassroommodepull;

import tencent.im.s2c.msgtype0x210.submsgtype0x50.PbMsgtype0x210Submsgtype0x50;
import tencent.im.s2c.msgtype0x210.submsgtype0x58.PbMsgtype0x210Submsgtype0x58;

/**
 * 举手协议的对接类
 */
public abstract class BaseHandsUpProtocolManager {
    /**
     * Receives every decoded push; set once in the constructor and called only from runnables
     * posted to the UI thread.
     */
    private IHandsUpPushListener mHandsUpPushListener;
    /**
     * Registration ids kept so onDestroy can unregister the matching push handlers.
     */
    private int mHandsUpPushId;
    private int mSpeakModePushId;

    BaseHandsUpProtocolManager(IHandsUpPushListener listener) {
        mHandsUpPushListener = listener;
        mHandsUpPushId = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.listenHandsUpChangeStatue,
                new IOnReceiveSCPush() {
                    @Override
                    public void onReceivePush(final byte[] data, long seq, String cmd) {
                        // Raw bytes are handed to the UI thread and decoded there, so
                        // onHandsUpPush and its listener calls all run on that thread.
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                onHandsUpPush(data);
                            }
                        });
                    }
                });
        mSpeakModePushId = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.listenSpeakModeSwitch,
                new IOnReceiveSCPush() {
                    @Override
                    public void onReceivePush(final byte[] data, long seq, String cmd) {
                        // Unlike the hands-up push, this body is decoded on the delivering thread
                        // and only the listener call is posted; a body that fails to parse is
                        // dropped with no callback.
                        final PbMsgtype0x210Submsgtype0x58.Msg0x210_0x58MsgBody body = new PbMsgtype0x210Submsgtype0x58.Msg0x210_0x58MsgBody();
                        try {
                            body.mergeFrom(data);
                        } catch (InvalidProtocolBufferMicroException e) {
                            return;
                        }
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The switch sub-message's uint32_type is passed on as the new
                                // speak mode.
                                mHandsUpPushListener.onSpeakModeChanged(body.msg_subcmd0x1_speak_mode_switch.uint32_type.get());
                            }
                        });
                    }
                });
    }

    /**
     * Sub command 2 puts a student on (type 0) or off (type 1) the podium; only one naming this user
     * concerns it. Sub command 1, a hand raised or put down, moves the waiting ranks.
     */
    private void onHandsUpPush(byte[] data) {
        // A malformed body is dropped silently.
        PbMsgtype0x210Submsgtype0x50.Msg0x210_0x50MsgBody body = new PbMsgtype0x210Submsgtype0x50.Msg0x210_0x50MsgBody();
        try {
            body.mergeFrom(data);
        } catch (InvalidProtocolBufferMicroException e) {
            return;
        }
        if (body.uint32_sub_cmd.get() == 2) {
            if (!MiscUtils.isSelfUin(body.msg_subcmd0x2_answer_switch.uint64_uin.get())) {
                return;
            }
            // Any type other than 0 counts as leaving the podium.
            if (body.msg_subcmd0x2_answer_switch.uint32_type.get() == 0) {
                mHandsUpPushListener.onTalk();
            } else {
                mHandsUpPushListener.onTalkOver();
            }
        } else if (body.uint32_sub_cmd.get() == 1) {
            // No rank data is passed on; in this code the new position comes only from
            // getLastHandsUpState. Sub-commands other than 1 and 2 are ignored.
            mHandsUpPushListener.onRankChanged();
        }
    }

    /**
     * 获取我的举手状态
     *
     * @param courseId 课程Id
     * @param listener 回调
     */
    public abstract void getLastHandsUpState(int courseId, final IMyHandsUpInfoListener listener);

    /**
     * 举手、取消举手
     *
     * @param courseId  课程Id
     * @param isHandsUp 是否举手
     * @param listener  回调
     */
    public abstract void handsUpAction(int courseId, boolean isHandsUp, final IEduListener listener);

    /**
     * 获取当前发言模式
     * @param courseId  课程Id
     * @param listener  回调
     */
    public void getHandsUpSpeakMode(final int courseId, final IEduListener<Integer> listener) {
        // Sub-command 2 requests the current speak mode for the numeric course id; the nested body
        // is wrapped in ClassModeReq and sent as command ClassMode.
        pbclassroommodepull.SubCmd0x2ReqGetCurrentSpeakMode subCmd0x2ReqGetCurrentSpeakMode =
                new pbclassroommodepull.SubCmd0x2ReqGetCurrentSpeakMode();
        subCmd0x2ReqGetCurrentSpeakMode.uint32_course_abs_id.set(courseId);
        pbclassroommodepull.ReqBody reqBody = new pbclassroommodepull.ReqBody();
        reqBody.msg_subcmd0x2_req_get_current_speak_mode.set(subCmd0x2ReqGetCurrentSpeakMode);
        reqBody.uint32_sub_cmd.set(2);
        pbclassroommodepull.ClassModeReq modeReq = new pbclassroommodepull.ClassModeReq();
        modeReq.req_body.set(ByteStringMicro.copyFrom(reqBody.toByteArray()));
        WnsRequest<pbclassroommodepull.ClassModeRsp> request =
                new WnsRequest<>(AuthType.WithAuth, "ClassMode", modeReq, pbclassroommodepull.ClassModeRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener
                <pbclassroommodepull.ClassModeRsp>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        listener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onReceived(int resultCode, String errorMsg, pbclassroommodepull.ClassModeRsp response) {
                        // An outer failure returns before the nested body is parsed.
                        if (resultCode != 0) {
                            listener.onError(resultCode, errorMsg);
                            return;
                        }
                        parseClassMode(response, listener);
                    }
                }, EduFramework.getUiHandler());
    }

    /**
     * Parses the nested RspBody and completes with (0, mode); any exception, not only a parse
     * failure, is reported as onError(-1, message).
     */
    private static void parseClassMode(pbclassroommodepull.ClassModeRsp rsp, IEduListener<Integer> listener) {
        try {
            pbclassroommodepull.RspBody rspBody = new pbclassroommodepull.RspBody();
            rspBody.mergeFrom(rsp.rsp_body.get().toByteArray());
            int speakMode = rspBody.msg_subcmd0x2_rsp_get_current_speak_mode.uint32_mode.get();
            LogUtils.w("educourse", "getHandsUpSpeakMode_onReceived_speakMode:" + speakMode);
            listener.onComplete(0, speakMode);

        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(-1, e.getMessage());
        }
    }

    /**
     * Call once when the manager is no longer used; it unregisters both push handlers by their
     * stored ids and command constants.
     */
    public void onDestroy() {
        IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(mHandsUpPushId, PBProtoCommand.listenHandsUpChangeStatue);
        IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(mSpeakModePushId, PBProtoCommand.listenSpeakModeSwitch);
    }

}
