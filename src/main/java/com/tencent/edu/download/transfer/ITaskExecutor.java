package com.tencent.edu.download.transfer;

/**
 * Runs transfers through their engines: start (or queue), pause and remove.
 */
interface ITaskExecutor {
    void pauseTask(TransferTask task);

    void removeTask(TransferTask task);

    void startTask(TransferTask task);
}
