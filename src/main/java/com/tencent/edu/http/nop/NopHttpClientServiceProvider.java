/*
 * Service provider that exposes one NopHttpClientFactory, created in the constructor and returned
 * by getHttpClientFactory on every call. initialize only writes an error-level log line and does
 * no other setup before use.
 */
package com.tencent.edu.http.nop;

import com.tencent.edu.http.IHttpClientFactory;
import com.tencent.edu.http.log.HttpLog;
import com.tencent.edu.http.spi.HttpClientServiceProvider;

public class NopHttpClientServiceProvider implements HttpClientServiceProvider {
    private static final String TAG = "NopHttpClientServicePro";

    private IHttpClientFactory mHttpClientFactory;

    public NopHttpClientServiceProvider() {
        mHttpClientFactory = new NopHttpClientFactory();
    }

    @Override
    public IHttpClientFactory getHttpClientFactory() {
        return mHttpClientFactory;
    }

    @Override
    public void initialize() {
        HttpLog.e(TAG, "NopHttpClientServiceProvider initialize");
    }
}
