package com.tencent.edutea.live.opengl.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.tencent.edutea.live.opengl.OpenGlUtils;

/**
 * Blends the frame with a second picture (the bitmap) by the absolute difference of their colours,
 * keeping the frame's alpha. Without a bitmap the frame passes through unchanged.
 */
public class GPUImageDifferenceBlendFilter extends GPUImageFilter {
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float hasSecondTexture;\n"
            + "void main() {\n"
            + "    mediump vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate);\n"
            + "    gl_FragColor = mix(textureColor, vec4(abs(textureColor2.rgb - textureColor.rgb), textureColor.a), hasSecondTexture);\n"
            + "}";

    private int mTexture2Uniform;
    private int mHasSecondTextureUniform;
    private int mTexture2Id = OpenGlUtils.NO_TEXTURE;
    private Bitmap mBitmap;

    public GPUImageDifferenceBlendFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onInitialized() {
        mTexture2Uniform = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        mHasSecondTextureUniform = GLES20.glGetUniformLocation(mGLProgId, "hasSecondTexture");
        if (mBitmap != null) {
            loadBitmap();
        }
    }

    /**
     * The bitmap is uploaded on the GL thread, now if the filter is initialised or else at init.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap != null && isInitialized()) {
            loadBitmap();
        }
    }

    private void loadBitmap() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        if (mTexture2Id == OpenGlUtils.NO_TEXTURE) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mTexture2Id = textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture2Id);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    protected void onDestroy() {
        if (mTexture2Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{mTexture2Id}, 0);
            mTexture2Id = OpenGlUtils.NO_TEXTURE;
        }
    }

    @Override
    protected void onDrawArraysPre() {
        boolean hasTexture = mTexture2Id != OpenGlUtils.NO_TEXTURE && mBitmap != null;
        GLES20.glUniform1f(mHasSecondTextureUniform, hasTexture ? 1.0f : 0.0f);
        if (hasTexture) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture2Id);
            GLES20.glUniform1i(mTexture2Uniform, 3);
        }
    }
}
