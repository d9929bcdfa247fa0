package com.tencent.edu.module.offlinedownload;

import com.tencent.edu.download.DownloadTask;

/**
 * Progress and status of the download tasks of one course term, delivered on the UI thread.
 */
public interface ICourseDownloadListener {
    void onProgress(long offset, long total, int speed, int accSpeed, DownloadTask task);

    void onStatus(int status, int errorCode, String errMsg, DownloadTask task);
}
