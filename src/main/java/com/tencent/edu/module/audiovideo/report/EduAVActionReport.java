/*
 * Builds key-value maps that describe classroom actions and hands them to the reporting kernel
 * (Report) as custom, exposure, elapse or auto-report events. Most methods copy the course, term,
 * lesson and task ids from a RequestInfo. Many do so through getReportCustomData, which also adds
 * user, IP, network, time, apply type, WNS code and network-change time. The Context-based methods
 * instead take a ReportExtraInfo from AutoReportMgr, set page, event code and module on it, and
 * submit it with Report.autoReportData. Public methods that take a RequestInfo, apart from the
 * class-market ones, return without reporting when it is null, and the class holds no state
 * between calls.
 */
package com.tencent.edu.module.audiovideo.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.CSProcessorMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.report.EduAVReport.Key;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.widget.ClassroomUtils;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

public class EduAVActionReport {
    /**
     * Page names set on ReportExtraInfo: report() picks the vertical or the horizontal one from
     * isPortraiture, and reportHorizen always uses the horizontal one.
     */
    private final static String LIVE_COURSE_VERTICAL_PLAY = "livecourse_vertical_play";
    private final static String LIVE_COURSE_ORIZEN_PLAY = "livecourse_horizen_play";
    /**
     * These four key values equal EduAVReport.Key.CourseId, TaskId, TermId and LessonId, so a map
     * filled through both sets of constants still ends up with one entry per id.
     */
    public static final String COURSE_ID = "course_id";         // 课程id
    public static final String TASK_ID = "task_id";             // 课节id
    public static final String TERM_ID = "term_id";             // 学期id
    public static final String LESSON_ID = "lesson_id";         // 课时id

    /**
     * 申请上课
     **/
    public static void applyCourse(String courseId, String termId) {
        // Sign-up event: records the current user action path as pre_path, with position and
        // course type fixed to coursewatch and live.
        Map<String, String> customDatas = new HashMap<String, String>();
        customDatas.put(TERM_ID, termId);
        customDatas.put(COURSE_ID, courseId);
        customDatas.put("pre_path", UserActionPathReport.getCurrentPathAndAction());
        customDatas.put("position", "coursewatch");
        customDatas.put("coursetype", "live");
        Report.reportCustomData("course_on_detail_sign_success", true, -1, customDatas, false);
    }

    /**
     * 点击相关（分享、送花等等元素）
     *
     * @param module
     * @param ver1
     */
    public static void report(Context context, String module, boolean isPortraiture, String ver1) {
        // Shortcut for the common case, delegating with the event code "click".
        report(context, "click", module, isPortraiture, ver1);
    }

    /**
     * 点击相关（分享、送花等等元素）
     *
     * @param eventCode
     * @param module
     * @param ver1
     */
    public static void report(Context context, String eventCode, String module, boolean isPortraiture, String ver1) {
        // AutoReportMgr supplies the extra info tied to this context; without one there is nothing
        // to set page or module on, so the event is dropped.
        ReportExtraInfo dataInfo = AutoReportMgr.getReportExtraInfo(context);
        if (dataInfo == null) {
            return;
        }
        dataInfo.setPage(isPortraiture ? LIVE_COURSE_VERTICAL_PLAY : LIVE_COURSE_ORIZEN_PLAY);
        dataInfo.setEventCode(eventCode);
        dataInfo.setModule(module);
        // ver1 is attached only when non-empty. An existing custom-data map on the info is reused,
        // so entries already in it survive, and a new map is created only when none is present.
        if (!TextUtils.isEmpty(ver1)) {
            Map<String, String> customDatas = dataInfo.getCustomDatas();
            if (customDatas == null) {
                customDatas = new HashMap<>();
                dataInfo.setCustomDatas(customDatas);
            }
            customDatas.put("ver1", ver1);
        }
        Report.autoReportData(dataInfo);
    }

    /**
     * 点击上报
     *
     * @param eventName
     * @param courseId
     * @param termId
     * @param lessonId
     * @param taskId
     */
    public static void clickReport(String eventName, String courseId, String termId, int lessonId, String taskId) {
        // Builds a fresh map with the four ids. The int lesson id is turned into text, for example
        // 3 becomes "3", while null string ids are stored as null.
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put(COURSE_ID, courseId);
        customDatas.put(TERM_ID, termId);
        customDatas.put(LESSON_ID, String.valueOf(lessonId));
        customDatas.put(TASK_ID, taskId);
        Report.reportCustomData(eventName, true, -1, customDatas, false);
    }

    /**
     * 曝光上报
     *
     * @param eventName
     * @param courseId
     * @param termId
     * @param lessonId
     * @param taskId
     */
    public static void exposedReport(String eventName, String courseId, String termId, int lessonId, String taskId) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put(COURSE_ID, courseId);
        customDatas.put(TERM_ID, termId);
        customDatas.put(LESSON_ID, String.valueOf(lessonId));
        customDatas.put(TASK_ID, taskId);
        // Same fields as clickReport, but sent as an exposure event through Report.reportExposed.
        Report.reportExposed(eventName, customDatas, true);
    }

    /**
     * 点击上报
     * @param eventName
     * @param requestInfo
     */
    public static void clickReport(String eventName, RequestInfo requestInfo) {
        // Without request info there are no ids to send, so no event is reported.
        if (requestInfo == null) {
            return;
        }

        Map<String, String> customDatas = new HashMap<>();
        customDatas.put(COURSE_ID, requestInfo.mCourseId);
        customDatas.put(TERM_ID, requestInfo.mTermId);
        // lesson_id carries the lesson index from the request info, converted to text.
        customDatas.put(LESSON_ID, String.valueOf(requestInfo.mLessonIndex));
        customDatas.put(TASK_ID, requestInfo.mTaskId);
        Report.reportCustomData(eventName, true, -1, customDatas, false);
    }

    /**
     * 曝光上报
     * @param eventName
     * @param requestInfo
     */
    public static void exposedReport(String eventName, RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }

        Map<String, String> customDatas = new HashMap<>();
        customDatas.put(COURSE_ID, requestInfo.mCourseId);
        customDatas.put(TERM_ID, requestInfo.mTermId);
        customDatas.put(LESSON_ID, String.valueOf(requestInfo.mLessonIndex));
        customDatas.put(TASK_ID, requestInfo.mTaskId);
        Report.reportExposed(eventName, customDatas, true);
    }

    /**
     * 自定义数据上报
     *
     * @param requestInfo
     * @param eventName
     */
    public static void reportCustomData(RequestInfo requestInfo, String eventName) {
        if (requestInfo == null) {
            return;
        }

        // Sends only the shared base fields from getReportCustomData, under the given event name.
        Map<String, String> customDatas = getReportCustomData(requestInfo);
        Report.reportCustomData(eventName, true, -1, customDatas, false);
    }

    /**
     * 单个课程学习时长上报
     */
    public static void reportUserClassTime(RequestInfo requestInfo, String eventName, String applyType, String payType, long classTimeMs) {
        if (requestInfo == null) {
            return;
        }

        Map<String, String> customDatas = getReportCustomData(requestInfo);
        // classTimeMs is sent as text under consume_time, for example 90000 becomes "90000".
        customDatas.put(Key.ConsumeTime, String.valueOf(classTimeMs));
        customDatas.put(Key.CourseId, requestInfo.mCourseId);
        customDatas.put(Key.TermId, requestInfo.mTermId);
        customDatas.put(Key.LessonId, String.valueOf(requestInfo.mLessonIndex));
        customDatas.put(Key.TaskId, requestInfo.mTaskId);
        // This put replaces the apply_type value that getReportCustomData derived from mPayStatus,
        // so the caller's applyType is what gets reported.
        customDatas.put(Key.ApplyType, applyType);
        customDatas.put(Key.PayType, payType);
        Report.reportCustomData(eventName, true, -1, customDatas, false);
    }

    /**
     * 屏幕切换时长上报
     *
     * @param requestInfo
     * @param eventName
     * @param classTimeMs
     */
    public static void reportScreenOrientationElapse(RequestInfo requestInfo, String eventName, long classTimeMs) {
        if (requestInfo == null) {
            return;
        }

        Map<String, String> customDatas = getReportCustomData(requestInfo);
        // The orientation-switch duration is stored as text under consume_time, next to the base
        // fields.
        customDatas.put(Key.ConsumeTime, String.valueOf(classTimeMs));
        customDatas.put(Key.CourseId, requestInfo.mCourseId);
        customDatas.put(Key.TermId, requestInfo.mTermId);
        customDatas.put(Key.LessonId, String.valueOf(requestInfo.mLessonIndex));
        customDatas.put(Key.TaskId, requestInfo.mTaskId);
        Report.reportCustomData(eventName, true, -1, customDatas, false);
    }

    /**
     * 发送消息成功
     *
     * @param requestInfo
     * @param eventName
     */
    public static void reportSendMsg(RequestInfo requestInfo, String eventName) {
        if (requestInfo == null) {
            return;
        }

        // Builds its own map instead of using getReportCustomData, with a different set of fields.
        // The account id appears as both uin and obj2, and the key here is "uin" whereas the base
        // map uses "uid".
        Map<String, String> customData = new HashMap<>();
        customData.put("uin", AppRunTime.getInstance().getCurrentAccountData().getAccountId());
        customData.put("ts", String.valueOf(KernelUtil.currentTimeMillis()));
        customData.put("opername", "Edu");
        customData.put("module", "");
        customData.put("action", "");
        customData.put("obj1", EduRequestInfoMgr.getInstance().getIpAddress());
        customData.put("obj2", AppRunTime.getInstance().getCurrentAccountData().getAccountId());
        // obj3 is the role id from the request info as text, and ver1 and ver2 carry the course
        // and term ids.
        customData.put("obj3", String.valueOf(requestInfo.mRoleId));
        customData.put("ver1", requestInfo.mCourseId);
        customData.put("ver2", requestInfo.mTermId);
        Report.reportCustomData(eventName, true, -1, customData, false);
    }

    /**
     * 只看老师 （通用的 事件）
     *
     * @param requestInfo
     * @param eventName
     * @param isOpen
     */
    public static void reportTeacherOnly(RequestInfo requestInfo, String eventName, boolean isOpen) {
        if (requestInfo == null) {
            return;
        }

        Map<String, String> customDatas = new HashMap<>();
        customDatas.put(Key.CourseId, requestInfo.mCourseId);
        customDatas.put(Key.TermId, requestInfo.mTermId);
        customDatas.put(Key.LessonId, String.valueOf(requestInfo.mLessonIndex));
        customDatas.put(Key.TaskId, requestInfo.mTaskId);
        // see_teacher is the text "true" when isOpen is set and "false" otherwise.
        customDatas.put("see_teacher", String.valueOf(isOpen));
        Report.reportCustomData(eventName, true, -1, customDatas, false);
    }

    /**
     * 单独上报耗时时长
     *
     * @param eventName
     * @param elapseMs
     */
    public static void reportElapse(RequestInfo requestInfo, String eventName, long elapseMs) {
        if (requestInfo == null) {
            return;
        }
        Map<String, String> customDatas = getReportCustomData(requestInfo);
        // The duration is passed as Report.reportElapse's own argument rather than inside the map.
        Report.reportElapse(eventName, customDatas, elapseMs);
    }

    /**
     * 进入课堂失败上报
     *
     * @param requestInfo
     * @param eventName
     * @param retCode
     * @param from 错误来源
     */
    public static void reportEnterRoomError(RequestInfo requestInfo, String eventName, int retCode, String from) {
        if (requestInfo == null) {
            return;
        }

        Map<String, String> customDatas = getReportCustomData(requestInfo);
        // retCode is stored as text, for example -1 becomes "-1", next to the caller's error
        // source.
        customDatas.put(Key.RetCode, String.valueOf(retCode));
        customDatas.put(Key.ErrorFrom, from);
        Report.reportCustomData(eventName, true, -1, customDatas, false);
    }

    // 横屏切换横屏后的数据上报的统一选择
    public static void reportHorizen(Context ctx, String module) {
        // Unlike report(), the page here is always the horizontal one and the module is fixed to
        // buttongroup_right. The caller's module string is recorded as the position.
        ReportExtraInfo dataInfo = AutoReportMgr.getReportExtraInfo(ctx);
        if (dataInfo == null) {
            return;
        }
        dataInfo.setEventCode("click");
        dataInfo.setPage(LIVE_COURSE_ORIZEN_PLAY);
        dataInfo.setModule("buttongroup_right");
        dataInfo.setPosition(module);
        Report.autoReportData(dataInfo);
    }

    /**
     * 构建CustomDatas
     *
     * @param requestInfo
     * @return
     */
    private static Map<String, String> getReportCustomData(RequestInfo requestInfo) {

        // Always returns a new mutable map, which is empty when requestInfo is null, so callers
        // can add their own entries to it.
        Map<String, String> customDatas = new HashMap<String, String>();
        if (requestInfo == null) {
            return customDatas;
        }
        // Base fields shared by most reports: the user id, the IP from EduRequestInfoMgr, the
        // network type as a number and the kernel timestamp, followed by the ids.
        customDatas.put(Key.UIN, MiscUtils.getSelfUin());
        customDatas.put(Key.IP, EduRequestInfoMgr.getInstance().getIpAddress());
        customDatas.put(Key.Network, String.valueOf(NetworkUtil.getNetworkType()));
        customDatas.put(Key.Timestamp, String.valueOf(KernelUtil.currentTimeMillis()));
        customDatas.put(Key.CourseId, requestInfo.mCourseId);
        customDatas.put(Key.TermId, requestInfo.mTermId);
        customDatas.put(Key.LessonId, String.valueOf(requestInfo.mLessonIndex));
        customDatas.put(Key.TaskId, requestInfo.mTaskId);
        // apply_type is "1" only when mPayStatus equals 5 and "0" otherwise, so 5 gives "1" and 3
        // gives "0".
        customDatas.put(Key.ApplyType, String.valueOf(requestInfo.mPayStatus == 5 ? 1 : 0));
        // wns_code and net_break_time are read from CSProcessorMgr and NetworkState at the moment
        // the map is built.
        customDatas.put("wns_code", String.valueOf(CSProcessorMgr.getInstance().getLastWNSErrorCodeinLast5S()));
        customDatas.put("net_break_time", String.valueOf(NetworkState.getLastTimeNetChangeSec()));
        return customDatas;
    }

    /**
     * The class-market reports read marketCourseInfo and requestInfo without null checks, so both
     * must be non-null. Each one sends the promoted course id as displaycourse_id together with
     * the current lesson's ids.
     */
    public static void reportClassMarketClick(ClassroomUtils.MarketCourseInfo marketCourseInfo, RequestInfo requestInfo) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("displaycourse_id", String.valueOf(marketCourseInfo.marketCid));
        // String.valueOf turns a null course id into the text "null" here, while the term and task
        // ids are stored as they are.
        customDatas.put(COURSE_ID, String.valueOf(requestInfo.mCourseId));
        customDatas.put(TERM_ID, requestInfo.mTermId);
        customDatas.put(LESSON_ID, String.valueOf(requestInfo.mLessonIndex));
        customDatas.put(TASK_ID, requestInfo.mTaskId);
        Report.reportCustomData(ClassMarketReport.CLASSMARKET_CLICK, true, -1, customDatas, false);
    }

    public static void reportClassMarketPlay(ClassroomUtils.MarketCourseInfo marketCourseInfo, RequestInfo requestInfo) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("displaycourse_id", String.valueOf(marketCourseInfo.marketCid));
        customDatas.put(COURSE_ID, String.valueOf(requestInfo.mCourseId));
        customDatas.put(TERM_ID, requestInfo.mTermId);
        customDatas.put(LESSON_ID, String.valueOf(requestInfo.mLessonIndex));
        customDatas.put(TASK_ID, requestInfo.mTaskId);

        // Also writes a fixed line to the error log each time a display event is sent.
        Log.e("reportClassMarket", "reportClassMarket");
        Report.reportCustomData(ClassMarketReport.CLASSMARKET_DISPLAY, true, -1, customDatas, false);
    }

    /**
     * Fold button pressed: the same fields as the click report, sent as CLASSMARKET_FOLD.
     */
    public static void reportCollapse(ClassroomUtils.MarketCourseInfo marketCourseInfo, RequestInfo requestInfo) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("displaycourse_id", String.valueOf(marketCourseInfo.marketCid));
        customDatas.put(COURSE_ID, String.valueOf(requestInfo.mCourseId));
        customDatas.put(TERM_ID, requestInfo.mTermId);
        customDatas.put(LESSON_ID, String.valueOf(requestInfo.mLessonIndex));
        customDatas.put(TASK_ID, requestInfo.mTaskId);
        Report.reportCustomData(ClassMarketReport.CLASSMARKET_FOLD, true, -1, customDatas, false);
    }

    /**
     * Unfold counterpart of reportCollapse, sent as CLASSMARKET_UNFOLD.
     */
    public static void reportExpand(ClassroomUtils.MarketCourseInfo marketCourseInfo, RequestInfo requestInfo) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("displaycourse_id", String.valueOf(marketCourseInfo.marketCid));
        customDatas.put(COURSE_ID, String.valueOf(requestInfo.mCourseId));
        customDatas.put(TERM_ID, requestInfo.mTermId);
        customDatas.put(LESSON_ID, String.valueOf(requestInfo.mLessonIndex));
        customDatas.put(TASK_ID, requestInfo.mTaskId);
        Report.reportCustomData(ClassMarketReport.CLASSMARKET_UNFOLD, true, -1, customDatas, false);
    }

    public static void reportInfoDisplay(ClassroomUtils.MarketCourseInfo marketCourseInfo, int index, RequestInfo requestInfo) {
        Map<String, String> customDatas = new HashMap<>();
        // Index 0 records teacher as the last shown card page. Any other index, negative ones
        // included, records course.
        if (index == 0) {
            customDatas.put("lastdisplay", "teacher");
        } else {
            customDatas.put("lastdisplay", "course");
        }
        customDatas.put("displaycourse_id", String.valueOf(marketCourseInfo.marketCid));
        customDatas.put(COURSE_ID, String.valueOf(requestInfo.mCourseId));
        customDatas.put(TERM_ID, requestInfo.mTermId);
        customDatas.put(LESSON_ID, String.valueOf(requestInfo.mLessonIndex));
        customDatas.put(TASK_ID, requestInfo.mTaskId);
        Report.reportCustomData(ClassMarketReport.INFO_SWIPE, true, -1, customDatas, false);
    }

}
