/*
 * Drives the live-room chat: it receives chat and flower pushes, turns them into messages shared
 * by a full panel list and a small bubble list, and keeps both scrolled to the newest entry. Chat
 * arrives by two paths, protobuf pushes registered per command and JSON pushes delivered through
 * the deduplicating push manager, and both end in handleMsgCome. enterRoom must come before
 * anything that reads the room info, and it registers the receivers that leaveRoom removes. Live
 * events from other toolbar features close the panel, toggle bubble touch, or hide and show the
 * chat UI when another teacher starts or ends a class.
 */
package com.tencent.edutea.live.chatlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.push.EduPushManager;
import com.tencent.edu.kernel.push.IPushDispatch;
import com.tencent.edu.kernel.push.PushDeduplicationCallback;
import com.tencent.edu.kernel.push.PushMsgInfo;
import com.tencent.edu.module.coursemsg.member.CourseMemberMgr;
import com.tencent.edu.module.coursemsg.member.CourseMembers;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.FlowerMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.emotionpanel.UtilFaceCode;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.push.EduPushReceiver;
import com.tencent.edutea.imsdk.push.IMSDKPushReceiverMgr;
import com.tencent.edutea.imsdk.push.IOnReceiveSCPush;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.chatlist.item.BubbleViewHolderFactory;
import com.tencent.edutea.live.chatlist.item.PanelViewHolderFactory;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.widget.PanelBackgroundView;
import com.tencent.edutea.login.LoginUtils;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.List;

import tencent.im.s2c.msgtype0x210.submsgtype0x4.MsgBody;
import tencent.im.s2c.msgtype0x210.submsgtype0x52.PbMsgtype0x210Submsgtype0x52;

public class ChatPresenter implements LiveEventObserver {
    private static final String TAG = "ChatPresenter";

    private ChatListPanelView mChatListPanelView;
    private ChatListAdapter mChatListPanelAdapter;

    private ChatListAdapter mChatListBubbleAdapter;
    private ChatListBubbleView mChatListBubbleView;

    private Context mContext;
    private int mChatPushId;
    private int mFlowerPushId;
    private PanelBackgroundView mPanelBackgroundView;
    private ToolBarItemView mToolBarItemView;
    private ChatForbidStatusRequester mForbidStatusRequester;
    private ChatForbidRequester mForbidRequester;
    private RoomInfo mRoomInfo;

    public ChatPresenter(Context context, View root) {
        mContext = context;
        // Views must be found before initAdapter, which attaches adapters to their lists; the
        // toolbar item is built last, and the outside-click listener that uses it only runs on a
        // later click.
        initViews(root);
        initAdapter();
        LiveEventMgr.getInstance().addObserver(this);
        initToolBarItemView(context);
    }

    private void initToolBarItemView(Context context) {
        mToolBarItemView = new ToolBarItemView(context);
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_chat).setTitle(R.string.tea_live_chat);

        mToolBarItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the negation of the current selection: it is broadcast, applied
                // to the panel, and only then stored as the item's selection.
                LiveEventMgr.getInstance().notify("event_tea_live_chat_status", !v.isSelected());
                setChatPanelVisible(!v.isSelected());
                v.setSelected(!v.isSelected());
            }
        });
    }

    private void initAdapter() {
        mChatListPanelAdapter = new ChatListAdapter(mChatListPanelView.getChatListView(), new PanelViewHolderFactory());
        mChatListPanelView.getChatListView().setAdapter(mChatListPanelAdapter);

        // Each message below is added to both adapters, so the panel and bubble lists hold the
        // same items.
        mChatListBubbleAdapter = new ChatListAdapter(mChatListBubbleView.getChatListView(), new BubbleViewHolderFactory(), true);
        mChatListBubbleView.getChatListView().setAdapter(mChatListBubbleAdapter);
    }

    private void initViews(View root) {
        mPanelBackgroundView = root.findViewById(R.id.view_panel_background);
        mChatListPanelView = root.findViewById(R.id.view_chat_panel);
        mChatListPanelView.setPresenter(this);
        mChatListBubbleView = root.findViewById(R.id.view_chat_bubble);
        mChatListBubbleView.setPresenter(this);
        mChatListPanelView.setVisibility(View.GONE);

        // Hides the panel and deselects the toolbar item, so the next toolbar click opens the
        // panel again.
        mPanelBackgroundView.registerOutsideClickListener(new PanelBackgroundView.OnOutsideClickListener() {
            @Override
            public void onClick() {
                mChatListPanelView.setVisibility(View.GONE);
                mToolBarItemView.setSelected(false);
            }
        });
    }

    /**
     * Decodes a chat push; malformed bytes or a missing entry list drop the push with a log,
     * otherwise every entry is converted to message packs, handled one by one, and the lists are
     * scrolled once at the end.
     */
    private void onChatPush(byte[] body, long delTime, String aid) {
        PbMsgtype0x210Submsgtype0x52.Msg0x210_0x52MsgBody mbody = new PbMsgtype0x210Submsgtype0x52.Msg0x210_0x52MsgBody();
        try {
            mbody.mergeFrom(body);
        } catch (InvalidProtocolBufferMicroException e) {
            EduLog.e(TAG, "onChatPush 失败s", e);
            return;
        }
        if (mbody.rpt_msg_entry.get() == null) {
            EduLog.e(TAG, "onChatPush 失败%s", "rpt_msg_entry.get() == null");
            return;
        }
        EduLog.e(TAG, "onChatPush 成功");
        List<MsgItemDef.MsgPack> list = UtilMsg.transImPbToMsgPack(mbody.rpt_msg_entry.get());
        for (MsgItemDef.MsgPack msgPack : list) {
            handleMsgCome(msgPack);
        }
        updateChatList();
    }

    /**
     * @param uid 他人开启课堂事件
     */
    private void onClassBeginEvent(Object uid) {
        EduLog.d(TAG, "onClassBeginEvent:%s", uid);
        // Ignores values that are not a Long uin and class starts by the current user; only
        // another teacher's start hides the chat toolbar item and bubbles.
        if (!(uid instanceof Long)) {
            return;
        }
        if (LoginUtils.isCurrentUin((Long) uid)) {
            return;
        }
        mToolBarItemView.setVisibility(View.GONE);
        mChatListBubbleView.setVisibility(View.GONE);
    }

    /**
     * Flower pushes skip handleMsgCome: a single FlowerMessage carries sender and receiver uin and
     * nickname and is added directly to both lists.
     */
    private void onFlowerPush(byte[] body, long delTime, String aid) {
        MsgBody msgBody = new MsgBody();
        try {
            msgBody.mergeFrom(body);
        } catch (InvalidProtocolBufferMicroException e) {
            EduLog.e(TAG, "onFlowerPush 失败%s", e);
            return;
        }
        EduLog.e(TAG, "onFlowerPush 成功");
        FlowerMessage flowerMessage = new FlowerMessage();
        flowerMessage.mFromUin = msgBody.uint64_from_uin.get();
        flowerMessage.mFromUinNick = msgBody.str_from_uin_nick.get();
        flowerMessage.mToUin = msgBody.uint64_dest_uin.get();
        flowerMessage.mToUinNick = msgBody.str_dest_uin_nick.get();
        mChatListPanelAdapter.addMsg(flowerMessage);
        mChatListBubbleAdapter.addMsg(flowerMessage);
        updateChatList();
    }

    private void onOtherTeacherClassOver() {
        EduLog.d(TAG, "onOtherTeacherClassOver");
        // Reverses onClassBeginEvent by showing the toolbar item and bubbles again.
        mToolBarItemView.setVisibility(View.VISIBLE);
        mChatListBubbleView.setVisibility(View.VISIBLE);
    }

    private void registerChatPushReceiver() {
        EduLog.i(TAG, "registerChatPushReceiver");
        // The returned id is kept so unregisterChatPushReceiver can remove this receiver; zero
        // means nothing is registered.
        mChatPushId = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(
                PBProtoCommand.listenerChatMsg,
                new EduPushReceiver(new IOnReceiveSCPush() {
                    @Override
                    public void onReceivePush(byte[] body, long delTime, String aid) {
                        EduLog.i(TAG, "registerChatPushReceiver onReceivePush");
                        onChatPush(body, delTime, aid);
                    }
                }));
    }

    private void registerFlowerPushReceiver() {
        EduLog.i(TAG, "registerFlowerPushReceiver");
        // Same registration pattern as the chat receiver, keyed by the flower command.
        mFlowerPushId = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(
                PBProtoCommand.listenSendFlower,
                new EduPushReceiver(new IOnReceiveSCPush() {
                    @Override
                    public void onReceivePush(byte[] body, long delTime, String aid) {
                        EduLog.i(TAG, "registerFlowerPushReceiver onReceivePush");
                        onFlowerPush(body, delTime, aid);
                    }
                }));
    }

    /**
     * 直播房间注册推送管理器
     */
    private void registerPushManager() {
        // Every batch is deduplicated first; an empty result does no UI work at all.
        EduPushManager.getInstance().setPushDispatcher(new IPushDispatch() {
            @Override
            public void dispatch(final List<PushMsgInfo> pushMsgInfos) {
                EduPushManager.getInstance().deduplicate(pushMsgInfos, new PushDeduplicationCallback() {
                    @Override
                    public void onDeduplicated(final List<PushMsgInfo> result) {
                        if (result.isEmpty()) {
                            return;
                        }
                        // Message handling and scrolling run through ThreadMgr.postToUIThread
                        // because they touch adapters and views.
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                for (PushMsgInfo item : result) {
                                    // Only command 82 is handled; comparing as strings works
                                    // whatever the numeric type of cmd, and other commands in the
                                    // batch are skipped.
                                    if ("82".equals(String.valueOf(item.cmd))) {
                                        EduLog.i(TAG, "handle " + item.toString());
                                        List<MsgItemDef.MsgPack> pack = UtilMsg.transJsonToMsgPack(item.body);
                                        for (MsgItemDef.MsgPack msgPack : pack) {
                                            handleMsgCome(msgPack);
                                        }
                                    }
                                }
                                // Same scrolling as updateChatList, run inline because this code
                                // is already inside a UI-thread runnable.
                                mChatListPanelView.smoothToBottom();
                                mChatListBubbleView.smoothToTop(mChatListBubbleAdapter.getItemCount());
                                mChatListBubbleView.smoothToBottom();
                            }
                        });
                    }
                });
            }
        });
        // Started only after the dispatcher is set, so any batch delivered after start finds its
        // handler in place.
        EduPushManager.getInstance().start();
    }

    /**
     * 请求消息的禁言状态。
     */
    private void requestForbidStatus() {
        // Created lazily and reused for later requests; mRoomInfo must be set, which enterRoom
        // does first.
        if (mForbidStatusRequester == null) {
            mForbidStatusRequester = new ChatForbidStatusRequester();
        }

        mForbidStatusRequester.requestMsgStatus(String.valueOf(mRoomInfo.getRoomId()), new ChatForbidStatusRequester.OnForbiddenListener() {
            @Override
            public void onFail(int retCode, String errMsg) {
                EduLog.i(TAG, "requestForbidMsgStatus fail, code=%d errMsg=%s", retCode, errMsg);
            }

            @Override
            public void onSuccess(boolean bForbidden) {
                // Only success changes the button; a failure leaves the default unmuted display.
                EduLog.i(TAG, "requestForbidMsgStatus success, now is %b", bForbidden);
                mChatListPanelView.setForbidStatus(bForbidden);
            }
        });
    }

    /**
     * The flag is inverted: true from the drawing event turns bubble touch off, false turns it
     * back on.
     */
    private void setChatListBubbleEnableTouch(boolean enable) {
        if (mChatListBubbleView != null) {
            mChatListBubbleView.enableTouch(!enable);
        }
    }

    private void setChatPanelVisible(boolean isVisible) {
        // Read before the visibility changes so the report check below sees the old state.
        boolean wasVisible = mChatListPanelView.getVisibility() == View.VISIBLE;
        // The background and panel always change together.
        mPanelBackgroundView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mChatListPanelView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        //上报聊天面板
        // Hiding reports only when the panel was shown, like a click that closes it.
        if (isVisible || wasVisible) {
            LiveReport.chat(mContext, LiveReport.getLiveMode(mRoomInfo));
        }
    }

    private void unregisterChatPushReceiver() {
        if (mChatPushId != 0) {
            IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(mChatPushId, PBProtoCommand.listenerChatMsg);
            mChatPushId = 0;
        }
    }

    private void unregisterFlowerPushReceiver() {
        if (mFlowerPushId != 0) {
            IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(mFlowerPushId, PBProtoCommand.listenSendFlower);
            mFlowerPushId = 0;
        }
    }

    /**
     * Scrolls the panel to its last item, resizes the bubble area for the current count, then
     * scrolls the bubbles to position 0; posted through ThreadMgr.postToUIThread so push callbacks
     * can call it.
     */
    private void updateChatList() {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                mChatListPanelView.smoothToBottom();
                mChatListBubbleView.smoothToTop(mChatListBubbleAdapter.getItemCount());
                mChatListBubbleView.smoothToBottom();
            }
        });
    }

    public void enterRoom(RoomInfo roomInfo) {
        // Room info is stored first because requestForbidStatus and handleMsgCome read it.
        mRoomInfo = roomInfo;
        mChatListPanelView.setRoomInfo(roomInfo);
        registerPushManager();
        registerChatPushReceiver();
        registerFlowerPushReceiver();
        // Fetch info for the push manager is keyed by the room id as a string, the same id sent
        // with the mute requests.
        EduPushManager.getInstance().setFetchInfo("edu", String.valueOf(mRoomInfo.getRoomId()));
        //请求全体禁言的状态
        requestForbidStatus();
    }

    public ToolBarItemView getToolBarItemView() {
        return mToolBarItemView;
    }

    /**
     * 退出房间，解除注册
     */
    public void leaveRoom() {
        // Stops the push manager and removes both receivers and the observer; the receiver ids are
        // reset to zero, so a second call skips their unregistering.
        EduPushManager.getInstance().stop();
        unregisterChatPushReceiver();
        unregisterFlowerPushReceiver();
        LiveEventMgr.getInstance().removeObserver(this);
    }

    @Override
    public void onLiveEvent(String subject, String type, Object value) {
        // Switches on type, which must be non-null since a switch on a null String throws
        // NullPointerException.
        switch (type) {
            // The chat status event needs no action here; the status events of the other toolbar
            // features below close the chat panel and deselect its item.
            case "event_tea_live_chat_status":
                break;
            case "event_tea_live_virtual_background_status":
            case "event_tea_live_hands_up_status":
            case "event_tea_live_camera_status":
            case "event_tea_live_member_status":
            case "event_tea_live_invite_status":
            case "ev_tea_live_pdf_status_change":
            case "event_tea_live_clean_status":
            case "event_tea_live_permission_status":
            case "event_tea_live_beautify_mode_status":
            case "event_tea_live_sign_in_status":
                mToolBarItemView.setSelected(false);
                setChatPanelVisible(false);
                break;
            case "ev_tea_live_pdf_draw_status":
                // Non-Boolean values are ignored.
                if (value instanceof Boolean) {
                    setChatListBubbleEnableTouch((Boolean) value);
                }
                break;
            case "ev_tea_live_other_teacher_class_over":
                onOtherTeacherClassOver();
                break;
            case "ev_tea_live_class_begin":
                onClassBeginEvent(value);
                break;
            default:
                break;
        }
    }

    private void handleMsgCome(MsgItemDef.MsgPack pack) {
        //是自己发出去的消息吧
        if (String.valueOf(pack.mFromUin).equals(AccountMgr.getInstance().getCurrentAccountData().getAccountId())) {
            mChatListPanelAdapter.updateSeq(pack.mClientSeq, pack.mSeq);
            mChatListBubbleAdapter.updateSeq(pack.mClientSeq, pack.mSeq);
        } else {
            CourseMemberMgr courseMemberMgr = CourseMemberMgr.getInstance();
            CourseMembers courseMember = courseMemberMgr.getCourseMember(String.valueOf(mRoomInfo.getCourseId()));
            // A sender missing from the course member list gets role 0.
            CourseMembers.MemberInfo memberInfo = courseMember.getMember(String.valueOf(pack.mFromUin));
            //获取角色
            int role = memberInfo != null ? memberInfo.mUserRole : 0;
            //别人发的消息
            List<MsgItemDef.MsgItem> msgItemList = UtilFaceCode.formatList(pack.mMsgItems);
            // Each text or image item becomes its own ChatMessage, so a pack with text and an
            // image yields two rows; other item types are dropped.
            for (MsgItemDef.MsgItem msgItem : msgItemList) {
                ChatMessage message = null;
                if (msgItem.mMsgItemType == MsgItemDef.MsgItem.Text) {
                    message = new ChatMessage(BaseMessage.Type.TEXT);
                } else if (msgItem.mMsgItemType == MsgItemDef.MsgItem.Image) {
                    message = new ChatMessage(BaseMessage.Type.IMAGE);
                }
                if (message != null) {
                    message.msgItem = msgItem;
                    message.nickName = pack.mNickName;
                    message.uidType = pack.mUidType;
                    message.role = role;
                    message.fromUin = String.valueOf(pack.mFromUin);
                    message.toUin = String.valueOf(pack.mToUin);
                    message.time = pack.mTime;
                    message.msgSeq = pack.mSeq;
                    message.fromUinLong = pack.mFromUin;
                    message.roomId = pack.mRoomID;
                    if (mRoomInfo != null) {
                        message.courseId = String.valueOf(mRoomInfo.getCourseId());
                        message.termId = String.valueOf(mRoomInfo.getTermId());
                    }
                    // An empty nickname falls back to the sender's uin string.
                    if (TextUtils.isEmpty(message.nickName)) {
                        message.nickName = message.fromUin;
                    }

                    mChatListPanelAdapter.addMsg(message);
                    mChatListBubbleAdapter.addMsg(message);
                }
            }
        }
    }

    /**
     * Sends two independent requests for the room, muting chat and muting flowers, with the same
     * flag; a course id of 0 stops both before sending.
     */
    public void requestForbid(final boolean shouldForbid) {
        if (mForbidRequester == null) {
            mForbidRequester = new ChatForbidRequester();
        }
        if (mRoomInfo.getCourseId() == 0) {
            EduLog.i(TAG, "requestForbid courseId is null");
            return;
        }

        mForbidRequester.forbidAllMsg(String.valueOf(mRoomInfo.getRoomId()), shouldForbid, new ChatForbidRequester.OnForbiddenListener() {
            @Override
            public void onFail(int retCode, String errMsg) {
                EduLog.i(TAG, "requestForbidMsg fail, code=%d errMsg=%s", retCode, errMsg);
            }

            @Override
            public void onSuccess(boolean bForbidden) {
                EduLog.i(TAG, "requestForbidMsg success, now is %b", bForbidden);
                // Displays the requested state rather than the returned flag: from an unselected
                // button, shouldForbid is true, and success selects the button and shows the muted
                // label.
                mChatListPanelView.setForbidStatus(shouldForbid);
            }
        });

        mForbidRequester.forbidAllFlower(String.valueOf(mRoomInfo.getRoomId()), shouldForbid, new ChatForbidRequester.OnForbiddenListener() {
            @Override
            public void onFail(int retCode, String errMsg) {
                EduLog.i(TAG, "requestForbidFlower fail, code=%d errMsg=%s", retCode, errMsg);
            }

            @Override
            public void onSuccess(boolean bForbidden) {
                // The flower result is only logged and does not change the panel.
                EduLog.i(TAG, "requestForbidFlower success, now is %b", bForbidden);
            }
        });
    }
}
