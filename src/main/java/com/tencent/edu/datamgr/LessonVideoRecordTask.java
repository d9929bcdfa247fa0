/*
 * Adapts a recorded-video task to ITaskItem with TYPE_VIDEO_RECORD_TASK, taking the id, name and
 * download size from msg_taskInfo. getUrl keeps the base null.
 */
package com.tencent.edu.datamgr;

import com.tencent.pbcoursegeneral.PbCourseGeneral;

public class LessonVideoRecordTask extends ITaskItem {
    private final PbCourseGeneral.MixCourseLessonItem.VideoRecordTask mTask;

    public LessonVideoRecordTask(PbCourseGeneral.MixCourseLessonItem.VideoRecordTask recordTask) {
        super(TYPE_VIDEO_RECORD_TASK, recordTask);
        mTask = recordTask;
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
