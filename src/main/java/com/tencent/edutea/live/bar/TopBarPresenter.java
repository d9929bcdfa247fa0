/*
 * Drives the top bar of a teacher's live class from one status string: preparation, living or
 * pausing. updateLivingStatus() is the single place that changes the status. It starts or stops
 * the elapsed-time loop and the 15-second network-loss poll, and both re-post themselves on the UI
 * thread only while the status allows. pauseLive() and resumeLive() switch the outgoing video
 * between the active source (camera, PDF view recording or screen recording) and the suspended
 * frame, then update the status. These two need setMultiModelPresenter(),
 * setLiveOperationController() and enterRoom() to have run first. The presenter also listens to
 * LiveEventMgr from construction until onDestroy() to show or hide the status and time views when
 * another teacher begins or ends the class.
 */
package com.tencent.edutea.live.bar;

import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.ITeaLiveView;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.TeaLivePresenter;
import com.tencent.edutea.live.camera.CameraPresenter;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;
import com.tencent.edutea.live.gotoclass.LiveOperationController;
import com.tencent.edutea.live.network.NetWorkStatusMgr;
import com.tencent.edutea.live.screen.ScreenPresenter;
import com.tencent.edutea.live.viewrecord.ViewRecordPresenter;
import com.tencent.edutea.login.LoginUtils;

public class TopBarPresenter implements LiveEventObserver {

    private final String TAG = "TopBarPresenter";

    /**
     * Read by mTimeLoopTask on every tick; clearing it ends the loop at the next run instead of
     * cancelling the posted task.
     */
    private boolean mIsTiming;
    private long mTimingLastTime; // 上次计时时间
    /**
     * Accumulated living time in milliseconds. Paused time is excluded because each restart resets
     * mTimingLastTime before the next tick.
     */
    private long mLiveTotalTime; // 总计时间
    private ITeaLiveView mTeaLiveView;
    private RoomInfo mRoomInfo;
    private LiveOperationController mLiveOperationController;


    private CameraPresenter mCameraPresenter;
    private ViewRecordPresenter mViewRecordPresenter;
    private ScreenPresenter mScreenPresenter;

    private TeaLivePresenter mLivePresenter;

    private TopBarView mView;

    /**
     * Registers with LiveEventMgr right away, so onDestroy() must be called to remove the observer
     * again.
     */
    public TopBarPresenter(View topBarView, ITeaLiveView view) {
        mTeaLiveView = view;
        initViews(topBarView);
        LiveEventMgr.getInstance().addObserver(this);
    }

    private void initViews(View view) {
        mView = view.findViewById(R.id.view_top_bar);
        mView.setPresenter(this);
    }


    public void setMultiModelPresenter(CameraPresenter cameraPresenter,
                                       ViewRecordPresenter viewRecordPresenter,
                                       ScreenPresenter screenPresenter,
                                       TeaLivePresenter livePresenter) {
        mCameraPresenter = cameraPresenter;
        mViewRecordPresenter = viewRecordPresenter;
        mScreenPresenter = screenPresenter;
        mLivePresenter = livePresenter;
    }

    public void setLiveOperationController(LiveOperationController liveOperationController) {
        mLiveOperationController = liveOperationController;
    }

    public void beginClass() {
        mView.setmBtnVisible();
    }

    /**
     * 同步上课时长
     *
     * @param isStart   是否是开始计时
     * @param isInitial 是否需要校准时间
     */
    public void enableTiming(boolean isStart, boolean isInitial) {
        // A start only takes effect while the status is IS_LIVING; a start while pausing changes
        // nothing. A stop ends the loop at its next tick.
        if (isStart) {
            if (mLivingStatus.equals(LivingStatus.IS_LIVING)) {
                mIsTiming = true;
                if (isInitial) {
                    mLiveTotalTime = 0;
                }
                // Restarting counts from now, so a pause leaves no gap in the total. For example,
                // 60000 ms before a 30-second pause becomes about 61000 ms one tick after
                // resuming, not 91000 ms. Removing before posting keeps a single pending tick when
                // start is called twice.
                mTimingLastTime = System.currentTimeMillis();
                ThreadMgr.removeFromUIThread(mTimeLoopTask);
                ThreadMgr.postToUIThread(mTimeLoopTask, 1000);
            }
        } else {
            mIsTiming = false;
            if (isInitial) {
                mTimingLastTime = 0;
                mLiveTotalTime = 0;
                mView.updateLivingTime(0);
            }
        }
    }

    /**
     * Ticks once a second on the UI thread. Each run adds the real elapsed milliseconds since the
     * last tick, so a late tick still adds the full gap, for example 1300 ms rather than 1000 ms.
     */
    private Runnable mTimeLoopTask = new Runnable() {
        @Override
        public void run() {
            if (mIsTiming) {
                long timeMs = System.currentTimeMillis();
                mLiveTotalTime += (timeMs - mTimingLastTime);
                mTimingLastTime = timeMs;
                mView.updateLivingTime(mLiveTotalTime);
                ThreadMgr.postToUIThread(this, 1000);
            } else {
                // After timing stops, a pause freezes the displayed total; any other status shows
                // zero.
                if (mLivingStatus.equals(LivingStatus.IS_PAUSING)) {
                    mView.updateLivingTime(mLiveTotalTime);
                } else {
                    mView.updateLivingTime(0);
                }
            }
        }
    };

    /**
     * Polls the send-loss rate every 15 seconds and stops re-posting itself at the first run where
     * the status is no longer IS_LIVING.
     */
    private Runnable mNetWorkStatusTask = new Runnable() {
        @Override
        public void run() {
            if (mLivingStatus.equals(LivingStatus.IS_LIVING)) {
                int errRate = NetWorkStatusMgr.getSendLossRate();
                EduLog.i("NetWorkStatus", "send_loss_rate: " + errRate);
                setNetworkStatus(errRate);
                ThreadMgr.postToUIThread(this, 15 * 1000);
            }
        }
    };

    /**
     * Maps the loss rate to a three-level indicator: below 500 gives 0, 500..1999 gives 1, and
     * 2000..10000 gives 2, so 800 shows level 1. Negative values and values above 10000 leave the
     * indicator unchanged.
     */
    private void setNetworkStatus(int errRate) {
        if (mView == null) {
            return;
        }
        if (errRate < 0) {
            return;
        }

        if (!mLivingStatus.equals(LivingStatus.IS_LIVING)) {
            return;
        }

        if (errRate < 500) {
            mView.setNetWorkStatus(0);
        } else if (errRate < 2000) {
            mView.setNetWorkStatus(1);
        } else if (errRate <= 10000) {
            mView.setNetWorkStatus(2);
        }
    }

    /**
     * Runs the first poll immediately; the task then re-posts itself.
     */
    public void startNetWorkMonitor() {
        ThreadMgr.postToUIThread(mNetWorkStatusTask);
    }

    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }

    public void leaveRoom() {
        mTeaLiveView.finishClassByConfirm();
    }

    public void exitRoom() {
    }


    /**
     * Stops the suspended-frame stream and restarts the active source, whichever of camera, PDF or
     * screen is checked first, then sets IS_LIVING, which restarts timing and network polling.
     * When no mode matches, only the mic, the status and the surface are resumed.
     */
    public void resumeLive() {
        EduLog.d(TAG, "resumeLive:");
        mRoomInfo.setHadPausedLive(false);
        mCameraPresenter.enableMic(true);

        if (mCameraPresenter.isCameraMode()) {
            mCameraPresenter.stopSuspendedFrameThread();
            // The camera is reopened only after external capture reports it is disabled. It opens
            // 100 ms after that callback, and video upload is enabled 200 ms after the camera
            // reports open, through mOpenCameraRunnablePL and mEnableCameraRunnablePL.
            mLiveOperationController.enableExternalCapture(false, false, new EduRoomMgr.IResult() {
                @Override
                public void result(int msgId, String msg) {
                    EduLog.i(TAG, "enableExternalCapture, isEnable:%s shouldRender:%s", false, false);
                    ThreadMgr.postToUIThread(mOpenCameraRunnablePL, 100);
                }
            });
        } else if (mViewRecordPresenter.isPDFMode()) {
            mCameraPresenter.stopSuspendedFrameThread();
            mViewRecordPresenter.startViewRecord();
        } else if (mScreenPresenter.isScreenMode()) {
            mCameraPresenter.stopSuspendedFrameThread();
            // Screen recording restarts only once external capture has been turned off.
            mLiveOperationController.enableExternalCapture(false, false, new EduRoomMgr.IResult() {
                @Override
                public void result(int i, String s) {
                    EduLog.i(TAG, "enableExternalCapture, isEnable:%s shouldRender:%s", false, false);
                    mScreenPresenter.startScreenRecord();
                }
            });
        }

        updateLivingStatus(LivingStatus.IS_LIVING);
        mLivePresenter.onSurfaceResume();
    }

    private Runnable mOpenCameraRunnablePL = new Runnable() {
        @Override
        public void run() {
            EduLog.i(TAG, "delay openCamera, openCamera now");
            mCameraPresenter.openCamera(new EduRoomMgr.IResult() {
                @Override
                public void result(int i, String s) {
                    ThreadMgr.postToUIThread(mEnableCameraRunnablePL, 200);
                }
            });
        }
    };

    private Runnable mEnableCameraRunnablePL = new Runnable() {
        @Override
        public void run() {
            EduLog.i(TAG, "delay openCamera, enableCameraUploadStream now");
            mCameraPresenter.enableVideoTransmissionFRL();
        }
    };

    /**
     * Mutes the mic and replaces the active source with the suspended-frame stream before setting
     * IS_PAUSING, which stops timing with the total kept. In screen mode the suspended stream
     * starts only through pauseLiveCallback, one second after screen recording reports it has
     * stopped.
     */
    public void pauseLive() {

        EduLog.d(TAG, "pauseLive:");
        mRoomInfo.setHadPausedLive(true);
        mCameraPresenter.enableMic(false);
        if (mCameraPresenter.isCameraMode()) {
            mCameraPresenter.showPreviewView(false);
            mCameraPresenter.enableSuspendedFrameStream();
        } else if (mViewRecordPresenter.isPDFMode()) {
            mViewRecordPresenter.stopRecordWithExternalCapture();
            mCameraPresenter.enableSuspendedFrameStream();
        } else if (mScreenPresenter.isScreenMode()) {
            mScreenPresenter.stopScreenRecord(pauseLiveCallback);
        }

        updateLivingStatus(LivingStatus.IS_PAUSING);

        mLivePresenter.onSurfaceDismiss();
    }

    public void finishClass() {
        mTeaLiveView.finishClassByConfirm();
    }


    /**
     * 屏幕录制停止后，延时开启暂停画面推流
     */
    private PauseLiveCallback pauseLiveCallback = new PauseLiveCallback() {
        @Override
        public void onCompleted() {
            ThreadMgr.postToUIThread(mSuspendedFrameRunnable, 1000);
        }
    };

    private Runnable mSuspendedFrameRunnable = new Runnable() {
        @Override
        public void run() {
            mCameraPresenter.enableSuspendedFrameStream();
        }
    };

    /**
     * Drops pending camera and suspended-frame steps. Setting IS_PREPARATION stops the timer and
     * resets the shown time to 0, and the network poll ends at its next run.
     */
    public void onDestroy() {
        ThreadMgr.removeFromUIThread(mOpenCameraRunnablePL);
        ThreadMgr.removeFromUIThread(mEnableCameraRunnablePL);
        ThreadMgr.removeFromUIThread(mSuspendedFrameRunnable);
        updateLivingStatus(LivingStatus.IS_PREPARATION);
        LiveEventMgr.getInstance().removeObserver(this);
    }


    /**
     * Starts empty so that the first updateLivingStatus() call, for any status, is never skipped
     * as a duplicate.
     */
    private String mLivingStatus = "";

    /**
     * 上课状态：准备中、上课中、暂停中
     */
    public final class LivingStatus {
        public static final String IS_PREPARATION = "is_preparation";
        public static final String IS_LIVING = "is_living";
        public static final String IS_PAUSING = "is_pausing";
    }

    /**
     * Repeating the current status returns early, so the timer is not restarted and no second
     * network poll is started. Order matters: mLivingStatus is set before enableTiming(), because
     * enableTiming(true, ...) only starts when the status already reads IS_LIVING.
     */
    public void updateLivingStatus(String livingStatus) {
        if (mLivingStatus.equals(livingStatus)) {
            return;
        }
        mLivingStatus = livingStatus;
        mView.setLivingStatus(livingStatus);
        switch (livingStatus) {
            case LivingStatus.IS_PAUSING:
                enableTiming(false, false);
                break;
            case LivingStatus.IS_LIVING:
                enableTiming(true, false);
                startNetWorkMonitor();
                break;
            case LivingStatus.IS_PREPARATION:
                enableTiming(false, true);
                break;
        }
    }

    @Override
    public void onLiveEvent(String module, String event, Object msg) {
        // Only two event names are handled; the module argument is ignored and any other event is
        // dropped.
        switch (event) {
            case "ev_tea_live_other_teacher_class_over":
                onOtherTeacherClassOverEvent();
                break;
            case "ev_tea_live_class_begin":
                onClassBeginEvent(msg);
                break;
        }
    }

    public interface PauseLiveCallback {
        void onCompleted();
    }

    /**
     * msg must be a Long holding the uin that began the class. Non-Long messages and the current
     * login's own uin change nothing; any other uin hides the status and time views.
     */
    private void onClassBeginEvent(Object msg) {
        EduLog.d(TAG, "onClassBeginEvent:%s", msg);
        if (!(msg instanceof Long)) {
            return;
        }
        if (LoginUtils.isCurrentUin((Long) msg)) {
            return;
        }
        mView.showStatusView(false);
        mView.showTimeTextView(false);
    }

    private void onOtherTeacherClassOverEvent() {
        EduLog.d(TAG, "onOtherTeacherClassOver");
        mView.showStatusView(true);
        mView.showTimeTextView(true);
    }

    public void setTitle(String title){
        mView.setTitle(title);
    }

}
