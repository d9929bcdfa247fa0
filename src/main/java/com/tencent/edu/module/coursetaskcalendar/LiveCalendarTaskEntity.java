package com.tencent.edu.module.coursetaskcalendar;

/**
 * One live task of the calendar: its task, course and term, its time (seconds) and whether it is live now.
 */
public class LiveCalendarTaskEntity {
    private long taskId;
    private int type;
    private int bgTime;
    private int endTime;
    private int taskBitFlag;
    private long aid;
    private long cid;
    private long tid;
    private String roomUrl;
    private String courseName;
    private String taskName;
    // the term's coding-college bit (0x10), 0 when not set
    private int termBitFlag;
    private int nowLiveFlag;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBgTime() {
        return bgTime;
    }

    public void setBgTime(int bgTime) {
        this.bgTime = bgTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getTaskBitFlag() {
        return taskBitFlag;
    }

    public void setTaskBitFlag(int taskBitFlag) {
        this.taskBitFlag = taskBitFlag;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTermBitFlag(int termBitFlag) {
        this.termBitFlag = termBitFlag;
    }

    public boolean isCodingCollege() {
        return termBitFlag != 0;
    }

    public int getNowLiveFlag() {
        return nowLiveFlag;
    }

    public void setNowLiveFlag(int nowLiveFlag) {
        this.nowLiveFlag = nowLiveFlag;
    }
}
