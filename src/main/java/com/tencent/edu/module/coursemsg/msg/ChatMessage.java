/*
 * Carries one chat message: sender and receiver ids, role, nickname, image URLs, course, term and
 * room context, and the MsgItem element it holds. It can present itself as text, or as a Student
 * built from the sender.
 */
package com.tencent.edu.module.coursemsg.msg;

import com.tencent.edutea.live.common.Student;

public class ChatMessage extends BaseMessage {
    public int role;
    public String fromUin;
    public String toUin;
    public long fromUinLong;
	public boolean isError = false;
    public MsgItemDef.MsgItem msgItem;
    public String nickName;
    public String picUrl;
    public String thumbPicUrl;
    public String errorMessage = null;
    public boolean isShow = false;
    public String termId;
    public String courseId;
    public long roomId;
    public long time;
    public int uidType;
	public ChatMessage(int messageType)
	{
        super(messageType);
    }
    /**
     * Falls back to Object's form when msgItem is null; for a TextItem this gives the text itself,
     * which hideMsg logs.
     */
    public String toString() {
        return msgItem == null ? super.toString() : msgItem.toString();
    }

    /**
     * Uses the numeric fromUinLong, not the string fromUin that the chat adapter compares against
     * the account.
     */
    public Student parseMsgToStu() {
        return new Student()
                .setUin(fromUinLong)
                .setNickName(nickName)
                .setUidType(uidType);
    }
}
