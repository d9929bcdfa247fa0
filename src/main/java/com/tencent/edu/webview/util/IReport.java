package com.tencent.edu.webview.util;

/**
 * Reports of the offline package downloads, set on WebOfflineManager by the app.
 */
public interface IReport {
    void downloadOfflineFail(int errorCode, String errorMsg, int fileSize, String bid, String url);

    void startDownloadOffline();
}
