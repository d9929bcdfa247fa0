package com.tencent.edu.module.localdata.data;

/**
 * Result of reading a locally cached entry: SUCCESS with its bytes, or why it failed (data null).
 */
public interface ILocalDataCallback {
    enum ErrorCode {
        SUCCESS,
        FAIL_NULL_POINTER,
        FAIL_READ_MEMERY,
        FAIL_READ_DISC
    }

    void onCompleted(ErrorCode errCode, byte[] data);
}
