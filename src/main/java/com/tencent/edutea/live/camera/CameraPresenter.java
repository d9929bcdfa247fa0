/*
 * Drives the teacher's local camera and microphone during a live class. It reacts to live events
 * and toolbar clicks by sending open, close, switch and transmission requests through a
 * LiveOperationController. Results come back later through EduRoomMgr.IResult callbacks, where 0
 * or 1003 counts as success and updates the shared flags for camera open, upload stream and camera
 * facing. enterRoom and setLiveOperationController must run before events or camera calls, because
 * most paths use mRoomInfo and mLiveOperationController without null checks. A delayed UI-thread
 * runnable opens the camera after a mode switch or surface resume, and a background thread in
 * suspended-frame mode can push frames while live is paused.
 */
package com.tencent.edutea.live.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;
import com.tencent.edutea.live.gotoclass.LiveOperationController;
import com.tencent.edutea.live.gotoclass.liveoperation.LiveOperationType;
import com.tencent.edutea.login.UserInfoMgr;

public class CameraPresenter implements LiveEventObserver {

    private static final String   TAG = "EduLive.CameraPresenter";

    private Activity mContext;
    private ToolBarItemView             mToolBarItemView;
    private LiveOperationController     mLiveOperationController;
    /**
     * Set true only by a successful open callback and false only by a successful close callback,
     * so it lags behind requests; it gates switching and lets openCamera return early.
     */
    private boolean mIsOpenCamera = false;
    /**
     * Facing passed to every open request; closeMicAndCamera sets it to -1, and the next switch
     * then picks CAMERA_FACING_BACK because -1 is not the back value.
     */
    private int     mCameraPos = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private FrameLayout mLiveContainer;

    private PermissionManager mPermissionManager;
    /**
     * Set once prepareMicAndCamera has issued its open request; the surface dismiss and resume
     * handlers close or reopen the camera only when it is true.
     */
    private boolean mHadPrepareMicAndCamera = false;
    private RoomInfo mRoomInfo;
    /**
     * While true, a permission grant does not prepare the camera and mic; a class-begin event from
     * another teacher or role 1 sets it, and only onOtherTeacherClassOver clears it.
     */
    private boolean mOtherTeacherClassBegin = false;
    /**
     * Desired upload state, written at once by each enableCameraUploadStream call, whatever the
     * result.
     */
    private boolean mNeedUploadStream;
    /**
     * Confirmed upload state, changed only in a successful callback, so a failed request leaves it
     * different from mNeedUploadStream.
     */
    private boolean mIsUploadingStream;
    private UploadSuspendedFrameThread mUploadSuspendedFrameThread;

    public CameraPresenter(Activity context, View rootView) {
        mContext = context;
        mLiveContainer = (FrameLayout) rootView.findViewById(R.id.live_container);
        // Registers for live events before the toolbar item exists, so onLiveEvent assumes
        // mToolBarItemView is set by the time events are delivered.
        LiveEventMgr.getInstance().addObserver(this);
        initToolBarItemView(context);
        EduRoomMgr.getInstance().attachPreViewGroupView(mLiveContainer);
    }

    private void initToolBarItemView(Context context) {
        mToolBarItemView = new ToolBarItemView(context);
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_switch).setTitle(R.string.tea_live_switch_camera);
        mToolBarItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcasts the camera state as it was before this click; a closed camera still
                // sends the event and the report but does not switch.
                LiveEventMgr.getInstance().notify("event_tea_live_tool_group", "event_tea_live_camera_status", mIsOpenCamera);
                EduLog.i(TAG, "clickSwitchCamera, enableCamera:%s", mIsOpenCamera);
                if (mIsOpenCamera) {
                    switchCamera();
                } else {
                    EduLog.i(TAG, "clickSwitchCamera, cameraNotEnable");
                }
                LiveReport.switchCamera(mContext, LiveReport.getLiveMode(mRoomInfo));
            }
        });
    }

    /*
     * 他人开课老师A变成助教
     */
    private void onClassBeginEvent(Object arg){
        // The argument must be a Long account id; anything else is ignored.
        if (!(arg instanceof Long)) {
            return;
        }
        Long ownID = (Long) arg;
        // Compares string forms, so an id of 12345L matches account "12345" and the teacher's own
        // class-begin event changes nothing here.
        if (TextUtils.equals(UserInfoMgr.getInstance().getAccountId(), String.valueOf(ownID))) {
            // 是主讲老师自己发出的事件
            return;
        }
        EduLog.d(TAG,"class begin, assist");
        // Another teacher started class: the preview stays shown, the switch button is hidden and
        // the camera is closed without waiting for the result.
        showPreviewView(true);
        mToolBarItemView.setVisibility(View.GONE);
        closeCamera(null);

        mOtherTeacherClassBegin = true;
    }

    /*
     * 他人下课了老师A变成主讲
     */
    private void onOtherTeacherClassOver() {
        // Restores the switch button and clears the flag but does not reopen the camera; that
        // waits for a later mode event or permission grant.
        showPreviewView(true);
        mToolBarItemView.setVisibility(View.VISIBLE);
        mOtherTeacherClassBegin = false;
    }

    @Override
    public void onLiveEvent(String category, String action, Object arg) {
        // Dispatches on action alone, ignoring category; unknown actions are dropped.
        switch (action) {
            case "ev_tea_live_class_begin":
            {
                onClassBeginEvent(arg);
                break;
            }
            case "ev_tea_live_other_teacher_class_over":
            {
                onOtherTeacherClassOver();
                break;
            }
            case "ev_tea_live_user_role_changed":
            {
                onUserRoleChanged(arg);
                break;
            }
            case "event_tea_live_mode_camera":
            {
                showPreviewView(true);
                mToolBarItemView.setVisibility(View.VISIBLE);
                EduLog.i(TAG, "delay openCamera, liveStatus:%s, uploading:%s needUpload:%s", mRoomInfo.getLiveStatus(), mIsUploadingStream, mNeedUploadStream);
                // With paused live the container is hidden and no open is scheduled; otherwise the
                // open runs 100 ms later through mOpenCameraRunnable.
                if (mRoomInfo.isHadPausedLive()) {
                    showPreviewView(false);
                } else {
                    ThreadMgr.postToUIThread(mOpenCameraRunnable, 100);
                }
                break;
            }
            case "event_tea_live_mode_screen":
            case "event_tea_live_mode_pdf":
            {
                EduLog.i(TAG, "cancel openCamera, liveStatus:%s, uploading:%s needUpload:%s", mRoomInfo.getLiveStatus(), mIsUploadingStream, mNeedUploadStream);
                mToolBarItemView.setVisibility(View.GONE);
                if (!mRoomInfo.isHadPausedLive()) {
                    showPreviewView(false);
                    // Cancels a pending delayed open so a camera-mode event quickly followed by
                    // screen or pdf mode does not open the camera after the switch.
                    ThreadMgr.removeFromUIThread(mOpenCameraRunnable);
                    closeCamera(null);
                }
                break;
            }
            case "event_tea_live_pause":
                // Pause and resume only change the switch button's enabled state and look; the
                // camera itself is untouched here.
                setVitualBackgroundBtnEnable(false);
                break;
            case "event_tea_live_resume":
                setVitualBackgroundBtnEnable(true);
                break;
        }
    }

    private void onUserRoleChanged(Object arg) {
        EduLog.d(TAG,"onUserRoleChanged, role:%s", arg);
        if (!(arg instanceof Integer)) {
            return;
        }
        int role = (int) arg;
        // Only role 1 sets the flag; other roles leave it as it was rather than clearing it.
        if (role == 1) {
            mOtherTeacherClassBegin = true;
        }
    }

    public void setLiveOperationController(LiveOperationController liveOperation) {
        mLiveOperationController = liveOperation;
    }

    public ToolBarItemView getToolBarItemView() {
        return mToolBarItemView;
    }

    public void enableCameraUploadStream(final boolean enable) {
        EduLog.i(TAG, "enableUploadStream: %b", enable);
        mNeedUploadStream = enable;
        mLiveOperationController.enableVideoTransmission(enable,
                new EduRoomMgr.IResult() {
                    @Override
                    public void result(int result, String errorInfo) {
                        EduLog.i(TAG, "enableUploadStream: %b  result=%s, errorInfo=%s", enable, result, errorInfo);
                        // mIsUploadingStream follows the requested state only on success, so after
                        // a failure prepareMicAndCamera sees need and actual differ and retries.
                        if (result == 0 || result == 1003) {
                            mIsUploadingStream = enable;
                        }
                    }
                });
    }

    public boolean isCameraMode() {
        // mIsOpenCamera is only logged; the answer depends solely on the room's live mode.
        EduLog.i(TAG, "isCameraMode enableCamera:%s, liveMode:%s",
                mIsOpenCamera, mRoomInfo.getLiveMode());
        return mRoomInfo.getLiveMode() == RoomInfo.MODE_CAMERA;
    }

    public void closeCamera(final EduRoomMgr.IResult callback) {
        EduLog.i(TAG, "closeCamera, enableCamera:%b", mIsOpenCamera);
        // Returns early only when the camera is not open and the controller already holds an
        // open-camera operation; in any other case a close request is sent, even if the flag is
        // already false.
        if (!mIsOpenCamera  && mLiveOperationController.containsType(LiveOperationType.TYPE_OPEN_CAMERA)) {
            if (callback != null) {
                callback.result(0, "current not open camera");
            }
            return;
        }

        mLiveOperationController.closeCamera(new EduRoomMgr.IResult() {
            @Override
            public void result(int result, String errorInfo) {
                EduLog.i(TAG, "closeCamera result=%s, errorInfo=%s", result, errorInfo);
                // The flag clears only on success, but the caller's callback always receives the
                // raw result, including failures.
                if (result == 0 || result == 1003) {
                    mIsOpenCamera = false;
                }
                if (callback != null) {
                    callback.result(result, errorInfo);
                }
            }
        });
    }

    /*
     * 关闭麦克风和摄像头
     */
    public void closeMicAndCamera() {
        EduLog.i(TAG, "closeMicAndCamera");
        //关闭麦克风
        VoiceDeviceItem micItem = new VoiceDeviceItem("mic", false, 0);
        EventMgr.getInstance().notify("ev_tea_live_voice_device", micItem);

        //关闭摄像头
        mLiveOperationController.closeCamera(new EduRoomMgr.IResult() {
            @Override
            public void result(int result, String errorInfo) {
                EduLog.i(TAG, "closeCamera result=%s, errorInfo=%s", result, errorInfo);
                if (result == 0 || result == 1003) {
                    mIsOpenCamera = false;
                    // -1 matches neither facing constant; see mCameraPos for how the next switch
                    // handles it.
                    mCameraPos = -1;
                }
            }
        });

        enableMic(false);
    }

    public void enableMic(final boolean isEnable) {
        EduLog.i(TAG, "enableMic: %b", isEnable);
        mLiveOperationController.enableMic(isEnable, new EduRoomMgr.IResult() {
            @Override
            public void result(int result, String errorInfo) {
                EduLog.i(TAG, "enableMic: %b result=%s, errorInfo=%s",
                        isEnable, result, errorInfo);
            }
        });
    }

    // 检查权限，打开摄像头和麦克风
    public void requestOpenMicAndCamera() {
        EduLog.i(TAG, "requestOpenMicAndCamera");
        // The manager and its grant listener are created once and reused by later calls; onDestroy
        // unregisters the listener.
        if (mPermissionManager == null) {
            mPermissionManager = new PermissionManager();
            mPermissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    EduLog.d(TAG,
                            "onActivityResult, requestCode:%s, resultCode:%s, data:%s",
                            requestCode, resultCode, data);
                }

                @Override
                public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                    EduLog.d(TAG,
                            "onGrant, requestCode:%s, permissions:%s, grantResults:%s",
                            requestCode, MiscUtils.toString(permissions, ","), MiscUtils.toString(grantResults, ","));
                    // Only request code 5 leads to preparing; grantResults are logged but not
                    // checked, so the decision rests on the request code alone.
                    if (requestCode == 5) {
                        prepareMicAndCamera();
                    }
                }
            });
        }

        mPermissionManager.checkCameraAndMicroPermissionWithTip(mContext, "腾讯课堂申请使用麦克风权限,摄像头权限 以保证上课环节连麦功能正常使用,上课环节老师实时画面功能正常使用");
    }

    private void prepareMicAndCamera() {
        // Once another teacher has begun class or the role changed to 1, and until another
        // teacher's class is over, the camera and mic are not prepared after a permission grant.
        if(mOtherTeacherClassBegin){
            EduLog.d(TAG,"OtherTeacherClassBegin, should not prepareMicAndCamera");
            return;
        }

        EduLog.i(TAG, "prepareMicAndCamera");
        // Opens with mode 2 and the current facing, the same mode openCamera uses when live was
        // paused.
        mLiveOperationController.openCamera(mContext, mCameraPos, 2,
                new EduRoomMgr.IResult() {
                    @Override
                    public void result(int result, String errorInfo) {
                        EduLog.i(TAG, "openCamera result=%s, errorInfo=%s needUploadStream:%s isUploading:%s",
                                result, errorInfo, mNeedUploadStream, mIsUploadingStream);
                        if (result == 0 || result == 1003) {
                            mIsOpenCamera = true;
                        }

                        // Runs whether or not the open succeeded: need true and not uploading
                        // starts upload and mic; need false stops both; need true and already
                        // uploading does nothing.
                        if (mNeedUploadStream && !mIsUploadingStream) {
                            enableCameraUploadStream(true);
                            enableMic(true);
                        } else if (!mNeedUploadStream) {
                            enableCameraUploadStream(false);
                            enableMic(false);
                        }
                    }
                });
        // Set right after the request is sent, before its callback, so surface handlers treat the
        // camera as prepared even if the open later fails.
        mHadPrepareMicAndCamera = true;
    }

    public void openCamera(final EduRoomMgr.IResult callback) {
        EduLog.i(TAG, "openCamera, enableCamera:%b", mIsOpenCamera);
        // Answers 0 at once without a new request when the camera is already marked open.
        if (mIsOpenCamera) {
            if (callback != null) {
                callback.result(0, "camera is opening");
            }
            return;
        }
        // Mode 2 when live has been paused, otherwise 1.
        int mode = mRoomInfo.isHadPausedLive() ? 2 : 1;
        mLiveOperationController.openCamera(mContext, mCameraPos, mode, new EduRoomMgr.IResult() {
            @Override
            public void result(int result, String errorInfo) {
                EduLog.i(TAG, "openCamera result=%s, errorInfo=%s", result, errorInfo);
                if (result == 0 || result == 1003) {
                    mIsOpenCamera = true;
                }
                if (callback != null) {
                    callback.result(result, errorInfo);
                }
            }
        });
    }


    public void enableVideoTransmissionFRL() {
        mLiveOperationController.enableVideoTransmission(true, new EduRoomMgr.IResult() {
            @Override
            public void result(int result, String errorInfo) {
                // The preview is shown whatever the transmission result is.
                showPreviewView(true);
            }
        });
    }

    public void enableSuspendedFrameStream() {
        EduLog.d(TAG, "Pause live to plug specific frames: ");
        // Each step waits for the previous callback: TRTC closes the camera, then enables external
        // capture; otherwise video transmission is disabled first, then the camera closed, then
        // capture enabled.
        if (EduRoomMgr.getInstance().isTRTCLive()) {
            closeCamera(new EduRoomMgr.IResult() {
                @Override
                public void result(int i, String info) {
                    EduLog.i(TAG, "closeCamera, result=%d, info=%s", i, info);
                    // Capture is enabled even if the close failed; only a successful capture
                    // result starts the frame thread.
                    mLiveOperationController.enableExternalCapture(true, false,
                            new EduRoomMgr.IResult() {
                                @Override
                                public void result(int i, String s) {
                                    EduLog.i(TAG, "enableExternalCapture, result:%s, errorInfo:%s", i, s);
                                    if (i == 0 || i == 1003) {
                                        startSuspendedFrameThread();
                                    }
                                }
                            });
                }
            });
        } else {
            // Calls the controller directly, so mNeedUploadStream and mIsUploadingStream keep
            // their earlier values after this path.
            mLiveOperationController.enableVideoTransmission(false,
                    new EduRoomMgr.IResult() {
                        @Override
                        public void result(int i, String s) {
                            EduLog.i(TAG, "enableVideoTransmission=%b, result=%s, errorInfo=%s", false, i, s);
                            closeCamera(new EduRoomMgr.IResult() {
                                @Override
                                public void result(int i, String info) {
                                    EduLog.i(TAG, "closeCamera, result=%d, info=%s", i, info);
                                    mLiveOperationController.enableExternalCapture(true, false,
                                            new EduRoomMgr.IResult() {
                                                @Override
                                                public void result(int i, String s) {
                                                    EduLog.i(TAG, "enableExternalCapture, result:%s, errorInfo:%s", i, s);
                                                    if (i == 0 || i == 1003) {
                                                        startSuspendedFrameThread();
                                                    }
                                                }
                                            });
                                }
                            });
                        }
                    });

        }
    }

    public void enterRoom(RoomInfo info) {
        // Must run before any event or camera call that reads live status or mode.
        mRoomInfo = info;
    }

    public void onDestroy() {
        if (mPermissionManager != null) {
            mPermissionManager.unregisterGrantObserver();
        }
        LiveEventMgr.getInstance().removeObserver(this);
        ThreadMgr.removeFromUIThread(mOpenCameraRunnable);
        // External capture is turned off only when a frame thread exists and still reports
        // running; the thread is stopped in every case.
        if (mUploadSuspendedFrameThread != null && mUploadSuspendedFrameThread.isContinueRun()) {
            mLiveOperationController.enableExternalCapture(false, false, new EduRoomMgr.IResult() {
                @Override
                public void result(int i, String s) {
                    EduLog.i(TAG, "stopSuspendedFrameThread: enableExternalCapture false");
                }
            });
        }
        stopSuspendedFrameThread();
    }

    public void onSurfaceDismiss() {
        EduLog.i(TAG, "onSurfaceDismiss liveStatus=%s, enableUploadStream=%b prepareCamera:%s",
                mRoomInfo.getLiveStatus().toString(), mIsUploadingStream, mHadPrepareMicAndCamera);
        // Upload and mic stop only during Class_beginning and only when upload is confirmed;
        // enableCameraUploadStream(false) also sets mNeedUploadStream to false.
        if(mRoomInfo.getLiveStatus() == RoomInfo.LiveStatus.Class_beginning){
            if (mIsUploadingStream) {
                enableCameraUploadStream(false);
                enableMic(false);
            }
        }

        // The camera closes only if it was ever prepared, matching onSurfaceResume, which reopens
        // under the same condition.
        if (mHadPrepareMicAndCamera) {
            closeCamera(null);
        }
    }

    public void onSurfaceResume() {
        EduLog.i(TAG, "onSurfaceResume liveStatus=%s, enableUploadStream=%b prepareCamera:%s",
                mRoomInfo.getLiveStatus().toString(), mIsUploadingStream, mHadPrepareMicAndCamera);
        if(mRoomInfo.getLiveStatus() == RoomInfo.LiveStatus.Class_beginning){
            // The mic is re-enabled only when no upload is confirmed.
            if (!mIsUploadingStream) {
                enableMic(true);
            }
        }

        if (mHadPrepareMicAndCamera) {
            // Reopens through the same 100 ms runnable, which also sets upload from the live
            // status.
            ThreadMgr.postToUIThread(mOpenCameraRunnable, 100);
        }
    }

    private void switchCamera() {
        boolean hasRegisterRoom = EduRoomMgr.getInstance().isEnterRoom();
        EduLog.i(TAG, "switchCamera: enterRoom:%b enableCamera:%b", hasRegisterRoom, mIsOpenCamera);
        if (hasRegisterRoom && mIsOpenCamera) {
            // Front becomes back; back becomes front; -1 becomes back.
            int pos = mCameraPos == Camera.CameraInfo.CAMERA_FACING_BACK ?
                    Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            mLiveOperationController.switchCamera(pos, new EduRoomMgr.IResult() {
                @Override
                public void result(int result, String errorInfo) {
                    if (result == 0 || result == 1003) {
                        // mCameraPos moves to the new facing only on success, while the event
                        // below is sent at once with the requested facing, before the result.
                        mCameraPos = pos;
                    }
                }
            });
            EventMgr.getInstance().notify("ev_tea_live_switch_camera", pos);
        }
    }

    public void showPreviewView(boolean isMainContainer) {
        if (isMainContainer) {
            mLiveContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the preview but keeps its layout space, unlike GONE.
            mLiveContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void startSuspendedFrameThread() {                             // 开启个线程把暂停帧一直发送
        EduLog.d(TAG, "startSuspendedFrameThread:");
        // Stops any earlier thread first, so at most one frame thread is held at a time.
        stopSuspendedFrameThread();
        mUploadSuspendedFrameThread = new UploadSuspendedFrameThread(mContext);
        mUploadSuspendedFrameThread.setSuspendedFrame(true);
        mUploadSuspendedFrameThread.start();
    }

    public void stopSuspendedFrameThread() {
        if (mUploadSuspendedFrameThread != null) {
            EduLog.i(TAG, "stopSuspendedFrameThread: %s", mUploadSuspendedFrameThread);
            // A cooperative stop: the thread is told to end and the reference dropped, without
            // waiting for it to finish.
            mUploadSuspendedFrameThread.setContinueRun(false);
            mUploadSuspendedFrameThread = null;
        }
    }

    private Runnable mOpenCameraRunnable = new Runnable() {
        @Override
        public void run() {
            EduLog.i(TAG, "before delay openCamera, openCamera now, liveStatus:%s, uploading:%s needUpload:%s",
                    mRoomInfo.getLiveStatus(), mIsUploadingStream, mNeedUploadStream);
            // openCamera answers later, so the upload request below is sent without waiting for
            // the open result.
            openCamera(new EduRoomMgr.IResult() {
                @Override
                public void result(int result, String errorInfo) {
                    EduLog.i(TAG, "delay openCamera result:%s errorInfo:%s", result, errorInfo);
                }
            });
            EduLog.i(TAG, "after delay openCamera, enableCameraUploadStream now, liveStatus:%s, uploading:%s needUpload:%s",
                    mRoomInfo.getLiveStatus(), mIsUploadingStream, mNeedUploadStream);
            // Upload goes on only while the class is in Class_beginning; every other status turns
            // it off, which also resets mNeedUploadStream.
            if(mRoomInfo.getLiveStatus() == RoomInfo.LiveStatus.Class_beginning) {
                enableCameraUploadStream(true);
            }else{
                enableCameraUploadStream(false);
            }
        }
    };

    private void setVitualBackgroundBtnEnable(boolean enable) {
        // Used only by pause and resume to enable or dim the switch-camera item, keeping the same
        // icon and title.
        mToolBarItemView.setEnabled(enable);
        if (enable) {
            mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_switch)
                    .setTitle(R.string.tea_live_switch_camera)
                    .setTitleColorStateList(R.color.color_tea_live_tool_item)
                    .setIconAlpha(1);
        } else {
            // The disabled look uses 0.4 icon alpha and a fixed translucent title color in place
            // of the state list.
            mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_switch)
                    .setTitle(R.string.tea_live_switch_camera)
                    .setTitleColor(Color.parseColor("#66FFFFFF"))
                    .setIconAlpha(0.4f);
        }
    }
}
