package com.tencent.edu.module.course.detail;

import com.tencent.edu.module.course.common.data.CourseInfo;

/**
 * What a web page inside the course detail screen may ask of it: the course and its term shown, and playing a
 * video of the course.
 */
public interface IDetailHostCtrl {
    CourseInfo getCourseInfo();

    CourseInfo.TermInfo getTermInfo();

    void playVideo(String cid, String tid, int courseType, String courseName, String coursecover, String teacherName,
                   String statInfo, int position, int duration, int from, int courseType2, boolean needToBuy);
}
