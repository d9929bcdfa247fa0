package com.tencent.edu.eduvodsdk.qcloud.download;

import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudApi;

/**
 * One running download: the stream address, where it is written and how far it got. tid is the
 * native task id, negative until the task has started.
 */
public class ARMVodDownloadMediaInfo {
    public ARMVodDownloadDataSource dataSource;
    public QCloudApi netApi;
    public String url;
    public String playPath;
    public long size;
    public long downloadSize;
    public int tid = -1;
    public boolean isStop;

    public long getDownloadSize() {
        return downloadSize;
    }

    public String getPlayPath() {
        return playPath;
    }

    public long getSize() {
        return size;
    }

    public int getTaskId() {
        return tid;
    }

    @Override
    public String toString() {
        return "tid:" + tid + " url:" + url + " path:" + playPath + " " + downloadSize + "/" + size;
    }
}
