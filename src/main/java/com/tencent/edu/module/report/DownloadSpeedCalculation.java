/*
 * Measures download throughput per task between a start event and a later end event, and reports
 * the average speed through a DownloadMonitor. Start records the task's offset and the current
 * time in a concurrent map keyed by the task. End removes that entry, divides the offset gained by
 * the elapsed milliseconds and reports the result. Tasks with no video tasks are ignored at both
 * ends.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.download.DownloadTask;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载速度计算类
 */

public class DownloadSpeedCalculation {
    private static final String TAG = "DownloadSpeed";
    /**
     * 记录开始下载的文件大小
     */
    private ConcurrentHashMap<DownloadTask, SpeedItem> downloadSpeedMap = new ConcurrentHashMap<>();
    private DownloadMonitor mDownloadMonitor = new DownloadMonitor();
    private static int MIN_REPORT_DOWNLOAD_SIZE = 400;

    class SpeedItem {
        long time;
        long size;
    }

    private void endCalcSpeed(DownloadTask task) {
        if (task.getVideoTasks().size() <= 0) {
            return;
        }

        // Removing the entry pairs each start with one end; a second end without a new start finds
        // nothing and reports nothing.
        SpeedItem item = downloadSpeedMap.remove(task);
        if (item != null) {
            long dSize = task.getOffsetSize() - item.size;
            long dTime = System.currentTimeMillis() - item.time;
            if (dTime == 0) {
                // 防止被除数为0，没有处理意义
                return;
            }

            // Example: offset 1000 at start and 51000 now, after 2000 ms, gives 50000 / 2000 =
            // 25.0 per millisecond; a gain under 400 or a non-positive speed is only logged.
            double countSpeed = (double) dSize / dTime;
            if (countSpeed <= 0 || dSize < MIN_REPORT_DOWNLOAD_SIZE) {
                LogUtils.d(TAG, "download to small, didn't report");
                return;
            }

            final String transferId = task.geTransferTaskIds();
            LogUtils.d(TAG, "endCalcSpeed, task:%s, speed:%s, dSize:%s, dTime:%s",
                    task.getTaskId(), countSpeed, dSize, dTime);
            mDownloadMonitor.downloadSpeed(task.getCourseId(),
                    task.getTermId(),
                    transferId,
                    transferId,
                    task.getTaskName(),
                    countSpeed,
                    task.getTransferTaskType());
        }
    }

    private void startCalcSpeed(DownloadTask task) {
        if (task.getVideoTasks().size() <= 0) {
            return;
        }
        // Only the first start counts; repeated start events before an end keep the original
        // baseline.
        if (!downloadSpeedMap.containsKey(task)) {
            SpeedItem item = new SpeedItem();
            item.size = task.getOffsetSize();
            item.time = System.currentTimeMillis();
            downloadSpeedMap.put(task, item);

            LogUtils.d(TAG, "startCalcSpeed, task:%s, size:%s, time:%s", task.getTaskId(), item.size, item.time);
        }
    }

    public void calcSpeed(int event, DownloadTask task) {
        // 事件1开始计时，事件2、3、4结束计时并上报
        if (event == 1) {
            startCalcSpeed(task);
        } else if (event == 4
                || event == 3
                || event == 2) {
            endCalcSpeed(task);
        }
    }
}
