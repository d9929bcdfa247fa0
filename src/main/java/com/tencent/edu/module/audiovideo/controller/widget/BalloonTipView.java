/*
 * Draws a tip balloon: a translucent black rounded rectangle with a small triangle pointing up
 * from its top center, and a fixed white caption centered inside. Every size is taken from the
 * view's current width and height, so the layout params decide how big it looks.
 */
package com.tencent.edu.module.audiovideo.controller.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.common.utils.PixelUtil;

public class BalloonTipView extends View {

    Paint mPaint = new Paint();
    RectF mRect = new RectF();
    Path mPath = new Path();

    /**
     * Called on every draw because the text step below changes the paint to white with full alpha.
     */
    private void initPaint() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setAlpha(178);
    }

    public BalloonTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalloonTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BalloonTipView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();


        int topArrow = PixelUtil.dp2px(6);
        // The body starts 6dp below the top, leaving that strip for the arrow.
        mRect.set(0, topArrow, width, height);
        initPaint();

        int radius = PixelUtil.dp2px(2);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        mPath.reset();
        int arrowWidth = topArrow;
        // The arrow's base is as wide as its 6dp height, and its tip is at y=0. For example, a
        // width of 270 px with an 18 px arrow gives a base from 126 to 144 px and a tip at 135 px.
        mPath.moveTo(width / 2 + arrowWidth / 2, topArrow);
        mPath.lineTo(width / 2 - arrowWidth / 2, topArrow);
        mPath.lineTo(width / 2, 0);
        mPath.close(); // 使这些点构成封闭的多边形

        canvas.drawPath(mPath, mPaint);

        // 画文字
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(255);
        // Text size is 40% of the height, and its baseline sits at about 74% of the height (height
        // / 1.35).
        mPaint.setTextSize(height * 0.4f);
        mPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText("点击完成签到", width / 2, height / 1.35f, mPaint);
    }
}
