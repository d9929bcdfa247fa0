/*
 * Adds a 1x1 SurfaceView to a caller's ViewGroup, so that a surface holder becomes available
 * inside an existing layout. createSurfaceView skips RelativeLayout roots. The holder callback
 * stores the holder when the surface is created, and getHolder returns it. No method removes the
 * view again.
 */
package com.tencent.edulivesdk.session;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.edu.utils.EduLog;

public class SurfaceViewHelper {
    private static final String TAG = "EduLive.SurfaceViewHelper";
    private ViewGroup mRootView;
    private SurfaceView mSurfaceView = null;
    private SurfaceHolder mHolder;

    public void createSurfaceView(Context context, ViewGroup rootView) {
        // A RelativeLayout root returns before mRootView is set, so no view is added and getHolder
        // stays null.
        if (rootView instanceof RelativeLayout) {
            // RelativeLayout 根布局不添加 SurfaceView
            EduLog.d(TAG, "rootView is RelativeLayout");
            return;
        }
        // Stored before the try block, so it stays set even if building or adding the view fails.
        mRootView = rootView;
        try {
            mSurfaceView = new SurfaceView(context);
            // 1x1 pixels keeps the surface practically invisible within the layout.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, 1);
            mSurfaceView.setLayoutParams(layoutParams);
            SurfaceHolder holder = mSurfaceView.getHolder();
            holder.addCallback(mSurfaceHolderListener);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Places this surface above other SurfaceViews in the same window.
            mSurfaceView.setZOrderMediaOverlay(true);
            mRootView.addView(mSurfaceView);

        } catch (IllegalStateException e) {
            EduLog.e(TAG, "IllegalStateException:" + e.toString());
        } catch (Exception e) {
            EduLog.e(TAG, e.toString());
        }
    }

    /**
     * surfaceChanged pins the buffer size to the reported size; surfaceCreated publishes the
     * holder; surfaceDestroyed only logs, so mHolder keeps the old holder.
     */
    private SurfaceHolder.Callback mSurfaceHolderListener = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            EduLog.e(TAG, "surfaceChanged  " + holder + width + " " + height);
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
            EduLog.e(TAG, "surfaceDestroyed  " + holder);
        }
    };

    /**
     * Null until surfaceCreated has fired, and always null when the root was a RelativeLayout.
     */
    public SurfaceHolder getHolder() {
        return mHolder;
    }

}
