/*
 * A FrameLayout that holds one replaceable content view for video output, kept beneath any other
 * children.
 */
package com.tencent.edu.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 视频Frame
 */
public class MediaView extends FrameLayout {

    private View mContentView;

    public MediaView(@NonNull Context context) {
        super(context);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getContentView() {
        return mContentView;
    }

    public void setContentView(View view) {
        if (mContentView != null) {
            this.removeView(this.mContentView);
        }
        this.mContentView = view;
        // The old content view is removed first so only one exists; index 0 puts the new one first
        // in drawing order, behind siblings added later.
        this.addView(this.mContentView, 0);
    }

}
