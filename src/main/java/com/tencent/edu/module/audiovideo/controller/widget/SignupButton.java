/*
 * Shows a round countdown button whose behavior is set by a State machine.
 * animateShowAndStartCounting works only from Hided: it scales the button in, and when that
 * animation ends the state becomes Counting. A 25 ms UI-thread tick then grows countPresent from 0
 * toward 1 and calls the timeout listener once counting ends. animateHideAndShowOK stops counting
 * and scales the button out. It then swaps to a finish bitmap, scales back in, waits 500 ms,
 * scales out and ends GONE. animateHide scales straight out to Hided. onDraw reads currentState
 * and countPresent to choose between the bitmap and the ring with its label.
 */
package com.tencent.edu.module.audiovideo.controller.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edutea.R;

public class SignupButton extends View {
    private static final String TAG = "SignupBtn";
    /**
     * Set by the animation listener's start and end callbacks. The 550 ms fallbacks check it so
     * the end-of-animation transition runs once.
     */
    private boolean isAnimationRunning;
    public SignupButton(Context context) {
        super(context);
    }

    public SignupButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SignupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface TimeoutListener {
        public void onTimeOut();
    }

    /**
     * Both animations are built lazily and reused for every show and hide.
     */
    private ScaleAnimation showAnimation = null;
    private ScaleAnimation hideAnimation = null;
    private Animation.AnimationListener animateListener = null;
    private float touchEffectY = 0;
    private float touchEffectX = 0;
    /**
     * Negative means no touch ripple; positive values drive the ripple drawn in onDraw.
     */
    private float touchEffectDiameter = -1.0f;
    private TimeoutListener timeoutListener = null;
    /**
     * Fraction of the countdown used so far: 0 at start and 1 or more at expiry.
     */
    private float countPresent = 0;
    private long startCountTime = 0;
    /**
     * Countdown length in ms. If it is not positive, ticks never update countPresent.
     */
    private int countTimeMS = 0;
    /**
     * Set by animateHideAndShowOK so the counting loop exits without calling the timeout listener.
     */
    private boolean stopCount = false;
    /**
     * Only Hided accepts a new animateShowAndStartCounting call.
     */
    private State currentState = State.Hided;
    public void setOnTimeoutListener(TimeoutListener listener) {
        timeoutListener = listener;
    }

    enum State {
        Hided,
        Showing,
        Counting,
        Clicked,
        ClickedAnimate,
        HidingNeedGotoShowOK,
        ShowingOK,
        HidingShowOK,
        Hiding,
    }


    private void animateHideOrShow(boolean isHideAni) {
        // The listener is shared by both animations, and its end callback is what advances the
        // state machine.
        if (this.animateListener == null) {
            this.animateListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimationRunning = true;

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimationRunning = false;
                    LogUtils.i(TAG, "onAnimateEnd " + currentState);
                    moveToNextAnimateState();

                }
            };
        }

        // Cancels whichever animation is running before starting the new one, so only one scale is
        // ever in flight.
        if (showAnimation != null) {
            showAnimation.cancel();
        }

        if (hideAnimation != null) {
            hideAnimation.cancel();
        }
        LogUtils.i(TAG, "animateHideOrShow is hide:" + isHideAni);
        if (isHideAni) {
            if (hideAnimation == null) {
                // Scales from full size to zero around the view's center.
                hideAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            hideAnimation.setDuration(500);
            hideAnimation.setFillBefore(true);
            // Fill-after holds the view at zero scale until the state change that follows.
            hideAnimation.setFillAfter(true);
            hideAnimation.setFillEnabled(true);
            hideAnimation.setAnimationListener(animateListener);
            startAnimation(hideAnimation);
            hideAnimation.start();

            //动画结束回调未触发时的兜底处理，确保状态继续流转
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fallback 50 ms after the 500 ms duration. It forces the end callback only if
                    // it has not fired and hideAnimation is still the view's animation.
                    if(isAnimationRunning && getAnimation() == hideAnimation){
                        isAnimationRunning = false;
                        animateListener.onAnimationEnd(hideAnimation);
                    }

                }
            }, 550);
        } else {
            if (showAnimation == null) {
                showAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            showAnimation.setDuration(500);
            showAnimation.setFillBefore(true);
            showAnimation.setFillEnabled(true);
            showAnimation.setAnimationListener(animateListener);
            // Unlike the hide path, this attaches the animation with setAnimation and starts it,
            // and it does not fill after.
            setAnimation(showAnimation);
            showAnimation.start();

            //动画结束回调未触发时的兜底处理，确保状态继续流转
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Show fallback; unlike the hide fallback, it only checks the running flag.
                    if (isAnimationRunning){
                        isAnimationRunning = false;
                        animateListener.onAnimationEnd(showAnimation);
                    }

                }
            }, 550);
        }

    }

    private void moveToNextAnimateState() {
        // Showing is followed by Counting.
        if (currentState == State.Showing) {
            currentState = State.Counting;
            startCounting();
        } else if (currentState == State.HidingNeedGotoShowOK) {
            currentState = State.ShowingOK;
            invalidate();
            animateHideOrShow(false);
        } else if (currentState == State.ShowingOK) {
            // The OK view stays fully shown for 500 ms before it scales out as HidingShowOK.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentState = State.HidingShowOK;
                    invalidate();
                    animateHideOrShow(true);
                }
            }, 500); // 显示OK的时候延时移动

        } else if(currentState == State.HidingShowOK) {
            // The HidingShowOK and Hiding paths both end in Hided and GONE, so a new show is
            // allowed. Counting and the other states are left unchanged here.
            currentState = State.Hided;
            setVisibility(View.GONE);

        } else if(currentState == State.Hiding) {
            currentState = State.Hided;
            setVisibility(View.GONE);
        }
    }

    private Bitmap okBitmap = null;
    private void animateTouchEffect(float touchX, float touchY) {
        touchEffectX = touchX;
        touchEffectY = touchY;
        touchEffectDiameter = 0.0001f;

        final long startAnimateTime = System.currentTimeMillis();
        final Runnable tickTime = new Runnable() {
            @Override
            public void run() {
                boolean addTicker = true;

                if (touchEffectDiameter > 2) {
                    touchEffectDiameter = -1;

                    currentState = State.HidingNeedGotoShowOK;
                    animateHideOrShow(true);
                    addTicker = false;

                } else if (touchEffectDiameter > 1) {

                    touchEffectDiameter += 0.2;

                    invalidate();
                } else {
                    float time = (float)(System.currentTimeMillis() - startAnimateTime) / 2000;
                    touchEffectDiameter +=  (0.1 + time) * time;
                    invalidate();
                }

                if (addTicker) {
                    ThreadMgr.getInstance().getUIThreadHandler().postDelayed(this, 20);
                }
            }
        };

        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(tickTime, 20);
    }


    /********************** 画面渲染 **********************************/
    Paint mPaintRoundBG = new Paint();
    RectF mRectBG = new RectF();
    Paint mBitmapPaint = new Paint();
    RectF mBitmapRect = new RectF();
    Path mClipPath = new Path();
    Paint mPaintRound = new Paint();
    RectF mRectTouch = new RectF();
    RectF mRectTouch2 = new RectF();
    Paint mPaintRound1 = new Paint();
    RectF mRect = new RectF();
    RectF mNumber = new RectF();
    Paint mTextPaint = new Paint();
    private int countNormalColor;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while Hided, not even the background.
        if (currentState == State.Hided) {
            LogUtils.i(TAG, "currentState is hideed , skip draw");
            return;
        }

        int width = getWidth();
        int height = getHeight();

        // 5, 画背景
        mPaintRoundBG.setStyle(Paint.Style.FILL);
        // Background disc filling the view, black at alpha 178 of 255.
        mPaintRoundBG.setColor(Color.BLACK);
        mPaintRoundBG.setAlpha(178);
        mRectBG.set(0, 0, width, height);
        canvas.drawArc(mRectBG, 0, 360, false, mPaintRoundBG);


        // In both OK states, the finish bitmap is drawn in place of the ring and the label.
        if (currentState == State.ShowingOK || currentState == State.HidingShowOK) {
            // 绘制完成的状态
            if (okBitmap == null) {
                try {
                    // The bitmap is decoded once and cached. If decoding throws, this frame shows
                    // only the background.
                    okBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.signup_finish);
                } catch (OutOfMemoryError e) {
                    return;
                } catch (Exception e2) {
                    return;

                }
            }

            mBitmapPaint.setAntiAlias(true);
            // The bitmap is 70% of the width wide and keeps its aspect ratio, offset 15% of the
            // width from the left and 30% of the width from the top. For example, a width of 168
            // with a 100x80 bitmap gives a 117.6x94.08 rectangle at (25.2, 50.4).
            float okScale = (float)okBitmap.getHeight() / okBitmap.getWidth();
            mBitmapRect.set(0, 0, width * 0.7f, okScale * (width * 0.7f));
            mBitmapRect.offset(0.15f * width, width * 0.3f);
            canvas.drawBitmap(okBitmap, null, mBitmapRect, mBitmapPaint);
            return;
        }

        // 3, 画手点击时的反馈效果
        if (touchEffectDiameter > 0) {
            float tmpTouchEffectDiameter = 0;
            if (touchEffectDiameter > 1) {
                tmpTouchEffectDiameter = (2 - touchEffectDiameter);
            } else {
                tmpTouchEffectDiameter = touchEffectDiameter;
            }
            float color = Math.abs(touchEffectDiameter - 1);
            canvas.save();
            mClipPath.addCircle(width / 2, height / 2, (width + height) / 4, Path.Direction.CCW);

            canvas.clipPath(mClipPath);

            mPaintRound.setStyle(Paint.Style.FILL);
            mPaintRound.setColor(Color.WHITE);
            mPaintRound.setAlpha((int)(color * 255 * 0.3));
            float tempDiameter = tmpTouchEffectDiameter * (height * 0.8f);
            mRectTouch.set(touchEffectX - tempDiameter, touchEffectY - tempDiameter, touchEffectX + tempDiameter, touchEffectY + tempDiameter);
            canvas.drawArc(mRectTouch, 0, 360, false, mPaintRound);

            tempDiameter = tmpTouchEffectDiameter * (height * 0.8f) - (height / 9);
            mRectTouch2.set(touchEffectX - tempDiameter, touchEffectY - tempDiameter, touchEffectX + tempDiameter, touchEffectY + tempDiameter);
            canvas.drawArc(mRectTouch2, 0, 360, false, mPaintRound);

            canvas.restore();
        }

        // 2, 画倒计时圆圈
        if (countPresent >= 0) {
            mPaintRound1.setAntiAlias(true);
            mPaintRound1.setDither(true);
            mPaintRound1.setStyle(Paint.Style.STROKE);

            // Ring stroke is one twentieth of the width. The gray full circle drawn first shows
            // through wherever the colored arc is absent.
            mPaintRound1.setStrokeWidth(width / 20);
            mPaintRound1.setColor(Color.LTGRAY);

            int numberWidth = width / 20;
            // Inset by half the stroke so the stroke stays inside the bounds; a width of 168 gives
            // a stroke of 8 and an inset of 4.
            mNumber.set(numberWidth / 2, numberWidth / 2, width - numberWidth / 2, height - numberWidth / 2);
            canvas.drawArc(mNumber, 0, 360, false, mPaintRound1);

            // The arc color has three bands: below 0.7, above 0.8, and from 0.7 to 0.8 inclusive.
            if (countPresent < 0.7f) {
                countNormalColor = 0xFF5FB41B;
                mPaintRound1.setColor(countNormalColor);
            } else if (countPresent > 0.8f) {
                countNormalColor = 0xFFE80808;
                mPaintRound1.setColor(countNormalColor);
            } else {
                countNormalColor = 0xFFD83411;
                mPaintRound1.setColor(countNormalColor);
            }

            float tmpLeft = countPresent * 360;

            mRect.set(numberWidth / 2, numberWidth / 2, width - (numberWidth / 2), height - (numberWidth / 2));
            // Starts at 12 o'clock (270) shifted by the used part and sweeps what remains. At 0.25
            // it starts at 360 and sweeps 270, so three quarters of the ring stay colored.
            canvas.drawArc(mRect, 270 + tmpLeft, 360 - tmpLeft, false, mPaintRound1);
        }

        // 1, 画签到
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(width / 3.5f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        // Places the baseline so the text box from font top to bottom is centered vertically.
        float top = height - (height - textHeight) / 2 - fm.bottom;
        canvas.drawText("签到", width / 2, top, mTextPaint);
    }


    private void startCounting() {
        LogUtils.i(TAG, "startCounting");
        // The countdown is measured from when the show animation ends, not from when show was
        // called.
        startCountTime = System.currentTimeMillis();

        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopCount || countPresent == -1) {
                    LogUtils.i (TAG, "user clicked, stop conut");
                    return;
                }

                // For example, with 30000 ms and 15000 ms elapsed, countPresent is 0.5. The loop
                // keeps posting every 25 ms while the state is Counting and the fraction is below
                // 1.
                if (currentState == State.Counting && countPresent < 1) {
                    if (countTimeMS > 0) {
                        countPresent = (float)(System.currentTimeMillis() - startCountTime) / (float)countTimeMS;
                    }
                    invalidate();
                    ThreadMgr.getInstance().getUIThreadHandler().postDelayed(this, 25);
                } else {
                    LogUtils.i (TAG, "onTimeOut");
                    // Reached when time runs out or when the state has left Counting without
                    // stopCount set, for example after animateHide. The listener must be set by
                    // then, because there is no null check.
                    timeoutListener.onTimeOut();
                }
            }
        }, 25);
    }

    public boolean animateShowAndStartCounting(int timeMSForCounting) {
        // Returns false and changes nothing unless the button is fully hidden; the caller relies
        // on this result.
        if (currentState != State.Hided) {
            LogUtils.w(TAG, "不要打断我的状态");
            return false;
        }

        this.countTimeMS = timeMSForCounting;
        this.stopCount = false;
        this.currentState = State.Showing;
        // Reset here so the ring starts full and a stop set by an earlier sign-in is cleared.
        this.countPresent = 0.0f;
        SignupButton.this.setVisibility(View.VISIBLE);
        this.invalidate();
        animateHideOrShow(false);

        return true;
    }

    public void animateHide() {
        // Works from any state, including mid-count, in which case the counting tick then reports
        // a timeout.
        currentState = State.Hiding;
        animateHideOrShow(true);
    }

    public void animateHideAndShowOK() {
        // stopCount comes first, so the next counting tick exits quietly and does not report a
        // timeout.
        stopCount = true;
        currentState = State.HidingNeedGotoShowOK;
        animateHideOrShow(true);
    }
}
