/*
 * RecyclerView with a switch that makes it ignore touches. When disabled, onTouchEvent returns
 * false without reaching RecyclerView, so the list does not scroll or consume the gesture.
 */
package com.tencent.edutea.live.chatlist.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 实现简单气泡的基础view
 */

public class BubbleRecyclerListView extends RecyclerView {
    public BubbleRecyclerListView(Context context) {
        super(context);
    }

    public BubbleRecyclerListView(Context context,
                                  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleRecyclerListView(Context context,
                                  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Defaults to true. The flag gates only onTouchEvent; interception is still left to
     * RecyclerView.
     */
    private boolean mEnableTouch = true;

    public void enableTouch(boolean enableTouch) {
        mEnableTouch = enableTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mEnableTouch) {
            return super.onTouchEvent(e);
        }
        return false;
    }
}
