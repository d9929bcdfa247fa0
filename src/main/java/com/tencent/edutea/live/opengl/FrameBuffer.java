package com.tencent.edutea.live.opengl;

import android.opengl.GLES20;

/**
 * An offscreen frame buffer with one RGBA texture attached, for drawing a frame on the GL thread.
 */
public class FrameBuffer {
    private final int mWidth;
    private final int mHeight;
    private int mTextureId = OpenGlUtils.NO_TEXTURE;
    private int mFrameBufferId = -1;

    public FrameBuffer(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Creates the texture and the frame buffer; must run on the GL thread.
     */
    public void initialize() {
        mTextureId = OpenGlUtils.generateTexture(mWidth, mHeight);
        int[] frameBuffers = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        mFrameBufferId = frameBuffers[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mTextureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTextureId() {
        return mTextureId;
    }

    public int getFrameBufferId() {
        return mFrameBufferId;
    }
}
