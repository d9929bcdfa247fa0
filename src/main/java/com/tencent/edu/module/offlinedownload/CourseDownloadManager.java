/*
 * Coordinates offline course downloads on top of the IEduDownloadManager engine, and must be set
 * up by onCreate before any other call, because every field is created there. The public add
 * methods fetch course data asynchronously through DownloadCourseInfoFactory. They then run
 * startTaskList on a worker thread, which checks the directory and free space and hands each task
 * to startTask; startTask either starts the task or, when the network rules forbid it, adds it
 * paused. The engine reports back through mDownloadTaskListener, which copies transfer state into
 * the local DownloadTaskBucket index, routes playback-style errors through TXVErrorHandler and
 * fans status out to registered listeners, the foreground download service and toasts. startUpdate
 * migrates old download records once, guarded by a flag stored in UserDB.
 */
package com.tencent.edu.module.offlinedownload;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.EduDownloadFactory;
import com.tencent.edu.download.IDownloadEventListener;
import com.tencent.edu.download.IDownloadTaskListener;
import com.tencent.edu.download.IEduDownloadManager;
import com.tencent.edu.download.ITaskVerifyListener;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.edu.module.report.DownloadMonitor;
import com.tencent.edu.module.report.DownloadSpeedCalculation;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.VodDownloadService;
import com.tencent.edu.module.vodplayer.player.TXVErrorHandler;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CourseDownloadManager extends PersistentAppComponent {
    /**
     * Stored in each task's "courseType" extra and read back when building course info,
     * notifications and the chapter-finished toast.
     */
    public static final int TYPE_COURSE_NEXTDEGREE = 1;

    public static final int TYPE_COURSE_NORMAL = 0;

    private static final String COURSE_TYPE = "courseType";

    private static final String TAG = "edu_CourseDownloadManager";

    /**
     * Cached result of the last non-type-1 network check made by isAllowDownload, reused for 1000
     * ms.
     */
    private boolean mLastCheckNetState;

    /**
     * Time of that check in milliseconds; 0 means no check has been made yet, so the cache is not
     * consulted.
     */
    private long mLastCheckNetTime;

    /**
     * Download engine from EduDownloadFactory; it owns the real tasks, while the bucket holds the
     * copies this class queries.
     */
    private IEduDownloadManager mEduDownLoadMgr;

    /**
     * Local index of tasks looked up by term id, task id or request id; kept in step by
     * addTask/removeTask and rebuilt with updateBucket on engine events 6 and 7 and after a record
     * update.
     */
    private DownloadTaskBucket mDownloadTaskBucket;

    /**
     * Fans status and progress changes out to ICourseDownloadListener instances registered under
     * string keys.
     */
    private DownloadTaskListenerCtrl mDownloadTaskListenerCtrl;

    private TXVErrorHandler mTXVErrorHandler;

    private DownloadMonitor mDownloadMonitor;

    private DownloadSpeedCalculation mDownloadSpeedCalculation;

    /**
     * Returns the framework-registered component, so the result is only usable after its onCreate
     * has run.
     */
    public static CourseDownloadManager getInstance() {
        return EduFramework.getAppComponent(CourseDownloadManager.class);
    }

    /**
     * Pauses every task of the term that is not yet finished; finished tasks are left alone so
     * that their completed state is not disturbed.
     */
    public void PauseTaskAllCourseTask(String courseId, String termId) {
        List<DownloadTask> downloadCourseSet = mDownloadTaskBucket.getTasksWithTermId(termId);
        for (DownloadTask task : downloadCourseSet) {
            if (!task.isFinish()) {
                pauseTask(task);
            }
        }
    }

    /**
     * These wrappers all funnel into addAndStartTaskInternal; they differ only in the chapter id
     * (0 when none is given), the optional fid and the course type passed to the factory.
     */
    public void addAndStartChapterAllTask(String courseId, String termId, int chapterId) {
        addAndStartTask(courseId, termId, chapterId, null, TYPE_COURSE_NORMAL);
    }

    public void addAndStartCourseAllTask(String courseId, String termId) {
        addAndStartTask(courseId, termId, 0, null, TYPE_COURSE_NORMAL);
    }

    public void addAndStartNextDegreeAllTask(String courseId, String termId) {
        addAndStartTask(courseId, termId, 0, null, TYPE_COURSE_NEXTDEGREE);
    }

    public void addAndStartNextDegreeChapterTask(String courseId, String termId, int chapterId) {
        addAndStartTask(courseId, termId, chapterId, null, TYPE_COURSE_NEXTDEGREE);
    }

    public void addAndStartNextDegreeTask(String courseId, String termId, String fid) {
        // An empty fid returns silently, without a toast or a request.
        if (TextUtils.isEmpty(fid)) {
            return;
        }
        addAndStartTask(courseId, termId, 0, fid, TYPE_COURSE_NEXTDEGREE);
    }

    public void addAndStartTask(String courseId, String termId, String fid) {
        if (TextUtils.isEmpty(fid)) {
            return;
        }
        addAndStartTask(courseId, termId, 0, fid, TYPE_COURSE_NORMAL);
    }

    public void addAndStartTaskList(String courseId, String termId, List<String> videoFids) {
        // Passes the whole fid list with a null single fid, so the factory receives the list form
        // of the request.
        addAndStartTaskInternal(courseId, termId, 0, null, videoFids, TYPE_COURSE_NORMAL);
    }

    public void addTaskListener(String key, ICourseDownloadListener listener) {
        mDownloadTaskListenerCtrl.addTaskListener(key, listener);
    }

    public void deleteTask(DownloadTask task) {
        // The engine removal comes first so that the engine stops the task, then the local index
        // entry is dropped, then listeners get a parameterless refresh.
        mEduDownLoadMgr.removeTask(task, mDownloadTaskListener);
        mDownloadTaskBucket.removeTask(task);
        mDownloadTaskListenerCtrl.notifyDownloadStatusChange();
        LogUtils.i(TAG, "Delete Video Task :" + task);
    }

    /**
     * 根据下载任务Id从downloadCourseSet中找到对应的Task，然后删除
     * @param downloadTaskId
     */
    public void deleteTaskWithDownloadTaskId(String downloadTaskId) {
        // One download task id can map to several DownloadTask entries, so every entry in the set
        // is deleted.
        Set<DownloadTask> downloadCourseSet = mDownloadTaskBucket.getTaskSetWithTaskId(downloadTaskId);
        for (DownloadTask task : downloadCourseSet) {
            deleteTask(task);
        }
    }

    public void deleteTermTask(DownloadCourseInfo downloadCourseInfo) {
        List<DownloadTask> list = mDownloadTaskBucket.getAllTasks();
        for (DownloadTask task : list) {
            // Matching is by term id alone, so tasks of every course that share the term are
            // removed.
            if (TextUtils.equals(task.getTermId(), downloadCourseInfo.termId)) {
                deleteTask(task);
            }
        }
    }

    public List<DownloadCourseInfo> getAllDownloadCourseInfo() {
        return getAllDownloadCourseInfo(false);
    }

    public List<DownloadCourseInfo> getAllDownloadFinishCourseInfo() {
        return getAllDownloadCourseInfo(true);
    }

    public long getAllDownloadSize() {
        return mDownloadTaskBucket.getAllTaskSize();
    }

    public StorageDevice getCurrentStorageDevice() {
        return mEduDownLoadMgr.getCurrentStorageDevice();
    }

    public String getCurrentStoragePath() {
        return mEduDownLoadMgr.getCurrentStorageDevice().getDataPath();
    }

    public List<StorageDevice> getStorageDevices() {
        return mEduDownLoadMgr.getStorageDevices();
    }

    @Nullable
    public TransferTask getTaskWithFid(String fid, DownloadTaskType type) {
        return mEduDownLoadMgr.getTransferTaskWithFid(fid, type);
    }

    /**
     * 使用反查表查询
     * @param key
     * @return
     */
    public DownloadTask getTaskWithTaskId(String key) {
        // When several tasks share the id, which one is returned depends on the set's iteration
        // order; null when none match.
        List<DownloadTask> list = getTasksWithDownloadTaskId(key);
        return !list.isEmpty() ? list.get(0) : null;
    }

    public List<DownloadTask> getTasksWithDownloadTaskId(String key) {
        // Copied into a new list so callers cannot change the bucket's own set through the result.
        return new ArrayList<>(mDownloadTaskBucket.getTaskSetWithTaskId(key));
    }

    public List<DownloadTask> getTermTasks(String termId) {
        return mDownloadTaskBucket.getTasksWithTermId(termId);
    }

    public boolean hasVirtualStorage() {
        List<StorageDevice> list = getStorageDevices();
        for (StorageDevice dev : list) {
            // A device whose data path ends in "/Edu" counts as virtual storage.
            if (dev.getDataPath().endsWith("/Edu")) {
                return true;
            }
        }
        return false;
    }

    public boolean isDownloadDirWritable() {
        return mEduDownLoadMgr.isDownloadDirWritable();
    }

    /**
     * 根据下载任务检查是否所有转码任务都下载结束了
     * @param taskId
     * @return
     */
    public boolean isTaskDownloaded(String taskId) {
        // An unknown id yields an empty set and therefore false; true needs at least one task,
        // every one of them finished.
        Set<DownloadTask> set = mDownloadTaskBucket.getTaskSetWithTaskId(taskId);
        for (DownloadTask task : set) {
            if (!task.isFinish()) {
                return false;
            }
        }
        return set.size() > 0;
    }

    public boolean isVideoTaskDownloadFinished(String fid, DownloadTaskType type) {
        TransferTask transferTask = getTaskWithFid(fid, type);
        // A fid the engine does not know returns null and is reported as not finished.
        if (transferTask != null && transferTask.isFinish()) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Context context) {
        // The bucket and listener controller are built before the engine callbacks are registered,
        // since dispatcherDownloadEvent uses the bucket; the path, the Wi-Fi flag and the listener
        // are all set before initialize().
        mDownloadTaskBucket = new DownloadTaskBucket();
        mDownloadTaskListenerCtrl = new DownloadTaskListenerCtrl();
        mEduDownLoadMgr = EduDownloadFactory.getDownloadManager();
        mTXVErrorHandler = new TXVErrorHandler();
        mDownloadMonitor = new DownloadMonitor();
        mDownloadSpeedCalculation = new DownloadSpeedCalculation();
        mEduDownLoadMgr.addDevicePath(SettingUtil.getDefaultDownloadPath());
        // Wi-Fi-only is the inverse of the user's allow-2G/3G setting.
        mEduDownLoadMgr.setWifiDownloadOnly(!SettingUtil.getIsAllow23GDownloadSetting());
        mEduDownLoadMgr.setEventListener(new IDownloadEventListener() {
            @Override
            public void onEvent(int event, String msg, Object extra) {
                EduLog.d(TAG, "DownloadEvent:" + event + " msg:" + msg);
                dispatcherDownloadEvent(event, msg, extra);
            }
        });
        mEduDownLoadMgr.initialize();
    }

    public void pauseAllTask() {
        // The shared task listener is passed so that the resulting status callbacks flow back
        // through the same handling as every other task.
        mEduDownLoadMgr.pauseAllTask(mDownloadTaskListener);
    }

    public void pauseTask(DownloadTask task) {
        mEduDownLoadMgr.pauseTask(task, mDownloadTaskListener);
    }

    public void removeTaskListener(String key, ICourseDownloadListener listener) {
        mDownloadTaskListenerCtrl.removeTaskListener(key, listener);
    }

    public void startAllTask() {
        if (!isAllowDownload(true)) {
            return;
        }
        // The setting is read again on each start because the user may have changed it since
        // onCreate.
        mEduDownLoadMgr.setWifiDownloadOnly(!SettingUtil.getIsAllow23GDownloadSetting());
        mEduDownLoadMgr.startAllTask(mDownloadTaskListener);

    }

    /**
     * 提供2G/3G网络时自动下载的能力
     * 未开启，则仅添加至下载任务列表
     * 开启，则直接开启下载
     * @param task
     */
    public void startTask(DownloadTask task) {
        // 确保腾云sdk初始化成功
        MiscUtils.ensureQCloudAppId();
        // When the network rules forbid downloading, the task is still recorded in both the bucket
        // and the engine but paused at once, so it shows in the list without transferring; no auth
        // info is set and no monitor start is reported.
        if (!isAllowDownload(true)) {
            LogUtils.i(TAG, "add task " + task);
            mDownloadTaskBucket.addTask(task);
            mEduDownLoadMgr.addTask(task);
            mEduDownLoadMgr.pauseTask(task, mDownloadTaskListener);
            return;
        }
        mEduDownLoadMgr.setWifiDownloadOnly(!SettingUtil.getIsAllow23GDownloadSetting());
        // Auth info is attached to every transfer task before the engine starts it.
        updateTaskAuthInfo(task);
        LogUtils.i(TAG, "start task " + task);
        // Added to the bucket before the engine starts, so the first callbacks can find it by
        // request id.
        mDownloadTaskBucket.addTask(task);
        mEduDownLoadMgr.startTask(task, mDownloadTaskListener);
        mDownloadMonitor.startDownload(task.getCourseId(), task.getTermId(), task.geTransferTaskIds(),
                task.geTransferTaskIds(), task.getTaskName(), task.getTransferTaskType());
    }

    public void startUpdate(final IUpdateListener listener) {
        int flag = UserDB.readIntValue("download_task_has_update");
        // A stored flag of 1 means the migration already ran; onProgress(0, 0) is sent so the
        // caller sees progress equal to total and treats it as complete.
        if (flag == 1) {
            EduLog.d(TAG, "startUpdate, download_task_has_update:true");
            listener.onProgress(0, 0);
            return;
        }

        EduLog.d(TAG, "startUpdate, download_task_has_update:false");
        // The wrapper calls updateFinish on error as well as on completion, so the flag is written
        // either way and the update is not attempted again.
        DownloadRecordUpdateHandler downloadRecordUpdateHandler = new DownloadRecordUpdateHandler(mEduDownLoadMgr, new IUpdateListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                EduLog.d(TAG, "startUpdate, onError,%s(%d)", errorMsg, errorCode);
                updateFinish();
                listener.onError(errorCode, errorMsg);
            }

            @Override
            public void onProgress(int progress, int total) {
                // Completion is detected as progress reaching total, e.g. onProgress(12, 12);
                // updateFinish runs before the caller is told.
                if (progress == total) {
                    EduLog.d(TAG, "startUpdate, updateFinish, total:" + total);
                    updateFinish();
                }
                listener.onProgress(progress, total);
            }
        });
        downloadRecordUpdateHandler.updateInBackground();
    }

    public void switchStorage(StorageDevice storage) {
        mEduDownLoadMgr.switchStorage(storage);
        // The refresh event is posted on the UI thread so that personal-center listeners can touch
        // views.
        ThreadMgr.getInstance().executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventMgr.getInstance().notify("ev_refresh_personal_center", null);
            }
        });
    }

    public void verifyTask(final DownloadTask task, final ITaskVerifyListener listener) {
        mEduDownLoadMgr.verifyTask(task, new ITaskVerifyListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // The caller is told first; then the engine's transfer states are copied onto the
                // bucket's copy of the task, matched by request id, before listeners get the same
                // status 4 that handleDownloadError reports.
                listener.onError(errorCode, errorMsg);
                DownloadTask tempTask = mDownloadTaskBucket.getTaskWithReqId(task.getReqId());
                if (tempTask != null) {
                    for (TransferTask transferTask : task.getTransferTasks()) {
                        tempTask.updateTransferTask(transferTask);
                    }
                }
                mDownloadTaskListenerCtrl.notifyDownloadStatusChange(4, errorCode, errorMsg, task);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        });
    }

    private List<DownloadCourseInfo> getAllDownloadCourseInfo(boolean finishOnly) {
        // 按termId去重，每个计划只生成一条课程信息
        Map<String, DownloadCourseInfo> map = new HashMap<>();
        for (DownloadTask task : mDownloadTaskBucket.getAllTasks()) {
            if (!map.containsKey(task.getTermId()) && (!finishOnly || task.isFinish())) {
                DownloadCourseInfo info = new DownloadCourseInfo();
                info.courseId = task.getCourseId();
                info.termId = task.getTermId();
                info.courseType = task.getIntExtra(COURSE_TYPE, TYPE_COURSE_NORMAL);
                // Missing expiry defaults to 0.
                info.expiredTime = task.getLongExtra("term_expired_ms", 0L);
                map.put(task.getTermId(), info);
            }
        }
        return new ArrayList<>(map.values());
    }

    private void addAndStartTask(String courseId, String termId, int chapterId, String fid, int type) {
        addAndStartTaskInternal(courseId, termId, chapterId, fid, null, type);
    }

    private void addAndStartTaskInternal(String courseId, final String termId, int chapterId, String fid, List<String> fids, int type) {
        DownloadCourseInfoFactory fac = new DownloadCourseInfoFactory();
        // The fetch is asynchronous; a null or empty task list ends silently, and a failure only
        // logs and toasts the error code.
        fac.fetchCourseInfo(courseId, termId, chapterId, fid, fids, type, new IEduListener<List<DownloadTask>>() {
            @Override
            public void onComplete(int errorCode, final List<DownloadTask> data) {
                if (data != null && data.size() > 0) {
                    // startTaskList is posted to the worker-thread handler because it checks disk
                    // space and iterates over every task.
                    ThreadPoolManager.getInstance().getSubThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            startTaskList(data);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.i(TAG, "获取课程数据失败code:%d,message:%s", errorCode, errorMsg);
                Tips.showToast(String.format(Locale.CHINESE, "创建任务失败(%d)", errorCode));
            }
        });
    }

    private void dispatcherDownloadEvent(int event, String msg, Object extra) {
        // Events 1 and 2 show fixed network toasts; for 2 the message depends on whether mobile
        // downloading is allowed. Events 6 and 7 resync the bucket from the engine, and any other
        // event toasts the engine's own message.
        switch (event) {
            case 1:
                Tips.showToast(R.string.download_network_down_autostart);
                break;
            case 2:
                if (SettingUtil.getIsAllow23GDownloadSetting()) {
                    Tips.showToast(R.string.download_network_continue_with_wifi);
                } else {
                    Tips.showToast(R.string.download_network_forbident_autostart);
                }
                break;
            case 6:
            case 7:
                mDownloadTaskBucket.updateBucket(mEduDownLoadMgr);
                break;
            default:
                Tips.showToast(msg);
        }
    }

    private long getCurrentStorageDeviceAvailableSize() {
        StorageDevice device = CourseDownloadManager.getInstance().getCurrentStorageDevice();
        // A missing device reports 0 bytes, so any list with a positive size fails the space check
        // in startTaskList.
        if (device != null) {
            return device.getAvailableSize();
        } else {
            return 0;
        }
    }

    private long getTaskListSize(List<DownloadTask> list) {
        long totalSize = 0;
        // Null or empty lists sum to 0.
        if (list == null || list.size() == 0) {
            return totalSize;
        }

        for (DownloadTask task : list) {
            totalSize += task.getTotalSize();
        }
        return totalSize;
    }

    /**
     * 处理下载错误事件
     * 根据QCloud api 的错误码，转换为操作提示用户的错误信息
     * @param errorCode
     * @param errorMsg
     * @param courseDownloadTask
     * @param fid
     */
    private void handleDownloadError(int errorCode, String errorMsg, final DownloadTask courseDownloadTask, final String fid) {
        // The callback reports the resolved code as status 4 through notifyDownloadStatusChange,
        // which also refreshes the notification and may toast.
        mTXVErrorHandler.handleError(230, errorCode, errorMsg, courseDownloadTask.getCourseId(),
                courseDownloadTask.getTermId(), fid, 1,
                new TXVErrorHandler.ErrorListener() {
                    @Override
                    public void onErrorInfoFetch(int errorCode, int tcCode, String errorMsg) {
                        notifyDownloadStatusChange(4, tcCode, errorMsg, courseDownloadTask);
                        // Only codes above -10001 are reported to the monitor: -5 is reported,
                        // while -10001 and -20000 are not.
                        if (tcCode > -10001) {
                            // 错误码大于-10001时才上报下载失败
                            mDownloadMonitor.downloadFail(errorCode, tcCode, errorMsg,
                                    courseDownloadTask.getCourseId(), courseDownloadTask.getTermId(),
                                    fid, courseDownloadTask.getReqId(),
                                    courseDownloadTask.getTaskName(), courseDownloadTask.getTransferTaskType());
                        }
                    }
                });
    }

    private void handleNotification() {
        List<DownloadTask> tasks = mDownloadTaskBucket.getAllTasks();
        DownloadTask nTask = null;
        int unfinishCount = 0;
        // The first downloading task wins at once with state 1. Otherwise, if nothing is
        // unfinished the state is 2 with no task, else it is 3 with the first unfinished task. For
        // tasks [finished, paused, paused] that gives state 3 with the first paused task.
        for (DownloadTask task : tasks) {
            if (task.isDownloading()) {
                notifyNotification(1, task);
                return;
            }
            if (!task.isFinish()) {
                unfinishCount++;
                if (nTask == null) {
                    nTask = task;
                }
            }
        }

        if (unfinishCount == 0) {
            notifyNotification(2, null);
        } else {
            notifyNotification(3, nTask);
        }
    }

    private boolean isAllowDownload(boolean toast) {
        LogUtils.i(TAG, "isAllowDownload.....");
        int netType = NetworkUtil.getNetworkType();
        // Type 1 returns true at once and neither reads nor updates the cache.
        if (netType == 1) {
            return true;
        }
        // Within 1000 ms of the previous check the cached answer is returned without a toast; for
        // example, two calls 500 ms apart on mobile data show the toast only once.
        if (mLastCheckNetTime > 0 && System.currentTimeMillis() - mLastCheckNetTime < 1000) {
            return mLastCheckNetState;
        }
        mLastCheckNetTime = System.currentTimeMillis();

        if (netType == 0) {
            if (toast) {
                Tips.showShortToast(R.string.download_network_down);
            }
            mLastCheckNetState = false;
            return false;
        } else {
            // On a mobile network the allow-2G/3G setting decides the answer; any other connected
            // type is allowed.
            if (NetworkUtil.isStateMobile(netType)) {
                if (!SettingUtil.getIsAllow23GDownloadSetting()) {
                    if (toast) {
                        Tips.showToast(R.string.download_network_forbidden);
                    }
                    mLastCheckNetState = false;
                    return false;
                } else {
                    if (toast) {
                        Tips.showToast(R.string.download_network_3g);
                    }
                    mLastCheckNetState = true;
                    return true;
                }
            } else {
                mLastCheckNetState = true;
                return true;
            }
        }
    }


    private void notifyDownloadStatusChange(int status, int code, String msg, DownloadTask task) {
        // Listeners and the notification are updated for every status; status 5 stops there,
        // before any toast.
        mDownloadTaskListenerCtrl.notifyDownloadStatusChange(status, code, msg, task);
        handleNotification();
        if (status == 5) {
            return;
        }
        // Toasts are shown only while the app is in the foreground.
        if (EduFramework.getAppLifeMonitor().isAppForeGround()) {
            if (task.isError()) {
                String errMsg = msg;
                // With no error message, a default "download failed" text naming the task is used,
                // and the code is appended in brackets.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "\"" + task.getTaskName() + "\"下载失败";
                }
                Tips.showToast(String.format(Locale.CHINESE, "%s(%d)", errMsg, code));
            } else {

                if (task.isFinish()) {
                    // For next-degree tasks, the chapter toast appears only once every bucket task
                    // with the same chapter_id extra (default 0) is finished, and only when the
                    // task carries a non-empty chapter name.
                    if (task.getIntExtra(COURSE_TYPE, TYPE_COURSE_NORMAL) == TYPE_COURSE_NEXTDEGREE) {
                        int chapterId = task.getIntExtra("chapter_id", 0);
                        boolean isChapterTaskFin = true;
                        for (DownloadTask finishTask : mDownloadTaskBucket.getAllTasks()) {
                            if (chapterId == finishTask.getIntExtra("chapter_id", 0)) {
                                if (!finishTask.isFinish()) {
                                    isChapterTaskFin = false;
                                    break;
                                }
                            }
                        }
                        if (!isChapterTaskFin) {
                            return;
                        }
                        String chapterName = task.getStringExtra("chapter", null);
                        if (TextUtils.isEmpty(chapterName)) {
                            return;
                        }
                        Tips.showToast("\"" + chapterName + "\"下载完成");
                    } else {
                        Tips.showToast("\"" + task.getTaskName() + "\"下载完成");
                    }
                }
            }
        }
    }

    private void notifyNotification(int downState, DownloadTask nTask) {
        Context context = AppRunTime.getInstance().getApplication();
        Intent intent = new Intent(context, VodDownloadService.class);
        intent.setAction("com.tencent.edu.DownloadStateChange");
        intent.putExtra("key_down_state", downState);
        if (nTask != null) {
            APPStartPerformanceTracker.start();
            // The course name comes from CourseInfoMgr, with the task name as the fallback when no
            // course info is found.
            DownloadCourseInfo downloadCourseInfo = CourseInfoMgr.getDownloadCourseInfo(nTask.getCourseId(),
                    nTask.getTermId());
            APPStartPerformanceTracker.track("get getDownloadCourseInfo --");
            String name = null;
            if (downloadCourseInfo == null) {
                name = nTask.getTaskName();
            } else {
                name = downloadCourseInfo.courseName;
            }
            intent.putExtra("KEY_DOWNLOAD_COURSE_NAME", name);
            intent.putExtra("KEY_DOWNLOAD_COURSE_ID", nTask.getCourseId());
            intent.putExtra("KEY_DOWNLOAD_TERM_ID", nTask.getTermId());
            intent.putExtra("KEY_DOWNLOAD_COURSE_TYPE", nTask.getIntExtra(COURSE_TYPE, TYPE_COURSE_NORMAL));

            // Before API 26 the service is started directly; from 26 on, startForegroundService is
            // used.
            if (Build.VERSION.SDK_INT < 26) {
                context.startService(intent);
            } else {
                context.startForegroundService(intent);
            }

        } else {
            // With no task the service is stopped before API 26, while from 26 on it is started in
            // the foreground, carrying only the state.
            if (Build.VERSION.SDK_INT < 26) {
                context.stopService(intent);
            } else {
                context.startForegroundService(intent);
            }
        }
    }

    /**
     * 检查下载目录与可用空间后，逐个开始未完成的下载任务
     *
     * @param list 下载列表
     * @return true 已开始下载，false 目录不可写或空间不足
     */
    private boolean startTaskList(List<DownloadTask> list) {
        boolean isDirWriteable = isDownloadDirWritable();
        if (!isDirWriteable) {
            Tips.showShortToast(R.string.download_error_no_dir);
            return false;
        }
        if (null != list) {
            // The space check sums every task in the list, including ones the bucket already holds
            // as finished, against the current device's free bytes.
            long totalSize = getTaskListSize(list);
            long currentDeviceAvailableSize = getCurrentStorageDeviceAvailableSize();
            if (totalSize > currentDeviceAvailableSize) {
                Tips.showShortToast(R.string.download_path_full);
                return false;
            }
            for (DownloadTask task : list) {
                // A task is skipped only when the bucket already has a finished task with the same
                // request id; unfinished or unknown ones go to startTask.
                DownloadTask existTask = mDownloadTaskBucket.getTaskWithReqId(task.getReqId());
                if (existTask == null || !existTask.isFinish()) {
                    startTask(task);
                }
            }
        }
        return true;
    }

    private void updateFinish() {
        EduLog.d(TAG, "startUpdate, updateFinish--");
        // 切换到默认的存储路径
        String idmPath = SettingUtil.getDefaultDownloadPath();
        List<StorageDevice> devices = mEduDownLoadMgr.getStorageDevices();
        for (StorageDevice device : devices) {
            if (TextUtils.equals(device.getDataPath(), idmPath)) {
                mEduDownLoadMgr.switchStorage(device);
                break;
            }
        }

        // The flag is written before the rebuild so a later startUpdate returns immediately.
        UserDB.writeValue("download_task_has_update", 1);
        mDownloadTaskBucket.updateBucket(mEduDownLoadMgr);
        mDownloadTaskListenerCtrl.notifyDownloadStatusChange();
    }



    private void updateTaskAuthInfo(DownloadTask task) {
        for (TransferTask transferTask : task.getTransferTasks()) {
            // Each transfer task gets biz info looked up by its own fid together with the course
            // and term ids.
            transferTask.setAuthInfo(CourseInfoMgr.getDownloadBizInfo(transferTask.getFid(),
                    task.getCourseId(),
                    task.getTermId()));
        }
    }

    private boolean mIsNeedUploadLog = true;
    private void uploadLogIfNeed() {
        // The flag is cleared before uploading, so today's log is uploaded at most once per
        // instance.
        if (mIsNeedUploadLog) {
            mIsNeedUploadLog = false;
            LogUtils.e("VodDownloadFail", "下载失败，上传日志");
            LogMgr.getInstance().uploadTodayLogFile(null);
        }
    }

    private final IDownloadTaskListener mDownloadTaskListener = new IDownloadTaskListener() {

        @Override
        public void onProgress(long lProgress, long lTotalSize, int subTaskIndex, int totalSubTaskCount, DownloadTask task) {
            // The engine's task object is matched to the bucket's copy by request id, and its
            // transfer states are copied over so that bucket queries reflect progress.
            DownloadTask dTask = mDownloadTaskBucket.getTaskWithReqId(task.getReqId());
            if (dTask != null) {
                for (TransferTask transferTask : task.getTransferTasks()) {
                    dTask.updateTransferTask(transferTask);
                }
            }
            mDownloadTaskListenerCtrl.notifyDownloadProgressChange(lProgress, lTotalSize, subTaskIndex, totalSubTaskCount, task);
        }

        @Override
        public void onStatus(int status, int errCode, String errMsg, DownloadTask task) {
            DownloadTask dTask = mDownloadTaskBucket.getTaskWithReqId(task.getReqId());
            // Speed calculation sees every status, before any error handling.
            mDownloadSpeedCalculation.calcSpeed(status, task);
            if (dTask != null) {
                for (TransferTask transferTask : task.getTransferTasks()) {
                    dTask.updateTransferTask(transferTask);
                }
            }

            // 材料下载失败不走转码错误处理，直接通知状态即可
            if (task.isError()) {
                TransferTask transferTask = task.getErrorTransferTask();
                if (null != transferTask && transferTask.getType() != DownloadTaskType.MATERIAL) {
                    handleDownloadError(errCode, errMsg, task, transferTask.getFid());
                    uploadLogIfNeed();
                    return;
                }

            }

            notifyDownloadStatusChange(status, errCode, errMsg, task);
        }
    };

}
