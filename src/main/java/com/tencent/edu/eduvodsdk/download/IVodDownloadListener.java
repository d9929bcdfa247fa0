package com.tencent.edu.eduvodsdk.download;

import com.tencent.edu.eduvodsdk.EduVodDataSource;

/**
 * Progress (bytes, speed) and state (0 waiting, 1 downloading, 2 paused, 3 finished, 4 error,
 * 5 removed) of a video download.
 */
public interface IVodDownloadListener {
    void onProgress(long current, long total, long speed, int percent, EduVodDataSource dataSource);

    void onStatus(int state, int errorCode, String errorMsg, EduVodDataSource dataSource);
}
