package com.tencent.edu.module.chat.view.item.builder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.chat.model.entity.ChatSystemMessage;
import com.tencent.edu.module.chat.view.item.view.ChatCourseMineItemView;
import com.tencent.edu.module.chat.view.item.view.ChatCourseOtherItemView;
import com.tencent.edu.module.chat.view.item.view.ChatPicMineItemView;
import com.tencent.edu.module.chat.view.item.view.ChatPicOtherItemView;
import com.tencent.edu.module.chat.view.item.view.ChatSystemItemView;
import com.tencent.edu.module.chat.view.item.view.ChatTextMineItemView;
import com.tencent.edu.module.chat.view.item.view.ChatTextOtherItemView;
import com.tencent.edu.module.chat.view.item.view.ChatTimeItemView;

/**
 * Finds the builder of a private chat row by the message's type (BaseChatMessage.Type). Each
 * builder keeps its item view in the row's tag, so a recycled row of the same type is rendered
 * again instead of inflated.
 */
public class ChatItemBuilderFactory {

    public interface ChatItemBuilder {
        View getView(int position, BaseChatMessage msg, View convertView, ViewGroup parent);
    }

    private final ChatItemBuilder[] mBuilders = new ChatItemBuilder[BaseChatMessage.Type.MSG_TYPE_COUNT];

    /**
     * A type outside the table gets the system row's builder.
     */
    public ChatItemBuilder findItemBuidler(BaseChatMessage msg) {
        int type = msg.msgType;
        if (type < 0 || type >= mBuilders.length) {
            type = BaseChatMessage.Type.SYSTEM;
        }
        if (mBuilders[type] == null) {
            mBuilders[type] = createBuilder(type);
        }
        return mBuilders[type];
    }

    private static ChatItemBuilder createBuilder(final int type) {
        return new ChatItemBuilder() {
            @Override
            public View getView(int position, BaseChatMessage msg, View convertView, ViewGroup parent) {
                Object holder = convertView == null ? null : convertView.getTag();
                switch (type) {
                    case BaseChatMessage.Type.TEXT_MINE: {
                        ChatTextMineItemView item = holder instanceof ChatTextMineItemView
                                ? (ChatTextMineItemView) holder : new ChatTextMineItemView(parent);
                        item.renderView((ChatPrivateMessage) msg);
                        return tag(item.getView(), item);
                    }
                    case BaseChatMessage.Type.TEXT_OTHER: {
                        ChatTextOtherItemView item = holder instanceof ChatTextOtherItemView
                                ? (ChatTextOtherItemView) holder : new ChatTextOtherItemView(parent);
                        item.renderView((ChatPrivateMessage) msg);
                        return tag(item.getView(), item);
                    }
                    case BaseChatMessage.Type.IMAGE_MINE: {
                        ChatPicMineItemView item = holder instanceof ChatPicMineItemView
                                ? (ChatPicMineItemView) holder : new ChatPicMineItemView(parent);
                        item.renderView((ChatPrivateMessage) msg);
                        return tag(item.getView(), item);
                    }
                    case BaseChatMessage.Type.IMAGE_OTHER: {
                        ChatPicOtherItemView item = holder instanceof ChatPicOtherItemView
                                ? (ChatPicOtherItemView) holder : new ChatPicOtherItemView(parent);
                        item.renderView((ChatPrivateMessage) msg);
                        return tag(item.getView(), item);
                    }
                    case BaseChatMessage.Type.COURSEINFO_MINE: {
                        ChatCourseMineItemView item = holder instanceof ChatCourseMineItemView
                                ? (ChatCourseMineItemView) holder : new ChatCourseMineItemView(parent);
                        item.renderView((ChatPrivateMessage) msg);
                        return tag(item.getView(), item);
                    }
                    case BaseChatMessage.Type.COURSEINFO_OTHER: {
                        ChatCourseOtherItemView item = holder instanceof ChatCourseOtherItemView
                                ? (ChatCourseOtherItemView) holder : new ChatCourseOtherItemView(parent);
                        item.renderView((ChatPrivateMessage) msg);
                        return tag(item.getView(), item);
                    }
                    case BaseChatMessage.Type.TIME: {
                        ChatTimeItemView item = holder instanceof ChatTimeItemView
                                ? (ChatTimeItemView) holder : new ChatTimeItemView(parent);
                        item.renderView(msg);
                        return tag(item.getView(), item);
                    }
                    default: {
                        // A system row needs its text; any other message shows nothing.
                        if (!(msg instanceof ChatSystemMessage)) {
                            return null;
                        }
                        ChatSystemItemView item = holder instanceof ChatSystemItemView
                                ? (ChatSystemItemView) holder : new ChatSystemItemView(parent);
                        item.renderView((ChatSystemMessage) msg);
                        return tag(item.getView(), item);
                    }
                }
            }
        };
    }

    private static View tag(View view, Object item) {
        view.setTag(item);
        return view;
    }
}
