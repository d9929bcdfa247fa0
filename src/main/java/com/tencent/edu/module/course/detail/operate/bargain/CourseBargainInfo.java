/*
 * Plain data holder for one course bargain: ids, activity and period, prices, cut counts, time
 * window and current state, read through getters that return the fields unchanged.
 */
package com.tencent.edu.module.course.detail.operate.bargain;

/**
 * 课程的砍价信息
 */
public class CourseBargainInfo {
    public String bargainId;
    public String courseId;
    public String termId;

    public long actId;
    public long bargainPeriod;

    public int oriPrice;   // 原价
    public int startCount; // 砍价 起始次数
    public int needCount;  // 至此底价需砍几次
    public int curPrice;   // 砍至的价格
    public int bargainCount;

    public int isInvalid;  // 是否发起者判定无效
    public int isBottomPrice;  //是否砍至底价
    public int bottomPrice; //底价

    public long beginTime;//开始时间
    public long endTime;// 结束时间

    public CourseBargainState getBargainState() {
        return bargainState;
    }

    public long getActId() {
        return actId;
    }

    public long getBargainPeriod() {
        return bargainPeriod;
    }

    /**
     * Prices are stored as int, but getOriPrice and getBottomPrice widen them to long; curPrice
     * has no getter.
     */
    public long getOriPrice() {
        return oriPrice;
    }

    public int getStartCount() {
        return startCount;
    }

    public int getNeedCount() {
        return needCount;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTermId() {
        return termId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getBargainCount() {
        return bargainCount;
    }

    public long getBottomPrice() {
        return bottomPrice;
    }

    /**
     * 砍价状态
     */
    public enum CourseBargainState {
        BARGAIN_NOJOIN,     // 未开始砍价
        BARGAIN_NOBEGIN,    // 尚未开始
        BARGAIN_NOFULL,     // 尚未 满 期， 砍价还在继续
        BARGAIN_SUCC,       // 已经砍价成功

    }

    /**
     * Stays null until some caller assigns one of the four states; getBargainState returns it as
     * is.
     */
    public CourseBargainState bargainState;
}
