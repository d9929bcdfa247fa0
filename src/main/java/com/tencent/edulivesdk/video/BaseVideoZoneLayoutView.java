/*
 * Hosts a single GLVideoView inside a GL view group that becomes the content pane of a GLRootView,
 * and binds it to one user id and type. Call the constructor, then initGlView; until then, and
 * again after onDestroy, every method that uses the video view does nothing or returns a default.
 * setRemoteHasVideo and setBackground show the view and point its renderer at a user, while
 * closeVideoView hides and clears it. Every layout pass stretches the video view over this group's
 * full bounds and reapplies the stored background color. Lifecycle and visibility calls are passed
 * on to the root view while it is still held.
 */
package com.tencent.edulivesdk.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.ui.GLViewGroup;
import com.tencent.av.opengl.utils.Utils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;

abstract public class BaseVideoZoneLayoutView extends GLViewGroup {
    private static final String TAG = "EduLive.BaseVideoZoneLayoutView";
    /**
     * mId and mType identify the bound user for findUserViewIndex; the empty default never matches
     * because empty ids are rejected there.
     */
    private String mId = "";
    private int mType;
    GLRootView mGlRootView;
    GLVideoView mGlVideoView;
    private Context mContext;
    View.OnTouchListener mVideoZoneTouchListener;
    /**
     * Kept here so that layoutVideoView can reapply the color on each layout, including colors set
     * before initGlView created the view.
     */
    private int mVideoViewBackgroundColor = Color.BLACK;
    private GraphicRendererMgr mGraphicRenderMgr;

    public BaseVideoZoneLayoutView(Context context, GLRootView glRootView, GraphicRendererMgr graphicRendererMgr) {
        mContext = context;
        mGlRootView = glRootView;
        mGraphicRenderMgr = graphicRendererMgr;
    }

    public void initGlView() {
        // The video view is built with the application context and stays invisible until
        // setBackground or setRemoteHasVideo shows it.
        mGlVideoView = new GLVideoView(mContext.getApplicationContext(), mGraphicRenderMgr);
        mGlVideoView.setVisibility(INVISIBLE);
        addView(mGlVideoView);
        // Registers this group as the root view's content, so the root renders it; onDestroy
        // undoes this with setContentPane(null).
        mGlRootView.setContentPane(this);
    }

    public void setVideoZoneOnTouchListener(View.OnTouchListener listener) {
        mVideoZoneTouchListener = listener;
    }

    public void onResume() {
        if (null != mGlRootView) {
            mGlRootView.onResume();
        }
    }

    public void onPause() {
        if (null != mGlRootView) {
            mGlRootView.onPause();
        }
    }

    public void onDestroy() {
        // Children are removed and the renderer flushed and cleared before the references are
        // nulled. After this, initGlView would throw because mGlRootView is null.
        removeAllView();
        if (null != mGlVideoView) {
            mGlVideoView.flush();
            mGlVideoView.clearRender();
        }
        if (null != mGlRootView) {
            mGlRootView.setOnTouchListener(null);
            mGlRootView.setContentPane(null);
        }
        mGlRootView = null;
        mGlVideoView = null;
    }

    public GLVideoView getVideoView() {
        return mGlVideoView;
    }

    public void setFirstFrameListener(final IEduLive.OnVideoFrameRenderListener listener) {
        if (null == mGlVideoView) {
            return;
        }
        mGlVideoView.setFirstFrameListener(listener);
    }

    public void setVideoViewMirror(boolean isMirror) {
        if (null == mGlVideoView) {
            return;
        }
        GLVideoView videoView = mGlVideoView;
        videoView.setMirror(isMirror);
    }

    public boolean getVideoViewMirror() {
        if (null == mGlVideoView) {
            return false;
        }
        return mGlVideoView.isMirror();
    }

    /**
     * Returns a match flag rather than an index: true only for a non-empty id equal to the bound
     * id with the same type.
     */
    public boolean findUserViewIndex(String id, int type) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return id.equals(mId) && type == mType;
    }

    public void setVideoViewBackground(int color) {
        mVideoViewBackgroundColor = color;
        if (null != mGlVideoView) {
            mGlVideoView.setBackgroundColor(color);
        }
    }

    public void setForceNotCut(boolean cut) {
        if (null == mGlVideoView) {
            return;
        }
        mGlVideoView.setForceNotCut(cut);
    }

    public void removeGlRootViewFromParent() {
        if (null != mGlRootView) {
            if (null != mGlRootView.getParent()) {
                EduLog.w(TAG, "removeGlRootViewFromParent mGlRootView " + mGlRootView + " remove from parent " + mGlRootView.getParent());
                ((ViewGroup) mGlRootView.getParent()).removeView(mGlRootView);
            }
        }
        // Cleared even when the root had no parent, so later onResume, onPause and the show and
        // hide calls do nothing.
        mGlRootView = null;
    }

    public void setUser(String id, int type) {
        mId = id;
        mType = type;
    }

    public void setOffset(int xOffset, int yOffset) {
        // The offsets are not read; this only re-lays the video view over the full group.
        layoutVideoView();
    }

    public void setVideoRotation(int rotation) {
        if (null != mGlVideoView) {
            mGlVideoView.setRotation(rotation);
        }
    }

    public int getVideoRotation() {
        if (null != mGlVideoView) {
            return mGlVideoView.getRotation();
        }
        // -1 signals that no video view exists.
        return -1;
    }

    public void setVideoPortrait(boolean isPortrait) {
        if (null != mGlVideoView) {
            mGlVideoView.setPortrait(isPortrait);
        }
    }

    public boolean isVideoPortrait() {
        if (null != mGlVideoView) {
            return mGlVideoView.isPortrait();
        }
        return false;
    }

    public void setVideoFullscreen(boolean isFullscreen) {
        if (null != mGlVideoView) {
            mGlVideoView.setFullscreen(isFullscreen);
        }
    }

    public boolean isVideoFullscreen() {
        if (null != mGlVideoView) {
            return mGlVideoView.isFullscreen();
        }
        return false;
    }

    public void setBackground(String id, int type, Bitmap bitmap, boolean needVideoView) {
        GLVideoView view = mGlVideoView;
        if (null == view) {
            return;
        }
        view.setVisibility(VISIBLE);
        // Unlike setRemoteHasVideo, this does not record mId or mType, so findUserViewIndex does
        // not match this user because of this call alone.
        view.setRender(id, type);
        view.setBackground(bitmap);
        view.setNeedRenderVideo(needVideoView);
        if (!needVideoView) {
            // With no video to render, the loading indicator is switched off so only the bitmap
            // shows.
            view.enableLoading(false);
        }
    }

    public void setRemoteHasVideo(String id, int type, boolean hasVideo, boolean isPC) {
        // When getGLVersion reports 1, the call returns before recording the user, so the bound id
        // and type stay unchanged.
        if (Utils.getGLVersion(mContext) == 1) {
            return;
        }
        // The user is recorded even when hasVideo is false and the view is then closed.
        mId = id;
        mType = type;
        if (hasVideo) {
            EduLog.e(TAG, "setRemoteHasVideo");
            if (null != mGlVideoView) {
                mGlVideoView.setRender(id, type);
                mGlVideoView.setIsPC(isPC);
                // Reapplies the current mirror flag so that it is set again after the render
                // target changes.
                mGlVideoView.setMirror(mGlVideoView.isMirror());
                mGlVideoView.setNeedRenderVideo(true);
                mGlVideoView.setVisibility(VISIBLE);
            }
        } else {
            closeVideoView();
        }
    }

    private void closeVideoView() {
        EduLog.w(TAG, "closeVideoView");
        final GLVideoView videoView = mGlVideoView;
        if (null == videoView) {
            return;
        }
        videoView.setVisibility(INVISIBLE);
        videoView.setNeedRenderVideo(false);
        videoView.enableLoading(false);
        videoView.setIsPC(false);
        // The renderer target is cleared last, after rendering and loading are stopped, and the
        // view is then laid out again.
        videoView.clearRender();
        layoutVideoView();
    }

    private void layoutVideoView() {
        if (null == mGlVideoView) {
            return;
        }
        int parentViewWidth = getWidth();
        int parentViewHeight = getHeight();
        EduLog.w(TAG, "layoutVideoView." + "width:" + parentViewWidth + ",height:" + parentViewHeight);
        // Fills the whole group: a 640x360 group places the video at (0,0)-(640,360).
        mGlVideoView.layout(0, 0, parentViewWidth, parentViewHeight);
        mGlVideoView.setBackgroundColor(mVideoViewBackgroundColor);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The parent layout runs first so that getWidth and getHeight hold the new bounds when the
        // video view is sized.
        super.onLayout(changed, left, top, right, bottom);
        layoutVideoView();
    }

    @Override
    public void setZOrder(int order) {
        if (null != mGlVideoView) {
            mGlVideoView.setZOrder(order);
        }
    }

    public void showVideoView(boolean bShow) {
        if (null == mGlRootView || null == mGlVideoView) {
            return;
        }
        // Root and video view are toggled together; hiding uses INVISIBLE, which keeps the root's
        // layout space.
        mGlRootView.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);

        mGlVideoView.setVisibility(!bShow ? INVISIBLE : VISIBLE);
        EduLog.w(TAG, "showVideoView set mGlRootView set mGlVideoView visible %s", bShow);
    }

    public void hideGlView() {
        EduLog.w(TAG, "hideGlView mGlRootView GONE");
        if (null == mGlRootView) {
            return;
        }
        // GONE, unlike showVideoView's INVISIBLE, also releases the root's space in its parent
        // layout.
        mGlRootView.setVisibility(View.GONE);
    }

    public void showGlView() {
        EduLog.w(TAG, "showGlView mGlRootView setVisible");
        if (null == mGlRootView) {
            return;
        }
        mGlRootView.setVisibility(View.VISIBLE);
    }
}
