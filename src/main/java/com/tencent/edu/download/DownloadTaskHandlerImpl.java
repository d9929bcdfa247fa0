/*
 * Keeps the in-memory list of download tasks for the current storage device and maps each one onto
 * the transfer tasks that ITransferManager runs. Public calls register a task through recordTask,
 * then forward each of its transfers to the manager. The manager calls back onProgress and
 * onStatus with a single transfer, and the handler fans that out to every download task sharing
 * the transfer's tid before telling TaskNotifyManager. Login, logout and storage switches reset
 * the manager and rebuild all three collections from the database, and the three collections
 * change together under the mTasks lock.
 */
package com.tencent.edu.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.download.database.EduDownloadDBManager;
import com.tencent.edu.download.storage.IDeviceListener;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.ITransferManager;
import com.tencent.edu.download.transfer.ITransferTaskListener;
import com.tencent.edu.download.transfer.TransferManagerImpl;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 负责下载相关的业务
 */
class DownloadTaskHandlerImpl implements IDownloadTaskHandler, ITransferTaskListener, IDeviceListener,
        IAccountChangeListener {

    private static final String TAG = "edu_DownloadTaskHandlerImpl";

    /**
     * Tasks keyed by request id in insertion order; its key set decides whether recordTask treats
     * a task as new. It is also the lock that guards mTaskList and mDownloadTaskSets.
     */
    private final LinkedHashMap<String, DownloadTask> mTasks = new LinkedHashMap<>();

    /**
     * Reverse index from a transfer tid to every download task that includes that transfer, since
     * several downloads can share one transfer; the transfer callbacks use it to find which tasks
     * to update.
     */
    private final Map<String, Set<DownloadTask>> mDownloadTaskSets = new HashMap<>();

    /**
     * Holds the same tasks as mTasks in the same order, as a list so getTaskList can hand out a
     * read-only view.
     */
    private final List<DownloadTask> mTaskList = new ArrayList<>();

    private final ITransferManager mTransferManager;
    private final TaskNotifyManager mTaskNotifyManager;
    private final Context mContext;
    private final DownloadDeviceMgr mDownloadDeviceMgr;

    /**
     * Receives the account and storage events sent below (codes 7 and 6); it may be null, so each
     * use checks it first.
     */
    private IDownloadEventListener mDownloadEventListener;

    DownloadTaskHandlerImpl(Context context, DownloadDeviceMgr downloadDeviceMgr) {
        mContext = context;
        mDownloadDeviceMgr = downloadDeviceMgr;
        mTaskNotifyManager = new TaskNotifyManager();
        mTransferManager = TransferManagerImpl.getInstance();
        // From here on every transfer callback of the manager arrives in onProgress and onStatus,
        // until destroy removes this listener.
        mTransferManager.addTransferListener(this);
    }


    /**
     * Clearing first drops the tasks of the previous account or device; then every stored task for
     * the current storage id is re-added and each of its transfers is announced to the manager
     * through onTaskLoad. A transfer shared by two stored tasks ends up with both tasks in its
     * set.
     */
    private void loadTask() {
        synchronized (mTasks) {
            mTasks.clear();
            mTaskList.clear();
            mDownloadTaskSets.clear();
            Set<DownloadTask> downloadTaskSetFromDb = EduDownloadDBManager.getInstance()
                    .loadDownloadTaskList(mDownloadDeviceMgr.getCurrentStorageId());
            EduLog.d(TAG, "loadTask count:" + downloadTaskSetFromDb.size());
            for (DownloadTask downloadTask : downloadTaskSetFromDb) {
                mTasks.put(downloadTask.getReqId(), downloadTask);
                mTaskList.add(downloadTask);
                for (TransferTask transferTask : downloadTask.getTransferTasks()) {
                    mTransferManager.onTaskLoad(transferTask);
                    Set<DownloadTask> downloadTaskSet = mDownloadTaskSets.get(transferTask.geTid());
                    if (downloadTaskSet == null) {
                        downloadTaskSet = new HashSet<>(1);
                        mDownloadTaskSets.put(transferTask.geTid(), downloadTaskSet);
                    }
                    downloadTaskSet.add(downloadTask);
                }

            }
        }
    }

    /**
     * Registers a task once and attaches the listener on every call. The containsKey check runs
     * under the lock, which stops two threads from both inserting the task and writing duplicate
     * database records.
     */
    private void recordTask(DownloadTask downloadTask, IDownloadTaskListener downloadTaskListener) {
        synchronized (mTasks) {
            if (!mTasks.containsKey(downloadTask.getReqId())) {
                mTasks.put(downloadTask.getReqId(), downloadTask);
                mTaskList.add(downloadTask);
                for (TransferTask transferTask : downloadTask.getTransferTasks()) {
                    // New transfers are stamped with the current storage id, the same id loadTask
                    // passes to the database when reloading.
                    transferTask.setStorageId(mDownloadDeviceMgr.getCurrentStorageId());
                    Set<DownloadTask> downloadTaskSet = mDownloadTaskSets.get(transferTask.geTid());
                    if (downloadTaskSet == null) {
                        downloadTaskSet = new HashSet<>(1);
                        mDownloadTaskSets.put(transferTask.geTid(), downloadTaskSet);
                    }
                    downloadTaskSet.add(downloadTask);
                }
                EduDownloadDBManager.getInstance().createDownloadInfoRecord(downloadTask);
            }
        }
        // Runs outside the lock and also for tasks already known, so a repeated call only attaches
        // the listener.
        mTaskNotifyManager.recordTask(downloadTask, downloadTaskListener);
    }

    /**
     * Pushes each transfer's state to the manager, then copies that transfer into every download
     * task sharing its tid, so other downloads using the same transfer stay in step.
     */
    private void updateTask(DownloadTask downloadTask) {
        for (TransferTask transferTask : downloadTask.getTransferTasks()) {
            mTransferManager.updateTask(transferTask);
            Set<DownloadTask> downloadTaskSet = mDownloadTaskSets.get(transferTask.geTid());
            if (downloadTaskSet != null) {
                synchronized (mTasks) {
                    for (DownloadTask task : downloadTaskSet) {
                        task.updateTransferTask(transferTask);
                    }
                }
            }
        }
    }

    @Override
    public void addConfig(String key, String value) {
        mTransferManager.setConfig(key, value);
    }

    @Override
    public boolean addTask(DownloadTask downloadTask) {
        // A task for another storage device is only written to the database; it stays out of the
        // in-memory collections, so transfer callbacks are not fanned out to it until loadTask
        // runs for that device, yet its transfers are still handed to the manager below.
        if (TextUtils.equals(downloadTask.getStorageId(), mDownloadDeviceMgr.getCurrentStorageId())) {
            recordTask(downloadTask, null);
        } else {
            EduDownloadDBManager.getInstance().createDownloadInfoRecord(downloadTask);
        }
        for (TransferTask transferTask : downloadTask.getTransferTasks()) {
            mTransferManager.addTask(transferTask);
        }
        return true;
    }

    @Override
    public void destroy() {
        synchronized (mTasks) {
            mTaskList.clear();
            mTasks.clear();
            mDownloadTaskSets.clear();
        }
        mTaskNotifyManager.destroy();
        // Unregistering before onDestroy keeps callbacks raised during teardown from reaching the
        // collections just cleared.
        mTransferManager.removeTransferListener(this);
        mTransferManager.onDestroy();
    }

    @Override
    public List<DownloadTask> getTaskList() {
        // This is a read-only view of the live list, not a copy, so it reflects later reloads and
        // removals.
        return Collections.unmodifiableList(mTaskList);
    }

    @Nullable
    @Override
    public TransferTask getTransferTaskWithFid(String fid, DownloadTaskType downloadTaskType) {
        return mTransferManager.getTransferTaskWithFid(fid, downloadTaskType);
    }

    @Override
    public void onAdd(StorageDevice storageDevice) {
        mTransferManager.onAdd(storageDevice);
    }

    @Override
    public void onLogin(String uin) {
        // Locking on this keeps the reset and reload of login, logout and storage switch from
        // interleaving; the collections themselves stay guarded by mTasks inside loadTask.
        synchronized (this) {
            // 取消Task和数据库建立的映射关系，再重新读取数据库建立映射
            mTransferManager.resetTaskList();
            loadTask();
        }
        if (mDownloadEventListener != null) {
            // The event is sent only after the reload has finished.
            mDownloadEventListener.onEvent(7, "账号登录", null);
        }
    }

    @Override
    public void onLogout() {
        synchronized (this) {
            // 取消Task和数据库建立的映射关系，再重新读取数据库建立映射
            mTransferManager.resetTaskList();
            loadTask();
        }
        if (mDownloadEventListener != null) {
            mDownloadEventListener.onEvent(7, "账号退出", null);
        }
    }

    @Override
    public void onProgress(long offsetSize, long totalSize, int normalSpeed, int accelerateSpeed,
                           TransferTask transferTask) {
        EduLog.d(TAG, "onProgress:" + offsetSize + " total:" + totalSize + " task:" + transferTask);
        // Each sharing download task merges this transfer and then reports its own offset, total
        // and speeds, not the raw transfer arguments.
        Set<DownloadTask> downloadTaskSet = mDownloadTaskSets.get(transferTask.geTid());
        if (downloadTaskSet != null) {
            synchronized (mTasks) {
                for (DownloadTask task : downloadTaskSet) {
                    task.updateTransferTask(transferTask);
                    mTaskNotifyManager
                            .onProgress(task.getOffsetSize(), task.getTotalSize(), task.getNormalSpeed(),
                                    task.getAccelerateSpeed(), task);
                }
            }
        }
    }

    @Override
    public void onStatus(int state, int errorCode, String errorMsg, TransferTask transferTask) {
        EduLog.d(TAG, "onStatus:" + state + " code:" + errorCode + " task:" + transferTask);
        Set<DownloadTask> taskSet = mDownloadTaskSets.get(transferTask.geTid());
        if (taskSet != null) {
            synchronized (mTasks) {
                for (DownloadTask task : taskSet) {
                    task.updateTransferTask(transferTask);
                    // One failed transfer takes every transfer of each owning download out of the
                    // manager's queue, not only the failing one.
                    if (transferTask.isError()) {
                        for (TransferTask task2 : task.getTransferTasks()) {
                            mTransferManager.popQueue(task2);
                        }
                    }
                    // 单个传输任务完成但整体任务未完成时，整体仍视为下载中
                    if (state == 3 && !task.isFinish()) {
                        // Example: a download of two transfers whose first reaches state 3 while
                        // the second is still running is reported with state 1; state 3 reaches
                        // listeners only once isFinish holds.
                        task.setState(1);
                        mTaskNotifyManager.onStatus(task.getState(), errorCode, errorMsg, task);
                        continue;
                    }
                    task.setState(state);
                    // Every other state, errors included, is set on the download task exactly as
                    // received.
                    mTaskNotifyManager.onStatus(state, errorCode, errorMsg, task);
                }
            }
        }
    }

    @Override
    public void onSwitch(StorageDevice storageDevice) {
        // Only the map and list are cleared here; loadTask clears the tid index as well, after the
        // manager has switched devices.
        synchronized (mTasks) {
            mTasks.clear();
            mTaskList.clear();
        }
        mTransferManager.onSwitch(storageDevice); // 先停止传输
        synchronized (this) {
            loadTask(); // 后重新载入任务
        }
        if (mDownloadEventListener != null) {
            mDownloadEventListener.onEvent(6,
                    mContext.getString(R.string.EduDownload__switch_storage), null);
        }

    }

    @Override
    public void pauseAllTask(IDownloadTaskListener downloadTaskListener) {
        synchronized (mTasks) {
            // pauseTask takes the mTasks lock again through recordTask, which works because Java
            // monitors are reentrant; only waiting or downloading tasks are paused.
            for (DownloadTask task : mTasks.values()) {
                if (task.isWaiting() || task.isDownloading()) {
                    pauseTask(task, downloadTaskListener);
                }
            }
        }
    }

    @Override
    public void pauseTask(final DownloadTask downloadTask,
                          final IDownloadTaskListener downloadTaskListener) {
        // Registering first means a task this handler did not yet know is recorded and its
        // listener attached before its transfers pause.
        recordTask(downloadTask, downloadTaskListener);
        for (TransferTask transferTask : downloadTask.getTransferTasks()) {
            mTransferManager.pauseTask(transferTask);
        }
    }
    @Override
    public int queryTaskCountFromDbWithStorageId(String storageId) {
        EduLog.d(TAG, "queryTaskCountFromDbWithStorageId1:" + storageId);
        // Counts database rows for any storage id, including devices whose tasks are not loaded in
        // memory.
        int count =  EduDownloadDBManager.getInstance().queryTaskCountFromDbWithStorageId(storageId);
        EduLog.d(TAG, "queryTaskCountFromDbWithStorageId2:" + storageId + " count:" + count);
        return count;
    }

    @Override
    public void removeAllTask(IDownloadTaskListener downloadTaskListener) {
        // The monitor is reentrant, so removeTask can lock mTasks again while this loop holds it.
        synchronized (mTasks) {
            // 遍历副本，removeTask 会修改 mTasks
            for (DownloadTask task : new ArrayList<>(mTasks.values())) {
                removeTask(task, downloadTaskListener);
            }
        }
    }

    @Override
    public void removeTask(DownloadTask downloadTask, IDownloadTaskListener downloadTaskListener) {
        // Recording first attaches the listener so it receives the final state 5 sent at the end
        // of this method.
        recordTask(downloadTask, downloadTaskListener);
        // The record is deleted before the quote counts below, so a count of 0 means no other
        // download still refers to the transfer and it can leave the manager; a shared transfer
        // keeps running for its other owners.
        EduDownloadDBManager.getInstance().deleteDownloadInfoRecord(downloadTask);
        for (TransferTask transferTask : downloadTask.getTransferTasks()) {
            if (EduDownloadDBManager.getInstance().findTransferTaskQuoteCount(transferTask) == 0) {
                mTransferManager.removeTask(transferTask);
            }
            // Runs once per transfer: the map and list removals only take effect on the first
            // pass, while each pass drops the task from that transfer's tid set.
            synchronized (mTasks) {
                mTasks.remove(downloadTask.getReqId());
                mTaskList.remove(downloadTask);
                Set<DownloadTask> downloadTaskSet = mDownloadTaskSets.get(transferTask.geTid());
                if (downloadTaskSet != null) {
                    downloadTaskSet.remove(downloadTask);
                }
            }
            transferTask.setState(5);
        }
        // Listeners are notified once, with state 5 and error code 0, after every transfer has
        // been handled.
        mTaskNotifyManager.onStatus(5, 0, "", downloadTask);
    }

    @Override
    public void removeTaskListener(DownloadTask downloadTask,
                                   IDownloadTaskListener downloadTaskListener) {
        mTaskNotifyManager.removeTaskListener(downloadTask, downloadTaskListener);
    }

    @Override
    public void setEventListener(IDownloadEventListener downloadEventListener) {
        this.mDownloadEventListener = downloadEventListener;
        // The same listener is also handed to the manager so transfer-level events reach it.
        mTransferManager.setEventListener(downloadEventListener);
    }

    @Override
    public void setWifiDownloadOnly(boolean onlyWifi) {
        mTransferManager.setWifiDownloadOnly(onlyWifi);
    }

    @Override
    public void startAllTask(IDownloadTaskListener downloadTaskListener) {
        synchronized (mTasks) {
            for (DownloadTask task : mTasks.values()) {
                // Every task for which isFinish is false is started, whatever its other state.
                if (!task.isFinish()) {
                    startTask(task, downloadTaskListener);
                }
            }
        }
    }

    @Override
    public void startTask(final DownloadTask downloadTask, IDownloadTaskListener downloadTaskListener) {
        recordTask(downloadTask, downloadTaskListener);
        for (TransferTask transferTask : downloadTask.getTransferTasks()) {
            mTransferManager.startTask(transferTask);
        }
    }

    @Override
    public void startUpdate(final IUpdateListener updateListener) {
        mTransferManager.startUpdate(updateListener);
    }

    @Override
    public void verifyTask(final DownloadTask downloadTask,
                           final ITaskVerifyListener verifyTaskListener) {
        // Recording first puts the task in the tid index that updateTask walks after an error.
        recordTask(downloadTask, null);
        final List<TransferTask> transferTasks = downloadTask.getTransferTasks();
        // Collects one callback per transfer and reports once, when all of them have arrived. The
        // last error's code and message are kept. Example: with 3 transfers, one error then two
        // successes gives finishCount 3 and successCount 2, so onError gets the stored code. An
        // empty transfer list never reports. updateTask runs when any callback was an error.
        ITaskVerifyListener taskVerifyListener = new ITaskVerifyListener() {
            int successCount = 0;
            int finishCount = 0;
            int errorCode;
            String errorMessage;

            @Override
            public void onError(int code, String message) {
                finishCount++;
                errorCode = code;
                errorMessage = message;
                if (finishCount == transferTasks.size()) {
                    verifyTaskListener.onError(code, message);
                    updateTask(downloadTask);
                }
            }

            @Override
            public void onSuccess() {
                successCount++;
                finishCount++;
                if (finishCount == transferTasks.size()) {
                    if (successCount == finishCount) {
                        verifyTaskListener.onSuccess();
                    } else {
                        verifyTaskListener.onError(errorCode, errorMessage);
                        updateTask(downloadTask);
                    }
                }
            }
        };

        for (final TransferTask transferTask : transferTasks) {
            mTransferManager.verifyTask(transferTask, new IEduListener() {
                @Override
                public void onComplete(int code, Object msg) {
                    taskVerifyListener.onSuccess();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Setting state 4 before counting the error means updateTask later passes that
                    // state to the manager and to other downloads sharing this transfer.
                    transferTask.setState(4);
                    taskVerifyListener.onError(errorCode, errorMsg);
                }
            });
        }
    }
}
