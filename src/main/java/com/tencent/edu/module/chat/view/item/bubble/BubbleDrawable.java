package com.tencent.edu.module.chat.view.item.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tencent.edutea.R;

/**
 * A chat bubble: a rounded box with a small arrow on its left (the other party) or right (own
 * message) side, near the top, pointing at the sender's head. The bubble views read its side and
 * colour from their attrs (BubbleView styleable).
 */
class BubbleDrawable extends Drawable {
    static final int ARROW_LEFT = 0;
    static final int ARROW_RIGHT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    final int mArrowLocation;
    final float mArrowWidth;
    private final float mArrowHeight;
    private final float mArrowTop;
    private final float mRadius;

    BubbleDrawable(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleView);
        float density = context.getResources().getDisplayMetrics().density;
        mArrowLocation = a.getInt(R.styleable.BubbleView_bubble_arrowLocation, ARROW_LEFT);
        mPaint.setColor(a.getColor(R.styleable.BubbleView_bubble_color, 0xFFFFFFFF));
        a.recycle();
        mArrowWidth = 6 * density;
        mArrowHeight = 10 * density;
        mArrowTop = 12 * density;
        mRadius = 6 * density;
    }

    /**
     * The outline of the bubble for the given bounds.
     */
    Path getPath(Rect bounds) {
        mPath.reset();
        RectF box = new RectF(bounds);
        if (mArrowLocation == ARROW_RIGHT) {
            box.right -= mArrowWidth;
            mPath.addRoundRect(box, mRadius, mRadius, Path.Direction.CW);
            mPath.moveTo(box.right, box.top + mArrowTop);
            mPath.lineTo(bounds.right, box.top + mArrowTop + mArrowHeight / 2);
            mPath.lineTo(box.right, box.top + mArrowTop + mArrowHeight);
        } else {
            box.left += mArrowWidth;
            mPath.addRoundRect(box, mRadius, mRadius, Path.Direction.CW);
            mPath.moveTo(box.left, box.top + mArrowTop);
            mPath.lineTo(bounds.left, box.top + mArrowTop + mArrowHeight / 2);
            mPath.lineTo(box.left, box.top + mArrowTop + mArrowHeight);
        }
        mPath.close();
        return mPath;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(getPath(getBounds()), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
