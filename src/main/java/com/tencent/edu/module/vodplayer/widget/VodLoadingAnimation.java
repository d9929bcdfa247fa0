/*
 * Fades a loading view in and out. A 500 ms alpha animation from 0 to 1 shows the view and makes
 * it VISIBLE as it starts; another from 1 to 0 hides it and makes it GONE when it ends. Flags set
 * by the animator listeners track which fade is running, so repeated calls don't restart it. A
 * delayed show waits 1000 ms on the shared UI-thread handler. During a gesture slide, delayed
 * shows are refused and any pending or running show is cancelled, until gestureEnd().
 */
package com.tencent.edu.module.vodplayer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;

public class VodLoadingAnimation {
    private static final String TAG = "VodLoadingAnimation";
    private View mView;
    private boolean isLoadingViewShowing;
    private boolean isLoadingViewHiddening;
    private ObjectAnimator mHiddenAnimator;
    private ObjectAnimator mShowAnimator;
    private Handler mShowHandler;
    /**
     * Set by gestureSlide() and cleared by gestureEnd(); while it is set, showAnimationDelay()
     * does nothing.
     */
    private boolean isGestureSliding;

    public VodLoadingAnimation(View view) {
        this.mView = view;
        initAnimation(view);
    }

    private void initAnimation(final View view) {
        mShowAnimator = ObjectAnimator.ofFloat(mView, "alpha", 0f, 1f);
        mShowAnimator.setDuration(500);
        mShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isLoadingViewShowing = true;
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isLoadingViewShowing = false;
            }
        });

        mHiddenAnimator = ObjectAnimator.ofFloat(mView, "alpha", 1f, 0f);
        mHiddenAnimator.setDuration(500);
        mHiddenAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isLoadingViewHiddening = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isLoadingViewHiddening = false;
                mView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the UI-thread handler on first need; gestureSlide() does not call this, so it checks
     * for null itself.
     */
    private void initHandler() {
        if (null == mShowHandler) {
            mShowHandler = ThreadMgr.getInstance().getUIThreadHandler();
        }
    }

    public void gestureEnd() {
        if (isGestureSliding) {
            isGestureSliding = false;
        }
    }

    public void gestureSlide() {
        if (isGestureSliding) {
            return;
        }
        isGestureSliding = true;

        if (null != mShowHandler) {
            mShowHandler.removeCallbacks(mShowDelayRunnable);
        }
        // Cancelling also fires the end callback, which clears the showing flag; the view is
        // hidden at once rather than faded out.
        if (isLoadingViewShowing && null != mShowAnimator) {
            mShowAnimator.cancel();
            mView.setVisibility(View.GONE);
        }
    }

    private Runnable mShowDelayRunnable = new Runnable() {
        @Override
        public void run() {
            mShowAnimator.start();
        }
    };

    public void removeShowAnimationDelay() {
        initHandler();
        mShowHandler.removeCallbacks(mShowDelayRunnable);
    }

    public void showAnimationDelay() {
        if (isGestureSliding) {
            return;
        }
        initHandler();
        mShowHandler.removeCallbacks(mShowDelayRunnable);
        // Removing first makes repeated calls restart the 1000 ms wait instead of queuing several
        // starts.
        mShowHandler.postDelayed(mShowDelayRunnable, 1000);
    }

    public void startHiddenAnimation() {
        if (!isLoadingViewHiddening) {
            mHiddenAnimator.start();
        }
        isLoadingViewShowing = false;
        // Also drops any pending delayed show, so a show queued before the hide can't bring the
        // view back.
        removeShowAnimationDelay();
    }

    public void startShowAnimation() {
        if (isLoadingViewHiddening) {
            // Cancel first: its end callback sets the view GONE, and that must happen before the
            // show animation's start callback makes it VISIBLE.
            mHiddenAnimator.cancel();
        }
        // Unlike showAnimationDelay(), this ignores the gesture flag.
        if (!isLoadingViewShowing) {
            mShowAnimator.start();
        }
        isLoadingViewHiddening = false;
    }
}
