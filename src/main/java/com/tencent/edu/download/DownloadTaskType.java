package com.tencent.edu.download;

/**
 * Kind of a transfer. The int value is what the task_info table stores in its type column.
 */
public enum DownloadTaskType {
    VOD(1),
    LIVE(2),
    MATERIAL(3),
    QCLOUD(4),
    HTTP_TASK(5);

    private final int mValue;

    DownloadTaskType(int value) {
        mValue = value;
    }

    public int intValue() {
        return mValue;
    }

    /**
     * Returns null for a value that names no type.
     */
    public static DownloadTaskType valueOf(int value) {
        for (DownloadTaskType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return null;
    }
}
