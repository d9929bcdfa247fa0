/*
 * Holds the listener that receives playback downgrade reports, looked up as an app component
 * through EduFramework.getAppComponent; the field stays null until setVodDowngradeListener is
 * called, and each later call replaces it.
 */
package com.tencent.edu.eduvodsdk.report;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

public class VodDowngradeReporter extends PersistentAppComponent {

    private IPlayDowngradeReportListener mVodDowngradeListener;

    public static VodDowngradeReporter getInstance() {
        return EduFramework.getAppComponent(VodDowngradeReporter.class);
    }

    public IPlayDowngradeReportListener getVodDowngradeListener() {
        return mVodDowngradeListener;
    }

    public void setVodDowngradeListener(IPlayDowngradeReportListener listener) {
        mVodDowngradeListener = listener;
    }

}
