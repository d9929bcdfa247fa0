/*
 * Reports payment lifecycle events for single courses and course packages to the real-time
 * abnormal-report channel. Each public method builds an underscore-joined message starting with
 * the pay model, 0 for course or 1 for package, then picks a monitor id and command name. For
 * success and failure, package payment is chosen only by whether packageId is empty. Reporting is
 * skipped entirely in developer debugging mode.
 */
package com.tencent.edu.module.report;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;

/**
 * 支付监控报警
 */
public class PayMonitor {

    private static final String TAG = "edu_PayMonitor";

    private static final int PAY_MODEL_COURSE = 0; // 课程支付
    private static final int PAY_MODEL_PACKAGE = 1;// 课程包支付

    private static final String CMD_PAY_COURSE_START = "PayCourseStart";
    private static final String CMD_PAY_PACKAGE_START = "PayPackageStart";
    private static final String CMD_PAY_COURSE_SUCC = "PayCourseSucc";
    private static final String CMD_PAY_PACKAGE_SUCC = "PayPackageSucc";
    private static final String CMD_PAY_COURSE_FAIL = "PayCourseFail";
    private static final String CMD_PAY_PACKAGE_FAIL = "PayPackageFail";
    private static final String CMD_PAY_COURSE_FAIL_NORMAL = "PayCourseFailNormal";
    private static final String CMD_PAY_PAKCAGE_FAIL_NORMAL = "PayPackageFailNormal";

    private static final int MONITOR_ID_START_PAY = 2731887;
    private static final int MONITOR_ID_PAY_SUCC = 2731888;
    private static final int MONITOR_ID_PAY_FAIL = 2731889;
    private static final int MONITOR_ID_PAY_FAIL_NORMAL = 2912631;

    public static void startPayCourse(String courseId, String packageId) {
        String message = PAY_MODEL_COURSE + "_0_0_start_" + courseId;
        // The package id is not part of the message here; it travels in the report's extra field.
        report(MONITOR_ID_START_PAY, CMD_PAY_COURSE_START, 0, 0, message, packageId);
        LogUtils.v(TAG, "startPayCourse:" + message);
    }

    public static void startPayCoursePacakge(String packageId) {
        String message = PAY_MODEL_PACKAGE + "_0_0_start_" + packageId;
        report(MONITOR_ID_START_PAY, CMD_PAY_PACKAGE_START, 0, 0, message, null);
        LogUtils.v(TAG, "startPayCoursePacakge:" + message);
    }

    public static void paySucc(String packageId, String orderId, String extra) {
        String message;
        // An empty or null packageId reports a course payment; example: packageId "" and orderId
        // "o1" give the message "0_0_0_succ_o1".
        if (TextUtils.isEmpty(packageId)) {
            message = PAY_MODEL_COURSE + "_0_0_succ_" + orderId;
            report(MONITOR_ID_PAY_SUCC, CMD_PAY_COURSE_SUCC, 0, 0, message, extra);
        } else {
            message = PAY_MODEL_PACKAGE + "_0_0_succ_" + orderId;
            report(MONITOR_ID_PAY_SUCC, CMD_PAY_PACKAGE_SUCC, 0, 0, message, extra);
        }
        LogUtils.v(TAG, "payCourseSucc:" + message);
    }

    public static void payFail(int errorCode, String courseId, String packageId,
                               String remark, String errorMsg, String extra) {
        int returnModel;
        String message;
        // For course payments the last field is errorMsg; for package payments errorMsg is dropped
        // and packageId takes its place.
        if (TextUtils.isEmpty(packageId)) {
            returnModel = PAY_MODEL_COURSE;
            message = returnModel + "_" + errorCode + "_" + courseId + "_" + remark + "_" + errorMsg;
        } else {
            returnModel = PAY_MODEL_PACKAGE;
            message = returnModel + "_" + errorCode + "_" + courseId + "_" + remark + "_" + packageId;
        }

        // These error codes go to the separate normal-failure monitor and all others to the
        // general failure monitor; example: errorCode 166415 with empty packageId, courseId c1,
        // remark r and errorMsg m reports "0_166415_c1_r_m" as PayCourseFailNormal.
        switch (errorCode) {
            case 106631:
            case 166415:
            case 1677016:
            case 1677018:
                if (TextUtils.isEmpty(packageId)) {
                    report(MONITOR_ID_PAY_FAIL_NORMAL, CMD_PAY_COURSE_FAIL_NORMAL, errorCode,
                            errorCode, message, extra);
                } else {
                    report(MONITOR_ID_PAY_FAIL_NORMAL, CMD_PAY_PAKCAGE_FAIL_NORMAL, errorCode,
                            errorCode, message, extra);
                }
                break;

            default:
                if (TextUtils.isEmpty(packageId)) {
                    report(MONITOR_ID_PAY_FAIL, CMD_PAY_COURSE_FAIL, errorCode,
                            errorCode, message, extra);
                } else {
                    report(MONITOR_ID_PAY_FAIL, CMD_PAY_PACKAGE_FAIL, errorCode,
                            errorCode, message, extra);
                }
                break;
        }
        LogUtils.v(TAG, "payCourseFail:" + message);
    }

    private static void report(final int eventID, String eventName, int errorCode,
                               int errorType, String errorMsg, String extra) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        int notifyType = NetworkUtil.getNetworkType();
        // The current network type is attached to each report; every caller here passes the same
        // value for errorCode and errorType.
        RealTimeReport.abnormalReport(eventID, eventName, errorCode, errorType,
                errorMsg, notifyType, extra, null, -1);
    }
}
