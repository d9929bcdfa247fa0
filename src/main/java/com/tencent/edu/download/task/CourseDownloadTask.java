/*
 * Builds SingleDownloadTask request ids from the task id, file id and definition, then records the
 * task id separately through setTaskId. Video tasks join all three with dots, so t1, f9 and hd
 * give t1.f9.hd, while URL tasks use only t1.f9.
 */
package com.tencent.edu.download.task;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;

@Deprecated
public abstract class CourseDownloadTask extends SingleDownloadTask {


    public CourseDownloadTask(DownloadTaskType type, String taskId, String fid, String definition) {
        super(type, createVideoRequestId(taskId, fid, definition), fid, definition);
        setTaskId(taskId);
    }

    public CourseDownloadTask(DownloadTaskType type, String taskId, String fid, String definition, String taskUrl) {
        super(type, createHttpTaskRequestId(taskId, fid), fid, definition, taskUrl);
        setTaskId(taskId);
    }

    /**
     * Here the task id serves directly as the request id and setTaskId is not called.
     */
    public CourseDownloadTask(String taskId, TransferTask taskTask) {
        super(taskId, taskTask);
    }

    private static String createHttpTaskRequestId(String taskId, String fid) {
        return taskId + "." + fid;
    }

    private static String createVideoRequestId(String taskId, String fid, String definition) {
        return taskId + "." + fid + "." + definition;
    }

}
