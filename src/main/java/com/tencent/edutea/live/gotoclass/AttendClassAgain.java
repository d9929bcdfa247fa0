/*
 * Re-enters the class when the live surface returns after a long absence. onSurfaceDismiss stamps
 * the time if a class is running in camera or PDF mode, and onSurfaceResume calls attendClass once
 * more than the timeout has passed. A resume without a stamped dismiss does nothing.
 */
package com.tencent.edutea.live.gotoclass;

import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.live.RoomInfo;

public class AttendClassAgain {
    private static final String TAG = "AttendClassAgain";

    private RoomInfo mRoomInfo;
    private RoomBizLogic mRoomBizLogic;

    private long mDismissTime;
    /**
     * 4 * 60 * 1000 = 240000 ms, which is four minutes.
     */
    private long LIVE_STREAM_TIMEOUT_MS = 4 * 60 * 1000;

    public AttendClassAgain(RoomInfo roomInfo, RoomBizLogic roomBizLogic) {
        mRoomInfo = roomInfo;
        mRoomBizLogic = roomBizLogic;
    }

    public void onSurfaceDismiss() {
        // Cleared first, so a dismiss outside a running class, or outside camera or PDF mode,
        // leaves no stale stamp.
        mDismissTime = 0;
        if (mRoomInfo.getLiveStatus() != RoomInfo.LiveStatus.Class_beginning) {
            EduLog.d(TAG, "onSurfaceDismiss, class not begin, liveStatus:%s", mRoomInfo.getLiveStatus());
            return;
        }

        // only live modes 0 and 1 record the dismiss time
        if (mRoomInfo.getLiveMode() == RoomInfo.MODE_CAMERA
                || mRoomInfo.getLiveMode() == RoomInfo.MODE_PDF) {
            mDismissTime = KernelUtil.currentTimeMillis();
        }
    }

    public void onSurfaceResume() {
        if (mDismissTime == 0) {
            EduLog.d(TAG, "onSurfaceResume, mDismissTime == 0");
            return;
        }

        if (mRoomInfo.getLiveStatus() != RoomInfo.LiveStatus.Class_beginning) {
            EduLog.d(TAG, "onSurfaceResume, class not begin, liveStatus:%s", mRoomInfo.getLiveStatus());
            return;
        }

        // Stays 0 if the mode has left camera or PDF, which makes the difference negative so no
        // re-attend happens.
        long resumeTime = 0;

        if (mRoomInfo.getLiveMode() == RoomInfo.MODE_CAMERA
                || mRoomInfo.getLiveMode() == RoomInfo.MODE_PDF) {
            resumeTime = KernelUtil.currentTimeMillis();
        }

        // Example: a dismiss at 1,000,000 ms and a resume at 1,300,000 ms give 300,000 > 240,000,
        // so attendClass runs.
        if (resumeTime - mDismissTime > LIVE_STREAM_TIMEOUT_MS) {
            mRoomBizLogic.attendClass(new RoomBizLogic.ISuccess() {
                @Override
                public void success(boolean isSuccess) {
                    EduLog.d(TAG, "attendClass Again, suc:%s", isSuccess);
                }
            });
        } else {
            EduLog.d(TAG, "dismissTime:%s, resumeTime:%s", mDismissTime, resumeTime);
        }
    }
}
