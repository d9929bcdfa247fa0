/*
 * Static helpers for course detail screens: they copy course and term fields into a
 * TaskCourseInfo, format a live task's time range into a display string cached on that task, open
 * the course task screen, and test start, end, sign-up, refund and status conditions against
 * KernelUtil's clock. The login helpers show a login dialog on the current activity when IM SDK
 * login is absent, and showTermSelector opens a term picker and then reports the click. The class
 * holds no state of its own; the only cache is the cacheSubInfo field of the LiveTaskItemInfo
 * passed in.
 */
package com.tencent.edu.module.course.detail.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplySelector;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edutea.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CourseDetailUtil {
    /**
     * Either argument may be null. Its block is then skipped and those fields keep
     * TaskCourseInfo's defaults, so two nulls give an object with only default values.
     */
    public static TaskCourseInfo convertTaskCourseInfo(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        TaskCourseInfo taskCourseInfo = new TaskCourseInfo();
        if (null != courseInfo) {
            taskCourseInfo.courseId = courseInfo.mCourseId;
            taskCourseInfo.coursename = courseInfo.mName;
            taskCourseInfo.coverurl = courseInfo.mCoverImgUrl;
            taskCourseInfo.agencyname = courseInfo.mAgencyName;
            taskCourseInfo.previewlessonnum = courseInfo.mPreviewLessonNum;
            taskCourseInfo.paytype = courseInfo.mPayType;
            // Coding fields are copied only for coding courses; for other courses they keep their
            // defaults.
            if (courseInfo.isCodingCourse) {
                taskCourseInfo.isCodingCourse = courseInfo.isCodingCourse;
                taskCourseInfo.mCodingDetailUrl = courseInfo.codingDetailUrl;
                taskCourseInfo.mCodingTaskUrl = courseInfo.codingTaskUrl;
            }
        }
        if (null != termInfo) {
            taskCourseInfo.termId = termInfo.mTermId;
            taskCourseInfo.termname = termInfo.mTermName;
            taskCourseInfo.paystatus = termInfo.mPayStatus;
            taskCourseInfo.orderSource = termInfo.mOrderSource;
            // Progress is divided by 100 before storing, e.g. 4500 becomes 45.
            taskCourseInfo.classprogress = termInfo.mClassProgress / 100;
            taskCourseInfo.termstarttime = termInfo.mTermBeginTimeMS;
            taskCourseInfo.termendtime = termInfo.mTermEndTimeMS;
            taskCourseInfo.mClassroomLastAttend = termInfo.mClassroomLastAttend;
            taskCourseInfo.mClassroomLastLeave = termInfo.mClassroomLastLeave;
            taskCourseInfo.mStreamState = termInfo.mStreamState;
            taskCourseInfo.mLivingTaskId = termInfo.mLivingTaskId;
            taskCourseInfo.mTermState = termInfo.mTermState;
            taskCourseInfo.mClassRoomState = termInfo.mClassRoomState;
            taskCourseInfo.mbTeacherInClassRoom = termInfo.mbTeacherInClassRoom;
            taskCourseInfo.mSignTimeEnd = termInfo.mSignTimeEnd;
        }
        return taskCourseInfo;
    }

    /**
     * beginTime and endTime are in seconds. The first result is stored in cacheSubInfo and
     * returned on later calls, so later changes to the times or live state do not show until that
     * field is set back to null.
     */
    public static String getLiveTaskInfoDesc(LiveTaskItemInfo livingTaskInfo) {

        if (null != livingTaskInfo.cacheSubInfo) {
            return livingTaskInfo.cacheSubInfo;
        }

        long beginTimeMs = livingTaskInfo.beginTime * 1000L;
        long endTimeMs = livingTaskInfo.endTime * 1000L;
        int status = livingTaskInfo.livestate;

        int beginYear, beginMonth, beginDay, beginHour, beginMin, endYear, endMonth, endDay, endHour, endMin, currYear;

        Calendar calendar = Calendar.getInstance();
        // Fields are read in GMT+8 whatever the device's zone, so one instant gives the same date
        // and hour on every device.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));


        calendar.setTimeInMillis(beginTimeMs);
        beginYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get 1–12.
        beginMonth = calendar.get(Calendar.MONTH) + 1;
        beginDay = calendar.get(Calendar.DATE);
        beginHour = calendar.get(Calendar.HOUR_OF_DAY);
        beginMin = calendar.get(Calendar.MINUTE);

        calendar.setTimeInMillis(endTimeMs);
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH) + 1; // Calendar月份是从0开始计算
        endDay = calendar.get(Calendar.DATE);
        endHour = calendar.get(Calendar.HOUR_OF_DAY);
        endMin = calendar.get(Calendar.MINUTE);

        calendar.setTimeInMillis(System.currentTimeMillis());
        // The current year is read in the same GMT+8 zone so it compares like for like with the
        // begin and end years.
        currYear = calendar.get(Calendar.YEAR);

        String text = "";

        // Same day, e.g. March 5 09:00 to 10:30, prints one date and two times. Different days in
        // the same year print both dates without a year. When the years differ, only the side that
        // is not the current year shows its year. If neither year is the current year, the text
        // stays empty.
        if (beginYear == endYear) {
            if (beginMonth == endMonth && beginDay == endDay) {
                // 同一天
                text = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%02d:%02d", beginMonth, beginDay, beginHour, beginMin, endHour, endMin);
            } else {
                // 同一年不同天
                text = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d月%d日 %02d:%02d", beginMonth, beginDay, beginHour, beginMin, endMonth, endDay, endHour, endMin);
            }
        } else {
            if (beginYear == currYear) {
                // 不同年但开始时间和当前年份同一年
                text = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d", beginMonth, beginDay, beginHour, beginMin, endYear, endMonth, endDay, endHour, endMin);
            } else if (endYear == currYear) {
                // 不同年但结束时间和当前年份同一年
                text = String.format(Locale.getDefault(), "%d年%d月%d日 %02d:%02d-%d月%d日 %02d:%02d", beginYear, beginMonth, beginDay, beginHour, beginMin, endMonth, endDay, endHour, endMin);
            }
        }

        // 直播课已结束
        if (!livingTaskInfo.taskCourseInfo.isLivingTask(livingTaskInfo.taskId)) {
            // The has_over suffix is added only when livestate is 2 and the term does not treat
            // this taskId as its living task.
            if (status == 2) {
                text = text + " " + MiscUtils.getString(R.string.has_over);
            }
        }

        // The cache check is for null only, so an empty string is also cached and returned as is.
        livingTaskInfo.cacheSubInfo = text;

        return text;
    }

    public static void startCourseTaskActivity(CourseInfo courseInfo, CourseInfo.TermInfo selectedTerm, boolean isShowAuthorize) {
        // Nothing is launched unless both the course and a term are given.
        if (null == courseInfo || null == selectedTerm) {
            return;
        }

        CourseTaskExtraInfo courseTaskExtraInfo = new CourseTaskExtraInfo();
        courseTaskExtraInfo.courseId = courseInfo.mCourseId;
        courseTaskExtraInfo.termId = selectedTerm.mTermId;
        courseTaskExtraInfo.isCycle = selectedTerm.mIsCycle;
        courseTaskExtraInfo.isShowAuthorize = isShowAuthorize;
        courseTaskExtraInfo.isCodingCourse = courseInfo.isCodingCourse;
        courseTaskExtraInfo.from = "detail";
        // The coding task URL is passed on only for a coding course whose URL is non-empty.
        if (courseInfo.isCodingCourse && !TextUtils.isEmpty(courseInfo.codingTaskUrl)) {
            courseTaskExtraInfo.codingTasklUrl = courseInfo.codingTaskUrl;
        }

        CourseTaskActivity.jumpToCourseTaskActivity(courseTaskExtraInfo);
    }

    /**
     * Takes seconds and adds a 30-minute grace period. For example, endTimeS 1000 gives 1,000,000
     * + 1,800,000 = 2,800,000 ms, and the call is true only once the clock passes that.
     */
    public static boolean hasEnd(long endTimeS) {
        // 结束后扩长半小时
        return endTimeS * 1000 + 30 * 60 * 1000 < KernelUtil.currentTimeMillis();
    }

    @SuppressWarnings("unused")
    public static boolean hasStart(long startTimeS) {
        // There is no grace period here, and the start counts as reached at exactly the start
        // instant.
        return startTimeS * 1000 <= KernelUtil.currentTimeMillis();
    }

    public static boolean isTermEnd(CourseInfo.TermInfo termInfo) {
        // The term end is already in ms and gets the same 30-minute grace, but uses <=, so it
        // counts as ended at the boundary itself. A null term is never ended.
        return null != termInfo && termInfo.mTermEndTimeMS + 30 * 60 * 1000 <= KernelUtil.currentTimeMillis();
    }

    public static boolean isSignEnd(CourseInfo.TermInfo termInfo) {
        // mSignTimeEnd is in seconds. termInfo must not be null.
        return termInfo.mSignTimeEnd * 1000L < KernelUtil.currentTimeMillis();
    }

    public static boolean isConfineCourseIllegal(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        // A term with pay status 5 is never illegal. Otherwise a flagged course or any non-zero
        // punishment level makes it illegal. A null course falls through to the punishment check,
        // and a null term gives false.
        if (null != termInfo && termInfo.mPayStatus != 5) {
            if ((null != courseInfo && courseInfo.mIsIllegal) || termInfo.mPunishmentLevel != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断课程是否仅在课程包内售卖，且当前期的支付状态为0或-1
     */
    public static boolean isPkgCourse(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        if (null != courseInfo && null != termInfo && courseInfo.mIsOnlySellInPkg) {
            return termInfo.mPayStatus == 0 || termInfo.mPayStatus == -1;
        }

        return false;
    }

    /**
     * 是否正在退款
     */
    public static boolean isRefunding(CourseInfo courseInfo, CourseInfo.TermInfo selectedTerm) {
        // Only pay status 8 counts. Either argument null gives false.
        return null != courseInfo && null != selectedTerm && (selectedTerm.mPayStatus == 8);
    }

    public static boolean isShowAuthorize(CourseInfo courseInfo) {
        // courseInfo must not be null. Both conditions must hold: a phone is set and
        // mIsAgencyAuthorize is 0.
        return hadSetPhone(courseInfo) && courseInfo.mIsAgencyAuthorize == 0;
    }

    public static boolean hadSetPhone(CourseInfo courseInfo) {
        return courseInfo.mIsSetPhone != 0;
    }

    public static void showLoginDlg() {
        LoginDialogWrapper loginDialogWrapper = new LoginDialogWrapper();
        // The dialog attaches to whatever activity AppRunTime reports as current.
        loginDialogWrapper.show(AppRunTime.getInstance().getCurrentActivity());
    }

    /**
     * 如果没有登录，则弹出登录对话框，并返回true；
     * 如果已经登录，则不做任何操作，并返回false;
     */
    public static boolean showLoginDlgIfNotLogin() {
        // Login state is taken from the IM SDK login alone.
        boolean isLogin = LoginMgr.getInstance().isIMSDKLogin();
        if (!isLogin) {

            showLoginDlg();

            return true;
        }
        return false;
    }

    public static void showTermSelector(Context context, CourseInfo courseInfo, CourseInfo.TermInfo selectedTerm,
                                        CourseApplySelector.OnCourseTermSelectedListener termSelectedListener, boolean isMyCourse) {
        CourseApplySelector selector = new CourseApplySelector(context, courseInfo, termSelectedListener, isMyCourse);
        // With no term selected, a null default id is passed.
        selector.setDefaultSelectedTermId(null != selectedTerm ? selectedTerm.mTermId : null);
        // The report is sent after the selector is shown, with a fixed event name and the same
        // course and term.
        selector.showSelector();
        // 点击切换开课班级
        CourseDetailReport.reportClickEvent(context, "coursedetail_catalog_changeclass", courseInfo, selectedTerm);
    }
}
