package com.tencent.edu.download;

/**
 * Receives download events; event ids are those of {@link DownloadEvent}.
 */
public interface IDownloadEventListener {
    void onEvent(int event, String msg, Object extra);
}
