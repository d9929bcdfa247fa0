/*
 * Static helpers that send apply requests for the course detail page and react to their results.
 * The transfer request is sent only from the term selector's callback, the free apply only from
 * applyCourseIfNotEnd after the term and sign checks, and the package claim only when there is a
 * positive package id. A success either refreshes the detail page or sends "ev_apply_success" with
 * the value 1, and a failure shows a toast. ApplyBtnType holds the int codes that ApplyController
 * uses to pick among these actions.
 */
package com.tencent.edu.module.course.detail.operate.apply;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.CourseOperateRequester;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.course.packagedetail.data.PackageUtil;
import com.tencent.edutea.R;

// the data operate for the transfer, free apply, pay_apply
// 1. acceptPresentCourse : send request of transfer course;
// 2. applyCourse: send request of free apply;
// 3. applyCourseFromTermSelector: show the term select dialog, then accept the selected term;
// 4. applyCourseIfNotEnd: check whether the course can apply.

public class CourseApplyPresenter {

    /**
     * Success sends a refresh of the detail page. A failure shows the server message only when it
     * is non-empty, otherwise it stays silent.
     */
    private static void acceptPresentCourse(String courseId, String termId) {
        CourseOperateRequester.acceptPresentCourse(courseId, termId, new CourseOperateRequester.OnCourseOperateListener() {
            @Override
            public void onResult(String courseId, String termId, int errCode, String errMsg) {
                if (errCode == 0) {
                    //transfer success refresh course detail;
                    EventMgr.getInstance().notify("ev_refresh_course_detail", null);
                } else if (!TextUtils.isEmpty(errMsg)) {
                    Tips.showShortToast(errMsg);
                }
            }
        });
    }

    // 背包发放，阶段课程领取
    public static void accpetCourseInPackage(CourseInfo courseInfo, CourseInfo.TermInfo effectiveTermInfo) {
        // A missing course or term, or a package id of zero or less, shows the same failure toast
        // as a failed request.
        if (courseInfo == null || effectiveTermInfo == null || effectiveTermInfo.mPkgId <= 0) {
            Tips.showShortToast(R.string.course_free_accept_fail);
            return;
        }
        PackageUtil.acceptCourseInPackage(courseInfo.mCourseId, String.valueOf(effectiveTermInfo.mPkgId), effectiveTermInfo.mTermId, new PackageUtil.OnPackageListener() {
            @Override
            public void onSuccess(PackageInfo packageInfo) {
                Tips.showShortToast(R.string.course_free_accept_suc);
                //course accept success.
                EventMgr.getInstance().notify("ev_apply_success", 1);
            }

            @Override
            public void onFail(int errCode) {
                Tips.showShortToast(R.string.course_free_accept_fail);
            }
        });
    }

    // free course apply
    public static void applyCourse(final Context context, String courseId, String termId) {
        // The context must be an Activity, because the "adtag" extra is read from its launch
        // Intent.
        final String adTag = ((Activity)context).getIntent().getStringExtra("adtag");
        // get last action
        String lastAction = UserActionPathReport.getCurrentPathAndAction();

        CourseOperateRequester.applyCourse(courseId, termId, adTag, lastAction, new CourseOperateRequester.OnCourseOperateListener() {
            @Override
            public void onResult(String courseId, String termId, int errCode, String errMsg) {
                if (errCode == 0) {
                    //free course apply success.
                    Tips.showShortToast(R.string.apply_course_success);
                    EventMgr.getInstance().notify("ev_apply_success", 1);
                } else {
                    Tips.showShortToast(errMsg);
                }
                // The path sent with the report is read again when the result arrives, not taken
                // from lastAction. The last argument records whether errCode was 0.
                CourseDetailReport.reportSignCourse(courseId, termId, UserActionPathReport.getCurrentPathAndAction(), "coursedetail", errCode == 0);
            }
        });
    }


    // show/hide course list, transmit
    public static void applyCourseFromTermSelector(Context context, CourseInfo courseInfo, CourseInfo.TermInfo effectiveTermInfo, boolean isFromApply) {
        // Every term picked here goes to acceptPresentCourse, whatever isFromApply is.
        CourseDetailUtil.showTermSelector(context, courseInfo, effectiveTermInfo,
                new CourseApplySelector.OnCourseTermSelectedListener() {
                    @Override
                    public void onTermSelected(String courseId, String termId) {
                        // 点击课程列表后发起赠送请求
                        CourseApplyPresenter.acceptPresentCourse(courseId, termId);
                    }
                }, isFromApply);
    }

    // check whether the course can apply
    public static void applyCourseIfNotEnd(Context context, CourseInfo.TermInfo termInfo, String courseId) {
        // A term that is still running is applied only before its sign end. An ended term shows
        // "already applied" for pay status 5 and an "apply failed" toast for any other status.
        if (!CourseDetailUtil.isTermEnd(termInfo)) {
            if (CourseDetailUtil.isSignEnd(termInfo)) {
                Tips.showShortToast(R.string.classover_signfail);
            } else {
                applyCourse(context, courseId, termInfo.mTermId);
            }
        } else {
            if (termInfo.mPayStatus == 5) {
                Tips.showShortToast(R.string.classhasapllied);
            } else {
                Tips.showShortToast(R.string.classover_applyfail);
            }
        }
    }

    /**
     * Int codes stored in ApplyController.mApplyBtnType. Invalid (0) is the reset value, and each
     * other code selects one action in applyCourse.
     */
    public interface ApplyBtnType {
        public static final int Invalid = 0; //no choice
        public static final int AcceptPresentCourse = 1; //transmit
        public static final int EnterClass = 2; //enter course
        public static final int ApplyCourse = 3; //free apply
        public static final int BuyCourse = 4; //pay apply
        public static final int WaitForTransactionSuccess = 5; //pay wait for confirm
        public static final int CheckTask = 6; // go to course task
        public static final int AcceptCourse = 7; // 背包领取
        public static final int WelfareCourse = 8; //领取礼包
    }
}
