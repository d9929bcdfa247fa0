package com.tencent.edu.module.audiovideo.handsup.protocol;

/**
 * 举手push回调
 */
public interface IHandsUpPushListener {

    /**
     * Speak mode value for voice hands-up. It is in the same value range as onSpeakModeChanged and
     * the getHandsUpSpeakMode result.
     */
    int SPEAK_MODE_VOICE_HANDS_UP = 5;

    /**
     * 目前允许发言
     */
    void onTalk();


    /**
     * 下台或禁言，不允许发言
     */
    void onTalkOver();

    /**
     * 我的举手排名变化
     */
    void onRankChanged();

    /**
     * push变化，主要是发言模式
     * @param speakMode int
     */
    void onSpeakModeChanged(int speakMode);
}
