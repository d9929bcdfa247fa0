/*
 * Sends a "pageview" event for a selected home tab. Position 0 is recorded as page "class" and
 * position 1 as "mine"; any other position is sent with no page set. The event goes through
 * LiveReport.setSpeedOrOrgan first.
 */
package com.tencent.edu.module.homepage.newhome;

import android.content.Context;

import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.login.UserInfoMgr;

public class HomePageReport {

    public static void select(Context activity, int position) {
        ReportExtraInfo reportExtraInfo = new ReportExtraInfo.Builder(activity).setUin(UserInfoMgr.getInstance().getAccountId()).build();
        reportExtraInfo.setEventCode("pageview");
        if (position == 0) {
            reportExtraInfo.setPage("class");
        } else if (position == 1) {
            reportExtraInfo.setPage("mine");
        }
        LiveReport.setSpeedOrOrgan(reportExtraInfo);
        Report.autoReportData(reportExtraInfo);
    }
}
