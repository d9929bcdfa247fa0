package com.tencent.edu.okhttp;

import com.tencent.edu.http.log.HttpLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns a runtime exception thrown while talking to the network into an IOException, so the
 * request fails through its callback instead of ending the worker thread.
 */
public class NetExceptionHandlerInterceptor implements Interceptor {
    private static final String TAG = "NetExceptionInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (IOException e) {
            throw e;
        } catch (RuntimeException e) {
            HttpLog.e(TAG, "request %s failed: %s", chain.request().url(), e);
            throw new IOException(e);
        }
    }
}
