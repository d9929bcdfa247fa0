/*
 * Binds a flower message in landscape onto a LandscapeFlowerMsgItemView, reusing the recycled view
 * when it has that type. Only the sender's display name is set; when the nickname is empty, the
 * sender id turned into text is used instead.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.FlowerMessage;
import com.tencent.edu.module.coursemsg.widget.LandscapeFlowerMsgItemView;

public class LandscapeChatFlowerItemBuilder implements ChatItemBuilder {

	/**
	 * Left empty: this view needs no classroom info.
	 */
	@Override
	public void setInfoHolder(ClassroomInfoHolder info) {

	}

	@Override
	public View getView(int position, int type, BaseMessage msgItem,
			View convertView, ViewGroup parent, OnLongClickAndTouchListener l) {

		if (!(msgItem instanceof FlowerMessage)) {
			return null;
		}

		Context context = parent.getContext();
		LandscapeFlowerMsgItemView chatFlowerItemView = null;
		if (convertView != null && (convertView instanceof LandscapeFlowerMsgItemView)) {
			chatFlowerItemView = (LandscapeFlowerMsgItemView) convertView;
		}

		if (chatFlowerItemView == null) {
			chatFlowerItemView = new LandscapeFlowerMsgItemView(context);
		}

		FlowerMessage flowerMsg = (FlowerMessage) msgItem;
		if (TextUtils.isEmpty(flowerMsg.mFromUinNick)) {
			// Writes back into the message, so later binds of the same message skip this fallback.
			flowerMsg.mFromUinNick = String.valueOf(flowerMsg.mFromUin);
		}
		chatFlowerItemView.setFromNickName(flowerMsg.mFromUinNick);
		return chatFlowerItemView;
	}


}
