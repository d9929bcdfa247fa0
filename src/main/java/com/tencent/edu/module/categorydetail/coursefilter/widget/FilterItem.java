/*
 * Draws a pill-shaped filter button itself rather than using Button's default look: a white
 * background, a rounded rectangle inset by 4dp, and centered text shortened with an ellipsis when
 * it is wider than the pill. setIsSelected switches between a grey outline with black text and a
 * translucent blue fill with a blue outline and blue text, and requests a redraw. onMeasure fixes
 * the height at 36dp and takes the width from the measure spec. onDraw reads the current size and
 * text, so text given to setText shows up at the next draw.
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

public class FilterItem extends Button {
    /**
     * Height in dp, converted with dp2px both for the measured height and for the text baseline in
     * onDraw.
     */
    private int height = 36;
    private boolean mIsSelected;
    private String mText;
    private Paint mButtonPaint;
    private Paint mTextPaint;

    public FilterItem(Context context) {
        super(context);
        initUI();
    }

    public FilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public FilterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    private void initUI() {
        // Runs before the paints exist, but it only sets the flag and invalidates, so no drawing
        // happens yet.
        setIsSelected(false);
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
            // We were told how big to be
        } else {
            int desiredSize = getPaddingTop() + getPaddingBottom() + getMeasuredHeight();
            // Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(specSize, desiredSize);
            } else {
                specSize = desiredSize;
            }
        }
        return specSize;
    }

    /**
     * EXACTLY returns the given size. AT_MOST returns the smaller of the spec size and the last
     * measured width. UNSPECIFIED returns the last measured width unchanged.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
        } else {
            int desiredSize = 0 + getMeasuredWidth();
            // Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(specSize, desiredSize);
            } else {
                specSize = desiredSize;
            }
        }
        return specSize;
    }

    /**
     * Reports this class's own flag, set only by setIsSelected, not View's built-in selected
     * state.
     */
    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 4dp inset used for the pill's margin, the text's side padding and the baseline offset.
        int dp = PixelUtil.dp2px(4);
        float radius;
        RectF rect;
        int bgColor = 0xffffffff;
        canvas.drawColor(bgColor);

        if (mIsSelected) {
            mButtonPaint.setColor(0x1f23b8ff);
            mButtonPaint.setStyle(Style.FILL);
        } else {
            mButtonPaint.setColor(0xffbbbbbb);
            mButtonPaint.setStyle(Style.STROKE);
            mButtonPaint.setStrokeWidth(1);
        }

        rect = new RectF(dp, dp, getWidth() - dp, getHeight() - dp);
        // Integer division before the float assignment. For example, with a 4dp inset of 8px and a
        // height of 72px, the radius is (72 - 8) / 2 = 32.
        radius = (getHeight() - dp) / 2;
        canvas.drawRoundRect(rect, radius, radius, mButtonPaint);

        if (mIsSelected) {
            mButtonPaint.setColor(0xff23b8ff);
            mButtonPaint.setStyle(Style.STROKE);
            mButtonPaint.setStrokeWidth(1);
            canvas.drawRoundRect(rect, radius, radius, mButtonPaint);
        }

        // The text color matches the outline state: black when unselected, the same blue as the
        // border when selected.
        if (!mIsSelected) {
            mTextPaint.setColor(0xff000000);
        } else {
            mTextPaint.setColor(0xff23b8ff);
        }
        float textwidth = mTextPaint.measureText(mText);
        String displayText = mText;
        // Leaves 2 insets of padding on each side. For example, a 200px width with an 8px inset
        // gives 200 - 32 = 168px for text.
        float maxWidth = getWidth() - dp * 4;
        if (textwidth > maxWidth) {
            // breakText counts how many leading characters fit in maxWidth. If the prefix plus
            // "..." is still too wide, one more character is dropped. This check runs only once.
            int countindex = mTextPaint.breakText(mText, true, maxWidth, null);
            displayText = mText.substring(0, countindex) + "...";
            textwidth = mTextPaint.measureText(displayText);
            if (textwidth > maxWidth) {
                displayText = mText.substring(0, countindex - 1) + "...";
            }
        }
        textwidth = mTextPaint.measureText(displayText);
        // Centered horizontally. The baseline sits the inset plus half of the 36dp height below
        // the top.
        canvas.drawText(displayText, (getWidth() - textwidth) / 2, dp + PixelUtil.dp2px(height) / 2.0F, mTextPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores heightMeasureSpec, so the height is always 36dp whatever the parent asks for.
        setMeasuredDimension(measureWidth(widthMeasureSpec), PixelUtil.dp2px(height));
    }

    public void setIsSelected(boolean value) {
        mIsSelected = value;

        invalidate();
    }

    /**
     * Null is stored as an empty string. No invalidate is issued here, so the new text shows at
     * the next redraw.
     */
    public void setText(String text) {
        mText = text != null ? text : "";
    }

}
