/*
 * Chat participant filled by ChatMsgParser.parseMemberList. The role constants below are values
 * for mRoleType.
 */
package com.tencent.edu.module.chat.model.entity;

public class Member {
    public long mUid;
    public int mUidType;
    public String mPicUrl;
    public String mNickName;
    public int mRoleType;

    public static final int ROLE_TYPE_STUDENT = 0;
    public static final int ROLE_TYPE_SALER = 1;
}
