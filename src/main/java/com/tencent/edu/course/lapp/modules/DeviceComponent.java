/*
 * Exports device and app facts to lapp scripts under "NativeDevice". Each function reads its
 * values at call time and invokes the callback once. The two info functions send a JSONExportedMap
 * as a string, while getDeviceId and getNetworkType send the raw value. None of them reads the
 * params argument.
 */
package com.tencent.edu.course.lapp.modules;

import android.os.Build;

import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

public class DeviceComponent extends ExportedComponent {

    public DeviceComponent() {
        super("NativeDevice");
    }

    @Override
    protected final boolean onInterruptDestroy() {
        return true;
    }

    @Exported("getDeviceInfo")
    public void getDeviceInfo(String params, IFunction callback) {
        IExportedMap info = new JSONExportedMap();
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("release", Build.VERSION.RELEASE);
        // level is the numeric SDK_INT, while release is the version string.
        info.put("level", Build.VERSION.SDK_INT);
        // The id is read through the Application held by AppRunTime, not through any lapp context.
        info.put("deviceId", DeviceInfo.getDeviceId(AppRunTime.getInstance().getApplication()));
        callback.invoke(info.toString());
    }

    @Exported("getDeviceId")
    public void getDeviceId(String params, IFunction callback) {
        callback.invoke(DeviceInfo.getDeviceId(AppRunTime.getInstance().getApplication()));
    }

    @Exported("getAppInfo")
    public void getAppInfo(String params, IFunction callback) {
        IExportedMap appInfo = new JSONExportedMap();
        // These keys are snake_case, unlike the camelCase keys in getDeviceInfo, so scripts must
        // use them exactly as written.
        appInfo.put("version_code", VersionUtils.getVersionCode());
        appInfo.put("version_name", VersionUtils.getVersionName());
        callback.invoke(appInfo.toString());
    }

    @Exported("getNetworkType")
    public void getNetworkType(String params, IFunction callback) {
        callback.invoke(NetworkUtil.getNetworkType());
    }
}
