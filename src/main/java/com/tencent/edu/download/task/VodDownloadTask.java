package com.tencent.edu.download.task;

import com.tencent.edu.download.transfer.TransferTask;

/**
 * A course task whose one transfer is a vod file, as read back from the download records.
 */
@Deprecated
public class VodDownloadTask extends CourseDownloadTask {

    public VodDownloadTask(String taskId, TransferTask transferTask) {
        super(taskId, transferTask);
    }
}
