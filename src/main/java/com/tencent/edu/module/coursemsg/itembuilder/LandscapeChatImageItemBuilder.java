/*
 * Binds a landscape chat image row, reusing the recycled view when it is a
 * LandscapeChatImageItemView. It sets only the nickname, a role and the send-error state. The role
 * is -1 for the user's own messages, which are found by comparing the sender id with the current
 * account id. A message with no sender id gets a null view.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.widget.LandscapeChatImageItemView;

/**
 * 横屏模式下构建聊天图片信息条目提供者
 */
public class LandscapeChatImageItemBuilder implements ChatItemBuilder {


	/**
	 * Left empty, so the info holder that the factory passes in is dropped.
	 */
	@Override
	public void setInfoHolder(ClassroomInfoHolder info) {

	}

	@Override
	public View getView(int position, int type, BaseMessage msgItem,
						View convertView, ViewGroup parent, OnLongClickAndTouchListener listener) {
		if (!(msgItem instanceof ChatMessage)) {
			return null;
		}

		Context context = parent.getContext();
		LandscapeChatImageItemView chatImageItemView = null;
		if (convertView != null && (convertView instanceof LandscapeChatImageItemView)) {
			chatImageItemView = (LandscapeChatImageItemView) convertView;
		}

		if (chatImageItemView == null) {
			chatImageItemView = new LandscapeChatImageItemView(context);
		}

		ChatMessage chatMsg = (ChatMessage) msgItem;

		if (TextUtils.isEmpty(chatMsg.fromUin)) {
			LogUtils.e(TAG, "fromUin is null");
			return null;
		}
		chatImageItemView.setNickname(chatMsg.nickName);

		// Uses the same self test as the text builders, but there is no system-reminder case here,
		// so the role comes from the message unless the message is the user's own.
		boolean isSelf = chatMsg.fromUin.equals(AccountMgr.getInstance().getCurrentAccountData().getAccountId());
		chatImageItemView.setRole(isSelf ? -1 : chatMsg.role);
		chatImageItemView.setError(chatMsg, isSelf);

		return chatImageItemView;
	}


}
