/*
 * Loads the low-memory monitor's settings from the CSC configuration once, at construction, and
 * clamps interval and threshold to minimums.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.misc.Probability;
import com.tencent.edu.kernel.csc.CSCMgr;

/**
 * 内存监控对应的参数
 */
class MemoryMonitorConfig {

    //最小时间间隔
    private static final int MIN_INTERVAL = 10;
    // 最小阈值
    private static final int MIN_THRESHOLD = 20;

    private static final int MS = 1000;

    // 内存使用超过多少阈值，进行上报
    int threshold;

    private boolean mIsEnable; // 是否启用本监控
    private int mInterval; // 间隔多少秒做一次采集检测, 单位秒

    // 最大上报次数
    int maxReportNum;

    MemoryMonitorConfig() {
        load();
    }

    private void load() {
        threshold = CSCMgr.getInstance().queryInt("memory_monitor", "threshold");
        int config = CSCMgr.getInstance().queryInt("memory_monitor", "probability");
        maxReportNum = CSCMgr.getInstance().queryInt("memory_monitor", "max_report_num");
        mInterval = CSCMgr.getInstance().queryInt("memory_monitor", "interval");

        // Whether the monitor runs is decided once per instance from the configured probability
        // value.
        mIsEnable = Probability.isInProbabilityByApp(config);

        // Intervals below 10 seconds become 10 and thresholds below 20 percent become 20;
        // maxReportNum is not clamped, so 0 or less stops the monitor at its first detection.
        if (mInterval < MIN_INTERVAL) {
            mInterval = MIN_INTERVAL;
        }
        if (threshold < MIN_THRESHOLD) {
            threshold = MIN_THRESHOLD;
        }
    }

    long getInterval() {
        // Converts seconds to milliseconds, e.g. 10 becomes 10000.
        return mInterval * MS;
    }

    boolean isEnable() {
        return mIsEnable;
    }

}
