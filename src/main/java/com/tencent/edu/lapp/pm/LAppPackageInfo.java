/*
 * Describes one loaded mini-app package: its id, location, resource root, version, engine protocol
 * and a table of pages keyed by string.
 */
package com.tencent.edu.lapp.pm;

import java.util.HashMap;
import java.util.Map;

public class LAppPackageInfo {
    public final Map<String, Page> mPages = new HashMap<>();

    // 小程序ID
    public final String appId;

    // 路径
    public String path;

    // 小程序名字
    public String name;

    // 资源根路径
    public String resPath;

    // 版本号
    public int version;

    private String engineProtocol;

    public LAppPackageInfo(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity equality is kept, matching hashCode below, so two instances with the same appId
        // are distinct map keys.
        return super.equals(obj);
    }

    public String getEngineProtocol() {
        return engineProtocol;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setEngineProtocol(String engineProtocol) {
        this.engineProtocol = engineProtocol;
    }

    @Override
    public String toString() {
        return "@LAppPackageInfo[appId=" + appId + ", version=" + version;
    }
}
