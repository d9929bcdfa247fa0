/*
 * Turns touches on this FrameLayout into video player gestures. init installs a
 * VideoGestureHandler as the touch listener and gives it the anonymous zone listener, which
 * reports this view's size, forwards scale changes and feeds each event into a GestureDetector.
 * The detector's callbacks turn taps, double taps and scrolls into calls on the
 * IPlayerGestureListener supplied through setGestureListener. That listener must be set before
 * touches arrive, because the tap, scroll and lift paths call it directly.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.video.VideoGestureHandler;

public class GestureDetectorView extends FrameLayout {
    private static final String TAG = "edu_GestureDetectorView";

    private IPlayerGestureListener  mPlayerGestureListener;
    private GestureDetector         mGestureDetector;

    /**
     * Adapter through which VideoGestureHandler reads the view size and pushes results back into
     * this view.
     */
    private VideoGestureHandler.VideoZoneGestureListener mVideoGestureListener = new VideoGestureHandler.VideoZoneGestureListener() {
        @Override
        public int getWidth() {
            return GestureDetectorView.this.getWidth();
        }

        @Override
        public int getHeight() {
            return GestureDetectorView.this.getHeight();
        }

        @Override
        public void updateScale(int leftMargin, int topMargin, float scale) {
            if (mPlayerGestureListener != null) {
                mPlayerGestureListener.onVideoScaleChange(leftMargin, topMargin, scale);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Masking removes the pointer index bits, so a multi-touch event still compares equal
            // to its plain action code.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // Gesture end is reported on the lift before the detector sees that same event, so it
            // comes ahead of any tap callback the lift triggers.
            if (action == MotionEvent.ACTION_UP) {
                mPlayerGestureListener.onGestureEnd();
            }
            mGestureDetector.onTouchEvent(event);
        }
    };

    public GestureDetectorView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GestureDetectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureDetectorView(@NonNull Context context, @Nullable AttributeSet attrs,
                               @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers run after super() and before this body, so both anonymous listeners
        // already exist when init uses them.
        init(context);
    }

    private void init(Context context) {
        VideoGestureHandler videoGestureHandler = new VideoGestureHandler(mVideoGestureListener);
        // Touches go to VideoGestureHandler first; the GestureDetector only receives events that
        // the handler passes on through the zone listener's onTouchEvent.
        setOnTouchListener(videoGestureHandler);

        mGestureDetector = new GestureDetector(context, mOnGestureListener);
    }

    public void setGestureListener(IPlayerGestureListener gestureListener) {
        mPlayerGestureListener = gestureListener;
    }

    private final GestureDetector.SimpleOnGestureListener mOnGestureListener = new GestureDetector
            .SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {

            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mPlayerGestureListener.onSingleTapUp(e);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 is the down event that started the scroll and e2 is the current move, so the
            // percentages below measure from where the finger first landed.
            float sFOH = e1.getX();
            float sFOV = e1.getY();
            int mOldX = (int) e2.getY();

            // The split and the scaling use the display size rather than this view's size.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            // Mostly horizontal movement, including an exact tie, seeks. distanceX is the previous
            // x minus the current x, so it is positive when the finger moves left.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) { //横向移动
                EduLog.d(TAG, "progress distanceX:%f, distanceY:%f", distanceX, distanceY);
                mPlayerGestureListener.onProgressSlide(distanceX);
            } else {
                // 2.5 / 5 is half the display width: a vertical drag that starts in the right half
                // changes volume, and one in the left half changes brightness.
                if (sFOH >= width * 2.5 / 5) { //音量
                    // Positive when the finger moves up; e.g. with height 1920, a start y of 1500
                    // and a current y of 1020 give (1500 - 1020) / 1920 = 0.25.
                    float percent = (sFOV - mOldX) / height;
                    LogUtils.d(TAG, "percent:" + Float.toString(percent));
                    mPlayerGestureListener.onVolumeSlide(percent);
                } else if (sFOH < width * 2.5 / 5) { //亮度
                    float percent = (sFOV - mOldX) / height;
                    LogUtils.d(TAG, "percent:" + Float.toString(percent));
                    mPlayerGestureListener.onBrightnessSlide(percent);
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mPlayerGestureListener.onDoubleTap(e);
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }
    };
}
