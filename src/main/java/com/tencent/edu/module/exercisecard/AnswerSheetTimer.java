/*
 * Counts down one answer sheet on the main thread and sends each tick to the registered callbacks.
 * It also keeps the selected answer indices, which the sheet views share. There is one instance:
 * setCountTime is called first, then start. Each tick reports the remaining seconds until the
 * count drops below zero; then onTimeOver fires, followed by stop, which notifies onStop and drops
 * all callbacks.
 */
package com.tencent.edu.module.exercisecard;

import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 答题卡时间控制器
 */
public class AnswerSheetTimer {
    private boolean mIsRunning;
    private boolean mIsSmall;
    private int mCountTime;  // 倒计时剩余秒数
    private Handler mHandler;
    private List<ICallBack> mCallbacks = new ArrayList<>();
    /**
     * With a count of 2, ticks report 2, 1 and 0, one second apart, and the next run sees -1 and
     * ends; a count of N therefore gives N+1 ticks.
     */
    private Runnable mExerciseTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCountTime >= 0) {
                for (ICallBack callBack : mCallbacks) {
                    callBack.onTimer(getMinute(mCountTime), mCountTime);
                }

                --mCountTime;
                mHandler.postDelayed(this, 1000);
            } else {
                mIsRunning = false;
                for (ICallBack callBack : mCallbacks) {
                    callBack.onTimeOver();
                }
                stop();
            }
        }
    };
    private List<Integer> mAnswers = new ArrayList<>();

    /**
     * Example: 75 seconds formats as "01:15"; the mm field holds only minutes within an hour.
     */
    private String getMinute(int time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // 按时长格式化，不受本地时区偏移影响
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(time * 1000);
    }

    /** 设置控制器状态 */
    public void setState(boolean isSmall) {
        mIsSmall = isSmall;
    }

    public boolean isSmallSheet() {
        return mIsSmall;
    }

    /** 添加对控制器的监听 */
    public void addCallBack(ICallBack callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void start() {
        if (mIsRunning) {
            return;
        }
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Answers are cleared only when a new run starts, so selections survive hiding and showing
        // the card during a run.
        mAnswers.clear();
        mHandler.post(mExerciseTimeRunnable);
        mIsRunning = true;
    }

    public void stop() {
        // Because stop clears the callback list, every listener has to call addCallBack again
        // before the next start.
        mCountTime = 0;
        mIsRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mExerciseTimeRunnable);
        }
        for (ICallBack callBack : mCallbacks) {
            callBack.onStop();
        }

        mCallbacks.clear();
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public void reset() {
        mCountTime = 0;
    }

    public List<Integer> getAnswer() {
        return mAnswers;
    }

    public int getCountdownTime() {
        return mCountTime;
    }

    public void setCountTime(int time) {
        // While a countdown runs, a new time is ignored.
        if (!mIsRunning) {
            mCountTime = time;
        }
    }

    private static class SingletonHolder {
        private static final AnswerSheetTimer instance = new AnswerSheetTimer();
    }

    public static AnswerSheetTimer get() {
        return SingletonHolder.instance;
    }

    interface ICallBack {
        void onTimer(String time, int second);

        void onTimeOver();

        void onStop();
    }
}
