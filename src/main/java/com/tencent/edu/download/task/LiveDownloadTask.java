package com.tencent.edu.download.task;

import com.tencent.edu.download.transfer.TransferTask;

/**
 * A course task whose one transfer is a live file, as read back from the download records.
 */
@Deprecated
public class LiveDownloadTask extends CourseDownloadTask {

    public LiveDownloadTask(String taskId, TransferTask transferTask) {
        super(taskId, transferTask);
    }
}
