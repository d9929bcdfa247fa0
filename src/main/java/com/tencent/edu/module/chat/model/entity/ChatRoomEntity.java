package com.tencent.edu.module.chat.model.entity;

import java.util.List;

/**
 * One private chat room: it is found by room id, agency id or chat course id, and the
 * GetRoomMessageList reply fills in its name, state (2: blocked), logo and members.
 */
public class ChatRoomEntity {
    public long mRoomId;
    public long mAgencyId;
    public String mChatCid;
    public String mRoomName;
    public int mRoomState;
    public String mRoomLogo;
    public List<Member> mMemberList;
}
