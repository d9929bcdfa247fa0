/*
 * A SingleDownloadTask of type HTTP_TASK for a URL whose request id is the task id itself, or one
 * wrapping an existing TransferTask.
 */
package com.tencent.edu.download.task;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;

public class HttpDownloadTask extends SingleDownloadTask {
    public HttpDownloadTask(String taskId, String fid, String definition, String url) {
        super(DownloadTaskType.HTTP_TASK, taskId, fid, definition, url);
    }

    public HttpDownloadTask(String taskId, TransferTask task) {
        super(taskId, task);
    }
}
