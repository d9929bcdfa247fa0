/*
 * Plain holder filled by the requester's parse: header fields, an optional last-studied course,
 * and the ordered course list.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;

import java.util.List;

public class StudyPlanPkgDetailEntity {
    public long mServerTime;
    public int  mCount;
    public String mPkgName;
    public String mDesc;
    public StudyPlanCourseEntity mLastStudyCourse;
    public List<StudyPlanCourseEntity> mCourseList ;
}
