/*
 * Left-side text row for messages from the other person; it supplies only the left layout, with no
 * send-state views.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.ViewGroup;

import com.tencent.edutea.R;

/**
 * 聊天消息 文字 别人
 */
public class ChatTextOtherItemView extends BaseChatTextItemView {
    public ChatTextOtherItemView(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_txt_left;
    }
}
