/*
 * Runs a background loop that composites the latest page bitmap and an optional graffiti bitmap
 * onto a shared 1280x720 canvas. It converts the result to planar I420 YUV with LibYUV and pushes
 * it to EduRoomMgr as an external capture frame. Other threads publish new bitmaps through the
 * static setters, and run() reads them on each pass until setContinueRun(false) is called. Each
 * constructor call replaces the static canvas, paint and push bitmap, so every live instance then
 * draws into the newest ones. Static helpers also turn a View into a Bitmap and convert ARGB
 * pixels into semi-planar YUV.
 */
package com.tencent.edutea.live.viewrecord;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;

import java.nio.ByteBuffer;

import org.android.opensource.libraryyuv.LibYUV;

public class ViewRecordThread extends Thread {
    // 日志打印TAG
    private static final String TAG = "ViewRecordThread";

    /**
     * Target size that mergeBitmap fits sources into; the push bitmap itself is always allocated
     * at 1280x720 in the constructor.
     */
    public static int sLivePushWidth = 1280;

    public static int sLivePushHeight = 720;

    /**
     * Written by setPdfBitmap from other threads and read by run(); volatile makes each newly set
     * reference visible to the loop.
     */
    private static volatile Bitmap sPdfBitmap = null;

    private static volatile Bitmap sGraffitiBitmap = null;

    /**
     * Shared compositing target; mergeBitmap clears and redraws it on every call and returns this
     * same object.
     */
    private static Bitmap sLivePushBitmap = null;
    private static Canvas sLivePushCanvas = null;
    private static Paint sLiveAntiAliasPaint = null;

    // 帧率，fps of 25 is equal to wait time of 40, vice versa.
    private int waitTime = 40;

    /**
     * Checked at the top of every loop pass, so clearing it ends run() after the current pass.
     */
    private volatile boolean mContinueRun = true;

    // The last time we recorded a frame
    private long mLastRecordTime = 0;

    private View mExternalView;
    private static int sThreadIndex = 0;

    // 复用之前的转化buffer，减少构建时间
    private long mLastByteBufferSize = 0;
    /**
     * Reused across frames and reallocated only when the bitmap byte count changes.
     */
    private ByteBuffer buf;

    /**
     * Scratch state that mergeBitmap overwrites for each bitmap it draws.
     */
    private Matrix bitmapMatrix;

    private float scaleFactor;

    private int scaleBitmapWidth;

    private int scaleBitmapHeight;

    private int backTranslateX;

    private int backTranslateY;

    /**
     * The same frame object is filled and handed to the room manager on every pass.
     */
    private IVideoCtrl.VideoFrame videoFrame;

    private byte[] byteArray;

    /**
     * The plane buffers are reallocated only when width*height differs from mLastBitmapSize.
     */
    private byte[] yBuffer;

    private byte[] uBuffer;

    private byte[] vBuffer;

    private byte[] yuvBuffer;

    private long mLastBitmapSize = 0;


    /**
     * Converts ARGB pixels to a full Y plane followed by interleaved V,U pairs, one pair per 2x2
     * block. It uses integer BT.601 formulas; for example, white (255,255,255) gives
     * Y=((220*255+128)>>8)+16=235, and U and V both give 128. The yuv420sp array must hold at
     * least width*height*3/2 bytes.
     */
    private static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) {
        final int frameSize = width * height;
        int yIndex = 0;
        int uvIndex = frameSize;
        int R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = argb[index] & 0xff;

                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // Y, U and V are clamped to 0..255 before narrowing to byte.
                yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // Chroma is written only on even rows and at even flat indices, which samples one
                // pixel per 2x2 block.
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv420sp[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    yuv420sp[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                }

                index++;
            }
        }
    }

    /**
     * Renders the view through its drawing cache. A fully transparent cache background is forced
     * for the capture, and the old flag and color are restored on both exit paths. Returns null
     * when the view yields no cache.
     */
    public static Bitmap convertViewToBitmap(View view) {
        long start = System.currentTimeMillis();
        view.clearFocus();
        view.setPressed(false);
        boolean isWillNotCacheDrawing = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        // A cache built with a non-zero background color is discarded so that buildDrawingCache
        // renders it again with the transparent background.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            view.setWillNotCacheDrawing(isWillNotCacheDrawing);
            view.setDrawingCacheBackgroundColor(color);
            return null;
        }
        // The cache is copied because it is destroyed just below.
        Bitmap bmp =  Bitmap.createBitmap(cacheBitmap);

        view.destroyDrawingCache();

        view.setWillNotCacheDrawing(isWillNotCacheDrawing);
        view.setDrawingCacheBackgroundColor(color);

        long endTime = System.currentTimeMillis() - start;
        EduLog.d(TAG, "convertViewToBitmap convertViewToBitmap:" + endTime);
        return bmp;
    }

    /**
     * Draws the view's background, or solid white if it has none, and then the view itself into a
     * new bitmap of the view's size. Android throws if the width or height is zero.
     */
    public static Bitmap getBitmapFromView(View v) {

        long start = System.currentTimeMillis();

        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        v.draw(canvas);
        long endTime = System.currentTimeMillis() - start;
        EduLog.d(TAG, "convertViewToBitmap getBitmapFromView:" + endTime);
        return returnedBitmap;
    }

    public static Bitmap getGraffitiViewBitmap() {
        return sGraffitiBitmap;
    }

    /**
     * Increments the static index used in log messages. It also allocates the static push bitmap
     * and a canvas whose draw filter adds anti-alias and bitmap-filter flags.
     */
    public ViewRecordThread(View view) {
        mExternalView = view;
        sThreadIndex++;

        sLivePushBitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        sLivePushCanvas = new Canvas(sLivePushBitmap);
        sLivePushCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        sLiveAntiAliasPaint = new Paint();
        sLiveAntiAliasPaint.setAntiAlias(true);
        sLiveAntiAliasPaint.setColorFilter(null);

        videoFrame =  new IVideoCtrl.VideoFrame();
        bitmapMatrix = new Matrix();

        EduLog.i(TAG, "index:%s, thread init", sThreadIndex);
    }

    /**
     * The page argument is used only for logging.
     */
    public static void setPdfBitmap(Bitmap pdfBitmap, int page) {
        EduLog.d(TAG, "setPdfBitmap, index:%s page:%s", sThreadIndex, page);
        sPdfBitmap = pdfBitmap;
    }

    public static void setGraffitiView(Bitmap bitmap, int page) {
        EduLog.d(TAG, "setGraffitiView, index:%s page:%s", sThreadIndex, page);
        sGraffitiBitmap = bitmap;
    }

    /**
     * Produces a frame of width*height*3/2 bytes through encodeYUV420SP, marked with videoFormat
     * 1.
     */
    private static AVVideoCtrl.VideoFrame getVideoFrameFromBitmap(Bitmap bitmap) {
        AVVideoCtrl.VideoFrame videoFrame = new AVVideoCtrl.VideoFrame();
        videoFrame.width = bitmap.getWidth();
        videoFrame.height = bitmap.getHeight();
        int[] pix = new int[videoFrame.width * videoFrame.height];
        bitmap.getPixels(pix, 0, videoFrame.width, 0, 0, videoFrame.width, videoFrame.height);
        byte[] yuv = new byte[videoFrame.width * videoFrame.height * 3 / 2];
        encodeYUV420SP(yuv, pix, videoFrame.width, videoFrame.height);
        videoFrame.data = yuv;
        videoFrame.dataLen = yuv.length;
        videoFrame.videoFormat = 1;
        videoFrame.stride = videoFrame.width * 4;
        videoFrame.rotate = 0;
        return videoFrame;
    }

    /**
     * Returns null for null input; scales with filtering off.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    @Override
    public void run() {
        while (mContinueRun) {
            // limit the push rate to one frame per waitTime milliseconds
            long timeSinceLastFrame = System.nanoTime() - mLastRecordTime;
            // waitTime is in milliseconds and is converted to nanoseconds, so 40 means 40,000,000
            // ns, or at most 25 frames per second. Until that interval has elapsed, the loop
            // yields instead of sleeping.
            if (mLastRecordTime != 0 && timeSinceLastFrame < (waitTime * 1000000L)) {
                Thread.yield();
                continue;
            }

            // Reads the volatile field once so the whole pass uses the same bitmap even if a
            // setter runs meanwhile.
            Bitmap pdfBitmap = sPdfBitmap;
            if (pdfBitmap == null) {
                EduLog.d(TAG, "pdfBitmap is null");
                continue;
            }

            Bitmap mergeBitmap = mergeBitmap(pdfBitmap, sGraffitiBitmap);

            IVideoCtrl.VideoFrame videoFrame;
            if (mergeBitmap != null) {
                videoFrame = yuvLibConvertI420(mergeBitmap);
            } else {
                EduLog.d(TAG, "mergeBitmap is null");
                continue;
            }
            // The time is stamped only after a frame is produced, so a null bitmap is retried on
            // the next pass without waiting.
            mLastRecordTime = System.nanoTime();
            EduRoomMgr.getInstance().fillExternalCaptureFrame(videoFrame, 1);
            SystemClock.sleep(4);
        }
    }

    public void setContinueRun(boolean isContinue) {
        mContinueRun = isContinue;
    }

    /**
     * Fits each bitmap centered inside the push size, keeping its aspect ratio. For example, a
     * 1000x1000 page gives scale=min(1.28, 0.72)=0.72, or 720x720, drawn at x=(1280-720)/2=280,
     * y=0. The graffiti is fitted the same way and drawn on top. The returned bitmap is shared, so
     * its contents change on the next call.
     */
    public Bitmap mergeBitmap(Bitmap bitmap, Bitmap bitmap2) {
        if (bitmap == null || sLivePushCanvas == null) {
            return null;
        }
        scaleFactor = Math.min(sLivePushWidth * 1.0f / bitmap.getWidth(), sLivePushHeight * 1.0f / bitmap.getHeight());
        bitmapMatrix.reset();
        bitmapMatrix.postScale(scaleFactor, scaleFactor);
        scaleBitmapWidth = (int) (bitmap.getWidth() * scaleFactor);
        scaleBitmapHeight = (int) (bitmap.getHeight() * scaleFactor);
        backTranslateX = (sLivePushWidth - scaleBitmapWidth) / 2;
        backTranslateY = (sLivePushHeight - scaleBitmapHeight) / 2;
        bitmapMatrix.postTranslate(backTranslateX, backTranslateY);
        // Clearing to transparent with CLEAR mode stops the previous frame showing through
        // letterbox areas.
        sLivePushCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        sLivePushCanvas.drawBitmap(bitmap, bitmapMatrix, sLiveAntiAliasPaint);
        if (bitmap2 != null) {
            scaleFactor = Math.min(sLivePushWidth * 1.0f / bitmap2.getWidth(), sLivePushHeight * 1.0f / bitmap2.getHeight());
            bitmapMatrix.reset();
            bitmapMatrix.postScale(scaleFactor, scaleFactor);
            scaleBitmapWidth = (int) (bitmap2.getWidth() * scaleFactor);
            scaleBitmapHeight = (int) (bitmap2.getHeight() * scaleFactor);
            backTranslateX = (sLivePushWidth - scaleBitmapWidth) / 2;
            backTranslateY = (sLivePushHeight - scaleBitmapHeight) / 2;
            bitmapMatrix.postTranslate(backTranslateX, backTranslateY);
            sLivePushCanvas.drawBitmap(bitmap2, bitmapMatrix, sLiveAntiAliasPaint);
        }
        return sLivePushBitmap;
    }

    /**
     * Copies the bitmap's raw bytes and converts them with libyuv's ABGR-to-I420 routine. That
     * routine matches the R,G,B,A byte order that copyPixelsToBuffer writes for ARGB_8888. The Y,
     * U and V planes are then packed into one array.
     */
    private IVideoCtrl.VideoFrame yuvLibConvertI420(Bitmap bitmap) {
        videoFrame.width = bitmap.getWidth();
        videoFrame.height = bitmap.getHeight();

        if (mLastByteBufferSize != bitmap.getByteCount()) {
            buf = ByteBuffer.allocate(bitmap.getByteCount());
            mLastByteBufferSize = bitmap.getByteCount();
        }
        // Resetting the position makes the copy start at index 0; otherwise copyPixelsToBuffer
        // would find no room left on the second frame.
        buf.clear();
        bitmap.copyPixelsToBuffer(buf);
        byteArray = buf.array();

        if (mLastBitmapSize != videoFrame.width * videoFrame.height) {
            yBuffer = new byte[videoFrame.width * videoFrame.height];
            uBuffer = new byte[videoFrame.width * videoFrame.height / 4];
            vBuffer = new byte[videoFrame.width * videoFrame.height / 4];
            yuvBuffer = new byte[videoFrame.width * videoFrame.height * 3 / 2];
            mLastBitmapSize = videoFrame.width * videoFrame.height;
        }
        //java调用
        LibYUV.javaABGRToI420(byteArray, videoFrame.width * 4, videoFrame.width, videoFrame.height, yBuffer, videoFrame.width, uBuffer, (videoFrame.width + 1) / 2, vBuffer, (videoFrame.width + 1) / 2);

        // pack the Y, U and V planes one after another
        System.arraycopy(yBuffer, 0, yuvBuffer, 0, videoFrame.width * videoFrame.height);
        System.arraycopy(uBuffer, 0, yuvBuffer, videoFrame.width * videoFrame.height, videoFrame.width * videoFrame.height / 4);
        System.arraycopy(vBuffer, 0, yuvBuffer, videoFrame.width * videoFrame.height * 5 / 4, videoFrame.width * videoFrame.height / 4);

        videoFrame.data = yuvBuffer;
        videoFrame.dataLen = videoFrame.data.length;
        videoFrame.colorFormat = 0;
        videoFrame.stride = videoFrame.width * 4;
        videoFrame.cameraAngle = 0;

        return videoFrame;
    }

    /**
     * Allocates fresh buffers on every call and fills them through javaARGBToNV21, marking the
     * frame with videoFormat 3.
     */
    private AVVideoCtrl.VideoFrame yuvLibConvertNV12(Bitmap bitmap) {
        AVVideoCtrl.VideoFrame videoFrame = new AVVideoCtrl.VideoFrame();
        videoFrame.width = bitmap.getWidth();
        videoFrame.height = bitmap.getHeight();


        ByteBuffer buf = ByteBuffer.allocate(bitmap.getByteCount());
        //获取bitmap的数据，这里获取的argb,其中Bitmap的Config有很多种，的用的最多的就是ARGB_8888和RGB_565.
        bitmap.copyPixelsToBuffer(buf);
        byte[] byteArray = buf.array();
        byte[] nv12 = new byte[videoFrame.width * videoFrame.height * 3 / 2];
        //java调用
        LibYUV.javaARGBToNV21(byteArray, videoFrame.width * 4, videoFrame.width, videoFrame.height, nv12);
        videoFrame.data = nv12;
        videoFrame.dataLen = videoFrame.data.length;
        videoFrame.videoFormat = 3;
        videoFrame.stride = videoFrame.width * 4;
        videoFrame.rotate = 0;
        return videoFrame;
    }

    /**
     * Stretches both bitmaps to 1280x720 without keeping the aspect ratio and draws the second
     * over the whole first. Returns null if the first is null and the stretched first alone if the
     * second is null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, Bitmap bitmap2) {
        long start = System.currentTimeMillis();
        if (bitmap == null) {
            return null;
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, 1280, 720, false);

        if (bitmap2 == null) {
            return bitmap;
        }

        // bitmap2 拉伸
        bitmap2 = Bitmap.createScaledBitmap(bitmap2, 1280, 720, false);
        // createScaledBitmap may return an immutable bitmap, so a mutable ARGB_8888 copy is taken
        // before a Canvas is attached.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        //目标矩形
        Rect dstRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        //源矩形
        Rect dstBmpRect = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
        //合成图
        canvas.drawBitmap(bitmap2, dstBmpRect, dstRect, null);
        long end = System.currentTimeMillis();
        EduLog.d(TAG, "index:%s, convertViewToBitmap mergeBitmap:", sThreadIndex, end - start);
        return bitmap;
    }
}
