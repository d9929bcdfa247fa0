/*
 * Plain data holder for one student's attendance entry in a live class. It covers entry time, live
 * watching duration, sign-in result, name and id, the assigned teacher and the student's position
 * in the list. All fields are private and reached only through the getters and setters, which read
 * and write them with no checks or conversion. String fields stay null and student_index stays 0
 * until set.
 */
package com.tencent.edutea.coursedetail;

public class SignStudentInfo {

    /**
     * 进入直播时间
     */
    private String enter_live_time;

    /**
     * 查看直播时长
     */
    private String watching_live_duration;

    /**
     * 签到考勤结果
     */
    private String qd;

    /**
     * 学生姓名
     */
    private String student_name;

    /**
     * 学生id
     */
    private String student_id;

    private String ke_content;


    /**
     * 是否观看直播
     */
    private String is_watch_live;

    /**
     * 观看直播时长
     */
    private String watching_live;

    /**
     * 学生所属老师
     */
    private String teacher_name;

    /**
     * 学生在列表中的位置
     */
    private int student_index;

    public String getEnter_live_time() {
        return enter_live_time;
    }

    /**
     * Whether the student watched is held as text rather than a boolean, so callers compare its
     * string value.
     */
    public String getIs_watch_live() {
        return is_watch_live;
    }

    public String getKe_content() {
        return ke_content;
    }

    public String getQd() {
        return qd;
    }

    public String getStudent_id() {
        return student_id;
    }

    /**
     * Returns the stored index as set; nothing here ties it to the entry's real place in a list.
     */
    public int getStudent_index() {
        return student_index;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getWatching_live() {
        return watching_live;
    }

    public String getWatching_live_duration() {
        return watching_live_duration;
    }

    public void setEnter_live_time(String enter_live_time) {
        this.enter_live_time = enter_live_time;
    }

    public void setIs_watch_live(String is_watch_live) {
        this.is_watch_live = is_watch_live;
    }

    public void setKe_content(String ke_content) {
        this.ke_content = ke_content;
    }

    public void setQd(String qd) {
        this.qd = qd;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setStudent_index(int student_index) {
        this.student_index = student_index;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public void setWatching_live(String watching_live) {
        this.watching_live = watching_live;
    }

    public void setWatching_live_duration(String watching_live_duration) {
        this.watching_live_duration = watching_live_duration;
    }

}
