/*
 * Moves old download records into the download manager once per user, then runs the manager's
 * update, reporting one combined 0 to 100 progress to the given listener. A UserDB flag marks the
 * move as done so later runs go straight to the update. The move fills the first 80 percent of the
 * progress and the update the last 20.
 */
package com.tencent.edu.module.offlinedownload;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.IEduDownloadManager;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.kernel.UserDB;

import java.util.List;

class DownloadRecordUpdateHandler {
    private static final String TAG = "edu_DownloadRecordUpdateHandler";
    /**
     * Target of the moved tasks and the source of the update.
     */
    private final IEduDownloadManager mEduDownLoadMgr;
    /**
     * Receives the combined progress and any update error.
     */
    private final IUpdateListener mUpdateListener;

    DownloadRecordUpdateHandler(IEduDownloadManager eduDownLoadMgr, IUpdateListener updateListener) {
        this.mEduDownLoadMgr = eduDownLoadMgr;
        this.mUpdateListener = updateListener;
    }

    /**
     * Runs on a new plain thread, so the listener's callbacks arrive off the main thread.
     */
    void updateInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateData();
            }
        }).start();
    }

    private void updateData() {
        // Only a stored value of 1 counts as done; the default 0 triggers the move.
        boolean isAlreadyAddTask = UserDB.readIntValue("key_already_add_task", 0) == 1;
        LogUtils.d(TAG, "updateView isAlreadyAddTask:" + isAlreadyAddTask);
        if (!isAlreadyAddTask) {
            List<DownloadTask> oldTasks = HttpAndVideoDownloadMgr.loadOldTasks();
            int oldTaskTotalCount = oldTasks.size();
            LogUtils.d(TAG, "updateView oldTaskTotalCount:" + oldTaskTotalCount);
            int currentCount = 0;
            for (DownloadTask downloadTask : oldTasks) {
                mEduDownLoadMgr.addTask(downloadTask);
                int percent;
                if (oldTaskTotalCount == 0) {
                    percent = 100;
                } else {
                    // Percent after each added task; for example, the 3rd of 4 gives 75, which
                    // updateProgress turns into 60 overall.
                    percent = ++currentCount * 100 / oldTaskTotalCount;
                }
                updateProgress(0, percent);
            }
            // The flag is written only after every old task is added, so a run cut short moves
            // them again next time.
            UserDB.writeValue("key_already_add_task", 1);
        }

        mEduDownLoadMgr.startUpdate(new IUpdateListener() {
            @Override
            public void onError(int code, String msg) {
                mUpdateListener.onError(code, msg);
            }

            @Override
            public void onProgress(int finishCount, int totalCount) {
                int percent;
                if (totalCount != 0){
                    // For example, 5 of 10 finished gives 50, reported as 90 overall.
                    percent = finishCount * 100 / totalCount;
                } else {
                    percent = 100;
                }
                updateProgress(1, percent);
            }
        });
    }

    /**
     * Maps a stage percent onto the overall bar: stage 0 to 0 to 80, stage 1 to 80 to 100. Any
     * other stage reports 0. The int cast truncates, so 33 in stage 0 gives 26.4, reported as 26.
     */
    private void updateProgress(int stage, int percent) {
        double totlePercent = 0;
        if (stage == 0){
            totlePercent = percent * 0.8;
        } else if (stage == 1) {
            totlePercent = 80 + percent * 0.2;
        }
        mUpdateListener.onProgress((int)totlePercent, 100);
    }

}
