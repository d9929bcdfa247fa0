/*
 * Base class for every task kind. It holds chapter position, names, ids, progress, times, preview
 * settings and a taskCourseInfo reference, which the cover layout fills in before sending the item
 * on. isCanDownload branches on the concrete subclass, so the base class knows its subtypes.
 */
package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;

public class TaskItemInfo implements Serializable {
    final static long serialVersionUID = 8869061469513928108L;

    // 所属章节位置信息
    public int chapterId;
    public String chapterName;
    public int index = 0;

    public String taskName = "";
    public String taskId = "";
    public String lessonName = "";// 格式化之后的课次名称

    // 保存状态
    public int taskProcess = 0;
    public String taskSubInfo = "";
    public String cacheSubInfo = null; // 离线提示信息
    public long taskFileSize = 0; // 下载、上传使用

    public long begintime;// 开始时间
    public long endtime; // 结束时间

    public boolean clickable = true;

    public TaskCourseInfo taskCourseInfo = null; // 只是为了传值

    // 课程顺序信息
    public String courseId;
    public String termID;
    public int progress;
    public int relativeLessonIndex; //相对课次索引，从0开始计数
    public int absoluteLessonIndex; // 绝对课次索引，从0开始计数

    public int previewType;
    public int previewDuration;

    public int bookStatus; // 预约状态

    /**
     * Any nonzero previewType counts as previewable.
     */
    public boolean isSupportPreview() {
        return previewType != 0;
    }

    public TaskItemInfo() {
    }

    /**
     * Drops only the offline hint; taskSubInfo is left as it is.
     */
    public void clearCache(){
        cacheSubInfo = null;
    }

    /**
     * Checks the runtime class. Live tasks qualify only when playbackstate is nonzero, and
     * video-record and material tasks always qualify. Exam tasks and plain TaskItemInfo objects
     * never qualify.
     */
    public boolean isCanDownload(){
        if (this instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo liveTaskInfo = (LiveTaskItemInfo) this;
            if (liveTaskInfo.playbackstate != 0) {
                return  true;
            }
        } else if (this instanceof VideoRecordTaskInfo) {
            return true;
        } else if (this instanceof MaterialTaskInfo) {
            return true;
        }
        return false;
    }
}
