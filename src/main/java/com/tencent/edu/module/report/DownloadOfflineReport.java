/*
 * Adapts the IReport callbacks to DownloadMonitor, forwarding an offline download's start and its
 * failure details unchanged to the matching static reporting methods.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.webview.util.IReport;

public class DownloadOfflineReport implements IReport {
    @Override
    public void downloadOfflineFail(int qimeiId, String dllName, int errorCode, String nickName, String extra) {
        DownloadMonitor.downloadOfflineFail(qimeiId, dllName, errorCode, nickName, extra);
    }

    @Override
    public void startDownloadOffline() {
        DownloadMonitor.downloadOfflineStart();
    }
}
