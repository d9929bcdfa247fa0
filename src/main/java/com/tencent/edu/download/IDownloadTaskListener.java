package com.tencent.edu.download;

/**
 * Progress and status of a download task.
 */
public interface IDownloadTaskListener {
    void onProgress(long progress, long totalSize, int normalSpeed, int accelerateSpeed, DownloadTask task);

    void onStatus(int status, int errorCode, String errorMsg, DownloadTask task);
}
