package com.tencent.edu.media;

/**
 * 媒体类型
 */
public enum MediaType {

    /**
     * 音频
     */
    AUDIO,

    /**
     * 点播
     */
    VOD,

    /**
     * 直播
     */
    LIVE

}
