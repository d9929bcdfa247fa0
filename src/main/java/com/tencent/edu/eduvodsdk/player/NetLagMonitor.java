/*
 * Watches buffering while playback runs and reports long stalls to a NetLagListener. onPlaying
 * starts one loop on a single-thread executor, and onPaused, onFailed and onFinished clear the
 * flag that ends it. bufferingStart and bufferingEnd queue and clear stall start times. Each pass
 * of the loop runs doNetLagCheck, which measures the oldest queued stall and calls notifyNetLaggy
 * once the stall reaches the lag limit. Notifications are throttled by an interval and capped by a
 * count, and reaching the cap stops monitoring. The queue methods and the check are synchronized
 * on the monitor object, so they never interleave.
 */
package com.tencent.edu.eduvodsdk.player;

import android.os.SystemClock;

import com.tencent.edu.utils.EduLog;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 根据playerState 监测当前网络状况。
 */
public class NetLagMonitor implements IPlayerStateListener {

    private static final String TAG = "NetLagMonitor";
    /**
     * volatile because it is written on the caller's thread and read by the executor's loop
     * thread.
     */
    private volatile boolean mIsMonitoring;
    private long mLagLimitTimeMs = 8 * 1000; // default: 8s
    private long mNotifyIntervalTimeMs = 60 * 1000; // default: 60s
    private int mNotifyMaxTimes = 3; // default: 3 times

    /**
     * Counts notifications over the whole life of the object. Nothing here resets it, so once the
     * cap is reached a later onPlaying restart notifies no more.
     */
    private int mNotifyCurrentTimes;
    private long mLastNotifyTimeMs;
    private LinkedList<BuffingEventNode> mEventNodeLinkedList = new LinkedList<>();
    private NetLagListener mNetLagListener;
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    @Override
    public void onLoading() {

    }

    @Override
    public void onPlaying() {
        startMonitoring();
    }

    @Override
    public void onPaused() {
        stopMonitoring();
    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onFailed(int code, int subCode, String info) {
        stopMonitoring();
    }

    @Override
    public void onFinished() {
        stopMonitoring();
    }

    public void setContinueLagTimeMs(long timeMs) {
        mLagLimitTimeMs = timeMs;
    }

    public void setNetLagListener(NetLagListener netLagListener) {
        mNetLagListener = netLagListener;
    }

    public interface NetLagListener {

        void onNetLag(long time);
    }

    /**
     * Checks the oldest pending buffering event and notifies when it has lasted
     * at least mLagLimitTimeMs.
     *
     * @return time in ms to wait before the next check.
     */
    private synchronized long doNetLagCheck() {

        if (mEventNodeLinkedList.isEmpty()) {
            return 1000;
        }
        long curMs = System.currentTimeMillis();
        // Only the oldest stall is measured. Later queued starts wait until it is notified and
        // polled, or until bufferingEnd clears the whole queue.
        BuffingEventNode eventNode = mEventNodeLinkedList.peek();
        long lagTime = 1000;
        if (eventNode != null) {
            lagTime = curMs - eventNode.mBufferingStartTimeMs;
            if (lagTime >= mLagLimitTimeMs) {
                // lag reached the limit, check notify strategy and do notify
                notifyNetLaggy(lagTime);
                // Removing the node stops one stall from being reported twice. It is removed even
                // when notifyNetLaggy suppressed the notification.
                mEventNodeLinkedList.poll();
                return 1000;
            }
        }
        // Sleeps until the oldest stall would reach the limit. For example, with an 8000 ms limit
        // and a stall that started 3000 ms ago, the loop waits 5000 ms before checking again.
        return mLagLimitTimeMs - lagTime;
    }

    static class BuffingEventNode {

        private long mBufferingStartTimeMs;

        public BuffingEventNode(long time) {
            mBufferingStartTimeMs = time;
        }
    }

    public synchronized void bufferingStart() {
        EduLog.i(TAG, "bufferingStart");
        BuffingEventNode node = new BuffingEventNode(System.currentTimeMillis());
        mEventNodeLinkedList.add(node);
    }

    public synchronized void bufferingEnd() {
        EduLog.i(TAG, "bufferingEnd");
        if (mEventNodeLinkedList.isEmpty()) {
            return;
        }
        // A single end clears every pending start, so overlapping stalls all count as over.
        mEventNodeLinkedList.clear();
    }

    private void startMonitoring() {

        if (mIsMonitoring) {
            return;
        }
        mIsMonitoring = true;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                EduLog.i(TAG, "startMonitoring");
                while (mIsMonitoring) {
                    long sleep = doNetLagCheck();
                    // Keeps the loop from spinning if the limit was lowered below the time already
                    // spent stalling.
                    if (sleep <= 0) {
                        sleep = 1000;
                    }
                    SystemClock.sleep(sleep);
                }
                EduLog.i(TAG, "stopMonitoring");
            }
        });
    }

    private void stopMonitoring() {
        mIsMonitoring = false;
    }

    private void notifyNetLaggy(long time) {
        long curMs = System.currentTimeMillis();
        // With the default 60 s interval, a stall found 30 s after the last notification is
        // dropped, and its node is still polled by the caller.
        if ((curMs - mLastNotifyTimeMs) <= mNotifyIntervalTimeMs) {
            return;
        }
        if (mNotifyCurrentTimes >= mNotifyMaxTimes) {
            stopMonitoring();
            return;
        }
        mNotifyCurrentTimes++;
        mLastNotifyTimeMs = curMs;
        // The check is repeated because a stop may have arrived while this ran. The count and
        // timestamp are updated even when no listener is set.
        if (mNetLagListener != null && isMonitoring()) {
            mNetLagListener.onNetLag(time);
        }

    }

    private boolean isMonitoring() {
        return mIsMonitoring;
    }

    /**
     * setting the minimum interval between two notifications
     *
     * @param time
     */
    public void setNotifyIntervalTimeS(int time) {
        // Converted from seconds to milliseconds, so 60 means a 60 s interval.
        mNotifyIntervalTimeMs = time * 1000L;
    }

    public void setNotifyMaxTimes(int times) {
        mNotifyMaxTimes = times;
    }
}
