/*
 * Keeps a set of listeners for each download request id and passes progress and status callbacks
 * on to that set, with every method synchronized on this instance. recordTask adds listeners and
 * removeTaskListener takes them out. onStatus drops a request's whole set after reporting status 3
 * or 5, and destroy clears every registration.
 */
package com.tencent.edu.download;

import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 任务通知管理器：将下载的进度和状态回调到对应的监听器{@link IDownloadTaskListener}
 */
public class TaskNotifyManager {

    private static final String TAG = "TaskNotifyManager";

    // 回调监听器列表，按下载请求id分组
    private final Map<String, Set<IDownloadTaskListener>> mListeners = new HashMap<>();

    public synchronized void destroy() {
        // After this, callbacks find no listeners and only write a debug log until recordTask
        // registers again.
        mListeners.clear();
    }

    /**
     * 下载进度更新回调，转发给该任务的所有监听器
     *
     * @param task 下载任务
     */
    public synchronized void onProgress(long convertedSpeed, long remainTime, int taskId, int playKey,
                                        DownloadTask task) {
        Set<IDownloadTaskListener> listeners = mListeners.get(task.getReqId());
        // A missing set and an empty set are treated the same; an empty set can stay behind after
        // removeTaskListener takes out its last listener.
        if (listeners != null && listeners.size() > 0) {
            for (IDownloadTaskListener listener : listeners) {
                listener.onProgress(convertedSpeed, remainTime, taskId, playKey, task);
            }
        } else if (EduLog.DEBUG) {
            EduLog.d(TAG, "--onProgress:" + task);
        }
    }

    /**
     * 下载状态改变回调，转发给该任务的所有监听器
     *
     * @param task 下载任务
     */
    public synchronized void onStatus(int status, int errorCode, String errorMessage, DownloadTask task) {
        Set<IDownloadTaskListener> listeners = mListeners.get(task.getReqId());
        if (listeners != null && listeners.size() > 0) {
            for (IDownloadTaskListener listener : listeners) {
                listener.onStatus(status, errorCode, errorMessage, task);
            }

            // 状态为3或5时，从通知集合中移除
            if ((status == 3) || (status == 5)) {
                mListeners.remove(task.getReqId());
            }
        } else if (EduLog.DEBUG) {
            EduLog.d(TAG, "--onStatus:" + task);
        }
    }

    /**
     * 下载任务记录
     *
     * @param task     下载任务
     * @param listener 下载任务监听器
     */
    synchronized void recordTask(DownloadTask task, IDownloadTaskListener listener) {
        // A null listener is ignored and nothing is stored.
        if (listener != null) {
            Set<IDownloadTaskListener> listeners = mListeners.get(task.getReqId());
            if (listeners == null) {
                listeners = new HashSet<>();
                mListeners.put(task.getReqId(), listeners);
            }

            listeners.add(listener);
        }
    }

    /**
     * 移除下载任务监听器
     *
     * @param task     下载任务
     * @param listener 下载任务监听器
     */
    synchronized void removeTaskListener(DownloadTask task, IDownloadTaskListener listener) {
        if (listener == null) {
            return;
        }

        Set<IDownloadTaskListener> listeners = mListeners.get(task.getReqId());
        if (listeners != null) {
            // The set stays in the map even when it becomes empty.
            listeners.remove(listener);
        }
    }
}
