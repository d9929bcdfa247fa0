/*
 * Hands out one shared OkHttpClient per HttpConfigs, caching it in a concurrent map so that repeat
 * calls with equal configs reuse the same client. The no-argument call uses HttpConfigs.DEFAULT.
 */
package com.tencent.edu.okhttp;

import com.tencent.edu.http.HttpClient;
import com.tencent.edu.http.HttpConfigs;
import com.tencent.edu.http.IHttpClientFactory;
import com.tencent.edu.http.log.HttpLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class OkHttpClientFactory implements IHttpClientFactory {
    private static final String TAG = "OkHttpClientFactory";

    private ConcurrentMap<HttpConfigs,HttpClient> httpClientMap = new ConcurrentHashMap<>();

    @Override
    public HttpClient getHttpClient() {
        return getHttpClient(HttpConfigs.DEFAULT);
    }

    /**
     * Only drops the cache entry; clients already handed out keep working, and the next request
     * for these configs builds a fresh client.
     */
    public void removeClient(HttpConfigs configs) {
        httpClientMap.remove(configs);
    }

    @Override
    public HttpClient getHttpClient(HttpConfigs configs) {
        HttpClient httpClient = httpClientMap.get(configs);
        if(null != httpClient){
            return httpClient;
        }
        // Re-checks under the lock so two threads racing on new configs build only one client.
        synchronized (this) {
            httpClient = httpClientMap.get(configs);
            if(null != httpClient){
                return httpClient;
            }
            httpClient = new OkHttpClient(configs);
            httpClientMap.put( configs,httpClient);
        }
        HttpLog.d(TAG, "new OkHttpClient, configs:%s", configs);
        return httpClient;
    }
}
