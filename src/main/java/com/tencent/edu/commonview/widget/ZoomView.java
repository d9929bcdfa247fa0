/*
 * Zooms and pans its content by setting its own scale and translation: two fingers pinch around
 * their midpoint, and one finger drags while zoomed in. Touches it does not consume go either to
 * the listener given through setOnTouchListener or, without one, to a GestureDetector that turns
 * scrolls and taps into calls on IPlayerGestureListener. onTouchEvent decides this per event
 * through the handled and locked flags; once a move locks the decision, it holds until the next
 * ACTION_DOWN or until a second finger lands. It always returns true and asks its parent not to
 * intercept.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.vodplayer.widget.IPlayerGestureListener;
import com.tencent.edu.utils.EduLog;

/**
 * 自定义缩放布局,支持two finger scale
 */
public class ZoomView extends RelativeLayout {
    private static final String TAG = "edu_ZoomView";
    /**
     * Default for maxScale; limitScale caps the scale at its square root, which is 3.
     */
    private static float MAX_SCALE = 9f;
    /**
     * Maps gestures to player calls for touches not consumed by zooming; its callbacks call
     * mPlayerGestureListener without a check, so setGestureListener must have been called first.
     */
    private final GestureDetector.SimpleOnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent ev) {
            mPlayerGestureListener.onDoubleTap(ev);
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent ev) {
            return super.onDoubleTapEvent(ev);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent ev) {
        }

        // A mostly horizontal move reports the step distanceX, which is positive when the finger
        // moves left. A vertical move reports the whole distance since the down, as a fraction of
        // the screen height, with upward positive. The down point's x within the view is compared
        // with half the screen width: at or right of it controls volume, and left of it
        // brightness. Screen height 2000, down at y 1500 and now at y 1100 gives 0.2.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float x = e1.getX();
            float y = e1.getY();
            int endY = (int) e2.getY();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            float percent;
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                // left & right
                // distanceX < 0 ? 快进 : 快退
                EduLog.d(TAG, "progress distanceX:%f, distanceY:%f", distanceX, distanceY);
                mPlayerGestureListener.onProgressSlide(distanceX);

            } else {
                // 屏幕左半部分垂直上滑调节亮度，右半部分调节音量
                if (x >= screenWidth * 2.5 / 5) {
                    // right
                    // endY小于y, 上滑音量增大；endY大于y，下滑音量减小
                    percent = (y - endY) / screenHeight;
                    LogUtils.d(TAG, "percent:" + Float.toString(percent));
                    mPlayerGestureListener.onVolumeSlide(percent);
                } else if (x < screenWidth * 2.5 / 5) {
                    // left
                    // endY小于y，上滑亮度增大；endY大于y, 下滑屏幕亮度减小
                    percent = (y - endY) / screenHeight;
                    LogUtils.d(TAG, "percent:" + Float.toString(percent));
                    mPlayerGestureListener.onBrightnessSlide(percent);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onShowPress(MotionEvent ev) {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent ev) {
            return super.onSingleTapConfirmed(ev);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            mPlayerGestureListener.onSingleTapUp(ev);
            return true;
        }
    };
    /**
     * Current zoom, kept between 1 and sqrt(maxScale) by limitScale; isInScaleMode is true above
     * 1.
     */
    private float scale = 1.0f;
    private float maxScale = MAX_SCALE;
    private float translationX, translationY; // 滑动后的位置
    private float actionX, actionY; // 上一次的位置
    private float centerX, centerY; // 缩放中心点
    /**
     * Finger distance when the second finger went down, or at the last clamp in limitScale; each
     * pinch move divides by it.
     */
    private float spacing;
    /**
     * View size at the last limitTranslation call, used to rescale the translation when the size
     * changes.
     */
    private int lastWidth, lastHeight;
    /**
     * 0 for no gesture, 1 for one finger down, 2 for a pinch after a second finger lands.
     */
    private int moveType;
    private boolean scaleEnable = true;
    // 单指滑动持续时间超过该阈值，交给外部监听处理
    private long timeForWaitPointerEvent = 200;
    /**
     * System time of the first unconsumed one-finger move; 0 while no such move is being timed.
     */
    private long mFirstMoveEventTriggerTime;
    /**
     * While handled is true the event is kept from the outside listeners; locked freezes handled
     * (see setHandled).
     */
    private boolean handled = false;
    private boolean locked = false;
    /**
     * Stored in place of the View's own listener; see setOnTouchListener.
     */
    private OnTouchListener mOnTouchListener;
    private IPlayerGestureListener mPlayerGestureListener; // 手势操作监听器
    private GestureDetector mGestureDetector;
    /**
     * Used when no OnTouchListener is set: it reports onGestureEnd on ACTION_UP, then passes the
     * event to the GestureDetector.
     */
    private VideoControlGestureListener mVideoGestureListener = new VideoControlGestureListener() {

        @Override
        public void onTouchEvent(MotionEvent event) {

            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                mPlayerGestureListener.onGestureEnd();
            }

            mGestureDetector.onTouchEvent(event);
        }
    };

    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        // 初始化mGestureDetector
        mGestureDetector = new GestureDetector(context, mOnGestureListener);
    }

    /**
     * The view scales about its middle, so to keep the pinch midpoint fixed, the translation moves
     * by size times the midpoint's offset from the middle times the change in scale. It must run
     * before setScaleX, while getScaleX still returns the old scale. Width 1000, midpoint at 0.75
     * and scale going from 1 to 2: translationX falls by 250.
     */
    private void culTranslationAfterScaleChanged() {
        double px = centerX - 0.5;
        double py = centerY - 0.5;
        translationX = (float) (getTranslationX() - getWidth() * px * (scale - getScaleX()));
        translationY = (float) (getTranslationY() - getHeight() * py * (scale - getScaleY()));
    }

    /**
     * Stores the midpoint of the first two pointers as a fraction of the view size, from 0 to 1
     * inside the view.
     */
    private void getCenterPoint(MotionEvent event) {
        centerX = (event.getX(0) + event.getX(1)) / 2;
        centerY = (event.getY(0) + event.getY(1)) / 2;
        centerX /= getWidth();
        centerY /= getHeight();
    }

    /**
     * 两点的距离
     */
    private float getSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Clamps scale to the range 1..sqrt(maxScale). When it clamps, it resets spacing to the
     * current finger distance so that the next move's ratio starts from the clamped scale.
     */
    private void limitScale(MotionEvent event) {
        if (scale < 1.0f) {
            scale = 1.0f;
            spacing = getSpacing(event);
        }
        // 手指距离比两倍更敏感
        if (scale > Math.sqrt(maxScale)) {
            scale = (float) Math.sqrt(maxScale);
            spacing = getSpacing(event);
        }
    }

    /**
     * Scales the stored translation by the size change since the last call, then clamps each axis
     * to plus or minus (size * scale - size) / 2, the overhang of the scaled view, so no edge
     * comes inside the view's bounds. Width 1000 at scale 2 allows -500..500; at scale 1 the only
     * allowed value is 0.
     */
    private void limitTranslation() {
        if (lastWidth != 0 && lastHeight != 0) {
            translationX *= getWidth() / (double) lastWidth;
            translationY *= getHeight() / (double) lastHeight;
        }

        // 左右限制
        if (translationX > ((getWidth() * scale) - getWidth()) / 2) {
            translationX = ((getWidth() * scale) - getWidth()) / 2;
        }

        if (translationX < ((getWidth() - (getWidth() * scale)) / 2)) {
            translationX = ((getWidth() - (getWidth() * scale)) / 2);
        }

        // 上下限制
        if (translationY > ((getHeight() * scale) - getHeight()) / 2) {
            translationY = ((getHeight() * scale) - getHeight()) / 2;
        }

        if (translationY < (getHeight() - (getHeight() * scale)) / 2) {
            translationY = (getHeight() - (getHeight() * scale)) / 2;
        }

        lastWidth = getWidth();
        lastHeight = getHeight();
    }

    /**
     * Once locked, the handled decision stays fixed until the next ACTION_DOWN clears the lock, or
     * a second finger takes the gesture over for pinching.
     */
    private void setHandled(boolean handle) {
        if (locked) {
            return;
        }
        handled = handle;
    }

    public boolean isInScaleMode() {
        return scale > 1.0f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called on every event, so no ancestor takes over the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the pan proportional and within bounds after a resize.
        limitTranslation();
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    /**
     * 使用自定义的缩放方案处理单指拖动和双指缩放
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        System.out.println("ZoomView onTouchEvent");
        // With scaling off, the default handling applies and nothing is forwarded to the
        // listeners.
        if (!scaleEnable) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the lock, so ACTION_DOWN itself is always forwarded.
                locked = false;
                moveType = 1;
                actionX = event.getRawX();
                actionY = event.getRawY();
                setHandled(false);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                moveType = 2;
                spacing = getSpacing(event);
                getCenterPoint(event);
                // Unlocks only to set handled, then locks again, so a pinch takes over even after
                // a one-finger move has locked handled to false.
                locked = false;
                setHandled(true);
                locked = true;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                moveType = 0;
                // INVALID FIRST MOVE EVENT OCCURRED TIME;
                mFirstMoveEventTriggerTime = 0;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // After one of two fingers lifts, moveType 0 means the remaining finger's moves
                // neither pan nor zoom; after a pinch they stay consumed, because handled remains
                // locked to true.
                moveType = 0;
                // INVALID FIRST MOVE EVENT OCCURRED TIME;
                mFirstMoveEventTriggerTime = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (moveType == 1) {
                    // Moves within 5 raw pixels of the last recorded point are ignored; that point
                    // is updated only while panning.
                    if (Math.abs(event.getRawX() - actionX) < 5 && Math.abs(event.getRawY() - actionY) < 5) {
                        // 处理单指抖动
                        break;
                    }
                    if (scale > 1.0f) {
                        // 处理单指操作
                        translationX += event.getRawX() - actionX;
                        translationY += event.getRawY() - actionY;
                        limitTranslation();
                        setTranslationX(translationX);
                        setTranslationY(translationY);
                        actionX = event.getRawX();
                        actionY = event.getRawY();
                        setHandled(true);
                        locked = true;
                    } else {
                        // 记录第一次收到moveEvent的时间，超过阈值后不再拦截，交给外部监听处理
                        if (mFirstMoveEventTriggerTime == 0) {
                            mFirstMoveEventTriggerTime = System.currentTimeMillis();
                        }
                        if (System.currentTimeMillis() - mFirstMoveEventTriggerTime > timeForWaitPointerEvent) {
                            setHandled(false);
                            locked = true;
                        } else {
                            setHandled(true);
                        }
                    }
                } else if (moveType == 2) {
                    // 处理双指操作
                    scale = scale * getSpacing(event) / spacing;

                    limitScale(event);
                    // 中心固定缩放
                    culTranslationAfterScaleChanged();
                    setScaleX(scale);
                    setScaleY(scale);
                    limitTranslation();
                    setTranslationX(translationX);
                    setTranslationY(translationY);
                    setHandled(true);
                    locked = true;
                } else {
                    setHandled(false);
                    locked = true;
                }
                break;
        }
        // An OnTouchListener takes precedence over the gesture path, and it receives a null view.
        if (!handled && mOnTouchListener != null) {
            mOnTouchListener.onTouch(null, event);
        } else if (!handled && mVideoGestureListener != null) {
            mVideoGestureListener.onTouchEvent(event);
        }

        // Returning true on every event keeps the rest of the touch stream coming to this view.
        return true;

    }

    /**
     * Restores unit scale and zero view translation.
     */
    public void resetScale() {
        scale = 1f;
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setGestureListener(IPlayerGestureListener l) {
        mPlayerGestureListener = l;
    }

    /**
     * The largest reachable scale is the square root of this value.
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mOnTouchListener = l;
    }

    public void setScaleEnable(boolean enable) {
        scaleEnable = enable;
    }

    interface VideoControlGestureListener {
        void onTouchEvent(MotionEvent event);
    }
}
