package com.tencent.edu.download.transfer.engine;

import com.tencent.edu.download.storage.IDeviceListener;
import com.tencent.edu.download.transfer.ITransferTaskListener;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.utils.IEduListener;

/**
 * An engine that moves the bytes of transfers for one or more protocols.
 */
public interface ITransferEngine extends IDeviceListener {
    void pauseTask(TransferTask task);

    void removeTask(TransferTask task);

    void setTransferListener(ITransferTaskListener listener);

    void startTask(TransferTask task);

    void startUpdate(IUpdateListener listener);

    void verifyTask(TransferTask task, IEduListener listener);
}
