/*
 * Render view that adds pinch-zoom and panning through a VideoGestureHandler. GL touch events are
 * routed to the handler. The handler reads the measured root size and forwards unclaimed events to
 * the zone touch listener. It applies scale to the GL video view only while scaling is supported.
 */
package com.tencent.edulivesdk.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.edu.utils.EduLog;

public class VideoZoneLayoutView extends BaseVideoZoneLayoutView {
    
    static final String TAG = "VideoZoneLayoutView";

    private VideoGestureHandler mVideoGestureHandler;

    /**
     * False by default, so the handler tracks gestures but nothing is rendered zoomed until
     * setSupportScale(true).
     */
    private boolean mSupportScale;

    private VideoGestureHandler.VideoZoneGestureListener mVideoGestureListener = new VideoGestureHandler.VideoZoneGestureListener() {

        @Override
        public int getWidth() {
            return mRootView.getMeasuredWidth();
        }

        @Override
        public int getHeight() {
            return mRootView.getMeasuredHeight();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            View.OnTouchListener touchListener = mVideoZoneTouchListener;
            if (touchListener != null) {
                touchListener.onTouch(mGlRootView, event);
            }
        }

        @Override
        public void updateScale(int x, int y, float scale) {
            if (mSupportScale) {
                // y arrives negated from the handler and is negated back here.
                mGlVideoView.setScale(x, -y, scale);
            }
        }
    };

    public VideoZoneLayoutView(Context context, GLRootView glRootView, GraphicRendererMgr graphicRendererMgr) {
        super(context, glRootView, graphicRendererMgr);
        initGlView();
    }

    @Override
    public void initGlView() {
        super.initGlView();
        mVideoGestureHandler = new VideoGestureHandler(mVideoGestureListener);
        setOnTouchListener(new GLView.OnTouchListener() {
            @Override
            public boolean onTouch(GLView view, MotionEvent event) {
                return mVideoGestureHandler.onTouch(mGlRootView, event);
            }
        });
    }

    @Override
    protected void onLayout(boolean paramBoolean, int left, int top, int right, int bottom) {
        super.onLayout(paramBoolean, left, top, right, bottom);
        EduLog.d(TAG, "onLayout.bottom:" + bottom + ">right:" + right);
    }

    /**
     * Resets both the rendered scale and the handler state, since the handler's own resetScale
     * does not touch the view.
     */
    public void resetScale() {
        if (mGlVideoView != null) {
            mGlVideoView.setScale(0,0,1);
        }
        if (mVideoGestureHandler != null) {
            mVideoGestureHandler.resetScale();
        }
    }

    public void setSupportScale(boolean supportScale) {
        mSupportScale = supportScale;
        // Turning scaling off resets the rendered scale but leaves the handler's offsets and scale
        // unchanged.
        if (!mSupportScale && mGlVideoView != null) {
            mGlVideoView.setScale(0,0,1);
        }
    }

}
