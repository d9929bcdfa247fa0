/*
 * Event keys that network detection posts through EventMgr and PreClassDetectActivity listens for;
 * the activity's step labels assume the order permission, connection, server, server time, DNS.
 */
package com.tencent.edu.module.setting.preclassdetect;

public class PreClassDetectEvent {

    /**
     * 网络检测权限
     */
    public static final String EVENT_NETWORK_PERMISSION = "network_permission";

    /**
     * 网络连接
     */
    public static final String EVENT_NETWORK_CONNECT= "network_connect";

    /**
     * 服务器连接
     */
    public static final String EVENT_SERVER_CONNECT= "server_connect";

    /**
     * DNS解析耗时
     */
    public static final String EVENT_DNS_TIME = "dns_time";

    /**
     * 服务器耗时
     */
    public static final String EVENT_SERVER_CONNECT_TIME= "network_connect_time";
}
