package com.tencent.edu.module.nextdegree.listener;

/**
 * What the download bar at the bottom asks of its host.
 */
public interface INextBottomClickListener {
    void downloadOrPauseAll();

    void exitDownload();

    int getDownloadStatus();

    String getSubDesc();
}
