/*
 * Holds one report listener through which the video-on-demand code passes data up for reporting.
 * The instance is looked up through EduFramework.getAppComponent, so attachApplication must have
 * run first.
 */
package com.tencent.edu.eduvodsdk.report;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

/**
 * 点播上报管理器，通知上层上报数据给埋点.
 */
public class VodDataReporter extends PersistentAppComponent {

    /**
     * Null until setDataReportListener is called, so callers of the getter must handle null.
     */
    private IDataReportListener mDataReportListener;

    public static VodDataReporter getInstance() {
        return EduFramework.getAppComponent(VodDataReporter.class);
    }

    /**
     * 获得上报监听器.
     */
    public IDataReportListener getDataReportListener() {
        return mDataReportListener;
    }

    /**
     * 设置上报监听器.
     */
    public void setDataReportListener(IDataReportListener listener) {
        mDataReportListener = listener;
    }


}
