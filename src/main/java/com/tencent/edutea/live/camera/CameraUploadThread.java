/*
 * Runs a loop that keeps converting the bitmap held by the shared SuspendCommon singleton into an
 * I420 video frame and passing it to the room manager as an external capture frame. The
 * constructor hands the context to that singleton before any frame is built, and the loop ends
 * only after setContinueRun(false) is called.
 */
package com.tencent.edutea.live.camera;

import android.content.Context;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edutea.live.bar.SuspendCommon;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;

public class CameraUploadThread extends Thread
{
	private static final String TAG = "CameraUploadThread";
	private boolean mIsPaused;
	/**
	 * Marked volatile so that a false written through setContinueRun on another thread is seen by
	 * the loop in run, which then stops after its current frame.
	 */
	private volatile boolean mContinueRun = true;
	private Context mContext;
	private SuspendCommon suspendCommon;

	public CameraUploadThread(Context context)
	{
		super();
		EduLog.d(TAG, "CameraUploadThread: construct");
		mContext = context;
		suspendCommon = SuspendCommon.getSingleton();
		suspendCommon.setContext(mContext);
	}

	public void setSuspendedFrame(boolean isPaused)
	{
		EduLog.w(TAG, "setSuspendedFrame: isPaused: " + isPaused);
		mIsPaused = isPaused;
	}


	public void setContinueRun(boolean continueRun)
	{
		mContinueRun = continueRun;
	}

	@Override
	public void run()
	{
		while(mContinueRun)
		{
			// convert the suspended bitmap to an I420 frame and push it as external capture
			IVideoCtrl.VideoFrame frame = suspendCommon.yuvLibConvertI420(suspendCommon.getSuspendedBitmap());

            EduRoomMgr.getInstance().fillExternalCaptureFrame(frame, 1);
		}
	}

}
