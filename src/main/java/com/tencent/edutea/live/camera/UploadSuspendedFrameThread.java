/*
 * Runs a loop on its own thread that feeds a still image into the room's video stream. Each pass
 * takes the suspended bitmap from the SuspendCommon singleton, converts it to an I420 VideoFrame,
 * and passes it to EduRoomMgr as an external capture frame. The loop has no delay between passes.
 * It ends only when another thread calls setContinueRun(false), after the pass in progress
 * completes.
 */
package com.tencent.edutea.live.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edutea.live.bar.SuspendCommon;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;

public class UploadSuspendedFrameThread extends Thread {

    private static final String TAG = "CameraUploadThread";
    private Context mContext;
    /**
     * Volatile, so a false written by another thread is seen at the next loop check.
     */
    private volatile boolean mContinueRun = true;
    private boolean mIsPaused;
    private SuspendCommon suspendCommon;

    public UploadSuspendedFrameThread( Context _context) {
        EduLog.d(TAG, "CameraUploadThread: construct");
        mContext = _context;
        // Sets the context on a process-wide singleton, so it affects every other user of
        // SuspendCommon.
        suspendCommon = SuspendCommon.getSingleton();
        suspendCommon.setContext(mContext);
    }

    public boolean isContinueRun() {
        return mContinueRun;
    }

    @Override
    public void run() {
        while (mContinueRun) {
            Bitmap bitmap = suspendCommon.getSuspendedBitmap();
            IVideoCtrl.VideoFrame videoFrame;
            videoFrame = suspendCommon.yuvLibConvertI420(bitmap);
            // The frame is sent with a fixed second argument of 1.
            EduRoomMgr.getInstance().fillExternalCaptureFrame(videoFrame, 1);
        }
    }

    public void setContinueRun(boolean _continueRun) {
        mContinueRun = _continueRun;
    }
    public void setSuspendedFrame(boolean _isPaused) {
        EduLog.w(TAG, "setSuspendedFrame: isPaused: " + _isPaused);
        mIsPaused = _isPaused;
    }

}
