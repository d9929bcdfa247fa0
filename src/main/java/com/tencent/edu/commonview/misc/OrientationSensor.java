package com.tencent.edu.commonview.misc;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held and tells the listener the screen orientation to take when it
 * turns between portrait and landscape, while the system's auto-rotate setting is on.
 */
public class OrientationSensor {

    public interface OnOrientationListener {
        /**
         * @param target ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE or _REVERSE_LANDSCAPE
         */
        void onLandScape(int target);

        /**
         * @param target ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
         */
        void onPortrait(int target);
    }

    private Activity mActivity;
    private OnOrientationListener mListener;
    private OrientationEventListener mEventListener;
    private int mLastOrientation = -1;

    public OrientationSensor(Activity activity, OnOrientationListener listener) {
        mActivity = activity;
        mListener = listener;
        mEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                onDegreesChanged(degrees);
            }
        };
    }

    /**
     * Degrees of the device's rotation: near 0 is portrait, near 90 reverse landscape, near 270
     * landscape; in between nothing changes.
     */
    void onDegreesChanged(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN || mListener == null || !isAutoRotateOn()) {
            return;
        }
        int target;
        if (degrees > 350 || degrees < 10) {
            target = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees > 80 && degrees < 100) {
            target = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees > 260 && degrees < 280) {
            target = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (target == mLastOrientation) {
            return;
        }
        mLastOrientation = target;
        if (target == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mListener.onPortrait(target);
        } else {
            mListener.onLandScape(target);
        }
    }

    private boolean isAutoRotateOn() {
        if (mActivity == null) {
            return false;
        }
        return Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public void enable() {
        if (mEventListener != null && mEventListener.canDetectOrientation()) {
            mEventListener.enable();
        }
    }

    public void disable() {
        if (mEventListener != null) {
            mEventListener.disable();
        }
    }

    /**
     * Stops listening and lets go of the activity and listener.
     */
    public void unInit() {
        disable();
        mEventListener = null;
        mListener = null;
        mActivity = null;
    }
}
