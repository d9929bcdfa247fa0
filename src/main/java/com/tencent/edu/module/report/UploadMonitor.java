/*
 * Sends real-time abnormal reports when log upload starts and when a log segment fails to upload.
 * Both public methods pass through one private helper. It sends nothing while developer debugging
 * is on or the network is unavailable, and it passes no term id and no extra info.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;

public class UploadMonitor {
    private static final String TAG = "edu_UploadMonitor";

    private static final int MONITOR_ID_UPLOAD_START = 33671265;
    private static final int MONITOR_ID_UPLOAD_FAIL = 33671266;

    private static final String CMD_UPLOAD_START = "UploadLogStart";
    private static final String CMD_UPLOAD_FAIL = "UploadLogFail";

    /**
     * 开始上传日志
     */
    public static void startUploadLog() {
        // The start report carries zero codes and no description.
        report(MONITOR_ID_UPLOAD_START, CMD_UPLOAD_START, 0, 0, null);
    }

    /**
     * 上传失败
     *
     * @param index   上传日志分段序号
     * @param localId 日志文件ID
     * @param tdwId   日志分段唯一id
     */
    public static void uploadLogFail(int index, String localId, long tdwId) {
        // The segment index fills both the sub-command and the result code. The description joins
        // index, local id and segment id, e.g. 2_abc_7.
        report(MONITOR_ID_UPLOAD_FAIL, CMD_UPLOAD_FAIL, index, index, index + "_" + localId + "_" + tdwId);
    }

    private static void report(int monitorId, String cmd, int subCmd, int resultCode, String description) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // A failure seen while offline is not queued; it is simply not reported.
        if (NetworkUtil.isNetworkAvailable()) {
            RealTimeReport.abnormalReport(monitorId, cmd, subCmd, resultCode, description, NetworkUtil.getNetworkType(), null, null, -1);
        }
    }
}
