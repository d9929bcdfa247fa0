/*
 * Adds room id, room state and message type to the shared entry fields.
 */
package com.tencent.edu.module.msgcenter.model;

public class ChatMsgInfo extends BaseMsgInfo{
    public long roomId;
    public int roomState;
    public int msgType;
}
