/*
 * Text view that draws a one-dp ring over its text, inset within its bounds. The ring is an oval
 * that becomes a circle when the view is square. The selected state switches both the ring colour
 * and the text colour between two palettes.
 */
package com.tencent.edutea.live.signin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edutea.R;

public class CircleTextView extends AppCompatTextView {
    private Paint mPaint;
    /**
     * Stroke width in pixels, used both to paint the ring and to inset it.
     */
    private int mStoke;
    public CircleTextView(Context context) {
        this(context, null);
    }

    /**
     * Runs from the three-argument constructor, which the other two constructors chain to, so the
     * paint exists for every construction path.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.color_tea_live_sign_in_duration_circle));
        setTextColor(getResources().getColor(R.color.color_tea_live_sign_in_duration));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mStoke = PixelUtil.dp2px(1.0f);
        mPaint.setStrokeWidth(mStoke);
    }

    public CircleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = new RectF();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Insets by half the stroke, because the line is centred on the rectangle edge and would
        // otherwise be clipped. For example, a 3 px stroke insets by 3/2 = 1 under integer
        // division.
        rectF.set(mStoke/2, mStoke/2, width-mStoke/2, height-mStoke/2);
        // A full 360-degree sweep without the centre closes the ring. Drawing after super.onDraw
        // puts it over the text.
        canvas.drawArc(rectF, 0, 360, false, mPaint);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            mPaint.setColor(getResources().getColor(R.color.color_tea_live_sign_in_duration_selected));
            setTextColor(getResources().getColor(R.color.color_tea_live_sign_in_duration_selected));
        } else {
            mPaint.setColor(getResources().getColor(R.color.color_tea_live_sign_in_duration_circle));
            setTextColor(getResources().getColor(R.color.color_tea_live_sign_in_duration));
        }
        // Forces a redraw so the ring picks up the new paint colour.
        invalidate();
    }
}
