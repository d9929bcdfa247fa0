package com.tencent.edutea.institutional.lecturelist;

import java.io.Serializable;

/**
 * One task of a lecture, handed to TaskListActivity in the intent. Times are epoch seconds as strings.
 */
public class TaskListBean implements Serializable {
    private String beginTime;
    private String endTime;
    private String taskName;

    public void copy(TaskListBean other) {
        this.beginTime = other.beginTime;
        this.endTime = other.endTime;
        this.taskName = other.taskName;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
    public String getBeginTime() {
        return beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getEndTime() {
        return endTime;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
    public String getTaskName() {
        return taskName;
    }
}
