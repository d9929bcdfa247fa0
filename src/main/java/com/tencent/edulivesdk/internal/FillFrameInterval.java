/*
 * Repeatedly pushes one video frame to an external capture control at a fixed interval, doing all
 * scheduling on the shared sub-thread handler from ThreadPoolManager. Either fillFrame overload
 * stores the control, the frame source and the interval, then posts to that handler, which
 * schedules this Runnable. Each run() hands the frame over as fillFrame(1, frame) and reschedules
 * itself, so frames keep flowing until stopFillFrame removes the pending callback. The Bitmap
 * overload first converts the bitmap to YUV420SP on the handler thread, reusing its conversion
 * buffers while the size stays the same.
 */
package com.tencent.edulivesdk.internal;

import android.graphics.Bitmap;
import android.os.Handler;

import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IExternalCaptureCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;

public class FillFrameInterval implements Runnable{
    private static final String TAG = "EduLive.FillFrameInterval";
    /**
     * Scheduling and bitmap conversion both run through this handler, so the conversion scratch
     * fields below are only touched on its thread.
     */
    private final Handler mSubThreadHandler;
    private long mInterval;
    private IVideoCtrl.VideoFrame mVideoFrame;
    private IExternalCaptureCtrl mExternalCaptureCtrl;

    private int mArgbContain[];
    private byte mYuvContain[];
    private long mLastBitmapSize;

    public FillFrameInterval() {
        ThreadPoolManager poolManager = ThreadPoolManager.getInstance();
        mSubThreadHandler = poolManager.getSubThreadHandler();
    }

    /**
     * Removing before posting keeps at most one pending run of this Runnable, so a repeated
     * fillFrame call restarts the timer instead of starting a second frame loop.
     */
    private void fillNextFrameDelay() {
        mSubThreadHandler.removeCallbacks(this);
        mSubThreadHandler.postDelayed(this, mInterval);
    }

    @Override
    public void run() {
        // The same frame object is sent on every tick; a later fillFrame call replaces it for the
        // runs that follow.
        mExternalCaptureCtrl.fillFrame(1, mVideoFrame);
        fillNextFrameDelay();
    }

    public void stopFillFrame() {
        EduLog.w(TAG, "stopFillFrame---");
        // The removal is posted rather than done directly so that it runs after any start request
        // already queued on the handler; removing at once could let that queued start reschedule
        // the loop.
        mSubThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mSubThreadHandler.removeCallbacks(FillFrameInterval.this);
            }
        });
    }


    public void fillFrame(IExternalCaptureCtrl externalCaptureCtrl, IVideoCtrl.VideoFrame videoFrame, long interval) {
        EduLog.w(TAG, "startFillFrame---");
        mExternalCaptureCtrl = externalCaptureCtrl;
        mVideoFrame = videoFrame;
        mInterval = interval;
        // The first frame is sent only after one full interval, because this posts the delayed
        // schedule instead of calling run().
        mSubThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                fillNextFrameDelay();
            }
        });
    }



    private int yuvY;
    private int yuvU;
    private int yuvV;
    private int frameSize;
    private int argbAlpha;
    private int yIndex = 0;
    private int uvIndex;
    private int argbRed;
    private int argbGreen;
    private int argbBlue;
    private int index;
    /**
     * Writes the whole Y plane first, then interleaved V/U pairs after it, one pair per 2x2 block,
     * so yuv420sp needs width*height bytes plus two per 2x2 block, counting partial blocks at odd edges.
     */
    private void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) {
        frameSize = width * height;

        yIndex = 0;
        uvIndex = frameSize;
        index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                argbAlpha = (argb[index] & 0xff000000) >> 24;

                argbRed = (argb[index] & 0x00ff0000) >> 16;
                argbGreen = (argb[index] & 0x0000ff00) >> 8;
                argbBlue = (argb[index] & 0x000000ff);

                // Integer BT.601 limited-range conversion with 8-bit fixed-point coefficients: for
                // white (255,255,255), Y = ((220*255+128)>>8)+16 = 219+16 = 235, and U and V both
                // come out at 128.
                yuvY = ((66 * argbRed + 129 * argbGreen + 25 * argbBlue + 128) >> 8) + 16;
                yuv420sp[yIndex++] = (byte) ((yuvY < 0) ? 0 : ((yuvY > 255) ? 255 : yuvY));
                yuvU = ((-38 * argbRed - 74 * argbGreen + 112 * argbBlue + 128) >> 8) + 128;
                yuvV = ((112 * argbRed - 94 * argbGreen - 18 * argbBlue + 128) >> 8) + 128;

                // Chroma is written only on even rows at even running pixel indices, V before U
                // (NV21 byte order); with an even width this samples the top-left pixel of each
                // 2x2 block.
                if(j%2 == 0 && index%2 ==0){
                    yuv420sp[uvIndex++] = (byte)((yuvV<0) ? 0 : ((yuvV > 255) ? 255 : yuvV));
                    yuv420sp[uvIndex++] = (byte)((yuvU<0) ? 0 : ((yuvU > 255) ? 255 : yuvU));
                    }
                index++;
            }
        }
    }

    private void getVideoFrameFromBitmap(Bitmap bitmap) {
        mVideoFrame.width = bitmap.getWidth();
        mVideoFrame.height = bitmap.getHeight();

        // Buffers are reused while pixel count and YUV size stay equal; 640x480 needs 307200
        // ints and 460800 bytes.
        int yuvSize = mVideoFrame.width * mVideoFrame.height
                + ((mVideoFrame.width + 1) / 2) * ((mVideoFrame.height + 1) / 2) * 2;
        if (mLastBitmapSize != (mVideoFrame.width * mVideoFrame.height) || mYuvContain.length != yuvSize) {
            mArgbContain = new int[mVideoFrame.width * mVideoFrame.height];
            mYuvContain = new byte[yuvSize];
            mLastBitmapSize = mVideoFrame.width * mVideoFrame.height;
        }

        bitmap.getPixels(mArgbContain, 0, mVideoFrame.width,  0, 0, mVideoFrame.width, mVideoFrame.height);
        encodeYUV420SP(mYuvContain, mArgbContain, mVideoFrame.width, mVideoFrame.height);
        // The bitmap is recycled here, so a caller of the Bitmap overload must not use it after
        // handing it over; data then points at the reused buffer, which the next conversion
        // overwrites.
        bitmap.recycle();
        mVideoFrame.data = mYuvContain;
        mVideoFrame.dataLen = mVideoFrame.data.length;
        mVideoFrame.colorFormat = 1;
        mVideoFrame.stride = mVideoFrame.width * 4;
        mVideoFrame.cameraAngle = 0;
    }

    public void fillFrame(IExternalCaptureCtrl mExternalCaptureCtrl, final Bitmap bitmap, long mInterval) {
        EduLog.w(TAG, "startFillFrame---");
        this.mExternalCaptureCtrl = mExternalCaptureCtrl;
        this.mInterval = mInterval;

        // An existing frame object is reused, so a frame passed earlier to the other overload has
        // its fields overwritten by the conversion.
        if (mVideoFrame == null) {
            mVideoFrame = new IVideoCtrl.VideoFrame();
        }

        mSubThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Conversion runs before scheduling on the same thread, so the first delayed send
                // already carries the new data.
                getVideoFrameFromBitmap(bitmap);
                fillNextFrameDelay();
            }
        });
    }
}
