package com.tencent.edu.module.emotionpanel;

/**
 * A system emoticon key; code is its local index into EmotcationConstants.
 */
public class SystemEmoticonInfo extends EmoticonInfo {
    public int code;

    public SystemEmoticonInfo(int code) {
        this.code = code;
    }
}
