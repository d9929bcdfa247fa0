/*
 * Captures the screen through a media projection and hands each frame to a callback. `open` asks
 * for the projection permission through `PermissionManager`; on a granted result
 * `onPermissionResult` stores the `MediaProjection` and tells the listener. `startRecord` then
 * mirrors the display into an `ImageReader` through a virtual display, and it needs that
 * projection first. Each frame, delivered on the given handler, is throttled and copied into
 * `mBackBuffer`, then passed with its `ImageFormat` to the weakly held callback. A watchdog on a
 * sub thread checks every 2 s and, if no frame came for 1.5 s, sends the backup copy again, so
 * consumers keep getting frames while the screen is still. `mBackBuffer` is guarded by the
 * instance monitor, shared by the frame thread and the watchdog.
 */
package com.tencent.edutea.live.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.live.bar.TopBarPresenter;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecordImpl implements ImageReader.OnImageAvailableListener,IScreenRecord {

    public static final String TAG = "ScreenRecordImpl";
    protected Activity mActivityContext;
    protected MediaProjectionManager mMediaProjectionManager;
    protected MediaProjection mMediaProjection;
    private ImageReader mImageReader;
    private ImageFormat mImageFormat;
    private int mRecordWidth;
    private int mRecordHeight;
    private int mDpi;
    private Handler mHandler;
    private WeakReference<ScreenRecordCallback> mScreenRecordCallback;
    private VirtualDisplay mVirtualDisplay;
    private long mLastFrameTime = -1;
    private ByteBuffer mBackBuffer;
    private boolean mCheckPending;
    protected OnOpenResultListener mPermissionListener;
    /**
     * Watchdog chain that posts itself again every 2 s while `keepChecking` holds. It stops once
     * the virtual display is released or the callback is collected; that also clears
     * `mCheckPending`, so `startCheck` can begin a new chain.
     */
    private Runnable mCheckLatestFrame = new Runnable() {
        @Override
        public void run() {
            if (!keepChecking()) {
                EduLog.i(TAG,"mVirtualDisplay or callback is null");
                return;
            }
            // -1 means no frame has arrived since `startRecord` reset it, so there is nothing to
            // replay yet; it keeps polling.
            if (mLastFrameTime == -1) {
                EduLog.i(TAG,"mLastFrameTime is -1");
                ThreadMgr.postToSubThread(mCheckLatestFrame, 2000);
                return;
            }
            long currentTime = System.currentTimeMillis();
            // For example, with the last frame at 10000 ms, a check at 11200 (1200 < 1500) only
            // reschedules, while a check at 11600 replays the backup frame.
            if (currentTime - mLastFrameTime < 1500) {
                EduLog.i(TAG,"mCheckLatestFrame current time:%s" ,(currentTime));
                ThreadMgr.postToSubThread(mCheckLatestFrame, 2000);
            } else {
                EduLog.i(TAG,"mCheckLatestFrame long time no frame,  current time:%s lastFrameTime:%s" ,(currentTime) ,
                        (mLastFrameTime));
                ScreenRecordCallback callback = mScreenRecordCallback.get();
                if (callback != null) {
                    // Holds the same lock as `backupImageBuffer`, so the copy cannot be refilled
                    // while it is delivered. The rewind puts the position back to 0 after an
                    // earlier consumer read it.
                    synchronized (ScreenRecordImpl.this) {
                        mBackBuffer.rewind();
                        callback.onImageRecorded(mBackBuffer, mImageFormat);
                    }
                    ThreadMgr.postToSubThread(mCheckLatestFrame, 2000);
                } else {
                    EduLog.i(TAG,"OnImageAvailableListener call back null");
                    ThreadMgr.postToSubThread(mCheckLatestFrame, 2000);
                }
            }
        }
    };


    /**
     * Copies the current frame into `mBackBuffer`, allocating anew when none exists or the
     * capacity changed, for example after a size change. The copy is flipped so it reads from 0,
     * and the source is rewound so the live callback still gets the whole frame.
     */
    private synchronized void backupImageBuffer(ByteBuffer buffer) {
        if (mBackBuffer == null) {
            EduLog.i(TAG,"mBackBuffer = null, create buffer");
            mBackBuffer = ByteBuffer.allocate(buffer.capacity());
            mBackBuffer.put(buffer);
        } else if (mBackBuffer.capacity() != buffer.capacity()) {
            EduLog.i(TAG,"previousCap:%s, curCap:%s", mBackBuffer.capacity(), buffer.capacity());
            mBackBuffer.clear();
            mBackBuffer = ByteBuffer.allocate(buffer.capacity());
            mBackBuffer.put(buffer);
        } else {
            EduLog.i(TAG,"refill buffer previousCap:%s, curCap:%s",mBackBuffer.capacity(), buffer.capacity());
            mBackBuffer.clear();
            mBackBuffer.put(buffer);
        }
        // Flip sets the limit to the copied byte count and the position to 0.
        mBackBuffer.flip();
        buffer.rewind();
    }

    private synchronized void startCheck() {
        // Keeps a second watchdog chain from starting; only `keepChecking` clears the flag.
        if (!mCheckPending) {
            mCheckPending = true;
            ThreadMgr.postToSubThread(mCheckLatestFrame, 2000);
        }
    }

    private synchronized boolean keepChecking() {
        // Recomputed on each run, so a stopped session ends the chain and a later `startCheck` can
        // post again.
        mCheckPending = mVirtualDisplay != null && mScreenRecordCallback.get() != null;
        return mCheckPending;
    }

    private void closeImageReader() {
        if (mImageReader != null) {
            // The field is cleared before closing, so later code sees no reader rather than a
            // closed one.
            ImageReader reader = mImageReader;
            mImageReader = null;
            reader.close();
        }
    }

    /**
     * Success needs both `RESULT_OK` and a non-null intent; any other combination falls through to
     * the failure report. The listener is cleared after one report, so it fires at most once per
     * `open`.
     */
    private void onPermissionResult(int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            EduLog.i(TAG,"onProjectionPermissionGrantResult, success!");
            if (intent != null) {
                // `close` clears the manager, so it is fetched again from the activity here.
                if (mMediaProjectionManager == null) {
                    mMediaProjectionManager = (MediaProjectionManager) mActivityContext.getSystemService(
                            Context.MEDIA_PROJECTION_SERVICE);
                }
                mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, intent);
                if(mPermissionListener != null){
                    mPermissionListener.onOpenSuccess();
                    mPermissionListener = null;
                }
                return;
            }
        }
        EduLog.w(TAG, "onProjectionPermissionGrantResult, user refused!");
        if(mPermissionListener != null){
            mPermissionListener.onOpenFailure("error");
            mPermissionListener = null;
        }
    }

    /**
     * For one specific manufacturer and model, forces 1280x720 while keeping orientation; for
     * example 1080x2340 (portrait) becomes 720x1280. Other devices return unchanged.
     */
    private void recordSizeCheck() {
        // 该机型需固定为1280*720录制
        if (!Build.MANUFACTURER.equalsIgnoreCase("samsung") || !Build.MODEL.equalsIgnoreCase(
                "SM-C7000")) {
            return;
        }
        EduLog.i(TAG,"this phone' has some problem, then we change it to 1280*720");
        if (mRecordWidth > mRecordHeight) {
            mRecordWidth = 1280;
            mRecordHeight = 720;
        } else {
            mRecordWidth = 720;
            mRecordHeight = 1280;
        }
    }

    /**
     * Stops the projection and drops the permission observer. The virtual display and reader are
     * released by `stopRecord`, not here.
     */
    @Override
    public void close() {
        EduLog.i(TAG,"close");
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
            mMediaProjectionManager = null;
        }
        if (mPermissionManager != null) {
            mPermissionManager.unregisterGrantObserver();
            mPermissionManager = null;
        }
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = null;
        try {
            EduLog.i(TAG,"OnImageAvailableListener Callback");
            image = reader.acquireLatestImage();
            if (image != null) {

                long currentTime = System.currentTimeMillis();
                EduLog.d(TAG,"OnImageAvailableListener Callback currentTime = " + currentTime);
                // The first frame is always taken. Later frames within 33 ms of the last accepted
                // one are dropped, which caps delivery near 30 fps: with the last frame at 1000
                // ms, a frame at 1020 is skipped. Skipped frames do not move `mLastFrameTime`.
                if (mLastFrameTime == -1) {
                    mLastFrameTime = currentTime;
                } else if (currentTime - mLastFrameTime < 33) {
                    EduLog.d(TAG,"OnImageAvailableListener Callback last time = " + mLastFrameTime);
                    return;
                }
                Image.Plane[] planes = image.getPlanes();
                if (planes[0] != null) {
                    ByteBuffer buffer = planes[0].getBuffer();
                    // The row stride can be wider than width × 4 bytes because of padding, so
                    // consumers get it in the format. A single `ImageFormat` is reused and updated
                    // in place.
                    int stride = planes[0].getRowStride();
                    if (mImageFormat == null) {
                        mImageFormat = new ImageFormat(mRecordWidth, mRecordHeight,
                                stride, Utils.RGBA_FORMAT);
                    } else {
                        mImageFormat.width = mRecordWidth;
                        mImageFormat.height = mRecordHeight;
                        mImageFormat.stride = stride;
                    }
                    // Backed up before delivery so the watchdog can replay it. The backup rewinds
                    // the source, so the callback reads from position 0.
                    backupImageBuffer(buffer);
                    ScreenRecordCallback callback = mScreenRecordCallback.get();
                    if (callback != null) {
                        callback.onImageRecorded(buffer, mImageFormat);
                    } else {
                        EduLog.i(TAG,"OnImageAvailableListener call back null");
                    }
                    // Rewound again in case the callback advanced the buffer position.
                    buffer.rewind();
                    mLastFrameTime = currentTime;
                } else {
                    EduLog.i(TAG,"OnImageAvailableListener image null");
                }
            } else {
                EduLog.i(TAG,"reader.acquireLatestImage() return null");
            }
        } catch (Exception e) {
            EduLog.e(TAG,"OnImageAvailableListener image exeption", e);
        } finally {
            // Runs on every path, including the throttle return, so the reader's pool of 5 images
            // is not held up by unclosed frames.
            if (image != null) {
                image.close();
            }
        }
    }
    @Override
    public void open(final Activity context,final OnOpenResultListener listener) {
        EduLog.i(TAG,"open");
        // Failures are reported later on the main thread, never inline, so the listener always
        // runs on the main thread.
        if (!Utils.checkIsSupported()) {
            Utils.post2MainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onOpenFailure("not support");
                }
            });
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Utils.post2MainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onOpenFailure("version low");
                }
            });
            return;
        }

        mActivityContext = context;
        mPermissionListener = listener;
        requestMediaProjectPermission();
    }
     /**
      * Created lazily on the first permission request and released in `close`.
      */
     PermissionManager mPermissionManager;
    public void requestMediaProjectPermission() {
        EduLog.i(TAG,"requestMediaProjectPermission");
        // The observer is registered once; later calls reuse it and only request the check again.
        if (null == mPermissionManager) {
            mPermissionManager = new PermissionManager();
            mPermissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                @Override
                public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                    EduLog.e("ScreenRecordImpl", "onGrant, requestCode:%s, permissions:%s, grantResults:%s",
                            requestCode, permissions, grantResults);
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    EduLog.e("ScreenRecordImpl", "onActivityResult, requestCode:%s, resultCode:%s, data:%s",
                            requestCode, resultCode, data);

                    // Only request code 30002 reaches `onPermissionResult`; other results are
                    // logged and ignored.
                    switch (requestCode) {
                        // 录屏权限请求码
                        case 30002:
                            onPermissionResult(resultCode, data);
                            break;
                    }
                }
            });
        }
        mPermissionManager.checkMediaProjectPermission(mActivityContext);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void startRecord(RecordParam param, Handler handler, ScreenRecordCallback callback) {
        EduLog.i(TAG,"startRecord");
        // The size is set and then adjusted by `recordSizeCheck` before the reader is built, so
        // the reader and the virtual display share the adjusted size.
        mRecordWidth = param.screenWidth;
        mRecordHeight = param.screenHeight;
        mDpi = param.dpi;
        mHandler = handler;
        mScreenRecordCallback = new WeakReference<>(callback);
        // Reset so the watchdog waits for a first frame from this session before it replays
        // anything.
        mLastFrameTime = -1;
        recordSizeCheck();
        mImageReader = ImageReader.newInstance(mRecordWidth, mRecordHeight,
                PixelFormat.RGBA_8888, 5);
        // Frames arrive on the caller's handler, so `onImageAvailable` runs on that thread.
        mImageReader.setOnImageAvailableListener(this, mHandler);
        EduLog.i(TAG,"begin createVirtualDisplay");
        // `AUTO_MIRROR` mirrors the default display's content into the reader's surface.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display", mRecordWidth,
                mRecordHeight, mDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(), null, null);
        // A watchdog check runs within 2 s of start unless one is already pending, and then it
        // repeats on its own.
        startCheck();
    }


    @Override
    public void stopRecord(TopBarPresenter.PauseLiveCallback callback) {
        EduLog.i(TAG,"stopRecord");
        // The callback completes before anything is released, even when no display exists.
        if (callback != null) {
            callback.onCompleted();
        }
        if (mVirtualDisplay == null) {
            EduLog.d(TAG,"Virtual Display already released.");
            return;
        }
        mVirtualDisplay.release();
        // Clearing this ends the watchdog chain at its next run.
        mVirtualDisplay = null;
        EduLog.d(TAG,"Release Virtual Display");
        closeImageReader();
    }
}
