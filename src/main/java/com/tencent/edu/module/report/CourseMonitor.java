/*
 * Reports request and failure events for five course data requests: study records, study stats,
 * course detail, task list and term. Each request pairs a command name with its own monitor ID.
 * Every public method forwards to the private report and then logs. report returns early while
 * EduFramework.isDeveloperDebugging() is true, but the log line after it still runs.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;

public class CourseMonitor {

    private static final String TAG = "edu_CourseMonitor";

    /**
     * These command names and the monitor IDs below form pairs, one Req and one Fail per request,
     * and each public method uses one matching pair.
     */
    private static final String CMD_STUDY_RECORD_REQ = "CourseStudyRecordReq";
    private static final String CMD_STUDY_RECORD_FAIL = "CourseStudyRecordFail";

    private static final String CMD_COURSE_STATS_REQ = "CourseStatsReq";
    private static final String CMD_COURSE_STATS_FAIL = "CourseStatsFail";

    private static final String CMD_COURSE_DETAIL_REQ = "CourseDetailReq";
    private static final String CMD_COURSE_DETAIL_FAIL = "CourseDetailFail";

    private static final String CMD_COURSE_TASK_LIST_REQ = "CourseTaskListReq";
    private static final String CMD_COURSE_TASK_LIST_FAIL = "CourseTaskListFail";

    private static final String CMD_COURSE_TERM_REQ = "CourseTermReq";
    private static final String CMD_COURSE_TERM_FAIL = "CourseTermFail";

    /* *************************
     * 检测点
     ************************** */
    private static final int MONITOR_ID_STUDY_RECORD_REQ = 2782832;
    private static final int MONITOR_ID_STUDY_RECORD_FAIL = 2782833;

    private static final int MONITOR_ID_STUDY_STATS_REQ = 2837454;
    private static final int MONITOR_ID_STUDY_STATS_FAIL = 2837466;

    private static final int MONITOR_ID_COURSE_DETAIL_REQ = 2782834;
    private static final int MONITOR_ID_COURSE_DETAIL_FAIL = 2782835;

    private static final int MONITOR_ID_COURSE_TASK_LIST_REQ = 2782836;
    private static final int MONITOR_ID_COURSE_TASK_LIST_FAIL = 2782837;

    private static final int MONITOR_ID_COURSE_TERM_REQ = 2782838;
    private static final int MONITOR_ID_COURSE_TERM_FAIL = 2782839;


    /**
     * The study requests send 0 as both codes and no message or term.
     */
    public static void studyRecordReq() {
        report(MONITOR_ID_STUDY_RECORD_REQ, CMD_STUDY_RECORD_REQ, 0, 0, null, null);
        LogUtils.v(TAG, "studyRecordReq");
    }

    public static void studyRecordFail(int errCode, String errorMsg) {
        // The same error code fills both the result and failed code slots of every Fail event.
        report(MONITOR_ID_STUDY_RECORD_FAIL, CMD_STUDY_RECORD_FAIL, errCode, errCode, errorMsg, null);
        LogUtils.v(TAG, "studyRecordFail.errorCode:" + errCode + ",errorMsg:" + errorMsg);
    }

    public static void studyStatsReq() {
        report(MONITOR_ID_STUDY_STATS_REQ, CMD_COURSE_STATS_REQ, 0, 0, null, null);
        LogUtils.v(TAG, "studyStatsReq");
    }

    public static void studyStatsFail(int errorCode, String errorMsg) {
        report(MONITOR_ID_STUDY_STATS_FAIL, CMD_COURSE_STATS_FAIL, errorCode, errorCode, errorMsg, null);
        LogUtils.v(TAG, "studyStatsFail.errorCode:" + errorCode + ",errorMsg:" + errorMsg);
    }


    public static void courseDetailReq(String courseId) {
        // Course requests still send a message in the failure layout courseId_code_msg, with code
        // 0 and the literal text "null"; e.g. courseId "123" gives "123_0_null".
        report(MONITOR_ID_COURSE_DETAIL_REQ, CMD_COURSE_DETAIL_REQ, 0, 0, courseId + "_" + String.valueOf(0)+"_"+"null",
                null);
        LogUtils.v(TAG, "courseDetailReq");
    }


    public static void courseDetailFail(String courseId, int errorCode, String errorMsg) {
        // E.g. courseId "123", errorCode 404 and errorMsg "not found" give "123_404_not found"; a
        // null courseId or errorMsg turns into the text "null".
        report(MONITOR_ID_COURSE_DETAIL_FAIL, CMD_COURSE_DETAIL_FAIL, errorCode, errorCode, courseId + "_" + String.valueOf(errorCode)+"_"+errorMsg, null);
        LogUtils.v(TAG, "courseDetailFail.courseId:" + courseId + ",errorCode:" + errorCode + ",errorMsg:" + errorMsg);
    }


    public static void courseTaskListReq(String courseId, String termId) {
        // termId goes into the separate term slot of the report, not into the message.
        report(MONITOR_ID_COURSE_TASK_LIST_REQ, CMD_COURSE_TASK_LIST_REQ, 0, 0, courseId + "_" + String.valueOf(0)+"_"+"null",
                termId);
        LogUtils.v(TAG, "courseTaskListReq.courseId:" + courseId + ",termId:" + termId);
    }

    public static void courseTaskListFail(String courseId, String termId, int errorCode, String errorMsg) {
        report(MONITOR_ID_COURSE_TASK_LIST_FAIL, CMD_COURSE_TASK_LIST_FAIL, errorCode, errorCode, courseId + "_" + String.valueOf(errorCode)+"_"+errorMsg,
                termId);
        LogUtils.v(TAG, "courseTaskListFail.courseId:" + courseId + ",termId:" + termId + ",errorCode:" + errorCode + ",errorMsg:" + errorMsg);
    }


    public static void courseTermReq(String courseId, String termId) {
        report(MONITOR_ID_COURSE_TERM_REQ, CMD_COURSE_TERM_REQ, 0, 0, courseId + "_" + String.valueOf(0)+"_"+"null",
                termId);
        // Term events log at debug level, while the other events here log at verbose level.
        LogUtils.d(TAG, "courseTermReq.courseId:" + courseId + ",termId:" + termId);
    }

    public static void courseTermFail(String courseId, String termId, int errorCode, String errorMsg) {
        report(MONITOR_ID_COURSE_TERM_FAIL, CMD_COURSE_TERM_FAIL, errorCode, errorCode, courseId + "_" + String.valueOf(errorCode)+"_"+errorMsg,
                termId);
        LogUtils.d(TAG, "courseTermFail.courseId:" + courseId + ",termId:" + termId + ",errorCode:" + errorCode + ",errorMsg:" + errorMsg);
    }


    /**
     * All events use the nine-argument RealTimeReport.abnormalReport with the network type from
     * NetworkUtil, null in the eighth slot and -1 last.
     */
    private static void report(int monitorId, String cmd, int resultCode, int failedCode, String errorMsg, String termId) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }

        RealTimeReport.abnormalReport(monitorId, cmd, resultCode, failedCode, errorMsg,
                NetworkUtil.getNetworkType(), termId, null, -1);
    }

}
