package com.tencent.edu.commonview.dialogplus;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the content view a DialogPlus shows.
 */
public class ViewHolder {
    private final View mContentView;

    public ViewHolder(View contentView) {
        mContentView = contentView;
    }

    View getView() {
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }
}
