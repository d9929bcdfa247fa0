/*
 * Copies course and term details from a CourseInfo into a TaskCourseInfo, and decides whether to
 * show the app-market rating prompt after study. convertTaskCourseInfo writes the course-level
 * fields first and the term-level fields only when the given term id is found.
 * onShowMarketTaskDialog depends only on RateHelper state and its argument.
 */
package com.tencent.edu.module.course.task.util;

import android.content.Context;

import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.rate.RateHelper;

public class CourseTaskUtil {
    /**
     * 根据CourseInfo更新TaskCourseInfo的信息
     */
    public static void convertTaskCourseInfo(CourseInfo courseInfo, TaskCourseInfo taskCourseInfo, String mCourseId, String mTermId) {
        taskCourseInfo.courseId = mCourseId;
        taskCourseInfo.termId = mTermId;
        taskCourseInfo.coursename = courseInfo.mName;
        taskCourseInfo.coverurl = courseInfo.mCoverImgUrl;
        taskCourseInfo.agencyname = courseInfo.mAgencyName;
        taskCourseInfo.previewlessonnum = courseInfo.mPreviewLessonNum;
        taskCourseInfo.paytype = courseInfo.mPayType;
        // The coding fields are written only for a coding course; when the course is not one,
        // whatever the target already holds for them is left unchanged.
        boolean isCodingCourse = courseInfo.isCodingCourse;
        if (isCodingCourse) {
            taskCourseInfo.isCodingCourse = isCodingCourse;
            taskCourseInfo.mCodingDetailUrl = courseInfo.codingDetailUrl;
            taskCourseInfo.mCodingTaskUrl = courseInfo.codingTaskUrl;
        }

        taskCourseInfo.isHasAddress = courseInfo.mIsNeedAddress;
        taskCourseInfo.mDefaultAddress = courseInfo.mDefaultUserAddress;

        // 跟新terminfo的信息
        CourseInfo.TermInfo termInfo = courseInfo.getTermInfoById(mTermId);
        // If the term id matches no term, the course-level fields set above stay and every term
        // field keeps its previous value.
        if (termInfo == null) {
            return;
        }
        taskCourseInfo.termname = termInfo.mTermName;
        taskCourseInfo.paystatus = termInfo.mPayStatus;
        taskCourseInfo.orderSource = termInfo.mOrderSource;
        taskCourseInfo.classprogress = termInfo.mClassProgress / 100;
        taskCourseInfo.termstarttime = termInfo.mTermBeginTimeMS;
        taskCourseInfo.termendtime = termInfo.mTermEndTimeMS;
        taskCourseInfo.mClassroomLastAttend = termInfo.mClassroomLastAttend;
        taskCourseInfo.mClassroomLastLeave = termInfo.mClassroomLastLeave;
        taskCourseInfo.mCanShowClassProgress = termInfo.mCanShowClassProgress;

        taskCourseInfo.mTermAddress = termInfo.mAdressInfo;
        // 直播班直播间使用
        taskCourseInfo.mLivingTaskId = termInfo.mLivingTaskId;
        taskCourseInfo.mStreamState = termInfo.mStreamState;
        taskCourseInfo.mTermState = termInfo.mTermState;
        taskCourseInfo.mClassRoomState = termInfo.mClassRoomState;
        taskCourseInfo.mbTeacherInClassRoom = termInfo.mbTeacherInClassRoom;

        taskCourseInfo.mSponsorUin = termInfo.mSponsorUin;
        // 惩罚逻辑
        taskCourseInfo.mPunishmentLevel = termInfo.mPunishmentLevel;
        taskCourseInfo.mPunishmentTips = termInfo.mPunishmentTips;

    }

    /**
     * 学习完课程弹出市场评分
     */
    public static void onShowMarketTaskDialog(Context context) {
        // Nothing is shown unless RateHelper reports that a market rating is needed. After that,
        // either enough study time or a set exam flag triggers the prompt.
        if (RateHelper.isMarketRateNeed(context)) {
            // getTaskTime is divided by 1000 before comparing. For example, 1,250,000 gives 1250
            // and prompts at once, while 900,000 gives 900 and falls through to the exam check.
            if ((RateHelper.getTaskTime() / 1000) >= 1200) { // 学习1200s
                RateHelper.toRateApp(context);
            } else { // 完成考试评分
                if (RateHelper.RATE_IS_EXAM) {
                    RateHelper.toRateApp(context);
                }
            }
        }
    }
}
