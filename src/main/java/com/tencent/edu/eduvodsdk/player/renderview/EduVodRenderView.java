/*
 * A FrameLayout that tracks one content view, set through setContentView; the three constructors
 * only pass through to FrameLayout.
 */
package com.tencent.edu.eduvodsdk.player.renderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EduVodRenderView extends FrameLayout {
    private View mContentView;

    public EduVodRenderView(@NonNull Context context) {
        super(context);
    }

    public EduVodRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EduVodRenderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Removes the previous content view before adding the new one at index 0, so the content sits
     * beneath any other children in drawing order. Passing the current view again removes it and
     * re-adds it at index 0.
     */
    public void setContentView(View contentView) {
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        addView(mContentView, 0);
    }
}
