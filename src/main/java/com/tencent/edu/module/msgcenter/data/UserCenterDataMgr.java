/*
 * Collects message-center data and hands it to one IUserMailBoxDataListener. System mailbox
 * entries come from an authenticated "GetBuzList" request and are converted into SysMsgInfo. Chat
 * rooms are loaded through ChatRoomListRequester. Pushed chat messages, room-state changes and
 * mailbox pushes arrive as EventMgr events and are forwarded or trigger an unread-count fetch.
 * onCreate must run before getChatMsgList or any chat push, since it creates the requester both of
 * them use. onDestroy removes the same observers and fetch callback that onCreate registers.
 */
package com.tencent.edu.module.msgcenter.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.chat.model.ChatMsgParser;
import com.tencent.edu.module.chat.model.requester.ChatRoomListRequester;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.msgcenter.model.ChatMsgInfo;
import com.tencent.edu.module.msgcenter.model.SysItemMsg;
import com.tencent.edu.module.msgcenter.model.SysMsgInfo;
import com.tencent.edu.module.stationletter.UnreadMsgFetcherMgr;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.pbchat.PbChat;
import com.tencent.pbunreadmsg.PbUnreadMsg;
import com.tencent.pbusermailbox.PbUserMailBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCenterDataMgr {
    private static final String TAG = "UserCenterDataMgr";

    /**
     * This is the only consumer of results. Every delivery checks it for null, so with no listener
     * set the results are dropped silently.
     */
    private IUserMailBoxDataListener mIUserMailBoxDataListener;
    /**
     * It is created in onCreate and dereferenced without a null check by dealPushMsg and
     * getChatMsgList.
     */
    private ChatRoomListRequester mChatRoomRequester;
    /**
     * It is read only in refreshUserSysMsg, where the mapping is inverted: false sends
     * is_clean_redpoint 1 and true sends 0.
     */
    private boolean needClearRedDot = false;
    private ArrayList<SysMsgInfo> mSysInfols = new ArrayList<SysMsgInfo>();
    public interface IUserMailBoxDataListener {
        void onUpdateChatMsg(ChatMsgInfo chatMsgInfo);
        void onUpdaterSysMsg(SysItemMsg msg);
        void onUpdateChatRoomState(long roomId, int roomState);
        void onLoadSysMsg(ArrayList<SysMsgInfo> list);
        void onLoadChatMsg(ArrayList<ChatMsgInfo> list, boolean isRefresh, boolean isLoadEnd);
        void onLoadChatMsgError(int code, String errorMsg, boolean isRefresh, boolean isRefreshRedDot);
        void onLoadSysMsgError(int code, String errorMsg);
    }

    /**
     * A mailbox push does not use its payload beyond the null check; it only triggers a new
     * unread-count fetch.
     */
    private EventObserver mMsgCenterPushObserver = new EventObserver<PbUserMailBox.PopUpMsg>(null) {
        @Override
        public void onEvent(String key, PbUserMailBox.PopUpMsg info) {
           if ("ev_msgcenter_push_msg".equals(key) && (info != null)) {
               fetchUnreadMsgCount();
           }
        }
    };

    /**
     * The event value must be a Bundle. Missing "roomId" or "roomState" keys read as 0 through
     * Bundle defaults before being passed to the listener.
     */
    private EventObserver mChatRoomStateObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_chat_private_change_room_state".equals(key)
                    && (value != null) && (value instanceof Bundle)) {
                Bundle param = (Bundle) value;
                long roomId = param.getLong("roomId");
                int roomState = param.getInt("roomState");
                if (mIUserMailBoxDataListener != null) {
                    mIUserMailBoxDataListener.onUpdateChatRoomState(roomId, roomState);
                }
            }
        }
    };

    /**
     * Private chat pushes carry a whole PbChat.Room, which dealPushMsg turns into a single
     * ChatMsgInfo update.
     */
    private EventObserver<PbChat.Room> mMsgReceiveObserver = new EventObserver<PbChat.Room>(null) {
        @Override
        public void onEvent(String key, PbChat.Room info) {
            if ("ev_push_chat_private".equals(key) && (info != null)) {
                dealPushMsg(info);
            }
        }
    };

    /**
     * A null response is ignored. A successful fetch only reaches onFetchUnreadMsgCount, which
     * logs, and errors are only logged.
     */
    private UnreadMsgFetcherMgr.OnMsgFetchCallback mOnMsgFetchCallback = new UnreadMsgFetcherMgr.OnMsgFetchCallback() {
        @Override
        public void onFetchSuccess(PbUnreadMsg.UserUnreadMessageRsp rsp) {
            if (rsp == null) {
                return;
            }
            onFetchUnreadMsgCount(rsp);
            Log.e(TAG, "fetch unReadMsg ok");
        }

        @Override
        public void onFetchError(int retCode, String errorMsg) {
            Log.e(TAG, "fetch UnreadMsg error, retCode = " + retCode + ", errorMsg = " + errorMsg);
        }

    };

    /**
     * It registers three observers under the same keys that uninit removes, so the two methods
     * must stay in step.
     */
    private void addEvent() {
        EventMgr.getInstance().addEventObserver("ev_push_chat_private", mMsgReceiveObserver);
        EventMgr.getInstance().addEventObserver("ev_chat_private_change_room_state", mChatRoomStateObserver);
        EventMgr.getInstance().addEventObserver("ev_msgcenter_push_msg", mMsgCenterPushObserver);
    }

    /**
     * It copies a mailbox message field by field and returns null for null input. The repeated
     * appends become a name-to-value map; when two appends share a name, the later one overwrites
     * the earlier in the HashMap.
     */
    private static SysItemMsg convertItemMsg(PbUserMailBox.Msg iMsg) {
        if (iMsg != null) {
                SysItemMsg sysMsg = new SysItemMsg();
                sysMsg.msgSeq = iMsg.seq.get();
                sysMsg.title = iMsg.title.get();
                sysMsg.msgContent = iMsg.content.get();
                sysMsg.picUrl = iMsg.pic_url.get();
                sysMsg.jumpUrl = iMsg.url.get();
                sysMsg.buzId = iMsg.buz_id.get();
                sysMsg.platform = iMsg.platform.get();
                sysMsg.timeStamp = iMsg.timestamp.get();
                sysMsg.type = iMsg.type.get();
                sysMsg.state = iMsg.state.get();
                HashMap<String, String> map = new HashMap<String, String>();
            PBRepeatMessageField<PbUserMailBox.Msg.MsgAppend> iMsgAppends = iMsg.appends;
            if (null != iMsgAppends) {
                for (PbUserMailBox.Msg.MsgAppend iMsgAppend : iMsgAppends.get()) {
                    if (null != iMsgAppend) {
                        map.put(iMsgAppend.name.get(), iMsgAppend.value.get());
                    }
                }
            }
            sysMsg.appends = map;
            return sysMsg;
            }
        return null;
    }

    /**
     * It converts one business mailbox entry for display. Both buzName and title take buz_name,
     * and both buzCoverUrl and iconUrl take buz_cover. The red-point and open flags are true only
     * when the field equals 1, so 0, 2 or any other value gives false.
     */
    private static SysMsgInfo convertSysMsg(PbUserMailBox.BuzInfo iMsgBox) {
        if (iMsgBox != null) {
            SysMsgInfo sysMsg = new SysMsgInfo();
            sysMsg.buzId = iMsgBox.buz_id.get();
            sysMsg.buzName = iMsgBox.buz_name.get();
            sysMsg.title = iMsgBox.buz_name.get();
            sysMsg.buzCoverUrl = iMsgBox.buz_cover.get();
            sysMsg.iconUrl = iMsgBox.buz_cover.get();
            sysMsg.userVersion = iMsgBox.user_version.get();
            sysMsg.globalVersion = iMsgBox.global_version.get();
            sysMsg.totalNum = iMsgBox.total_num.get();
            sysMsg.unReadNum = iMsgBox.unread_num.get();
            sysMsg.jumpUrl = iMsgBox.jump_url.get();
            sysMsg.showRedpoint = iMsgBox.show_red_point.get() == 1;
            sysMsg.switchOpen = iMsgBox.open.get() == 1;
            if (iMsgBox.latest_msg.get() != null) {
                sysMsg.lastestMsg = convertItemMsg(iMsgBox.latest_msg.get());
            }
            // Without a latest message, msg and timeStamp keep their defaults.
            if (sysMsg.lastestMsg != null) {
                // For buzId 2000 with a non-empty title, the summary joins both parts: title
                // "Notice" and content "Class starts" give "Notice : Class starts". All other
                // cases use the content alone.
                if (sysMsg.buzId == 2000 && !TextUtils.isEmpty(sysMsg.lastestMsg.title)) {
                    sysMsg.msg = sysMsg.lastestMsg.title + " : " + sysMsg.lastestMsg.msgContent;
                } else {
                    sysMsg.msg = sysMsg.lastestMsg.msgContent;
                }
                // The value is multiplied by 1000 as a long, so 1700 becomes 1700000; the L suffix
                // keeps the product from overflowing int.
                sysMsg.timeStamp = sysMsg.lastestMsg.timeStamp * 1000L;
            }
            return sysMsg;
        }
        return null;
    }

    private void uninit() {
        EventMgr.getInstance().delEventObserver("ev_push_chat_private", mMsgReceiveObserver);
        EventMgr.getInstance().delEventObserver("ev_chat_private_change_room_state", mChatRoomStateObserver);
        EventMgr.getInstance().delEventObserver("ev_msgcenter_push_msg", mMsgCenterPushObserver);
    }

    /**
     * Only the first message in room.msgs is parsed. An empty or null list, or a message
     * ChatMsgParser cannot parse, produces no update at all.
     */
    private void dealPushMsg(PbChat.Room room) {
        List<PbChat.Msg> msgPbList = room.msgs.get();
        if (msgPbList == null || msgPbList.isEmpty()) {
            return;
        }
        MsgItemDef.MsgPack msgPack = ChatMsgParser.parseMsg(msgPbList.get(0));
        if (msgPack == null) {
            return;
        }
        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
        chatMsgInfo.roomId = room.room_id.get();
        // room_name arrives as bytes and is decoded as UTF-8.
        chatMsgInfo.title = room.room_name.get().toStringUtf8();
        chatMsgInfo.roomState = room.room_state.get();
        chatMsgInfo.iconUrl = room.room_logo.get();
        // The preview text comes from the requester, so this line needs onCreate to have run.
        chatMsgInfo.msg = mChatRoomRequester.getRoomLastMsg(msgPack);
        chatMsgInfo.timeStamp = msgPack.mTime;
        chatMsgInfo.msgType = msgPack.mMsgType;
        // The unread count comes from the room, not from the number of messages in the push.
        chatMsgInfo.unReadNum = room.unread_num.get();

        if (mIUserMailBoxDataListener != null) {
            mIUserMailBoxDataListener.onUpdateChatMsg(chatMsgInfo);
        }
    }


    /**
     * The response is received but only logged.
     */
    private void onFetchUnreadMsgCount(PbUnreadMsg.UserUnreadMessageRsp rsp) {
        LogUtils.i(TAG, "onFetchUnreadMsgCount");
    }


    /**
     * A null or empty server list reaches the listener as null, not as an empty list. Entries that
     * convert to null are skipped, so the delivered list can be shorter than the input.
     */
    private void onGetMsgList(List<PbUserMailBox.BuzInfo> sysLists) {
        if (sysLists != null && sysLists.size() != 0) {
            ArrayList<SysMsgInfo> sysList = new ArrayList<SysMsgInfo>();
            for (PbUserMailBox.BuzInfo iMsgBox : sysLists) {
                SysMsgInfo msgInfo = convertSysMsg(iMsgBox);
                if (msgInfo != null) {
                    sysList.add(msgInfo);
                }
            }
            if (mIUserMailBoxDataListener != null) {
                mIUserMailBoxDataListener.onLoadSysMsg(sysList);
            }
        } else {
            if (mIUserMailBoxDataListener != null) {
                mIUserMailBoxDataListener.onLoadSysMsg(null);
            }
        }
    }

    /**
     * Nothing is requested unless the IM SDK login is active. The result arrives asynchronously
     * through mOnMsgFetchCallback, which is registered in onCreate.
     */
    public void fetchUnreadMsgCount() {
        if (LoginMgr.getInstance().isIMSDKLogin()) {
            UnreadMsgFetcherMgr.fetchUnreadMsg();
        }
    }

    /**
     * 拉取聊天室列表
     */
    public void getChatMsgList(final boolean isRefresh) {
        // Both failure paths report isRefreshRedDot as true. A successful call with a null or
        // empty list is reported as error code 0 with "no data", so the listener never gets an
        // empty chat list. The list is cast to ArrayList to match the listener's parameter type.
        mChatRoomRequester.load(isRefresh, new Callback<List<ChatMsgInfo>>() {
            @Override
            public void onError(int errCode, String msg) {
                if (mIUserMailBoxDataListener != null) {
                    mIUserMailBoxDataListener.onLoadChatMsgError(errCode, msg, isRefresh, true);
                }
            }

            @Override
            public void onSucc(List<ChatMsgInfo> chatMsgInfos) {
                if (chatMsgInfos != null && chatMsgInfos.size() > 0) {
                    if (mIUserMailBoxDataListener != null) {
                        mIUserMailBoxDataListener.onLoadChatMsg(
                                (ArrayList<ChatMsgInfo>) chatMsgInfos, isRefresh, mChatRoomRequester.isLoadEnd());
                    }
                } else if (mIUserMailBoxDataListener != null) {
                    mIUserMailBoxDataListener.onLoadChatMsgError(0, "no data", isRefresh, true);
                }
            }
        });
    }

    /**
     * 拉取站内信列表
     */
    public void refreshUserSysMsg() {
        // It always asks for page 0 with 20 entries, version 0 for both the user and global
        // versions, and platform 1.
        final PbUserMailBox.GetBuzListReq iGetBuzList = new PbUserMailBox.GetBuzListReq();
        iGetBuzList.page.set(0);
        iGetBuzList.count.set(20);// 默认20条
        iGetBuzList.user_version.set(0);
        iGetBuzList.global_version.set(0);
        iGetBuzList.platform.set(1);
        if (needClearRedDot) {
            iGetBuzList.is_clean_redpoint.set(0);
        } else {
            iGetBuzList.is_clean_redpoint.set(1);
        }
        // MsgType_WithAuth sends the request as an authenticated call to the "GetBuzList" command.
        PBMsgHelper helper = new PBMsgHelper<PbUserMailBox.GetBuzListReq>(
                PBMsgHelper.MsgType.MsgType_WithAuth, "GetBuzList", iGetBuzList);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int errCode, byte[] data) {
                // Transport failure and server error are not told apart here: errCode is only used
                // if parsing fails.
                PbUserMailBox.GetBuzListRsp iGetBuzListRsp = new PbUserMailBox.GetBuzListRsp();
                try {
                    // A parse failure is printed and reported through onError, and processing
                    // stops.
                    iGetBuzListRsp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    onError(errCode, e.getMessage());
                    return;
                }
                int result;
                String info;
                // A response without a head counts as success with empty error info.
                if (iGetBuzListRsp.head.has()) {
                    result = iGetBuzListRsp.head.uint32_result.get();
                } else {
                    result = 0;
                }
                if (iGetBuzListRsp.head.has()) {
                    info = iGetBuzListRsp.head.string_err_msg.get();
                } else {
                    info = "";
                }
                // A zero result hands buz_list to onGetMsgList for conversion. Any other result
                // goes to onError with the server's code and message.
                if (0 == result) {// 成功走成功的方法
                    onGetMsgList(iGetBuzListRsp.buz_list.get());
                } else {
                    // 返回的错误信息
                    onError(result, info);
                }
            }

            // Parse failures and non-zero results both end here, reaching the listener as
            // onLoadSysMsgError.
            @Override
            public void onError(int errCode, String errInfo) {
                if (mIUserMailBoxDataListener != null) {
                    mIUserMailBoxDataListener.onLoadSysMsgError(errCode, errInfo);
                }
            }
        });
        // The response is handled asynchronously by the listener set above.
        helper.send();
    }


    /**
     * Setup is deferred to onCreate, so a freshly built instance has no requester and no
     * observers.
     */
    public UserCenterDataMgr() {
    }

    /**
     * It replaces any previous listener. Passing null stops all deliveries.
     */
    public void setIUserMailBoxDataListener(IUserMailBoxDataListener dataListener) {
        mIUserMailBoxDataListener = dataListener;
    }

    /**
     * Observers are registered before the chat requester is created.
     */
    public void onCreate(Context context) {
        addEvent();

        mChatRoomRequester = new ChatRoomListRequester();
        UnreadMsgFetcherMgr.addFetchCallBack(mOnMsgFetchCallback);
    }

    /**
     * It undoes onCreate's registrations. The listener and requester are left in place.
     */
    public void onDestroy() {
        UnreadMsgFetcherMgr.removeFetchCallBack(mOnMsgFetchCallback);
        uninit();
    }

}
