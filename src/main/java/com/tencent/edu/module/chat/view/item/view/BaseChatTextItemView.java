/*
 * Renders a private chat text message in a bubble text view, after the parent handles the avatar.
 * renderView casts the message item to a text item, wraps its text in ChatMsgPatternText and
 * passes it to setContent, which makes it clickable through ChatTextUtil. An empty item or empty
 * text hides the bubble.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.chat.presenter.ChatMsgPatternText;
import com.tencent.edu.module.chat.presenter.ChatTextUtil;
import com.tencent.edu.module.chat.view.item.bubble.BubbleTextView;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edutea.R;

/**
 * 聊天消息 文字 基类
 */
abstract class BaseChatTextItemView extends BaseChatMsgItemView<ChatPrivateMessage> {
    private BubbleTextView mContentTxt;

    BaseChatTextItemView(ViewGroup parent) {
        super(parent);
    }

    private void setContent(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            ChatTextUtil chatTextUtil = new ChatTextUtil();
            // LinkMovementMethod lets the clickable spans respond to taps.
            mContentTxt.setMovementMethod(LinkMovementMethod.getInstance());
            mContentTxt.setText(chatTextUtil.getClickableSpan(text));
            mContentTxt.setVisibility(View.VISIBLE);
        } else {
            mContentTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        mContentTxt = mView.findViewById(R.id.item_chat_text_txt);
        // 限定气泡的最大宽度
        int width = DeviceInfo.getScreenWidth(mView.getContext()) - PixelUtil.dp2px(125.0F);
        mContentTxt.setMaxWidth(width);
    }

    @Override
    public void renderView(ChatPrivateMessage data) {
        if (data == null) {
            return;
        }
        super.renderView(data);
        MsgItemDef.TextItem textItem = (MsgItemDef.TextItem) data.mMsgItem;
        // Hiding the bubble, rather than only returning, keeps a reused row from showing an
        // earlier message's text.
        if (textItem == null || TextUtils.isEmpty(textItem.mText)) {
            mContentTxt.setVisibility(View.GONE);
            return;
        }
        ChatMsgPatternText patternText = new ChatMsgPatternText(textItem.mText, 10);
        setContent(patternText);
    }
}
