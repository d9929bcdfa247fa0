package com.tencent.edu.eduvodsdk.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request again, up to maxRetry more times, while it fails with an IOException or a
 * server error (5xx). The last failure or reply is what the caller gets.
 */
public class RetryInterceptor implements Interceptor {
    private final int mMaxRetry;

    public RetryInterceptor(int maxRetry) {
        mMaxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retry = 0;
        while (true) {
            try {
                Response response = chain.proceed(request);
                if (response.code() < 500 || retry >= mMaxRetry) {
                    return response;
                }
                response.close();
            } catch (IOException e) {
                if (retry >= mMaxRetry) {
                    throw e;
                }
            }
            retry++;
        }
    }
}
