/*
 * Common base for chat list entries, holding id, display type, time, send state and sequence, with
 * the type and state codes as constants.
 */
package com.tencent.edu.module.chat.model.entity;

public class BaseChatMessage {
    public long mMsgId;
    public int msgType;
    public long mTime;
    public int mState;
    public long mMsgSeq;

    public BaseChatMessage(int type) {
        msgType = type;
    }

    /**
     * Codes run 0 to 7, and MSG_TYPE_COUNT equals that number of codes, 8.
     */
    public interface Type {
        int TEXT_MINE = 0;
        int TEXT_OTHER = 1;
        int IMAGE_MINE = 2;
        int IMAGE_OTHER = 3;
        int SYSTEM = 4;
        int COURSEINFO_MINE = 5;  //怎么区分 课程卡片
        int COURSEINFO_OTHER = 6;
        int TIME = 7;
        int MSG_TYPE_COUNT = 8;
    }

    /**
     * Values stored in mState.
     */
    public interface State {
        int STATE_SUCC = 0;
        int STATE_LOADING = 1;
        int STATE_FAILUE = 2;
        int STATE_FAILUE_UPLOAD_PIC = 3;
    }
}
