/*
 * Chat entry that carries a course card item.
 */
package com.tencent.edu.module.chat.model.entity;

import com.tencent.edu.module.coursemsg.msg.MsgItemDef;

public class ChatCourseMessage extends BaseChatMessage {
    public MsgItemDef.CourseInfoItem mCourseInfoItem;

    public ChatCourseMessage(int type) {
        super(type);
    }
}
