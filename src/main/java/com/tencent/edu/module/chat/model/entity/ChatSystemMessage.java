/*
 * Chat entry holding a plain system notice text.
 */
package com.tencent.edu.module.chat.model.entity;

public class ChatSystemMessage extends BaseChatMessage {
    public String mMsg;

    public ChatSystemMessage(int type) {
        super(type);
    }
}
