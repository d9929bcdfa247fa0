package com.tencent.edutea.live.opengl.filter;

import android.opengl.GLES20;

import com.tencent.edutea.live.opengl.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters one after another: each draws into an offscreen buffer that the next reads,
 * and the last draws into the target frame buffer.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> mFilters = new ArrayList<>();
    private int[] mFrameBuffers;
    private int[] mFrameBufferTextures;
    private final FloatBuffer mPlainCubeBuffer;
    private final FloatBuffer mPlainTextureBuffer;

    public GPUImageFilterGroup() {
        mPlainCubeBuffer = toBuffer(OpenGlUtils.CUBE);
        mPlainTextureBuffer = toBuffer(OpenGlUtils.TEXTURE);
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void addFilter(GPUImageFilter filter) {
        if (filter != null) {
            mFilters.add(filter);
        }
    }

    @Override
    public void init() {
        for (GPUImageFilter filter : mFilters) {
            filter.init();
        }
    }

    @Override
    public void destroy() {
        destroyFrameBuffers();
        for (GPUImageFilter filter : mFilters) {
            filter.destroy();
        }
    }

    private void destroyFrameBuffers() {
        if (mFrameBufferTextures != null) {
            GLES20.glDeleteTextures(mFrameBufferTextures.length, mFrameBufferTextures, 0);
            mFrameBufferTextures = null;
        }
        if (mFrameBuffers != null) {
            GLES20.glDeleteFramebuffers(mFrameBuffers.length, mFrameBuffers, 0);
            mFrameBuffers = null;
        }
    }

    /**
     * Every filter gets the new size; the intermediate buffers are made again at that size.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        destroyFrameBuffers();
        for (GPUImageFilter filter : mFilters) {
            filter.onOutputSizeChanged(width, height);
        }
        int count = Math.max(0, mFilters.size() - 1);
        mFrameBuffers = new int[count];
        mFrameBufferTextures = new int[count];
        for (int i = 0; i < count; i++) {
            mFrameBufferTextures[i] = OpenGlUtils.generateTexture(width, height);
            int[] frameBuffer = new int[1];
            GLES20.glGenFramebuffers(1, frameBuffer, 0);
            mFrameBuffers[i] = frameBuffer[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i], 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * The first filter reads the input with the given coordinates; the later ones read the
     * previous buffer whole.
     */
    @Override
    public void draw(int textureId, int frameBufferId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (mFrameBuffers == null) {
            return;
        }
        int previousTexture = textureId;
        int last = mFilters.size() - 1;
        for (int i = 0; i <= last; i++) {
            GPUImageFilter filter = mFilters.get(i);
            int target = i == last ? frameBufferId : mFrameBuffers[i];
            if (i == 0) {
                filter.draw(previousTexture, target, cubeBuffer, textureBuffer);
            } else {
                filter.draw(previousTexture, target, mPlainCubeBuffer, mPlainTextureBuffer);
            }
            if (i < last) {
                previousTexture = mFrameBufferTextures[i];
            }
        }
    }
}
