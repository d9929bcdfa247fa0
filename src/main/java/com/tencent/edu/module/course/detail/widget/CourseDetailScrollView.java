/*
 * Outer vertical scroller that shares one gesture with an inner scrollable child described by
 * IDetailChildScrollView. Vertical moves go to the child while it can still scroll that way. When
 * the child reports its bottom during an upward drag, the outer view snaps to the child's max
 * scroll Y and holds there until the finger returns below where the hold began. mFirstUpLoc marks
 * that hold (negative when none), and mTouchDown tells finger drags from programmatic scrolls,
 * after which a delayed task may re-snap.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.tencent.edu.common.core.ThreadMgr;

public class CourseDetailScrollView extends ScrollView {

    private CourseDetailScrollView.OnScrollChangeListener mOnScrollChangeListener;

    /**
     * Down position for interception; xLast and yLast are not moved on later events, so
     * onInterceptTouchEvent measures from the down point.
     */
    private float xLast;
    private float yLast;
    /**
     * Last y seen in onTouchEvent, updated on each move, so direction there is judged event to
     * event.
     */
    private float yLastTouch;
    private float xDistance;
    private float yDistance;

    // 滑动到底部时第一次上滑的位置，负数表示无效位置
    private float mFirstUpLoc = -1;

    // 最近一次的滑动位置
    private float mScrollY = 0;

    private boolean mBDestroyed = false;

    // 浏览者滑动过程中设置该标志为true，其他情况下（外界程序滑动）为false;
    private boolean mTouchDown = false;

    /**
     * 滑动子View
     */
    public static interface IDetailChildScrollView {
        public void setContentHeight(int height);

        /**
         * getMaxScrollY is the outer scroll Y the view snaps to; isScrollBottom gets the outer Y
         * last stored in onScrollChanged.
         */
        public int getMaxScrollY();

        public boolean isScrollTop();

        public boolean isScrollBottom(float scrollY);
    }

    private IDetailChildScrollView mChildScrollView;

    public void setChildScrollView(IDetailChildScrollView childScrollView) {
        this.mChildScrollView = childScrollView;
    }

    // 滑动状态变化
    public interface OnScrollChangeListener {
        public void onScrollChange(int l, int t, int oldl, int oldt);
    }

    /**
     * 当滑动到最底部时，延时重新定位到最底部
     */
    private Runnable mRunnableScrollTo = new Runnable() {
        @Override
        public void run() {
            // Skips the snap once the view has left the window, since the task runs on a shared UI
            // handler.
            if (mBDestroyed) {
                return;
            }

            smoothScrollTo(getScrollX(), mChildScrollView.getMaxScrollY());
        }
    };

    private void postDelayScrollTask() {
        // The 20 ms delay lets the current scroll settle before snapping again.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mRunnableScrollTo, 20);
    }

    public CourseDetailScrollView(Context context) {
        super(context);
        init(context);
    }

    public CourseDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returning 0 stops ScrollView from scrolling by itself to bring a focused or resized child
     * into view.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    private void init(Context context) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set and the callback removed before super, so a pending snap neither runs
        // nor keeps this view alive.
        mBDestroyed = true;
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mRunnableScrollTo);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                mTouchDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // 累计相对按下位置的偏移
                xDistance += Math.abs(curX - xLast);
                // Each move adds its current offset from the down point, so the totals outgrow the
                // finger's travel; only which one is larger matters.
                yDistance += Math.abs(curY - yLast);

                // Mostly horizontal gestures are never intercepted.
                if (xDistance > yDistance) {
                    return false;
                }

                if (curY < yLast) {
                    // 向上滑动

                    if (mFirstUpLoc >= 0) {
                        // During a hold, upward moves are intercepted so onTouchEvent can consume
                        // them without scrolling.
                        return true;
                    }

                    // The outer view is at its very end, so the move is left to the child.
                    if (getScrollY() + getHeight() == computeVerticalScrollRange()) {
                        // 最底部
                        return false;
                    }

                    // The child is at its bottom: start the hold at the last touch y and snap to
                    // the child's max position, without intercepting this move.
                    if (mChildScrollView != null && mChildScrollView.isScrollBottom(mScrollY)) {
                        if (mFirstUpLoc < 0) {
                            mFirstUpLoc = yLastTouch;
                            smoothScrollTo(getScrollX(), mChildScrollView.getMaxScrollY());
                        }
                        return false;
                    }
                } else if (curY > yLast) {
                    // 向下滑动

                    if (mChildScrollView != null && !mChildScrollView.isScrollTop()) {
                        // Downward moves stay with the child until it reaches its top.
                        return false;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                mTouchDown = false;
                // Lifting the finger clears any hold; CANCEL clears it too, but falls through to
                // super.
                if (mFirstUpLoc >= 0) {
                    mFirstUpLoc = -1;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouchDown = false;
                mFirstUpLoc = -1;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // mScrollY is stored before anything else, since the isScrollBottom checks read it. The
        // listener is notified only when a child is also set.
        mScrollY = t;

        if (mOnScrollChangeListener != null && mChildScrollView != null) {
            mOnScrollChangeListener.onScrollChange(l, t, oldl, oldt);

            // A scroll with no finger down and no hold that leaves the child at its bottom
            // schedules a snap.
            if (mFirstUpLoc < 0 && !mTouchDown && mChildScrollView.isScrollBottom(mScrollY)) {
                postDelayScrollTask();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears any hold left from an earlier gesture.
                yLastTouch = ev.getY();
                mFirstUpLoc = -1;
                mTouchDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                final float curY = ev.getY();

                final float lastY = yLastTouch;
                yLastTouch = curY;

                // Reuses the distances gathered in onInterceptTouchEvent for this gesture.
                if (xDistance > yDistance) {
                    return false;
                }

                if (curY < lastY) {
                    // 向上滑动

                    if (mFirstUpLoc >= 0) {
                        // Returning true without super consumes the move while the outer view
                        // stays still.
                        return true;
                    }

                    if (getScrollY() + getHeight() == computeVerticalScrollRange()) {
                        // 最底部
                        return false;
                    }

                    if (mChildScrollView != null && mChildScrollView.isScrollBottom(mScrollY)) {
                        if (mFirstUpLoc < 0) {
                            mFirstUpLoc = yLastTouch;
                            smoothScrollTo(getScrollX(), mChildScrollView.getMaxScrollY());
                        }
                        return false;
                    }
                } else {
                    if (mFirstUpLoc >= 0) {
                        // A downward move ends the hold only once the finger passes below the
                        // recorded start; before that it is swallowed.
                        if (curY > mFirstUpLoc) {
                            // 恢复滑动状态
                            mFirstUpLoc = -1;
                        } else {
                            return false;
                        }
                    }

                    // 向下滑动

                    if (mChildScrollView != null && !mChildScrollView.isScrollTop()) {
                        // While the child is not at its top, the outer view does not scroll down.
                        return false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                mTouchDown = false;
                if (mFirstUpLoc >= 0) {
                    mFirstUpLoc = -1;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouchDown = false;
                mFirstUpLoc = -1;
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void setOnScrollChangeListener(CourseDetailScrollView.OnScrollChangeListener onScrollChangeListener) {
        this.mOnScrollChangeListener = onScrollChangeListener;
    }
}
