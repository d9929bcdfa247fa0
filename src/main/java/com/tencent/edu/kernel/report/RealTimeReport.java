/*
 * Sends monitoring records to the server as ReportReq messages on the "Report" command, in three
 * shapes: per-course SD records, JM monitor records, and pipe-joined abnormal-event lines in a
 * CommReport. Each send builds a fresh request and wraps it in PBMsgHelper with
 * MsgType_EitherAuth. It then attaches a listener whose callbacks do nothing and fires the
 * request, so callers never learn the outcome. A static map remembers ad tags per course and term,
 * so later SD reports may pass an empty tag and still send one. Abnormal reports are also copied
 * to the DC log when a non-empty error-code key is given.
 */
package com.tencent.edu.kernel.report;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.pbrealtimereport.PbRealTimeReport.ReportReq;
import com.tencent.pbrealtimereport.PbRealTimeReport.ReportReq.CommReport;
import com.tencent.pbrealtimereport.PbRealTimeReport.ReportReq.JMReport;
import com.tencent.pbrealtimereport.PbRealTimeReport.ReportReq.SDReport;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class RealTimeReport {

    // 用一个Map存储各课程的 ad_tag (key 为 course_id + term_id), 这个Map没有实际去清除过
    private static Map<String, String> mapADTag = new TreeMap<String, String>();

    /**
     * The remembered tag is used only when the given tag is empty and a course id is present. If
     * that lookup finds nothing, the tag becomes null and nothing is sent. An empty (non-null) tag
     * with no course id still passes the null check and is sent without an adtag field.
     */
    public static void SDReport(String ad_tag, String type, String course_id, String term_id, String task_id, int time) {
        if (TextUtils.isEmpty(ad_tag) && !TextUtils.isEmpty(course_id)) {
            ad_tag = mapADTag.get(course_id + term_id);
        }

        // Logged before the null check, so dropped reports also appear in the log.
        LogUtils.i("SDReport", ad_tag + type + " " + course_id + " " + term_id + " " + task_id + " " + time);

        if (null == ad_tag) {
            return;
        }

        ReportReq req = new ReportReq();

        SDReport msgSDReport = new SDReport();
        // Only non-empty strings are set, so missing values stay absent from the message; the time
        // field is set even when it is 0.
        if (!TextUtils.isEmpty(ad_tag)) {
            msgSDReport.string_adtag.set(ad_tag);
        }

        if (!TextUtils.isEmpty(type)) {
            msgSDReport.string_type.set(type);
        }

        if (!TextUtils.isEmpty(course_id)) {
            msgSDReport.string_course_id.set(course_id);
        }

        if (!TextUtils.isEmpty(term_id)) {
            msgSDReport.string_term_id.set(term_id);
        }

        if (!TextUtils.isEmpty(task_id)) {
            msgSDReport.string_task_id.set(task_id);
        }

        msgSDReport.uint32_time.set(time);

        // The repeated field is replaced with a new empty list before adding, so this request
        // carries just this one SD record.
        req.rpt_msg_sd_report.set(new ArrayList<SDReport>());
        req.rpt_msg_sd_report.add(msgSDReport);

        PBMsgHelper<ReportReq> helper = new PBMsgHelper<ReportReq>(PBMsgHelper.MsgType.MsgType_EitherAuth, "Report", req);
        // Both callbacks are empty: nothing here reacts to a failure or reads the response body.
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errorCode, String errMsg) {

            }

            @Override
            public void onReceived(int errorCode, byte[] rspBody) {

            }
        });

        helper.send();
    }


    /**
     * Blank tags return early, so a remembered tag is never replaced by an empty one; a non-empty
     * tag overwrites the previous tag for the same key.
     */
    public static void rememberADTag(String course_id, String term_id, String adTag) {
        if (TextUtils.isEmpty(adTag)) {
            return;
        }

        mapADTag.put(course_id + term_id, adTag);
    }

    /**
     * Returns null when no tag was remembered for this course and term.
     */
    public static String getADTag(String course_id, String term_id) {
        return mapADTag.get(course_id + term_id);
    }

    /**
     * 监控实时上报
     */
    public static void jmReport(int monitorId) {
        // The overloads differ only in how many fields they fill; missing strings are passed as
        // null and the return code as 0.
        jmReportInternal(monitorId, null, null, 0, null);
    }

    public static void jmReport(int monitorId, String cmd) {
        jmReportInternal(monitorId, cmd, null, 0, null);
    }

    public static void jmReport(int monitorId, String cmd, int retcode) {
        jmReportInternal(monitorId, cmd, null, retcode, null);
    }

    public static void jmReport(int monitorId, String cmd, String module, int retcode) {
        jmReportInternal(monitorId, cmd, module, retcode, null);
    }

    public static void jmReport(int monitorId, String cmd, String module, int retcode, String errorMsg) {
        jmReportInternal(monitorId, cmd, module, retcode, errorMsg);
    }

    // null 参数以空字符串上报
    private static void jmReportInternal(int monitorId, String cmd, String module, int retcode, String errorMsg) {
        JMReport jmreport = new JMReport();
        jmreport.string_cmd.set(cmd != null ? cmd : "");
        jmreport.string_module.set(module != null ? module : "");
        jmreport.string_error_msg.set(errorMsg != null ? errorMsg : "");
        jmreport.uint32_retcode.set(retcode);

        ReportReq req = new ReportReq();
        // The monitor id goes into the request's repeated id list, separate from the JM record, so
        // each request holds one id and one record.
        req.rpt_uint32_monitor_id.add(monitorId);
        req.rpt_msg_jmreport.add(jmreport);

        PBMsgHelper<ReportReq> helper = new PBMsgHelper<ReportReq>(PBMsgHelper.MsgType.MsgType_EitherAuth, "Report", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errorCode, String errMsg) {

            }

            @Override
            public void onReceived(int errorCode, byte[] rspBody) {

            }
        });

        helper.send();
    }

    /**
     * Builds one line of twelve pipe-separated fields in fixed order: time in ms, monitor id,
     * uiMsg, uiErrcode, device model, modleId, extraId, errmsg, logfile, level, a constant 0 and
     * the app version. For example, monitorId 7, uiMsg "fail", uiErrcode 3, modleId 0, extraId 0,
     * no errmsg or logfile and level -1 give "<ms>|7|fail|3|<model>|0|0| ||-1|0|<version>". A null
     * uiMsg is written as "null".
     */
    public static void abnormalReport(int monitorId,
                                      String errcode,
                                      int modleId,
                                      int extraId,
                                      String errmsg,
                                      int uiErrcode,
                                      String uiMsg,
                                      String logfile,
                                      int level) {
        if (errmsg == null) {
            errmsg = " ";
        }

        if (logfile == null) {
            logfile = "";
        }

        String time = Long.toString(System.currentTimeMillis());
        String monitorIdStr = Integer.toString(monitorId);
        String modleIdStr = Integer.toString(modleId);
        String extraIdStr = String.valueOf(extraId);
        String errcodeStr = Integer.toString(uiErrcode);
        String model = android.os.Build.MODEL;

        String report = time + "|" + monitorIdStr + "|" + uiMsg + "|" + errcodeStr + "|" + model + "|" + modleIdStr + "|" + extraIdStr + "|"
                + errmsg + "|" + logfile + "|" + Integer.toString(level) + "|0|" + SettingUtil.getAppVersion(AppRunTime.getInstance().getApplication());
        // The real-time report is always sent. The DC log copy uses errcode as key, extraId as
        // event, errmsg as request and the whole line as response.
        reportToRealTime(monitorId, report);

        if (!TextUtils.isEmpty(errcode)) {
            reportToDcLog(errcode, extraId, errmsg, report);
        }
    }


    /**
     * These short overloads pass 0 for modleId and extraId, no errmsg or logfile, and level -1
     * unless a level is given.
     */
    public static void abnormalReport(int monitorId, String errcode, int uiErrcode, String uiMsg) {
        abnormalReport(monitorId, errcode, 0, 0, null, uiErrcode, uiMsg, null, -1);
    }

    public static void abnormalReport(int monitorId, String errcode, int uiErrcode, String uiMsg, String log) {
        abnormalReport(monitorId, errcode, 0, 0, null, uiErrcode, uiMsg, log, -1);
    }

    /**
     * Overloads that take a modleId pass extraId as -1 instead of 0, so the seventh field reads
     * -1.
     */
    public static void abnormalReport(int monitorId, String errcode, int modleId, String errmsg, int uiErrcode, String uiMsg) {
        abnormalReport(monitorId, errcode, modleId, -1, errmsg, uiErrcode, uiMsg, null, -1);
    }

    public static void abnormalReport(int monitorId, String errcode, int uiErrcode, String uiMsg, int level) {
        abnormalReport(monitorId, errcode, 0, 0, null, uiErrcode, uiMsg, null, level);
    }

    public static void abnormalReport(int monitorId, String errcode, int modleId, String errmsg, int uiErrcode, String uiMsg, int level) {
        abnormalReport(monitorId, errcode, modleId, -1, errmsg, uiErrcode, uiMsg, null, level);
    }

    public static void abnormalReport(int monitorId, String errcode, int modleId, String errmsg, int uiErrcode, String uiMsg, String log, int level) {
        abnormalReport(monitorId, errcode, modleId, -1, errmsg, uiErrcode, uiMsg, log, level);
    }

    private static void reportToDcLog(String dcLogKey, int dcEvent, String req, String rsp) {
        ReportDcLogController.reportRealTime(dcLogKey, dcEvent, req, rsp);
    }

    /**
     * The message text goes into a CommReport, with the monitor id in the request's id list.
     */
    private static void reportToRealTime(int monitorId, String msg) {
        CommReport msgCommReport = new CommReport();
        msgCommReport.string_msg.set(msg);

        ReportReq req = new ReportReq();
        req.rpt_uint32_monitor_id.add(monitorId);
        req.rpt_msg_commreport.add(msgCommReport);

        PBMsgHelper<ReportReq> helper = new PBMsgHelper<ReportReq>(PBMsgHelper.MsgType.MsgType_EitherAuth, "Report", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errorCode, String errMsg) {

            }

            @Override
            public void onReceived(int errorCode, byte[] rspBody) {

            }
        });

        helper.send();
    }
}
