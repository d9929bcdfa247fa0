/*
 * Reports self-update events as custom data under the name report_selfupdate. The map and its
 * optional extra pair are built the same way as in ShareMonitor. The nested classes hold the stage
 * names and the outcome strings for request, download and verify.
 */
package com.tencent.edu.module.report;

import android.text.TextUtils;

import com.tencent.edu.kernel.report.Report;

import java.util.HashMap;
import java.util.Map;

public class UpdateMonitor {

    /**
     * Example: event download and status download_fail give the entry event_download to
     * download_fail, plus name to value when both are non-empty.
     */
    public static void reportUpdateEvent(String event, String status, String name, String value) {
        Map<String, String> customMap = new HashMap<>();
        customMap.put("event_" + event, status);
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            customMap.put(name, value);
        }
        Report.reportCustomData("report_selfupdate", true, -1L, customMap,false);
    }

    /**
     * Stage names; passed as event, they yield keys like event_request.
     */
    public static class EventType {
        public static final String TYPE_REQUEST     = "request";
        public static final String TYPE_DOWNLOAD    = "download";
        public static final String TYPE_INSTALL     = "install";
    }

    public static class Event {
        public static final String REQUEST_GET        = "request_get";
        public static final String REQUEST_SUCC       = "request_succ";
        public static final String REQUEST_FAIL       = "request_fail";

        public static final String DOWNLOAD_START     = "download_start";
        public static final String DOWNLOAD_CANCEL    = "download_cancel";
        public static final String DOWNLOAD_SUCC      = "download_succ";
        public static final String DOWNLOAD_FAIL      = "download_fail";

        public static final String VERIFY_FAIL        = "verify_fail";
    }

}
