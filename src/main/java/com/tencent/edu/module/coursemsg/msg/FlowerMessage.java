/*
 * A flower sent from one user to another, always typed FLOWERS; the chat adapter shows it in
 * teacher mode when either numeric id matches the current account.
 */
package com.tencent.edu.module.coursemsg.msg;

public class FlowerMessage extends BaseMessage{
    public long mFromUin;
    public long mToUin;
    public String mFromUinNick;
    public String mToUinNick;

    public FlowerMessage() {
        super(BaseMessage.Type.FLOWERS);
    }

    public FlowerMessage(long fromUin, long toUin, String fromNick, String toNick) {
        super(BaseMessage.Type.FLOWERS);

        mFromUin = fromUin;
        mToUin = toUin;
        mFromUinNick = fromNick;
        mToUinNick = toNick;
    }
}
