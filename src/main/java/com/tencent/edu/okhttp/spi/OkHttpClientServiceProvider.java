package com.tencent.edu.okhttp.spi;

import com.tencent.edu.http.IHttpClientFactory;
import com.tencent.edu.http.log.HttpLog;
import com.tencent.edu.http.spi.HttpClientServiceProvider;
import com.tencent.edu.okhttp.OkHttpClientFactory;

/**
 * Plugs OkHttp into HttpClientFactory. One provider and one factory per process.
 */
public class OkHttpClientServiceProvider implements HttpClientServiceProvider {
    private static final String TAG = "OkHttpClientServicePro";

    private static final OkHttpClientServiceProvider PROVIDER = new OkHttpClientServiceProvider();

    private final IHttpClientFactory mHttpClientFactory = new OkHttpClientFactory();

    public static OkHttpClientServiceProvider getProvider() {
        return PROVIDER;
    }

    @Override
    public IHttpClientFactory getHttpClientFactory() {
        return mHttpClientFactory;
    }

    @Override
    public void initialize() {
        HttpLog.d(TAG, "OkHttpClientServiceProvider initialize");
    }
}
