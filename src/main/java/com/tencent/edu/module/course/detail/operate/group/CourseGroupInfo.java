/*
 * Holds the group-buy data for one course term and works out which group-buy state the user is in.
 * getGroupState checks groupFlag first, then either groupState or the relevant deadline against
 * the current time. Each call also records the term in GroupSuccessMgr as a side effect.
 */
package com.tencent.edu.module.course.detail.operate.group;

public class CourseGroupInfo {
    /*
      * 0 可以发起拼团
      * 1 已发起拼团
      * */
    public int groupFlag;

    /*
     * 0 组团中
     * 1 已拼满
     * */
    public int groupState;

    /**
     * 发起拼团/参与拼团的截止时间, ms
     */
    public long groupEndTime;
    /*
     * 尚未发起拼团的截止时间
     * */
    public long courseGroupEndTime;

    /**
     * Prices are whole numbers that callers divide by 100.0f before formatting, so 9900 is shown
     * from 99.0.
     */
    public int groupPrice;
    public int oriPrice;

    public int joinNum;
    public int remainNum;

    public long groupId;

    public String termId;
    public String courseId;

    public boolean isGroupCourse;

    public boolean isFromInviteCard;

    /**
     * 团课当前所处的状态
     */
    public enum CourseGroupState {
        JOINED_NOFULL,  // 我发起拼团拼团尚未成功
        JOINED_SUCC,    // 我发起拼团拼团成功
        JOINED_OVERTIME,// 我已发起拼团拼团时间已过
        NOTJIONED,      // 我尚未发起拼团 拼团没有结束
        NOTJIONED_INVITE,      // 我尚未发起拼团 拼团没有结束，从邀请拼团卡片进入的
        GROUP_ENDED    // 拼团已经结束，拼团没有成功
    }

    public CourseGroupInfo() {

    }

    /**
     * 根据个人拼团成功状态判断用户当前所处的状态
     */
    public CourseGroupState getGroupState() {
        // This runs before any branch, so every call to getGroupState writes to GroupSuccessMgr,
        // not just calls for a successful group.
        GroupSuccessMgr.getInstance().saveGroupTermId(isGroupCourse, termId);
        if (groupFlag == 1) {
            long currentTime = System.currentTimeMillis();
            if (groupState == 1) {
                GroupSuccessMgr.getInstance().savaTermGroupSucc(termId);
                return CourseGroupState.JOINED_SUCC;
            } else {
                // The check uses >=, so at exactly groupEndTime a started group already counts as
                // overtime. The not-started branch below uses >, so at exactly courseGroupEndTime
                // a group can still be joined.
                if (currentTime >= groupEndTime) {
                    return CourseGroupState.JOINED_OVERTIME;
                } else {
                    return CourseGroupState.JOINED_NOFULL;
                }
            }
        } else {
            if (System.currentTimeMillis() > courseGroupEndTime) {
                return CourseGroupState.GROUP_ENDED;
            } else {
                if (isFromInviteCard) {
                    return CourseGroupState.NOTJIONED_INVITE;
                } else {
                    return CourseGroupState.NOTJIONED;
                }
            }
        }
    }
}
