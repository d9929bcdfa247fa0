/*
 * Reports events in the sharing flow as custom data under the name report_share. Each report is a
 * small map: the event argument with an event_ prefix maps to the status. One optional extra pair
 * is added only when both its name and value are non-empty. The two nested classes hold the
 * channel names and the outcome strings for the selector and each share channel.
 */
package com.tencent.edu.module.report;

import android.text.TextUtils;

import com.tencent.edu.kernel.report.Report;

import java.util.HashMap;
import java.util.Map;

public class ShareMonitor {

    /**
     * Example: event qq, status qqshare_succ, and an empty name give the single entry event_qq to
     * qqshare_succ. A null or empty name or value drops the extra pair.
     */
    public static void reportShareEvent(String event, String status, String name, String value) {
        Map<String, String> customMap = new HashMap<>();
        customMap.put("event_" + event, status);
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            customMap.put(name, value);
        }
        // A new map is built per call, so no entries carry over between reports.
        Report.reportCustomData("report_share", true, -1L, customMap, false);
    }

    /**
     * Channel strings; passed as event, they yield keys such as event_wx or event_selector.
     */
    public static class EventTyep {
        public static final String SELECTOR  = "selector";
        public static final String WX        = "wx";
        public static final String QQ        = "qq";
        public static final String QZONE     = "qzone";
    }

    /**
     * Outcome strings for the share selector and the WeChat, QQ and Qzone channels.
     */
    public static class Event {

        public static final String WX_SHARECANCEL       = "wxshare_cancel";
        public static final String WX_SHARESUCC         = "wxshare_succ";
        public static final String WX_SHAREPYQ          = "wxshare_pyq";
        public static final String WX_SHAREWX           = "wxshare_wx";
        public static final String WX_SHAREDENIED       = "wxshare_denied";
        public static final String WX_DOWNLOADIMAGEFAIL = "wxshare_downloadimgfail";
        public static final String WX_NOTINSTALL        = "share_wxnotinstall";

        public static final String QQ_SHARECANCEL      = "qqshare_cancel";
        public static final String QQ_SHARESUCC        = "qqshare_succ";
        public static final String QQ_SHAREERROR       = "qqshare_error";

        public static final String QZONE_SHARECANCEL = "qzoneshare_cancel";
        public static final String QZONE_SHARESUCC   = "qzoneshare_succ";
        public static final String QZONE_SHAREERROR  = "qzoneshare_error";

        public static final String SELECTOR_SHOW     = "selector_show";
        public static final String SELECTOR_WXPYQ    = "select_wxpyq";
        public static final String SELECTOR_WX    = "select_wx";
        public static final String SELECTOR_QQ       = "select_qq";
        public static final String SELECTOR_QZONE    = "select_qzone";
        public static final String SELECTOR_SHORTCUTS= "select_shortcut";
        public static final String SELECTOR_CLOSE    = "selector_close";


    }

}
