/*
 * Binds a landscape chat text row onto a LandscapeChatTextItemView, reusing the recycled view when
 * it has that type. It follows the portrait text builder's steps for nickname, role, error state
 * and content. Unlike that builder, it sets no layout side, no consult state and no classroom
 * info. A message with no sender id yields null.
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
import com.tencent.edu.module.coursemsg.widget.LandscapeChatTextItemView;

/**
 * 横屏聊天文本信息集合条目构造器
 */
public class LandscapeChatTextItemBuilder implements ChatItemBuilder {


	/**
	 * Left empty: this builder keeps no classroom info, unlike the portrait text builder.
	 */
	@Override
	public void setInfoHolder(ClassroomInfoHolder info) {

	}

	@Override
	public View getView(int position, int type, BaseMessage msgItem,
						View convertView, ViewGroup parent, ChatItemBuilder.OnLongClickAndTouchListener l) {
		if (!(msgItem instanceof ChatMessage)) {
			return null;
		}

		Context context = parent.getContext();
		LandscapeChatTextItemView chatTextItemView = null;
		if (convertView != null && (convertView instanceof LandscapeChatTextItemView)) {
			chatTextItemView = (LandscapeChatTextItemView) convertView;
		}

		if (chatTextItemView == null) {
			chatTextItemView = new LandscapeChatTextItemView(context);
		}

		ChatMessage chatMsg = (ChatMessage) msgItem;
		if (TextUtils.isEmpty(chatMsg.fromUin)) {
			LogUtils.e(TAG, "fromUin is null");
			return null;
		}
		chatTextItemView.setNickname(chatMsg.nickName);
		boolean isSelf = chatMsg.fromUin.equals(AccountMgr.getInstance().getCurrentAccountData().getAccountId());
		/**
		 * 修改昵称为"系统提醒"的颜色
		 */
		if (chatMsg.nickName != null && "系统提醒".equalsIgnoreCase(chatMsg.nickName)) {
			// The system-reminder nickname takes the same -1 role as the user's own messages.
			chatTextItemView.setRole(-1);
		} else {
			chatTextItemView.setRole(isSelf ? -1 : chatMsg.role);
		}
		chatTextItemView.setError(chatMsg, isSelf);

		// A chat message routed here must hold a TextItem, or this cast throws ClassCastException.
		MsgItemDef.TextItem msgImage = (MsgItemDef.TextItem) chatMsg.msgItem;
		chatTextItemView.setContent(new MsgText(msgImage.mText, 2));

		return chatTextItemView;
	}
}
