package com.tencent.edu.http;

/**
 * Transfer progress in percent (0-100).
 */
public interface ProgressCallback {
    void onProgress(int progress);
}
