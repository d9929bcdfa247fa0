/*
 * Drives screen sharing in a live room. Status-view clicks and live events lead to
 * startScreenRecord or stopScreenRecord, which ask the LiveOperationController to switch the
 * room's screen stream; its result callback then starts or stops capture. TRTC rooms do no local
 * capture here. Other rooms open ScreenRecordManager first and, once the room accepts, record at
 * 1280x720, dpi 2, 30 fps, passing each frame to EduRoomMgr.fillScreen. The isEnableScreeUploading
 * flag chooses between float-window handling and mic handling when the surface hides or returns.
 * enterRoom and both setters must run before these paths.
 */
package com.tencent.edutea.live.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.permission.FloatWindowManager;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.bar.TopBarPresenter;
import com.tencent.edutea.live.camera.CameraPresenter;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;
import com.tencent.edutea.live.gotoclass.LiveOperationController;
import com.tencent.edutea.live.screen.floatwindow.service.StartFloatBallService;
import com.tencent.edutea.live.screen.view.OnRecordStatusChangeListener;
import com.tencent.edutea.live.screen.view.ScreenRecordStatusView;
import com.tencent.edutea.login.LoginUtils;

import java.nio.ByteBuffer;

/**
 * PDF/屏幕共享相关
 */

public class ScreenPresenter implements LiveEventObserver {

    private CameraPresenter mCameraPresenter;
    private LiveOperationController mLiveOperationController;
    private static final String TAG = "EduLive.ScreenPresenter";
    private Activity mContext;
    private RoomInfo mRoomInfo;
    private ScreenRecordStatusView mStatusView;
    /**
     * Converts each captured image to a ScreenFrame with zero rotation, copying stride, size and
     * color format from the ImageFormat, and hands it to the room manager; the buffer reference is
     * passed along as is.
     */
    private ScreenRecordCallback mScreenRecordCallback = new ScreenRecordCallback() {
        @Override
        public void onImageRecorded(ByteBuffer byteBuffer, ImageFormat imageFormat) {
            IVideoCtrl.ScreenFrame screenFrame = new IVideoCtrl.ScreenFrame();
            screenFrame.data = byteBuffer;
            screenFrame.stride = imageFormat.stride;
            screenFrame.width = imageFormat.width;
            screenFrame.height = imageFormat.height;
            screenFrame.cameraAngle = 0;
            screenFrame.colorFormat = imageFormat.format;
            EduRoomMgr.getInstance().fillScreen(screenFrame);

        }
    };

    /**
     * Capture size used for the RecordParam when non-TRTC recording starts after the room accepts
     * the screen stream.
     */
    private int screenWidth = 1280;
    private int screenHeight = 720;

    /**
     * Passed as the definition argument of every enableScreen call.
     */
    private int SCREEN_VIDEO_CTRL_DEFINITION = 1;
    // 对应录屏 / 推屏拉流是否开启
    private boolean isEnableScreeUploading = false;

    /**
     * Below Lollipop the constructor returns before storing the context, creating the status view
     * or registering as observer. startScreenRecord, stopScreenRecord, onSurfaceDismiss,
     * onSurfaceResume and onDestroy repeat the same check.
     */
    public ScreenPresenter(Activity context, View oprBar) {
        //android 5.0以下不支持录屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        mContext = context;
        initStatusView(oprBar);
        LiveEventMgr.getInstance().addObserver(this);

    }

    /**
     * Asks the controller to turn the room's screen stream on or off and reacts in its result
     * callback, where 0 or 1003 counts as accepted. In TRTC rooms, enabling announces that
     * permission was granted and requests float-window permission, while disabling reports
     * completion to pauseLiveCallback. In other rooms, ScreenRecordManager capture is started, or
     * stopped with the pause callback.
     */
    private void enableScreenUploadStream(final boolean enable, final TopBarPresenter.PauseLiveCallback pauseLiveCallback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtil.showLongToast("5.1系统以下不支持屏幕录制");
            return;
        }
        mLiveOperationController.enableScreen(enable, SCREEN_VIDEO_CTRL_DEFINITION, new EduRoomMgr.IResult() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void result(int result, String errorInfo) {
                EduLog.i(TAG, "enableScreen, enable:%s, result:%s, errorInfo:%s", enable, result, errorInfo);
                // 0 为成功，1003 视为已开启
                if (result == 0 || result == 1003) {
                    if (EduRoomMgr.getInstance().isTRTCLive()) {
                        if (enable) {
                            LiveEventMgr.getInstance().notify("event_tea_screen_push_group", "event_tea_screen_permission_granted", null);
                            if (!FloatWindowManager.checkPermission(mContext)) {
                                FloatWindowManager.applyPermission(mContext);
                            }

                        } else {
                            EduLog.d(TAG, "enableScreen close success");
                            if (null != pauseLiveCallback) {
                                pauseLiveCallback.onCompleted();
                            }
                            // Returns before the flag update below, so a successful TRTC disable
                            // leaves isEnableScreeUploading as it was.
                            return;
                        }
                        EduLog.i(TAG, "current IsTrtc enableScreen, enable:%s skip", enable);
                    } else {
                        if (enable) {
                            ScreenRecordManager.getInstance().startRecord(
                                    new RecordParam(screenWidth, screenHeight, 2, 30),
                                    mScreenRecordCallback);
                        } else {
                            ScreenRecordManager.getInstance().stopRecord(pauseLiveCallback);
                        }
                    }

                } else {
                    // When the request is rejected in a TRTC room, a failed enable issues a
                    // disable call and the status view goes back to its start state. A failed
                    // disable does not recurse again because enable is then false. Non-TRTC rooms
                    // only log.
                    EduLog.e(TAG, "ScreenRecordManager onOpenFailure:" + errorInfo);
                    if (EduRoomMgr.getInstance().isTRTCLive()) {
                        if (enable) {
                            enableScreenUploadStream(false, null);
                        }
                        mStatusView.showRecordStartStatus();
                    }
                }
                // Stores the requested state only when the room accepted it.
                isEnableScreeUploading = enable && (result == 0 || result == 1003);
            }
        });
    }

    /**
     * Wires the status view's buttons to startScreenRecord and stopScreenRecord; the stop path
     * passes no pause callback.
     */
    private void initStatusView(View oprBar) {
        mStatusView = new ScreenRecordStatusView(oprBar);
        mStatusView.setOnRecordStatusChangeListener(new OnRecordStatusChangeListener() {
            @Override
            public void startRecord() {
                EduLog.i(TAG, "click statusView, startRecord");
                startScreenRecord();
            }

            @Override
            public void stopRecord() {
                EduLog.i(TAG, "click statusView, stopRecord");
                stopScreenRecord(null);
            }
        });
    }


    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }

    /**
     * Reports the view's recording flag rather than isEnableScreeUploading.
     */
    public boolean isOpenScreenSharing() {
        return mStatusView.getScreenRecordingValue();
    }

    /**
     * Decides by the room's live mode alone; the upload flag is only logged. Needs enterRoom
     * first.
     */
    public boolean isScreenMode() {
        EduLog.i(TAG, "enableScreenUploading:%s, liveMode:%s", isEnableScreeUploading, mRoomInfo.getLiveMode());
        return mRoomInfo.getLiveMode() == RoomInfo.MODE_SCREEN;
    }

    /**
     * Releases the recorder and stops observing live events; it does nothing below Lollipop
     * because the constructor never registered there.
     */
    public void onDestroy() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        LiveEventMgr.getInstance().notify("event_tea_screen_hide_float_window", null);
        ScreenRecordManager.getInstance().close();

        LiveEventMgr.getInstance().removeObserver(this);
    }

    @Override
    public void onLiveEvent(String event, String key, Object value) {
        // Dispatches on the key, not the event group; unknown keys are ignored.
        switch (key) {
            // On a float window tap, stops sharing, mutes the mic through the camera presenter and
            // resets the status view to its start state.
            case "event_tea_screen_float_window_click":
                EduLog.i(TAG, "EVENT_TEA_SCREEN_FLOAT_WINDOW_CLICK");
                stopScreenRecord(null);
                mCameraPresenter.enableMic(false);
                mStatusView.showRecordStartStatus();
                break;

            case "event_tea_live_mode_camera":
            case "event_tea_live_mode_pdf":
                EduLog.i(TAG, "cancel screenRecorder, liveStatus:%s", mRoomInfo.getLiveStatus());
                // Cancels a pending delayed show from a recent switch to screen mode, so the view
                // does not reappear after leaving that mode.
                ThreadMgr.removeFromUIThread(mStartScreenRecordRunnable);
                stopScreenRecord(null);
                mStatusView.hide();
                break;

            case "event_tea_live_mode_screen":
                EduLog.i(TAG, "delay screenRecorder, liveStatus:%s", mRoomInfo.getLiveStatus());
                // 切屏幕推流的时候， ScreenPresenter 负责 必须延迟一下拉起录屏流
                ThreadMgr.postToUIThread(mStartScreenRecordRunnable, 100L);
                break;
            case "ev_tea_live_other_teacher_class_over":
                onOtherTeacherClassOver();
                break;
            case "ev_tea_live_class_begin":
                onClassBeginEvent(value);
                break;
        }

    }

    private void onOtherTeacherClassOver() {
        EduLog.d(TAG, "onOtherTeacherClassOver");
    }

    /**
     * Hides the status view when a class begins for another user; non-Long values and the current
     * user's uin are ignored.
     */
    private void onClassBeginEvent(Object value) {
        EduLog.d(TAG, "onClassBeginEvent:%s", value);
        if (!(value instanceof Long)) {
            return;
        }
        if (LoginUtils.isCurrentUin((Long) value)) {
            return;
        }
        mStatusView.hide();
    }

    /**
     * When the surface is left during an unfinished class, starts the float-ball service while
     * uploading and otherwise mutes the mic.
     */
    public void onSurfaceDismiss() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        EduLog.d(TAG, "onSurfaceDismiss, uploading:%s, liveStatus:%s", isEnableScreeUploading, mRoomInfo.getLiveStatus());
        if (mRoomInfo.getLiveStatus() == RoomInfo.LiveStatus.Class_finished) {
            return;
        }
        if (isEnableScreeUploading) {
            showFloatWindow();
        }
        if (!isEnableScreeUploading) {
            mCameraPresenter.enableMic(false);
        }

    }

    /**
     * Mirrors onSurfaceDismiss: while uploading, sends the hide-float-window event; otherwise
     * unmutes the mic. Unlike dismiss, it does not check for a finished class.
     */
    public void onSurfaceResume() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        EduLog.e(TAG, "onSurfaceResume, uploading:%s", isEnableScreeUploading);
        if (isEnableScreeUploading) {
            hideFloatWindow();
        }
        if (!isEnableScreeUploading) {
            mCameraPresenter.enableMic(true);
        }

    }


    /**
     * Only shows the status view; recording begins when the user starts it from that view.
     */
    private Runnable mStartScreenRecordRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void run() {
            mStatusView.show();
        }
    };

    /**
     * Does nothing if the live was paused. TRTC rooms enable video transmission and then, whatever
     * its result, the screen stream. Other rooms open ScreenRecordManager first. Only on success
     * do they announce permission, enable the stream and request float-window permission; on
     * failure the status view is reset.
     */
    public void startScreenRecord() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            EduLog.d(TAG, "Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP");
            return;
        }
        if (mRoomInfo.isHadPausedLive()) {
            EduLog.d(TAG, "mRoomInfo.isHadPausedLive() ==  true :");
            return;
        }
        EduLog.d(TAG, "startScreenRecord, isEnableScreenUploading:" + isEnableScreeUploading);
        if (EduRoomMgr.getInstance().isTRTCLive()) {
            mLiveOperationController.enableVideoTransmission(true, new EduRoomMgr.IResult() {
                @Override
                public void result(int result, String errorInfo) {
                    enableScreenUploadStream(true, null);
                }
            });
        } else {
            ScreenRecordManager.getInstance().open(mContext, new OnOpenResultListener() {
                @Override
                public void onOpenSuccess() {
                    EduLog.e(TAG, "ScreenRecordManager onOpenSuccess, uploading:" + isEnableScreeUploading);
                    LiveEventMgr.getInstance().notify("event_tea_screen_push_group", "event_tea_screen_permission_granted", null);
                    enableScreenUploadStream(true, null);
                    if (!FloatWindowManager.checkPermission(mContext)) {
                        FloatWindowManager.applyPermission(mContext);
                    }
                }

                @Override
                public void onOpenFailure(String errormsg) {
                    EduLog.e(TAG, "ScreenRecordManager onOpenFailure:" + errormsg);
                    mStatusView.showRecordStartStatus();
                }
            });
        }

    }

    /**
     * Non-TRTC rooms stop local capture at once with no callback, and then the room stream is
     * disabled. pauseLiveCallback goes to ScreenRecordManager.stopRecord in non-TRTC rooms, or has
     * onCompleted called in TRTC rooms, once the controller accepts.
     */
    public void stopScreenRecord(TopBarPresenter.PauseLiveCallback pauseLiveCallback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        EduLog.i(TAG, "stopScreenRecord, isEnableScreenUploading:" + isEnableScreeUploading);
        if (!EduRoomMgr.getInstance().isTRTCLive()) {
            ScreenRecordManager.getInstance().stopRecord(null);
        }

        enableScreenUploadStream(false, pauseLiveCallback);

        // Cleared here whatever the controller returns; the result callback also writes false for
        // a disable unless it takes the TRTC early return.
        isEnableScreeUploading = false;
    }

    private void showFloatWindow() {
        EduLog.d(TAG, "showFloatWindow");
        // Starting the service can throw; the failure is logged and the float window does not
        // appear.
        try {
            Intent service = new Intent(mContext, StartFloatBallService.class);
            mContext.startService(service);
        } catch (Exception e) {
            EduLog.e(TAG, "showFloatWindow startService Failed", e);
        }
    }

    private void hideFloatWindow() {
        LiveEventMgr.getInstance().notify("event_tea_screen_push_group", "event_tea_screen_hide_float_window", null);
    }


    /**
     * Must be set before the mic is toggled in onLiveEvent, onSurfaceDismiss or onSurfaceResume.
     */
    public void setCameraPresenter(CameraPresenter presenter) {
        mCameraPresenter = presenter;
    }

    /**
     * Must be set before starting or stopping, because every stream request goes through this
     * controller.
     */
    public void setLiveOperationController(LiveOperationController mLiveOperationController) {
        this.mLiveOperationController = mLiveOperationController;
    }
}
