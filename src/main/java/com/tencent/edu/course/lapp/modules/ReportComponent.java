/*
 * Exposes "ReportModule" with one function. It gathers the common report fields (version, account,
 * device, channel, source and client IP) into one map for script-side reports.
 */
package com.tencent.edu.course.lapp.modules;

import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountInfoHandler;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.report.AutoReportMgr;

public class ReportComponent extends ExportedComponent {
    public ReportComponent() {
        super("ReportModule");
    }

    @Exported("getDefaultReportData")
    public void getDefaultReportData(String param, IFunction callback) {
        IAccountInfoHandler account = EduFramework.getAccountManager();
        IExportedMap data = new JSONExportedMap();
        data.put("app_version", VersionUtils.getVersionCode());
        data.put("uin", account.getUin());
        data.put("a3", DeviceInfo.getQIMEI());
        data.put("a23", VersionUtils.getChannelIdFromIni(EduFramework.getApplicationContext()));
        // sSourceType and sSourceFrom are static fields read at call time, so the map carries
        // their latest values.
        data.put("sourcetype", AutoReportMgr.sSourceType);
        data.put("sourcefrom", AutoReportMgr.sSourceFrom);
        data.put("clientip", EduRequestInfoMgr.getInstance().getIpAddress());

        // The callback receives the map object itself, not its string form as in the other
        // components.
        callback.invoke(data);
    }
}
