/*
 * Sends CSC monitoring events to the app's Report module and mirrors each one to the log at error
 * level under the CSC_Monitor tag. The event names and Key constants are the names the fetcher
 * uses when it reports.
 */
package com.tencent.edu.kernel.csc.data;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.report.Report;

import java.util.Map;

public class CSCReport {
    public static final String TAG = "CSC_Monitor";
    public static final String FET_CSC_FAILED      = "fetch_csc_failed";
    public static final String VERIFY_CSC_FAILED   = "verify_csc_failed";
    public static final String FETCH_CSC_SUCCESS   = "fetch_csc_success";
    public static final String LOCAL_CSC_MERGE_DURATION = "local_csc_merge_duration";


    public static class Key {
        public static final String ID = "id";
        public static final String VERSION = "version";
        public static final String RET_CODE = "ret_code";
        public static final String CONTENT_MD5 = "content_md5";
        public static final String CORRECT_MD5 = "correct_md5";
        public static final String DURATION = "duration";
        public static final String SIZE = "size";
    }

    /**
     * Produces "info=" followed by each key=value and a trailing " & ". For example, id a and
     * version 2 give fetch_csc_failed=id=a & version=2 & , with pairs in the map's iteration
     * order.
     */
    private static String formatParams(String info, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(info).append("=");
        for (String key : params.keySet()) {
            sb.append(key).append("=").append(params.get(key)).append(" & ");
        }
        return sb.toString();
    }

    /**
     * Forwards to Report.reportCustomData with fixed extra arguments, then logs the same data.
     */
    public static void reportCustomData(String info, Map<String, String> params) {
        Report.reportCustomData(info, true, -1L, params, false);
        LogUtils.e(TAG, formatParams(info, params));
    }

    public static void reportElapse(String info, long duration) {
        Report.reportElapse(info, duration);
        LogUtils.e(TAG, info + "=" + duration);
    }
}
