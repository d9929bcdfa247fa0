// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * The surface the AV SDK draws video on. Here a plain SurfaceView that keeps its content pane,
 * lays it out to its own size and passes touches to it; no GL rendering takes place.
 */
public class GLRootView extends SurfaceView {
    private GLView mContentView;
    private boolean mPaused;

    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentPane(GLView content) {
        if (mContentView != null) {
            mContentView.attachToRoot(null);
        }
        mContentView = content;
        if (content != null) {
            content.attachToRoot(this);
            content.layout(0, 0, getWidth(), getHeight());
        }
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null) {
            mContentView.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContentView != null && mContentView.dispatchTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
