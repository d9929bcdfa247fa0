/*
 * Adapts an exam task to ITaskItem with TYPE_EXAM_TASK, taking the id and name from msg_taskInfo.
 * Size and URL keep the base values 0 and null.
 */
package com.tencent.edu.datamgr;

import com.tencent.pbcoursegeneral.PbCourseGeneral;

public class LessonExamTask extends ITaskItem {
    private final PbCourseGeneral.MixCourseLessonItem.ExamTask mTask;


    public LessonExamTask(PbCourseGeneral.MixCourseLessonItem.ExamTask examTask) {
        super(TYPE_EXAM_TASK, examTask);
        mTask = examTask;
    }

    @Override
    public String getTaskId() {
        return mTask.msg_taskInfo.string_task_id.get();
    }

    @Override
    public String getTaskName() {
        return mTask.msg_taskInfo.string_task_name.get();
    }
}
