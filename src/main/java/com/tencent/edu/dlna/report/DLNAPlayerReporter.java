/*
 * App-wide component that holds one play-report listener for DLNA playback. getInstance asks the
 * framework's component registry for the instance. The setter replaces any earlier listener, so
 * the getter returns only the last one set.
 */
package com.tencent.edu.dlna.report;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

public class DLNAPlayerReporter extends PersistentAppComponent {

    public static DLNAPlayerReporter getInstance() {
        return EduFramework.getAppComponent(DLNAPlayerReporter.class);
    }

    private IDLNAPlayReportListener mDLNAPlayReportListener;

    public IDLNAPlayReportListener getDLNAPlayReportListener() {
        return mDLNAPlayReportListener;
    }

    public void setDLNAPlayReportListener(IDLNAPlayReportListener dlnaPlayReportListener) {
        mDLNAPlayReportListener = dlnaPlayReportListener;
    }


}
