/*
 * Sends real-time abnormal-event reports for enrolment, both when a course or course package
 * enrolment starts and when it fails. Each public entry point builds an underscore-separated
 * content string that begins with the model code (0 for a course, 1 for a package) and passes it
 * with a monitor ID and command to report. Nothing is reported while the platform is in developer
 * debugging mode.
 */
package com.tencent.edu.module.report;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;

public class ApplyMonitor {
    private static final String TAG = "edu_ApplyMonitor";
    /**
     * These model codes begin every content string so the report can be split into course or
     * package later.
     */
    private static final int APPLY_MODEL_COURSE = 0;
    private static final int APPLY_MODEL_PACKAGE = 1;
    private static final int MONITOR_ID_START_APPLY = 2735179;
    private static final int MONITOR_ID_APPLY_FAIL = 2735180;
    private static final String CMD_APPLY_COURSE_START = "ApplyCourseStart";
    private static final String CMD_APPLY_PACKAGE_START = "ApplyPackageStart";
    private static final String CMD_APPLY_COURSE_FAIL = "ApplyCourseFail";
    private static final String CMD_APPLY_PACKAGE_FAIL = "ApplyPackageFail";

    /**
     * Example: courseId "c42" gives content "0_0_0_start_c42", sent with error code and type 0.
     */
    public static void startApplyCourse(String courseId, String rand_errCode) {
        String content = APPLY_MODEL_COURSE + "_" + 0 + "_" + 0 + "_" + "start" + "_" + courseId;
        report(MONITOR_ID_START_APPLY, CMD_APPLY_COURSE_START, 0, 0, content, rand_errCode);
        LogUtils.v(TAG, "startApplyCourse:" + content);
    }

    /**
     * Reports a course failure by passing a null package ID, which makes applyFail take the course
     * branch.
     */
    public static void appCourseFail(int errCode, String descMsg, String courseId, String rand_errCode) {
        applyFail(errCode, descMsg, null, courseId, rand_errCode);
    }

    /**
     * No random error code is sent for package failures.
     */
    public static void applyCoursePackageFail(int errCode, String descMsg, String packageId) {
        applyFail(errCode, descMsg, packageId, null, null);
    }

    /**
     * An empty package ID selects the course command even when courseId is also null.
     */
    private static void applyFail(int errCode, String descMsg, String packageId, String courseId, String rand_errCode) {
        String content;
        // 无课程包id时按课程报名失败上报
        if (TextUtils.isEmpty(packageId)) {
            // Example: errCode 5, descMsg "timeout", courseId "c42" gives "0_5_timeout_c42". The
            // code is passed as both error code and error type.
            content = APPLY_MODEL_COURSE + "_" + errCode + "_" + descMsg + "_" + courseId;
            report(MONITOR_ID_APPLY_FAIL, CMD_APPLY_COURSE_FAIL, errCode, errCode, content, rand_errCode);
        } else {
            // Example: errCode 5, descMsg "timeout", packageId "p7" gives "1_5_timeout_p7".
            content = APPLY_MODEL_PACKAGE + "_" + errCode + "_" + descMsg + "_" + packageId;
            report(MONITOR_ID_APPLY_FAIL, CMD_APPLY_PACKAGE_FAIL, errCode, errCode, content, rand_errCode);
        }
        LogUtils.v(TAG, "ApplyFail:" + content);
    }

    /**
     * 上报
     *
     * @param iId        id
     * @param cmd        错误命令字
     * @param errorCode  错误码
     * @param errorType  错误type
     * @param extraInfo
     * @param rand_errCode
     */
    private static void report(int iId, String cmd, int errorCode, int errorType, String extraInfo, String rand_errCode) {
        if (EduFramework.isDeveloperDebugging()) { // 平台开发者模式下不上报
            return;
        }
        // The network type is read when the report is sent. The last two arguments are fixed at
        // null and -1.
        RealTimeReport.abnormalReport(iId, cmd, errorCode, errorType, extraInfo, NetworkUtil.getNetworkType(), rand_errCode, null, -1);
    }

    /**
     * Example: packageId "p7" gives "1_0_0_start_p7", with no random error code.
     */
    public static void startApplyCoursePacakge(String packageId) {
        String content = APPLY_MODEL_PACKAGE + "_" + 0 + "_" + 0 + "_" + "start" + "_" + packageId;
        report(MONITOR_ID_START_APPLY, CMD_APPLY_PACKAGE_START, 0, 0, content, null);
        LogUtils.v(TAG, "startApplyCoursePacakge:" + content);
    }
}
