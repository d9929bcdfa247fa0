/*
 * Turns live-classroom events from the live SDK's reporting interface into calls on the app's
 * RealTimeReport and Report channels. The event methods pick a numeric report id and an event
 * name, then attach the network type, the term id and the active app id. That app id is the TX
 * cloud one or the floor one, chosen by config.isTXCloud(). The enter, fail and disconnect events
 * also send a custom-data record built by getReportCustomData. Event reports are dropped while
 * EduFramework.isDeveloperDebugging() is true, and reportRoomConnectTimeout also needs an
 * available network. reportElapse, abnormalReport and reportCustomData pass straight through, and
 * the stuck and stream-URL handlers send nothing.
 */
package com.tencent.edu.module.audiovideo.report;

import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.CSProcessorMgr;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLiveReport;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.event.EduLiveEvent;

import java.util.HashMap;
import java.util.Map;

public class EduLiveReport implements IEduLiveReport {
    private static final String TAG = "EduLive.EduLiveReport";

    /**
     * Builds a new map of the common fields for each call, so callers can add keys of their own,
     * as the fail and disconnect reports do. Numeric values are stored as strings through
     * String.valueOf, while uin is stored as given.
     */
    private static Map<String, String> getReportCustomData(final String uin, final ILiveConfig config) {
        Map<String, String> reportData = new HashMap<>();
        reportData.put("uid", uin);
        reportData.put("ip", EduRequestInfoMgr.getInstance().getIpAddress());
        reportData.put("network", String.valueOf(NetworkUtil.getNetworkType()));
        reportData.put("timestamp", String.valueOf(KernelUtil.currentTimeMillis()));
        reportData.put("course_id", String.valueOf(config.getCourseId()));
        reportData.put("term_id", String.valueOf(config.getTermId()));
        reportData.put("lesson_id", String.valueOf(config.getLessonId()));
        reportData.put("task_id", String.valueOf(config.getTaskId()));
        reportData.put("wns_code", String.valueOf(CSProcessorMgr.getInstance().getLastWNSErrorCodeinLast5S()));
        reportData.put("net_break_time", String.valueOf(NetworkState.getLastTimeNetChangeSec()));

        // The same choice is repeated in each event method: the TX cloud app id when isTXCloud()
        // is true, otherwise the floor app id.
        int appId = config.isTXCloud() ? config.getTXCloudAppId() : config.getFloorAppId();
        reportData.put("app_id", String.valueOf(appId));
        // apply_type is "1" only when the pay status equals 5 and "0" for every other status.
        int applyType = config.getPayStatus() == 5 ? 1 : 0;
        reportData.put("apply_type", String.valueOf(applyType));
        return reportData;
    }

    @Override
    public void reportQuitWithoutVideo(String termId, long loadingSecond) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // The loading time goes in the error-string slot as text; for example, loadingSecond 12 is
        // sent as "12".
        RealTimeReport.abnormalReport(2041131, "AvQuitWithoutVideo",
                0, "" + loadingSecond, NetworkUtil.getNetworkType(), termId, -1);
    }

    @Override
    public void reportRequestVideo(boolean succ, int ret, ILiveConfig config) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // Success and failure share one call and differ only in report id and name; ret is passed
        // as the result code in both cases.
        RealTimeReport.abnormalReport(succ ? 2041140 : 2038568,
                succ ? "AvRequestVideoSuc" : "AvRequestVideoFail",
                ret, null, NetworkUtil.getNetworkType(), String.valueOf(config.getTermId()), null, -1);
    }

    @Override
    public void reportFirstFrame(String termId, long allCost, int ret) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // The total first-frame cost is sent as a string in the extra-info slot.
        RealTimeReport.abnormalReport(2513321, "AvLiveFirstFrame"
                , ret, null, NetworkUtil.getNetworkType(), termId, String.valueOf(allCost), -1);
    }

    @Override
    public void reportEnterRoomRequest(ILiveConfig config) {
        // The log line is written before the debugging check, so it appears even when nothing is
        // reported.
        EduLog.i(TAG, "handleBeforeEnterRoom--");
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        int appId = config.isTXCloud() ? config.getTXCloudAppId() : config.getFloorAppId();
        // Each enter request sends two records: a real-time one with the app id, and an
        // "enter_classroom" custom record with the common fields.
        RealTimeReport.abnormalReport(526078,
                "AvEnterRoomReq",
                NetworkUtil.getNetworkType(), String.valueOf(config.getTermId()), String.valueOf(appId));
        Report.reportCustomData("enter_classroom",
                true, -1, getReportCustomData(config.getUin(), config), false);
    }

    @Override
    public void reportEnterRoomFail(EduLiveEvent.RoomCreateError errInfo, ILiveConfig config) {
        EduLog.e(TAG, "handleCreateFail--" + errInfo);
        // Here appId holds a report id, not the live app id (that is aid below). It stays 0 for
        // any module the switch does not match, and 0 suppresses the module-specific record.
        int appId = 0;
        String errName = null;
        switch (errInfo.mErrorModule) {
            case TIMLogin: {
                appId = 2041114;
                errName = "AvImsdkLoginFail";
                break;
            }
            case QueryInterface: {
                appId = 2041117;
                errName = "AvInterfaceConnectFail";
                break;
            }
            case CreateRoomFail:
                appId = 2041145;
                errName = "AvCreateRoomFail";
                break;
            // This case has no break and falls into default, which only breaks, so the values set
            // here are kept.
            case StartAVContext:
                appId = 2041113;
                errName = "AvCreateContextFail";
            default:
                break;
        }
        // The check comes after the switch and the error log, so during debugging those still run
        // but nothing is sent.
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        int aid = config.isTXCloud() ? config.getTXCloudAppId() : config.getFloorAppId();
        // Only matched modules get a specific record, and the generic one below follows it. For
        // example, TIMLogin sends 2041114 "AvImsdkLoginFail" and then 526080.
        if (appId > 0) {
            RealTimeReport.abnormalReport(appId, errName, errInfo.mRetCode,
                    errInfo.mRetMessage, NetworkUtil.getNetworkType(),
                    String.valueOf(config.getTermId()), String.valueOf(aid), -1);
        }

        // The generic failure record is sent for every module, with the message and the module
        // name joined, for example "Error:<message>_TIMLogin".
        RealTimeReport.abnormalReport(526080, "AvEnterRoomFail",
                errInfo.mRetCode, "Error:" + errInfo.mRetMessage + "_" + errInfo.mErrorModule,
                NetworkUtil.getNetworkType(), String.valueOf(config.getTermId()), String.valueOf(aid), -1);

        LogUtils.e(TAG, "进入课堂成功率, 进入失败");

        Map<String, String> reportData = getReportCustomData(config.getUin(), config);
        reportData.put("ret_code", String.valueOf(errInfo.mRetCode));
        // error_from carries the enum constant's name, matching the suffix in the generic record
        // above.
        reportData.put("error_from", errInfo.mErrorModule.name());
        Report.reportCustomData("enter_classroom_failed", true, -1, reportData, false);
    }

    @Override
    public void reportEnterRoomSuccess(ILiveConfig config) {
        EduLog.i(TAG, "handleRoomCreated--");
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        int appId = config.isTXCloud() ? config.getTXCloudAppId() : config.getFloorAppId();
        RealTimeReport.abnormalReport(526079,
                "AvEnterRoomSucc",
                NetworkUtil.getNetworkType(), String.valueOf(config.getTermId()), String.valueOf(appId));
    }

    @Override
    public void reportRoomConnectTimeout(EduLiveEvent.TimeoutEvent errInfo, ILiveConfig config) {
        EduLog.e(TAG, "handleTimeOut--" + errInfo);
        // Nothing is sent during debugging or while the network is unavailable, so timeouts that
        // happen offline leave no record.
        if (!EduFramework.isDeveloperDebugging() && NetworkUtil.isNetworkAvailable()) {
            int appId = config.isTXCloud() ? config.getTXCloudAppId() : config.getFloorAppId();
            RealTimeReport.abnormalReport(2038426,
                    "AvRoomConnectBroken", errInfo.reason,
                    "Error:" + errInfo.message, NetworkUtil.getNetworkType(),
                    String.valueOf(config.getTermId()), String.valueOf(appId), -1);

            Map<String, String> reportData = getReportCustomData(config.getUin(), config);
            // The custom record repeats the timeout reason and message next to the common fields.
            reportData.put("reason", String.valueOf(errInfo.reason));
            reportData.put("errorMsg", errInfo.message);
            Report.reportCustomData("classroom_disconnected", true, -1, reportData, false);
        }
    }

    @Override
    public void reportElapse(String reportId, Map<String, String> reportData, long allCost) {
        Report.reportElapse(reportId, reportData, allCost);
    }

    @Override
    public void abnormalReport(int appid, int result, String errorStr, int allCost,
                               int termId, String tmpExtraInfo, int isBackup) {
        // No event name is passed, and termId is converted to a string; the other arguments go
        // through in the order they were received.
        RealTimeReport.abnormalReport(appid, null, result, errorStr, allCost, String.valueOf(termId), tmpExtraInfo,
                isBackup);
    }

    @Override
    public void reportCustomData(String reportId, boolean ingoreDuplicate, long reportTimeInterval, Map<String, String> map, boolean realTimeFlag) {
        Report.reportCustomData(reportId, ingoreDuplicate, reportTimeInterval, map, realTimeFlag);
    }

    /**
     * Stuck events are accepted but no report is sent.
     */
    @Override
    public void reportStuck(EduLiveEvent.StuckReportEvent status, ILiveConfig config) {
    }

    @Override
    public void reportLebGetLiveStreamUrlFail(EduLiveEvent.RoomCreateError errInfo, ILiveConfig config) {

    }
}
