/*
 * OkHttp interceptor that sends the same request again after each failed response, until one
 * succeeds or the configured number of extra attempts is used up, and returns the last response.
 */
package com.tencent.edu.okhttp;

import com.tencent.edu.http.log.HttpLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    private static final String TAG = "RetryInterceptor";
    private int mMaxRetryTimes;

    public RetryInterceptor(int maxRetryTime) {
        // Zero or a negative value means no retries, because the loop test fails at once.
        mMaxRetryTimes = maxRetryTime;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryTimes = 0;
        // Only responses outside 200–299 are retried, and an IOException from proceed is not. The
        // count is kept per request.
        while (!response.isSuccessful() && (retryTimes < mMaxRetryTimes)) {
            HttpLog.e(TAG, "okhttp retry again, retryTime:%d/maxRetryTime:%d", retryTimes, mMaxRetryTimes);
            retryTimes++;
            // Closing the failed response releases its body and connection before the next
            // attempt; only the final response is handed back open.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
