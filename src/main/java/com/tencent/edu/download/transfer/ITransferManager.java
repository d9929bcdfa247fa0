package com.tencent.edu.download.transfer;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.IDownloadEventListener;
import com.tencent.edu.download.storage.IDeviceListener;
import com.tencent.edu.download.transfer.engine.ITransferEngine;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.utils.IEduListener;

/**
 * Queues transfers and hands them to the engine of their protocol.
 */
public interface ITransferManager extends IDeviceListener {
    boolean addTask(TransferTask task);

    void addTransferListener(ITransferTaskListener transferTaskListener);

    TransferTask getTransferTaskWithFid(String fid, DownloadTaskType downloadTaskType);

    void onDestroy();

    void onTaskLoad(TransferTask task);

    void pauseTask(TransferTask transferTask);

    void popQueue(TransferTask transferTask);

    void registerTransferEngine(String protocol, ITransferEngine transferEngine);

    void removeTask(TransferTask task);

    void removeTransferListener(ITransferTaskListener transferTaskListener);

    void resetTaskList();

    void setConfig(String key, String value);

    void setEventListener(IDownloadEventListener eventListener);

    void setWifiDownloadOnly(boolean wifiDownloadOnly);

    void startTask(TransferTask transferTask);

    void startUpdate(IUpdateListener updateListener);

    void updateTask(TransferTask transferTask);

    void verifyTask(TransferTask transferTask, IEduListener eduListener);
}
