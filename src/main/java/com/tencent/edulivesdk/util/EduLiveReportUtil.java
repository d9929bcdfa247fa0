package com.tencent.edulivesdk.util;

import com.tencent.edulivesdk.adapt.IEduLiveReport;
import com.tencent.edulivesdk.internal.InternalApplication;

import java.util.Map;

/**
 * Hands the SDK's reports to the host's reporter; without one they are dropped.
 */
public class EduLiveReportUtil {

    public static void reportCustomData(String reportId, boolean ingoreDuplicate, long reportTimeInterval,
                                        Map<String, String> map, boolean realTimeFlag) {
        IEduLiveReport report = InternalApplication.get().getReport();
        if (report != null) {
            report.reportCustomData(reportId, ingoreDuplicate, reportTimeInterval, map, realTimeFlag);
        }
    }

    public static void reportElapse(String reportId, Map<String, String> reportData, long allCost) {
        IEduLiveReport report = InternalApplication.get().getReport();
        if (report != null) {
            report.reportElapse(reportId, reportData, allCost);
        }
    }
}
