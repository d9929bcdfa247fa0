package com.tencent.edu.http;

public interface IHttpClientFactory {
    HttpClient getHttpClient();

    HttpClient getHttpClient(HttpConfigs configs);
}
