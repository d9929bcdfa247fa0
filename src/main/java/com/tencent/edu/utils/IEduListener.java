package com.tencent.edu.utils;

/**
 * Result callback: onComplete with a code and the result, or onError with a code and a message.
 */
public interface IEduListener<T> {
    void onError(int code, String msg);

    void onComplete(int code, T result);
}
