/*
 * Draws a translucent black overlay over its whole area, then adds whatever content the setters
 * have stored: a centered icon on a dark circle, a two-line box split by a divider, a top caption
 * and up to two bottom captions. Each text is cut to fit its width and ends with "...". The
 * setters only store values, and ClearTexts resets all of them. Each onDraw rebuilds contentRect,
 * and isTouchPositionInContent checks touches against the area laid out by the last draw.
 */
package com.tencent.edu.module.course.task.top.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.common.utils.PixelUtil;

public class CourseTaskListCoverView extends View {

    /**
     * One Paint is shared by every drawing step, and each step sets its own style, color, alpha,
     * size and alignment. Changing the order of these calls changes what later steps inherit.
     */
    private Paint mPaint = new Paint();
    RectF mBoxRect = new RectF();
    private String centerBoxTextLine1;
    private String centerBoxTextLine2;
    /**
     * Zero means no icon. Any other value is a drawable resource id, and iconBitmap caches its
     * decoded bitmap.
     */
    private int centerIconDrable;
    private String topText;
    private String bottomTextLine1;
    private String bottomTextLine2;
    private Bitmap iconBitmap;
    private RectF mBitmapRect = new RectF();

    /**
     * When true, content keeps its normal vertical position even when there is no top text.
     */
    private boolean topOffset;

    public CourseTaskListCoverView(Context context) {
        super(context);
    }

    public CourseTaskListCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseTaskListCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * breakText counts how many leading characters fit within width. If some do not fit, two more
     * are dropped to make room for the ellipsis. For example, with 20 characters of which 12 fit,
     * the result is the first 10 characters plus "...".
     */
    private String breakTextByWidth(String text, Paint paint, float width) {
        String themeTitle = text;
        int pos = paint.breakText(themeTitle, true, width, null);
        if (themeTitle.length() > pos) {
            themeTitle = themeTitle.substring(0, pos - 2) + "...";
        }
        return themeTitle;
    }

    /**
     * Resets every piece of content and topOffset, so the next draw shows only the overlay and the
     * fixed central touch area.
     */
    public void ClearTexts() {
        centerIconDrable = 0;
        iconBitmap = null;
        topText = null;
        topOffset = false;
        bottomTextLine1 = null;
        bottomTextLine2 = null;
        centerBoxTextLine1 = null;
        centerBoxTextLine2 = null;
    }

    public void SetBottomText(String line1, String line2) {
        bottomTextLine1 = line1;
        bottomTextLine2 = line2;
    }

    public void SetCenterBoxText(String line1, String line2) {
        centerBoxTextLine1 = line1;
        centerBoxTextLine2 = line2;
    }

    public void SetCenterIconDrawble(int drawableId) {
        centerIconDrable = drawableId;
        // Dropping the cached bitmap makes the next onDraw decode the new resource.
        iconBitmap = null;
    }

    public void SetTopText(String str) {
        topText = str;
    }

    /**
     * Uses the rectangle built during the last onDraw, so before the first draw it is empty.
     */
    public boolean isTouchPositionInContent(float x, float y) {
        return contentRect.contains(x, y);
    }

    private RectF contentRect = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        int topTextOffset;
        // With no top text and no topOffset, all content moves up 15dp to fill the empty space.
        if (TextUtils.isEmpty(topText) && !topOffset){
            topTextOffset = -PixelUtil.getDpValue(15, getResources());
        } else {
            topTextOffset = 0;
        }

        // Baseline shift for the bottom captions. It is 0.23 of the height by default, 0.4 with an
        // icon and 0.5 with the center box. The box check runs later, so its value wins when both
        // are shown.
        int bottomTextOffset = (int) (height * 0.23f);
        // the box
        float leftPadding = width * 0f;
        // Both paddings are zero, so the overlay fills the whole view.
        float rightPadding = height * 0f;

        mPaint.setLinearText(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(0x7f000000);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(leftPadding, rightPadding, width - leftPadding, height - rightPadding, mPaint);
        mPaint.setAlpha(255);
        // Cleared here so that touch areas from a previous layout do not carry over.
        contentRect.setEmpty();
        if (centerIconDrable != 0) {
            bottomTextOffset = (int) (height * 0.4f);
            if (iconBitmap == null) {
                try {
                    iconBitmap = BitmapFactory.decodeResource(getResources(), centerIconDrable);
                    if (iconBitmap == null) {
                        // If decoding fails, the draw stops here: contentRect stays empty and no
                        // text is drawn.
                        return;
                    }
                } catch (OutOfMemoryError e) {
                    // 小概率出现内存出现
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            float ratio = iconBitmap.getHeight() / (float) iconBitmap.getWidth();
            float iconWidth = PixelUtil.getDpValue(22, getResources());

            mBitmapRect.set(0, 0, iconWidth, ratio * iconWidth);
            // The icon is 22dp wide with its height kept in proportion. It is centered
            // horizontally and placed a little above the vertical middle, because the spare height
            // is divided by 2.2 instead of 2.
            mBitmapRect.offset((width - iconWidth) / 2f, topTextOffset + (height - mBitmapRect.height()) / 2.2f);

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            mPaint.setAlpha(127);
            canvas.drawCircle(mBitmapRect.centerX(), mBitmapRect.centerY(), PixelUtil.getDpValue(26, getResources()), mPaint);
            mPaint.setAlpha(255);
            canvas.drawBitmap(iconBitmap, null, mBitmapRect, mPaint);
            contentRect.union(mBitmapRect);
        }

        if (!TextUtils.isEmpty(centerBoxTextLine1) || !TextUtils.isEmpty(centerBoxTextLine2)) {
            // the center box
            float centerTextSize = height * 0.12f;
            mPaint.setTextSize(centerTextSize);
            int w = (int) Math.max(width * 0.5f, mPaint.measureText(centerBoxTextLine2 == null ? "" : centerBoxTextLine2) + PixelUtil.getDpValue(10, getResources()));
            int h = (int) (height * 0.39f);
            int l = (width - w) / 2;
            // Example: height 200 and no offset give h = 78 and t = 122 / 2.4 = 50, so the box is
            // a little above center.
            int t = (int) (topTextOffset + (height - h) / 2.4f);

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            mPaint.setAlpha(127);
            mBoxRect.set(l, t, l + w, t + h);
            bottomTextOffset = (int) (height * 0.5f);

            canvas.drawRoundRect(mBoxRect, 0, 0, mPaint);
            contentRect.union(mBoxRect);

            mPaint.setColor(0xff777777);
            mPaint.setAlpha(255);
            // The divider falls at h / 2.8 below the top. Here that is 50 + 27.86, which becomes
            // 77 as an int.
            float splitPos = (int) (t + h / 2.8f);
            canvas.drawLine(l, splitPos, l + w, splitPos, mPaint);

            mPaint.setColor(Color.WHITE);
            mPaint.setTextAlign(Align.LEFT);
            mPaint.setTextSize(height * 0.07f);
            String productPriceTxt = centerBoxTextLine1 == null ? "" : centerBoxTextLine1;

            productPriceTxt = breakTextByWidth(productPriceTxt, mPaint, w);
            canvas.drawText(productPriceTxt, l + PixelUtil.getDpValue(10, getResources()), (float) (t + h * 0.25), mPaint);

            mPaint.setTextSize(centerTextSize);
            mPaint.setTextAlign(Align.CENTER);
            productPriceTxt = centerBoxTextLine2 == null ? "" : centerBoxTextLine2;
            productPriceTxt = breakTextByWidth(productPriceTxt, mPaint, w);
            canvas.drawText(productPriceTxt, (int) (width / 2), (float) (t + h * 0.75), mPaint);
        }

        // Alignment is reset because the box step may have left it as LEFT.
        mPaint.setTextAlign(Align.CENTER);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(height * 0.08f);
        float up = 0;
        float bottom = 0;
        float left = 0;
        float right = 0;
        if (!TextUtils.isEmpty(topText)) {
            left = width / 2;
            up = (float) (topTextOffset + height * 0.25);
            right = left + 1;
            bottom = up + 1;
            canvas.drawText(breakTextByWidth(topText, mPaint, width * 0.75f), (int) (width / 2), (float) (topTextOffset + height * 0.25), mPaint);
            // Only a 1-pixel point at the text anchor is added to the touch area, not the text's
            // bounds.
            contentRect.union(left, up, right, bottom);
        }
        // Zero serves as the flag for "no bottom line drawn".
        bottom = 0;
        if (!TextUtils.isEmpty(bottomTextLine1)) {
            bottom = (float) (topTextOffset + bottomTextOffset + height * 0.30);
            canvas.drawText(breakTextByWidth(bottomTextLine1, mPaint, width * 0.75f), (int) (width / 2), bottom, mPaint);
        }
        if (!TextUtils.isEmpty(bottomTextLine2)) {
            bottom = (float) (topTextOffset + bottomTextOffset + height * 0.42);
            canvas.drawText(breakTextByWidth(bottomTextLine2, mPaint, width * 0.75f), (int) (width / 2), bottom, mPaint);
        }
        // Only the baseline of the last bottom line drawn is added to the touch area.
        if (bottom != 0) {
            left = width / 2;
            right = left + 1;
            up = bottom;
            bottom = bottom + 1;
            contentRect.union(left, up, right, bottom);
        }
        // The central half of the view in each direction is always touchable.
        contentRect.union(width / 4, height / 4, width / 4 * 3, height / 4 * 3);
    }

    public void setTopOffset(boolean offset) {
        topOffset = offset;
    }
}
