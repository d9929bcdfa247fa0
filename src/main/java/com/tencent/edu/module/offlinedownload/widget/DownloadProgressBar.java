/*
 * Draws a download status icon. In the downloading state it paints a small square and a circular
 * progress ring on the canvas; every other state is shown as a background drawable chosen in
 * setState. setPercentage and setState redraw only when their value changes, and setWiteModal
 * switches the fill colour and drawables to their white variants.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edutea.R;

public class DownloadProgressBar extends View {

    private static final String TAG = "DownloadProgressBar";

    private Paint mPaint = new Paint();
    private int mPercentage = 0;
    /**
     * Starts at -1, which matches no state, so the setState call in initView always applies the
     * pause drawable.
     */
    private int mState = -1;
    private boolean mWhiteModal = false;
    private RectF mRect = new RectF();

    public DownloadProgressBar(Context context) {
        super(context);
        initView();
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
    }

    public int getState() {
        return mState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        if (mState == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING) {
            if (mPaint == null) {
                mPaint = new Paint();
            }
            mPaint.setAntiAlias(true);
            mPaint.setColor(mWhiteModal ? Color.WHITE : Color.parseColor("#2196F3"));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAlpha(0xFF);

            // Integer division places the square from 3/8 to 5/8 of each side, e.g. 36 to 60 px in
            // a 96 px view.
            canvas.drawRect(width * 3 / 8, height * 3 / 8, width * 5 / 8, height * 5 / 8, mPaint);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.parseColor("#EEEEEE"));
            // The stroke is 1/12 of the width and the ring is inset by half of it so it stays
            // inside the view; at 96 px the stroke is 8, the radius 44 and the arc box runs from 4
            // to 92.
            int strokeWdith = width / 12;
            mPaint.setStrokeWidth(strokeWdith);
            int halfStrokeWidth = strokeWdith / 2;
            canvas.drawCircle(width / 2, height / 2, width / 2 - halfStrokeWidth, mPaint);

            mPaint.setColor(mWhiteModal ? Color.WHITE : Color.parseColor("#2196F3"));
            mPaint.setStrokeWidth(strokeWdith);
            mRect.set(halfStrokeWidth, halfStrokeWidth, width - halfStrokeWidth, height - halfStrokeWidth);
            // The arc starts at the top (-90 degrees) and sweeps clockwise by percentage times 3.6
            // degrees, so 25 gives 90 degrees.
            canvas.drawArc(mRect, -90f, mPercentage * 360f / 100f, false, mPaint);
        }
    }

    public void setPercentage(int percentage) {
        if (percentage == mPercentage) {
            return;
        }

        mPercentage = percentage;
        invalidate();
    }

    public void setState(int state) {
        if (state == mState) {
            return;
        }

        mState = state;

        if (state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING) {
            // Downloading clears the background because onDraw paints that state itself.
            setBackgroundDrawable(null);
        } else if (state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING) {
            setBackgroundDrawable(getContext().getResources().getDrawable(mWhiteModal ? R.drawable.offline_waiting_w : R.drawable.offline_waiting));
        } else if (state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE || state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.FAIL) {
            setBackgroundDrawable(getContext().getResources().getDrawable(mWhiteModal ? R.drawable.offline_downloading_w : R.drawable.offline_downloading));
        } else {
            // The remaining states have no background in normal mode and the offline_downloaded_w
            // drawable in white mode.
            setBackgroundDrawable(mWhiteModal ? getContext().getResources().getDrawable(R.drawable.offline_downloaded_w) : null);
        }

        invalidate();
    }

    public void setWiteModal() {
        mWhiteModal = true;
        // The state is reset to -1 so that setState does not return early and reapplies the
        // background using the white drawables.
        int state = mState;
        mState = -1;
        setState(state);
    }
}
