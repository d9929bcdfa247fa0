/*
 * Schedules a one-shot Runnable on the UI thread's Handler and returns a TimeTask that can fire it
 * early or push back its deadline. The task runs its Runnable at most once, because run() clears
 * it afterwards, so the delayed post still queued after an early timeout() does nothing.
 */
package com.tencent.edu.webview.offline;

import android.os.Looper;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.AssertUtils;

public class TimerUtil {
    /**
     * 设置延迟执行
     *
     * @param timeout 超时时间(单位：毫秒)
     */
    public static TimeTask setTimeout(Runnable run, long timeout) {
        // Must be called on the UI thread, as must updateTimeout.
        AssertUtils.assertOnUiThread();

        TimeTask timeoutTask = new TimeTask(run);
        EduFramework.getUiHandler().postDelayed(timeoutTask, timeout);
        return timeoutTask;
    }

    public static class TimeTask implements Runnable {
        private Runnable mRun;

        public TimeTask(Runnable run) {
            mRun = run;
        }

        @Override
        public void run() {
            if (mRun != null) {
                mRun.run();
                mRun = null;
            }
        }

        public boolean isTimeout() {
            // True once the wrapped Runnable has run, or when it was null from the start.
            return (mRun == null) ? true : false;
        }

        /**
         * 立即执行
         */
        public void timeout() {
            if (mRun == null) {
                return;
            }
            if (Looper.getMainLooper() == Looper.myLooper()) {
                run();
            } else {
                EduFramework.getUiHandler().post(this);
            }
        }

        /**
         * 更新超时时间
         *
         * @param timeout 超时时间(单位：毫秒)
         */
        public boolean updateTimeout(long timeout) {
            AssertUtils.assertOnUiThread();

            // The new delay counts from now; returns false without posting when the task already
            // ran.
            if (!isTimeout()) {
                EduFramework.getUiHandler().removeCallbacks(this);
                EduFramework.getUiHandler().postDelayed(this, timeout);
                return true;
            }

            return false;
        }
    }
}
