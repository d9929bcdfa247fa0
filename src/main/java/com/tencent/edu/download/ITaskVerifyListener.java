package com.tencent.edu.download;

/**
 * Result of checking a downloaded task's files.
 */
public interface ITaskVerifyListener {
    void onError(int code, String message);

    void onSuccess();
}
