/*
 * Drives an AVVideoCtrl for a live session. It opens and closes the local camera along with the
 * preview surface and room-role changes that go with it, and it toggles screen sharing, external
 * capture and beauty filters. It also forwards local and remote video frames to app callbacks.
 * Opening is a chain: enableCamera creates a surface, then posts openCamera, which hands that
 * surface's holder to the context, switches the role to speaker, enables the camera and sets the
 * rotation. Closing switches the role to audience, disables the camera only when mEnableCamera
 * says it is on, and drops the surface. Frame forwarding reuses one VideoFrame per direction, so
 * receivers get the same instance overwritten on every frame.
 */
package com.tencent.edulivesdk.av;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IIsTeacherProvider;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.edulivesdk.session.FloatWindow;
import com.tencent.edulivesdk.session.SurfaceViewHelper;

class VideoCtrlImpl implements IVideoCtrl {
    private static final String TAG = "EduLive.VideoCtrlImpl";
    /**
     * Supplies the room controller, the live config used for role changes, and the render holder
     * setter; it is fixed at construction.
     */
    private final IAVContext mEduAVContext;
    private final AVVideoCtrl mAVVideoCtrl;
    /**
     * Only one of mFloatWindow and mSurfaceViewHelper is created per initSurfaceView call, chosen
     * by whether mCustomParentView is set at that moment.
     */
    private FloatWindow mFloatWindow;
    private SurfaceViewHelper mSurfaceViewHelper;
    /**
     * Created lazily by the first snapshotVideo call with that call's listener; later calls reuse
     * it and their listeners are not passed in.
     */
    private LiveScreenShots mLiveScreenShots;
    /**
     * A single buffer reused by setScreenCaptureData for every pushed screen frame.
     */
    private AVVideoCtrl.VideoFrameWithByteBuffer mVideoFrameWithByteBuffer;

    //有ViewGroup的时候，这个surfaceView被Parent管理
    private ViewGroup mCustomParentView;

    /**
     * Tracks whether the camera is believed to be on. It gates the disable calls in closeCamera
     * and closeCameraWithoutCloseSpeaker; when it is false, they report success without touching
     * the SDK.
     */
    private boolean mEnableCamera;
    /**
     * Turns logFirstFrameMsg on. It is set when the teacher-filtered remote callback is installed
     * and cleared on the first frame that passes the filter, so only the frames up to the first
     * teacher frame are logged.
     */
    private boolean mIsCanLog = false;
    /**
     * Read only by isTeacherUin; while it is null, every identifier counts as a teacher. Role
     * changes use mEduAVContext.getLiveConfig() instead.
     */
    private ILiveConfig mLiveConfig;
    /**
     * Reused for every local preview frame. Its fields are overwritten in place, so a receiver
     * that keeps the object across frames sees later frames' values.
     */
    private VideoFrame mLocalPreVideoFrame;
    /**
     * Shared by both setVideoPreviewCallback overloads and all of their srcType branches, so every
     * remote receiver gets this same instance.
     */
    private VideoFrame mRemotePreVideoFrame;
    private ILocalVideoProcessCallback mLocalVideoProcessCallback;
    /**
     * Wrapper handed to mLocalVideoProcessCallback. Before each call it is refilled with the SDK
     * frame currently being delivered.
     */
    private LocalVideoProcessFrame mLocalVideoProcessSrcFrame;

    VideoCtrlImpl(IAVContext avContext, AVVideoCtrl avVideoCtrl) {
        mEduAVContext = avContext;

        mAVVideoCtrl = avVideoCtrl;

        // With no custom parent, initSurfaceView uses the floating window until
        // setCustomSelfPreviewParent supplies a ViewGroup.
        mCustomParentView = null;
    }

    /**
     * 初始化悬浮窗
     */
    private void initFloatWindow() {
        // An existing FloatWindow is reused, but createSurfaceView is still called on it every
        // time this runs.
        if (mFloatWindow == null) {
            mFloatWindow = new FloatWindow();
        }
        mFloatWindow.createSurfaceView(InternalApplication.get().getContext());
    }

    /**
     * 初始化对应的surfaceView
     */
    private void initSurfaceView() {
        // The choice follows mCustomParentView at call time, so setCustomSelfPreviewParent has to
        // be called before enableCamera(true) for the preview to go into the custom parent.
        if (mCustomParentView == null) {
            initFloatWindow();
        } else {
            if (mSurfaceViewHelper == null) {
                mSurfaceViewHelper = new SurfaceViewHelper();
            }
            mSurfaceViewHelper.createSurfaceView(InternalApplication.get().getContext(), mCustomParentView);
        }
    }

    /**
     * 判断当前用户是否是老师
     */
    private boolean isTeacherUin(String uin) {
        // Example: with no config, any uin, even null, yields true, and the frame filter in
        // setVideoPreviewCallback lets every frame through.
        if (mLiveConfig == null) {
            logFirstFrameMsg("mLiveConfig is null, default is teacher uin : " + uin);
            return true;
        }
        logFirstFrameMsg(String.format("isTeacherUin : userId = %s,  mLiveConfig.getTeacherUin = %s", uin, mLiveConfig.getTeacherUin()));
        // TextUtils.equals treats two nulls as equal, so a null identifier matches a null teacher
        // uin.
        if (TextUtils.equals(uin, mLiveConfig.getTeacherUin())) {
            return true;
        } else { // 不是主讲老师时，通过老师列表判断
            logFirstFrameMsg("maybe teacher uin, get isTeacherUin by teacherList");
            IIsTeacherProvider teacherListProvider = mLiveConfig.getTeacherListProvider();
            // Fallback for a uin that is not the main teacher. A missing provider, or a provider
            // that does not list the uin, yields false.
            if (teacherListProvider != null && teacherListProvider.isTeacherFromTeacherList(uin)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs only while mIsCanLog is true, which limits isTeacherUin's logging to the start of a
     * teacher-filtered remote stream.
     */
    private void logFirstFrameMsg(String logMsg) {
        if (mIsCanLog) {
            EduLog.i(TAG, logMsg);
        }
    }

    /**
     * Expects initSurfaceView to have run first. Without a surface it fails with -3, and without a
     * room controller it fails with -2, before any role change or camera call.
     */
    private void openCamera(final int cameraId, final boolean needAutoUpload, final IEduLive.IAVCallback callback) {
        EduLog.d(TAG, "openCamera execute....");
        // The helper is checked first, so if both a helper and a floating window exist, the
        // helper's holder is the one given to the renderer.
        if (mSurfaceViewHelper != null) {
            mEduAVContext.setRenderMgrAndHolder11(mSurfaceViewHelper.getHolder());
        } else if (mFloatWindow != null) {
            mEduAVContext.setRenderMgrAndHolder11(mFloatWindow.getmHolder());
        } else {
            EduLog.e(TAG, "openCamera failed, no mSurfaceViewHelper, no mFloatWindow, try again");
            if (callback != null) {
                callback.onComplete(-3, "openCamera failed, no mSurfaceViewHelper, no mFloatWindow, try again");
            }
            return;
        }

        IRoomMultiCtrl roomMultiCtrl = mEduAVContext.getRoomMultiCtrl();
        if (roomMultiCtrl == null) {
            EduLog.e(TAG, "openCamera roomMultiCtrl == null fail");
            if (callback != null) {
                callback.onComplete(-2, "openCamera roomMultiCtrl == null fail");
            }
            return;
        }
        // The camera is enabled only inside this callback, after the role change to speaker
        // succeeds; any non-zero errCode is forwarded with the controller's own description.
        roomMultiCtrl.changeRoleToSpeaker(mEduAVContext.getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int errCode, String desc) {
                if (errCode == 0) {
                    EduLog.d(TAG, "openCamera changeRoleToSpeaker success  enableCamera needSendData :" + needAutoUpload);
                    // The self id is the account uin plus "_1". The same string is passed to
                    // setSelfId here and to flushGlRender once the camera is up.
                    final String selfId = EduFramework.getAccountManager().getUin() + "_" + 1;
                    GraphicRendererMgr.getInstance().setSelfId(selfId);
                    // needAutoUpload true is passed as 1 and false as 2.
                    final int needSendData = needAutoUpload ? 1 : 2;

                    int ret = mAVVideoCtrl.enableCamera(cameraId,
                            true, needSendData, new AVVideoCtrl.EnableCameraCompleteCallback() {
                                @Override
                                protected void onComplete(boolean enable, int result) {
                                    super.onComplete(enable, result);
                                    EduLog.w(TAG, "openCamera EnableCameraCompleteCallback:" + enable + "  code:" + result);
                                    // A non-zero result ends here, before any rotation is set or
                                    // the renderer is flushed.
                                    if (result != 0) {
                                        EduLog.e(TAG, "openCamera fail");
                                        if (callback != null) {
                                            callback.onComplete(result, "openCamera fail");
                                        }
                                        return;
                                    }

                                    // Camera id 0 gets rotation 270 and camera id 1 gets 0; any
                                    // other id keeps the current rotation. switchCamera uses the
                                    // same mapping.
                                    if (cameraId == 0) {
                                        mAVVideoCtrl.setRotation(270);
                                        EduLog.d(TAG, "getVideoCtrl().setRotation(270)");
                                    } else if (cameraId == 1) {
                                        mAVVideoCtrl.setRotation(0);
                                        EduLog.d(TAG, "getVideoCtrl().setRotation(0)");
                                    }
                                    GraphicRendererMgr.getInstance().flushGlRender(selfId);
                                    // Success is reported only when the SDK says the camera is
                                    // enabled. A result of 0 with enable false is passed on as
                                    // code 0 with an empty message.
                                    if (callback != null && enable) {
                                        callback.onComplete(0, "open Camera Success");
                                    } else if (callback != null) {
                                        callback.onComplete(result, "");
                                    }
                                }
                            });
                    // A non-zero return means enableCamera itself rejected the request; this
                    // reports it separately from the completion callback above.
                    if (ret != 0) {
                        if (callback != null) {
                            callback.onComplete(ret, "openCamera mAVVideoCtrl.enableCamera ret != 0 fail");
                        }
                    }
                } else if (callback != null) {
                    callback.onComplete(errCode, desc);
                }
            }
        });
    }

    /**
     * 反初始化悬浮窗
     */
    private void unInitFloatWindow() {
        // Removing the view and nulling the field makes the next initFloatWindow build a fresh
        // FloatWindow.
        if (mFloatWindow != null) {
            mFloatWindow.removeSurfaceView(InternalApplication.get().getContext());
            mFloatWindow = null;
        }
    }

    /**
     * 反初始化对应的surfaceView
     */
    private void unInitSurfaceView() {
        // Uses the same rule as initSurfaceView, so mCustomParentView needs to stay the same
        // between init and uninit for the matching surface to be released. In the parent case the
        // helper reference is only dropped; no removal call is made on it.
        if (mCustomParentView == null) {
            unInitFloatWindow();
        } else  {
            if (mSurfaceViewHelper != null) {
                mSurfaceViewHelper = null;
            }
        }
    }

    @Override
    public void closeCameraWithoutCloseSpeaker(int cameraId, final IEduLive.IAVCallback callback) {
        AssertUtils.assertOnUiThread();
        EduLog.i(TAG, "closeCameraWithoutCloseSpeaker, cameraId:%d ", cameraId);
        // When the flag says the camera is off, the SDK is not called and the callback gets code
        // 0.
        if (mEnableCamera) {
            int ret = mAVVideoCtrl.enableCamera(cameraId,
                    false, 1, new AVVideoCtrl.EnableCameraCompleteCallback() {
                        @Override
                        protected void onComplete(boolean enable, int result) {
                            super.onComplete(enable, result);
                            EduLog.w(TAG, "closeCamera EnableCameraCompleteCallback:" + enable + "  code:" + result);
                            if (callback != null) {
                                callback.onComplete(result, "closeCamera EnableCameraCompleteCallback:" + enable + "  code:" + result);
                            }
                        }
                    });
            if (ret != 0) {
                if (callback != null) {
                    callback.onComplete(ret, "closeCameraWithoutCloseSpeaker mAVVideoCtrl.enableCamera ret != 0 fail");
                }
            }
        } else {
            EduLog.w(TAG, "closeCamera current Camera is close no need close again");
            if (callback != null) {
                callback.onComplete(0, "closeCamera current Camera is close no need close again");
            }
        }
        // The surface is released at once, without waiting for the SDK's completion callback.
        unInitSurfaceView();
        // 更新摄像头的状态
        mEnableCamera = false;
    }

    /**
     * Releases the surface, then runs closeCamera on camera 0 with no callback, which requests the
     * audience role and disables the camera if it is on. Finally it drops the custom parent and
     * the screenshot helper, so a later snapshotVideo builds a new one.
     */
    public void destroy() {
        unInitSurfaceView();
        closeCamera(0, null);
        mCustomParentView = null;
        mLiveScreenShots = null;
    }

    @Override
    public void enableCamera(final int cameraId, boolean enable, final boolean needSendData, final IEduLive.IAVCallback listener) {
        AssertUtils.assertOnUiThread();

        if (enable) {
            //初始化对应的surfaceView
            initSurfaceView();
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    openCamera(cameraId, needSendData, listener);
                    mEnableCamera = true;
                }
            });

        } else {
            // The disable path runs closeCamera directly and then clears the flag, because
            // closeCamera itself does not reset it.
            closeCamera(cameraId, listener);
            //更新摄像头的状态
            mEnableCamera = false;
        }
    }

    @Override
    public void enableExternalCapture(final boolean enable, final IEnableExternalCaptureCallback callback) {
        AssertUtils.assertOnUiThread();
        int ret = mAVVideoCtrl.enableExternalCapture(enable, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
            @Override
            protected void onComplete(boolean b, int result) {
                super.onComplete(b, result);
                EduLog.w(TAG, "enableExternalCapture--onComplete:" + b + " code:" + result);
                if (callback == null) {
                    return;
                }
                int retCode;
                if (enable == b) {
                    retCode = 0;
                    callback.onComplete(retCode, new ExternalCaptureCtrlImpl(mAVVideoCtrl));
                } else {
                    retCode = result;
                    callback.onComplete(retCode, null);
                }
            }
        });

        // A synchronous rejection is reported here with a null controller, separately from the
        // completion path above.
        if (ret != 0) {
            EduLog.e(TAG, "enableExternalCapture ret != AVError.AV_OK" + ret);
            if (callback != null) {
                callback.onComplete(ret, null);
            }
        }
    }

    @Override
    public void enableScreen(boolean isEnable, final IEduLive.IAVCallback callback) {
        AssertUtils.assertOnUiThread();

        EduLog.i(TAG, "enableScreen, isEnable:%s ", isEnable);
        if (mAVVideoCtrl == null) {
            EduLog.e(TAG, "enableScreen miss mAVVideoCtrl");
            if (callback != null) {
                callback.onComplete(-1, "enableScreen miss mAVVideoCtrl");
            }
            return;
        }

        // The message joins the reported state, the outcome and the code. For example, b true with
        // errCode 0 gives "enableScreen success 0", and the code is passed through unchanged.
        int ret = mAVVideoCtrl.enableScreen(isEnable, 1, new AVVideoCtrl.EnableScreenCompleteCallback() {
            @Override
            public void onComplete(boolean b, int errCode) {
                String msg = (b ? "enableScreen " : "disableScreen ") +
                        (errCode == 0 ? "success " : "failed ") +
                        errCode;
                EduLog.i(TAG, msg);

                if (callback == null) {
                    EduLog.d(TAG, "enableScreen callback null");
                    return;
                }

                if (errCode != 0) {
                    callback.onComplete(errCode, msg);
                } else {
                    callback.onComplete(0, msg);
                }
            }
        });

        if (ret != 0) {
            String msg = "enableScreen ret != AVError.AV_OK" + ret;
            EduLog.e(TAG, msg);
            if (callback != null) {
                callback.onComplete(ret, msg);
            }
        }
    }

    @Override
    public void enableVideoTransmission(final boolean enable, final IEduLive.IAVCallback callback) {
        EduFramework.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                mAVVideoCtrl.enableVideoTransmission(enable, new AVCallback() {
                    @Override
                    public void onComplete(int result, String errMsg) {
                        String msg = "";
                        if (result == 0) {
                            msg = "enableVideoTransmission enable:" + enable + " suc";
                            EduLog.i(TAG, msg);
                        } else {
                            msg = "enableVideoTransmission  enable:" + enable + " failed, " + errMsg + errMsg;
                            EduLog.e(TAG, msg);
                        }

                        if (callback != null) {
                            callback.onComplete(result, msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void registerLocalVideoProcessCallback(boolean isOpenSdkMircoIme, ILocalVideoProcessCallback callback) {
        if (mAVVideoCtrl == null) {
            EduLog.w(TAG, "setLocalVideoProcessCallback: mAVVideoCtrl == null fail");
            callback.onError(-1, "setLocalVideoProcessCallback: mAVVideoCtrl == null fail");
            return;
        }
        mLocalVideoProcessCallback = callback;
        // A fresh wrapper frame is made on every registration; unRegisterLocalVideoProcessCallback
        // clears only the callback and keeps this frame.
        mLocalVideoProcessSrcFrame = new LocalVideoProcessFrame();
    }

    @Override
    public void setBeautyLevel(float beautyLevel) {
        if (mAVVideoCtrl == null) {
            EduLog.e(TAG, "setBeautyLevel mAVVideoCtrl == null error");
            return;
        }
        // The level is passed to the SDK unchanged, with no range check here.
        mAVVideoCtrl.inputBeautyParam(beautyLevel);
    }

    @Override
    public void setCustomSelfPreviewParent(ViewGroup parentView) {
        // Takes effect only at the next initSurfaceView or unInitSurfaceView; a preview that is
        // already showing is not moved.
        mCustomParentView = parentView;
    }

    public void setLiveConfig(ILiveConfig liveConfig) {
        mLiveConfig = liveConfig;
    }

    @Override
    public void setLocalPreviewCallback(final IVideoPreviewCallback cb) {
        // The reusable frame is allocated before the null check, so it exists even when no SDK
        // callback gets installed.
        if (mLocalPreVideoFrame == null) {
            mLocalPreVideoFrame = new VideoFrame();
        }
        if (mAVVideoCtrl == null) {
            return;
        }
        // A null callback removes the SDK hook entirely, which also stops frames reaching
        // mLocalVideoProcessCallback.
        mAVVideoCtrl.setLocalVideoPreProcessCallback(cb == null ? null : new AVVideoCtrl.LocalVideoPreProcessCallback() {
            @Override
            public void onFrameReceive(AVVideoCtrl.VideoFrame pFrame) {
                super.onFrameReceive(pFrame);
                if (pFrame == null) {
                    return;
                }
                // These are reference assignments, so the receiver's data points at the same array
                // the SDK delivered.
                mLocalPreVideoFrame.data = pFrame.data;
                mLocalPreVideoFrame.dataLen = pFrame.dataLen;
                mLocalPreVideoFrame.width = pFrame.width;
                mLocalPreVideoFrame.height = pFrame.height;
                mLocalPreVideoFrame.colorFormat = pFrame.videoFormat;
                mLocalPreVideoFrame.timeStamp = pFrame.timeStamp;
                mLocalPreVideoFrame.stride = pFrame.stride;
                if (null != cb) {
                    cb.onFrameReceive(mLocalPreVideoFrame);
                }
                // The raw SDK frame is handed to the process callback through the shared wrapper,
                // after the preview callback has run for the same frame.
                if (mLocalVideoProcessCallback != null) {
                    mLocalVideoProcessSrcFrame.openSdkFrame = pFrame;
                    mLocalVideoProcessCallback.onProcessVideoFrame(mLocalVideoProcessSrcFrame);
                }
            }
        });
    }

    public void setLocalePreviewCallbackWithByteBuffer(AVVideoCtrl.LocalVideoPreviewCallbackWithByteBuffer cb) {
        if (mAVVideoCtrl != null) {
            mAVVideoCtrl.setLocalVideoPreviewCallbackWithByteBuffer(cb);
        }
    }

    public void setRemoteScreenVideoPreviewCallback(AVVideoCtrl.RemoteScreenVideoPreviewCallback cb) {
        if (mAVVideoCtrl != null) {
            mAVVideoCtrl.setRemoteScreenVideoPreviewCallback(cb);
        }
    }

    public void setRemoteVideoPreviewCallbackWithByteBuffer(AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer cb) {
        if (mAVVideoCtrl != null) {
            mAVVideoCtrl.setRemoteVideoPreviewCallbackWithByteBuffer(cb);
        }
    }

    @Override
    public void setRotation(int rotation) {
        mAVVideoCtrl.setRotation(rotation);
    }

    @Override
    public void setScreenCaptureData(ScreenFrame frame) {
        if (mAVVideoCtrl == null) {
            EduLog.e(TAG, "setScreenCaptureData mAVVideoCtrl == null fail");
            return;
        }
        // Created once and reused, so each call overwrites the previous frame's fields before
        // handing it to the SDK.
        if (mVideoFrameWithByteBuffer == null) {
            mVideoFrameWithByteBuffer = new AVVideoCtrl.VideoFrameWithByteBuffer();
        }
        mVideoFrameWithByteBuffer.data = frame.data;
        // The length assumes tightly packed rows of stride bytes. Example: stride 2880 and height
        // 1080 give 3,110,400 bytes.
        mVideoFrameWithByteBuffer.dataLen = frame.stride * frame.height;
        mVideoFrameWithByteBuffer.stride = frame.stride;
        mVideoFrameWithByteBuffer.width = frame.width;
        mVideoFrameWithByteBuffer.height = frame.height;
        // Rotation is always 0 and the source type is always 2 for frames pushed here; the frame's
        // own values are not consulted for these.
        mVideoFrameWithByteBuffer.rotate = 0;
        mVideoFrameWithByteBuffer.videoFormat = frame.colorFormat;
        mVideoFrameWithByteBuffer.srcType = 2;
        mAVVideoCtrl.fillScreenFrame(mVideoFrameWithByteBuffer);
    }

    @Override
    public void setVideoPreviewCallback(final String uid, int srcType, final IVideoPreviewCallback cb) {
        if (mRemotePreVideoFrame == null) {
            mRemotePreVideoFrame = new VideoFrame();
        }
        EduLog.w(TAG, "setVideoPreviewCallback: userId = %s, srcType = %d, callback = %s", uid, srcType, cb);
        if (srcType == 2) {
            // A null callback clears the screen hook. Otherwise each frame's fields are copied
            // into the shared remote frame, which is then passed on.
            mAVVideoCtrl.setRemoteScreenVideoPreviewCallback(cb == null ? null : new AVVideoCtrl.RemoteScreenVideoPreviewCallback() {
                @Override
                public void onFrameReceive(AVVideoCtrl.VideoFrame frame) {
                    super.onFrameReceive(frame);
                    if (null != frame) {
                        mRemotePreVideoFrame.data = frame.data;
                        mRemotePreVideoFrame.dataLen = frame.dataLen;
                        mRemotePreVideoFrame.width = frame.width;
                        mRemotePreVideoFrame.height = frame.height;
                        mRemotePreVideoFrame.colorFormat = frame.videoFormat;
                        mRemotePreVideoFrame.stride = frame.stride;
                    }
                    cb.onFrameReceive(mRemotePreVideoFrame);
                }
            });

        } else if (srcType == 3) {
            mAVVideoCtrl.setRemoteMediaVideoPreviewCallback(cb == null ? null : new AVVideoCtrl.RemoteMediaVideoPreviewCallback() {
                @Override
                public void onFrameReceive(AVVideoCtrl.VideoFrame frame) {
                    super.onFrameReceive(frame);
                    if (null != frame) {
                        mRemotePreVideoFrame.data = frame.data;
                        mRemotePreVideoFrame.dataLen = frame.dataLen;
                        mRemotePreVideoFrame.width = frame.width;
                        mRemotePreVideoFrame.height = frame.height;
                        mRemotePreVideoFrame.colorFormat = frame.videoFormat;
                        mRemotePreVideoFrame.stride = frame.stride;
                    }
                    cb.onFrameReceive(mRemotePreVideoFrame);
                }
            });
        } else if (srcType == 1) {
            // Turns on first-frame logging so that isTeacherUin's decisions are logged until the
            // first teacher frame arrives.
            mIsCanLog = true;
            mAVVideoCtrl.setRemoteVideoPreviewCallbackWithByteBuffer(cb == null ? null : new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer() {
                @Override
                public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
                    // Frames whose identifier is not a teacher per isTeacherUin are dropped
                    // without calling the receiver. The first accepted frame turns logging off.
                    if (frame != null && isTeacherUin(frame.identifier)) {
                        mIsCanLog = false;
                        // ByteBuffer.array() returns the backing array itself and throws for a
                        // buffer that has no accessible array.
                        mRemotePreVideoFrame.data = frame.data.array();
                        mRemotePreVideoFrame.dataLen = frame.dataLen;
                        mRemotePreVideoFrame.width = frame.width;
                        mRemotePreVideoFrame.height = frame.height;
                        mRemotePreVideoFrame.colorFormat = frame.videoFormat;
                        mRemotePreVideoFrame.stride = frame.stride;
                        mRemotePreVideoFrame.uin = frame.identifier;
                        cb.onFrameReceive(mRemotePreVideoFrame);
                    }
                }
            });
        }
    }

    @Override
    public void setWhitenessLevel(float whitenessLevel) {
        if (mAVVideoCtrl == null) {
            EduLog.e(TAG, "setWhitenessLevel mAVVideoCtrl == null error");
            return;
        }
        mAVVideoCtrl.inputWhiteningParam(whitenessLevel);
    }

    @Override
    public void snapshotVideo(final String uid, final int videoSrcType, final SnapshotListener listener) {
        if (mLiveScreenShots == null) {
            mLiveScreenShots = new LiveScreenShots(listener);
        }
        mLiveScreenShots.takeShotCut(this, uid, videoSrcType);
    }

    @Override
    public void switchCamera(final int pos, final IEduLive.IAVCallback callback) {
        AssertUtils.assertOnUiThread();

        EduFramework.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                int ret = mAVVideoCtrl.switchCamera(pos, new AVVideoCtrl.SwitchCameraCompleteCallback() {
                    @Override
                    protected void onComplete(int cameraid, int result) {
                        super.onComplete(cameraid, result);
                        String msg = "";
                        if (result == 0) {
                            msg = "switchCamera pos:" + cameraid + " suc";

                            EduLog.i(TAG, msg);
                        } else {
                            msg = "switchCamera pos:" + cameraid + " failed, " + result;

                            EduLog.e(TAG, msg);
                        }

                        // The rotation is chosen from the camera id the SDK reports, even when the
                        // result is non-zero.
                        if (cameraid == 0) {
                            mAVVideoCtrl.setRotation(270);
                            EduLog.d(TAG, "getVideoCtrl().setRotation(270)");
                        } else if (cameraid == 1) {
                            mAVVideoCtrl.setRotation(0);
                            EduLog.d(TAG, "getVideoCtrl().setRotation(0)");
                        }

                        if (callback != null) {
                            callback.onComplete(result, msg);
                        }
                    }
                });

                // A non-zero return means there will be no completion callback, so the failure is
                // reported here with the requested position.
                if (ret != 0) {
                    String msg = String.format("switchCamera pos:%s fail, no callback, ret:%s", pos, ret);
                    EduLog.e(TAG, msg);

                    if (callback != null) {
                        callback.onComplete(ret, msg);
                    }
                }
            }
        });
    }

    @Override
    public void unRegisterLocalVideoProcessCallback() {
        mLocalVideoProcessCallback = null;
    }

    @Override
    public void setVideoPreviewCallback(int srcType, final IVideoPreviewCallback cb) {
        if (mRemotePreVideoFrame == null) {
            mRemotePreVideoFrame = new VideoFrame();
        }
        EduLog.w(TAG, "setVideoPreviewCallback: srcType = " + srcType);
        if (srcType == 2) {
            mAVVideoCtrl.setRemoteScreenVideoPreviewCallback(cb == null ? null : new AVVideoCtrl.RemoteScreenVideoPreviewCallback() {
                @Override
                public void onFrameReceive(AVVideoCtrl.VideoFrame frame) {
                    super.onFrameReceive(frame);
                    if (null != frame) {
                        mRemotePreVideoFrame.data = frame.data;
                        mRemotePreVideoFrame.dataLen = frame.dataLen;
                        mRemotePreVideoFrame.width = frame.width;
                        mRemotePreVideoFrame.height = frame.height;
                        mRemotePreVideoFrame.colorFormat = frame.videoFormat;
                        mRemotePreVideoFrame.stride = frame.stride;
                    }
                    cb.onFrameReceive(mRemotePreVideoFrame);
                }
            });
        } else if (srcType == 3) {
            mAVVideoCtrl.setRemoteMediaVideoPreviewCallback(cb == null ? null : new AVVideoCtrl.RemoteMediaVideoPreviewCallback() {
                @Override
                public void onFrameReceive(AVVideoCtrl.VideoFrame frame) {
                    super.onFrameReceive(frame);
                    if (null != frame) {
                        mRemotePreVideoFrame.data = frame.data;
                        mRemotePreVideoFrame.dataLen = frame.dataLen;
                        mRemotePreVideoFrame.width = frame.width;
                        mRemotePreVideoFrame.height = frame.height;
                        mRemotePreVideoFrame.colorFormat = frame.videoFormat;
                        mRemotePreVideoFrame.stride = frame.stride;
                    }
                    cb.onFrameReceive(mRemotePreVideoFrame);
                }
            });
        } else if (srcType == 1) {
            mAVVideoCtrl.setRemoteVideoPreviewCallbackWithByteBuffer(cb == null ? null : new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer() {
                @Override
                public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
                    // A null frame skips the copy, but the receiver is still called with the
                    // shared frame holding the previous values.
                    if (frame != null) {
                        mRemotePreVideoFrame.data = frame.data.array();
                        mRemotePreVideoFrame.dataLen = frame.dataLen;
                        mRemotePreVideoFrame.width = frame.width;
                        mRemotePreVideoFrame.height = frame.height;
                        mRemotePreVideoFrame.colorFormat = frame.videoFormat;
                        mRemotePreVideoFrame.stride = frame.stride;
                        mRemotePreVideoFrame.uin = frame.identifier;
                    }
                    cb.onFrameReceive(mRemotePreVideoFrame);
                }
            });
        }
    }

    /**
     * Requests the audience role first, with no callback and without waiting for it. It then
     * disables the camera if the flag is set and drops the surface. mEnableCamera is left for the
     * caller to clear.
     */
    private void closeCamera(int cameraId, final IEduLive.IAVCallback callback) {
        // Without a context or a room controller, the call reports -1 and returns early, so
        // neither the role change nor the surface teardown happens.
        if (mEduAVContext == null) {
            EduLog.w(TAG, "closeCamera mEduAVContext == null ");
            if (callback != null) {
                callback.onComplete(-1, "closeCamera mEduAVContext == null fail");
            }
            return;
        }
        IRoomMultiCtrl roomMultiCtrl = mEduAVContext.getRoomMultiCtrl();
        if (roomMultiCtrl == null) {
            EduLog.w(TAG, "closeCamera changeRoleToAudience ");
            if (callback != null) {
                callback.onComplete(-1, "closeCamera roomMultiCtrl == null fail");
            }
            return;
        }
        EduLog.w(TAG, "closeCamera changeRoleToAudience ");
        roomMultiCtrl.changeRoleToAudience(mEduAVContext.getLiveConfig(), null);
        if (mEnableCamera) {
            int ret = mAVVideoCtrl.enableCamera(cameraId,
                    false, 1, new AVVideoCtrl.EnableCameraCompleteCallback() {
                        @Override
                        protected void onComplete(boolean enable, int result) {
                            super.onComplete(enable, result);
                            EduLog.w(TAG, "closeCamera EnableCameraCompleteCallback:" + enable + "  code:" + result);
                            if (callback != null) {
                                callback.onComplete(result, "closeCamera EnableCameraCompleteCallback:" + enable + "  code:" + result);
                            }
                        }
                    });
            if (ret != 0) {
                if (callback != null) {
                    // A synchronous rejection is reported with a null message, unlike the other
                    // failure paths in this file.
                    callback.onComplete(ret, null);
                }
            }
        } else {
            EduLog.w(TAG, "closeCamera current Camera is close no need close again");
            if (callback != null) {
                callback.onComplete(0, "closeCamera current Camera is close no need close again");
            }
        }
        unInitSurfaceView();
    }

}
