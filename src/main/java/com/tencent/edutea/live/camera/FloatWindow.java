/*
 * Creates a 5 by 5 pixel overlay window that holds a SurfaceView, and hands out that view's
 * SurfaceHolder once the surface exists. createSurfaceView first detaches any view this instance
 * added before and clears the cached holder. It then builds overlay layout parameters and adds the
 * new SurfaceView through the application context's WindowManager. The holder callback sets
 * mHolder in surfaceCreated and clears it in surfaceDestroyed, so getHolder returns null until the
 * system reports the new surface. removeSurfaceView detaches the view recorded by the last
 * successful add.
 */
package com.tencent.edutea.live.camera;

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
    private View mRootView;
    private static final String TAG = "Room.EFloatWindow";
    private SurfaceView mSurfaceView = null;
    private SurfaceHolder mHolder;

    public void createSurfaceView(Context context) {
        // Removing first means repeated calls replace the overlay view rather than stacking
        // several of them.
        removeSurfaceView(context);
        // Cleared so that getHolder returns null from here until surfaceCreated fires for the new
        // view.
        mHolder = null;
        WindowManager windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // With LEFT|TOP gravity below, the window is a 5 by 5 pixel patch in the top-left corner.
        layoutParams.width = 5;
        layoutParams.height = 5;
        // FLAG_NOT_FOCUSABLE lets key input keep going to the windows underneath. The two layout
        // flags let the window be placed in screen coordinates without being clamped to the screen
        // bounds.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;

        // The window type depends on the API level. API 26 and up uses TYPE_APPLICATION_OVERLAY,
        // API 25 uses TYPE_PHONE, API 19 to 24 use TYPE_TOAST, and below 19 it is TYPE_PHONE. For
        // example, API 23 falls through both inner checks to TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        try {
            mSurfaceView = new SurfaceView(context);
            SurfaceHolder holder = mSurfaceView.getHolder();
            // The callback is registered before addView, so the surfaceCreated that follows
            // attachment is not missed.
            holder.addCallback(mSurfaceHolderListener);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Makes this surface be composited above a regular SurfaceView in the same window,
            // while staying below the window's normal views.
            mSurfaceView.setZOrderMediaOverlay(true);
            windowManager.addView(mSurfaceView, layoutParams);
            // mRootView is set only after addView returns, so removeSurfaceView acts only on a
            // view that was actually attached.
            mRootView = mSurfaceView;
        } catch (IllegalStateException e) {
            EduLog.i(TAG, "IllegalStateException  " + e);
            windowManager.updateViewLayout(mSurfaceView, layoutParams);
        } catch (Exception e) {
            EduLog.i(TAG, "Exception  " + e);
        }
    }

    public SurfaceHolder getHolder() {
        return mHolder;
    }

    public void removeSurfaceView(Context context) {
        if (mRootView != null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                manager.removeView(mRootView);
                // The reference is cleared only when removeView succeeds. If removal throws,
                // mRootView stays set and a later call tries again.
                mRootView = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private SurfaceHolder.Callback mSurfaceHolderListener = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            EduLog.i(TAG, "surfaceChanged  " + holder + width + " " + height);
            // Skips resizing when the holder reports no Surface object.
            if (holder.getSurface() == null) {
                return;
            }
            // Locks the buffer size to the dimensions the system just reported.
            holder.setFixedSize(width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            EduLog.i(TAG, "surfaceCreated  " + holder);
            mHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The field is cleared only when it still points at the destroyed holder, so a late
            // destroy callback cannot wipe out a newer holder.
            if (mHolder == holder) {
                mHolder = null;
            }
        }
    };
}
