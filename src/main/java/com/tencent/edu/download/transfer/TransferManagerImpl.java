/*
 * Keeps the in-memory list of download tasks for the current storage device, saves each change
 * through EduDownloadDBManager, and hands work to a TransferTaskExecutor built on the engine
 * router. Start, pause, pop and remove look a task up by its tid, copy fields between the caller's
 * object and the held one, save the new state, and notify listeners through the bucket. Engines
 * report back through onProgress and onStatus, and a finish, pause or error posts a delayed run
 * that notifies the executor. Network changes pause and resume tasks according to the Wi-Fi-only
 * setting. onCreate must run first, and onSwitch must set the current device before tasks are
 * added or loaded.
 */
package com.tencent.edu.download.transfer;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.IDownloadEventListener;
import com.tencent.edu.download.R;
import com.tencent.edu.download.database.EduDownloadDBManager;
import com.tencent.edu.download.storage.IDeviceListener;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.engine.ITransferEngine;
import com.tencent.edu.download.transfer.engine.http.OkHttpDownloadEngine;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.download.update.QQLiveDbUpdateMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.framework.net.NetUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * @brief 下载管理
 */
public class TransferManagerImpl extends PersistentAppComponent implements ITransferManager, IDeviceListener,
        ITransferTaskListener, INetStateListener, IAccountChangeListener {
    private static final String TAG = "edu_TransferManagerImpl";
    /**
     * Tasks of the current device, keyed by tid, in insertion order. resetTaskList, which onSwitch
     * calls, empties it.
     */
    private final LinkedHashMap<String, TransferTaskEntry> mTasks = new LinkedHashMap<>();
    private TransferEngineRouter mEngineRouter;
    private Context mContext;
    private StorageDevice mCurrentStorageDevice;
    /**
     * Set by setConfig or setWifiDownloadOnly. On mobile data it decides whether tasks are paused
     * or allowed to run.
     */
    private boolean mWifiDownloadOnly;
    private TransferTaskExecutor mTransferTaskExecutor;
    private TransferListenerBucket mTransferListenerBucket;
    private QQLiveDbUpdateMgr mQQLiveDbUpdateMgr;
    private IDownloadEventListener mDownloadEventListener;

    public static ITransferManager getInstance() {
        return EduFramework.getAppComponent(TransferManagerImpl.class);
    }

    @Override
    public void onLogin(String uid) {
    }

    @Override
    public void onLogout() {
        // On logout every waiting or downloading task is paused. Entries stay in the list, and
        // pauseTask clears their auto-pause flag, so a later switch to Wi-Fi does not restart
        // them.
        pauseAllTask();
    }

    @Override
    public boolean addTask(TransferTask task) {
        // A task for the current device goes into the in-memory list; recordTask also creates its
        // database row. A task for any other device only gets its paths set and a database row.
        if (TextUtils.equals(task.getStorageId(), mCurrentStorageDevice.getStorageId())) {
            recordTask(task);
        } else {
            setTaskParams(task);
            EduDownloadDBManager.getInstance().createTransferTaskInfoRecord(task);
        }

        // The update manager's record is written for this fid, definition and storage id in both
        // branches. The method returns true in every case.
        mQQLiveDbUpdateMgr.updateRecord(task.getFid(), task.getDefinition(), task.getStorageId());

        return true;
    }

    /**
     * 添加下载任务监听
     *
     * @param transferTaskListener 下载监听器
     */
    @Override
    public void addTransferListener(ITransferTaskListener transferTaskListener) {
        mTransferListenerBucket.add(transferTaskListener);
    }

    @Nullable
    @Override
    public TransferTask getTransferTaskWithFid(String fid, DownloadTaskType downloadTaskType) {
        // Scans in insertion order and returns the first match. For QCLOUD lookups a task matches
        // on its QCloud fid or its plain fid; other types match only the plain fid.
        synchronized (mTasks) {
            Iterator<TransferTaskEntry> iterator = mTasks.values().iterator();
            while (iterator.hasNext()) {
                TransferTask transferTask = iterator.next().getTransferTask();
                if (downloadTaskType == DownloadTaskType.QCLOUD
                        && TextUtils.equals(transferTask.getQCloudFId(), fid)) {
                    return transferTask;
                }
                if (TextUtils.equals(transferTask.getFid(), fid)) {
                    return transferTask;
                }
            }
        }
        return null;
    }

    // IDeviceListener的扩展函数
    @Override
    public void onAdd(StorageDevice device) {
        // TODO: 给ITaskExecutor更新SDCard的路径
        mEngineRouter.onAdd(device);
    }

    @Override
    public void onCreate(Context context) {
        mContext = context;

        mTransferListenerBucket = new TransferListenerBucket();
        // The router receives this component as the listener it gives each engine, so engine
        // callbacks come back to onProgress and onStatus here.
        mEngineRouter = new TransferEngineRouter(this);
        OkHttpDownloadEngine okHttpDownloadEngine = new OkHttpDownloadEngine(mContext);
        // One OkHttp engine is registered under both protocols. The router then calls it only once
        // for each device event or update check.
        mEngineRouter.registerTransferEngine(TransferConstants.PROTOCOL_HTTP, okHttpDownloadEngine);
        mEngineRouter.registerTransferEngine(TransferConstants.PROTOCOL_HTTPS, okHttpDownloadEngine);
        mTransferTaskExecutor = new TransferTaskExecutor(mEngineRouter);
        mQQLiveDbUpdateMgr = new QQLiveDbUpdateMgr(mContext);
        EduFramework.getNetStateMonitor().addNetStateListener(this);
        EduFramework.getAccountManager().addAccountChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // Drops tasks and listeners from memory without pausing them; database rows are left as
        // they are.
        mTasks.clear();
        mTransferListenerBucket.clear();
        EduFramework.getNetStateMonitor().removeNetStateListener(this);
        EduFramework.getAccountManager().removeAccountChangeListener(this);
    }

    @Override
    public void onNet2Mobile(int mobileNetInfo) {
        EduLog.d(TAG, "onNet2Mobile:" + mobileNetInfo);
        // hasAutoPause means some task was affected and the user should get a notice. hasPause
        // selects the message saying tasks were paused.
        boolean hasAutoPause = false;
        boolean hasPause = false;
        synchronized (mTasks) {
            for (TransferTaskEntry entry : mTasks.values()) {
                TransferTask transferTask = entry.getTransferTask();
                // With Wi-Fi-only set, active tasks are paused and flagged for resume. Otherwise
                // they keep running and only trigger the notice.
                if (transferTask.isDownloading() || transferTask.isWaiting()) {
                    // 如果设置了仅WiFi下载, 则暂停下载中的任务, 标记自动暂停.
                    if (mWifiDownloadOnly) {
                        EduLog.d(TAG, "onNet2Mobile_wifiDownloadOnly, pauseTask:" + transferTask);
                        pauseTask(transferTask);
                        // pauseTask clears the auto-pause flag, so the flag must be set after that
                        // call, not before.
                        entry.setAutoPause(true);
                        hasPause = true;
                        hasAutoPause = true;
                    } else {
                        hasAutoPause = true;
                    }
                } else if (!mWifiDownloadOnly && entry.isAutoPause()) {
                    EduLog.d(TAG, "onNet2Mobile_not_wifiDownloadOnly, startTask:" + transferTask);
                    startTask(transferTask);
                    hasAutoPause = true;
                }
            }
        }
        if (mDownloadEventListener != null && hasAutoPause) {
            String msg = hasPause ?
                    mContext.getString(R.string.EduDownload__mobile_network_pause_all_task) :
                    mContext.getString(R.string.EduDownload__switch_mobile_network);
            mDownloadEventListener.onEvent(2, msg, null);
            EduLog.d(TAG, "onNet2Mobile_onEvent:" + msg);
        }
    }

    @Override
    public void onNet2None() {
        EduLog.d(TAG, "onNet2None--");
        boolean hasPause = false;
        synchronized (mTasks) {
            for (TransferTaskEntry entry : mTasks.values()) {
                TransferTask transferTask = entry.getTransferTask();
                // Every active task is paused and flagged, whatever the Wi-Fi-only setting, so
                // onNet2Wifi or onNet2Mobile can resume it later.
                if (transferTask.isDownloading() || transferTask.isWaiting()) {
                    EduLog.d(TAG, "onNet2None, pauseTask:" + transferTask);
                    pauseTask(transferTask);
                    entry.setAutoPause(true);
                    hasPause = true;
                }
            }
        }
        if (hasPause && mDownloadEventListener != null) {
            String msg = mContext.getString(R.string.EduDownload__no_network_pause_all_task);
            mDownloadEventListener.onEvent(1, msg, null);
            EduLog.d(TAG, "onNet2None_onEvent:" + msg);
        }
    }

    @Override
    public void onNet2Wifi(int wifiInfo) {
        EduLog.d(TAG, "onNet2Wifi:" + wifiInfo);
        boolean hasAutoPause = false;
        synchronized (mTasks) {
            for (TransferTaskEntry entry : mTasks.values()) {
                // Only flagged tasks restart. Tasks the user paused had their flag cleared by
                // pauseTask and stay paused.
                if (entry.isAutoPause()) {
                    TransferTask transferTask = entry.getTransferTask();
                    EduLog.d(TAG, "onNet2Wifi, start auto pause Task:" + transferTask);
                    startTask(transferTask);
                    entry.setAutoPause(false);
                    hasAutoPause = true;
                }
            }
        }
        if (mDownloadEventListener != null && hasAutoPause) {
            String msg = mContext.getString(R.string.EduDownload__switch_wifi_resume_download);
            mDownloadEventListener.onEvent(3, msg, null);
            EduLog.d(TAG, "onNet2Wifi_onEvent:" + msg);
        }
    }

    @Override
    public void onProgress(long progress, long total, int normalSpeed, int accelerateSpeed, TransferTask task) {
        EduLog.d(TAG, "onProgress:" + progress + " total:" + total + " task:" + task);
        task.setNormalSpeed(normalSpeed);
        task.setAccelerateSpeed(accelerateSpeed);
        // Each progress callback rewrites the task's database row with the new speeds before
        // listeners are told.
        EduDownloadDBManager.getInstance().updateTransferTaskState(task);
        mTransferListenerBucket.onProgress(progress, total, normalSpeed, accelerateSpeed, task);
    }

    @Override
    public void onStatus(int state, int errCode, String errMsg, TransferTask task) {
        EduLog.d(TAG, "onStatus:" + state + " code:" + errCode + " task:" + task);
        TransferTask transferTask = task;
        // The engine's copy is merged into the held task with fillTask, so the database and
        // listeners see the held object. A task not in the list, for example one on another device
        // or one already removed, is used as given.
        TransferTaskEntry taskEntry = mTasks.get(task.geTid());
        if (taskEntry != null) {
            transferTask = taskEntry.getTransferTask();
            transferTask.fillTask(task);
        }

        // Speeds are zeroed on any error, finish or pause, so a stopped task shows no speed in the
        // database or to listeners.
        if (errCode != 0 || state == TransferConstants.STATE_FINISH || state == TransferConstants.STATE_PAUSE) {
            transferTask.setNormalSpeed(0);
            transferTask.setAccelerateSpeed(0);
        }

        EduDownloadDBManager.getInstance().updateTransferTaskState(transferTask);

        // 错误处理
        if (errCode != 0) {
            task.setNormalSpeed(0);
            task.setAccelerateSpeed(0);
            // handleError returns false here, so each error is passed to listeners and triggers
            // handleNextTask. A true result would skip both.
            if (!handleError(state, errCode, transferTask)) {
                mTransferListenerBucket.onStatus(state, errCode, errMsg, transferTask);
                handleNextTask();
            }
            return;
        }

        mTransferListenerBucket.onStatus(state, errCode, errMsg, transferTask);

        // Only finish and pause schedule the next task; waiting and downloading updates do not.
        if (state == TransferConstants.STATE_FINISH || state == TransferConstants.STATE_PAUSE) {
            task.setNormalSpeed(0);
            task.setAccelerateSpeed(0);
            handleNextTask();
        }
    }

    /**
     * 处理错误, 若能处理, 便返回true.
     *
     * @param state    当前状态
     * @param errCode  错误码
     * @param transferTask 任务
     * @return true:错误已处理, false:不处理
     */
    private boolean handleError(int state, int errCode, TransferTask transferTask) {
        return false;
    }

    @Override
    public void onSwitch(StorageDevice device) {
        // The old device's tasks are paused and dropped before the current device changes. Tasks
        // enter the list again through onTaskLoad or recordTask.
        resetTaskList();

        mCurrentStorageDevice = device;

        mEngineRouter.onSwitch(device);
    }

    @Override
    public void onTaskLoad(TransferTask task) {
        setTaskParams(task);

        // 重启之后, 不处于暂停状态的, 都改为暂停
        if (task.isDownloading() || task.isWaiting()) {
            // An active state read from storage becomes pause in memory only. No database write or
            // listener call happens here.
            task.setState(TransferConstants.STATE_PAUSE);
        }

        // Duplicate tids and tasks of other devices are ignored, so the list holds one entry per
        // tid, for the current device only.
        if (mTasks.containsKey(task.geTid()) || !TextUtils.equals(task.getStorageId(), mCurrentStorageDevice.getStorageId())) {
            return;
        }
        synchronized (mTasks) {
            mTasks.put(task.geTid(), new TransferTaskEntry(task));
        }
    }

    @Override
    public void pauseTask(TransferTask transferTask) {
        TransferTaskEntry taskEntry = mTasks.get(transferTask.geTid());
        if (taskEntry != null) { // 有可能暂停的时候已被回收
            taskEntry.setAutoPause(false);
            TransferTask inTransferTask = taskEntry.getTransferTask();
            // The held task's fields are copied into the caller's object with fillTask, so the
            // caller also sees the held state.
            transferTask.fillTask(inTransferTask);
            // The state is saved and listeners are notified before the executor is told.
            setTaskState(inTransferTask, TransferConstants.STATE_PAUSE, true);
            mTransferTaskExecutor.pauseTask(inTransferTask);
        } else {
            // A task not yet in the list is recorded first (storage id, paths and database row),
            // so the pause applies to a held object.
            TransferTaskEntry newTe = recordTask(transferTask);
            TransferTask inTransferTask = newTe.getTransferTask();
            setTaskState(inTransferTask, TransferConstants.STATE_PAUSE, true);
            mTransferTaskExecutor.pauseTask(inTransferTask);
        }
    }

    @Override
    public void popQueue(TransferTask transferTask) {
        // Unlike pauseTask, listeners are not notified, and a task that is not active keeps its
        // state. If the task is not held and not active, nothing happens at all.
        TransferTaskEntry taskEntry = mTasks.get(transferTask.geTid());
        if (taskEntry != null) { // 有可能暂停的时候已被回收
            taskEntry.setAutoPause(false);
            TransferTask inTransferTask = taskEntry.getTransferTask();
            if (inTransferTask.isDownloading() || inTransferTask.isWaiting()) {
                setTaskState(inTransferTask, TransferConstants.STATE_PAUSE, false);
                transferTask.fillTask(inTransferTask);
            }
            mTransferTaskExecutor.popQueue(inTransferTask);
        } else if (transferTask.isDownloading() || transferTask.isWaiting()) {
            setTaskState(transferTask, TransferConstants.STATE_PAUSE, false);
            mTransferTaskExecutor.popQueue(transferTask);
        }
    }

    @Override
    public void registerTransferEngine(String protocol, ITransferEngine transferEngine) {
        mEngineRouter.registerTransferEngine(protocol, transferEngine);
    }

    @Override
    public void removeTask(TransferTask task) {
        // A held task is removed from the executor, then from the database, then from the list. No
        // listener is notified on this path.
        TransferTaskEntry entry = mTasks.get(task.geTid());
        if (entry != null) {
            TransferTask transferTask = entry.getTransferTask();
            mTransferTaskExecutor.removeTask(transferTask);
            EduDownloadDBManager.getInstance().deleteTransferTaskRecord(transferTask);
            synchronized (mTasks) {
                mTasks.remove(transferTask.geTid());
            }
        } else { // 有可能删除的时候已回收
            // An unknown task is not touched in the executor or the list. Its state becomes
            // deleting, which is saved and sent to listeners.
            setTaskState(task, TransferConstants.STATE_DELETING, true);
        }
    }

    @Override
    public void removeTransferListener(ITransferTaskListener transferTaskListener) {
        mTransferListenerBucket.remove(transferTaskListener);
    }

    @Override
    public void resetTaskList() {
        // Active tasks are paused and saved before the list and the executor queue are emptied.
        pauseAllTask();

        synchronized (mTasks) {
            mTasks.clear();
            mTransferTaskExecutor.clearQueue();
        }
    }

    @Override
    public void setConfig(String key, String value) {
        // 一些控制设置
        if ("wifi_download_only".equalsIgnoreCase(key)) {
            // Both key and value are matched ignoring case. For example, ("WIFI_DOWNLOAD_ONLY",
            // "True") turns the setting on, any other value turns it off, and other keys are
            // ignored.
            mWifiDownloadOnly = "true".equalsIgnoreCase(value);
        }
    }

    @Override
    public void setEventListener(IDownloadEventListener eventListener) {
        mDownloadEventListener = eventListener;
    }

    @Override
    public void setWifiDownloadOnly(boolean wifiDownloadOnly) {
        mWifiDownloadOnly = wifiDownloadOnly;
    }

    /**
     * 启动一个下载任务
     *
     * @param transferTask 下载任务信息实体
     */
    @Override
    public void startTask(TransferTask transferTask) {
        EduLog.d(TAG, "startTask, TASK:" + transferTask);
        TransferTask inTransferTask;
        TransferTaskEntry taskEntry = mTasks.get(transferTask.geTid());
        if (taskEntry != null) {
            taskEntry.setAutoPause(false);
            inTransferTask = taskEntry.getTransferTask();
            // A non-empty auth value from the caller replaces the held one; an empty one keeps the
            // stored value.
            String authInfo = transferTask.getAuthInfo();
            if (!TextUtils.isEmpty(authInfo)) {
                inTransferTask.setAuthInfo(authInfo);
            }
            EduLog.d(TAG, "startTask, TASK exist:" + inTransferTask);
            transferTask.fillTask(inTransferTask);
            // A finished task is not restarted. Its finish state is saved and sent to listeners
            // again.
            if (inTransferTask.isFinish()) {
                setTaskState(inTransferTask, TransferConstants.STATE_FINISH, true);
            } else {
                startInExecutor(inTransferTask);
            }
        } else { // 首次开始的任务
            // A task started for the first time is recorded with the current device's storage id
            // and a database row, then handed to the executor.
            TransferTaskEntry newTe = recordTask(transferTask);
            inTransferTask = newTe.getTransferTask();
            startInExecutor(inTransferTask);
        }
    }

    /**
     * 下载引擎检查更新
     *
     * @param updateListener 下载引擎检查更新回调实体
     */
    @Override
    public void startUpdate(IUpdateListener updateListener) {
        mEngineRouter.startUpdate(updateListener);
    }

    @Override
    public void updateTask(TransferTask transferTask) {
        TransferTaskEntry taskEntry = mTasks.get(transferTask.geTid());
        // A task that is not held is still written to the database as given.
        TransferTask inTransferTask = transferTask;
        if (taskEntry != null) {
            inTransferTask = taskEntry.getTransferTask();
            inTransferTask.fillTask(transferTask);
        }
        EduDownloadDBManager.getInstance().updateTransferTaskState(inTransferTask);
    }

    /**
     * 下载引擎校验任务
     *
     * @param transferTask 下载任务信息实体
     * @param eduListener  下载引擎校验任务回调实体
     */
    @Override
    public void verifyTask(TransferTask transferTask, IEduListener eduListener) {
        mEngineRouter.verifyTask(transferTask, eduListener);
    }

    private void handleNextTask() {
        // Removing before posting pushes the run back on each call. A burst of finishes less than
        // 200 ms apart therefore ends in a single executor call, 200 ms after the last one.
        EduFramework.getUiHandler().removeCallbacks(mExecuteRun);
        EduFramework.getUiHandler().postDelayed(mExecuteRun, 200);
    }

    private void pauseAllTask() {
        synchronized (mTasks) {
            for (TransferTaskEntry te : mTasks.values()) {
                if (te.getTransferTask().isWaiting() || te.getTransferTask().isDownloading()) {
                    pauseTask(te.getTransferTask());
                }
            }
        }
    }

    /**
     * Returns the existing entry unchanged when the tid is already held. Otherwise it stamps the
     * current device's storage id, sets the paths, creates the database row and adds the entry.
     */
    private TransferTaskEntry recordTask(TransferTask task) {
        TransferTaskEntry taskEntry = mTasks.get(task.geTid());
        if (taskEntry == null) {
            synchronized (mTasks) {
                task.setStorageId(mCurrentStorageDevice.getStorageId());
                setTaskParams(task);
                EduDownloadDBManager.getInstance().createTransferTaskInfoRecord(task);
                taskEntry = new TransferTaskEntry(task);
                mTasks.put(task.geTid(), taskEntry);
            }
        }
        return taskEntry;
    }

    private void setTaskParams(TransferTask mTask) {
        switch (mTask.getType()) {
            case MATERIAL:
            case HTTP_TASK:
                String relatePath = mTask.getRelatePath();
                if (TextUtils.isEmpty(relatePath)) {
                    // Example: a material task with an empty relate path and file name a.pdf gets
                    // Download/a.pdf, and its absolute path becomes the device data path followed
                    // by /Download/a.pdf.
                    relatePath = "Download" + File.separator + mTask.getFileName();
                    mTask.setRelatePath(relatePath);
                }
                mTask.setFileAbsolutePath(mCurrentStorageDevice.getDataPath() + File.separator + relatePath);
                break;
            case QCLOUD:
                if (TextUtils.isEmpty(mTask.getFileName())) {
                    // QCloud tasks use the tid as file name when none is set. Their absolute path
                    // comes from the qcloud_absolute_path extra, or is empty when the extra is
                    // absent, not from the device.
                    mTask.setFileName(mTask.geTid());
                }
                mTask.setFileAbsolutePath(
                        mTask.getStringExtra("qcloud_absolute_path", ""));
                break;
            case VOD:
            case LIVE:
                String fileName = mTask.getFileName();
                if (TextUtils.isEmpty(fileName)) {
                    // VOD and LIVE files sit directly in the device data path, named by tid when
                    // no file name is given. The fall-through into default only reaches its break.
                    fileName = mTask.geTid();
                    mTask.setFileName(fileName);
                }
                mTask.setFileAbsolutePath(mCurrentStorageDevice.getDataPath() + File.separator + fileName);
            default:
                break;
        }
    }

    /**
     * Every state change made through here is saved. popQueue passes isNotify false to change a
     * state without telling listeners.
     */
    private void setTaskState(TransferTask task, int state, boolean isNotify) {
        task.setState(state);

        EduDownloadDBManager.getInstance().updateTransferTaskState(task);
        if (isNotify) {
            mTransferListenerBucket.onStatus(state, 0, "", task);
        }
    }

    private void startInExecutor(TransferTask task) {
        EduLog.d(TAG, "startInExecutor:" + task.geTid());
        // A task that is already downloading keeps its state. Any other task goes to waiting, and
        // listeners are told before the network check.
        if (!task.isDownloading()) {
            setTaskState(task, TransferConstants.STATE_WAITING, true);
        }

        int netInfo = NetUtils.getNetworkType(mContext);
        // The network type is read at start time. A type that is none of Wi-Fi, mobile or none
        // leaves the task waiting and never reaches the executor.
        if (NetUtils.isStateWifi(netInfo)) {
            mTransferTaskExecutor.startTask(task);
        } else if (NetUtils.isStateMobile(netInfo)) {
            if (mWifiDownloadOnly) {
                EduLog.e(TAG, "wifiDownloadOnly, not startInExecutor:" + task.geTid());
                TransferTaskEntry entry = mTasks.get(task.geTid());
                if (entry != null) {
                    entry.setAutoPause(true);
                }
                // The state is set to pause before onStatus is called. Because errCode is
                // non-zero, onStatus zeroes the speeds, saves the task, notifies listeners with
                // the error and schedules the next task.
                task.setState(TransferConstants.STATE_PAUSE);
                String msg = mContext.getString(R.string.EduDownload__wifi_download_only);
                onStatus(TransferConstants.STATE_PAUSE, -10002, msg, task);
            } else {
                mTransferTaskExecutor.startTask(task);
            }
        } else if (NetUtils.isStateNone(netInfo)) {
            EduLog.e(TAG, "no net, not startInExecutor:" + task.geTid());
            TransferTaskEntry entry = mTasks.get(task.geTid());
            if (entry != null) {
                entry.setAutoPause(true);
            }
            task.setState(TransferConstants.STATE_PAUSE);
            String msg = mContext.getString(R.string.EduDownload__no_network);
            // The task object is left in pause, while the event passed to onStatus reports
            // STATE_ERROR with -10001.
            onStatus(TransferConstants.STATE_ERROR, -10001, msg, task);
        }
    }

    /**
     * Posted to the UI handler by handleNextTask; each run of a burst calls notifyOneTaskFinish on
     * the executor once.
     */
    private final Runnable mExecuteRun = new Runnable() {
        @Override
        public void run() {
            mTransferTaskExecutor.notifyOneTaskFinish();
        }
    };
}
