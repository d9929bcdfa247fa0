package com.tencent.edu.download.task;

import com.tencent.edu.download.transfer.TransferTask;

/**
 * A course task whose one transfer is a material file, as read back from the download records.
 */
@Deprecated
public class MaterialDownloadTask extends CourseDownloadTask {

    public MaterialDownloadTask(String taskId, TransferTask transferTask) {
        super(taskId, transferTask);
    }
}
