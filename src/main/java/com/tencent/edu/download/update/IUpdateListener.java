package com.tencent.edu.download.update;

/**
 * Progress of updating the download records: step index of count, or an error.
 */
public interface IUpdateListener {
    void onError(int errorCode, String errorMsg);

    void onProgress(int index, int count);
}
