package com.tencent.edu.http;

/**
 * Outcome of an HTTP request; called on the client's worker thread.
 */
public interface Callback {
    void onSuccess(Response response);

    void onFailure(Throwable e);
}
