/*
 * Takes one still image from a video stream. takeShotCut registers a preview callback, and the
 * first frame after the request is handled on a worker thread: it is converted from I420 to NV21,
 * compressed to JPEG and decoded into a Bitmap. The listener then gets that Bitmap, or null on
 * failure, on the UI thread. The mNeedTakeShotCut flag, set by the request and cleared by the
 * callback, lets only one frame per request through.
 */
package com.tencent.edulivesdk.av;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.base.LiveSdkThreadMgr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

public class LiveScreenShots{

    private IVideoCtrl.SnapshotListener mShotCutListener;
    /**
     * Armed by takeShotCut and cleared by the first frame that gets past it, so later frames
     * reaching the callback are ignored.
     */
    private boolean mNeedTakeShotCut = false;
    private IVideoCtrl mVideoCtrl;
    private static final String TAG = "LiveScreenShots";

    public LiveScreenShots(IVideoCtrl.SnapshotListener listener){
        mShotCutListener = listener;
    }

    private void doTakeShotCut(IVideoCtrl.VideoFrame frame) {
        try {
            byte[] data = new byte[frame.dataLen];
            I420ToNV21(frame.data, data, frame.width, frame.height);
            final YuvImage image = new YuvImage(data, ImageFormat.NV21, frame.width, frame.height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The full frame is written as a quality-80 JPEG and decoded back, since YuvImage
            // offers only compressed output; decodeByteArray yields null if the bytes cannot be
            // decoded.
            image.compressToJpeg(new Rect(0, 0, frame.width, frame.height), 80, stream);
            final Bitmap ret = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            try {
                stream.close();
            } catch (IOException e) {
                EduLog.e(TAG,"Exception : " + e.toString());
            }
            if (mShotCutListener != null) {
                LiveSdkThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mShotCutListener.onSnapshotComplete(ret);
                    }
                });
            }
        } catch (Exception ex) {
            EduLog.e(TAG,"Exception : " + ex.toString());
            if (mShotCutListener != null) {
                LiveSdkThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mShotCutListener.onSnapshotComplete(null);
                    }
                });
            }
        } catch (OutOfMemoryError ex) {
            // Out of memory is caught separately because it is an Error, not an Exception. The
            // toast shows only when free heap is below the frame's data length, but the listener
            // gets null either way.
            long freeMemory = getAppFreeMemoryBytes();
            if (freeMemory < frame.dataLen) {
                Log.i(TAG, String.format(Locale.CHINESE, "内存不足，添加笔记失败， 需要内存%d byte，剩余%d byte", frame.dataLen, getAppFreeMemoryBytes()));
                ToastUtil.showToast("内存不足，添加笔记失败");
            }
            if (mShotCutListener != null) {
                LiveSdkThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mShotCutListener.onSnapshotComplete(null);
                    }
                });
            }
        }
    }

    private long getAppFreeMemoryBytes() {
        return Runtime.getRuntime().freeMemory();
    }

    /**
     * Copies the Y plane unchanged, then interleaves the chroma planes as V,U pairs. Example for a
     * 4x2 frame: Y is bytes 0-7, I420 U is 8-9 and V is 10-11, so NV21 gets 8=V0, 9=U0, 10=V1,
     * 11=U1 over width*height/4 = 2 loop passes.
     */
    public  void I420ToNV21(byte[] I420, byte[] NV21, int width, int height) {
        int  i;
        System.arraycopy(I420, 0, NV21, 0, width * height);
        for (i = 0; i < (width * height / 4); i++) {
            byte I420_V = I420[width * height * 5 / 4 + i];
            byte I420_U = I420[width * height + i];
            NV21[width * height + i * 2] = I420_V;
            NV21[width * height + i * 2 + 1] = I420_U;
        }
    }


    public void takeShotCut(final IVideoCtrl videoCtrl, final String identifier, final int videoSrctype) {
        this.mVideoCtrl = videoCtrl;
        // A null control returns without ever calling the listener.
        if (mVideoCtrl == null) {
            EduLog.e(TAG,"videoCtrl is null, cannot take shotcut");
            return;
        }
        // The flag is set before the callback is registered, so the first delivered frame is
        // captured.
        mNeedTakeShotCut = true;
        videoCtrl.setVideoPreviewCallback(identifier, videoSrctype, new IVideoCtrl.IVideoPreviewCallback() {
            @Override
            public void onFrameReceive(final IVideoCtrl.VideoFrame videoFrame) {
                // Outside TRTC live, the callback removes itself on the UI thread after each frame
                // arrives; in TRTC live it stays registered and only the flag stops further shots.
                if(!EduLiveManager.getInstance().isTRTCLive()){
                    LiveSdkThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mVideoCtrl.setVideoPreviewCallback(identifier, videoSrctype, null);
                        }
                    });
                }
                if (!mNeedTakeShotCut)
                    return;
                mNeedTakeShotCut = false;
                // Conversion, compression and decoding run on a worker thread rather than inside
                // the frame callback.
                LiveSdkThreadMgr.postToSubThread(new Runnable() {

                    @Override
                    public void run() {
                        doTakeShotCut(videoFrame);
                    }
                });
            }
        });
    }
}
