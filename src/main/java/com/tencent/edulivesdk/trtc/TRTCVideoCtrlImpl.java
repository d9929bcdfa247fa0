/*
 * Adapts the edu live video-control interface onto one TRTCCloud instance and a shared
 * TRTCContext. Camera, screen-share and external-capture requests first switch the room role
 * through IRoomMultiCtrl: speaker to publish, audience to stop. Only once that switch reports code
 * 0 do they call into TRTCCloud or the context. Results reach callers either straight from the
 * role-change completion or later, when TRTCContext forwards TRTCVideoCallback events to the
 * camera or screen callback stored most recently. Preview listeners are installed on the context
 * and reuse one frame object per direction.
 */
package com.tencent.edulivesdk.trtc;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.base.TRtcUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * Serves as both the caller-facing video control and the TRTCVideoCallback that TRTCContext
 * invokes for camera and screen-capture events. Its stored callbacks link requests on one side to
 * the events that arrive on the other.
 */
public class TRTCVideoCtrlImpl implements IVideoCtrl, TRTCVideoCallback{

    private static final String TAG = "EduLive.TRtcVideoCtrlImpl";
    private Context mContext;
    private TRTCContext mTRTCContext;
    private TRTCCloud mTRTCCloud;
    /**
     * Holds the callback from the latest enableCamera or switchCamera call. onCameraReady and
     * onCameraError report to it, so a newer request takes over later camera events.
     */
    private IEduLive.IAVCallback mEnableCameraCallback;
    /**
     * Set only after a successful role change in enableScreen. Screen-capture events report to
     * whichever callback was stored last.
     */
    private IEduLive.IAVCallback mEnableScreenCallback;
    private ViewGroup mCustomParentView;
    private TXCloudVideoView mVideoView;
    /**
     * These frame objects are reused: each rendered frame overwrites their fields before the
     * callback runs. A receiver that keeps the object after onFrameReceive will see later frames'
     * values.
     */
    private VideoFrame mLocalPreviewVideoFrame;
    private VideoFrame mRemotePreviewVideoFrame;
    /**
     * True from onScreenCaptureStarted until a later error or stop event. enableScreen(false)
     * reads it to decide whether it reports completion itself.
     */
    private boolean mIsScreenEnable;

    public TRTCVideoCtrlImpl(Context context, TRTCContext trtcContext, TRTCCloud mTRTCCloud) {
        this.mContext = context;
        this.mTRTCContext = trtcContext;
        this.mTRTCCloud = mTRTCCloud;
        // Registering here routes the context's camera and screen-capture events to this instance
        // from construction on.
        this.mTRTCContext.setTRTCVideoCallback( this );
    }

    @Override
    public void setCustomSelfPreviewParent(ViewGroup customParent) {
        this.mCustomParentView = customParent;
    }

    @Override
    public void closeCameraWithoutCloseSpeaker(int id, IEduLive.IAVCallback callback) {
        // Unlike closeCamera, this path keeps the current room role and closes the camera through
        // the context directly. The callback gets 0 at once instead of waiting for a camera event;
        // it gets -1 when there is no context.
        AssertUtils.assertOnUiThread();
        if (mTRTCContext == null) {
            EduLog.e(TAG, "closeCameraWithoutCloseSpeaker : mTRTCContext == null fail");
            if (callback != null) {
                callback.onComplete(-1, "closeCameraWithoutCloseSpeaker mTRTCContext == null");
            }
            return;
        }
        mTRTCContext.processCloseCamera(1);
        if (callback != null) {
            callback.onComplete(0, "closeCameraWithoutCloseSpeaker closeCamera success");
        }
    }


    @Override
    public void enableCamera(int id, boolean isEnable, boolean auidoEnable, IEduLive.IAVCallback callback) {
        AssertUtils.assertOnUiThread();
        // Stored before branching, so camera events raised while opening report to this caller.
        // openCamera and closeCamera also receive the callback directly, to report role-change
        // failures.
        mEnableCameraCallback = callback;
        if (isEnable) {
            openCamera(id, auidoEnable, callback);
        }else {
            closeCamera(callback);
        }
    }

    @Override
    public void switchCamera(int id, IEduLive.IAVCallback callback) {
        // id 0 passes isFront true; any other id, for example 1, passes false.
        boolean isFront;
        if (id == 0){
            isFront = true;
        }else {
            isFront = false;
        }
        EduLog.w(TAG, "trtc switchCamera isFront %s",isFront);
        mTRTCCloud.getDeviceManager().switchCamera( isFront);
        // Stored after the switch is requested, so the camera events that follow report here
        // instead of to the callback from enableCamera. No result is sent from this method.
        mEnableCameraCallback = callback;
    }

    @Override
    public void enableScreen(boolean enable, final IEduLive.IAVCallback callback) {
        AssertUtils.assertOnUiThread();
        // Screen sharing needs the room control. Without it, or when the role change returns a
        // nonzero code, the caller gets -2 and no capture call is made.
        IRoomMultiCtrl roomMultiCtrl = mTRTCContext.getRoomMultiCtrl();
        if (roomMultiCtrl == null){
            EduLog.e(TAG, "enableScreen : roomMultiCtrl is null");
            if (callback != null) {
                callback.onComplete(-2, null);
            }
            return;
        }
        // The speaker role is requested for both enabling and disabling, and the start or stop
        // call runs only inside this completion.
        roomMultiCtrl.changeRoleToSpeaker(mTRTCContext.getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int code, String msg) {
                if (code != 0){
                    EduLog.e(TAG,"trtc enableScreen changeRoleToSpeaker fail code : " + code +" message: "+ msg);
                    if (callback != null) {
                        callback.onComplete(-2, null);
                    }
                    return;
                }
                // Stored only on success, so a failed role change leaves the previous screen
                // callback in place for later capture events.
                mEnableScreenCallback = callback;
                if (enable){
                    // Encoder settings for the screen stream: 10 fps, bitrate 1200, automatic
                    // resolution adjustment off; the share params keep their defaults. The outcome
                    // arrives later through onScreenCaptureStarted or onScreenCaptureError.
                    TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
                    param.videoResolution = 112;
                    param.videoFps = 10;
                    param.enableAdjustRes = false;
                    param.videoBitrate = 1200;
                    TRTCCloudDef.TRTCScreenShareParams trtcScreenShareParams = new TRTCCloudDef.TRTCScreenShareParams();
                    EduLog.w(TAG,"enableScreen : isEnable startScreenCapture");
                    mTRTCCloud.startScreenCapture(param, trtcScreenShareParams);
                }else {
                    EduLog.w(TAG,"enableScreen : stopScreenCapture");
                    mTRTCCloud.stopScreenCapture ();
                    // When mIsScreenEnable is false, completion is reported here at once. When a
                    // capture had started, the report is left to onScreenCaptureStopped, which
                    // also clears the flag.
                    if (!mIsScreenEnable && mEnableScreenCallback != null){
                        mEnableScreenCallback.onComplete(0, "stopScreenCapture success");
                    }
                }
                EduLog.w(TAG,"enableScreen : success enable %s", enable);
            }
        });
    }

    @Override
    public void onScreenCaptureStarted() {
        // Marks the capture as running, so a later enableScreen(false) leaves its completion
        // report to onScreenCaptureStopped.
        mIsScreenEnable = true;
        EduLog.d(TAG,"trtc onScreenCaptureStarted");
        if (mEnableScreenCallback  == null){
            return;
        }
        mEnableScreenCallback.onComplete (0, "trtc onScreenCaptureStarted");
    }

    @Override
    public void onScreenCaptureError(int errorCode, String errorMsg) {
        // Clears the running flag and passes the SDK error code and message unchanged to the last
        // stored screen callback.
        mIsScreenEnable = false;
        EduLog.d(TAG,"trtc onScreenCaptureError errorCode %d errorMsg %s" ,errorCode,errorMsg);
        if (mEnableScreenCallback  == null){
            return;
        }
        mEnableScreenCallback.onComplete (errorCode, errorMsg);
    }

    @Override
    public void onScreenCaptureStopped(int reason) {
        // The reason is received but not used; the callback gets 0 whatever caused the stop.
        mIsScreenEnable = false;
        EduLog.d(TAG,"trtc onScreenCaptureStopped");
        if (mEnableScreenCallback  == null){
            return;
        }
        mEnableScreenCallback.onComplete(0, "onScreenCaptureStopped");
    }

    /**
    * 屏幕分享自己走的trtc，不需要传送数据
    **/
    @Override
    public void setScreenCaptureData( final ScreenFrame screenFrame) {
       EduLog.d(TAG,"TRTC走自己屏幕分享，不需要塞帧，一般情况下不会有此日志出现，需重点关注课程类型是opensdk还是TRTC");
    }

    @Override
    public void enableExternalCapture(boolean enable, final IEnableExternalCaptureCallback callback) {
        AssertUtils.assertOnUiThread();
        IRoomMultiCtrl roomMultiCtrl = mTRTCContext.getRoomMultiCtrl();
        if (roomMultiCtrl == null){
            EduLog.e(TAG, "enableExternalCapture : roomMultiCtrl is null");
            if (callback != null) {
                callback.onComplete(-2, null);
            }
            return;
        }

        // Enabling switches to speaker and turns custom capture on; disabling switches to audience
        // and turns it off. Both success paths give the caller a new TRTCExternalCaptureCtrlImpl
        // over the same TRTCCloud. Any failure gives -2 and a null controller.
        if (enable){
            roomMultiCtrl.changeRoleToSpeaker(mTRTCContext.getLiveConfig(), new IEduLive.IAVCallback() {
                @Override
                public void onComplete(int code, String msg) {
                    if (code != 0){
                        EduLog.e(TAG,"trtc enableExternalCapture changeRoleToSpeaker fail code : " + code +" message: "+ msg);
                        if (callback != null) {
                            callback.onComplete(-2, null);
                        }
                        return;
                    }

                    // Custom capture changes only after the role switch succeeds, so a failed
                    // switch leaves the capture mode as it was.
                    mTRTCCloud.enableCustomVideoCapture(true);
                    if (callback == null) {
                        EduLog.w(TAG,"enableExternalCapture : callback is null");
                        return;
                    }
                    EduLog.w(TAG,"enableExternalCapture : success enable : %s", enable);
                    // A fresh controller is built on every successful call, and this class keeps
                    // no reference to it.
                    callback.onComplete(0, new TRTCExternalCaptureCtrlImpl( mTRTCCloud ));
                }
            });
        }else {
            roomMultiCtrl.changeRoleToAudience(mTRTCContext.getLiveConfig(), new IEduLive.IAVCallback() {
                @Override
                public void onComplete(int code, String msg) {
                    if (code != 0){
                        EduLog.e(TAG,"trtc enableExternalCapture changeRoleToAudience fail code : " + code +" message: "+ msg);
                        if (callback != null) {
                            callback.onComplete(-2, null);
                        }
                        return;
                    }
                    mTRTCCloud.enableCustomVideoCapture(false);
                    if (callback == null) {
                        EduLog.w(TAG,"enableExternalCapture : callback is null");
                        return;
                    }
                    EduLog.w(TAG,"enableExternalCapture : success enable : %s", enable);
                    // The disable path also hands back a controller, built the same way as when
                    // enabling.
                    callback.onComplete(0, new TRTCExternalCaptureCtrlImpl( mTRTCCloud ));
                }
            });
        }
    }

    /**
     * Assumes mTRTCContext is set. Success is not reported here: the camera result comes from
     * onCameraReady or onCameraError through mEnableCameraCallback.
     */
    private void openCamera(final int id, final boolean auidoEnable, final IEduLive.IAVCallback callback) {
        IRoomMultiCtrl roomMultiCtrl = mTRTCContext.getRoomMultiCtrl();
        if (roomMultiCtrl == null){
            EduLog.e(TAG, "openCamera : roomMultiCtrl is null");
            if (callback != null) {
                callback.onComplete(-2, "penCamera : roomMultiCtrl is null");
            }
            return;
        }
        roomMultiCtrl.changeRoleToSpeaker(mTRTCContext.getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int code, String msg) {
                if (code != 0){
                    if (callback != null) {
                        // Failure forwards the role-change code itself, unlike enableScreen, which
                        // maps failures to -2.
                        callback.onComplete(code, "openCamera changeRoleToSpeaker failed");
                    }
                    EduLog.e(TAG,"openCamera : changeRoleToSpeaker is failed");
                    return;
                }
                EduLog.d(TAG,"openCamera : changeRoleToSpeaker is success");
                // The camera is opened through the context only after the speaker role is granted.
                mTRTCContext.processOpenCamera(id);
                // With auidoEnable false, muteLocalVideo(true) mutes the local video stream. With
                // true, no mute call is made at all.
                if (!auidoEnable){
                    mTRTCCloud.muteLocalVideo( !auidoEnable );
                }
                EduLog.w(TAG, "trtc openCamera mute LocalVideo enable  %s: ", !auidoEnable ? "Paused" : "Resumed");
            }
        });
    }

    /**
     * Unlike openCamera, this checks for a null context (answering -1) and a null room control
     * (answering -2). On success the callback gets the role-change code, which is 0 at that point.
     */
    private void closeCamera(final IEduLive.IAVCallback callback) {
        if (mTRTCContext == null) {
            EduLog.e(TAG, "closeCamera mTRTCContext == null ");
            if (callback != null) {
                callback.onComplete(-1, "closeCamera mTRTCContext == null fail");
            }
            return;
        }
        IRoomMultiCtrl roomMultiCtrl = mTRTCContext.getRoomMultiCtrl();
        if (roomMultiCtrl == null){
            EduLog.e(TAG, "closeCamera : roomMultiCtrl is null");
            if (callback != null) {
                callback.onComplete(-2, "closeCamera : roomMultiCtrl is null");
            }
            return;
        }
        // The switch to audience comes first, and the camera is closed through the context only if
        // it succeeds. After a failure the camera state is left untouched.
        roomMultiCtrl.changeRoleToAudience(mTRTCContext.getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int code, String msg) {
                if (code != 0){
                    if (callback != null) {
                        callback.onComplete(code, "closeCamera changeRoleToSpeaker fail");
                    }
                    EduLog.e(TAG,"closeCamera : changeRoleToSpeaker is failed");
                    return;
                }
                mTRTCContext.processCloseCamera(1);
                if (callback != null) {
                    callback.onComplete(code, "closeCamera success");
                }
            }
        });
    }

    /**
     * Called by TRTCContext; the error code and message go unchanged to the last camera callback,
     * if one is stored.
     */
    @Override
    public void onCameraError(int errCode, String errMsg) {
        EduLog.d(TAG, "onCameraError execute errorCode :"+errCode+" message :"+errMsg);
        if (mEnableCameraCallback == null){
            return;
        }
        mEnableCameraCallback.onComplete(errCode, errMsg);
    }

    /**
     * Completes a pending camera request with 0. It reports to the switchCamera callback too,
     * since both methods store into mEnableCameraCallback.
     */
    @Override
    public void onCameraReady() {
        EduLog.d(TAG,"onCameraReady execute");
        if (mEnableCameraCallback == null){
            return;
        }
        mEnableCameraCallback.onComplete(0, "onCameraReady");
    }

    /**
     * Mutes or unmutes only the outgoing local video, without touching role or camera, and answers
     * at once. For example, enable false gives muteLocalVideo(true) and code 0.
     */
    @Override
    public void enableVideoTransmission(boolean enable, IEduLive.IAVCallback callback) {
        if (mTRTCCloud == null){
            EduLog.w(TAG,"enableVideoTransmission mTRTCCloud ==null");
            if (callback != null) {
                callback.onComplete(-1, "enableVideoTransmission mTRTCCloud == null");
            }
            return;
        }
        mTRTCCloud.muteLocalVideo( !enable );
        EduLog.w(TAG, "enableVideoTransmission trtc mute LocalVideo enable  %s: ", !enable ? "Paused" : "Resume");
        if (callback != null) {
            callback.onComplete(0, "enableVideoTransmission enable : " + enable + " success ");
        }
    }

    /**
     * Converts degrees to a TRTC rotation constant before setting the encoder rotation.
     */
    @Override
    public void setRotation(int rotation) {
        int trtcRotation = transformRotation(rotation);
        mTRTCCloud.setVideoEncoderRotation(trtcRotation);
    }

    /**
     * Only values whose remainder by 360 is 0, 90, 180 or 270 map to a constant: 450 gives 90 and
     * ROTATION_90, and 720 gives 0. Any other value keeps the initial 0, for example 45, or -90,
     * whose Java remainder stays -90.
     */
    private int transformRotation(int rotation) {
        int trtcRotation = 0;
        switch (rotation % 360) {
            case 0:
                trtcRotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
                break;
            case 90:
                trtcRotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
                break;
            case 180:
                trtcRotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
                break;
            case 270:
                trtcRotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_270;
                break;
        }
        return trtcRotation;
    }

    /**
     * Removes the self-preview view, then closes the camera with no callback (which also switches
     * to the audience role), and clears the parent last. The order matters because removal reads
     * mCustomParentView.
     */
    public void destroy(){
        removeVideoViewToParent();
        closeCamera(null);
        mCustomParentView = null;
    }

    /**
     * Acts only when both a parent and a view are set. It clears mVideoView after removal, so a
     * repeated call only logs.
     */
    private void removeVideoViewToParent(){
        ViewGroup parent = mCustomParentView;
        if (parent != null && mVideoView != null) {
            parent.removeView(mVideoView);
            mVideoView = null;
            return;
        }
        EduLog.w(TAG,"removeVideoViewToParent but mCustomParentView==null");
    }

    /**
     * Subscribes to frames of one user and one source type through the context. A null callback
     * hands the context null in place of a listener.
     */
    @Override
    public void setVideoPreviewCallback(String uid, int srcType, final IVideoPreviewCallback callback) {
        EduLog.w(TAG,"setVideoPreviewCallback: userId = %s , srcType = %d", uid, srcType);
        // The null check is also covered by TextUtils.isEmpty. An empty id returns without
        // changing the current listener.
        if (uid == null || TextUtils.isEmpty( uid )) {
            EduLog.w(TAG, "setVideoPreviewCallback : userId is null or userId is empty");
            return;
        }
        if (mTRTCContext == null) {
            EduLog.e(TAG, "setVideoPreviewCallback : mTRTCContext == null fail");
            return;
        }

        // Both remote overloads share one frame object; it is created on first use and reused
        // afterwards.
        if (mRemotePreviewVideoFrame == null) {
            mRemotePreviewVideoFrame = new VideoFrame();
        }

        mTRTCContext.setVideoPreviewListener(callback == null ? null : new TRTCCloudListener.TRTCVideoRenderListener() {
            @Override
            public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
                int eduSrcType = TRtcUtil.changeTRtcVideoType2Edu(streamType);
                // The TRTC stream type is converted to the edu source type before comparison.
                // Frames from other users or types are dropped without a log.
                if (eduSrcType == srcType && TextUtils.equals(uid, userId)) {
                    if (frame == null || callback == null) {
                        EduLog.e(TAG, "setVideoPreviewCallback : avFrame is null");
                        return;
                    }
                    // The data array is referenced, not copied, and dataLen follows its length.
                    // timeStamp is not set on remote frames, unlike the local preview.
                    mRemotePreviewVideoFrame.dataLen = frame.data.length;
                    mRemotePreviewVideoFrame.data = frame.data;
                    mRemotePreviewVideoFrame.width = frame.width;
                    mRemotePreviewVideoFrame.height = frame.height;
                    mRemotePreviewVideoFrame.colorFormat = frame.pixelFormat;
                    mRemotePreviewVideoFrame.uin = uid;
                    mRemotePreviewVideoFrame.cameraAngle = frame.rotation;
                    callback.onFrameReceive(mRemotePreviewVideoFrame);
                }
            }
        });
    }

    /**
     * Works like the user-filtered overload, but accepts frames from any user whose stream matches
     * srcType and takes uin from each frame's userId.
     */
    @Override
    public void setVideoPreviewCallback(int srcType, final IVideoPreviewCallback callback) {
        EduLog.w(TAG,"setVideoPreviewCallback: srcType = %d", srcType);
        if (mTRTCContext == null) {
            EduLog.e(TAG, "setVideoPreviewCallback : mTRTCContext == null fail");
            return;
        }

        if (mRemotePreviewVideoFrame == null) {
            mRemotePreviewVideoFrame = new VideoFrame();
        }

        mTRTCContext.setVideoPreviewListener(callback == null ? null : new TRTCCloudListener.TRTCVideoRenderListener() {
            @Override
            public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
                int eduSrcType = TRtcUtil.changeTRtcVideoType2Edu(streamType);
                if (eduSrcType == srcType) {
                    if (frame == null || callback == null) {
                        EduLog.e(TAG, "setVideoPreviewCallback : avFrame is null");
                        return;
                    }
                    mRemotePreviewVideoFrame.dataLen = frame.data.length;
                    mRemotePreviewVideoFrame.data = frame.data;
                    mRemotePreviewVideoFrame.width = frame.width;
                    mRemotePreviewVideoFrame.height = frame.height;
                    mRemotePreviewVideoFrame.colorFormat = frame.pixelFormat;
                    mRemotePreviewVideoFrame.uin = userId;
                    mRemotePreviewVideoFrame.cameraAngle = frame.rotation;
                    callback.onFrameReceive(mRemotePreviewVideoFrame);
                }
            }
        });
    }

    @Override
    public void setLocalPreviewCallback(IVideoPreviewCallback callback) {
        if (mTRTCContext == null) {
            EduLog.e(TAG, "setLocalPreviewCallback : mTRTCContext == null fail");
            return;
        }
        if (mLocalPreviewVideoFrame == null) {
            mLocalPreviewVideoFrame = new VideoFrame();
        }
        // Local frames pass with no user or stream-type filter, and unlike the remote paths this
        // one copies timeStamp from the frame.
        mTRTCContext.setLocalPreviewListener(callback == null ? null : new TRTCCloudListener.TRTCVideoRenderListener() {
            @Override
            public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
                if (frame == null || callback == null) {
                    EduLog.e(TAG, "setLocalPreviewCallback : avFrame is null");
                    return;
                }
                mLocalPreviewVideoFrame.dataLen = frame.data.length;
                mLocalPreviewVideoFrame.data = frame.data;
                mLocalPreviewVideoFrame.width = frame.width;
                mLocalPreviewVideoFrame.height = frame.height;
                mLocalPreviewVideoFrame.colorFormat = frame.pixelFormat;
                mLocalPreviewVideoFrame.uin = userId;
                mLocalPreviewVideoFrame.timeStamp = frame.timestamp;
                mLocalPreviewVideoFrame.cameraAngle = frame.rotation;
                callback.onFrameReceive(mLocalPreviewVideoFrame);
            }
        });
    }

    /**
     * With no context, the error goes straight to the callback with -1, so callback is expected to
     * be non-null. Otherwise the context owns registration.
     */
    @Override
    public void registerLocalVideoProcessCallback(boolean openProcess, ILocalVideoProcessCallback callback) {
        if (mTRTCContext == null) {
            EduLog.w(TAG, "setLocalVideoProcessCallback : mTRTCContext == null");
            callback.onError(-1, "setLocalVideoProcessCallback : mTRTCContext == null");
            return;
        }
        mTRTCContext.setLocalVideoProcessCallback(openProcess, callback);
    }

    @Override
    public void unRegisterLocalVideoProcessCallback() {
        if (mTRTCContext == null) {
            EduLog.w(TAG, "unRegisterLocalVideoProcessCallback : mTRTCContext == null");
            return;
        }
        EduLog.w(TAG, "unRegisterLocalVideoProcessCallback execute");
        mTRTCContext.unRegisterLocalVideoProcessCallback();
    }

    /**
     * Needs both TRTCCloud and its beauty manager, otherwise it logs and returns. It applies 1.0
     * before the requested level, so the requested level is the one left in effect.
     */
    @Override
    public void setBeautyLevel(float level) {
        if (mTRTCCloud == null || mTRTCCloud.getBeautyManager() == null){
            EduLog.e(TAG, "setBeautyLevel : mTRTCCloud == null || mTRTCCloud.getBeautyManager() == null");
            return;
        }
        mTRTCCloud.getBeautyManager().setBeautyLevel(1.0f);
        mTRTCCloud.getBeautyManager().setBeautyLevel(level);
    }

    @Override
    public void setWhitenessLevel(float level) {
        if (mTRTCCloud == null || mTRTCCloud.getBeautyManager() == null){
            EduLog.e(TAG, "setWhitenessLevel : mTRTCCloud == null || mTRTCCloud.getBeautyManager() == null");
            return;
        }
        mTRTCCloud.getBeautyManager().setWhitenessLevel(level);
    }

    /**
     * Expects a non-null listener. With no context the listener gets null at once; otherwise the
     * context takes the snapshot and reports to it.
     */
    @Override
    public void snapshotVideo(String userId, int streamType, SnapshotListener listener) {
        if (mTRTCContext == null) {
            EduLog.e(TAG, "snapshotVideo : mTRTCContext == null fail");
            listener.onSnapshotComplete(null);
            return;
        }
        mTRTCContext.snapshotVideo(userId,streamType,listener);
    }

}
