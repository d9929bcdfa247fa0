/*
 * Pages through one chat room's message history with "GetRoomMessageList" requests and turns each
 * reply into a flat list of display messages. loadMsgList sends the current page and time slice.
 * On a successful reply it stores the new time slice and end flag, advances the page, updates the
 * room entity, and passes the raw messages to parseMessageList. parseMessageList converts each
 * pack through convertMsgPackToChatMessage, which inserts time-marker entries through
 * addTimeMsgIfNeed. The marker state in mLastAddTimeMsgTime is shared by these helpers and is
 * reset after every page, and the paging state lives in the instance, so an instance belongs to
 * one room's history.
 */
package com.tencent.edu.module.chat.model.requester;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.chat.model.ChatMsgParser;
import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.chat.model.entity.ChatRoomEntity;
import com.tencent.edu.module.chat.model.entity.Member;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.emotionpanel.UtilFaceCode;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbchat.PbChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMsgListRequester {

    private static final String TAG = "ChatMsg";
    /**
     * Sent as req.num on every request.
     */
    private static final int LOAD_PAGE_NUM = 16;// 每次拉取多少条
    /**
     * Starts at 1 and grows only after a successful reply; nothing here resets it, so starting
     * again from the first page needs a new instance.
     */
    private int mPage = 1;// 页码
    /**
     * Starts at 0, is echoed back in each request and is replaced by the value from every
     * successful reply.
     */
    private int mTimeSlice;// 服务器下发的分片时间
    /**
     * Stays false until the first successful reply, then mirrors whether end_flag was 1.
     */
    private boolean isEnd;
    /**
     * Time of the last message that received a time marker; a value of 0 or less means none yet,
     * so the next message always gets one.
     */
    private long mLastAddTimeMsgTime;// 上一条添加时间提醒的时间

    // 最近一条消息距离上一条消息大于5分钟时增加时间戳
    private void addTimeMsgIfNeed(List<BaseChatMessage> messageList, long messageTime) {
        if (isNeedAddTimeMsg(messageTime)) {
            // 显示一条时间的消息
            BaseChatMessage timeMsg = new BaseChatMessage(BaseChatMessage.Type.TIME);
            timeMsg.mTime = messageTime;
            messageList.add(timeMsg);
        }
    }

    /**
     * Returns null for a null pack, which parseMessageList skips. Otherwise yields one entry per
     * text, image or course item, each preceded by a marker when due; items of any other type are
     * dropped. All entries share the pack's sender, room and time.
     */
    private List<BaseChatMessage> convertMsgPackToChatMessage(MsgItemDef.MsgPack msgPack, List<Member> memberList) {
        if (msgPack == null) return null;
        // Computed once per pack, so every item of a pack is either a _MINE or an _OTHER type.
        boolean isSelf = MiscUtils.isSelfUin(msgPack.mFromUin);
        // The items are classified after UtilFaceCode.formatList, so the loop walks the returned
        // list rather than mMsgItems.
        List<MsgItemDef.MsgItem> msgItemList = UtilFaceCode.formatList(msgPack.mMsgItems);
        List<BaseChatMessage> messageList = new ArrayList<>();
        for (MsgItemDef.MsgItem msgItem : msgItemList) {
            ChatPrivateMessage message = null;
            if (msgItem.mMsgItemType == MsgItemDef.MsgItem.Text) {
                MsgItemDef.TextItem textItem = (MsgItemDef.TextItem) msgItem;
                // 文本消息
                if (isSelf) {
                    message = new ChatPrivateMessage(BaseChatMessage.Type.TEXT_MINE);
                    Log.i(TAG, "mine.id=" + msgPack.mMsgId + ".text=" + textItem.mText);
                } else {
                    message = new ChatPrivateMessage(BaseChatMessage.Type.TEXT_OTHER);
                    Log.i(TAG, "other.id=" + msgPack.mMsgId + ".text=" + textItem.mText);
                }
            } else if (msgItem.mMsgItemType == MsgItemDef.MsgItem.Image) {
                // 图片消息
                MsgItemDef.ImageItem imageItem = (MsgItemDef.ImageItem) msgItem;
                if (isSelf) {
                    message = new ChatPrivateMessage(BaseChatMessage.Type.IMAGE_MINE);
                    Log.i(TAG, "mine.id=" + msgPack.mMsgId + ".image=" + imageItem.mOriginalUrl);
                } else {
                    message = new ChatPrivateMessage(BaseChatMessage.Type.IMAGE_OTHER);
                    Log.i(TAG, "other.id=" + msgPack.mMsgId + ".image=" + imageItem.mOriginalUrl);
                }
            } else if (msgItem.mMsgItemType == MsgItemDef.MsgItem.CourseInfo) {
                // 课程消息
                if (isSelf) {
                    message = new ChatPrivateMessage(BaseChatMessage.Type.COURSEINFO_MINE);
                } else {
                    message = new ChatPrivateMessage(BaseChatMessage.Type.COURSEINFO_OTHER);
                }
            }

            if (message != null) {
                message.mMsgItem = msgItem;
                message.mRoomId = msgPack.mRoomID;
                message.mTime = msgPack.mTime;
                message.mFromUin = msgPack.mFromUin;
                message.mToUin = msgPack.mToUin;

                // Nickname, avatar and uid type stay unset when no member matches the sender.
                fillUserInfoToChatMsg(message, message.mFromUin, memberList);
            }

            if (message != null) {
                // Items of one pack share mTime, so only the first can trigger a marker. With
                // times 1,000,000, 1,200,000 and 1,400,000, the first gets a marker, the second is
                // 200,000 after it and gets none, and the third is 400,000 after it and gets one.
                addTimeMsgIfNeed(messageList, message.mTime);
                messageList.add(message);
            }
        }
        return messageList;
    }

    public boolean isEnd() {
        return isEnd;
    }

    // 最近一条消息距离上一条消息大于5分钟时增加时间戳
    private boolean isNeedAddTimeMsg(long messageTime) {
        // The first message after a reset always gets a marker and becomes the reference. A
        // message time of 0 or less keeps the reference at 0 or less, so the following message
        // gets a marker too.
        if (mLastAddTimeMsgTime <= 0) {
            mLastAddTimeMsgTime = messageTime;
            return true;
        } else if (messageTime - mLastAddTimeMsgTime > 300000L) {
            mLastAddTimeMsgTime = messageTime;
            return true;
        }
        return false;
    }

    /**
     * Returns null for a null or empty input; otherwise returns a list that can still be empty
     * when no item is convertible.
     */
    private List<BaseChatMessage> parseMessageList(List<PbChat.Msg> msgList, List<Member> memberList) {
        if (msgList == null || msgList.size() == 0) {
            return null;
        }
        // Reverses the reply's own list in place, so markers are computed in, and messages appear
        // in, the reversed order.
        Collections.reverse(msgList);// 反转消息顺序
        List<BaseChatMessage> messageList = new ArrayList<>();
        List<BaseChatMessage> messageListTemp;
        for (PbChat.Msg msg : msgList) {
            messageListTemp = convertMsgPackToChatMessage(ChatMsgParser.parseMsg(msg), memberList);
            if (messageListTemp != null && messageListTemp.size() > 0) {
                messageList.addAll(messageListTemp);
            }
        }
        return messageList;
    }

    /**
     * Returns immediately for sender 0 or an empty member list. Otherwise it searches linearly,
     * and the first member whose uid matches wins, so later duplicates are ignored.
     */
    public void fillUserInfoToChatMsg(ChatPrivateMessage message, long fromUin, List<Member> memberList) {
        if (fromUin == 0 || memberList == null || memberList.size() == 0) {
            LogUtils.i(TAG, "uid == 0 || memberList == null || memberList.size() == 0");
            return;
        }

        LogUtils.i(TAG, "fillUserInfo.uid=" + fromUin);
        for (Member member : memberList) {
            if (fromUin != member.mUid) {
                continue;
            }

            message.mUidType = member.mUidType;
            message.mNickName = member.mNickName;
            message.mHeaderUrl = member.mPicUrl;
            // The own avatar is used as a fallback only for the current user's member entry when
            // it has no picture URL.
            if (TextUtils.isEmpty(message.mHeaderUrl) && MiscUtils.isSelfUin(member.mUid)) {
                message.mHeaderUrl = MiscUtils.getSelfHeadUrl();
            }

            break;
        }
    }

    /**
     * The callback is used without null checks, so it must not be null. A null room reports -999
     * and sends nothing.
     */
    public void loadMsgList(ChatRoomEntity roomEntity, final Callback<List<BaseChatMessage>> callback) {
        if (roomEntity == null) {
            callback.onError(-999, "init params null");
            return;
        }

        // 构建Pb数据包
        PbChat.WnsGetRoomMessageListReq req = new PbChat.WnsGetRoomMessageListReq();
        // Room id, cid and agency id are sent only when present. Long.valueOf throws
        // NumberFormatException for a non-numeric mChatCid before anything is sent.
        if (roomEntity.mRoomId > 0) {
            req.room_id.set(roomEntity.mRoomId);
        }
        req.num.set(LOAD_PAGE_NUM);
        req.page.set(mPage);
        req.time_slice.set(mTimeSlice);
        if (!TextUtils.isEmpty(roomEntity.mChatCid)) {
            req.cid.set(Long.valueOf(roomEntity.mChatCid));
        }
        if (roomEntity.mAgencyId > 0) {
            req.agency_id.set(roomEntity.mAgencyId);
        }

        // 协议组包
        WnsRequest<PbChat.WnsGetRoomMessageListRsp> wnsRequest =
                new WnsRequest<>(AuthType.WithAuth, "GetRoomMessageList", req,
                        PbChat.WnsGetRoomMessageListRsp.class);

        // 协议监听
        ICSRequestListener<PbChat.WnsGetRoomMessageListRsp> wnsListener =
                new ICSRequestListener<PbChat.WnsGetRoomMessageListRsp>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // 外部帧处理错误，与服务端通信的时候发生错误回调此处，例如超时等
                        LogUtils.e(TAG, "errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                        callback.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onReceived(int errCode, String errMsg, PbChat.WnsGetRoomMessageListRsp rsp) {
                        // Three levels of failure are checked in order: transport, missing head,
                        // and a nonzero result in the head.
                        if (errCode != 0) {// 网络失败
                            callback.onError(errCode, errMsg);
                            return;
                        }
                        if (!rsp.head.has()) {// 数据结构错误
                            callback.onError(-1, "null");
                            return;
                        }

                        int resultCode = rsp.head.uint32_result.get();
                        if (resultCode != 0) { // 服务端错误
                            String retMsg = rsp.head.string_err_msg.get();
                            callback.onError(resultCode, retMsg);
                            return;
                        }

                        // 请求成功,初始化数据
                        mTimeSlice = rsp.time_slice.get();
                        isEnd = rsp.end_flag.get() == 1;
                        mPage++;// 加载成功自增页码

                        // 聊天室实体解析
                        ChatMsgParser.parseRoom(roomEntity, rsp.room.get());
                        // 解析消息列表
                        List<Member> memberList = ChatMsgParser.parseMemberList(rsp.room.members.get());
                        // An empty parsed member list leaves the entity's previous members in
                        // place. The message parse below still receives the empty list, so those
                        // messages get no user info.
                        if (memberList != null && !memberList.isEmpty()) {
                            roomEntity.mMemberList = memberList;
                        }
                        // Null when the reply carries no messages, and onSucc then receives null.
                        List<BaseChatMessage> msgList = parseMessageList(rsp.room.msgs.get(), memberList);

                        // 初始化时间提示为0
                        mLastAddTimeMsgTime = 0;

                        // 回调处理后的消息列表
                        callback.onSucc(msgList);
                    }
                };

        // 执行协议发送
        ProtocolManager.getInstance().execute(wnsRequest, wnsListener, EduFramework.getUiHandler());
    }
}
