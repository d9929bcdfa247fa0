/*
 * Builds HTTP clients from the shared factory, registering the OkHttp provider before every
 * request for a client so the factory has that backend. One overload passes configs and the other
 * uses the factory defaults.
 */
package com.tencent.edutea.util;

import com.tencent.edu.http.HttpClient;
import com.tencent.edu.http.HttpClientFactory;
import com.tencent.edu.http.HttpConfigs;
import com.tencent.edu.okhttp.spi.OkHttpClientServiceProvider;

public class HttpClientUtil {

	public static HttpClient getHttpClient(HttpConfigs config){
		HttpClientFactory.setHttpClient(OkHttpClientServiceProvider.getProvider());
		return HttpClientFactory.getHttpClient(config);
	}

	public static HttpClient getHttpClient(){
		HttpClientFactory.setHttpClient(OkHttpClientServiceProvider.getProvider());
		return HttpClientFactory.getHttpClient();
	}
}
