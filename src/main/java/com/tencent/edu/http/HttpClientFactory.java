/*
 * Routes static getHttpClient calls to a client built by one installed service provider, chosen by
 * a volatile state flag. setHttpClient initializes and installs a provider and marks the state
 * successful; after that, later setHttpClient calls are ignored. getProvider maps the state to the
 * installed provider or to a shared no-op provider. It throws IllegalStateException while the
 * state is still UNINITIALIZED, so setHttpClient must run before any getHttpClient call.
 */
package com.tencent.edu.http;

import com.tencent.edu.http.log.HttpLog;
import com.tencent.edu.http.nop.NopHttpClientServiceProvider;
import com.tencent.edu.http.spi.HttpClientServiceProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public final class HttpClientFactory {

    private static final String TAG = "HttpClientFactory";
    /**
     * Installed provider, which getProvider returns only when the state is
     * SUCCESSFUL_INITIALIZATION.
     */
    private static volatile HttpClientServiceProvider PROVIDER;

    private static final int UNINITIALIZED = 0;
    private static final int ONGOING_INITIALIZATION = 1;
    private static final int FAILED_INITIALIZATION = 2;// 失败
    private static final int SUCCESSFUL_INITIALIZATION = 3; // 成功
    private static final int NOP_INITIALIZATION = 4; // 无操作

    /**
     * Read by getProvider on every client lookup and written by setHttpClient and failedBinding;
     * volatile lets other threads see the new value.
     */
    private static volatile int INITIALIZATION_STATE = UNINITIALIZED;

    /**
     * Shared fallback that getProvider returns for the NOP, FAILED and ONGOING states.
     */
    private static final NopHttpClientServiceProvider NOP_SERVICE_PROVIDER = new NopHttpClientServiceProvider();

    private static volatile HttpClientServiceProvider SETPROVIDER = new NopHttpClientServiceProvider();
    private static boolean hasLogServiceLoader = false;

    private static void performInitialization() {
    }

    /**
     * Finds providers through ServiceLoader and only logs each class name; it stores or
     * initializes none of them.
     */
    private static void bind() {
        try {
            List<HttpClientServiceProvider> providersList = findServiceProviders();

            if (providersList == null || providersList.isEmpty()) {
                HttpLog.e(TAG, "providerslist is null .");
                return;
            }

            for (HttpClientServiceProvider provider : providersList) {
                HttpLog.d(TAG, "service loader %s", provider.getClass().getName());
            }

        } catch (Exception e) {
            HttpLog.e(TAG, e.getMessage());
        }
    }

    private static void failedBinding() {
        INITIALIZATION_STATE = FAILED_INITIALIZATION;
    }

    /**
     * Collects every HttpClientServiceProvider that ServiceLoader finds, in iteration order; the
     * list is empty, never null, when none is registered.
     */
    private static List<HttpClientServiceProvider> findServiceProviders() {
        ServiceLoader<HttpClientServiceProvider> load = ServiceLoader.load(HttpClientServiceProvider.class);
        List<HttpClientServiceProvider> httpClientServiceProviderList = new ArrayList<>();
        Iterator<HttpClientServiceProvider> iterator = load.iterator();
        while (iterator.hasNext()) {
            httpClientServiceProviderList.add(iterator.next());
        }
        return httpClientServiceProviderList;
    }

    // 下面是Client的接口
    public static HttpClient getHttpClient() {
        return getIHttpClientFactory().getHttpClient();
    }

    public static HttpClient getHttpClient(HttpConfigs config) {
        return getIHttpClientFactory().getHttpClient(config);
    }

    private static IHttpClientFactory getIHttpClientFactory() {
        return getProvider().getHttpClientFactory();
    }

    private static HttpClientServiceProvider getProvider() {
        switch (INITIALIZATION_STATE) {
            case SUCCESSFUL_INITIALIZATION:
                return PROVIDER;
            case NOP_INITIALIZATION:
                return NOP_SERVICE_PROVIDER;
            case FAILED_INITIALIZATION:
                return NOP_SERVICE_PROVIDER;
            case ONGOING_INITIALIZATION:
                return NOP_SERVICE_PROVIDER;
        }

        // Reached for UNINITIALIZED (0) or any other unlisted value, for example on a lookup made
        // before setHttpClient.
        throw new IllegalStateException("getProvider fail, unreachable code.");
    }

    public static void setHttpClient(HttpClientServiceProvider clientServiceProvider) {
        // Once a provider is installed, later calls only log and keep the first one, so a second
        // provider is never initialized.
        if (INITIALIZATION_STATE == SUCCESSFUL_INITIALIZATION && PROVIDER!=null) {
            HttpLog.d(TAG, "setHttpClient state is successful, %s", PROVIDER.getClass().getName());
            return;
        }
        SETPROVIDER = clientServiceProvider;
        // If initialize throws, the state and PROVIDER keep their earlier values.
        SETPROVIDER.initialize();
        INITIALIZATION_STATE = SUCCESSFUL_INITIALIZATION;

        PROVIDER = SETPROVIDER;
        hasLogServiceLoader = true;
        HttpLog.d(TAG, "setHttpClient %s", clientServiceProvider.getClass().getName());
    }

}
