package com.tencent.edu.module.coursemsg.misc;

/**
 * Told when the teacher forbids or allows the student to speak in the class chat.
 * The type is 1 for a ban on the student alone and 2 for a ban on the whole class.
 */
public interface IForbidSpeechListener {
    void onForbidSpeech(int type);

    void onAllowSpeech(int type);
}
