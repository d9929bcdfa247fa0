package com.tencent.edu.okhttp;

import com.tencent.edu.http.log.HttpLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    private static final String TAG = "RetryInterceptor";
    private int mMaxRetryTimes;
    private int mRetryTimes;

    public RetryInterceptor(int maxRetryTime) {
        mMaxRetryTimes = maxRetryTime;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Only responses outside 200–299 are retried, and an IOException from proceed is not. The
        // count is kept on this interceptor, not per request.
        while (!response.isSuccessful() && (mRetryTimes < mMaxRetryTimes)) {
            HttpLog.e(TAG, "okhttp retry again, retryTime:%d/maxRetryTime:%d", mRetryTimes, mMaxRetryTimes);
            mRetryTimes++;
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
