/*
 * Supplies the shared no-op client: both getHttpClient overloads ignore any configuration and
 * return NopHttpClient.NOP_HTTP_CLIENT, so every caller gets the same instance.
 */
package com.tencent.edu.http.nop;

import com.tencent.edu.http.HttpClient;
import com.tencent.edu.http.HttpConfigs;
import com.tencent.edu.http.IHttpClientFactory;

public class NopHttpClientFactory implements IHttpClientFactory {
    @Override
    public HttpClient getHttpClient(HttpConfigs configs) {
        return NopHttpClient.NOP_HTTP_CLIENT;
    }

    @Override
    public HttpClient getHttpClient() {
        return NopHttpClient.NOP_HTTP_CLIENT;
    }
}
