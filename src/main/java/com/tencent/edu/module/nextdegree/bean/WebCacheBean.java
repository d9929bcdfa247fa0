/*
 * Flattens one chapter's lessons into Task records for pre-caching. Each record copies a lesson's
 * ids and video fields and is tagged with the chapter and part it belongs to.
 */
package com.tencent.edu.module.nextdegree.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Next 课程预缓存的所有内容
 */

public class WebCacheBean {


    public class Task {
        public String taskId;
        public String taskName;
        public String videoName;
        public String vid;
        public String qCloudId;
        public String name;
        public String chapterId;
        public String partId;
    }
    public List<Task> section = new ArrayList<>();

    public void add(Task task) {
        section.add(task);
    }


    /**
     * Builds one Task per lesson, in lesson order, and turns the ids into strings, so partId 12
     * becomes "12". Task is an inner class, so each record is tied to this bean.
     */
    public WebCacheBean(Chapter chapter, long partId) {
        for (Lesson lesson : chapter.section) {
            Task task  = new Task();
            task.taskId = lesson.getTaskId();
            task.taskName = lesson.mName;
            task.videoName = lesson.getVideoName();
            task.vid = lesson.getVid();
            task.qCloudId = lesson.getQCloudFid();
            task.partId = "" + partId;
            task.chapterId = "" + chapter.id;
            task.name = chapter.mName;
            section.add(task);
        }
    }
}
