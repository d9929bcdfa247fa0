/*
 * Adapts a material task to ITaskItem with TYPE_MATERIAL_TASK. It is the only task type whose
 * getUrl returns something other than null.
 */
package com.tencent.edu.datamgr;

import com.tencent.pbcoursegeneral.PbCourseGeneral;

public class LessonMaterialTask extends ITaskItem {
    private final PbCourseGeneral.MixCourseLessonItem.MaterialTask mTask;

    public LessonMaterialTask(PbCourseGeneral.MixCourseLessonItem.MaterialTask materialTask) {
        super(TYPE_MATERIAL_TASK, materialTask);
        mTask = materialTask;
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

    @Override
    public String getUrl() {
        // The URL comes from msg_fileInfo's preview URL, while the id, name and size come from
        // msg_taskInfo.
        return mTask.msg_fileInfo.string_file_preview_url.get();
    }
}
