/*
 * Draws the cells of the one-row week view in the same way as the month view: a circle behind the
 * selected day, a bottom dot for days with a scheme, and the day number, or "今" for today. The
 * callbacks take no y coordinate, so every vertical position is measured from the top of the row.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tencent.edu.calendarview.Calendar;
import com.tencent.edu.calendarview.WeekView;

public class CustomWeekView extends WeekView {
    /**
     * 圆圈半径
     */
    private int mRadius;

    public CustomWeekView(Context context) {
        super(context);

        // 使用软件绘制图层
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
    }

    @Override
    protected void onPreviewHook() {
        // For example, the shorter side is 100 in a 100×120 cell, so the integer result is 40.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.FILL);
        mCurDayTextPaint.setColor(Color.parseColor("#2196F3"));
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // The centre height is half the cell height because the week view has only one row.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // A dot of radius 8 whose centre is 8 above the row's bottom edge.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight - 8, 8, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // The baseline is used as given, with no row offset.
        final float baselineY = mTextBaseLine;
        final int cx = x + mItemWidth / 2;
        if (isSelected) {

            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                    cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
