/*
 * Key names for course report parameters: task, course, lesson and term ids, plus the from and
 * source fields.
 */
package com.tencent.edu.module.course.common;

public class CourseReportContants {
    public static final String TASK_ID = "task_id";
    public static final String COURSE_ID = "course_id";
    public static final String LESSON_ID = "lesson_id";

    public static final String TERM_ID = "term_id";
    public static final String FROM = "from";
    public static final String SOURCE = "source";
}
