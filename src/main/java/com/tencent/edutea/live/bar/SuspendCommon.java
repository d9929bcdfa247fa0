/*
 * Builds the "suspended" frame sent while a live class is paused, and converts bitmaps to I420
 * video frames. One shared instance holds a 1280x720 ARGB_8888 canvas. setContext() must run
 * first: it sets the Context and allocates that canvas, and getSuspendedBitmap() draws a drawable
 * centred on it. yuvLibConvertI420() then turns a bitmap, such as that canvas, into a packed Y/U/V
 * frame through LibYUV.
 */
package com.tencent.edutea.live.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edutea.R;

import java.nio.ByteBuffer;

import org.android.opensource.libraryyuv.LibYUV;

public class SuspendCommon {

    private static final String TAG = "SuspendCommon";
    private int sLivePushWidth = 1280;
    private int sLivePushHeight = 720;
    private Bitmap sLivePushBitmap = null;
    private Context mContext = null;
    /**
     * volatile makes the double-checked locking in getSingleton() publish a fully built instance
     * to other threads.
     */
    private static volatile SuspendCommon suspendCommon;

    public static SuspendCommon getSingleton() {
        if (suspendCommon == null) {
            synchronized (SuspendCommon.class) {
                if (suspendCommon == null) {
                    suspendCommon = new SuspendCommon();
                }
            }
        }
        return suspendCommon;
    }

    /**
     * Returns the shared canvas without drawing; it is null until setContext() has run.
     */
    public Bitmap getLivePushBitmap() {
        return sLivePushBitmap;
    }


    /**
     * Draws the drawable unscaled, centred on the shared canvas, and returns that same Bitmap
     * instance rather than a copy. The canvas is not cleared first, so earlier drawings stay
     * around the image. Both mContext and sLivePushBitmap must be set by setContext() first. A
     * null decode result returns null and leaves the canvas unchanged.
     */
    public Bitmap getSuspendedBitmap() {

        EduLog.d(TAG,"getSuspendedBitmap: ");
        Bitmap extral = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edu_prepare_doc_tips);


        if (extral == null) {
            return null;
        }

        Canvas canvas = new Canvas(sLivePushBitmap);


        Matrix matrix = new Matrix();

        float xScale = 1.0f;

        float yScale = 1.0f;

        matrix.postScale(xScale, yScale);

        int resWidth = (int) (extral.getWidth() * xScale);
        int resHeight = (int) (extral.getHeight() * yScale);
        // Centres the image: for a 400x200 image the offset is ((1280-400)/2, (720-200)/2) = (440,
        // 260).
        matrix.postTranslate((sLivePushWidth - resWidth) / 2, (sLivePushHeight - resHeight) / 2);
        canvas.drawBitmap(extral, matrix, null);

        EduLog.d(TAG, "getSuspendedBitmap: sLivePushBitmap width:%d height:%d ", sLivePushBitmap.getWidth(), sLivePushBitmap.getHeight());

        // The decoded image is only needed for this draw, so it is recycled; the returned canvas
        // stays usable.
        extral.recycle();
        return sLivePushBitmap;
    }


    /**
     * Every call replaces the canvas with a fresh 1280x720 bitmap, so anything drawn earlier is
     * discarded and a caller holding the old Bitmap keeps a separate object.
     */
    public void setContext(Context context){
        mContext = context;
        sLivePushBitmap = Bitmap.createBitmap(1280,720, Bitmap.Config.ARGB_8888);
    }


    /**
     * Converts an ABGR bitmap into an I420 video frame.
     */
    public IVideoCtrl.VideoFrame yuvLibConvertI420(Bitmap toSend) {

        IVideoCtrl.VideoFrame videoFrame = new IVideoCtrl.VideoFrame();
        if (toSend == null) {
            EduLog.e(TAG, "yuvLibConvertI420 bitmap is null error return");
            return videoFrame;
        }
        videoFrame.width = toSend.getWidth();
        videoFrame.height = toSend.getHeight();
        // copyPixelsToBuffer writes an ARGB_8888 bitmap in R,G,B,A byte order, 4 bytes per pixel,
        // which is why the source stride passed to LibYUV is width * 4.
        ByteBuffer byteBuffer = ByteBuffer.allocate(toSend.getByteCount());
        toSend.copyPixelsToBuffer(byteBuffer);
        byte[] pixelData = byteBuffer.array();


        // Plane sizes assume even width and height: Y has one byte per pixel, and U and V each
        // have one byte per 2x2 block, with a row stride of (width + 1) / 2.
        byte[] dstbuf_y = new byte[videoFrame.width * videoFrame.height];
        byte[] dstbuf_u = new byte[videoFrame.width * videoFrame.height / 4];
        byte[] dstbuf_v = new byte[videoFrame.width * videoFrame.height / 4];
        LibYUV.javaABGRToI420(pixelData, videoFrame.width * 4, videoFrame.width, videoFrame.height, dstbuf_y,
                videoFrame.width, dstbuf_u, ((videoFrame.width + 1) / 2), dstbuf_v, ((videoFrame.width + 1) / 2));


        // I420 layout: Y, then U, then V. For 1280x720, Y fills bytes 0..921599, U starts at
        // 921600 (230400 bytes) and V at 1152000, for 1382400 bytes in total.
        byte[] dstbuf_i420 = new byte[videoFrame.width * videoFrame.height * 3 / 2];
        System.arraycopy(dstbuf_y, 0, dstbuf_i420, 0, videoFrame.width * videoFrame.height);
        System.arraycopy(dstbuf_u, 0, dstbuf_i420, videoFrame.width * videoFrame.height, videoFrame.width * videoFrame.height / 4);
        System.arraycopy(dstbuf_v, 0, dstbuf_i420, videoFrame.width * videoFrame.height * 5 / 4, videoFrame.width * videoFrame.height / 4);


        videoFrame.data = dstbuf_i420;



        videoFrame.dataLen = dstbuf_i420.length;
        videoFrame.colorFormat = 0;
        videoFrame.stride = videoFrame.width * 4;
        videoFrame.cameraAngle = 0;


        return videoFrame;
    }

}
