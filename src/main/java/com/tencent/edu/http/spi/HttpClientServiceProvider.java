package com.tencent.edu.http.spi;

import com.tencent.edu.http.IHttpClientFactory;

/**
 * A network library plugged into HttpClientFactory.
 */
public interface HttpClientServiceProvider {
    IHttpClientFactory getHttpClientFactory();

    void initialize();
}
