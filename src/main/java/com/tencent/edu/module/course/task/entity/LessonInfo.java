package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A lesson of a chapter: its indexes (relative to the chapter and absolute in the course), its time plan, the
 * study progress and its tasks in order.
 */
public class LessonInfo implements Serializable {
    public int chapterIndex;
    public int relativelessonIndex;
    public int absolutelessonIndex;
    public String title = "";
    public long begintime;
    public long endtime;
    public int progress;
    public boolean isValid;
    public ArrayList<TaskItemInfo> tasklist = new ArrayList<>();

    public int getTaskInfoSize() {
        return tasklist.size();
    }

    public TaskItemInfo getTaskInfo(int index) {
        return tasklist.get(index);
    }
}
