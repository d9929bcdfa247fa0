/*
 * Public download manager that gives incoming transfers a storage id and passes requests on to
 * DownloadTaskHandlerImpl, while DownloadDeviceMgr tracks storage devices. Start, pause, remove,
 * verify and update requests are wrapped in Runnables and submitted through summitTask from
 * AsyncClient; queries, configuration, addTask and listener changes run directly on the caller's
 * thread. The device manager is built with this object as its device listener, and onAdd and
 * onSwitch pass device events through to the handler. initialize sets up storage through
 * initStorage.
 */
package com.tencent.edu.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.download.storage.IDeviceListener;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.utils.task.AsyncClient;

import java.io.File;
import java.util.List;

/**
 * 下载管理类
 */
class EduDownloadManagerImpl extends AsyncClient implements IEduDownloadManager, IDeviceListener {

    private final DownloadDeviceMgr mDownloadDeviceMgr;
    private final DownloadTaskHandlerImpl mDownloadTaskHandler;

    EduDownloadManagerImpl(Context context) {
        // The device manager is built first because the handler takes it as a constructor
        // argument.
        mDownloadDeviceMgr = new DownloadDeviceMgr(context, this);
        mDownloadTaskHandler = new DownloadTaskHandlerImpl(context, mDownloadDeviceMgr);
    }

    /**
     * Example: a transfer with no storage id and path /storage/x/dir/a.mp4 gets file name a.mp4
     * and folder /storage/x/dir; for MATERIAL or HTTP_TASK the folder moves up once more to
     * /storage/x before the storage lookup.
     */
    private void checkTask(TransferTask transferTask) {
        String storageId = null;
        String folder = null;
        if (TextUtils.isEmpty(transferTask.getStorageId())) {
            String fileAbsolutePath = transferTask.getFileAbsolutePath();
            if (!TextUtils.isEmpty(fileAbsolutePath)) {
                transferTask.setFileName(new File(fileAbsolutePath).getName());
                folder = new File(fileAbsolutePath).getParent();
                if (folder != null) {
                    switch (transferTask.getType()) {
                        case MATERIAL:
                        case HTTP_TASK:
                            folder = new File(folder).getParent();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // The lookup also runs when folder is still null, which happens when the transfer already
        // had a storage id or has no path; its result decides whether that id is replaced.
        storageId = StorageUtils.getStorageId(folder);
        if (!TextUtils.isEmpty(storageId)) {
            transferTask.setStorageId(storageId);
            // A recognised storage registers this folder with the device manager. Otherwise a
            // transfer without a storage id falls back to the current device.
            mDownloadDeviceMgr.deviceDetected(transferTask.getStorageId(), folder);
        } else if (TextUtils.isEmpty(transferTask.getStorageId())) {
            transferTask.setStorageId(mDownloadDeviceMgr.getCurrentStorageId());
        }
    }

    @Override
    public void addConfig(String key, String value) {
        // The key is compared ignoring case, and only this key becomes a device path instead of a
        // transfer setting.
        if ("default_download_path".equalsIgnoreCase(key)) {
            mDownloadDeviceMgr.addDevicePath(value);
        } else {
            mDownloadTaskHandler.addConfig(key, value);
        }
    }

    @Override
    public void addDevicePath(String path) {
        mDownloadDeviceMgr.addDevicePath(path);
    }

    @Override
    public boolean addTask(DownloadTask downloadTask) {
        for (TransferTask transferTask : downloadTask.getTransferTasks()) {
            // Each transfer is given a storage id before the handler records the task.
            checkTask(transferTask);
        }
        // Runs on the caller's thread, unlike start and pause, and returns the handler's result.
        return mDownloadTaskHandler.addTask(downloadTask);
    }

    @Override
    public void destroy() {
        // Clearing the listener on both the handler and the device manager first means the
        // handler's own event checks find null during teardown.
        setEventListener(null);
        mDownloadTaskHandler.destroy();
    }

    @Override
    public StorageDevice getCurrentStorageDevice() {
        return mDownloadDeviceMgr.getCurrentStorageDevice();
    }

    @Override
    public List<StorageDevice> getStorageDevices() {
        return mDownloadDeviceMgr.getStorageDevices();
    }

    @Override
    public List<DownloadTask> getTaskList() {
        return mDownloadTaskHandler.getTaskList();
    }

    @Nullable
    @Override
    public TransferTask getTransferTaskWithFid(String fid, DownloadTaskType downloadTaskType) {
        return mDownloadTaskHandler.getTransferTaskWithFid(fid, downloadTaskType);
    }

    @Override
    public void initialize() {
        mDownloadDeviceMgr.initStorage();
    }

    @Override
    public boolean isDownloadDirWritable() {
        return mDownloadDeviceMgr.isDownloadDirWritable();
    }

    @Override
    public void onAdd(StorageDevice storageDevice) {
        mDownloadTaskHandler.onAdd(storageDevice);
    }

    @Override
    public void onSwitch(StorageDevice storageDevice) {
        mDownloadTaskHandler.onSwitch(storageDevice);
    }

    @Override
    public void pauseAllTask(final IDownloadTaskListener downloadTaskListener) {
        // Submitted as a Runnable through summitTask, like the other start, pause, remove, verify
        // and update requests below.
        summitTask(new Runnable() {
            @Override
            public void run() {
                mDownloadTaskHandler.pauseAllTask(downloadTaskListener);
            }
        });
    }

    @Override
    public void pauseTask(final DownloadTask downloadTask,
                          final IDownloadTaskListener downloadTaskListener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                mDownloadTaskHandler.pauseTask(downloadTask, downloadTaskListener);
            }
        });
    }

    @Override
    public int queryTaskCountFromDbWithStorageId(String storageId) {
        // The database count runs directly on the calling thread.
        return mDownloadTaskHandler.queryTaskCountFromDbWithStorageId(storageId);
    }
    @Override
    public void removeAllTask(final IDownloadTaskListener downloadTaskListener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                mDownloadTaskHandler.removeAllTask(downloadTaskListener);
            }
        });
    }

    @Override
    public void removeTask(final DownloadTask downloadTask,
                           final IDownloadTaskListener downloadTaskListener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                mDownloadTaskHandler.removeTask(downloadTask, downloadTaskListener);
            }
        });
    }

    @Override
    public void removeTaskListener(DownloadTask downloadTask,
                                   IDownloadTaskListener downloadTaskListener) {
        mDownloadTaskHandler.removeTaskListener(downloadTask, downloadTaskListener);
    }

    @Override
    public void setEventListener(IDownloadEventListener downloadEventListener) {
        mDownloadTaskHandler.setEventListener(downloadEventListener);
        mDownloadDeviceMgr.setEventListener(downloadEventListener);
    }

    @Override
    public void setWifiDownloadOnly(boolean onlyWifi) {
        mDownloadTaskHandler.setWifiDownloadOnly(onlyWifi);
    }

    @Override
    public void startAllTask(final IDownloadTaskListener downloadTaskListener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                mDownloadTaskHandler.startAllTask(downloadTaskListener);
            }
        });
    }

    @Override
    public void startTask(final DownloadTask downloadTask,
                          final IDownloadTaskListener downloadTaskListener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                mDownloadTaskHandler.startTask(downloadTask, downloadTaskListener);
            }
        });
    }

    @Override
    public void startUpdate(final IUpdateListener updateListener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                // Wraps the caller's listener so storage is set up again on error and mounted
                // storage is detected on the last progress step, each before the caller is told.
                mDownloadTaskHandler.startUpdate(new IUpdateListener() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        mDownloadDeviceMgr.initStorage();
                        updateListener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onProgress(int index, int count) {
                        // Example: with count 3, detection runs once, on the call where index is
                        // 3.
                        if (index == count) {
                            mDownloadDeviceMgr.detectMountedStorage();
                        }
                        updateListener.onProgress(index, count);
                    }
                });
            }
        });
    }

    @Override
    public void switchStorage(StorageDevice storageDevice) {
        // Only the device manager is told here; the handler's task list changes when onSwitch is
        // called.
        mDownloadDeviceMgr.switchStorage(storageDevice);
    }

    @Override
    public void verifyTask(final DownloadTask downloadTask, final ITaskVerifyListener verifyTaskListener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                mDownloadTaskHandler.verifyTask(downloadTask, verifyTaskListener);
            }
        });
    }
}
