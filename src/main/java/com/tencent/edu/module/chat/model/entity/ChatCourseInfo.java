package com.tencent.edu.module.chat.model.entity;

/**
 * A course (type 1) or course package (type 2) card that can be sent into a private chat.
 */
public class ChatCourseInfo {
    public int mType;
    public String mId;
    public String mTitle;
    public String mCoverUrl;
    public long mPrice;
}
