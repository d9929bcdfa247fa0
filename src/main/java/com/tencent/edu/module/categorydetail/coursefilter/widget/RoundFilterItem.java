/*
 * Draws a fixed-style rounded filter button: a white background, a grey outlined rectangle inset
 * by 4dp with 14dp corners, and centered black text that is shortened with an ellipsis when too
 * wide. Its width is the value given to the text-and-width constructor, whatever the parent's spec
 * says, and its height is always 36dp. getCustomWidth computes a width that fits the current text
 * plus padding, which a caller can work out first and then pass to that constructor.
 */
package com.tencent.edu.module.categorydetail.coursefilter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.tencent.edu.common.utils.PixelUtil;

import org.jetbrains.annotations.NotNull;

public class RoundFilterItem extends Button {
    private String mText="";
    /**
     * Set only by the text-and-width constructor. The other constructors leave it at 0, which
     * gives a zero-width view.
     */
    private int mWidth;

    private Paint mButtonPaint;
    private Paint mTextPaint;

    public RoundFilterItem(Context context) {
        super(context);
        initUI();
    }

    public RoundFilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public RoundFilterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    public RoundFilterItem(Context context, @NotNull String text, int width) {
        super(context);
        this.mText = text;
        this.mWidth = width;
        initUI();
    }

    private void initUI() {
        setGravity(Gravity.CENTER);

        mButtonPaint = new Paint();
        mButtonPaint.setAntiAlias(true);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(PixelUtil.sp2px(12));
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
        } else {
            int desiredSize = getPaddingTop() + getPaddingBottom() + getMeasuredHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(specSize, desiredSize);
            } else {
                specSize = desiredSize;
            }
        }
        return specSize;
    }

    private int measureWidth(int measureSpec) {
        // Returns the fixed width and ignores the measure spec entirely.
        return mWidth;
    }

    public int getCustomWidth() {
        // Text width plus 40dp of padding. For example, 100px of text at a density of 2 gives 100
        // + 80 = 180px.
        return (int) (mTextPaint.measureText(mText) + PixelUtil.dp2px(4 * 10));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dp = PixelUtil.dp2px(4);
        int bgColor = 0xffffffff;
        canvas.drawColor(bgColor);

        mButtonPaint.setColor(0xffbbbbbb);
        mButtonPaint.setStyle(Style.STROKE);

        RectF rect = new RectF(dp, dp, getWidth() - dp, getHeight() - dp);
        // A constant 14dp corner radius, unlike a radius derived from the view's height.
        float radius = PixelUtil.dp2px(14);
        canvas.drawRoundRect(rect, radius, radius, mButtonPaint);


        mTextPaint.setColor(0xff000000);
        float textwidth = mTextPaint.measureText(mText);
        float maxWidth = getWidth() - dp * 4;
        String shownText = mText;
        if (textwidth > maxWidth) {
            int countIndex = mTextPaint.breakText(mText, true, maxWidth, null);
            String displayText = mText.substring(0, countIndex) + "...";
            // If the ellipsis pushes the prefix past maxWidth, one more character is dropped. The
            // shortened text is used only for this draw.
            shownText = mTextPaint.measureText(displayText) > maxWidth
                    ? mText.substring(0, countIndex - 1) + "..." : displayText;
            textwidth = mTextPaint.measureText(shownText);
        }
        // The baseline is the inset plus half of 36dp, the same height that onMeasure fixes.
        canvas.drawText(shownText, (getWidth() - textwidth) / 2, dp + PixelUtil.dp2px(36) / 2.0F, mTextPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), PixelUtil.dp2px(36));
    }

    public void setText(String text) {
        mText = text != null ? text : "";
        // Null is stored as an empty string, and a redraw is requested so the new text appears.
        invalidate();
    }

}
