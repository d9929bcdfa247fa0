/*
 * Holds the summary of a live class and its attendance list: student and viewer counts, the start
 * time and duration, and one SignStudentInfo per student.
 */
package com.tencent.edutea.coursedetail;

import java.util.ArrayList;

public class ReplayListInfo {
    /**
     * 学生总数
     */
    public int student_count;
    /**
     * 开始时间
     */
    public String live_time;

    /**
     * 开课时长-直播时长
     */
    public String live_duration;

    /**
     * 直播观看人数
     */
    public int live_student_num;

    /**
     * 观看回放人数
     */
    public int play_back_num;

    /**
     * 考勤列表
     */
    public ArrayList<SignStudentInfo> signStudents = new ArrayList<>();
}
