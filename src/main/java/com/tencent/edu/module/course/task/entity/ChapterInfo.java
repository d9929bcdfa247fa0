package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chapter of the course task list: its id, its name and its lessons in order.
 */
public class ChapterInfo implements Serializable {
    public int chapterid;
    public String chaptername = "";
    public ArrayList<LessonInfo> lessonInfoList = new ArrayList<>();

    public int getLessonInfoListSize() {
        return lessonInfoList.size();
    }

    public LessonInfo getLessonInfo(int index) {
        return lessonInfoList.get(index);
    }
}
