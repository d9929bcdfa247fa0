/*
 * Polls the player's position on the UI thread handler and fires a listener once playback passes a
 * threshold set by the video's total duration. The guide view's tip text shows that threshold in
 * whole minutes. startMonitor resets state and schedules the runnable. Each run either computes
 * the threshold, with a limited retry budget, or checks the position and reschedules until the
 * trigger fires. stopMonitor clears the threshold and removes the pending callback.
 */
package com.tencent.edu.module.course.detail.top;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;

/**
 * 课程详情 - "报名引导" presenter 
 *
 */
public class CourseApplyGuidePresenter {

    private static final int INTERVAL_IN_MILLI = 1000;

    private VodPlayerCommonView mPlayerView;
    private CourseApplyGuideView mGuideView;
    private OnTriggerListener mListener;

    /**
     * -1 means no threshold is known yet; isInvalidStatus treats any negative value as not ready.
     */
    private long mTriggerInMilli = -1;
    /**
     * Counts failed threshold computations; the runnable stops rescheduling once this reaches 5.
     */
    private int mInitRetryTime = 0;

    public interface OnTriggerListener {
        void onGuideTrigger();
    }

    public void setGuideView(CourseApplyGuideView guideView) {
        mGuideView = guideView;
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        mListener = listener;
    }
    
    public void setPlayerView(VodPlayerCommonView playerView) {
        mPlayerView = playerView;
    }

    public void startMonitor(long firstDelay) {
        stopMonitor();
        mInitRetryTime = 0;
        next(firstDelay);
    }

    public void stopMonitor() {
        mTriggerInMilli = -1;
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mRunnable);
    }

    private void initStrategy() {
        mTriggerInMilli = -1;
        if (mPlayerView == null) {
            ++mInitRetryTime;
            return;
        }

        long duration = mPlayerView.getPlayDuration();
        if (duration <= 0) {
            mTriggerInMilli = -1;
        } else if (duration < 120 * 1000) {           // (0, 2min)
            // A threshold of 0 passes isInvalidStatus, but checkTriggerGuide only fires for values
            // above 0, so clips under two minutes keep polling without triggering.
            mTriggerInMilli = 0;
        } else if (duration < 240 * 1000) {           // [2min, 4min)
            mTriggerInMilli = 60 * 1000;
        } else if (duration <= 300 * 1000) {          // [4min, 5min]
            mTriggerInMilli = 120 * 1000;
        } else {                                      // (5min, ...)
            mTriggerInMilli = 180 * 1000;
        }

        if (isInvalidStatus()) {
            ++mInitRetryTime;
        } else {
            mInitRetryTime = 0;
        }

        if (mGuideView != null) {
            // Example: a 4.5-minute video gives 120000 ms, which is shown as 2 minutes.
            mGuideView.updateTips((int) (mTriggerInMilli / (60 * 1000)));
        }
    }

    private void next(long delayMillis) {
        // A delay of zero or less falls back to the one-second polling interval.
        delayMillis = delayMillis <= 0 ? INTERVAL_IN_MILLI : delayMillis;
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mRunnable, delayMillis);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isInvalidStatus()) {
                // After five failed attempts no callback is posted, so monitoring stays idle until
                // startMonitor is called again.
                if (mInitRetryTime < 5) {
                    initStrategy();
                    next(0);
                }
                return;
            }

            if (!checkTriggerGuide()) {
                next(0);
            }
        }
    };

    private boolean checkTriggerGuide() {
        long playPositionMillis = mPlayerView.getPlayPos();
        if (mTriggerInMilli > 0 && playPositionMillis >= mTriggerInMilli) {
            if (mListener != null) {
                mListener.onGuideTrigger();
            }
            return true;
        }
        return false;
    }

    public boolean isInvalidStatus() {
        return mPlayerView == null || mTriggerInMilli < 0;
    }
}
