package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills (COUNT) or empties (COUNT_BACK) over the countdown and tells its listener the progress, from
 * 0 to 100, as it goes.
 */
public class NextCountDownProgress extends View {
    private static final long DURATION_MS = 5000;
    private static final long STEP_MS = 50;

    public enum ProgressType {
        COUNT, COUNT_BACK
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private ProgressType mProgressType = ProgressType.COUNT;
    private OnProgressListener mProgressListener;
    private int mProgress;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mProgress = (int) Math.min(100, mProgress + STEP_MS * 100 / DURATION_MS);
            invalidate();
            if (mProgressListener != null) {
                mProgressListener.onProgress(mProgress);
            }
            if (mRunning && mProgress < 100) {
                postDelayed(this, STEP_MS);
            }
        }
    };

    public NextCountDownProgress(Context context) {
        this(context, null);
    }

    public NextCountDownProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
    }

    public void setProgressType(ProgressType type) {
        mProgressType = type;
    }

    public void setProgressListener(OnProgressListener listener) {
        mProgressListener = listener;
    }

    /** Starts the countdown from the beginning. */
    public void start() {
        removeCallbacks(mTick);
        mProgress = 0;
        mRunning = true;
        invalidate();
        postDelayed(mTick, STEP_MS);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth() / 2;
        mArcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        int shown = mProgressType == ProgressType.COUNT ? mProgress : 100 - mProgress;
        canvas.drawArc(mArcRect, -90, 360f * shown / 100, false, mPaint);
    }
}
