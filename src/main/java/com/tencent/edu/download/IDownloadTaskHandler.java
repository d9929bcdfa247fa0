/*
 * Contract between the public download manager and the code that records, runs and tracks download
 * tasks; EduDownloadManagerImpl calls it and DownloadTaskHandlerImpl implements it. Parameters
 * named callBack are the download task acted on, and the listeners passed in receive that task's
 * progress and status.
 */
package com.tencent.edu.download;

import androidx.annotation.Nullable;

import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.update.IUpdateListener;

import java.util.List;

public interface IDownloadTaskHandler {

    void addConfig(String key, String value);

    boolean addTask(DownloadTask downloadTask);

    void destroy();


    List<DownloadTask> getTaskList();

    /**
     * May return null, so callers must check the result.
     */
    @Nullable
    TransferTask getTransferTaskWithFid(String fid, DownloadTaskType downloadTaskType);

    void pauseAllTask(IDownloadTaskListener downloadTaskListener);

    void pauseTask(DownloadTask callBack,
                   IDownloadTaskListener downloadTaskListener);

    /**
     * Counts stored tasks for the given storage id, which need not be the current device.
     */
    int queryTaskCountFromDbWithStorageId(String storageId);

    void removeAllTask(IDownloadTaskListener downloadTaskListener);

    void removeTask(DownloadTask callBack,
                    IDownloadTaskListener downloadTaskListener);

    void removeTaskListener(DownloadTask callBack,
                            IDownloadTaskListener downloadTaskListener);

    void setEventListener(IDownloadEventListener downloadEventListener);

    void setWifiDownloadOnly(boolean onlyWifi);

    void startAllTask(IDownloadTaskListener downloadTaskListener);

    void startTask(DownloadTask callBack,
                   IDownloadTaskListener downloadTaskListener);

    void startUpdate(IUpdateListener updateListener);

    void verifyTask(DownloadTask callBack, ITaskVerifyListener verifyTaskListener);
}
