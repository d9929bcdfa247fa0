package com.tencent.edu.framework.app;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.edu.framework.data.ReportExtraInfo;

import java.util.Map;

/**
 * Root of the app's activities, carrying the page's data-report state: mReportInfos is filled
 * by the report code when the page is first reported (null until then); a page whose
 * isReportDelay is true is reported once on pause instead, and hasReport marks that it was.
 */
public abstract class AbstractBaseActivity extends AppCompatActivity {
    public ReportExtraInfo mReportInfos;

    public boolean hasReport = false;

    /**
     * Pages that report only after their data is known return true.
     */
    public boolean isReportDelay() {
        return false;
    }

    /**
     * Extra fields this page adds to its report; null for none.
     */
    public Map<String, String> getCustomReportData() {
        return null;
    }
}
