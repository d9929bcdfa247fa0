package com.tencent.edu.common.callback;

/**
 * Result of an asynchronous request: onSucc with the data, or onError with a code and message.
 */
public interface Callback<T> {
    void onSucc(T data);

    void onError(int errorCode, String msg);
}
