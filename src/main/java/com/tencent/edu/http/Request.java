package com.tencent.edu.http;

/**
 * A request sent by an HttpClient.
 */
public interface Request {
    void cancel();

    boolean isCanceled();
}
