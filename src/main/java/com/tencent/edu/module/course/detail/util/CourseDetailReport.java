/*
 * Static helpers for the course detail page's analytics. Each builds a string map of course and
 * term ids plus fields for its event, then hands it to Report as an exposure, as custom data, or
 * through Report's builder. Several helpers also use UserActionPathReport: tab exposures add an
 * action, sign results push a path, and apply or pay clicks read the current path. The public
 * constants name event ids and parameter keys. reportClickEvent and reportClickTreeNode take their
 * event id as a parameter.
 */
package com.tencent.edu.module.course.detail.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程详情页上报数据
 */

public class CourseDetailReport {
    // 课程详情页行为上报
    public static final String CLICK_COVER_LAYOUT = "coursedetail_imgclk";
    public static final String CLICK_SHARE = "coursedetail_share";
    public static final String CLICK_APPLY = "course_on_detail_sign_clk";
    public static final String CLICK_PAY = "course_on_detail_pay_clk";
    public static final String CLICK_APPLY_SUCCESS = "course_on_detail_sign_success";
    public static final String CLICK_APPLY_FAIL = "course_on_detail_sign_fail";
    public static final String CLICK_PAY_SUCCESS = "course_on_detail_pay_success";
    public static final String CLICK_TASK = "coursedetail_viewtask";
    public static final String CLICK_REFRESH_NEXT_PAGE = "coursedetail_catalog_pagedown";
    public static final String CLICK_FOLD_SUB_TASK = "coursedetail_catalog_taskopen";
    public static final String CLICK_UNFOLD_SUB_TASK = "coursedetail_catalog_taskfold";
    public static final String CLICK_SWITCH_CLASS = "coursedetail_catalog_changeclass";
    public static final String EXPORT_COURSE_DETAIL_PAGE = "course_display";
    public static final String POSITION_DETAIL = "coursedetail";
    public static final String POSITION = "position";
    public static final String POSITION_DIALOG = "coursedialog";
    public static final String POSITION_WATCH = "coursewatch";

    public static final String COURSE_TYPE = "coursetype";
    public static final String COURSE_TYPE_LIVE = "live";
    public static final String COURSE_TYPE_VIDEO = "video";
    public static final String COURSE_FEE = "course_fee";
    public static final String PRE_PATH = "pre_path";

    private static final String EXPORT_TAB_DETAIL = "coursedetail_detail_display";
    private static final String EXPORT_TAB_CONTENTS = "coursedetail_catalog_display";
    private static final String EXPORT_TAB_RELATE_COURSE = "coursedetail_relate_course_display";
    public static final String LAST_DISPLAY = "lastdisplay";

    public static final String DEEP_SREEN = "deepscreen";

    /**
     * tabIndex 0 详情,1目录部分,2 相关课程部分
     */
    public static void reportIndexPage(int tabIndex, CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        // When either info is null nothing is reported, and no path action is added.
        if (courseInfo == null || termInfo == null) {
            return;
        }

        // An index outside 0 to 2 is still reported, under the event name unknown, and adds no
        // path action.
        String customEvent = "unknown";
        switch (tabIndex) {
            case 0:
                customEvent = EXPORT_TAB_DETAIL;
                UserActionPathReport.addAction("detail");
                break;
            case 1:
                customEvent = EXPORT_TAB_CONTENTS;
                UserActionPathReport.addAction("list");
                break;
            case 2:
                customEvent = EXPORT_TAB_RELATE_COURSE;
                UserActionPathReport.addAction("relate");
                break;
        }

        Map<String, String> map = new HashMap<>();
        map.put("course_id", courseInfo.mCourseId);
        map.put("term_id", termInfo.mTermId);
        // LAST_DISPLAY repeats the term id.
        map.put(LAST_DISPLAY, termInfo.mTermId);
        Report.reportExposed(customEvent, map, true);
    }

    public static void reportClickEvent(Context context, String eventID, CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        if (context == null || courseInfo == null || termInfo == null) {
            return;
        }

        // The context is cast to Activity to read its launching intent, so callers must pass an
        // Activity, not an application context.
        Intent intent = ((Activity) context).getIntent();
        String source = intent.getStringExtra("source");
        String from = intent.getStringExtra("from");

        Map<String, String> map = new HashMap<>();
        map.put("course_id", courseInfo.mCourseId);
        map.put("term_id", termInfo.mTermId);
        // The integer price is divided by 100 and sent as a float string, so 1990 becomes "19.9"
        // and 0 becomes "0.0".
        map.put(COURSE_FEE, String.valueOf(courseInfo.mPrice / 100f));

        // Only apply and pay clicks carry the action path and the intent's from and source extras.
        // Empty values are left out rather than sent blank.
        if (eventID.equals(CLICK_APPLY) || eventID.equals(CLICK_PAY)) {
            String prePath = UserActionPathReport.getCurrentPathAndAction();
            if (!TextUtils.isEmpty(prePath)) {
                map.put(PRE_PATH, prePath);
            }
            if (!TextUtils.isEmpty(from)) {
                map.put("from", from);
            }
            if (!TextUtils.isEmpty(source)) {
                map.put("source", source);
            }
        }

        Report.reportCustomData(eventID, true, -1, map, false);
    }

    /**
     * Reports a catalog node click, with the lesson id as a string and the price divided by 100 as
     * in reportClickEvent.
     */
    public static void reportClickTreeNode(String eventID, String courseID, String termID, int lessonID, int price) {
        Map<String, String> map = new HashMap<>();

        map.put("course_id", courseID);
        map.put("term_id", termID);
        map.put("lesson_id", String.valueOf(lessonID));
        map.put(COURSE_FEE, String.valueOf(price / 100f));

        Report.reportCustomData(eventID, true, -1, map, false);
    }

    public static void reportCoverLayoutClick(String courseID, String termID, int price) {
        Map<String, String> map = new HashMap<>();

        map.put("course_id", courseID);
        map.put("term_id", termID);
        map.put(COURSE_FEE, String.valueOf(price / 100f));

        Report.reportCustomData(CourseDetailReport.CLICK_COVER_LAYOUT, true, -1, map, false);
    }

    public static void reportCoursePaySuccess(String courseID, String termID) {
        Map<String, String> map = new HashMap<>();

        map.put("term_id", termID);
        map.put("course_id", courseID);
        map.put(POSITION, CourseDetailReport.POSITION_DETAIL);
        // Unlike the other custom-data calls in this class, this one passes true as its last
        // argument.
        Report.reportCustomData(CourseDetailReport.CLICK_PAY_SUCCESS, true, -1, map, true);
    }

    public static void reportFavClick(String courseID, String termID, boolean isFav) {
        // cancel carries isFav as the string "true" or "false".
        Report.customDataBulider().addParam("course_id", courseID).addParam("term_id", termID).
                addParam("cancel", String.valueOf(isFav)).submit("coursedetail_favor_clk");
    }

    /**
     * prePath and source are put in without empty checks. source is reported under the position
     * key, not under a source key.
     */
    public static void reportSignCourse(String courseID, String termID, String prePath, String source, boolean isSignedSuccess) {
        Map<String, String> map = new HashMap<>();
        map.put("term_id", termID);
        map.put("course_id", courseID);
        map.put(PRE_PATH, prePath);
        map.put(POSITION, source);

        if (isSignedSuccess) {
            Report.reportCustomData(CourseDetailReport.CLICK_APPLY_SUCCESS, true, -1, map, false);
            // The outcome is pushed onto UserActionPathReport's path, as signok or signfaile, only
            // after the event has been reported.
            UserActionPathReport.pushPath("signok");
        } else {
            Report.reportCustomData(CourseDetailReport.CLICK_APPLY_FAIL, true, -1, map, false);
            UserActionPathReport.pushPath("signfaile");
        }
        LogUtils.i("UserActionPathReport", "course last page :" + prePath);
    }

    public static void reportRefreshNextPage(String courseID, String termID, int price) {
        Map<String, String> map = new HashMap<>();

        map.put("course_id", courseID);
        map.put("term_id", termID);
        // Unlike reportClickTreeNode, the price is sent as given, without dividing by 100, so 1990
        // stays "1990".
        map.put(COURSE_FEE, String.valueOf(price));

        Report.reportCustomData(CLICK_REFRESH_NEXT_PAGE, true, -1, map, false);
    }

    /**
     * 课程付款页报数 -- 立即购买
     */
    public static void reportCoursePayBuyNow(String courseID, String termID, String couponID, int price) {
        Map<String, String> map = new HashMap<>();

        map.put("course_id", courseID);
        map.put("term_id", termID);
        // The price is sent undivided here as well, and couponId is added as passed, even when
        // null.
        map.put(COURSE_FEE, String.valueOf(price));
        map.put("couponId", couponID);
        Report.reportCustomData("coursepay_layer_buynow", true, -1, map, false);
    }

    /*
     *   课程去看页没有报名时候直接进入上报数据
     */
    public static void reportWatchWithoutSign(String position, String courseType, TaskItemInfo info) {
        if (info == null) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put(POSITION, position);
        map.put("course_type", courseType);
        // A paystatus of 5 is reported as yes and any other value as no. A paytype of 1 is
        // reported as free and any other value as pay.
        map.put("sign_or_not", info.taskCourseInfo.paystatus == 5 ? "yes" : "no");
        map.put("pay_type", info.taskCourseInfo.paytype == 1 ? "free" : "pay");
        map.put("course_id", info.courseId);
        map.put("term_id", info.termID);
        map.put("task_id", info.taskId);
        Report.reportCustomData("watch_without_sign", true, -1, map, false);
    }

    /**
     * 课程付款浮层曝光
     */
    public static void reportCoursePayLayerDisplay(String courseID, String termID, int price) {
        Map<String, String> map = new HashMap<>();
        map.put("course_id", courseID);
        map.put("term_id", termID);
        // The price is divided by 100 here, as in the click reports, so 1990 is sent as "19.9".
        map.put(COURSE_FEE, String.valueOf(price / 100f));
        Report.reportExposed("coursepay_layer_display", map, true);
    }

    public static void clickFreeAccess(String courseID, String termID) {
        Report.customDataBulider().addParam("course_id", courseID).
                addParam("term_id", termID).submit("free_access_clk");
    }

    /**
     * The free access exposure goes through reportExposed with a map, while the matching click in
     * clickFreeAccess goes through the builder.
     */
    public static void expoFreeAccess(String courseID, String termID) {
        Map<String, String> map = new HashMap<>();

        map.put("course_id", courseID);
        map.put("term_id", termID);
        Report.reportExposed("free_access_expo", map, true);
    }

    public static void reportSwitchAccount() {
        // The position is always "course", both here and in reportSwitchAccountSuccess.
        Report.customDataBulider().addParam(POSITION, "course").submit("switch_account");
    }

    public static void reportSwitchAccountSuccess() {
        Report.customDataBulider().addParam(POSITION, "course").submit("switch_account_success");
    }

    /**
     * 记录PV
     */
    public static void exposurePV(String courseID, String termID, String source, String from) {
        Map<String, String> map = new HashMap<>();
        // Each field is added only when it is non-empty, so a missing id drops its key instead of
        // sending an empty value.
        if (!TextUtils.isEmpty(courseID)) {
            map.put("course_id", courseID);
        }
        if (!TextUtils.isEmpty(termID)) {
            map.put("term_id", termID);
        }

        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }
        if (!TextUtils.isEmpty(from)) {
            map.put("from", from);
        }
        Report.reportCustomData(CourseDetailReport.EXPORT_COURSE_DETAIL_PAGE, true, -1, map, false);
    }

    public static void reportBook(boolean bChecked) {
        // bChecked sets appoint_type to apply or unapply.
        Report.customDataBulider()
                .addParam("appoint_type", bChecked ? "apply" : "unapply")
                .submit("appointment");
    }
}
