/*
 * Creates a 5x5 pixel SurfaceView in a system overlay window, so that a surface holder exists
 * apart from any activity layout, and removes that window again. createSurfaceView first removes
 * any earlier overlay, then builds window params and adds the view. The holder callback stores the
 * holder once the surface is created, and getmHolder hands it out. removeSurfaceView detaches the
 * view recorded in mRootView, which is set only after addView succeeds.
 */
package com.tencent.edulivesdk.session;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.tencent.edu.utils.EduLog;

public class FloatWindow {

    private static final String TAG = "Room.EFloatWindow";
    /**
     * The view that was actually added to the WindowManager; null when no overlay is attached,
     * which makes removeSurfaceView a no-op.
     */
    private View mRootView;
    private SurfaceView mSurfaceView = null;

    /**
     * Set by surfaceCreated and never cleared, because surfaceDestroyed does nothing.
     */
    private SurfaceHolder mHolder;

    public void createSurfaceView(Context context) {
        // Removing first keeps at most one overlay per instance; otherwise a second call would add
        // another window and drop the reference to the first.
        removeSurfaceView(context);
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
        // 5x5 pixels keeps the window practically invisible while still giving it a real surface.
        mWindowParams.width = 5;
        mWindowParams.height = 5;
        // NOT_FOCUSABLE leaves key input with the windows behind, and the layout flags let the
        // window sit anywhere on the screen.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.windowAnimations = 0;
        // Overlay type by API level: 26 and up use TYPE_APPLICATION_OVERLAY, which the platform
        // requires from 26 on; exactly 25 uses TYPE_PHONE; 19 to 24 use TYPE_TOAST; below 19 uses
        // TYPE_PHONE. For example, SDK 25 fails the first test, passes "> 24" and gets TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(Build.VERSION.SDK_INT >= 26) {
                mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if(Build.VERSION.SDK_INT > 24) {
                mWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                mWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Anchors the window to the top-left corner, with x and y left at 0.
        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        try {
            mSurfaceView = new SurfaceView(context);
            SurfaceHolder holder = mSurfaceView.getHolder();
            holder.addCallback(mSurfaceHolderListener);
            // setType is deprecated, and newer platforms set the type automatically.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mSurfaceView.setZOrderMediaOverlay(true);
            wm.addView(mSurfaceView, mWindowParams);
            // Recorded only after addView returns, so a failed add leaves nothing for
            // removeSurfaceView to remove.
            mRootView = mSurfaceView;
        } catch (IllegalStateException e) {
            wm.updateViewLayout(mSurfaceView, mWindowParams);
        } catch (Exception e) {
            EduLog.e(TAG, "addView failed: " + e);
        }
    }

    /**
     * Shared holder callback: surfaceChanged pins the buffer to the reported size, and
     * surfaceCreated publishes the holder.
     */
    private SurfaceHolder.Callback mSurfaceHolderListener = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            EduLog.e(TAG, "surfaceChanged  " + holder + width + " " + height);
            // Returns early without a surface, so setFixedSize is never applied to a holder that
            // has no surface.
            if (holder.getSurface() == null) {
                // preview surface does not exist
                return;
            }
            holder.setFixedSize(width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            EduLog.e(TAG, "surfaceCreated  " + holder);
            mHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    };

    /**
     * Returns null until surfaceCreated has run, and after removal it keeps returning the last
     * holder.
     */
    public SurfaceHolder getmHolder() {
        return mHolder;
    }

    /**
     * A no-op when nothing is attached; mRootView is cleared only after removeView succeeds, so a
     * failed removal can be retried.
     */
    public void removeSurfaceView(Context context) {
        if (mRootView == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            wm.removeView(mRootView);
            mRootView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
