package com.tencent.edu.module.coursemsg.msg;

/**
 * Chat list entry telling the student that the teacher has limited how often he may speak.
 */
public class FrequencyCtrlMessage extends BaseMessage {
    public FrequencyCtrlMessage() {
        super(Type.FREQUENCY_CTRL);
    }
}
