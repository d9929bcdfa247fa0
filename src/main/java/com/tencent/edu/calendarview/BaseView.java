package com.tencent.edu.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * What the month and week views share: the days shown, the paints subclasses draw with, the cell size and the
 * text baseline, and the tap that selects a day.
 */
public abstract class BaseView extends View {
    protected final Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    final List<Calendar> mItems = new ArrayList<>();
    CalendarView mDelegate;
    private boolean mPreviewed;

    public BaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint,
                mCurDayTextPaint}) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(15 * density);
        }
        mCurMonthTextPaint.setColor(0xFF333333);
        mOtherMonthTextPaint.setColor(0xFFCCCCCC);
        mSchemeTextPaint.setColor(0xFF333333);
        mSelectTextPaint.setColor(Color.WHITE);
        mCurDayTextPaint.setColor(0xFFE53935);
        mSchemePaint.setColor(0xFF13ACF0);
        mSelectedPaint.setColor(0xFF13ACF0);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mItemHeight = (int) (48 * density);
    }

    /** Called once the paints and cell size are set, before the first draw. */
    protected abstract void onPreviewHook();

    protected abstract int getColumnCount();

    void setup(CalendarView delegate, List<Calendar> items) {
        mDelegate = delegate;
        mItems.clear();
        mItems.addAll(items);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        mPreviewed = false;
    }

    void ensurePreview() {
        if (!mPreviewed && mItemWidth > 0) {
            mPreviewed = true;
            onPreviewHook();
        }
    }

    boolean isSelected(Calendar calendar) {
        return mDelegate != null && calendar.equals(mDelegate.mSelectedCalendar);
    }

    /** The scheme set for the day (its mark), or null. */
    Calendar schemeOf(Calendar calendar) {
        return mDelegate == null ? null : mDelegate.mSchemeDates.get(calendar.toString());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int column = Math.min(6, (int) (event.getX() / mItemWidth));
            int row = (int) (event.getY() / mItemHeight);
            int index = row * 7 + column;
            if (index >= 0 && index < mItems.size() && mDelegate != null) {
                mDelegate.onDayClicked(mItems.get(index));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
