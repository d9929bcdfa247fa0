/*
 * Drives one private chat room screen. It keeps an in-memory message list that also backs the
 * adapter given to the view. History pages from the list requester are put at the front of that
 * list, and pushed messages from the other side go at the end. It sends the user's text,
 * course-card and picture messages. Each outgoing message is shown at once in a loading state with
 * a local sequence number, and the send or upload callback later finds it by that number to set
 * its final state. The constructor registers two event observers and marks this room as current in
 * the receiver singleton, so unInit must be called to undo both.
 */
package com.tencent.edu.module.chat.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.chat.model.ChatMsgParser;
import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edu.module.chat.model.entity.ChatCourseInfo;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.chat.model.entity.ChatRoomEntity;
import com.tencent.edu.module.chat.model.entity.ChatSystemMessage;
import com.tencent.edu.module.chat.model.entity.Member;
import com.tencent.edu.module.chat.model.requester.ChatMsgListRequester;
import com.tencent.edu.module.chat.model.requester.ChatRequester;
import com.tencent.edu.module.chat.presenter.picture.ChoosePictureMgr;
import com.tencent.edu.module.chat.presenter.picture.UploadPicture;
import com.tencent.edu.module.chat.view.IChatPrivateView;
import com.tencent.edu.module.course.detail.widget.EduOneBtnBottomDialogWrapper;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.emotionpanel.UtilFaceCode;
import com.tencent.edu.module.push.pushcontroller.AndroidNotificationUtil;
import com.tencent.edutea.R;
import com.tencent.pbchat.PbChat;

import java.util.ArrayList;
import java.util.List;

public class ChatPrivatePresenter {
    private static final String TAG = "ChatPrivate";

    /**
     * @brief 学员表示已提示过聊天的规则
     */
    private static final String KEY_HAD_SHOW_STUDENT_TIPS = "had_show_student_tips";
    /**
     * @brief 机构表示已提示过聊天的规则
     */
    private static final String KEY_HAD_SHOW_SALER_TIPS = "had_show_saler_tips";
    /**
     * @brief 时间的显示间隔
     */
    public static final long TIME_INTERVAL = 5 * 60 * 1000;

    /**
     * @brief 上下文对象
     */
    private Context mContext;
    /**
     * @brief 视图接口对象
     */
    private IChatPrivateView mChatPrivateView;
    /**
     * @brief 当前的会话对象
     */
    private ChatRoomEntity mRoomEntity;
    /**
     * @brief 聊天的会话列表
     */
    private List<BaseChatMessage> mChatMsgList;
    /**
     * @brief 消息序列
     */
    private long mSeqCount = 1000;
    /**
     * @brief 上一条显示消息的时间
     */
    private long mLastShowTime;

    /**
     * @brief 加载消息辅助类
     */
    private ChatMsgListRequester mChatMsgListRequester;
    /**
     * @brief 聊天的Adapter
     */
    private ChatPrivateAdapter mAdapter;
    /**
     * @brief 文本输入内容类
     */
    private ChatInputMsgPresenter mChatInputMsgPressenter;
    /**
     * @brief 上传图片类
     */
    private UploadPicture mUploadPicture;
    /**
     * @brief 选择图片类
     */
    private ChoosePictureMgr mChoosePictureMgr;

    /**
     * @brief 构造函数
     * @param context：上下文对象
     * @param chatPrivateView：视图接口对象
     * @param roomEntity：会话对象
     */
    public ChatPrivatePresenter(Context context, IChatPrivateView chatPrivateView, ChatRoomEntity roomEntity) {
        mContext = context;
        mChatPrivateView = chatPrivateView;
        mRoomEntity = roomEntity;
        // init reads mRoomEntity and mChatPrivateView, so all three fields must be assigned before
        // it runs; building the presenter already subscribes it to events.
        init();
    }

    /**
     * @brief 初始化
     */
    private void init() {
        // The notification id is the room id cast to int, so only the low 32 bits of the long room
        // id are used.
        AndroidNotificationUtil.clearNotify((int) mRoomEntity.mRoomId);
        mChatMsgListRequester = new ChatMsgListRequester();
        initChatAdapter();
        addEvent();
        // Marks this room as the current one in the receiver singleton; unInit sets the value back
        // to 0.
        ChatMsgReceiver.getInstance().mCurrChatRoomId = mRoomEntity.mRoomId;
    }

    /**
     * @brief 初始化AdapterView
     */
    private void initChatAdapter() {
        // 列表初始化
        mChatMsgList = new ArrayList<BaseChatMessage>();
        // The adapter is given this same list instance, so each later add or remove on
        // mChatMsgList appears after notifyDataSetChanged; the field must not be reassigned to a
        // new list.
        mAdapter = new ChatPrivateAdapter(mChatMsgList);
        mChatPrivateView.setListView(mAdapter);
    }

    /**
     * @brief 添加事件
     */
    private void addEvent() {
        // 私信消息
        EventMgr.getInstance().addEventObserver("ev_push_chat_private", mMsgReceiveObserver);
        // 重发消息
        EventMgr.getInstance().addEventObserver("ev_chat_private_send_msg_retry", mRetrySendMsgObserver);
    }

    /**
     * @brief 收到的私信消息处理类
     */
    private EventObserver mMsgReceiveObserver = new EventObserver<PbChat.Room>(null) {
        @Override
        public void onEvent(String key, PbChat.Room room) {
            // Other keys and null payloads are ignored, and so are pushes for any room other than
            // this one.
            if ("ev_push_chat_private".equals(key) && room != null) {
                long roomId = room.room_id.get();
                if (mRoomEntity.mRoomId != roomId) {
                    return;
                }

                ChatRoomEntity roomEntity = new ChatRoomEntity();
                ChatMsgParser.parseRoom(roomEntity, room);

                List<PbChat.Msg> msgList = room.msgs.get();
                // Only the first message of the push is used below; a push with no messages does
                // nothing.
                if (msgList == null || msgList.isEmpty()) {
                    return;
                }
                // Messages the current user sent are skipped, because local sends are added to the
                // list when they are made.
                if (MiscUtils.isSelfUin(msgList.get(0).uid.get())) {
                    return;
                }

                List<Member> memberList = ChatMsgParser.parseMemberList(room.members.get());
                MsgItemDef.MsgPack msgPack = ChatMsgParser.parseMsg(msgList.get(0));
                if (msgPack == null) {
                    return;
                }
                // Pack type 2 is dropped entirely; type 1 turns each text item into a system row
                // further down.
                if (msgPack.mMsgType == 2) {// 服务器传来的提示语不显示
                    return;
                }

                // The room is marked read only for pushes that passed every filter above, and
                // before their items are added.
                readMsg();// 消息已读

                // Face codes are expanded first, and each resulting item becomes its own row;
                // items other than text, image and course info leave chatMsg null and are skipped.
                List<MsgItemDef.MsgItem> msgItems = UtilFaceCode.formatList(msgPack.mMsgItems);
                for (MsgItemDef.MsgItem msgItem : msgItems) {
                    ChatPrivateMessage chatMsg = null;
                    int msgType = msgItem.mMsgItemType;
                    if (msgType == MsgItemDef.MsgItem.Text) { // 文本消息
                        if (msgPack.mMsgType == 1) { // 系统提示语
                            MsgItemDef.TextItem textItem = (MsgItemDef.TextItem) msgItem;
                            ChatSystemMessage sysMsg = new ChatSystemMessage(BaseChatMessage.Type.SYSTEM);
                            sysMsg.mMsg = textItem.mText;
                            addMsgToList(sysMsg);
                            continue;
                        }
                        chatMsg = new ChatPrivateMessage(BaseChatMessage.Type.TEXT_OTHER);
                    } else if (msgType == MsgItemDef.MsgItem.Image) { // 图片类型
                        chatMsg = new ChatPrivateMessage(BaseChatMessage.Type.IMAGE_OTHER);
                    } else if (msgType == MsgItemDef.MsgItem.CourseInfo) { // 课程信息
                        chatMsg = new ChatPrivateMessage(BaseChatMessage.Type.COURSEINFO_OTHER);
                    }
                    if (chatMsg != null) {
                        chatMsg.mMsgItem = msgItem;
                        chatMsg.mNickName = msgPack.mNickName;
                        chatMsg.mUidType = msgPack.mUidType;
                        chatMsg.mFromUin = msgPack.mFromUin;
                        chatMsg.mToUin = msgPack.mToUin;
                        chatMsg.mTime = msgPack.mTime;

                        // When the push carries no members, the room's stored member list is used
                        // instead; once replaced, it is reused for the rest of the items.
                        if (memberList == null || memberList.isEmpty()) {
                            memberList = mRoomEntity.mMemberList;
                        }
                        mChatMsgListRequester.fillUserInfoToChatMsg(chatMsg, msgPack.mFromUin, memberList);
                        addMsgToList(chatMsg);
                    }
                }
                // The unread tips and the list are refreshed once after all items are added.
                // Unlike local sends, this does not scroll to the bottom.
                mChatPrivateView.updateUnreadTipsIfNeed();
                refreshListView();
            }
        }
    };

    private EventObserver mRetrySendMsgObserver = new EventObserver<ChatPrivateMessage>(null) {
        @Override
        public void onEvent(String key, final ChatPrivateMessage chatPrivateMessage) {
            if ("ev_chat_private_send_msg_retry".equals(key)) {
                // Casting mContext to Activity means the presenter must be built with an Activity
                // context, or a retry event throws ClassCastException.
                AndroidUtil.hideInput((Activity) mContext);
                showRetryDialog(chatPrivateMessage);
            }
        }
    };

    /**
     * @brief 显示重新发送的对话框
     * @param msg 需要重发的消息
     */
    private void showRetryDialog(final ChatPrivateMessage msg) {
        // Shows a one-button bottom dialog; tapping the button closes the dialog first and then
        // resends the message.
        final EduOneBtnBottomDialogWrapper dialogWrapper = new EduOneBtnBottomDialogWrapper(mContext);
        dialogWrapper.getTextView().setText("重新发送");
        dialogWrapper.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogWrapper.close();
                reSendMsg(msg);
            }
        });
        dialogWrapper.show();
    }

    /**
     * @brief 加载聊天列表
     */
    public void loadMsgList() {
        // Each call asks the requester for another page. Successful pages are put at the front of
        // the list, and isEnd tells when no more can be loaded.
        mChatMsgListRequester.loadMsgList(mRoomEntity, new Callback<List<BaseChatMessage>>() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The fail view is shown only when nothing is on screen yet; otherwise the
                // existing list stays visible and only a toast appears.
                if (mChatMsgList.isEmpty()) {
                    mChatPrivateView.showFailView(errorCode, errorMsg);
                } else {
                    mChatPrivateView.showListView();
                }
                // With no server text, the toast falls back to the generic network error string
                // and still shows the code.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = MiscUtils.getString(R.string.net_work_error);
                }
                Tips.showShortToast(errorMsg + "(" + errorCode + ")");
                LogUtils.e(TAG, "loadMsgList.onError.code=" + errorCode + ",errorMsg=" + errorMsg);
            }

            @Override
            public void onSucc(List<BaseChatMessage> msgList) {
                mChatPrivateView.showListView();
                // An empty first page on an empty list is the only case that adds the one-time
                // rule tips; the title and shield views are not updated in this case.
                if (mChatMsgList.isEmpty() && (msgList == null || msgList.isEmpty())) {
                    addSysTipIfNeedAfterLoaded();
                    return;
                }

                if (msgList != null && !msgList.isEmpty()) {
                    // The row count is taken before inserting. If more than five rows were already
                    // shown, selection moves to the first old row: 20 loaded into 30 rows selects
                    // index 20. On the first load the count is 0 and the list is not repositioned.
                    int size = mChatMsgList.size();
                    mChatMsgList.addAll(0,msgList);
                    refreshListView();
                    if (size > 5) {
                        mChatPrivateView.setListViewSelection(msgList.size());
                    }
                }

                mChatPrivateView.setTitleView(mRoomEntity.mRoomName);
                boolean isShield = false;
                // Room state 2 is the shielded state, the same value shield() writes on success.
                if (mRoomEntity.mRoomState == 2) { // 屏蔽状态
                    isShield = true;
                }
                mChatPrivateView.updateShieldView(isShield);

                if (mChatMsgListRequester.isEnd()) {
                    mChatPrivateView.setListViewDisMode();
                }
            }
        });
    }

    /**
     * @brief 处理加载完后需要显示的提示消息
     */
    private void addSysTipIfNeedAfterLoaded() {
        // Each tip is shown at most once per stored preference in "edu_normal_data". The flag is
        // written right after the row is added, and isSaler picks which tip applies.
        if (isSaler()) {// 是机构账号
            if (!SharedPrefsUtil.getBoolean("edu_normal_data", KEY_HAD_SHOW_SALER_TIPS, false)) {
                String tips = "学员回复前你可以发送2条消息" + getRegulationTips();
                addSystemMsgToList(tips);
                SharedPrefsUtil.putBoolean("edu_normal_data", KEY_HAD_SHOW_SALER_TIPS, true);
            }
        } else { // 是普通账号
            if (!SharedPrefsUtil.getBoolean("edu_normal_data", KEY_HAD_SHOW_STUDENT_TIPS, false)) {
                String tips = "请勿轻信机构任何形式的口头承诺；机构服务应以课程详情页上显示的为准";
                addSystemMsgToList(tips);
                SharedPrefsUtil.putBoolean("edu_normal_data", KEY_HAD_SHOW_STUDENT_TIPS, true);
            }
        }
    }

    /**
     * @brief 是否是机构账号
     */
    private boolean isSaler() {
        // Finds the current user's own entry in the room members. The result is true only if that
        // entry has role type 1; a null or empty member list gives false.
        if (mRoomEntity != null && mRoomEntity.mMemberList != null && !mRoomEntity.mMemberList.isEmpty()) {
            long selfUin = MiscUtils.getSelfUinLong();
            for (Member member : mRoomEntity.mMemberList) {
                if (selfUin == member.mUid) { // 自己
                    if (member.mRoleType == 1) { // 机构角色
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @brief 处理输入框提交的文本消息
     * @param msg 输入的文本
     */
    public void dealInputMsg(String msg) {
        // Null or empty text is ignored. Otherwise the text row is shown before the course-link
        // check, so it appears at once.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ChatPrivateMessage chatMsg = new ChatPrivateMessage(BaseChatMessage.Type.TEXT_MINE);
        MsgItemDef.TextItem textItem = new MsgItemDef.TextItem();
        textItem.mText = msg;
        chatMsg.mMsgItem = textItem;
        addCommonParamsToMsg(chatMsg);
        addMsgToListViewAndRefresh(chatMsg);

        // 课程或课程包链接转为课程消息发送
        if (isCourseOrPackageUrl(msg, chatMsg)) {
            return;
        }

        // Reached only when the input is not taken as a course link; face codes in the text are
        // converted before sending.
        sendMsgToServer(chatMsg, UtilFaceCode.formatText(msg));
    }

    /**
     * @brief 判断发送的消息是课程还是课程包的链接
     * @param inputMsg 输入的文本
     * @param msg 对应的文本消息
     */
    private boolean isCourseOrPackageUrl(final String inputMsg, final ChatPrivateMessage msg) {
        if (mChatInputMsgPressenter == null) {
            mChatInputMsgPressenter = new ChatInputMsgPresenter();
        }
        // The boolean is the check's direct answer, and the callback may run later. On error the
        // text is sent as typed. On success the text row is removed from the list and a course
        // card is sent instead.
        return mChatInputMsgPressenter.isCourseOrPackageUrl(inputMsg, new Callback<ChatCourseInfo>() {
            @Override
            public void onError(final int errorCode, final String errorMsg) {
                sendMsgToServer(msg, UtilFaceCode.formatText(inputMsg));
            }

            @Override
            public void onSucc(final ChatCourseInfo info) {
                mChatMsgList.remove(msg);
                sendCourseMsg(info);
            }
        });
    }

    /**
     * @brief 发送课程信息
     * @param info
     */
    public void sendCourseMsg(ChatCourseInfo info) {
        // The course card is built from the info fields, shown as the user's own loading message,
        // and sent as a single-item pack.
        ChatPrivateMessage msg = new ChatPrivateMessage(BaseChatMessage.Type.COURSEINFO_MINE);
        addCommonParamsToMsg(msg);
        MsgItemDef.CourseInfoItem item = new MsgItemDef.CourseInfoItem();
        item.mId = info.mId;
        item.mTitle = info.mTitle;
        item.mCoverUrl = info.mCoverUrl;
        item.mPrice = info.mPrice;
        item.mType = info.mType;
        msg.mMsgItem = item;
        addMsgToListViewAndRefresh(msg);

        sendMsgToServer(msg);
    }

    /**
     * @brief 选择图片并发送图片消息
     */
    public void openPicture() {
        // The picker is created on first use only, so its callback, which passes the chosen path
        // and size to dealPicture, is set once.
        if (mChoosePictureMgr == null) {
            mChoosePictureMgr = new ChoosePictureMgr(mContext, new ChoosePictureMgr.ChoosePictureCallback() {
                @Override
                public void onSucc(String picturePath, int width, int height) {
                    dealPicture(picturePath, width, height);
                }
            });
        }
        mChoosePictureMgr.openPicture();
    }

    /**
     * @brief 处理调用摄像头或者本地相册后返回的数据保存类
     * @param path
     */
    private void dealPicture(String path, int width, int height) {
        // An empty path means no picture was obtained; a toast is shown and no row is added.
        if (TextUtils.isEmpty(path)) {
            Tips.showShortToast("图片选择失败，请重试！");
            return;
        }
        ChatPrivateMessage msg = new ChatPrivateMessage(BaseChatMessage.Type.IMAGE_MINE);
        addCommonParamsToMsg(msg);
        MsgItemDef.ImageItem imageItem = new MsgItemDef.ImageItem();
        // The local path stays on the item so reSendMsg can upload it again after an upload
        // failure.
        imageItem.mLocalUrl = path;
        imageItem.mWidth = width;
        imageItem.mHeight = height;
        msg.mMsgItem = imageItem;

        addMsgToListViewAndRefresh(msg);

        compressAndUploadPicture(msg, path);
    }

    /**
     * @brief 压缩并上传图片到服务器
     * @param pictureMsg
     * @param imagePath
     */
    private void compressAndUploadPicture(final ChatPrivateMessage pictureMsg, String imagePath) {
        // One UploadPicture instance is created lazily and shared by all picture sends, including
        // resends.
        if (mUploadPicture == null) {
            mUploadPicture = new UploadPicture();
        }
        mUploadPicture.compressAndUploadPicture(imagePath, new UploadPicture.UploadCallback() {
            @Override
            public void onFail(int errorCode) {
                // STATE_FAILUE_UPLOAD_PIC is the state reSendMsg checks to choose re-uploading
                // over a plain resend.
                updateMsgState(pictureMsg, BaseChatMessage.State.STATE_FAILUE_UPLOAD_PIC); // 上传失败
                mUploadPicture.removeProgress();
            }

            @Override
            public void onProgress(int progress) {
                // Progress is stored on the message itself, and each callback refreshes the whole
                // list.
                pictureMsg.mUploadProgress = progress;
                refreshListView();
            }

            @Override
            public void onSucc(String url, int width, int height) {
                // The row is marked succeeded once the upload ends; the send callback then sets
                // the final state. Returned width and height replace the local ones only when
                // positive.
                updateMsgState(pictureMsg, BaseChatMessage.State.STATE_SUCC);
                MsgItemDef.ImageItem imageItem = (MsgItemDef.ImageItem)pictureMsg.mMsgItem;
                imageItem.mOriginalUrl = url;
                if (width > 0) {
                    imageItem.mWidth = width;
                }
                if (height > 0) {
                    imageItem.mHeight = height;
                }
                sendMsgToServer(pictureMsg);
            }
        });
    }

    /**
     * @brief 消息发送失败后进行重发
     * @param message 需要重发的消息
     */
    private void reSendMsg(final ChatPrivateMessage message) {
        // The old state is saved before it is reset below, because the branch at the end depends
        // on it.
        int state = message.mState;
        // 无论何种发送状态，都可以进行重发
        int size = mChatMsgList.size();
        // The row is found by sequence number. After removal, if the rows now at i-1 and i are
        // both time rows, the earlier one goes: [T1, msg, T2, B] becomes [T1, T2, B] and then [T2,
        // B]. The bounds check makes sure both neighbours exist.
        for (int i = 0; i < size; i++) {
            BaseChatMessage curr = mChatMsgList.get(i);
            if (message.mMsgSeq == curr.mMsgSeq) {
                mChatMsgList.remove(i);
                // 移除后若前后相邻都是时间消息，去掉多余的一条
                if (i > 0 && i < mChatMsgList.size()) {
                    BaseChatMessage prev = mChatMsgList.get(i - 1);
                    BaseChatMessage next = mChatMsgList.get(i);
                    if (prev.msgType == BaseChatMessage.Type.TIME
                            && next.msgType == BaseChatMessage.Type.TIME) {
                        mChatMsgList.remove(i - 1);
                    }
                }
                break;
            }
        }
        // The resent message gets a fresh time, a loading state and a new sequence number. It is
        // then appended at the end, with a time row if one is due.
        message.mTime = KernelUtil.currentTimeMillis();
        message.mState = BaseChatMessage.State.STATE_LOADING;
        message.mMsgSeq = mSeqCount++;
        addMsgToListViewAndRefresh(message);

        // Text is resent with face codes converted. A picture whose upload failed is uploaded
        // again from its local path. Anything else, such as an uploaded picture or a course card,
        // is resent as a single item.
        if (message.msgType == BaseChatMessage.Type.TEXT_MINE) { // 文本
            MsgItemDef.TextItem textItem = (MsgItemDef.TextItem)message.mMsgItem;
            String msg = textItem.mText;
            sendMsgToServer(message, UtilFaceCode.formatText(msg)); // 消息表情处理

        } else if (message.msgType == BaseChatMessage.Type.IMAGE_MINE && state == BaseChatMessage.State.STATE_FAILUE_UPLOAD_PIC) { // 本地图片
            MsgItemDef.ImageItem imageItem = (MsgItemDef.ImageItem)message.mMsgItem;
            String imagePath = imageItem.mLocalUrl;
            compressAndUploadPicture(message, imagePath);

        } else { // 服务器图片、课程信息
            sendMsgToServer(message);
        }
    }

    /**
     * @brief 发送消息体到服务器
     * @param msg
     */
    private void sendMsgToServer(final ChatPrivateMessage msg) {
        // Wraps the message's one item in a list for the pack-building overload.
        List<MsgItemDef.MsgItem> msgItems = new ArrayList<MsgItemDef.MsgItem>();
        msgItems.add(msg.mMsgItem);
        sendMsgToServer(msg, msgItems);
    }

    /**
     * @brief 按给定的消息项发送消息到服务器
     * @param chatMessage
     * @param msgItems
     */
    private void sendMsgToServer(final ChatPrivateMessage chatMessage, List<MsgItemDef.MsgItem> msgItems) {
        // With no room, nothing is sent and the row keeps its loading state.
        if (mRoomEntity == null) {
            return;
        }
        MsgItemDef.MsgPack msgPack = new MsgItemDef.MsgPack();
        msgPack.mRoomID = mRoomEntity.mRoomId;
        msgPack.mFromUin = chatMessage.mFromUin;
        msgPack.mToUin = chatMessage.mToUin;
        // The local sequence number goes into the pack as the client sequence.
        msgPack.mClientSeq = chatMessage.mMsgSeq;
        msgPack.mMsgItems.addAll(msgItems);
        msgPack.mNickName = MiscUtils.getSelfNickName();

        LogUtils.w(TAG, "sendMsg.toUin=" + msgPack.mToUin + ",fromUin=" + msgPack.mFromUin);

        ChatRequester.sendMsg(msgPack, new Callback<Long>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "send msg error.code=" + errorCode + ",errormsg=" + errorMsg);
                // An error callback with code 0 changes nothing: the row stays loading and no
                // message is shown.
                if (errorCode != 0) {
                    chatMessage.mState = BaseChatMessage.State.STATE_FAILUE; // 发送失败
                    // The adapter finds the row to update by the message's sequence number.
                    mAdapter.updateAdapter(chatMessage.mMsgSeq, chatMessage);
                    if (chatMessage.msgType == BaseChatMessage.Type.IMAGE_MINE) {
                        if (mUploadPicture != null) {
                            mUploadPicture.removeProgress();
                        }
                    }
                    // Known codes add a system row to the chat; any other code shows a toast with
                    // the error text and code.
                    String errorSysMsg = getErrorSysMsg(errorCode);
                    if (!TextUtils.isEmpty(errorSysMsg)) {
                        addSystemMsgToList(errorSysMsg);
                    } else {
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = MiscUtils.getString(R.string.net_work_error);
                        }
                        Tips.showShortToast(errorMsg + "(" + errorCode + ")");
                    }
                }
            }

            @Override
            public void onSucc(Long msgId) {
                // The server's message id is stored on the row, and the row is updated by sequence
                // number in the same way as on error.
                chatMessage.mState = BaseChatMessage.State.STATE_SUCC;
                chatMessage.mMsgId = msgId;
                mAdapter.updateAdapter(chatMessage.mMsgSeq, chatMessage);

                // 上传进度处理
                if (chatMessage.msgType == BaseChatMessage.Type.IMAGE_MINE) {
                    if (mUploadPicture != null) {
                        mUploadPicture.removeProgress();
                    }
                }
            }
        });
    }

    /**
     * @brief 刷新AdapterView
     */
    public void refreshListView() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @brief 添加新的存储结构到列表中，并刷新
     * @param chatMessage 存储结构
     */
    private void addMsgToListViewAndRefresh(final BaseChatMessage chatMessage) {
        // Used for local sends, resends and system rows: the row is added, the list refreshed and
        // then scrolled to the bottom.
        addMsgToList(chatMessage);
        refreshListView();
        mChatPrivateView.setSelectListViewBottom();
    }

    /**
     * @brief 添加新的存储结构到列表中
     * @param chatMessage 存储结构
     */
    private void addMsgToList(final BaseChatMessage chatMessage) {
        // A time row, when due, is added before the message so it appears above it.
        addTimeMsgIfNeed(chatMessage.mTime);
        mChatMsgList.add(chatMessage);
    }

    /**
     * @brief 填充公共参数到私信对象中
     * @param chatMessage
     */
    private void addCommonParamsToMsg(final ChatPrivateMessage chatMessage) {
        // Marks the message as sent by the current user, in the loading state, and gives it the
        // next local sequence number.
        chatMessage.mTime = KernelUtil.currentTimeMillis();
        chatMessage.mHeaderUrl = MiscUtils.getSelfHeadUrl();
        chatMessage.mNickName = MiscUtils.getSelfNickName();
        chatMessage.mFromUin = MiscUtils.getSelfUinLong();
        chatMessage.mUidType = KernelUtil.getLoginType();
        chatMessage.mState = BaseChatMessage.State.STATE_LOADING; // 发送中
        chatMessage.mMsgSeq = mSeqCount++;
    }

    /**
     * @brief 添加时间显示消息
     * @param msgTime
     */
    private void addTimeMsgIfNeed(long msgTime) {
        // The time row shows mLastShowTime, which isNeedAddTimeMsg has just set to this message's
        // time, or to the current time when that was not positive.
        if (isNeedAddTimeMsg(msgTime)) {
            BaseChatMessage timeMsg = new BaseChatMessage(BaseChatMessage.Type.TIME);
            timeMsg.mTime = mLastShowTime;
            mChatMsgList.add(timeMsg);
        }
    }

    /**
     * @brief 判断是否需要显示时间
     * @param msgTime
     */
    private boolean isNeedAddTimeMsg(long msgTime) {
        // The first check after rows already exist, such as after a history load, starts from the
        // last row's time. With an empty list, the first message always gets a time row.
        if (mLastShowTime == 0 && mChatMsgList.size() > 0) {
            mLastShowTime = mChatMsgList.get(mChatMsgList.size() - 1).mTime;
        }
        if (msgTime <= 0) {
            msgTime = KernelUtil.currentTimeMillis();
        }
        if (mLastShowTime == 0) {
            mLastShowTime = msgTime;
            return true;
        }
        long diffTime = msgTime - mLastShowTime;
        LogUtils.w(TAG, "curTime=" + msgTime + ",mLastShowTime=" + mLastShowTime + ",div=" + diffTime);
        // Only gaps longer than five minutes add a row. With a last shown time of 1,000,000 ms, a
        // message at 1,300,000 gives a gap of 300,000 and no row. A message at 1,300,001 adds a
        // row and becomes the new last shown time.
        if (diffTime > TIME_INTERVAL) {
            mLastShowTime = msgTime;
            return true;
        }
        return false;
    }

    /**
     * @brief 屏蔽或者取消屏蔽
     * @param isShield
     */
    public void shield(final boolean isShield) {
        if (mRoomEntity == null) {
            return;
        }
        // On error only a toast is shown and the room state is left as it was.
        ChatRequester.shieldRoom(mRoomEntity.mAgencyId, mRoomEntity.mRoomId, isShield, new Callback<Long>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Tips.showShortToast(R.string.net_work_error);
            }

            @Override
            public void onSucc(Long id) {
                if (isShield) {
                    // State 2 means shielded and 1 means not shielded; the new state and room id
                    // are then sent out on the room-state event.
                    mRoomEntity.mRoomState = 2;
                    addSystemMsgToList("已屏蔽，对方将不能对你发送消息");
                } else {
                    mRoomEntity.mRoomState = 1;
                    addSystemMsgToList("已取消屏蔽");
                }
                mChatPrivateView.updateShieldView(isShield);

                Bundle bundle = new Bundle();
                bundle.putLong("roomId", mRoomEntity.mRoomId);
                bundle.putInt("roomState", mRoomEntity.mRoomState);
                EventMgr.getInstance().notify("ev_chat_private_change_room_state", bundle);
            }
        });
    }

    /**
     * @brief 获取规则提示
     */
    private String getRegulationTips() {
        // The returned text starts with a newline, so it appears on its own line after the tip it
        // is appended to.
        return "\n查看详细规则";
    }

    /**
     * @brief 更新消息
     * @param chatMessage 对象
     * @param state 消息的状态
     */
    private void updateMsgState(final ChatPrivateMessage chatMessage, int state) {
        // Sets the state on the shared object and refreshes the whole list, with no lookup by
        // sequence number.
        chatMessage.mState = state;
        refreshListView();
    }

    /**
     * @brief 添加系统信息到列表
     * @param sysMsg 系统消息
     */
    private void addSystemMsgToList(final String sysMsg) {
        // A system row gets the current time, a succeeded state and its own sequence number, so it
        // fits the time-row logic like any other row.
        ChatSystemMessage msg = new ChatSystemMessage(BaseChatMessage.Type.SYSTEM);
        msg.mMsg = sysMsg;
        msg.mTime = KernelUtil.currentTimeMillis();
        msg.mState = BaseChatMessage.State.STATE_SUCC;
        msg.mMsgSeq = mSeqCount++;
        addMsgToListViewAndRefresh(msg);
    }

    /**
     * @brief 获取错误码提示
     * @param code 错误码
     */
    private String getErrorSysMsg(final int code) {
        // Four codes map to chat text; any other code returns null, and the caller then shows a
        // toast.
        String errorMsg = null;
        switch (code) {
            case 4001: // 对方屏蔽了你，你不能发消息
                errorMsg = "对方已屏蔽了你的会话";
                break;
            case 4002: // 学员一周回复
                errorMsg = "学员回复前，一周内不能再发送消息" + getRegulationTips();
                break;
            case 4003: // 对方24小时未回复
                errorMsg = "对方24小时未回复，无法发送（一周后刷新）" + getRegulationTips();
                break;
            case 214: // 聊天信息不合法
                errorMsg = "您发布的内容不符合相关规定，请使用其他用语";
        }
        return errorMsg;
    }

    /**
     * @brief 将当前会话的消息标记为已读
     */
    private void readMsg() {
        // The request is made with a null callback, so its result is not handled here.
        ChatRequester.clearMsg(mRoomEntity.mRoomId, null);
    }

    /**
     * @brief 反初始化
     */
    public void unInit() {

        // Removes the same two observers, under the same keys, that addEvent registered in the
        // constructor.
        EventMgr.getInstance().delEventObserver("ev_push_chat_private", mMsgReceiveObserver);
        EventMgr.getInstance().delEventObserver("ev_chat_private_send_msg_retry", mRetrySendMsgObserver);

        if (mChoosePictureMgr != null) {
            mChoosePictureMgr.uninit();
        }
        if (mChatInputMsgPressenter != null) {
            mChatInputMsgPressenter.unInit();
        }

        // Clears the current room id set in init.
        ChatMsgReceiver.getInstance().mCurrChatRoomId = 0;
    }
}
