/*
 * Lazily builds one shared OkHttpClient whose resolver first asks the configured HttpDNS provider
 * for an IP and falls back to system DNS when none comes back. getHttpDNSIP returns an empty
 * string when EduVodConfig has HttpDNS off or ARMConfig has no provider. The resolver treats that
 * empty string the same as a failed provider lookup. Because the flag is checked on every lookup,
 * it can change after the client is built.
 */
package com.tencent.edu.eduvodsdk.okhttp;

import android.text.TextUtils;

import com.tencent.edu.arm.player.config.ARMConfig;
import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.eduvodsdk.config.EduVodConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * 需要使用HttpDns的OkHttpClient生成工具类
 *
 */
public class DnsOkHttpClient {

    private static final String TAG = "DnsOkHttpClient";

    private static OkHttpClient sDnsOkHttpClient;

    public static OkHttpClient getDNSClient() {
        if (sDnsOkHttpClient == null) {
            synchronized (DnsOkHttpClient.class) {
                if (sDnsOkHttpClient == null) {
                    sDnsOkHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(new RetryInterceptor(2))
                            .readTimeout(OkHttpClientConfigs.READ_TIMEOUT, TimeUnit.SECONDS)
                            .writeTimeout(OkHttpClientConfigs.WRITE_TIMEOUT, TimeUnit.SECONDS)
                            .connectTimeout(OkHttpClientConfigs.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .dns(new Dns() {
                                @Override
                                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                                    // Rejects null and empty host names before any provider call.
                                    if (TextUtils.isEmpty(hostname)) {
                                        throw new UnknownHostException("host name is null");
                                    }
                                    String hostIp = getHttpDNSIP(hostname);
                                    // With HttpDNS off, getHttpDNSIP gives "" and all
                                    // system-resolved addresses are returned. When the provider
                                    // answers with an IP, the list holds only that one address, so
                                    // OkHttp has no other address to try.
                                    if (TextUtils.isEmpty(hostIp)) {
                                        return Arrays.asList(InetAddress.getAllByName(hostname));
                                    } else {
                                        List<InetAddress> hostIpList = new ArrayList<>();
                                        // An IP literal here is parsed by InetAddress without a
                                        // further DNS query; a host name here would be resolved by
                                        // the system.
                                        InetAddress hostIpAddr = InetAddress.getByName(hostIp);
                                        ARMLog.d(TAG, "http lookup dns, hostname:%s, ip:%s", hostname, hostIp);
                                        hostIpList.add(hostIpAddr);
                                        return hostIpList;
                                    }
                                }
                            })
                            .build();
                }
            }
        }
        return sDnsOkHttpClient;
    }

    public static String getHttpDNSIP(String url) {
        if (!EduVodConfig.enableIPOverHttpDns()) {
            return "";
        }
        // Both guards return "" rather than null, and the lookup handles either case through
        // TextUtils.isEmpty.
        if (ARMConfig.getIIPOverHttpDNSProvider() == null) {
            return "";
        }

        String ip = ARMConfig.getIIPOverHttpDNSProvider().getIP(url);

        if (TextUtils.isEmpty(ip)) {
            ARMLog.e(TAG, "use httpdns, but get null ip, url:%s", url);
        }
        // The provider may return null or empty; that is only logged, and the value is returned
        // unchanged for the caller to fall back on.
        return ip;
    }
}
