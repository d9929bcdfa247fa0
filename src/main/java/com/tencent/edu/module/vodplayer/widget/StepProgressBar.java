package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar of max equal steps, the first step of them lit: the volume or brightness level shown
 * while the user slides on the player.
 */
public class StepProgressBar extends View {
    private static final float GAP_RATIO = 0.25f;
    private final Paint mOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStep;
    private int mMax;

    public StepProgressBar(Context context) {
        this(context, null);
    }

    public StepProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnPaint.setColor(Color.WHITE);
        mOffPaint.setColor(0x66FFFFFF);
    }

    /**
     * Shows step of max lit; step is kept within 0..max.
     */
    public void update(int step, int max) {
        mMax = Math.max(0, max);
        mStep = Math.max(0, Math.min(step, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMax <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cell = width / mMax;
        float gap = cell * GAP_RATIO;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < mMax; i++) {
            float left = getPaddingLeft() + i * cell;
            canvas.drawRect(left, top, left + cell - gap, bottom, i < mStep ? mOnPaint : mOffPaint);
        }
    }
}
