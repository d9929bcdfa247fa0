package com.tencent.edu.module.emotionpanel;

/**
 * A key of the mixed panel: emotionType 1 is a system emoticon, 2 an emoji; code is the index
 * into its table. Type 2 with code -1 is the delete key.
 */
public class SystemAndEmojiEmoticonInfo extends EmoticonInfo {
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_EMOJI = 2;
    public static final int CODE_DELETE = -1;

    public int emotionType;
    public int code;

    public SystemAndEmojiEmoticonInfo(int emotionType, int code) {
        this.emotionType = emotionType;
        this.code = code;
    }

    public boolean isDelete() {
        return emotionType == TYPE_EMOJI && code == CODE_DELETE;
    }
}
