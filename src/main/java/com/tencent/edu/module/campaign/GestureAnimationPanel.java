package com.tencent.edu.module.campaign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 为子控件提供拖动和吸附到右侧的动画, 同时对拖动的范围进行了限定
 */

public class GestureAnimationPanel extends FrameLayout {
    /**
     * The single child set through setChildView; every drag and snap repositions it.
     */
    private View mTarget;
    private boolean mIsMoving;
    private boolean mIsAnimPlaying;
    private ValueAnimator mAnimator;
    private float mDownX;
    private float mDownY;
    /**
     * Distance in pixels the finger may move from the down point before the gesture counts as a
     * drag.
     */
    private int mTouchSlop;

    public GestureAnimationPanel(Context context) {
        this(context, null);
    }

    public GestureAnimationPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureAnimationPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void cancelChild(MotionEvent event) {
        // A copy of the current event with its action changed to cancel is sent through normal
        // dispatch, so the child drops its pressed state and fires no click; the copy is recycled
        // because obtain took it from the pool.
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void stickToRightAnimation() {
        if (mIsAnimPlaying) {
            return;
        }

        // Compares centre x values. With a panel 1080 wide and a child 200 wide, desX is 980, so a
        // child whose left edge is at 300 (centre 400) animates from 400 to 980, while a child
        // already at the edge returns at once.
        int srcX = (int) (mTarget.getX() + mTarget.getWidth() / 2);
        int desX = getWidth() - mTarget.getWidth() / 2;
        if (srcX >= desX) {
            return;
        }

        mIsAnimPlaying = true;
        // The vertical centre is fixed for the whole animation, so only x changes.
        final int y = (int) (mTarget.getY()) + mTarget.getHeight() / 2;
        mAnimator = ValueAnimator.ofInt(srcX, desX);
        mAnimator.setDuration(300).setRepeatCount(0);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();
                // Each frame goes through the same clamping as a finger drag.
                targetMoveTo(x, y);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.end also triggers this, so ending the snap early from
                // setChildLayoutParams clears the flag too.
                mIsAnimPlaying = false;
            }
        });
        mAnimator.start();

    }

    /**
     * 设置子控件的坐标
     *
     * @param x 子控件中点坐标中x值
     * @param y 子控件中点坐标中y值
     */
    private void targetMoveTo(int x, int y) {
        if (mTarget == null) {
            return;
        }

        // x坐标的约束范围
        x = x - mTarget.getWidth() / 2;
        // The requested centre is turned into a left edge and clamped to the range 0 to panel
        // width minus child width; a centre of 50 with a child 200 wide gives -50, which becomes
        // 0.
        if (x < 0) {
            x = 0;
        } else if (x > getWidth() - mTarget.getWidth()) {
            x = getWidth() - mTarget.getWidth();
        }

        // y坐标的约束范围
        y = y - mTarget.getHeight() / 2;
        if (y < 0) {
            y = 0;
        } else if (y > getHeight() - mTarget.getHeight()) {
            y = getHeight() - mTarget.getHeight();
        }

        // Positions the child with top-left margins, replacing the bottom-right gravity so the
        // dragged spot survives later layout passes; the cast relies on the child having been
        // added with FrameLayout params in setChildView.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTarget.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        mTarget.setLayoutParams(layoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Event coordinates are relative to this panel, which matches the margins set by
        // targetMoveTo.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mIsMoving = false;
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsMoving && (Math.abs(event.getX() - mDownX) > mTouchSlop
                        || Math.abs(event.getY() - mDownY) > mTouchSlop)) {
                    mIsMoving = true;
                    // The cancel is sent only once, at the moment the drag starts.
                    cancelChild(event);
                }
                if (mIsMoving) {
                    if (!mIsAnimPlaying) {
                        // The finger position becomes the child's centre; while a snap animation
                        // runs, moves are consumed but do not move the child.
                        targetMoveTo((int) event.getX(), (int) event.getY());
                    }
                    // Consumed here, so the child receives no further moves during this drag.
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mIsMoving) {
                    stickToRightAnimation();
                }
                // Checked after starting the snap, so an up that ends a drag or lands during an
                // animation is consumed and reaches the child as a cancel, not a click.
                boolean result = mIsMoving || mIsAnimPlaying;
                mIsMoving = false;
                if (result) {
                    cancelChild(event);
                    return true;
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    public void setChildLayoutParams(FrameLayout.LayoutParams layoutParams) {
        if (mTarget == null || layoutParams == null) {
            return;
        }

        // A running snap is finished first, so its next frame cannot overwrite the new params.
        if (mIsAnimPlaying && mAnimator != null) {
            mAnimator.end();
        }

        mTarget.setLayoutParams(layoutParams);
    }

    public void setChildView(View childView, FrameLayout.LayoutParams layoutParams) {
        if (childView != null && layoutParams != null) {
            // Null arguments are ignored and mTarget is left unchanged.
            mTarget = childView;
            addView(childView, layoutParams);
        }
    }
}
