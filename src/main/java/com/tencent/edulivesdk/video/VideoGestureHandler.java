/*
 * Turns touches on a video area into pan and pinch-zoom state and sends the result through a
 * VideoZoneGestureListener. onTouch drives everything: a second finger starts a pinch, and a move
 * either pans (only while zoomed) or rescales. Both paths end in adjustVideoScale, which clamps
 * the offsets and calls updateScale. The listener supplies the view size for clamping and receives
 * every event this handler leaves unclaimed. handled and locked decide once per press whether the
 * rest of that press is claimed or forwarded.
 */
package com.tencent.edulivesdk.video;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Describe: 处理根据两只放大，缩小，移动手势
 */
public class VideoGestureHandler implements View.OnTouchListener {
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Current gesture: 0 for none, DRAG after the first finger goes down, ZOOM after a second
     * finger; any finger lift returns it to 0.
     */
    private int mode;
    private float startDis;
    private PointF centerPoint;
    private PointF startPoint;
    private int mOffsetX;
    private int mOffsetY;
    /**
     * mScale is the committed zoom and mTempScale the factor pending in the current step; the
     * shown zoom is their product, held between 1 and 3.
     */
    private float mScale;
    private float mTempScale;
    private boolean mIsScaleOriginal;
    /**
     * Once a move or a second finger has decided, locked stops later events in the same press from
     * changing handled.
     */
    private boolean handled;
    private boolean locked;

    private VideoZoneGestureListener mVideoZoneGestureListener;

    public VideoGestureHandler(VideoZoneGestureListener videoZoneGestureListener) {
        mode = 0;
        startDis = 0;
        centerPoint = new PointF();
        startPoint = new PointF();
        mOffsetX = 0;
        mOffsetY = 0;
        mScale = 1.0f;
        mTempScale = 1.0f;
        mIsScaleOriginal = true;
        handled = false;
        locked = false;
        mVideoZoneGestureListener = videoZoneGestureListener;
    }

    /**
     * Keeps the offsets between 0 and minus the extra size added by zoom, so the scaled video
     * covers the view. Example: width 100 at total scale 2 gives a bound of -100, so 30 becomes 0
     * and -150 becomes -100. Y is passed negated.
     */
    private void adjustVideoScale() {
        int showLayoutWidth = mVideoZoneGestureListener.getWidth();
        int showLayoutHeight = mVideoZoneGestureListener.getHeight();
        mOffsetX = Math.min(mOffsetX, 0);
        mOffsetX = Math.max(-((int) (showLayoutWidth * mScale * mTempScale) - showLayoutWidth), mOffsetX);
        mOffsetY = Math.min(mOffsetY, 0);
        mOffsetY = Math.max(-((int) (showLayoutHeight * mScale * mTempScale) - showLayoutHeight), mOffsetY);
        float realScale = mScale * mTempScale;
        mVideoZoneGestureListener.updateScale(mOffsetX, -mOffsetY, realScale);
        mIsScaleOriginal = (realScale == 1.0f);
    }

    /**
     * Midpoint of the first two pointers; if reading pointer 1 throws, pointer 0 is used instead.
     */
    private PointF calcCenter(MotionEvent event) {
        try {
            float x = event.getX(1) + event.getX(0);
            float y = event.getY(1) + event.getY(0);

            return new PointF(x / 2, y / 2);
        } catch (Exception e) {
            return new PointF(event.getX(0), event.getY(0));
        }
    }

    @SuppressLint("FloatMath")
    private float distance(MotionEvent event) {
        try {
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);

            return (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {
            return 0;
        }
    }

    private boolean isInZoomMode() {
        if (mode != 0 && !mIsScaleOriginal) {
            return true;
        }
        return false;
    }

    /**
     * deltaScale is relative to mScale. Below 1 overall, both factors snap back to 1; above 3,
     * mTempScale is cut so the product is 3, e.g. mScale 2 with delta 2 gives 1.5.
     */
    private void scaleVideo(float deltaScale) {
        mTempScale = deltaScale;
        if (mScale * mTempScale < 1.0f) {
            mScale = 1.0f;
            mTempScale = 1.0f;
        }
        if (mScale * mTempScale > 3.0f) {
            mTempScale = 3.0f / mScale;
        }
        // Keeps the content under the pinch centre in place: |offset| + centre scales by
        // mTempScale and the offset shifts by the difference. Offset 0, centre 50 and factor 2
        // give -50.
        float originCenterX = Math.abs(mOffsetX) + centerPoint.x;
        float originCenterY = Math.abs(mOffsetY) + centerPoint.y;
        float newcenterX = originCenterX * mTempScale;
        float newcenterY = originCenterY * mTempScale;
        mOffsetX = -(int) (newcenterX - centerPoint.x);
        mOffsetY = -(int) (newcenterY - centerPoint.y);
        adjustVideoScale();
    }

    private void setHandled(boolean handled) {
        if (locked) {
            return;
        }
        this.handled = handled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking drops the pointer index bits, so the second finger arrives as
        // ACTION_POINTER_DOWN/UP.
        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new press starts unlocked and unclaimed, so its events are forwarded until a
                // gesture takes them.
                locked = false;
                mode = DRAG;
                startPoint.set(event.getX(), event.getY());
                setHandled(false);
                break;
            }
            case MotionEvent.ACTION_UP: {
                mode = 0;
                // Commits any pending factor so the next gesture starts from the shown zoom.
                mScale = mScale * mTempScale;
                mTempScale = 1.0f;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                mode = 0;
                mScale = mScale * mTempScale;
                mTempScale = 1.0f;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                mode = ZOOM;
                mTempScale = 1.0f;
                startDis = distance(event);
                // When the fingers are 10 px apart or less, the previous centre is kept.
                if (startDis > 10f) {
                    centerPoint = calcCenter(event);
                }
                setHandled(true);
                locked = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mode == DRAG && isInZoomMode()) {
                    float originalDeltaX = event.getX() - startPoint.x;
                    float originalDeltaY = event.getY() - startPoint.y;
                    // Moves under 5 px on both axes leave startPoint unchanged, so small motions
                    // add up until they pass the threshold.
                    if (Math.abs(originalDeltaX) < 5 && Math.abs(originalDeltaY) < 5) {
                        // ignore, it's not a legal event
                    } else {
                        mOffsetX = (int) (mOffsetX + originalDeltaX);
                        mOffsetY = (int) (mOffsetY + originalDeltaY);
                        adjustVideoScale();
                        startPoint.set(event.getX(), event.getY());
                        setHandled(true);
                        locked = true;
                    }
                } else {
                    if (mode == ZOOM) {
                        // startDis is reset below, so each ratio is relative to the previous move,
                        // and the factor is committed at once.
                        float endDis = distance(event);
                        if (endDis > 10f) {
                            float scale = endDis / startDis;// 得到缩放倍数
                            scaleVideo(scale);
                            mScale = mScale * mTempScale;
                            mTempScale = 1.0f;
                            startDis = endDis;// 重置距离
                        }
                        setHandled(true);
                    } else {
                        setHandled(false);
                    }
                    locked = true;
                }
                break;
            }
        }
        if (!handled) {
            mVideoZoneGestureListener.onTouchEvent(event);
        }
        // Every event is consumed, whether claimed or forwarded.
        return true;
    }

    /**
     * Resets only the stored state; no updateScale is sent, so the rendered scale is not changed
     * here.
     */
    public void resetScale() {
        mTempScale = 1.0f;
        mScale = 1.0f;
        mOffsetX = 0;
        mOffsetY = 0;
        mIsScaleOriginal = true;
    }

    public interface VideoZoneGestureListener {
        void onTouchEvent(MotionEvent event);

        int getWidth();

        int getHeight();

        void updateScale(int offsetX, int offsetY, float scaleFactor);
    }
}
