package com.tencent.edu.download;

/**
 * A download task that holds any number of transfers (the videos and materials of one course
 * task), each put under its own label.
 */
public class TransferBucketTask extends DownloadTask {

    public TransferBucketTask(String requestId) {
        super(requestId);
    }
}
