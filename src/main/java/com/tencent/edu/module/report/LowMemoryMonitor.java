/*
 * Periodically samples the Java heap on a dedicated background thread and reports when usage
 * passes a configured percentage of the maximum heap. start creates the thread and handler, then
 * posts a delayed message. Each message runs a detection pass that throttles by interval, queues
 * the next check and reports a low-memory event when over threshold. Detection stops once the
 * report count reaches the configured maximum. As an app life listener, it cancels the pending
 * check on background and reschedules it on foreground.
 */
package com.tencent.edu.module.report;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.edu.framework.AppLifeMonitor;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存监控
 */
public class LowMemoryMonitor implements Handler.Callback, AppLifeMonitor.IAppLifeListener {

    private static final String TAG = "LowMemoryMonitor";

    private static final int MSG_LOW_MEMORY_ = 0x01;

    private HandlerThread mBKThread;
    private Handler mMemoryMonitorHandler;
    /**
     * Time of the last accepted detection, used to ignore messages arriving sooner than one
     * interval later.
     */
    private long mLastDetectTime;
    private MemoryMonitorConfig mConfig;
    private int mReportCount; // 记录下报的次数

    /**
     * Used heap bytes from the most recent threshold check, passed on to the low-memory report.
     */
    private long heapSize;
    private boolean mIsPause;
    private boolean mIsRunning;

    public LowMemoryMonitor() {
        if (mConfig == null) {
            mConfig = new MemoryMonitorConfig();
        }
    }

    private void doDetectLowMemory() {
        if (System.currentTimeMillis() - mLastDetectTime < mConfig.getInterval()) {
            EduLog.d(TAG, "time error");
            return;
        }
        mLastDetectTime = System.currentTimeMillis();

        // 是否超出阈值次数，停止上报和检测
        if (mReportCount >= mConfig.maxReportNum) {
            // Reaching the maximum removes the pending check and tears down the thread; the count
            // is never reset, so a later start on this instance stops at its first detection.
            mMemoryMonitorHandler.removeMessages(MSG_LOW_MEMORY_);
            stop();
            return;
        }

        // The next check is queued before the threshold test, so the loop continues whether or not
        // this pass reports.
        mMemoryMonitorHandler.sendEmptyMessageDelayed(MSG_LOW_MEMORY_, mConfig.getInterval());
        // 超过阈值
        if (isOverMemoryThreshold()) {
            onLowMemory(heapSize);
        }
    }

    private void init() {
        if (mBKThread == null) {
            mBKThread = new HandlerThread("LowMemoryMonitor");
            mBKThread.start();
        }
        if (mMemoryMonitorHandler == null) {
            mMemoryMonitorHandler = new Handler(mBKThread.getLooper(), this);
        }
    }

    /**
     * 当前的内存大小是否超过阈值
     *
     * @return true 超过，否则未超过
     */
    private boolean isOverMemoryThreshold() {
        heapSize = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // threshold is a percentage of maxMemory; example: threshold 20 and maxMemory 268435456
        // bytes give a limit of 53687091 bytes, so a used heap of 60 MB reports.
        return heapSize > mConfig.threshold * Runtime.getRuntime().maxMemory() / 100;
    }

    private void onLowMemory(long heapSize) {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        String actName = "";
        if (activity != null) {
            actName = activity.getClass().getSimpleName();
        }
        report(actName, heapSize, true);
        EduLog.d(TAG, mReportCount + actName + " " + heapSize / 1024 / 1024);
        mReportCount++;
    }

    private void report(String actName, long heapSize, boolean isLow) {
        Map<String, String> reportMap = new HashMap<>();
        // Sizes are sent in whole megabytes by integer division, e.g. 52428800 bytes becomes 50;
        // the same map goes to both the custom-data report and the dc log report.
        reportMap.put("used_size", String.valueOf(heapSize / 1024 / 1024));
        reportMap.put("free_size", String.valueOf(Runtime.getRuntime().freeMemory() / 1024 / 1024));
        reportMap.put("act_name", actName);
        reportMap.put("is_low_mem", isLow ? "1" : "0");
        Report.reportCustomData("memory_monitor", true, -1, reportMap, false);
        ReportDcLogController.report("memory_monitor", reportMap, 99);
    }

    // 启动监控时上报一次当前页面的抽样数据
    private void reportShow() {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        String actName = "";
        if (activity != null) {
            actName = activity.getClass().getSimpleName();
        }
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("act_name", actName);
        Report.reportCustomData("memory_sample", true, -1, reportMap, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOW_MEMORY_:
                doDetectLowMemory();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackground() {
        // Only a running monitor is paused; mIsPause marks that the next foreground should resume
        // it.
        if (mIsRunning) {
            onPause();
            mIsPause = true;
        }
    }

    @Override
    public void onForeground() {
        if (mIsPause) {
            mIsPause = false;
            onResume();
        }
    }

    public void onPause() {
        Handler handler = mMemoryMonitorHandler;
        if (handler != null) {
            EduLog.d(TAG, "onPause");
            // 前后台切换时，停止检测
            handler.removeMessages(MSG_LOW_MEMORY_);
            mIsPause = true;
        }
    }

    public void onResume() {
        Handler handler = mMemoryMonitorHandler;
        if (handler != null) {
            EduLog.d(TAG, "onResume");
            // Resuming schedules one check after a full interval rather than running one
            // immediately.
            handler.sendEmptyMessageDelayed(MSG_LOW_MEMORY_, mConfig.getInterval());
        }
    }

    public void start() {
        // When the config disabled the monitor, start does nothing and no thread is created.
        if (mConfig.isEnable()) {
            init();
            mMemoryMonitorHandler.removeMessages(MSG_LOW_MEMORY_);
            mMemoryMonitorHandler.sendEmptyMessageDelayed(MSG_LOW_MEMORY_, mConfig.getInterval());
            mIsRunning = true;
            EduFramework.getAppLifeMonitor().addAppLifeListener(this);
            EduLog.d(TAG, "start");
            reportShow();
        }
    }

    public void stop() {
        if (!mIsRunning) {
            return;
        }

        // Handler and thread are both nulled so the next start rebuilds them through init.
        if (mMemoryMonitorHandler != null) {
            mMemoryMonitorHandler.removeMessages(MSG_LOW_MEMORY_);
            mMemoryMonitorHandler = null;
        }
        if (mBKThread != null) {
            mBKThread.quit();
            mBKThread = null;
        }
        EduFramework.getAppLifeMonitor().removeAppLifeListener(this);
        mIsRunning = false;
        EduLog.d(TAG, "stop");
    }
}
