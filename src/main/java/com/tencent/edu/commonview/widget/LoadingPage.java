package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Placeholder picture of a page's layout, shown over the page while it loads. It closes itself
 * after SHOW_TIME_MS (or when close is called), and tells the callback once.
 */
public class LoadingPage extends FrameLayout {
    private static final long SHOW_TIME_MS = 1500;

    public interface ICallback {
        void onClose();
    }

    private final ImageView mImageView;
    private ICallback mCallback;
    private boolean mClosed;

    private final Runnable mCloseRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public LoadingPage(Context context) {
        this(context, null);
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_START);
        mImageView.setAdjustViewBounds(true);
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setClickable(true);
    }

    /**
     * Shows the placeholder picture and starts the time it stays.
     */
    public void setLoadingView(int drawableResId) {
        mImageView.setImageResource(drawableResId);
        mClosed = false;
        setVisibility(VISIBLE);
        removeCallbacks(mCloseRunnable);
        postDelayed(mCloseRunnable, SHOW_TIME_MS);
    }

    public void setCallback(ICallback callback) {
        mCallback = callback;
    }

    public void close() {
        removeCallbacks(mCloseRunnable);
        if (mClosed) {
            return;
        }
        mClosed = true;
        setVisibility(GONE);
        if (mCallback != null) {
            mCallback.onClose();
        }
    }
}
