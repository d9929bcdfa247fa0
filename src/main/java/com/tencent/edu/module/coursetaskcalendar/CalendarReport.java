/*
 * String constants for calendar analytics, plus one helper that writes the event code, page and
 * module into the context's report info and submits it.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.content.Context;

import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;

public class CalendarReport {
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_EXPOSURE = "exposure";
    public static final String EVENT_PAGEVIEW = "pageview";

    public static final String MODULE_CALENDAR_TASK = "calendar_task";
    public static final String MODULE_FINDCOURSE = "findcourse";
    public static final String MODULE_ICON_CALENDAR = "iconcalendar";
    public static final String MODULE_KEDIAN = "kedian";
    public static final String MODULE_CALENDAR_DATE = "calendar_date";

    public static final String PAGE_LIVE_CALENDAR = "live_calendar";
    public static final String PAGE_PERSONAL_CENTER = "personalcenter";

    /**
     * The module may be an empty string, as in the page-view event the calendar screen sends when
     * it opens.
     */
    public static void reportEvent(Context context, String eventCode, String page, String module) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);

        // When the context yields no report info, the event is dropped without being reported.
        if (reportExtraInfo != null) {
            reportExtraInfo.getBuilder().setEventCode(eventCode).setPage(page).setModule(module);
            Report.autoReportData(reportExtraInfo);
        }
    }
}
