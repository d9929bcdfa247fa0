/*
 * Reports download start, speed and failure events for offline cache files, course videos and
 * materials. The course-video methods are instance methods that prefix a task type from
 * getTaskType, while the cache-file and material methods are static. Every method returns before
 * reporting or logging while EduFramework.isDeveloperDebugging() is true, then builds an
 * underscore-joined message. Failure events also attach a JSON string and use a longer
 * RealTimeReport.abnormalReport overload, while start and speed events use the six-argument form
 * with code 0.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadMonitor {

    private static final String TAG = "edu_DownloadMonitor";

    private static final String CMD_DOWNLOAD_OFFLINE_START = "DownloadOfflineStart";   // 下载缓存文件开始
    private static final String CMD_DOWNLOAD_OFFLINE_FAIL = "DownloadOfflineFail";    // 下载缓存文件失败

    private static final String CMD_DOWNLOAD_START = "DownloadStart";          // 课程下载开始
    private static final String CMD_DOWNLOAD_FAIL = "DownloadFail";           //课程下载失败
    private static final String CMD_DOWNLOAD_SPEED = "DownloadSpeed";         //课程下载速度


    private static final String CMD_DOWNLOAD_MATERIAL_START = "DownloadMaterialStart";   // 资料下载开始
    private static final String CMD_DOWNLOAD_MATERIAL_FAIL = "DownloadMaterialFail";    // 资料下载失败
    private static final String CMD_DOWNLOAD_MATERIAL_SPEED = "DownloadMaterialSpeed";  // 资料下载速度

    /* *************************
     * 检测点
     ************************** */
    private static final int MONITOR_ID_START_DOWNLOAD_OFFLINE = 33671267;
    private static final int MONITOR_ID_DOWNLOAD_OFFLINE_FAIL = 33671268;

    private static final int MONITOR_ID_START_DOWNLOAD = 2502108;
    private static final int MONITOR_ID_DOWNLOAD_FAIL = 2502109;
    private static final int MONITOR_ID_DOWNLOAD_SPPED = 33639090;

    private static final int MONITOR_ID_START_DOWNLOAD_MATERIAL = 33671269;
    private static final int MONITOR_ID_DOWNLOAD_MATERIAL_FAIL = 33671270;
    private static final int MONITOR_ID_DOWNLOAD_MATERIAL_SPEED = 33687705;


    // 上报开始
    public static void downloadOfflineStart() {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // The offline start event sends no message and no term, only the event and the network
        // type.
        RealTimeReport.abnormalReport(MONITOR_ID_START_DOWNLOAD_OFFLINE, CMD_DOWNLOAD_OFFLINE_START, 0,
                null, NetworkUtil.getNetworkType(), null);
        LogUtils.v(TAG, "downloadOfflineStart");
    }


    /**
     * 上报缓存文件下载失败
     *
     * @param errCode        错误码
     * @param errMsg         错误描述
     * @param fileBusinessId 文件业务 id
     * @param bid            业务 id
     * @param requestUrl     请求的url
     */
    public static void downloadOfflineFail(int errCode, String errMsg, int fileBusinessId, String bid, String requestUrl) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // The message is errCode_errMsg_fileBusinessId_bid_requestUrl; e.g. 404, "nf", 7, "b1",
        // "u" give "404_nf_7_b1_u".
        String str = errCode + "_"
                + errMsg + "_"
                + fileBusinessId + "_"
                + bid + "_"
                + requestUrl;

        JSONObject jo = new JSONObject();
        try {
            jo.put("code", errCode);
            jo.put("message", errMsg);
            jo.put("fileSize", fileBusinessId);
            jo.put("bid", bid);
            jo.put("url", requestUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RealTimeReport.abnormalReport(MONITOR_ID_DOWNLOAD_OFFLINE_FAIL, CMD_DOWNLOAD_OFFLINE_FAIL, errCode, str,
                NetworkUtil.getNetworkType(), null, jo.toString(), -1);
        LogUtils.v(TAG, "downloadOfflineFail.code:" + errCode + ",msg:" + errMsg + ",bid:" + bid + ",url:" + requestUrl);
    }


    // 下载开始
    public void startDownload(String termId, String title, String bid, String name, String url, DownloadTaskType busiType) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // The layout is taskType_termId_title_bid_name_url: a QCLOUD task starts with "3_", any
        // other type with "1_", and null arguments print as "null".
        String str = getTaskType(busiType) + "_"
                + termId + "_"
                + title + "_"
                + bid + "_"
                + name + "_"
                + url;
        RealTimeReport.abnormalReport(MONITOR_ID_START_DOWNLOAD, CMD_DOWNLOAD_START, 0, str,
                NetworkUtil.getNetworkType(), title);
        LogUtils.v(TAG, "startDownload:" + str);
    }

    // 下载实时速度
    public void downloadSpeed(String termId, String title, String bid, String name, String url, double speed, DownloadTaskType busiType) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // The "0.00" pattern always shows two decimals, e.g. 2 gives "2.00" and 3.14159 gives
        // "3.14"; the decimal separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String speedStr = decimalFormat.format(speed);
        String str = getTaskType(busiType) + "_"
                + speedStr + "_"
                + termId + "_"
                + title + "_"
                + bid + "_"
                + name + "_"
                + url;
        RealTimeReport.abnormalReport(MONITOR_ID_DOWNLOAD_SPPED, CMD_DOWNLOAD_SPEED, 0, str,
                NetworkUtil.getNetworkType(), title);
        LogUtils.d(TAG, "downloadSpeed:" + str);
    }


    /**
     * Returns 3 only for DownloadTaskType.QCLOUD and 1 for every other value, including null.
     */
    private int getTaskType(DownloadTaskType busiType) {
        return busiType == DownloadTaskType.QCLOUD ? 3 : 1;//3-腾讯云视频下载，其他为 1
    }

    // 下载失败
    public void downloadFail(int errType, int errCode, String errMsg, String name, String termId, String title,
                             String bid, String localPath, DownloadTaskType busiType) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        String str = getTaskType(busiType) + "_"
                + errType + "_"
                + errCode + "_"
                + name + "_"
                + termId + "_"
                + title + "_"
                + bid + "_"
                + localPath;

        // 组合错误码：errType * 100000 + errCode
        int realErrCode = (errType) * 100000 + errCode;

        // realErrCode packs errType above errCode, e.g. errType 2 and errCode 404 give 200404. The
        // two parts stay separable only while errCode is between 0 and 99999, and the product
        // overflows int once errType reaches 21475.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", realErrCode);
            jo.put("message", errMsg);
            jo.put("termId", termId);
            jo.put("reqId", bid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw errCode goes in the result-code slot and the combined realErrCode in the
        // failed-code slot, with termId in the term slot and the JSON string after it.
        RealTimeReport.abnormalReport(MONITOR_ID_DOWNLOAD_FAIL, CMD_DOWNLOAD_FAIL, errCode, realErrCode,
                str, NetworkUtil.getNetworkType(), termId, jo.toString(), -1);
        LogUtils.v(TAG, "downloadFail:" + str);
    }

    /**
     * 开始下载回调
     * @param title
     * @param bid
     * @param name
     * @param url
     */
    public static void downloadMaterialStart(String title, String bid, String name, String url) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // Material messages start with a literal 0 where course-video messages put the task type,
        // e.g. "0_title_bid_name_url".
        String str = 0 + "_"
                + title + "_"
                + bid + "_"
                + name + "_"
                + url;
        RealTimeReport.abnormalReport(MONITOR_ID_START_DOWNLOAD_MATERIAL, CMD_DOWNLOAD_MATERIAL_START, 0, str,
                NetworkUtil.getNetworkType(), bid);
        LogUtils.v(TAG, "startDownload:" + str);
    }

    /**
     * 下载速度回调
     * @param productId
     * @param student_recommend_id
     * @param v
     * @param bid
     * @param name
     */
    public static void downloadMaterialSpeed(String productId, String student_recommend_id, double v, String bid, String name) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String speedStr = decimalFormat.format(v);
        // The layout is productId_student_recommend_id_speed_bid_name, with the speed in the same
        // two-decimal form as downloadSpeed.
        String str = productId + "_"
                + student_recommend_id + "_"
                + speedStr + "_"
                + bid + "_"
                + name;
        RealTimeReport.abnormalReport(MONITOR_ID_DOWNLOAD_MATERIAL_SPEED, CMD_DOWNLOAD_MATERIAL_SPEED, 0, str,
                NetworkUtil.getNetworkType(), null);
        LogUtils.v(TAG, "downloadMaterialSpeed:" + str);
    }

    /**
     * 下载失败回调
     * @param errorCode
     * @param errorMsg
     * @param title
     * @param bid
     * @param name
     * @param url
     * @param progress
     */
    public static void downloadMaterialFail(int errorCode, String errorMsg, String title, String bid, String name, String url, String progress) {

        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // errorMsg comes last here, after the url, while in the offline failure layout it follows
        // the code.
        String str = errorCode + "_"
                + title + "_"
                + bid + "_"
                + name + "_"
                + url + "_"
                + errorMsg;

        JSONObject jo = new JSONObject();
        try {
            jo.put("code", errorCode);
            jo.put("message", errorMsg);
            jo.put("termId", bid);
            jo.put("reqId", name);
            jo.put("progress", progress);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // errorCode fills both code slots, and bid is passed in the slot where downloadFail passes
        // termId.
        RealTimeReport.abnormalReport(MONITOR_ID_DOWNLOAD_MATERIAL_FAIL, CMD_DOWNLOAD_MATERIAL_FAIL, errorCode, errorCode, str,
                NetworkUtil.getNetworkType(), bid, jo.toString(), -1);
        LogUtils.v(TAG, "downloadMaterialFail:" + str);

    }

}
