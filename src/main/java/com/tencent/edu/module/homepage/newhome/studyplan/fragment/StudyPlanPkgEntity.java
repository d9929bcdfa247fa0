/*
 * Package row data; StudyPlanPkgItemView shows mCourseCount and uses mLiveCount in its live tips.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

public class StudyPlanPkgEntity extends StudyPlanBaseEntity {

    public String mPkgCover; // 套餐封面URL
    public int mCourseCount;
    public String mPkgName;

    public int mLiveCount;

    public String mPid; //套餐id
}
