/*
 * Runs HTTP downloads of TransferTask items through the OkDownload library, one single-connection
 * DownloadTask per URL. startTask renames a new target so it does not overwrite an existing file,
 * creates the folder and enqueues a DownloadTask. That task's callback copies the total size and
 * offset back into the TransferTask and turns OkDownload events into status and progress
 * notifications. The list of active DownloadTasks, locked on itself, is shared by start, pause,
 * remove and the callbacks. Entries are matched by URL, so a URL counts as running while its entry
 * stays in the list. Errors the exception handler allows are retried up to three times, each after
 * 500 ms.
 */
package com.tencent.edu.download.transfer.engine.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.transfer.engine.BaseTransferEngine;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OkHttpDownloadEngine extends BaseTransferEngine {

    public static final String TAG = "edu_OkHttpDownloadEngine";
    private final List<DownloadTask> mDownloadTaskList = new ArrayList<>();


    public OkHttpDownloadEngine(Context context) {
        super(context);
    }

    /**
     * 检查目标文件是否存在，如果存在就重命名
     * eg: test.mp4 -> test(1).mp4
     */
    private void checkTask(TransferTask subItem) {
        EduLog.d(TAG, "checkTask, filePath:" + subItem.getFileAbsolutePath());
        // Keeps the first path so each suffix is built from the original name rather than the last
        // attempt. If test.mp4 and test(1).mp4 both exist, the loop yields test(2).mp4, not
        // test(1)(2).mp4.
        String parent = subItem.getFileAbsolutePath();

        int index = 1;
        while (true) {
            File file = new File(subItem.getFileAbsolutePath());
            if (!file.exists()) {
                break;
            }

            String filename = new File(parent).getName();
            int dot = filename.lastIndexOf(".");
            // Requiring dot > 0 means a name that starts with its only dot, such as .nomedia, gets
            // the suffix at the end (.nomedia(1)), just like a name with no extension.
            if (dot > 0) {
                String ext = filename.substring(dot);
                String name = filename.substring(0, dot);
                name = name + "(" + index + ")";
                subItem.setFileAbsolutePath(file.getParent() + "/" + name + ext);
            } else {
                subItem.setFileAbsolutePath(parent + "(" + index + ")");
            }
            index++;
        }

        subItem.setFileName(new File(subItem.getFileAbsolutePath()).getName());
        // The relative path is rebuilt from its old parent plus the final name, so it points at
        // the renamed file too.
        subItem.setRelatePath(new File(subItem.getRelatePath()).getParent() + "/" + subItem.getFileName());
    }

    /**
     * 删除下载文件和相关的临时文件
     */
    private void deleteFile(TransferTask subItem) {
        if (subItem == null || subItem.getFileAbsolutePath() == null) {
            return;
        }
        File file = new File(subItem.getFileAbsolutePath());
        if (file.exists()) {
            file.delete();
        }
        // Also removes the sibling file with a .tmp suffix, so no partial data is left beside the
        // deleted download.
        file = new File(subItem.getFileAbsolutePath() + ".tmp");
        if (file.exists()) {
            file.delete();
        }
    }

    private void retryTask(final String url, final Uri uri, final String filename, final DownloadListener callback) {
        // Posts to the main looper after 500 ms and passes the same callback object along. Its
        // retryTime count therefore carries over between attempts.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startTaskInternal(url, uri, filename, callback);
            }
        }, 500);
    }

    private void startTaskInternal(String url, Uri uri, String filename, DownloadListener callback) {
        DownloadTask.Builder builder = new DownloadTask.Builder(url, uri);
        // Uses one connection and progress callbacks at most every 500 ms.
        // setPassIfAlreadyCompleted(false) makes OkDownload fetch again even if it has a finished
        // record for this URL and file.
        builder.setFilename(filename)
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1);
        // Every request carries the account cookie and a fixed Referer header.
        builder.addHeader("Cookie", EduFramework.getAccountManager().getCookie());
        builder.addHeader("Referer", "http://ke.qq.com");
        DownloadTask downloadTask = builder.build();
        downloadTask.enqueue(callback);
        // Adding the task under the list lock is what lets pauseTask, removeTask and startTask
        // find it by URL.
        synchronized (mDownloadTaskList) {
            mDownloadTaskList.add(downloadTask);
        }
    }

    @Override
    protected void notifyStatusChanged(int newState, int errorCode, String msg, TransferTask downloadTask) {
        // Stores the new state on the task before listeners run, so they read the updated state
        // from it.
        downloadTask.setState(newState);
        super.notifyStatusChanged(newState, errorCode, msg, downloadTask);
    }

    @Override
    public void pauseTask(final TransferTask subItem) {
        if (subItem == null || subItem.getTaskUrl() == null) {
            return;
        }

        EduLog.d(TAG, "pauseTask, task url=" + subItem.getTaskUrl());

        // Pause cancels and removes every entry with a matching URL, so a resume can start a new
        // one. With no match, nothing is notified.
        synchronized (mDownloadTaskList) {
            for (int i = 0; i < mDownloadTaskList.size(); i++) {
                DownloadTask downloadTask = mDownloadTaskList.get(i);
                if (downloadTask.getUrl().equals(subItem.getTaskUrl())) {
                    downloadTask.cancel();
                    mDownloadTaskList.remove(downloadTask);
                    // Steps back after the removal so the element that moved into slot i is
                    // checked as well.
                    i--;
                    EduLog.d(TAG, "pauseTask success, task url=" + subItem.getTaskUrl());
                    notifyStatusChanged(2, 0, "", subItem);
                }
            }
        }

    }

    @Override
    public void removeTask(final TransferTask subItem) {
        if (subItem == null || subItem.getTaskUrl() == null) {
            return;
        }

        EduLog.d(TAG, "removeTask, task url=" + subItem.getTaskUrl());

        synchronized (mDownloadTaskList) {
            // Unlike pauseTask, only the first entry with this URL is cancelled and removed, and
            // state 5 is sent once.
            for (int i = 0; i < mDownloadTaskList.size(); i++) {
                DownloadTask downloadTask = mDownloadTaskList.get(i);
                if (downloadTask.getUrl().equals(subItem.getTaskUrl())) {
                    downloadTask.cancel();
                    EduLog.d(TAG, "removeTask result=" + mDownloadTaskList.remove(i));
                    notifyStatusChanged(5, 0, "", subItem);
                    break;
                }
            }
        }

        // Deletion runs on a new thread and happens even when no running entry matched, so files
        // of an idle task are removed as well.
        new Thread() {
            @Override
            public void run() {
                deleteFile(subItem);
            }
        }.start();
    }

    @Override
    public void startTask(final TransferTask subItem) {
        // A task already marked finished is reported with state 3 and never downloaded again.
        if (subItem.isFinish()) {
            notifyStatusChanged(3, 0, "", subItem);
            return;
        }

        // The rename runs only when nothing has been downloaded yet. Once progress has stored a
        // non-zero offset, the task keeps its path, so a resumed download continues into the same
        // file.
        if (subItem.getOffsetSize() == 0) {
            //检查目标文件是否重名，如果重名就重命名
            checkTask(subItem);
        }

        EduLog.d(TAG, "startTask, filePath:" + subItem.getFileAbsolutePath());

        // A new callback is made on each startTask call, so the retry count starts at zero for
        // each start but is kept across the retries of that start.
        DownloadCallback downloadCallback = new DownloadCallback() {

            private int retryTime = 0;

            // Cancels and removes the first entry with the URL. Used on completion and on error so
            // the URL no longer counts as running.
            private void deleteTask(String url) {
                synchronized (mDownloadTaskList) {
                    for (int i = 0; i < mDownloadTaskList.size(); i++) {
                        DownloadTask downloadTask = mDownloadTaskList.get(i);
                        if (downloadTask.getUrl().equals(url)) {
                            downloadTask.cancel();
                            EduLog.d(TAG, "deleteTask result=" + mDownloadTaskList.remove(i));
                            break;
                        }
                    }
                }
            }

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                EduLog.d(TAG, "Download task start");
                notifyStatusChanged(1, 0, "", subItem);
            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint,
                                  @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                EduLog.d(TAG, "Download infoReady total length=" + info.getTotalLength());
                // A total size already set on the task is kept; only a zero total is filled from
                // the server's reported length.
                if (subItem.getTotalSize() == 0) {
                    EduLog.d(TAG, "TransferTask total size is 0, reset it");
                    subItem.setTotalSize(info.getTotalLength());
                }
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                // Divides bytes per second by 1000, so 2,500,000 B/s is reported as 2500. The long
                // is truncated to int.
                int speed = Long.valueOf(taskSpeed.getBytesPerSecondAndFlush() / 1000).intValue();
                EduLog.d(TAG, "Download progress cur=" + currentOffset + " total=" + subItem.getTotalSize() + " speed=" + speed);
                // Saving the offset is what later makes startTask skip the rename for this task.
                subItem.setOffsetSize(currentOffset);
                notifyProgressChanged(currentOffset, subItem.getTotalSize(), speed, 0, subItem);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause,
                                @NonNull SpeedCalculator taskSpeed) {
                // Every handled end cause removes its entry first, so a later startTask is not
                // treated as already running. CANCELED sends no status here because pauseTask and
                // removeTask already did.
                if (cause == EndCause.COMPLETED) {
                    deleteTask(task.getUrl());
                    notifyStatusChanged(3, 0, "", subItem);
                    EduLog.d(TAG, "Download success");
                } else if (cause == EndCause.CANCELED) {
                    // Removed by identity: an entry started by a resume has the same URL and
                    // file, and DownloadTask.equals would match it.
                    synchronized (mDownloadTaskList) {
                        for (int i = 0; i < mDownloadTaskList.size(); i++) {
                            if (mDownloadTaskList.get(i) == task) {
                                mDownloadTaskList.remove(i);
                                break;
                            }
                        }
                    }
                    EduLog.d(TAG, "Download pause");
                } else if (cause == EndCause.ERROR) {
                    deleteTask(task.getUrl());
                    EduLog.d(TAG, "Download fail code=" + cause.ordinal() + " msg=" + (realCause != null ? realCause.toString() : ""));
                    boolean retried = false;
                    // At most three retries follow the first failure. With retryTime at 3, the
                    // fourth error sends state 4 with the handler's error code instead.
                    if (OkDownloadExceptionHandler.allowRetry(realCause) && retryTime < 3) {
                        retried = true;
                        retryTime++;
                        EduLog.d(TAG, "retry download, retryTime=" + retryTime + " url=" + task.getUrl());
                        // Reuses this callback, so the counter and subItem stay with the new
                        // DownloadTask.
                        retryTask(task.getUrl(), task.getUri(), task.getFilename(), this);
                    }
                    if (!retried) {
                        notifyStatusChanged(4, OkDownloadExceptionHandler.getErrorCode(realCause), "endCause=" + cause + " retryTime=" + retryTime + " msg=" + realCause, subItem);
                    }
                } else {
                    EduLog.d(TAG, "unknown taskEnd result=" + cause + " code=" + cause.ordinal() + " msg=" + (realCause != null ? realCause.toString() : ""));
                }
            }
        };

        synchronized (mDownloadTaskList) {
            DownloadTask downloadTask = null;

            // The loop does not break, so the last matching entry wins. Any match alone stops a
            // new download from starting.
            for (DownloadTask task : mDownloadTaskList) {
                if (task.getUrl().equals(subItem.getTaskUrl())) {
                    downloadTask = task;
                }
            }

            if (downloadTask == null) {
                File file = new File(subItem.getFileAbsolutePath());
                // OkDownload is given the parent folder as the Uri and the file name separately,
                // so the folder is created first when it is missing.
                if (!file.getParentFile().exists()) {
                    boolean result = file.getParentFile().mkdirs();
                    EduLog.d(TAG, "startTask, ParentFile mkdirs result=" + result);
                }

                EduLog.d(TAG, "startTask, begin download task, url=" + subItem.getTaskUrl());
                startTaskInternal(subItem.getTaskUrl(), Uri.fromFile(file.getParentFile()), file.getName(), downloadCallback);
            } else {
                // When the URL is already running, the new callback is dropped and no status is
                // sent.
                EduLog.d(TAG, "startTask, download task has already exist, url=" + subItem.getTaskUrl());
            }
        }
    }


    /**
     * Gives empty bodies for the per-block and connection events, so startTask's anonymous
     * callback only implements task start, info, progress and end.
     */
    public static abstract class DownloadCallback extends DownloadListener4WithSpeed {

        @Override
        public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info,
                             @NonNull SpeedCalculator blockSpeed) {

        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode,
                               @NonNull Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex,
                                 @NonNull Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset,
                                  @NonNull SpeedCalculator blockSpeed) {

        }
    }
}
