/*
 * Lazily builds one shared OkHttpClient with a RetryInterceptor and the 30-second read, write and
 * connect timeouts from OkHttpClientConfigs, resolving hosts through system DNS.
 */
package com.tencent.edu.eduvodsdk.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 统一的OkHttpClient生成工具类
 *
 */

public class DefaultOkHttpClient {

    private static final String TAG = "DefaultOkHttpClient";

    private static OkHttpClient sOkHttpClient;

    public static OkHttpClient getDefaultClient() {
        if (sOkHttpClient == null) {
            // Locks DnsOkHttpClient.class, the same monitor DnsOkHttpClient uses, so the two lazy
            // builds never run at the same time.
            synchronized (DnsOkHttpClient.class) {
                if (sOkHttpClient == null) {
                    sOkHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(new RetryInterceptor(2))
                            .readTimeout(OkHttpClientConfigs.READ_TIMEOUT, TimeUnit.SECONDS)
                            .writeTimeout(OkHttpClientConfigs.WRITE_TIMEOUT, TimeUnit.SECONDS)
                            .connectTimeout(OkHttpClientConfigs.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sOkHttpClient;
    }
}
