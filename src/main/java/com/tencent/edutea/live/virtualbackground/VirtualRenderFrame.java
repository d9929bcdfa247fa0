/*
 * Processes local TRTC texture frames on the GL thread. The first render lazily builds a filter
 * group with a difference blend followed by a pass-through filter, and loads the background bitmap
 * if a path was set. Whenever the frame size changes, render recomputes the vertex and texture
 * coordinates and rebuilds the framebuffer. Each frame is then drawn into that framebuffer, whose
 * texture replaces the destination frame's texture id. setImagePath must be called before the
 * first render, and destroy releases the group and the framebuffer on the GL thread.
 */
package com.tencent.edutea.live.virtualbackground;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edutea.live.opengl.FrameBuffer;
import com.tencent.edutea.live.opengl.OpenGlUtils;
import com.tencent.edutea.live.opengl.Rotation;
import com.tencent.edutea.live.opengl.Size;
import com.tencent.edutea.live.opengl.filter.GPUImageDifferenceBlendFilter;
import com.tencent.edutea.live.opengl.filter.GPUImageFilter;
import com.tencent.edutea.live.opengl.filter.GPUImageFilterGroup;
import com.tencent.trtc.TRTCCloudDef;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class VirtualRenderFrame {

    public static final String TAG = "EduLive.VirtualRenderFrame";

    // 当前的滤镜链路
    private GPUImageFilterGroup mGpuImageFilterGroup;

    private GPUImageFilter mNormalFilter;

    private GPUImageDifferenceBlendFilter mImageDifferenceBlendFilter;

    /**
     * Compared with each frame's size; a mismatch triggers the coordinate and framebuffer rebuild
     * in render.
     */
    private Size mLastInputSize = new Size();

    // cube buffer 顶点视图
    private final FloatBuffer mGLCubeBuffer;
    // texture buffer 纹理视图
    private final FloatBuffer mGLTextureBuffer;

    private FrameBuffer mFrameBuffer;

    private boolean mHasInit;

    private String mImagePath;


    /**
     * Fills both buffers with the default OpenGlUtils coordinates. The first size change in render
     * overwrites them.
     */
    public VirtualRenderFrame() {
        // 初始化默认的CUBE
        mGLCubeBuffer = ByteBuffer.allocateDirect(OpenGlUtils.CUBE.length * 4).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        mGLCubeBuffer.put(OpenGlUtils.CUBE).position(0);

        // 初始化默认的纹理
        mGLTextureBuffer = ByteBuffer.allocateDirect(OpenGlUtils.TEXTURE.length * 4).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        mGLTextureBuffer.put(OpenGlUtils.TEXTURE).position(0);
    }

    // 释放所有的GPUImage
    private void uninitGlComponent() {
        if (mGpuImageFilterGroup != null) {
            mGpuImageFilterGroup.destroy();
            mGpuImageFilterGroup = null;
        }
    }

    /**
     * 销毁 {@link VirtualRenderFrame} 此实例
     */
    public void destroy() {
        uninitGlComponent();
        releaseFrameBuffer();
    }

    // 释放当前的FBO及其纹理
    private void releaseFrameBuffer() {
        if (mFrameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer.getFrameBufferId()}, 0);
            GLES20.glDeleteTextures(1, new int[]{mFrameBuffer.getTextureId()}, 0);
            mFrameBuffer = null;
        }
    }


    /**
     * 对传入的一帧图片进行渲染
     *
     * @param frame 原始视频帧
     */
    public void render(IVideoCtrl.LocalVideoProcessFrame frame) {
        TRTCCloudDef.TRTCVideoFrame src = frame.trtcSrcFrame;
        // 当前是否为纹理视频帧
        if (src.bufferType != TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE) {
            EduLog.d(TAG, "error video frame type");
            return;
        }

        if (!mHasInit) {
            mGpuImageFilterGroup = new GPUImageFilterGroup();
            mNormalFilter = new GPUImageFilter();
            mImageDifferenceBlendFilter = new GPUImageDifferenceBlendFilter();
            // Add order sets draw order: the difference blend runs first and the plain filter
            // copies its result.
            mGpuImageFilterGroup.addFilter(mImageDifferenceBlendFilter);
            mGpuImageFilterGroup.addFilter(mNormalFilter);
            //需要在gl线程初始化
            mGpuImageFilterGroup.init();
            // The bitmap is decoded only during this one-time setup, so a path set after the first
            // render is not loaded.
            if (!TextUtils.isEmpty(mImagePath)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(mImagePath, options);
                mImageDifferenceBlendFilter.setBitmap(bitmap);
            }

            mHasInit = true;
        }

        // 当前视频帧的大小是否改变
        if (mLastInputSize.width != src.width || mLastInputSize.height != src.height) {
            // 首先计算CUBE BUFFER 和 Texture BUFFER
            Pair<float[], float[]> cubeTextureCoordinate = OpenGlUtils.calcCubeAndTextureBuffer(
                    ImageView.ScaleType.CENTER, Rotation.ROTATION_180, true, src.width, src.height, src.width, src.height);
            EduLog.d(TAG, "mLastInputSize.width != frame.width || mLastInputSize.height != frame.height");
            // clear resets position and limit, so the new coordinates are written from the start
            // of each buffer.
            mGLCubeBuffer.clear();
            mGLCubeBuffer.put(cubeTextureCoordinate.first);
            mGLTextureBuffer.clear();
            mGLTextureBuffer.put(cubeTextureCoordinate.second);

            // 重新构建一个FBO
            releaseFrameBuffer();
            mFrameBuffer = new FrameBuffer(src.width, src.height);
            mFrameBuffer.initialize();

            // The group's output size must match the new framebuffer before the next draw.
            mGpuImageFilterGroup.onOutputSizeChanged(src.width, src.height);

            // 更新当前视频帧大小
            mLastInputSize = new Size(src.width, src.height);
        }
        //draw
        mGpuImageFilterGroup.draw(src.texture.textureId, mFrameBuffer.getFrameBufferId(), mGLCubeBuffer, mGLTextureBuffer);
        frame.trtcDstFrame.texture.textureId = mFrameBuffer.getTextureId();
    }

    /**
     * Only stores the path; render reads it during its one-time setup.
     */
    public void setImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }
}
