/*
 * Starts and stops recording of the rl_real_record_view layout as an external capture source for
 * the live room, driven by PDF events from LiveEventMgr. Opening a PDF posts a delayed start;
 * startViewRecord enables video transmission, then external capture, then a ViewRecordThread.
 * Closing or switching the PDF disables capture and stops the thread. The onSurfaceDismiss and
 * onSurfaceResume calls toggle capture and the microphone while class is running, using
 * mIsEnableViewCapturing to avoid repeating the same request. enterRoom, setCameraPresenter and
 * setLiveOperationController must be called before those paths run, because they dereference
 * mRoomInfo, mCameraPresenter and mLiveOperationController without null checks.
 */
package com.tencent.edutea.live.viewrecord;

import android.content.Context;
import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.camera.CameraPresenter;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;
import com.tencent.edutea.live.gotoclass.LiveOperationController;

/**
 * 视图录制presenter
 */

public class ViewRecordPresenter implements LiveEventObserver {
    private final static String TAG = "EduLive.ViewRecordPresenter";

    private Context mContext;
    private View mRecordView;
    private RoomInfo mRoomInfo;
    /**
     * Set by PDF status events; it is only logged and is not consulted by any decision here.
     */
    private boolean mPDFOpenStatus;
    private CameraPresenter mCameraPresenter;
    private LiveOperationController mLiveOperationController;

    /**
     * At most one reference is held; it is replaced on each start and cleared on each stop.
     */
    private ViewRecordThread mViewRecordThread;
    private boolean mIsEnableViewCapturing; // 是否在采集视图画面

    /**
     * Registers for live events at once, so a PDF event arriving before enterRoom would reach code
     * that reads mRoomInfo.
     */
    public ViewRecordPresenter(Context context, View rootView) {
        mContext = context;
        mRecordView = rootView.findViewById(R.id.rl_real_record_view);

        LiveEventMgr.getInstance().addObserver(this);
    }

    /**
     * Stopping first means a repeated start leaves only the newest thread referenced, with the
     * older one told to stop.
     */
    private void startViewRecordThread() {
        EduLog.i(TAG, "startViewRecordThread");
        stopViewRecordThread();

        mViewRecordThread = new ViewRecordThread(mRecordView);
        mViewRecordThread.start();
    }

    /**
     * Only signals the thread through setContinueRun(false) and drops the reference; it does not
     * wait for the thread to end.
     */
    private void stopViewRecordThread() {
        if (mViewRecordThread != null) {
            EduLog.i(TAG, "stopViewRecordThread: %s", mViewRecordThread);

            mViewRecordThread.setContinueRun(false);
            mViewRecordThread = null;
        }
    }

    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }

    /**
     * The result depends only on the room's live mode; the PDF open flag appears in the log but
     * does not affect the answer.
     */
    public boolean isPDFMode() {
        EduLog.i(TAG, "pdfOpenStatus:%s, liveMode:%s", mPDFOpenStatus, mRoomInfo.getLiveMode());
        // 直播模式1为PDF模式
        return mRoomInfo.getLiveMode() == RoomInfo.MODE_PDF ? true : false;
    }

    /**
     * Cancels a pending delayed start first, so a start cannot run after teardown. The flag is
     * cleared before the asynchronous disable, and the callback clears it again. The thread is
     * stopped and the observer removed last.
     */
    public void onDestroy() {
        ThreadMgr.removeFromUIThread(mStartViewRecordRunnable);
        if (mIsEnableViewCapturing) {
            mIsEnableViewCapturing = false;
            mLiveOperationController.enableExternalCapture(false, false, new EduRoomMgr.IResult() {
                @Override
                public void result(int result, String errorInfo) {
                    EduLog.i(TAG, "disableExternalCapture, result:%s, errorInfo:%s", result, errorInfo);
                    mIsEnableViewCapturing = false;
                }
            });
        }

        stopViewRecordThread();
        LiveEventMgr.getInstance().removeObserver(this);
    }

    @Override
    public void onLiveEvent(String srcName, String eventName, Object param) {
        // Event names not listed here are ignored, and the PDF mode event is accepted but does
        // nothing.
        switch (eventName) {
            // 进入pdf模式
            case "event_tea_live_mode_pdf":
                break;
            // 课程开始
            case "ev_tea_live_class_begin":
                onClassBeginEvent(param);
                break;
            // pdf打开状态变化
            case "ev_tea_live_pdf_status_change":
                // A status event whose param is not a Boolean is dropped without changing state.
                if (param instanceof Boolean) {
                    boolean pdfOpenStatus = (boolean) param;
                    if (pdfOpenStatus) {
                        EduLog.i(TAG, "delay pdfRecord, file status open, liveStatus:%s", mRoomInfo.getLiveStatus());
                        mPDFOpenStatus = true;

                        if (!mRoomInfo.isHadPausedLive()) {
                            // 延迟100ms后开始录制
                            ThreadMgr.postToUIThread(mStartViewRecordRunnable, 100);
                        } else {
                            EduLog.d(TAG, "mRoomInfo.isHadPausedLive() == true :");
                        }
                    } else {
                        EduLog.i(TAG, "cancel pdfRecord, file status off, liveStatus:%s", mRoomInfo.getLiveStatus());
                        mPDFOpenStatus = false;
                        if (!mRoomInfo.isHadPausedLive()) {
                            // Removing the pending start means a close that arrives within 100 ms
                            // of an open cancels the recording before it begins.
                            ThreadMgr.removeFromUIThread(mStartViewRecordRunnable);

                            stopViewRecord();
                        } else {
                            EduLog.d(TAG, "mRoomInfo.isHadPausedLive() == true :");
                        }
                    }
                }
                break;
            // pdf文件切换
            case "ev_tea_live_pdf_file_change":
                // Switching files only stops recording; nothing here restarts it, so it resumes
                // only when a later status event reports the file as open.
                EduLog.i(TAG, "stop pdfRecord, file change, liveStatus:%s", mRoomInfo.getLiveStatus());
                if (!mRoomInfo.isHadPausedLive()) {
                    stopViewRecord();
                }else{
                    EduLog.d(TAG, "mRoomInfo.isHadPausedLive() == true :");
                }
                break;
            // 其他老师下课
            case "ev_tea_live_other_teacher_class_over":
                onOtherTeacherClassOver();
                break;
        }
    }

    /**
     * 课程开始
     */
    private void onClassBeginEvent(Object param) {
    }

    /**
     * 其他老师下课
     */
    private void onOtherTeacherClassOver() {
    }

    /**
     * Kept as one field so the same instance can be posted with a delay and later removed from the
     * UI thread.
     */
    private Runnable mStartViewRecordRunnable = new Runnable() {
        @Override
        public void run() {
            startViewRecord();
        }
    };

    /**
     * Acts only while the live status is Class_beginning. The flag is set to false before the
     * asynchronous disable, so a second dismiss does not send another disable request.
     */
    public void onSurfaceDismiss() {
        EduLog.i(TAG, "onSurfaceDismiss liveStatus=%s, mIsEnableViewCapturing=%b",
                mRoomInfo.getLiveStatus().toString(), mIsEnableViewCapturing);
        if (RoomInfo.LiveStatus.Class_beginning != mRoomInfo.getLiveStatus()) {
            EduLog.i(TAG, "onSurfaceDismiss live status:%s not begin", mRoomInfo.getLiveStatus());
            return;
        }

        if (mIsEnableViewCapturing) {
            mIsEnableViewCapturing = false;
            mLiveOperationController.enableExternalCapture(false, false, new EduRoomMgr.IResult() {
                @Override
                public void result(int result, String errorInfo) {
                    EduLog.i(TAG, "disableExternalCapture, result:%s, errorInfo:%s", result, errorInfo);
                    mIsEnableViewCapturing = false;
                }
            });
        }
        // The microphone is turned off even when capture was already off.
        mCameraPresenter.enableMic(false);
    }

    /**
     * Mirrors onSurfaceDismiss. It re-enables external capture and the microphone but does not
     * start a new ViewRecordThread.
     */
    public void onSurfaceResume() {
        EduLog.i(TAG, "onSurfaceResume liveStatus=%s, mIsEnableViewCapturing=%b",
                mRoomInfo.getLiveStatus().toString(), mIsEnableViewCapturing);
        if (RoomInfo.LiveStatus.Class_beginning != mRoomInfo.getLiveStatus()) {
            EduLog.i(TAG, "onSurfaceResume live status:%s not begin", mRoomInfo.getLiveStatus());
            return;
        }

        if (!mIsEnableViewCapturing) {
            mIsEnableViewCapturing = true;
            mLiveOperationController.enableExternalCapture(true, false, new EduRoomMgr.IResult() {
                @Override
                public void result(int result, String errorInfo) {
                    EduLog.i(TAG, "disableExternalCapture, result:%s, errorInfo:%s", result, errorInfo);
                    mIsEnableViewCapturing = true;
                }
            });
        }

        mCameraPresenter.enableMic(true);
    }

    public void setCameraPresenter(CameraPresenter cameraPresenter) {
        mCameraPresenter = cameraPresenter;
    }

    public void setLiveOperationController(LiveOperationController liveOperationController) {
        mLiveOperationController = liveOperationController;
    }

    /**
     * A chain of callbacks: the status from enableVideoTransmission is not checked, so external
     * capture is always requested next. mIsEnableViewCapturing becomes true whatever the result,
     * but the record thread starts only on result 0 or 1003.
     */
    public void startViewRecord() {
        EduLog.i(TAG, "startViewRecord");
        if (mRoomInfo.isHadPausedLive()) {
            EduLog.d(TAG, "mRoomInfo.isHadPausedLive() ==  true :");
            return;
        }
        mLiveOperationController.enableVideoTransmission(true, new EduRoomMgr.IResult() {
            @Override
            public void result(int status, String errorInfo) {
                EduLog.i(TAG, "startViewRecord, start enableExternalCapture true");
                mLiveOperationController.enableExternalCapture(true, false, new EduRoomMgr.IResult() {
                    @Override
                    public void result(int result, String errorInfo) {
                        EduLog.i(TAG, "enableExternalCapture, result:%s, errorInfo:%s", result, errorInfo);
                        mIsEnableViewCapturing = true;

                        // 0: 成功, 1003: 外部采集已开启
                        if (result == 0 || result == 1003) {
                            startViewRecordThread();
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike stopViewRecord, this leaves external capture enabled and only stops the thread.
     */
    public void stopRecordWithExternalCapture() {
        // 停止之前, 把mIsEnableViewCapturing置为false，这样onSurfaceResume的时候，才会再开启外部采集
        mIsEnableViewCapturing = false;
        EduLog.i(TAG, "stopViewRecord");
        stopViewRecordThread();
    }

    /**
     * The thread is stopped at once, while mIsEnableViewCapturing stays true until the
     * asynchronous disable reports back.
     */
    public void stopViewRecord() {
        EduLog.i(TAG, "stopViewRecord");
        mLiveOperationController.enableExternalCapture(false, false, new EduRoomMgr.IResult() {
            @Override
            public void result(int result, String errorInfo) {
                EduLog.i(TAG, "disableExternalCapture, result:%s, errorInfo:%s", result, errorInfo);
                mIsEnableViewCapturing = false;
            }
        });

        stopViewRecordThread();
    }
}
