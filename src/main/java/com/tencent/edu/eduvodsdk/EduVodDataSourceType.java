package com.tencent.edu.eduvodsdk;

/**
 * Where a VOD file lives: the TVK video service or cloud VOD played through the ARM player.
 * getValue is the number reports carry for it.
 */
public enum EduVodDataSourceType {
    EduVodDataSourceTypeTVK(0),
    EduVodDataSourceTypeARMQCloud(1);

    private final int mValue;

    EduVodDataSourceType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
