/*
 * Base for lesson tasks, holding a type code from 1 to 4 and the raw protobuf task. Subclasses
 * supply the id and name and may override getSize, which defaults to 0, and getUrl, which defaults
 * to null.
 */
package com.tencent.edu.datamgr;

public abstract class ITaskItem {
    public static final int TYPE_LIVE_TASK = 1;
    public static final int TYPE_VIDEO_RECORD_TASK = 2;
    public static final int TYPE_MATERIAL_TASK = 3;
    public static final int TYPE_EXAM_TASK = 4;

    private final int mTaskType;
    private final Object mRawTask;

    public ITaskItem(int type, Object rawTask) {
        mTaskType = type;
        mRawTask = rawTask;
    }

    public abstract String getTaskId();

    public abstract String getTaskName();

    public long getSize() {
        return 0;
    }

    public String getUrl() {
        return null;
    }

    public int getType() {
        return mTaskType;
    }

    public Object getRawTask() {
        return mRawTask;
    }
}
