package com.tencent.edulivesdk.video;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.edulivesdk.adapt.IEduLive;

/**
 * The video element inside a video zone: which user's stream it renders and how (mirror,
 * rotation, orientation, crop, zoom), plus the bitmap and loading state shown before video comes.
 */
public class GLVideoView extends GLView {

    public interface OnVideoFrameRenderListener extends IEduLive.OnVideoFrameRenderListener {
    }

    private final Context mContext;
    private final GraphicRendererMgr mRendererMgr;
    private IEduLive.OnVideoFrameRenderListener mFirstFrameListener;
    private String mIdentifier;
    private int mVideoSrcType;
    private boolean mMirror;
    private int mRotation;
    private boolean mPortrait;
    private boolean mFullscreen;
    private boolean mIsPC;
    private boolean mNeedRenderVideo;
    private boolean mForceNotCut;
    private boolean mLoading;
    private Bitmap mBackground;
    private int mScaleX;
    private int mScaleY;
    private float mScale = 1;

    public GLVideoView(Context context, GraphicRendererMgr rendererMgr) {
        mContext = context;
        mRendererMgr = rendererMgr;
    }

    public void setRender(String identifier, int videoSrcType) {
        mIdentifier = identifier;
        mVideoSrcType = videoSrcType;
    }

    /**
     * Stops rendering and forgets the user, the bitmap and the zoom.
     */
    public void clearRender() {
        mIdentifier = null;
        mVideoSrcType = 0;
        mNeedRenderVideo = false;
        mBackground = null;
        mScaleX = 0;
        mScaleY = 0;
        mScale = 1;
    }

    public void flush() {
        if (mIdentifier != null && mRendererMgr != null) {
            mRendererMgr.flushGlRender(mIdentifier + "_" + mVideoSrcType);
        }
    }

    public void setFirstFrameListener(IEduLive.OnVideoFrameRenderListener listener) {
        mFirstFrameListener = listener;
    }

    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }

    public boolean isMirror() {
        return mMirror;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
    }

    public int getRotation() {
        return mRotation;
    }

    public void setPortrait(boolean portrait) {
        mPortrait = portrait;
    }

    public boolean isPortrait() {
        return mPortrait;
    }

    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    public void setIsPC(boolean isPC) {
        mIsPC = isPC;
    }

    public void setNeedRenderVideo(boolean needRenderVideo) {
        mNeedRenderVideo = needRenderVideo;
    }

    public void setForceNotCut(boolean forceNotCut) {
        mForceNotCut = forceNotCut;
    }

    public void enableLoading(boolean loading) {
        mLoading = loading;
    }

    public void setBackground(Bitmap bitmap) {
        mBackground = bitmap;
    }

    /**
     * Zoom centred on (x, y); a factor of 1 with no offset is the unzoomed picture.
     */
    public void setScale(int x, int y, float scale) {
        mScaleX = x;
        mScaleY = y;
        mScale = scale;
    }

}
