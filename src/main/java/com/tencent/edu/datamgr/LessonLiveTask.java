/*
 * Adapts a live task to ITaskItem with TYPE_LIVE_TASK, taking the id and name from msg_taskInfo.
 * getSize returns uint64_download_file_size, while getUrl keeps the base null.
 */
package com.tencent.edu.datamgr;

import com.tencent.pbcoursegeneral.PbCourseGeneral;

public class LessonLiveTask extends ITaskItem {
    private final PbCourseGeneral.MixCourseLessonItem.LiveTask mTask;

    public LessonLiveTask(PbCourseGeneral.MixCourseLessonItem.LiveTask liveTask) {
        super(TYPE_LIVE_TASK, liveTask);
        mTask = liveTask;
    }

    @Override
    public String getTaskId() {
        return mTask.msg_taskInfo.string_task_id.get();
    }

    @Override
    public String getTaskName() {
        return mTask.msg_taskInfo.string_task_name.get();
    }

    @Override
    public long getSize() {
        return mTask.msg_taskInfo.uint64_download_file_size.get();
    }
}
