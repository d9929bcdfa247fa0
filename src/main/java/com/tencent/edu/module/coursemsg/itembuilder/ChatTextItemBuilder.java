/*
 * Binds a portrait chat text message onto a ChatTextItemView, reusing the recycled view when it
 * has that type and creating one otherwise. Whether the sender is the user is worked out by
 * comparing the message's sender id with the current account id. That choice drives the role
 * colouring, the consult state and the error state before the text content is set.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.misc.MsgText;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.widget.ChatTextItemView;

public class ChatTextItemBuilder implements ChatItemBuilder {

    /**
     * Classroom info that the factory pushes in before each lookup; it is handed on to every view
     * this builder binds.
     */
    private ClassroomInfoHolder mClassRoomInfo;

    @Override
    public void setInfoHolder(ClassroomInfoHolder info) {
        mClassRoomInfo = info;
    }

    @Override
    public View getView(int position, int type, BaseMessage msgItem,
                        View convertView, ViewGroup parent, OnLongClickAndTouchListener listener) {

        if (!(msgItem instanceof ChatMessage)) {
            return null;
        }

        Context context = parent.getContext();
        ChatTextItemView chatTextItemView = null;
        if (convertView != null && (convertView instanceof ChatTextItemView)) {
            chatTextItemView = (ChatTextItemView) convertView;
        }

        if (chatTextItemView == null) {
            chatTextItemView = new ChatTextItemView(context);
        }

        ChatMessage chatMsg = (ChatMessage) msgItem;
        // A message without a sender id yields no view, even though a view was already prepared
        // above.
        if (TextUtils.isEmpty(chatMsg.fromUin)) {
            LogUtils.e(TAG, "fromUin is null");
            return null;
        }
        boolean isSelf = chatMsg.fromUin.equals(AccountMgr.getInstance().getCurrentAccountData().getAccountId());
        chatTextItemView.setNickname(chatMsg.nickName);
        chatTextItemView.setLayout(true);
        /**
         * 修改昵称为"系统提醒"的颜色
         */
        if (chatMsg.nickName != null && "系统提醒".equalsIgnoreCase(chatMsg.nickName)) {
            // The system-reminder nickname gets the same -1 role as the user's own messages,
            // whatever role the message carries.
            chatTextItemView.setRole(-1);
        } else {
            chatTextItemView.setRole(isSelf ? -1 : chatMsg.role);
        }
        chatTextItemView.setConsult(isSelf ? -1 : chatMsg.role, chatMsg.fromUin);
        chatTextItemView.setError(chatMsg, isSelf);


        // Assumes that a chat message routed here holds a TextItem; any other item type throws
        // ClassCastException on this cast.
        MsgItemDef.TextItem msgImage = (MsgItemDef.TextItem) chatMsg.msgItem;
        chatTextItemView.setContent(new MsgText(msgImage.mText, 2));

        chatTextItemView.setInfoHolder(mClassRoomInfo);

        return chatTextItemView;
    }



}
