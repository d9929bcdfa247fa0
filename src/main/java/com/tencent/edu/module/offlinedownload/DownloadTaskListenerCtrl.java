/*
 * Relays download progress and status changes to the listeners registered under a task's term id,
 * posting each callback to the UI thread. A status change also restarts a one-second timer for the
 * global DOWNLOAD_TASK_STATUS_CHANGED event, then runs two reporting steps. reportData sends a
 * custom report when a task has errored or finished. reportMaterial sends monitor events for
 * material tasks. While a task is downloading, both steps record its start time and offset in
 * mTaskInfoMap, keyed by request id. reportMaterial drops that entry once a non-null task is no
 * longer downloading.
 */
package com.tencent.edu.module.offlinedownload;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.DownloadMonitor;
import com.tencent.edu.utils.ListenerBucket;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 下载状态监听，并优化广播频率
 */
public class DownloadTaskListenerCtrl {
    /**
     * Event name broadcast through EventMgr with a null payload, so subscribers must query the
     * task state themselves.
     */
    public static final String DOWNLOAD_TASK_STATUS_CHANGED = "DOWNLOAD_TASK_STATUS_CHANGED";

    /* termId -> ICourseDownloadListener set */
    private final ListenerBucket<ICourseDownloadListener> mListenerBucket = new ListenerBucket<>();
    /**
     * Posted with a delay by notifyDownloadStatusChange(); it is a single instance, so
     * removeCallbacks can cancel a pending post.
     */
    private final Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            EventMgr.getInstance().notify(DOWNLOAD_TASK_STATUS_CHANGED, null);
        }
    };
    /**
     * Keyed by request id, not task id; an entry lives only while the task reports the downloading
     * state.
     */
    private final Map<String, TaskInfo> mTaskInfoMap = new HashMap<>();

    /**
     * A startTime of 0 means no downloading status has been recorded yet for this request.
     */
    private static class TaskInfo {
        private long startTime;
        private long offsetSize;
    }

    /**
     * add task listener
     */
    void addTaskListener(String taskId, ICourseDownloadListener downloadListener) {
        // The notify methods look listeners up by task.getTermId(), so the key given here must be
        // a term id for the listener to receive callbacks.
        mListenerBucket.add(taskId, downloadListener);
    }

    /**
     * notify task downloading stage
     */
    void notifyDownloadProgressChange(final long offset, final long total, final int speed, final int accSpeed, final DownloadTask task) {
        /* 通知当前课程(课程是指一个课程，含所有的任务) 下的所有监听者当前任务的下载进度 */
        final Set<ICourseDownloadListener> downloadListeners = mListenerBucket.get(task.getTermId());

        // Each listener gets its own Runnable that captures this call's values, so a callback
        // running later on the UI thread still sees the progress from the moment it was posted.
        if (downloadListeners.size() > 0) {
            synchronized (mListenerBucket) {
                for (final ICourseDownloadListener l : downloadListeners) {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            l.onProgress(offset, total, speed, accSpeed, task);
                        }
                    });
                }
            }
        }
    }

    /**
     * notify task downloading state
     */
    void notifyDownloadStatusChange(final int status, final int errorCode, final String errMsg, final DownloadTask task) {

        Set<ICourseDownloadListener> downloadListeners = mListenerBucket.get(task.getTermId());

        if (downloadListeners.size() > 0) {
            synchronized (mListenerBucket) {
                for (final ICourseDownloadListener l : downloadListeners) {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            l.onStatus(status, errorCode, errMsg, task);
                        }
                    });
                }
            }
        }

        // Called after the per-listener posts so the debounced global event is rescheduled for
        // every status change.
        notifyDownloadStatusChange();

        reportData(status, errorCode, errMsg, task);
        reportMaterial(status, errorCode, errMsg, task);
    }

    /**
     * 任务状态汇总
     */
    private void reportData(int status, int errorCode, String errorMsg, DownloadTask task) {
        TransferTask downloadTask = task.getDownloadingTransferTask();
        // Tasks without a downloading transfer task are neither reported nor tracked here;
        // reportMaterial still runs for them.
        if (downloadTask == null) {
            return;
        }

        // Only terminal states are reported. The report uses task_type "http" for MATERIAL tasks
        // and "video" otherwise, and progress such as "512/2048". The keys are sent exactly as
        // written, so renaming them changes the reported field names.
        if (task.isError() || task.isFinish()) {
            TreeMap<String, String> properties = new TreeMap<>();

            properties.put("course_id", task.getCourseId());
            properties.put("term_id", task.getTermId());

            properties.put("task_name", task.getTaskName());
            properties.put("task_id", task.getTaskId());
            properties.put("task_type", (downloadTask.getType() == DownloadTaskType.MATERIAL) ? "http" : "video");
            properties.put("progress", task.getOffsetSize() + "/" + task.getTotalSize());
            properties.put("sucessed", String.valueOf(task.isFinish()));
            if (!TextUtils.isEmpty(errorMsg)) {
                properties.put("reasean", errorMsg);
            }
            Report.reportCustomData("download_report", true, 0, properties, false);
        }

        if (task.isDownloading()) {
            TaskInfo taskInfo = mTaskInfoMap.get(task.getReqId());
            if (taskInfo == null) {
                taskInfo = new TaskInfo();
                mTaskInfoMap.put(task.getReqId(), taskInfo);
            }

            // Only the first downloading status fills these fields. If the first status arrives at
            // offset 0 and a later one at 500, the stored offset stays 0.
            if (taskInfo.startTime == 0) {
                taskInfo.startTime = System.currentTimeMillis();
                taskInfo.offsetSize = task.getOffsetSize();
            }
        }
    }

    /**
     * 任务状态汇总
     */
    private void reportMaterial(int status, int errorCode, String errorMsg, DownloadTask task) {
        if (null == task) {
            return;
        }
        TransferTask materialTask = task.getMaterialTransferTask();
        // A task with no material transfer task gets no monitor events here, only removal of its
        // cached entry once it stops downloading.
        if (materialTask == null) {
            if (!task.isDownloading()) {
                mTaskInfoMap.remove(task.getReqId());
            }
            return;
        }

        // http
        if (task.isDownloading()) {
            // This runs on every downloading status notification, not only the first one.
            DownloadMonitor.downloadMaterialStart(task.getCourseId(),
                    task.getTermId(),
                    task.getTaskId(),
                    task.getTaskName());
        } else if (task.isError()) {
            // Formats progress as offset/total, e.g. "300/1000".
            String process = task.getOffsetSize() + "/" + task.getTotalSize();
            DownloadMonitor.downloadMaterialFail(errorCode, errorMsg,
                    task.getCourseId(),
                    task.getTermId(),
                    task.getTaskId(),
                    task.getTaskName(),
                    process);
        }

        if (task.isDownloading()) {
            TaskInfo taskInfo = mTaskInfoMap.get(task.getReqId());
            if (taskInfo == null) {
                taskInfo = new TaskInfo();
                mTaskInfoMap.put(task.getReqId(), taskInfo);
            }

            if (taskInfo.startTime == 0) {
                taskInfo.startTime = System.currentTimeMillis();
                taskInfo.offsetSize = task.getOffsetSize();
            }
        } else {
            // drop the cached start info once the task leaves the downloading state
            mTaskInfoMap.remove(task.getReqId());
        }
    }

    /**
     * notify task state keep the lowest message(每秒广播一次)
     */
    void notifyDownloadStatusChange() {
        // Cancelling the pending post before re-posting collapses bursts: calls at 0, 400 and 900
        // ms yield one event at 1900 ms.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mNotifyRunnable);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mNotifyRunnable, 1000);
    }

    /**
     * remove task listener
     */
    void removeTaskListener(String taskId, ICourseDownloadListener downloadListener) {
        mListenerBucket.remove(taskId, downloadListener);
    }

}
