/*
 * Left-side course card for messages from the other person; it supplies only the left layout, with
 * no send-state views.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.ViewGroup;

import com.tencent.edutea.R;

/**
 * 聊天消息 课程 别人
 */
public class ChatCourseOtherItemView extends BaseChatCourseItemView {
    public ChatCourseOtherItemView(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_courseinfo_left;
    }
}
