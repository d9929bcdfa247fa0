/*
 * Plain data holder for one fetched set of daily study reward stats, cached and updated by
 * StudyRewardMgr.
 */
package com.tencent.edu.module.course.studyreward;

/**
 * 学习提分任务实体类
 */
public class StudyRewardEntity {
    public long mTodayStudyDuration;  // 今日累计学习时长(单位:秒)
    public long mTodayStudyCredits;   // 今日获得的积分
    public long mTotalStudyCredits;   // 累计积分
    public int mExchangeRate;
    public int mCreditsDayLimit;      // 当日积分上限(积分)
    public int mRank;                 // 排名
}
