/*
 * Plain data holder shared by the course and package rows of the study plan list; the list adapter
 * reads mType to choose a row view, and that view then reads the remaining public fields directly.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

public class StudyPlanBaseEntity {
    public static final int OLD_APPLY_STATE = 0;
    public static final int NEW_APPLY_STATE = 2;

    public String mId; //id 课程或者套餐的id

    public static final int TYPE_COURSE = 0; // 课程

    public static final int TYPE_PKG = 1; // 套餐

    public int mType ;

    public int mComplementDegree = 0; // 完成度

    public int mPayType; //1:免费课程  2：付费课程

    public String mNextLearn;    //下次学习的

    public String mLastLearn;    //上次学习的

    public int mCurLiveState;

    public int mApplyState; // 2: 新申请课程  0: 老课程

    public long mNextBgTime; // 下次直播的开始时间
    public long mNextEndTime;// 下次直播的结束时间
    public int mTransCodeFlag;

}
