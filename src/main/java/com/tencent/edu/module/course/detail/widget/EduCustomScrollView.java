/*
 * ScrollView that forwards each scroll-position change, with the new and old offsets, to at most
 * one listener set through setOnScrollChangeListener. With no listener set, it behaves as a plain
 * ScrollView.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class EduCustomScrollView extends ScrollView {

    private OnScrollChangeListener mOnScrollChangeListener;

    /**
     * 滑动状态变化
     */
    public interface OnScrollChangeListener {
        public void onScrollChange(int l, int t, int oldl, int oldt);
    }

    public EduCustomScrollView(Context context) {
        super(context);
    }

    public EduCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EduCustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the listener sees the view after the base class has handled the
        // change.
        super.onScrollChanged(l, t, oldl, oldt);

        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(EduCustomScrollView.OnScrollChangeListener onScrollChangeListener) {
        this.mOnScrollChangeListener = onScrollChangeListener;
    }
}
