/*
 * Draws the download-state button for the offline download list. setState picks a background
 * drawable for the waiting, paused/failed and remaining states. onDraw paints only the downloading
 * state itself: a filled centre square, a translucent base ring and an opaque progress arc sized
 * from mPercentage. setWiteModal switches to the white drawables and colour and re-applies the
 * current state. setPercentage and setState skip unchanged values and otherwise invalidate.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo.LessonInfo.DownLoadState;
import com.tencent.edutea.R;

/**
 * 离线下载列表的下载状态按钮，根据当前数据显示暂停、下载等状态
 */
public class RoundProgressBtn extends View {
    private static final String TAG = "RoundProgressBtn";
    private Paint mPaint = new Paint();
    private int mPercentage = 0; // 下载总百分比，范围0-100
    /**
     * -1 means no state has been applied yet. setWiteModal writes it back so that setState's
     * equality guard cannot skip re-applying the same state.
     */
    private int mState = -1;
    private static final int SWITCH_ELAPSE = 40;
    private boolean mWhiteModal = false;

    private RectF mRect = new RectF(); // 定义的扇形外形矩形轮廓

    public RoundProgressBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public RoundProgressBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoundProgressBtn(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // 初始化时，默认为暂停状态
        setState(DownLoadState.PAUSE);
    }

    public int getState() {
        return mState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();// 这里获取View的宽
        int height = getHeight();// 获取View的高

        // Every other state is shown only by the background drawable chosen in setState, which
        // clears the background for downloading alone.
        if (mState != DownLoadState.DOWNLOADING) {
            return;
        }
        if (mPaint == null) {
            mPaint = new Paint();
        }
        mPaint.setAntiAlias(true);// 抗锯齿

        // 画实心的正方形
        mPaint.setColor(mWhiteModal ? 0xffffff : 0x23b8ff);
        mPaint.setStyle(Paint.Style.FILL);
        // As ARGB values, both colour literals above carry zero alpha, so this call is what makes
        // the square visible.
        mPaint.setAlpha(255);
        // The coordinates use integer division. For a 66px square view the square spans 22 to 44
        // on each axis.
        canvas.drawRect(width / 3, height / 3, width / 3 * 2, height / 3 * 2, mPaint);

        mPaint.setAlpha(150);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(width / 22);// 底环的宽度
        // The radius is inset by half the stroke so the ring stays inside the bounds. Width 66
        // gives stroke 3 and radius 33 - 1 = 32.
        canvas.drawCircle(width / 2, height / 2, width / 2 - width / 22 / 2, mPaint);// 画半透明的空心圆作为进度底环

        mPaint.setStrokeWidth(width / 12);// 进度环的宽度
        // The arc's oval is inset by half the 1/12-width stroke (width 66 gives stroke 5, inset
        // 2). The arc starts at -90 degrees, the top, and sweeps percentage * 3.6 degrees, so 50
        // draws half a ring.
        mPaint.setAlpha(255);// 进度环不透明
        // 画百分比扇形
        mRect.set(width / 12 / 2, width / 12 / 2, width - width / 12 / 2, height - width / 12 / 2);
        // 获取View的长宽，为画扇形的外切矩形赋初值
        canvas.drawArc(mRect, -90, mPercentage * 360.0F / 100.0F, false, mPaint);// 绘制扇形

    }

    public void setPercentage(int percentage) {
        if (percentage == mPercentage) {
            return;
        }
        // The value is stored without clamping and becomes the sweep in onDraw.
        mPercentage = percentage;
        invalidate();
    }

    public void setState(int state) {
        if (state == mState) {
            return;
        }
        mState = state;
        if (mState == DownLoadState.DOWNLOADING) {
            setBackgroundDrawable(null);
        } else {
            if (mState == DownLoadState.WAITING) {
                setBackgroundDrawable(getContext().getResources().getDrawable(mWhiteModal ? R.drawable.offline_waiting_w : R.drawable.offline_waiting));
            } else if (mState == DownLoadState.PAUSE || mState == DownLoadState.FAIL) {
                setBackgroundDrawable(getContext().getResources().getDrawable(mWhiteModal ? R.drawable.offline_downloading_w : R.drawable.offline_downloading));
            } else {
                // Any state not listed above gets the downloaded drawable in white mode and no
                // background otherwise.
                setBackgroundDrawable(mWhiteModal ? getContext().getResources().getDrawable(R.drawable.offline_downloaded_w) : null);
            }
        }
        invalidate();
    }

    public void setWiteModal() {
        mWhiteModal = true;
        int state = mState;
        mState = -1;
        setState(state);
    }
}
