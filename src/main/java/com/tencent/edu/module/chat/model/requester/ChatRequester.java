/*
 * Static helpers that each send one authenticated WNS request about chat: clearing a room's
 * messages, changing a room's open or blocked state, and sending a private message. Each one fills
 * a protobuf request, wraps it in a WnsRequest with its command name, and runs it through
 * ProtocolManager with a listener delivered on the UI handler. The listener maps transport errors
 * and nonzero result codes to Callback.onError and otherwise calls onSucc with a Long. shieldRoom
 * only translates a boolean into a state for modifyRoomState. Nothing is kept between calls.
 */
package com.tencent.edu.module.chat.model.requester;

import androidx.annotation.Nullable;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbchat.PbChat;
import com.tencent.pbcoursemsg.PbCourseMsg;

import java.util.ArrayList;
import java.util.List;

public class ChatRequester {

    /**
     * The request takes a list of rooms; here it holds just roomId. The callback may be null, and
     * every call to it is guarded. Success reports the roomId passed in, not a value from the
     * reply.
     */
    public static void clearMsg(final long roomId, @Nullable final Callback<Long> callback) {
        // 数据包结构填充
        PbChat.WnsClearMsgReq req = new PbChat.WnsClearMsgReq();
        List<Long> roomList = new ArrayList<Long>();
        roomList.add(roomId);
        req.room_id.set(roomList);

        // 协议组包
        WnsRequest<PbChat.WnsClearMsgRsp> wnsRequest =
                new WnsRequest<>(AuthType.WithAuth, "ClearRoomMsg", req, PbChat.WnsClearMsgRsp.class);

        // 协议监听
        ICSRequestListener<PbChat.WnsClearMsgRsp> wnsListener =
                new ICSRequestListener<PbChat.WnsClearMsgRsp>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // 外部帧处理错误，与服务端通信的时候发生错误回调此处，例如超时等
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onReceived(int errCode, String errMsg, PbChat.WnsClearMsgRsp rsp) {
                        if (errCode != 0) {// 网络失败
                            if (callback != null) {
                                callback.onError(errCode, errMsg);
                            }
                            return;
                        }
                        // A reply without a head is not checked further and is reported as
                        // success.
                        if (rsp.head.has()) {
                            int resultCode = rsp.head.uint32_result.get();
                            String errmsg = rsp.head.string_err_msg.get();
                            if (resultCode != 0 && callback != null) {// 服务端错误
                                callback.onError(resultCode, errmsg);
                                return;
                            }
                        }

                        // 请求成功
                        if (callback != null) {
                            callback.onSucc(roomId);
                        }
                    }
                };

        // 执行协议发送
        ProtocolManager.getInstance().execute(wnsRequest, wnsListener, EduFramework.getUiHandler());
    }

    // 修改聊天室状态
    public static void modifyRoomState(final long agencyId, final long roomId, final int status, final Callback<Long> callback) {
        // 构建Pb数据包
        PbChat.WnsModifyRoomStateReq req = new PbChat.WnsModifyRoomStateReq();
        req.agency_id.set(agencyId);    // 机构ID
        req.room_id.set(roomId);        // 聊天室ID
        req.state.set(status);          // 聊天室状态， 1开启群聊，2屏蔽群聊

        // 组装协议
        WnsRequest<PbChat.WnsModifyRoomStateRsp> wnsRequest =
                new WnsRequest<>(AuthType.WithAuth, "ModifyRoomState", req, PbChat.WnsModifyRoomStateRsp.class);

        // 发送协议监听
        ICSRequestListener<PbChat.WnsModifyRoomStateRsp> wnsListener =
                new ICSRequestListener<PbChat.WnsModifyRoomStateRsp>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // 外部帧处理错误，与服务端通信的时候发生错误回调此处，例如超时等
                        callback.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onReceived(int i, String s, PbChat.WnsModifyRoomStateRsp rsp) {
                        if (i != 0) {// 网络失败
                            callback.onError(i, s);
                            return;
                        }
                        // With no head, errorCode stays 0 and errorMsg stays null, so the outcome
                        // rests only on room_id.
                        int errorCode = 0;
                        String errorMsg = null;
                        if (rsp.head.has()) {
                            errorCode = rsp.head.uint32_result.get();
                            errorMsg = rsp.head.string_err_msg.get();
                        }
                        long roomId = rsp.room_id.get();
                        // A room id of 0 or less fails even when the result is 0. For example, a
                        // head result of 0 with room_id 0 calls onError(0, message).
                        if (errorCode != 0 || roomId <= 0) { // 错误
                            callback.onError(errorCode, errorMsg);
                            return;
                        }
                        // 请求成功
                        callback.onSucc(roomId);
                    }
                };

        // 执行协议发送
        ProtocolManager.getInstance().execute(wnsRequest, wnsListener, EduFramework.getUiHandler());
    }

    // 发送私聊消息
    public static void sendMsg(MsgItemDef.MsgPack msgPack, final Callback<Long> callback) {
        PbCourseMsg.MsgBody msgBody = UtilMsg.translateMsgPackToPbMsg(msgPack); //  messagePack转换为pb message

        // 构建Education路由信息
        PbCourseMsg.Education msgEdu = new PbCourseMsg.Education();
        msgEdu.uint64_to_uin.set(msgPack.mToUin);
        msgEdu.string_to_uin.set(String.valueOf(msgPack.mToUin));
        // The cast keeps only the low 32 bits of the room id.
        msgEdu.uint32_room_id.set((int) msgPack.mRoomID);
        msgEdu.uint64_from_uin.set(msgPack.mFromUin);
        msgEdu.string_from_uin.set(String.valueOf(msgPack.mFromUin));

        // 构建RoutingHead包头
        PbCourseMsg.RoutingHead msgHead = new PbCourseMsg.RoutingHead();
        msgHead.msg_edu.set(msgEdu);

        // 构建ContentHead包头
        PbCourseMsg.ContentHead contentHead = new PbCourseMsg.ContentHead();
        // Describes the message as a single package: count 1 at index 0, with no auto reply and a
        // div seq of 0.
        contentHead.uint32_pkg_num.set(1);
        contentHead.uint32_pkg_index.set(0);
        contentHead.uint32_auto_reply.set(0);
        contentHead.uint32_div_seq.set(0);

        // 构建ReqBody body消息
        PbCourseMsg.ReqBody reqBody = new PbCourseMsg.ReqBody();
        reqBody.msg_routing_head.set(msgHead);
        reqBody.msg_content_head.set(contentHead);
        reqBody.msg_body.set(msgBody);
        // The client sequence is narrowed to int in the same way as the room id.
        reqBody.uint32_msg_seq.set((int) msgPack.mClientSeq);
        // Math.random() returns a value in [0, 1), so this value falls in 0 to 9,999,999. For
        // example, 0.5 gives 5,000,000.
        reqBody.uint32_msg_rand.set((int) (Math.random() * 10000000));
        reqBody.uint32_uid_type.set(KernelUtil.getLoginType());

        // 请求组包(私信请求)
        PbChat.WnsPrivateMailReq wnsPrivateMailReq = new PbChat.WnsPrivateMailReq();
        wnsPrivateMailReq.req_body.set(reqBody);
        WnsRequest<PbChat.WnsPrivateMailRsp> wnsRequest =
                new WnsRequest<>(AuthType.WithAuth, "SendPrivateMail", wnsPrivateMailReq, PbChat.WnsPrivateMailRsp.class);

        // 协议监听
        ICSRequestListener<PbChat.WnsPrivateMailRsp> wnsListener =
                new ICSRequestListener<PbChat.WnsPrivateMailRsp>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        //外部帧处理错误，与服务端通信的时候发生错误回调此处，例如超时等
                        callback.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onReceived(int i, String s, PbChat.WnsPrivateMailRsp wnsPrivateMailRsp) {
                        if (i != 0) {// 网络失败
                            callback.onError(i, s);
                            return;
                        }

                        // Unlike clearMsg, a missing head fails here with -1.
                        if (wnsPrivateMailRsp.head.has()) { //检测json数据包
                            int errorCode = wnsPrivateMailRsp.head.uint32_result.get();
                            if (errorCode != 0) { //错误消息
                                String errorMsg = wnsPrivateMailRsp.head.string_err_msg.get();
                                callback.onError(errorCode, errorMsg);
                                return;
                            }
                        } else {
                            callback.onError(-1, "json null");
                            return;
                        }

                        //消息体装包
                        final PbCourseMsg.RspBody rspBody = wnsPrivateMailRsp.rsp_body.get();
                        final int resultCode = rspBody.uint32_result.get();
                        final long msgId = rspBody.msg_id.get();
                        if (resultCode == 0) {// 请求成功
                            callback.onSucc(msgId);
                        } else { // 服务端错误
                            String errorMsg = rspBody.str_errmsg.get();
                            callback.onError(resultCode, errorMsg);
                        }
                    }
                };

        // 执行协议发送
        ProtocolManager.getInstance().execute(wnsRequest, wnsListener, EduFramework.getUiHandler());
    }

    // 屏蔽聊天室：2屏蔽，1开启
    public static void shieldRoom(long agencyId, long roomId, boolean isShield, Callback<Long> callback) {
        // true maps to state 2 (blocked), false maps to state 1 (open).
        modifyRoomState(agencyId, roomId, isShield ? 2 : 1, callback);
    }
}
