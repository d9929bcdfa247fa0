package com.tencent.edutea.institutional.lecturelist;

/**
 * One row of the task list as shown: a date line, a task, or the "all over" line (verify tells which),
 * with the task's times (epoch seconds as strings) and name.
 */
public class TaskListParseBean {
    private int verify;
    private boolean firstDate;
    private String beginTime;
    private String endTime;
    private String taskName;

    public void setVerify(int verify) {
        this.verify = verify;
    }
    public int getVerify() {
        return verify;
    }

    public void setFirstDate(boolean firstDate) {
        this.firstDate = firstDate;
    }
    public boolean isFirstDate() {
        return firstDate;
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
