/*
 * Course row data; StudyPlanCourseItemView reads these fields, uses mTaskType, mLessonName and
 * mLastStudyTime to pick the tip line, and prefixes mCourseCoverUrl with "http:" when needed.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

public class StudyPlanCourseEntity extends StudyPlanBaseEntity {
    public String mCourseCoverUrl;  //课程封面URL
    public String mCourseName; //课程名称
    public boolean mIsCodingCollege; //是否是编程学院的课程
    public int mTaskType;
    public String mLessonName; //节名
    public String mTermId;  //课程期
    public String mCourseId;//课程ID
    public String mCodingCourseUrl; //编程学院课程详情页URL
    public String mCodingTaskUrl;  //编程学院任务URL
    public int mIndex;
    public int mLastStudyTime;
}
