package com.tencent.edu.download.transfer;

/**
 * Progress and status of one transfer.
 */
public interface ITransferTaskListener {
    void onProgress(long progress, long total, int normalSpeed, int accelerateSpeed, TransferTask task);

    void onStatus(int state, int errCode, String errMsg, TransferTask task);
}
