/*
 * Holds a snapshot of one download's fields, built from raw byte arrays and numbers and exposed
 * through IDownloadRecord getters. All values are set once in the constructor and no setters
 * exist.
 */
package com.tencent.httpproxy.model;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.log.ProxyLog;

public class DownloadRecord implements IDownloadRecord {

    private String recordId;
    private String vid;
    private String format;
    private int state;
    /**
     * The total file size, returned by getFileSize. Together with currentFileSize it gives
     * progress; for example, 25 against 100 means a quarter of the file is done.
     */
    private long totalFileSize;
    private int errorCode;
    private int duration;
    private long currentFileSize;       //当前已经下载的文件大小
    private boolean isCharge;
    private boolean isDrm;
    private long playDuration;
    private int downloadType;

    public DownloadRecord(byte[] bRecordId, byte[] bVid, byte[] bFormat, int state,
                          long totalFileSize, int errorCode, int duration,
                          long currentFileSize, boolean isCharge, boolean isDrm, long playDuration, int downloadType) {
        // The three string fields are decoded from byte arrays by ProxyLog.bytesToString, and the
        // remaining arguments are stored exactly as passed.
        this.recordId = ProxyLog.bytesToString(bRecordId);
        this.vid = ProxyLog.bytesToString(bVid);
        this.format = ProxyLog.bytesToString(bFormat);
        this.state = state;
        this.totalFileSize = totalFileSize;
        this.errorCode = errorCode;
        this.duration = duration;
        this.currentFileSize = currentFileSize;
        this.isCharge = isCharge;
        this.isDrm = isDrm;
        this.playDuration = playDuration;
        this.downloadType = downloadType;
    }

    @Override
    public String getRecordId() {
        return recordId;
    }

    @Override
    public String getVid() {
        return vid;
    }

    @Override
    public String getFormat() {
        return format;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public long getFileSize() {
        return totalFileSize;
    }

    /**
     * Always returns 0, because the record carries no acceleration speed.
     */
    @Override
    public int getAccelerateSpeed() {
        return 0;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public long getCurrentSize() {
        return currentFileSize;
    }

    @Override
    public boolean isCharge() {
        return isCharge;
    }

    @Override
    public boolean isDrm() {
        return isDrm;
    }

    @Override
    public long getPlayDuration() {
        return playDuration;
    }

    @Override
    public int getDownloadType() {
        return this.downloadType;
    }

}
