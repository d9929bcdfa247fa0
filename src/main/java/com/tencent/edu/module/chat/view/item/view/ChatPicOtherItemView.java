/*
 * Left-side picture row for pictures from the other person; it supplies only the left layout, with
 * no upload or retry views.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.ViewGroup;

import com.tencent.edutea.R;

/**
 * 聊天消息 图片 别人
 */
public class ChatPicOtherItemView extends BaseChatPicItemView {
    public ChatPicOtherItemView(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_pic_left;
    }
}
