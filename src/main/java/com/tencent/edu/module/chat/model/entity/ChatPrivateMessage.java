/*
 * Chat entry for a user message, holding the sender and recipient, the sender's display data and
 * the message content.
 */
package com.tencent.edu.module.chat.model.entity;

import com.tencent.edu.module.coursemsg.msg.MsgItemDef;

public class ChatPrivateMessage extends BaseChatMessage {
    public long mFromUin;
    public long mToUin;
    public long mRoomId;
    public String mHeaderUrl;
    public String mNickName;
    public int mUidType;
    public MsgItemDef.MsgItem mMsgItem;
    /**
     * Upload percentage, expected in the range 0 to 100.
     */
    public int mUploadProgress; // 上传的百分比

    public ChatPrivateMessage(int type) {
        super(type);
    }
}
