/*
 * Holds the shared parts of a transfer engine: the context, one task listener that progress and
 * status events are forwarded to, and a post-download check that compares the file on disk against
 * the task's expected size. Update and storage-device callbacks are empty here, so a subclass only
 * overrides those it needs.
 */
package com.tencent.edu.download.transfer.engine;

import android.content.Context;

import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.ITransferTaskListener;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.IEduListener;

import java.io.File;

/**
 * 下载引擎的基类
 */
public abstract class BaseTransferEngine implements ITransferEngine {
    protected final Context mContext;
    /**
     * May be null until setTransferListener is called; both notify methods skip delivery in that
     * case. Only one listener is held, and a later call replaces it.
     */
    private ITransferTaskListener mDownloadTaskListener;

    public BaseTransferEngine(Context context) {
        mContext = context;
    }

    @Override
    public void startUpdate(IUpdateListener updateListener) {

    }


    protected void notifyProgressChanged(long cur, long total, int speedPerSecondInKb, int accelerateSpeed,
                                         final TransferTask downloadTask) {
        if (mDownloadTaskListener != null) {
            mDownloadTaskListener.onProgress(cur, total, speedPerSecondInKb, accelerateSpeed, downloadTask);
        }
    }

    protected void notifyStatusChanged(int newState, int errorCode, String msg, final TransferTask downloadTask) {
        if (mDownloadTaskListener != null) {
            mDownloadTaskListener.onStatus(newState, errorCode, msg, downloadTask);

        }

    }

    @Override
    public void setTransferListener(ITransferTaskListener downloadTaskListener) {
        this.mDownloadTaskListener = downloadTaskListener;
    }

    /**
     * 下载任务完成后校验
     */
    @Override
    public void verifyTask(TransferTask downloadTask, IEduListener eduListener) {
        File file = new File(downloadTask.getFileAbsolutePath());
        // The file passes when it is at least the total size. With a total of 1000 bytes, a
        // 999-byte file fails and a 1000- or 1200-byte file passes.
        if (!file.exists() || FileUtil.getFileSize(file) < downloadTask.getTotalSize()) {
            eduListener.onError(-11002, "文件不存在或损坏，请重新下载");
        } else {
            eduListener.onComplete(0, downloadTask);
        }
    }

    @Override
    public void onAdd(StorageDevice storageDevice) {

    }

    @Override
    public void onSwitch(StorageDevice storageDevice) {

    }
}
