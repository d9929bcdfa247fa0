/*
 * Pages through the user's chat room list with "GetRoomList" requests and turns each room into a
 * ChatMsgInfo summary. load sends the current page and time slice. On success it stores the new
 * time slice and end flag, advances the page, and converts the rooms through parseChatMsgInfoList,
 * parseChatMsgInfo and parseMsg. Those fill in title, state, icon, unread count and a one-line
 * preview built by getRoomLastMsg from the room's first message. load(true) restarts from page 1
 * with time slice 0.
 */
package com.tencent.edu.module.chat.model.requester;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.chat.model.ChatMsgParser;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.emotionpanel.UtilFaceCode;
import com.tencent.edu.module.msgcenter.model.ChatMsgInfo;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbchat.PbChat;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListRequester {

    private static final String TAG = "ChatMsg";
    private static final int LOAD_PAGE_NUM = 10;// 每次拉取多少条
    /**
     * Starts at 0, so a first call with reset false sends page 0.
     */
    private int mPage;// 页码
    private int mTimeSlice;// 服务器下发的分片时间
    private boolean isLoadEnd;

    private ChatMsgInfo parseChatMsgInfo(PbChat.Room room) {
        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
        chatMsgInfo.roomId = room.room_id.get();
        // The room name arrives as bytes and is decoded as UTF-8.
        chatMsgInfo.title = room.room_name.get().toStringUtf8();
        chatMsgInfo.roomState = room.room_state.get();
        chatMsgInfo.iconUrl = room.room_logo.get();
        chatMsgInfo.unReadNum = room.unread_num.get();

        // 消息列表
        List<PbChat.Msg> msgList = room.msgs.get();
        parseMsg(chatMsgInfo, msgList);

        return chatMsgInfo;
    }

    /**
     * Returns null for a null or empty input. parseChatMsgInfo never returns null, so each room
     * yields one entry.
     */
    private List<ChatMsgInfo> parseChatMsgInfoList(List<PbChat.Room> roomList) {
        if (roomList == null || roomList.size() == 0) {
            return null;
        }
        List<ChatMsgInfo> chatMsgInfoList = new ArrayList<>();
        ChatMsgInfo chatMsgInfoTemp;
        for (PbChat.Room room : roomList) {
            chatMsgInfoTemp = parseChatMsgInfo(room);
            if (chatMsgInfoTemp != null) {
                chatMsgInfoList.add(chatMsgInfoTemp);
            }
        }
        return chatMsgInfoList;
    }

    private void parseMsg(ChatMsgInfo chatMsgInfo, List<PbChat.Msg> msgList) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        // Only the first message in the room's list feeds the preview and timestamp. When there
        // are no messages or parsing fails, both keep their defaults.
        MsgItemDef.MsgPack msgPack = ChatMsgParser.parseMsg(msgList.get(0));
        if (msgPack == null) {
            return;
        }
        chatMsgInfo.msg = getRoomLastMsg(msgPack);
        chatMsgInfo.timeStamp = msgPack.mTime;
    }

    /**
     * Only the first formatted item is looked at. Text shows its text, an image shows "[图片]", a
     * course shows "[课程]", and other types give null. For example, a pack holding an image and
     * then text gives "[图片]".
     */
    public String getRoomLastMsg(MsgItemDef.MsgPack msgPack) {
        if (msgPack == null) {
            return null;
        }

        String lastMsg = null;
        List<MsgItemDef.MsgItem> msgItemList = UtilFaceCode.formatList(msgPack.mMsgItems);
        if (msgItemList != null && !msgItemList.isEmpty()) {
            MsgItemDef.MsgItem msgItem = msgItemList.get(0);
            int type = msgItem.mMsgItemType;
            switch (type) {
                case MsgItemDef.MsgItem.Text: // 文本
                    lastMsg = ((MsgItemDef.TextItem) msgItem).mText;
                    break;
                case MsgItemDef.MsgItem.Image: // 图片
                    lastMsg = "[图片]";
                    break;
                case MsgItemDef.MsgItem.CourseInfo: // 课程
                    lastMsg = "[课程]";
                    break;
                default:
                    break;
            }
        }
        return lastMsg;
    }

    public boolean isLoadEnd() {
        return isLoadEnd;
    }

    // 拉取聊天室列表，reset为true时从第一页开始
    public void load(boolean reset, final Callback<List<ChatMsgInfo>> callback) {
        // isLoadEnd is not cleared here and keeps its old value until the next successful reply.
        if (reset) {
            mTimeSlice = 0;
            mPage = 1;
        }

        // 构建Pb数据包
        PbChat.WnsGetRoomListReq req = new PbChat.WnsGetRoomListReq();
        req.num.set(LOAD_PAGE_NUM);
        req.page.set(mPage);
        req.time_slice.set(mTimeSlice);

        // 协议组包
        WnsRequest<PbChat.WnsGetRoomListRsp> wnsRequest =
                new WnsRequest<>(AuthType.WithAuth, "GetRoomList", req, PbChat.WnsGetRoomListRsp.class);

        // 协议监听
        ICSRequestListener<PbChat.WnsGetRoomListRsp> wnsListener =
                new ICSRequestListener<PbChat.WnsGetRoomListRsp>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // 外部帧处理错误，与服务端通信的时候发生错误回调此处，例如超时等
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onReceived(int errCode, String errMsg, PbChat.WnsGetRoomListRsp rsp) {
                        if (errCode != 0) {// 网络失败
                            if (callback != null) {
                                callback.onError(errCode, errMsg);
                            }
                            return;
                        }
                        if (!rsp.head.has()) {// 数据结构错误
                            if (callback != null) {
                                callback.onError(-1, "head null");
                            }
                            return;
                        }
                        int resultCode = rsp.head.uint32_result.get();
                        if (resultCode != 0) {
                            String errorMsg = rsp.head.string_err_msg.get();
                            if (callback != null) {
                                callback.onError(resultCode, errorMsg);
                            }
                            return;
                        }
                        // 请求成功,初始化数据
                        mTimeSlice = rsp.time_slice.get();
                        isLoadEnd = rsp.end_flag.get() == 1;
                        mPage++;// 加载成功自增页码

                        // 解析聊天室列表
                        List<ChatMsgInfo> chatMsgList = parseChatMsgInfoList(rsp.rooms.get());

                        if (callback != null) {
                            callback.onSucc(chatMsgList);
                        }
                    }
                };

        // 执行协议发送
        ProtocolManager.getInstance().execute(wnsRequest, wnsListener, EduFramework.getUiHandler());
    }
}
