/*
 * Runs the title bar fade as a chain of UI thread tasks posted every 10 ms. Each task moves a
 * counter one step between 0 and 12 and passes the matching alpha to
 * CourseDetailsActionBar.setAlpha, so a full fade takes about 12 steps. onScrollOverAnim sets the
 * direction and starts a chain only when the counter rests at the end it is leaving, so only one
 * chain runs at a time. If the direction changes during a fade, the running chain reads the new
 * flag on its next step and reverses. uninit cancels the pending step.
 */
package com.tencent.edu.module.course.detail.top;

import android.content.Context;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.activity.BaseActivity;

/*
    课程详情页滑动后标题栏背景动画
 */
class CourseScrollOverAnimPresenter {
    private int mAnimCounter = 0;
    private Context mContext;
    private CourseDetailsActionBar mDetailsActionBar;
    private int mAnimMaxCounter = 12;
    private static final int SWITCH_ELAPSE = 10;
    private boolean mAnimationShow = false;

    CourseScrollOverAnimPresenter(Context context, CourseDetailsActionBar detailsActionBar) {
        mContext = context;
        mDetailsActionBar = detailsActionBar;
    }

    // 在handler中使用的runable，主要是用来实现标题栏的渐隐和渐现动画
    private Runnable mActionbarAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the chain once the hosting activity is destroyed, so no step updates views of a
            // finished page.
            if ((mContext instanceof BaseActivity) && ((BaseActivity) mContext).isActivityDestroyed()) {
                return;
            }

            if (shouldStopAnim()) {
                return;
            }

            doAnim();
            postTask();
        }
    };

    private void postTask() {
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(
                mActionbarAnimationRunnable, SWITCH_ELAPSE);
    }

    private void doAnim() {
        if (mAnimationShow) {
            if (mAnimCounter == mAnimMaxCounter) {
                return;
            }

            mAnimCounter++;
        } else {
            if (mAnimCounter == 0) {
                return;
            }

            mAnimCounter--;
        }

        // Integer scaling: a counter of 6 gives 6 * 255 / 12 = 127, and 12 gives 255.
        int alpha = mAnimCounter * 255 / mAnimMaxCounter;
        mDetailsActionBar.setAlpha(alpha);
    }

    public void onScrollOverAnim(boolean reshow) {
        mAnimationShow = reshow;
        if (shouldShowAnim()) {
            postTask();
        }
    }

    private boolean shouldStopAnim() {
        return (mAnimationShow && mAnimCounter == mAnimMaxCounter) || (!mAnimationShow && mAnimCounter == 0);
    }

    private boolean shouldShowAnim() {
        return (mAnimationShow && mAnimCounter == 0) || (!mAnimationShow && mAnimCounter == mAnimMaxCounter);
    }

    public void uninit() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(
                mActionbarAnimationRunnable);
    }
}
