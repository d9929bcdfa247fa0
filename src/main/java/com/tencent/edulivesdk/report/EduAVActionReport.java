/*
 * Builds string-keyed maps of course, term, lesson and task ids, optionally with user, network and
 * time fields, and sends them as custom report events through EduLiveReportUtil.
 * getReportCustomData assembles the common base fields. Each report method starts either from that
 * base or from just the four ids, adds its own keys, and forwards the map. Every method that takes
 * a RequestInfo returns without reporting when it is null. All forwards except reportElapse pass
 * the same fixed arguments true, -1 and false.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edulivesdk.base.SDKNetworkUtil;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.edulivesdk.session.RequestInfo;
import com.tencent.edulivesdk.util.EduLiveReportUtil;

import java.util.HashMap;
import java.util.Map;

public class EduAVActionReport {
    /**
     * Key names shared with callers; the private keys below are used only inside this class.
     */
    public static String COURSE_ID = "course_id";
    public static String TERM_ID = "term_id";
    public static String LESSON_ID = "lesson_id";
    public static String TASK_ID = "task_id";
    private static String CONSUME_TIME = "consume_time";
    private static String APPLY_TYPE = "apply_type";
    private static String PAY_TYPE = "pay_type";
    private static String SEE_TEACHER = "see_teacher";

    private static String UID = "uid";
    private static String IP = "ip";
    private static String NETWORK = "network";
    private static String TIMESTAMP = "timestamp";
    private static String ERROR_FROM = "error_from";
    private static String RET_CODE = "ret_code";

    /**
     * Returns an empty, mutable map when requestInfo is null. Otherwise it returns the common
     * fields: self uin, local IP, network type as a decimal string, current time in milliseconds,
     * the four ids, and wns_code and net_break_time fixed at "0". The map is new on each call, so
     * callers may add keys to it.
     */
    public static Map<String, String> getReportCustomData(RequestInfo requestInfo) {
        Map<String, String> customData = new HashMap<>();
        if (requestInfo == null) {
            return customData;
        }
        customData.put(UID, InternalApplication.get().getSelfUin());
        customData.put(IP, SDKNetworkUtil.getLocalIPAddress());
        customData.put(NETWORK, String.valueOf(SDKNetworkUtil.getNetworkType(InternalApplication.get().getContext())));
        customData.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        customData.put(COURSE_ID, requestInfo.mCourseId);
        customData.put(TERM_ID, requestInfo.mTermId);
        // The lesson id is converted with String.valueOf, so it is reported as text like the other
        // ids.
        customData.put(LESSON_ID, String.valueOf(requestInfo.mLessonId));
        customData.put(TASK_ID, requestInfo.mTaskId);
        customData.put("wns_code", "0");
        customData.put("net_break_time", "0");
        return customData;
    }

    /**
     * Sends only the four ids, without the user, network or time fields of getReportCustomData.
     */
    public static void clickReport(String customEvent, RequestInfo requestInfo){
        if (requestInfo == null) {
            return ;
        }
        Map<String, String> customData = new HashMap<>();
        customData.put(COURSE_ID, requestInfo.mCourseId);
        customData.put(TERM_ID, requestInfo.mTermId);
        customData.put(LESSON_ID, String.valueOf(requestInfo.mLessonId));
        customData.put(TASK_ID, requestInfo.mTaskId);
        EduLiveReportUtil.reportCustomData(customEvent, true, -1, customData, false);
    }

    /**
     * Builds the same event shape as the RequestInfo overload, for callers that hold the ids
     * directly. It has no null guard, so null ids go into the map as they are.
     */
    public static void clickReport(String customEvent, String courseId, String termId, int lessonId, String taskId) {
        Map<String, String> customData = new HashMap<>();
        customData.put(COURSE_ID, courseId);
        customData.put(TERM_ID, termId);
        customData.put(LESSON_ID, String.valueOf(lessonId));
        customData.put(TASK_ID, taskId);
        EduLiveReportUtil.reportCustomData(customEvent, true, -1, customData, false);
    }

    /**
     * Adds the numeric result code and its source to the common fields.
     */
    public static void reportEnterRoomError(RequestInfo requestInfo, String customEvent, int retCode, String errorFrom){
        if (requestInfo == null) {
            return ;
        }
        Map<String, String> customData = getReportCustomData(requestInfo);
        customData.put(RET_CODE, String.valueOf(retCode));
        customData.put(ERROR_FROM, errorFrom);
        EduLiveReportUtil.reportCustomData(customEvent, true, -1, customData, false);
    }

    /**
     * Sends the four ids plus see_teacher as the text true or false.
     */
    public static void reportTeacherOnly(RequestInfo requestInfo, String customEvent, boolean isOnlySeeTeacher){
        if (requestInfo == null) {
            return ;
        }
        Map<String, String> customData = new HashMap<>();
        customData.put(COURSE_ID, requestInfo.mCourseId);
        customData.put(TERM_ID, requestInfo.mTermId);
        customData.put(LESSON_ID, String.valueOf(requestInfo.mLessonId));
        customData.put(TASK_ID, requestInfo.mTaskId);
        customData.put(SEE_TEACHER, String.valueOf(isOnlySeeTeacher));
        EduLiveReportUtil.reportCustomData(customEvent, true, -1, customData, false);
    }

    public static void reportCustomData(RequestInfo requestInfo, String customEvent){
        if (requestInfo == null) {
            return ;
        }
        Map<String, String> data = getReportCustomData(requestInfo);
        EduLiveReportUtil.reportCustomData(customEvent, true, -1, data, false);
    }

    public static void reportUserClassTime(RequestInfo requestInfo, String customEvent, String applyType, String payType, long consumeTime){
        if (requestInfo == null) {
            return ;
        }
        // The four ids put again below overwrite the base values with the same ones from
        // requestInfo. The extra keys carry the consumed time and the apply and pay types.
        Map<String, String> data = getReportCustomData(requestInfo);
        data.put(CONSUME_TIME, String.valueOf(consumeTime));
        data.put(COURSE_ID, requestInfo.mCourseId);
        data.put(TERM_ID, requestInfo.mTermId);
        data.put(LESSON_ID, String.valueOf(requestInfo.mLessonId));
        data.put(TASK_ID, requestInfo.mTaskId);
        data.put(APPLY_TYPE, applyType);
        data.put(PAY_TYPE, payType);
        EduLiveReportUtil.reportCustomData(customEvent, true, -1, data, false);
    }

    public static void reportScreenOrientationElapse(RequestInfo requestInfo, String clickEvent, long consumeTime) {
        if (requestInfo == null) {
            return ;
        }
        Map<String, String> customData = getReportCustomData(requestInfo);
        // This literal key equals CONSUME_TIME, so this event uses the same field name as
        // reportUserClassTime.
        customData.put("consume_time", String.valueOf(consumeTime));
        customData.put(COURSE_ID, requestInfo.mCourseId);
        customData.put(TERM_ID, requestInfo.mTermId);
        customData.put(LESSON_ID, String.valueOf(requestInfo.mLessonId));
        customData.put(TASK_ID, requestInfo.mTaskId);
        EduLiveReportUtil.reportCustomData(clickEvent, true, -1, customData, false);
    }

    /**
     * Sends the common fields through reportElapse, with the elapsed time as a separate argument
     * rather than as a map entry.
     */
    public static void reportElapse(RequestInfo requestInfo, String clickEvent, long consumeTime) {
        if (requestInfo == null) {
            return ;
        }
        Map<String, String> customData = getReportCustomData(requestInfo);
        EduLiveReportUtil.reportElapse(clickEvent, customData, consumeTime);
    }
}
