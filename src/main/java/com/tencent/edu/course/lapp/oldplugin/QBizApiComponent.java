package com.tencent.edu.course.lapp.oldplugin;

import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

/**
 * The "qbizApi" API of pages written for the mqq bridge: the network type and the app version.
 */
public class QBizApiComponent extends ExportedComponent {

    public QBizApiComponent() {
        super("qbizApi");
    }

    @Exported("getNetworkType")
    public void getNetworkType(IFunction success) {
        success.invoke(NetworkUtil.getNetworkType());
    }

    /**
     * Answers {versionCode, versionName}.
     */
    @Exported("getClientInfo")
    public void getClientInfo(IFunction success) {
        IExportedMap info = new JSONExportedMap();
        info.put("versionCode", VersionUtils.getVersionCode());
        info.put("versionName", VersionUtils.getVersionName());
        success.invoke(info);
    }

    @Override
    protected final boolean onInterruptDestroy() {
        return true;
    }
}
