/*
 * Holds process-wide download settings in static fields. Each setter logs the new value, caches it
 * here, then pushes it to the native ARMDownload singleton. The getters therefore report the last
 * value set from Java and do not ask the native side. Until a setter runs, the flags read false
 * and the strings read null. DnsOkHttpClient reads the HttpDNS flag on every lookup, so a change
 * takes effect for later OkHttp connections without rebuilding the client.
 */
package com.tencent.edu.eduvodsdk.config;

import com.tencent.edu.arm.player.ARMDownload;
import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.utils.EduLog;

/**
 * SDK相关定制配置
 */
public class EduVodConfig {
    private static final String TAG = "EduVodConfig";

    /**
     * Read by DnsOkHttpClient.getHttpDNSIP on each lookup; while it is false, every host resolves
     * through system DNS.
     */
    private static boolean enableIPOverHttpDNS;
    private static boolean enableProxy;
    private static boolean enableMultiDownload;
    private static String proxy;
    private static String proxyExtraHeader;

    public static boolean enableIPOverHttpDns() {
        return enableIPOverHttpDNS;
    }

    public static String getProxy() {
        return proxy;
    }

    public static String getProxyExtraHeader() {
        return proxyExtraHeader;
    }

    public static boolean isEnableMultiDownload() {
        return enableMultiDownload;
    }

    public static boolean isEnableProxy() {
        return enableProxy;
    }


    /**
     * 默认为false
     * true表示开启httpdns功能；
     * <p>
     * 启用HttpDNS功能，启用后可以获取由IPOverHttpDNSProvider提供的IP地址优先进行连接，获取不到再进行DNS连接
     * 使用前请先设置IPOverHttpDNSProvider
     */
    public static void setEnableIPOverHttpDNS(boolean enable) {
        EduLog.i(TAG, "setEnableIPOverHttpDNS" + enable);
        enableIPOverHttpDNS = enable;
        ARMDownload.getInstance().nativeEnableIPOverHttpDNS(enable);
    }

    /**
     * 注册so监听
     */
    public static void setLoadSoException(ARMLibLoaderMgr.IOnLoadLibError listener) {
        // Only forwards to ARMLibLoaderMgr and caches nothing, which is why no matching getter
        // exists.
        ARMLibLoaderMgr.setLoadSoException(listener);
    }

    /**
     * 默认为false
     * true表示使用多线程下载
     */
    public static void setEnableMultiDownload(boolean enable) {
        EduLog.i(TAG, "setEnableMultiDownload" + enable);
        enableMultiDownload = enable;
        ARMDownload.getInstance().nativeEnableMultiDownload(enable);
    }

    /**
     * 默认为false
     * true表示开启代理功能
     */
    public static void setEnableProxy(boolean enable) {
        EduLog.i(TAG, "setEnableProxy" + enable);
        enableProxy = enable;
        ARMDownload.getInstance().nativeEnableProxy(enable);
    }

    /**
     * The address is cached and passed on as given, null included; whether it is used is governed
     * separately by setEnableProxy.
     */
    public static void setProxy(String addr) {
        EduLog.i(TAG, "setProxy" + addr);
        proxy = addr;
        ARMDownload.getInstance().nativeProxy(addr);
    }

    public static void setProxyExtraHeader(String extraHeader) {
        EduLog.i(TAG, "setProxyExtraHeader" + extraHeader);
        proxyExtraHeader = extraHeader;
        ARMDownload.getInstance().nativeProxyExtraHeader(extraHeader);
    }

}
