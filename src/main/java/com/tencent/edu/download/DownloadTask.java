/*
 * Stores a download's course, lesson, task and term details in the string-keyed extras of
 * AbstractBucketTask, so each getter reads back exactly what the matching setter wrote under the
 * same key constant. The lesson name is kept under the key LESSON, not under a name-specific key.
 */
package com.tencent.edu.download;

public abstract class DownloadTask extends AbstractBucketTask {

    public static final String LESSON = "lesson";
    public static final String COURSE_ID = "course_id";
    public static final String CHAPTER = "chapter";
    public static final String LESSON_ID = "lesson_id";
    public static final String TASK_ID = "task_id";
    public static final String TASK_NAME = "task_name";
    public static final String TERM_ID = "term_id";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String RELATIVE_LESSON_INDEX = "relative_lesson_index";
    public static final String VIDEO_DURATION = "video_duration";

    /**
     * No accessor in this class reads or writes this key, nor the chapter, chapter id, duration or
     * lesson index keys above; callers use them directly.
     */
    public static final String EXTRA_TERM_EXPIRED_MS = "term_expired_ms";

    public DownloadTask(String bucketId) {
        super(bucketId);
    }

    public String getCourseId() {
        return getExtra(COURSE_ID);
    }

    public int getLessonId() {
        // Returns 0 when no lesson id was ever stored, so a stored 0 cannot be told apart from an
        // unset id.
        return getIntExtra(LESSON_ID, 0);
    }

    public String getLessonName() {
        return getExtra(LESSON);
    }

    public String getTaskId() {
        return getExtra(TASK_ID);
    }

    public String getTaskName() {
        return getExtra(TASK_NAME);
    }

    public String getTermId() {
        return getExtra(TERM_ID);
    }

    public void setCourseId(String courseId) {
        putExtra(COURSE_ID, courseId);
    }

    public void setLessonId(int lessonId) {
        putExtra(LESSON_ID, lessonId);
    }

    public void setLessonName(String lessonName) {
        putExtra(LESSON, lessonName);
    }

    public void setTaskId(String taskId) {
        putExtra(TASK_ID, taskId);
    }

    public void setTaskName(String taskName) {
        putExtra(TASK_NAME, taskName);
    }

    public void setTermId(String termId) {
        putExtra(TERM_ID, termId);
    }
}
