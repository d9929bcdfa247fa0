// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.opengl.ui;

import android.view.MotionEvent;

/**
 * One element drawn on a GLRootView's surface. Only its bounds, visibility, background colour and
 * z order are kept; nothing is drawn.
 */
public class GLView {
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 1;

    public interface OnTouchListener {
        boolean onTouch(GLView view, MotionEvent event);
    }

    protected GLRootView mRootView;
    protected GLViewGroup mParent;
    private int mVisibility = VISIBLE;
    private int mLeft, mTop, mRight, mBottom;
    private int mBackgroundColor;
    private int mZOrder;
    private OnTouchListener mOnTouchListener;

    public void setVisibility(int visibility) {
        mVisibility = visibility;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void layout(int left, int top, int right, int bottom) {
        boolean changed = left != mLeft || top != mTop || right != mRight || bottom != mBottom;
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        onLayout(changed, left, top, right, bottom);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public int getWidth() {
        return mRight - mLeft;
    }

    public int getHeight() {
        return mBottom - mTop;
    }

    public void invalidate() {
        if (mRootView != null) {
            mRootView.postInvalidate();
        }
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setZOrder(int order) {
        mZOrder = order;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    /**
     * Touches on the root view reach the content pane's listener.
     */
    boolean dispatchTouchEvent(MotionEvent event) {
        return mOnTouchListener != null && mOnTouchListener.onTouch(this, event);
    }

    void attachToRoot(GLRootView root) {
        mRootView = root;
    }
}
