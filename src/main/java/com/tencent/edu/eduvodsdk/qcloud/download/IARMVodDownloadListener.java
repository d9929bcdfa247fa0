package com.tencent.edu.eduvodsdk.qcloud.download;

/**
 * Callbacks of {@link ARMVodDownloadManager} for one download.
 */
public interface IARMVodDownloadListener {
    void onDownloadError(ARMVodDownloadMediaInfo mediaInfo, int error, String reason);

    void onDownloadFinish(ARMVodDownloadMediaInfo mediaInfo);

    void onDownloadProgress(ARMVodDownloadMediaInfo mediaInfo);

    void onDownloadStart(ARMVodDownloadMediaInfo mediaInfo);

    void onDownloadStop(ARMVodDownloadMediaInfo mediaInfo);
}
