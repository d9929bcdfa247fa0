/*
 * Keeps an in-memory index of download tasks by request id and groups them by task id, with both
 * maps updated together. Every method is synchronized on the instance. List and set getters return
 * copies, while getTaskWithReqId returns the stored task itself.
 */
package com.tencent.edu.module.offlinedownload;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.IEduDownloadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

class DownloadTaskBucket {
    private static final String TAG = "edu_DownloadTaskBucket";
    /**
     * Request id to task; the LinkedHashMap keeps insertion order for getAllTasks and
     * getTasksWithTermId.
     */
    private final HashMap<String, DownloadTask> mDownloadTasks = new LinkedHashMap<>();
    /**
     * Task id to all tasks sharing it; several request ids can map to one task id.
     */
    private final HashMap<String, Set<DownloadTask>> mDownloadTaskSets = new HashMap<>();

    synchronized List<DownloadTask> getAllTasks() {
        return new ArrayList<DownloadTask>(mDownloadTasks.values());
    }

    /**
     * Adds only positive sizes; for example, sizes 100, -1 and 50 total 150.
     */
    synchronized long getAllTaskSize() {
        long size = 0;
        for (DownloadTask task : mDownloadTasks.values()) {
            if (task.getTotalSize() > 0) {
                size += task.getTotalSize();
            }
        }
        return size;
    }

    synchronized Set<DownloadTask> getTaskSetWithTaskId(String taskId) {
        Set<DownloadTask> taskSet = mDownloadTaskSets.get(taskId);
        if (null == taskSet) {
            // A missing task id yields the shared immutable empty set; callers must not add to it.
            return Collections.emptySet();
        }
        return new HashSet<DownloadTask>(taskSet);
    }

    synchronized DownloadTask getTaskWithReqId(String reqId) {
        return mDownloadTasks.get(reqId);
    }

    synchronized List<DownloadTask> getTasksWithTermId(String termId) {
        List<DownloadTask> tasks = new ArrayList<>();
        for (DownloadTask task : mDownloadTasks.values()) {
            if (TextUtils.equals(task.getTermId(), termId)) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    /**
     * Removes the task from both maps; a set left empty stays in the map and later reads as an
     * empty copy.
     */
    synchronized void removeTask(DownloadTask task) {
        mDownloadTasks.remove(task.getReqId());
        Set<DownloadTask> taskSet = mDownloadTaskSets.get(task.getTaskId());
        if (null != taskSet) {
            taskSet.remove(task);
        }
    }

    /**
     * Rebuilds both maps from the manager's current list, discarding everything held before.
     */
    synchronized void updateBucket(IEduDownloadManager eduDownLoadMgr) {
        LogUtils.d(TAG, "updateBucket---");
        mDownloadTasks.clear();
        mDownloadTaskSets.clear();
        List<DownloadTask> downloadTaskList = eduDownLoadMgr.getTaskList();
        for (DownloadTask downloadTask : downloadTaskList) {
            Set<DownloadTask> taskSet = mDownloadTaskSets.get(downloadTask.getTaskId());
            if (null == taskSet) {
                taskSet = new HashSet<>();
                mDownloadTaskSets.put(downloadTask.getTaskId(), taskSet);
            }
            taskSet.add(downloadTask);
            mDownloadTasks.put(downloadTask.getReqId(), downloadTask);
        }
    }

    synchronized void addTask(DownloadTask downloadTask) {
        // A duplicate request id is ignored, keeping the first task added under it.
        if (mDownloadTasks.containsKey(downloadTask.getReqId())){
            return;
        }
        mDownloadTasks.put(downloadTask.getReqId(), downloadTask);
        Set<DownloadTask> taskSet = mDownloadTaskSets.get(downloadTask.getTaskId());
        if (null == taskSet) {
            taskSet = new HashSet<>(1);
            mDownloadTaskSets.put(downloadTask.getTaskId(), taskSet);
        }
        taskSet.add(downloadTask);
    }
}
