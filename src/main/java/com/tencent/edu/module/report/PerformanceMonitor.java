/*
 * Reports app performance samples as custom data: heap memory in use, app launch time and home
 * screen load time. Memory reports are scheduled 30 seconds ahead on the shared sub thread through
 * one of two fixed runnables, so a matching removeDelayReport call can cancel them. Times are
 * bucketed into ranges 1 to 5 by whole seconds and memory into tens of megabytes.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;

import java.util.HashMap;
import java.util.Map;

public class PerformanceMonitor {

    public static final int TYPE_NORMAL = 0;//常规上报，延迟30s
    public static final int TYPE_LIVE = 1;//直播场景

    /**
     * Callers set this to the home screen's creation time; reportHomeLoadTime reports at most once
     * per value and resets it to 0.
     */
    public static long mBeginTime = 0;//home界面创建时间，用以进行界面渲染时间计算

    private static Runnable reportLiveRunnable = new Runnable() {
        @Override
        public void run() {
            reportMemorySize("app_live_memory");
        }
    };

    private static Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            reportMemorySize("app_memory");
        }
    };

    private static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    private static int getMemorySizeRange(long memeory_size) {

        // Groups megabytes into buckets of ten, e.g. 57 MB falls in range 5.
        return (int) (memeory_size / 10);
    }

    private static double getUsedMemorySize() {
        long totalMemorySize = -1;
        try {
            Runtime rt = Runtime.getRuntime();
            // The result is totalMemory minus freeMemory, the heap in use, converted to megabytes;
            // if the runtime call throws, -1 bytes is converted instead.
            long usedMemSize = rt.freeMemory();
            totalMemorySize = rt.totalMemory() - usedMemSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        double totalMemorySizeInMB = (double)totalMemorySize / 1024d / 1024d;

        return totalMemorySizeInMB;
    }

    public static void delayReportMemory(int type) {
        // Any type other than TYPE_NORMAL uses the live runnable and its report name.
        if (type == TYPE_NORMAL) {
            ThreadMgr.postToSubThread(reportRunnable, 30 * 1000);
        } else {
            ThreadMgr.postToSubThread(reportLiveRunnable, 30 * 1000);
        }
    }

    public static void removeDelayReport(int type) {
        if (type == TYPE_NORMAL) {
            // Cancellation matches by runnable identity, so only the report scheduled with the
            // same type is removed.
            ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(reportRunnable);
        } else {
            ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(reportLiveRunnable);
        }
    }
    public static void reportLaunchTime() {

        // Measured from the application proxy's begin time to now, in milliseconds.
        long launchTime = System.currentTimeMillis() - AppRunTime.getInstance().getApplicationProxy().mBeginTime;
        int range = getIntervalRange(launchTime);
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("range", String.valueOf(range));
        reportMap.put("time", String.valueOf(launchTime));
        Report.reportCustomData("app_launch_time", true, -1, reportMap, false);
    }

    public static void reportHomeLoadTime(){
        // A zero begin time means nothing is reported; the reset afterwards makes each begin time
        // report at most once.
        if(mBeginTime != 0) {
            long homeLoadTime = System.currentTimeMillis() - mBeginTime;
            int range = getIntervalRange(homeLoadTime);
            Map<String, String> reportMap = new HashMap<>();
            reportMap.put("range", String.valueOf(range));
            reportMap.put("time", String.valueOf(homeLoadTime));
            Report.reportCustomData("home_load_time", true, -1, reportMap, false);
        }
        mBeginTime = 0;
    }

    /**
     * 根据存取时间 换算返回时间等级
     */
    private static int getIntervalRange(long getTime) {
        // Buckets include their upper end: 1000 ms gives 1, 2500 ms gives 3, anything over 4000 ms
        // gives 5, and zero or negative values give 1.
        if (getTime <= 1000) {
            return 1;
        } else if (getTime > 1000 && getTime <= 2000) {
            return 2;
        } else if (getTime > 2000 && getTime <= 3000) {
            return 3;
        } else if (getTime > 3000 && getTime <= 4000) {
            return 4;
        } else {
            return 5;
        }
    }



    /**
     * 上报内存数据
     * @param reportName
     */
    public static void reportMemorySize(String reportName) {
        // Fractional megabytes are truncated before bucketing and reporting.
        long totalMemorySize = (long) getUsedMemorySize();
        int range = getMemorySizeRange(totalMemorySize);
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("range", String.valueOf(range));
        reportMap.put("used_size", String.valueOf(totalMemorySize));
        reportMap.put("free_size", String.valueOf(getFreeMemory() / 1024 / 1024));
        Report.reportCustomData(reportName, true, -1, reportMap, false);
    }
}
