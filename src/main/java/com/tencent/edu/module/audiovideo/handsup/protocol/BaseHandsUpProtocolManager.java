package com.tencent.edu.module.audiovideo.handsup.protocol;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.IEduListener;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbclassroommodepull.pbclassroommodepull;

/**
 * 举手协议的对接类
 */
public abstract class BaseHandsUpProtocolManager {
    private IHandsUpPushListener mHandsUpPushListener;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    BaseHandsUpProtocolManager(IHandsUpPushListener listener) {
        mHandsUpPushListener = listener;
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
        // Speak mode query. Sub command 2 pairs with the msg_subcmd0x2 payload, and the course id
        // is sent as an int here, not as a string.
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
                        // A non-zero transport result is forwarded with the server message and the
                        // body is not parsed.
                        if (resultCode != 0) {
                            listener.onError(resultCode, errorMsg);
                            return;
                        }
                        parseClassMode(response, listener);
                    }
                }, EduFramework.getUiHandler());
    }

    /**
     * Any exception while parsing, not only invalid protobuf, becomes onError(-1, message). The
     * mode is passed through as read; for example, 5 equals SPEAK_MODE_VOICE_HANDS_UP.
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
     * Does nothing in this class. Neither subclass shown overrides it.
     */
    public void onDestroy() {

    }

}
