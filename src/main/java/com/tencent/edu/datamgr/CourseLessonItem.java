/*
 * Wraps one MixCourseLessonItem from the task-list response. It exposes its lesson and chapter
 * fields and a flat list of ITaskItem wrappers built once in the constructor. Tasks are appended
 * by kind in a fixed order (live, video record, material, exam) and, within each kind, in response
 * order. getTaskItems and getTaskItemWithTaskId both see that order.
 */
package com.tencent.edu.datamgr;

import android.text.TextUtils;

import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.ArrayList;
import java.util.List;

public class CourseLessonItem {
    private final PbCourseGeneral.MixCourseLessonItem mMixCourseLessonItem;
    /**
     * Filled only by the constructor. getTaskItems returns this list itself, so a caller's changes
     * to it show here.
     */
    private final List<ITaskItem> mTaskItems = new ArrayList<>();

    public CourseLessonItem(PbCourseGeneral.MixCourseLessonItem lessonItem) {
        mMixCourseLessonItem = lessonItem;
        // The call order fixes the list order. For example, one exam task and two live tasks give
        // [live, live, exam].
        initLiveTask();
        initVideoRecordTask();
        initMaterialTask();
        initExamTask();
    }

    private void initExamTask() {
        int size = mMixCourseLessonItem.exam_task.size();
        for (int i = 0; i < size; i++) {
            PbCourseGeneral.MixCourseLessonItem.ExamTask examTask = mMixCourseLessonItem.exam_task.get(i);
            LessonExamTask task = new LessonExamTask(examTask);
            mTaskItems.add(task);
        }
    }

    private void initLiveTask() {
        int size = mMixCourseLessonItem.live_task.size();
        for (int i = 0; i < size; i++) {
            PbCourseGeneral.MixCourseLessonItem.LiveTask liveTask = mMixCourseLessonItem.live_task.get(i);
            LessonLiveTask task = new LessonLiveTask(liveTask);
            mTaskItems.add(task);
        }
    }

    private void initMaterialTask() {
        int size = mMixCourseLessonItem.material_task.size();
        for (int i = 0; i < size; i++) {
            PbCourseGeneral.MixCourseLessonItem.MaterialTask materialTask = mMixCourseLessonItem.material_task.get(i);
            LessonMaterialTask task = new LessonMaterialTask(materialTask);
            mTaskItems.add(task);
        }
    }

    private void initVideoRecordTask() {
        int size = mMixCourseLessonItem.videorecord_task.size();
        for (int i = 0; i < size; i++) {
            PbCourseGeneral.MixCourseLessonItem.VideoRecordTask recordTask = mMixCourseLessonItem.videorecord_task.get(i);
            LessonVideoRecordTask task = new LessonVideoRecordTask(recordTask);
            mTaskItems.add(task);
        }
    }

    public int getChapterId() {
        // The chapter id and name come from the nested course_chapter_info. The chapter index is
        // read from the lesson item itself.
        return mMixCourseLessonItem.course_chapter_info.uint32_id.get();
    }

    public int getChapterIndex() {
        return mMixCourseLessonItem.uint32_chapter_index.get();
    }

    public String getChapterName() {
        return mMixCourseLessonItem.course_chapter_info.string_name.get();
    }

    public int getLessonId() {
        return mMixCourseLessonItem.uint32_id.get();
    }

    public String getLessonName() {
        return mMixCourseLessonItem.string_name.get();
    }

    public List<ITaskItem> getTaskItems() {
        return mTaskItems;
    }

    /**
     * Linear scan in list order, so with repeated ids the first match wins, live before exam.
     * TextUtils.equals treats two nulls as equal, so a null id matches a task whose id is null.
     * Returns null when nothing matches.
     */
    public ITaskItem getTaskItemWithTaskId(String taskItemId) {
        for (ITaskItem item : mTaskItems) {
            if (TextUtils.equals(item.getTaskId(), taskItemId)) {
                return item;
            }
        }
        return null;
    }
}
