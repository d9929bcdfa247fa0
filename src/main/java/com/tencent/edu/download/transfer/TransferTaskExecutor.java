/*
 * Runs download tasks one at a time. startTask queues a task and schedules a check, and the check
 * hands the head of the queue to the engine router only when the running task is gone or is
 * neither downloading nor waiting. All queue and running-task updates happen on one dedicated
 * handler thread, so callers on any thread only post work there. notifyOneTaskFinish has to be
 * called when a task ends so that the next queued task gets started.
 */
package com.tencent.edu.download.transfer;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.edu.utils.EduLog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 *  TransferTaskExecutor负责真正的下载任务的调度
 *  目前的调度策略为串行方式
 */
class TransferTaskExecutor implements ITaskExecutor {

    private static final String TAG = "edu_TransferTaskExecutor";

    private final LinkedList<TransferTask> mQueueTasks = new LinkedList<>();  //正在排队的队列
    private TransferEngineRouter mTransferEngineRouter;
    private final Handler mTransferHandler;
    /**
     * Held weakly: if the task object is collected, get() returns null and the check treats the
     * slot as free.
     */
    private WeakReference<TransferTask> mRunningTask; //运行的任务
    /**
     * Scheduling step, always run on mTransferHandler. A running task that is downloading or
     * waiting blocks the queue; otherwise the first queued task is started and recorded as the
     * running one.
     */
    private final Runnable mCheckRunnable = new Runnable() {

        @Override
        public void run() {
            TransferTask task = null;
            if (mRunningTask != null) {
                task = mRunningTask.get();
            }
            if ((task != null && (task.isDownloading() || task.isWaiting()))) {
                // nothing to do
            } else if (mQueueTasks.size() > 0) {
                TransferTask transferTask = mQueueTasks.removeFirst();
                EduLog.d(TAG, "take success:"+transferTask.hashCode()+":"+transferTask);
                mTransferEngineRouter.startTask(transferTask);
                mRunningTask = new WeakReference<>(transferTask);
            }
            // task is the previously running one, so this fires only when it blocked the queue
            // while still waiting; it is then handed to the router again.
            if (task != null && task.isWaiting()) {
                EduLog.d(TAG, "start waiting task:"+task.hashCode()+":"+task);
                mTransferEngineRouter.startTask(task);
            }
        }
    };

    TransferTaskExecutor(TransferEngineRouter transferEngineRouter) {
        mTransferEngineRouter = transferEngineRouter;

        // Dedicated looper thread that serialises every access to mQueueTasks and mRunningTask.
        HandlerThread handlerThread = new HandlerThread("DownloadTransfer");
        handlerThread.start();
        mTransferHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Posting the same Runnable repeatedly can queue several checks; each run re-reads the current
     * state.
     */
    private void checkStartNextStart(long delay) {
        mTransferHandler.postDelayed(mCheckRunnable, delay);
    }

    private boolean isDownloadingTask(TransferTask task) {
        TransferTask current = null;
        if (mRunningTask != null) {
            current = mRunningTask.get();
        }
        if (current == null) {
            return false;
        }
        // Compares by tid through TransferTask.equals, not by object identity.
        return current.equals(task);
    }

    private void resetDownloadingTask() {
        TransferTask current = null;
        if (mRunningTask != null) {
            current = mRunningTask.get();
        }
        EduLog.d(TAG, "resetDownloadingTask, " + "current downloading task is" + current);
        mRunningTask = null;
    }

    void clearQueue() {
        mTransferHandler.post(new Runnable() {
            @Override
            public void run() {
                mQueueTasks.clear();
                // Schedules a check so the running slot is re-evaluated once the queue is emptied.
                notifyOneTaskFinish();
            }
        });
    }

    //通知某个任务结束了，可以开始下一个任务了
    void notifyOneTaskFinish() {
        EduLog.d(TAG, "notifyOneTaskFinish----");
        // Runs the check 100 ms later on the handler thread.
        checkStartNextStart(100);
    }

    @Override
    public void pauseTask(final TransferTask task) {
        EduLog.d(TAG, "pauseTask:"+task);
        mTransferHandler.post(new Runnable() {
            @Override
            public void run() {
                mTransferEngineRouter.pauseTask(task);
                mQueueTasks.remove(task);
                // Clearing the running slot lets a later check start a queued task instead of
                // waiting on the paused one; no check is scheduled here.
                if (isDownloadingTask(task)) {
                    resetDownloadingTask();
                }
            }
        });
    }

    void popQueue(final TransferTask transferTask) {
        mTransferHandler.post(new Runnable() {
            @Override
            public void run() {
                mQueueTasks.remove(transferTask);
            }
        });
    }
    
    @Override
    public void removeTask(final TransferTask task) {
        EduLog.d(TAG, "removeTask:"+task);
        mTransferHandler.post(new Runnable() {
            @Override
            public void run() {
                mQueueTasks.remove(task);
                mTransferEngineRouter.removeTask(task);
                if (isDownloadingTask(task)) {
                    resetDownloadingTask();
                }
            }
        });
    }

    @Override
    public void startTask(final TransferTask task) {
        EduLog.d(TAG, "startTask:"+task.hashCode()+":"+task);
        mTransferHandler.post(new Runnable() {
            @Override
            public void run() {
                // Duplicates are judged by tid, so a different object for a task already queued or
                // running is not queued again.
                if (!mQueueTasks.contains(task) && !isDownloadingTask(task)) {
                    mQueueTasks.add(task);
                } else {
                    EduLog.d(TAG, "already contain:" + task);
                }
                checkStartNextStart(10);
            }
        });
    }

}
