/*
 * A single-line text view that draws its own text at a moving x position, driven by a Handler
 * loop. Each MSG_WHAT message calls handle, which places x from the travelled offset in the chosen
 * direction, grows the offset by mStep, redraws, and reposts itself after mDelayTime. Once the
 * text has fully crossed the view, the position resets (with a new random y if enabled) and the
 * next tick waits STAY_TIME, 60 s, instead of 64 ms. The first onDraw measures the view to get the
 * travel distance and the y range. Attach, detach and window focus start and stop the loop, and
 * isRunning keeps a second loop from being posted.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.edu.common.utils.LogUtils;

import java.util.Random;

public class MarqueeTextView extends AppCompatTextView {
    public static final String TAG = "MarqueeTextView";
    public static final int LEFT_TO_RIGHT = 0;
    public static final int RIGHT_TO_LEFT = 1;
    public static final int SCROLL_SLOW = 0;
    public static final int SCROLL_NORM = 1;
    public static final int SCROLL_FAST = 2;
    private String mText;
    private Paint mPaint;
    public int mDirection = RIGHT_TO_LEFT;
    private float y;
    private float x;
    private float mViewWidth;
    /**
     * Travel distance is the inner width plus the text width, so the text starts fully outside one
     * edge and ends fully outside the other.
     */
    private float mViewTextWidth;
    private float mTextLength;
    /**
     * Pixels travelled since the last reset.
     */
    private float mOffX;
    /**
     * Switches between DELAY_TIME while scrolling and STAY_TIME after a full pass.
     */
    private long mDelayTime = 64;
    private static final long STAY_TIME = 60000;
    private static final long DELAY_TIME = 64;
    /**
     * Lowest allowed baseline: text size plus top padding, so the glyphs are not clipped at the
     * top.
     */
    private int mMinY;
    private int mMaxHeight;
    private float mStep = 2;
    private static final int MSG_WHAT = 1;
    private boolean isMeasure;
    private Random mRandom;
    private boolean isRandomLocation = true;
    private boolean isRunning;

    public MarqueeTextView(Context context) {
        this(context, null);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * @param isRandomLocation true 随机位置 ; false 固定Y位置  默认 true
     */
    public void isRandomLocation(boolean isRandomLocation) {
        this.isRandomLocation = isRandomLocation;
    }

    private void init() {
        setSingleLine(true);
        // This is the TextView's own paint, so setTextSize on the view also changes what onDraw
        // draws.
        mPaint = getPaint();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT:
                    handle();
            }
        }
    };

    private void handle() {
        if (mDirection == RIGHT_TO_LEFT) {
            // x is computed from mOffX before the step is added.
            changePointRight2Left();
        } else {
            changePointLeft2Right();
        }
        mOffX += mStep;
        invalidate();
        mHandler.sendEmptyMessageDelayed(MSG_WHAT, mDelayTime);
    }

    /**
     * Example with inner width 300 and text 100, so travel is 400: at offset 0, x = -100 (just
     * left of the view); at 400, x = 300; the next offset above 400 resets.
     */
    private void changePointLeft2Right() {
        if (mOffX <= mViewTextWidth) {
            x = -mTextLength + mOffX;
            mDelayTime = DELAY_TIME;
        } else {
            resetPoint();
            mDelayTime = STAY_TIME;
        }
    }

    /**
     * x starts at the right inner edge and decreases until the text has passed -mTextLength.
     */
    private void changePointRight2Left() {
        if (mOffX <= mViewTextWidth) {
            x = mViewWidth - mOffX;
            mDelayTime = DELAY_TIME;
        } else {
            resetPoint();
            mDelayTime = STAY_TIME;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Measured sizes are known only after layout, so measuring waits for the first draw;
        // restart clears the flag to measure again.
        if (!isMeasure) {
            measure();
            isMeasure = true;
        }

        // Nothing is drawn until setText has run, and the TextView's own text drawing is not used.
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        canvas.drawText(mText, x, y, mPaint);
    }

    private void measure() {
        mViewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        LogUtils.i(TAG, "mViewWidth:" + mViewWidth +",viewHeight:" + viewHeight);
        // Example: measured width 320 with 10 padding per side gives 300.
        mViewWidth -= (getPaddingLeft() + getPaddingRight());
        mViewTextWidth = mViewWidth + mTextLength;
        mMinY = (int) (getTextSize() + getPaddingTop());
        mMaxHeight = (int) (viewHeight - getTextSize() - getPaddingBottom());
        initRandom();
        resetPoint();
    }

    private int getRandomY() {
        initRandom();
        // The bound falls back to 200 when the height is not positive; values below mMinY are
        // raised in resetPoint.
        return mRandom
                .nextInt(mMaxHeight <= 0 ? 200 : mMaxHeight);
    }

    private void initRandom() {
        if (mRandom == null) {
            // The seed depends only on mMinY (or 10), so views with the same text size and top
            // padding produce the same y sequence.
            int randomTime = mMinY > 0 ? mMinY : 10;
            mRandom = new Random(randomTime);
        }
    }

    private void resetPoint() {
        mOffX = 0;
        // With random location off, y keeps its previous value, raised to at least mMinY.
        if (isRandomLocation) {
            y = getRandomY();
        }
        if (y < mMinY) {
            y = mMinY;
        }
    }

    /**
     * Takes a String, so it does not pass through TextView.setText; only mText and its measured
     * width change, and the loop starts if it is not running.
     */
    public void setText(String text) {
        mText = text;
        mTextLength = mPaint.measureText(mText);
        if (!isRunning) {
            mHandler.sendEmptyMessage(MSG_WHAT);
            isRunning = true;
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Keeps the drawing paint in step with the view's color.
        mPaint.setColor(color);
    }

    public void setScrollMode(int mode) {
        // At 64 ms per tick, slow moves about 15.6 px/s; any mode other than 0 or 1 uses 4.
        if (mode == SCROLL_SLOW) {
            mStep = 1f;
        } else if (mode == SCROLL_NORM) {
            mStep = 2f;
        } else {
            mStep = 4f;
        }
    }

    public void setScrollDirection(int direction) {
        this.mDirection = direction;
    }

    /**
     * Cancels the pending tick and starts at once at the normal delay, even during a 60 s stay.
     */
    public void restart() {
        isMeasure = false;
        if (isRunning) {
            mHandler.removeMessages(MSG_WHAT);
        }

        resetPoint();
        invalidate();
        mDelayTime = DELAY_TIME;
        mHandler.sendEmptyMessage(MSG_WHAT);
        isRunning = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without window focus the loop waits for onWindowFocusChanged to start it.
        if (!isRunning && hasWindowFocus()) {
            mHandler.sendEmptyMessage(MSG_WHAT);
            isRunning = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so the handler holds no message for a detached view.
        mHandler.removeMessages(MSG_WHAT);
        isRunning = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (!isRunning) {
                mHandler.sendEmptyMessage(MSG_WHAT);
                isRunning = true;
            }
        } else {
            // Losing focus pauses the loop; regaining it resumes from the current offset.
            mHandler.removeMessages(MSG_WHAT);
            isRunning = false;
        }
    }
}
