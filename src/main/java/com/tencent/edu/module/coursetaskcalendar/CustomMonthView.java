/*
 * Draws each day cell of the month view: a filled circle behind the selected day, a small dot at
 * the bottom for days that have a scheme, and the day number, or "今" for today. The drawing
 * library calls onPreviewHook first, which sets the circle radius and paint settings that the draw
 * callbacks then use.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tencent.edu.calendarview.Calendar;
import com.tencent.edu.calendarview.MonthView;

public class CustomMonthView extends MonthView {

    private int mRadius;

    public CustomMonthView(Context context) {
        super(context);

        // 使用软件绘制图层
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
    }

    @Override
    protected void onPreviewHook() {
        // Integer arithmetic gives a radius of about 40% of the shorter side; a 100×120 cell gives
        // 100/5*2 = 40.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.FILL);
        mCurDayTextPaint.setColor(Color.parseColor("#2196F3"));
    }

    @Override
    protected void onLoopStart(int x, int y) {
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The scheme dot has a radius of 8 and its centre sits 8 above the bottom of the cell, so
        // it touches the cell's lower edge.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - 8, 8, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final float baselineY = mTextBaseLine + y;
        final int cx = x + mItemWidth / 2;
        // Selected text uses the select paint; otherwise today gets the blue paint set in
        // onPreviewHook, and other days use the scheme, current-month or other-month paint.
        if (isSelected) {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                    cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
