// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library.internal.RotateLoadingLayout):
// the loading header shown while refreshing; here a plain layout that turns a progress wheel while refreshing.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class RotateLoadingLayout extends FrameLayout {
    private final ProgressBar mProgress;

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation,
                               TypedArray attrs) {
        super(context);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgress.setVisibility(INVISIBLE);
    }

    public void refreshing() {
        mProgress.setVisibility(VISIBLE);
    }

    public void reset() {
        mProgress.setVisibility(INVISIBLE);
    }
}
