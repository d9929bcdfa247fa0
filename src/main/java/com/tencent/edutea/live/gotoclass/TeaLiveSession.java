/*
 * Runs a teacher's live-class session on top of EduLiveManager. startSession builds the enter-room
 * options and registers this object for room events; the RoomCreated event then supplies the video
 * and audio controllers that the camera, screen, mic, capture, beauty and virtual-background
 * methods need, and before it arrives those methods answer their callback with -1 or simply
 * return. Frame callbacks write RTP timestamps and frame sizes into per-uin records held by
 * EduCloudReportHelper's recorder, and every fourth local video frame also writes an 18-byte NTP
 * timestamp payload into the room's SEI data. Stream start and stop changes, whether from SDK
 * events or built locally in TRTC mode, are turned into per-uin status reports.
 * attachPreViewGroupView belongs before startSession, because room creation and openCamera both
 * read the stored preview group.
 */
package com.tencent.edutea.live.gotoclass;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.SerializeUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.module.audiovideo.wns.WnsProtocolAdapter;
import com.tencent.edu.module.setting.TemporaryState;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.virtualBackground.LibVirtualBg;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.AVQualityStatistics;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IExternalCaptureCtrl;
import com.tencent.edulivesdk.adapt.IIsTeacherProvider;
import com.tencent.edulivesdk.adapt.ILiveOption;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edutea.config.GlobalConfig;
import com.tencent.edutea.live.cloudreport.EduCloudReportHelper;
import com.tencent.edutea.live.cloudreport.EduStreamTimestampRecorder;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.virtualbackground.VirtualBackgroundPresenter;
import com.tencent.edutea.live.virtualbackground.VirtualRenderFrame;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.trtc.TRTCCloudDef;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.android.opensource.libraryyuv.LibYUV;

/**
 * Implements IEduLiveEvent so that EduLiveManager delivers room events to notifyEvent. It also
 * implements IIsTeacherProvider, so the options built in getEnterRoomOption can ask whether a uin
 * belongs to this teacher.
 */
public class TeaLiveSession implements IEduLiveEvent, IIsTeacherProvider {

    private static final String TAG = "EduLive.TeaLiveSession";

    /**
     * Set in startSession from EduLiveManager.getInstance().getEduLive(). Methods that call it
     * without a null check assume startSession has already run.
     */
    private IEduLive mEduLiveManager;
    private ILiveOption mLiveOption;
    /**
     * Kept so that notifyEvent can report ROOM_CREATED or ENTER_ROOM_FAILED back to whoever
     * started the session.
     */
    private EduRoomMgr.IResult mStartSessionCallback;
    /**
     * Set by attachPreViewGroupView. It is handed to the video controller on RoomCreated and used
     * as the parent by the short attachRenderView overload.
     */
    private ViewGroup mPreviewGroupView;

    /**
     * Assigned only when enableExternalCapture(true) succeeds. While it is null,
     * fillExternalCaptureFrame logs and drops frames.
     */
    private IExternalCaptureCtrl mExternalCaptureCtrl;
    /**
     * Both controllers are read from mEduLiveManager when RoomCreated arrives and stay null until
     * then, so the control methods check them first.
     */
    private IAudioCtrl mAudioCtrl;
    private IVideoCtrl mVideoCtrl;

    /**
     * Created on the GL thread in onGLContextCreated and used only for texture-type TRTC frames.
     */
    private VirtualRenderFrame mVirtualRenderFrame;
    private LibVirtualBg mBlurLibVirtualBg;
    private LibVirtualBg mImgVirtualBg;
    /**
     * Decides which LibVirtualBg processes byte frames: BLUR uses mBlurLibVirtualBg and any other
     * non-default state uses mImgVirtualBg. DEFAULT turns processing off.
     */
    private int mVirtualState = VirtualBackgroundPresenter.VIRTUAL_STATE_DEFAULT;
    /**
     * Pixel count that mYuvByteBuffer was last sized for. Both YUV converters share it, so the
     * scratch array is reallocated only when width*height changes.
     */
    private long mLastByteBufferSize;
    private byte[] mYuvByteBuffer;
    private byte[] nv12Buffer;
    private byte[] nv12ResBuffer;
    /**
     * Camera position before and after the latest open, close or switch. processVideoMirror acts
     * only when the two differ, and because both start at 1 no mirror call happens until a
     * position change is recorded.
     */
    private int mLastCameraPos = 1;
    private int mCameraPos = 1;
    private long mSeiTime;
    /**
     * Counts how many posted SEI runnables have run. It is incremented on the sub-thread handler,
     * and every fourth run writes SEI.
     */
    private long mFrameCounter = 0;
    /**
     * Parsed from the account id, with 0 used when parsing fails. The local audio and video
     * callbacks do nothing while it is 0.
     */
    private long mLoginUin;
    private long mUnixTime;
    /**
     * The SEI payload is 1 length byte, 1 version byte and two 8-byte longs, so 1+1+8+8 = 18. The
     * buffer is allocated to exactly this size.
     */
    private byte mStructSize = 18;
    private ByteBuffer mByteBuffer = ByteBuffer.allocate(mStructSize);
    /**
     * Wraps the ByteBuffer's backing array rather than a copy. Rewriting mByteBuffer in
     * fillNtpTimestampToSEI therefore changes the payload that is sent, with no new allocation per
     * frame.
     */
    private IRoomMultiCtrl.CustomData mCustomData = new IRoomMultiCtrl.CustomData(mByteBuffer.array(), 3);

    /**
     * Local microphone frames: the record for the logged-in uin is created on first use, so the
     * local stream always has a record to receive its audio RTP timestamp.
     */
    IAudioCtrl.IAudioPreviewCallback mLocalAudioFrameCallback = new IAudioCtrl.IAudioPreviewCallback() {
        @Override
        public void onFrameReceive(IAudioCtrl.AudioFrame frame) {
            if (mLoginUin != 0) {
                EduStreamTimestampRecorder.EduStreamTimestampRecord record = EduCloudReportHelper.getInstance().recorder.getRecord(mLoginUin);
                if (record == null) {
                    EduCloudReportHelper.getInstance().recorder.addRecord(mLoginUin);
                    record = EduCloudReportHelper.getInstance().recorder.getRecord(mLoginUin);
                }
                record.setAudioRtpTimestamp(frame.timeStamp);
            }
        }
    };

    /**
     * Remote audio frames only update an existing record and never create one. A uin that cannot
     * be parsed looks up record 0, and a frame for a uin with no record is logged and skipped.
     */
    IAudioCtrl.IAudioPreviewCallback mRemoteAudioFrameCallback = new IAudioCtrl.IAudioPreviewCallback() {
        @Override
        public void onFrameReceive(IAudioCtrl.AudioFrame frame) {
            if (frame == null) {
                return;
            }
            if (TextUtils.isEmpty(frame.uin)) {
                return;
            }
            EduStreamTimestampRecorder.EduStreamTimestampRecord record = EduCloudReportHelper.getInstance().recorder.getRecord(StringUtil.parseLong(frame.uin, 0));
            if (record != null) {
                record.setAudioRtpTimestamp(frame.timeStamp);
            } else {
                EduLog.e(TAG, "mRemoteAudioFrameCallback  audioframe uin :%s record null skip", frame.uin);
            }
        }
    };

    /**
     * Local video preview frames: this stores the RTP timestamp and pixel size on the local
     * record, creating the record if needed, and then schedules SEI writing away from the frame
     * thread.
     */
    IVideoCtrl.IVideoPreviewCallback mLocalVideoPreProcessCallback = new IVideoCtrl.IVideoPreviewCallback() {
        @Override
        public void onFrameReceive(IVideoCtrl.VideoFrame frame) {
            if (mLoginUin != 0) {
                EduStreamTimestampRecorder.EduStreamTimestampRecord record = EduCloudReportHelper.getInstance().recorder.getRecord(mLoginUin);
                if (record == null) {
                    EduCloudReportHelper.getInstance().recorder.addRecord(mLoginUin);
                    record = EduCloudReportHelper.getInstance().recorder.getRecord(mLoginUin);
                }
                record.setMainVideoRtpTimestamp(frame.timeStamp);
                record.setMainVideoPixelHeight(frame.height);
                record.setMainVideoPixelWidth(frame.width);
                ThreadPoolManager.getInstance().getSubThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The post-increment checks the old value, so runs 0, 4, 8 and so on write
                        // SEI. That is one write per four frames, not one per frame.
                        if ((mFrameCounter++ % 4) == 0) {
                            fillNtpTimestampToSEI();
                        }
                    }
                });
            }
        }
    };

    /**
     * Only callbacks for video source type 1 reach processVideoMirror. openCamera attaches this
     * listener for the local uin, so the mirror setting is applied once that stream renders.
     */
    private IEduLive.OnVideoFrameRenderListener mVideoRenderListener = new IEduLive.OnVideoFrameRenderListener() {
        @Override
        public void onFirstFrame(int videoSrcType) {
            EduLog.i(TAG, "onFirstFrame: videoSrcType:" + videoSrcType);
            if (videoSrcType != 1) {
                return;
            }
            processVideoMirror();
        }

        @Override
        public void onRenderFrame(int videoSrcType) {
            if (videoSrcType != 1) {
                return;
            }
            processVideoMirror();
        }
    };

    public TeaLiveSession() {
        mLoginUin = StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0);
    }

    // 将NTP同步时间戳写入SEI
    private void fillNtpTimestampToSEI() {
        // SEI is written through the room controller, so nothing can be sent before startSession
        // has created the room.
        if (mEduLiveManager == null || mEduLiveManager.getRoomMultiCtrl() == null) {
            EduLog.e(TAG, "fillNtpTimestampToSEI mEduLiveManager is null || room is null");
            return;
        }

        // Converts the device's monotonic clock in milliseconds to NTP-aligned time using the
        // delta kept by EduLiveManager. For example, an elapsed time of 5,000 with a delta of
        // 2,000 gives 7,000.
        mUnixTime = SystemClock.elapsedRealtime() + EduLiveManager.getInstance().getNtpTimeDelta();
        // Until NTP sync has succeeded, a timestamp of 0 is sent instead of the unsynchronised
        // value.
        mSeiTime = EduLiveManager.getInstance().hasNtpSucc() ? mUnixTime : 0;

        // 固定长度 18 (总数据长度）
        ((Buffer) mByteBuffer).clear();
        // The clear() on the line above resets the position to 0, so the puts below always fill
        // bytes 0 to 17 of the array that mCustomData wraps. Both longs are written in
        // ByteBuffer's default big-endian order.
        mByteBuffer.put(mStructSize); // 总长度  1
        mByteBuffer.put((byte) 1); // 版本号 1
        mByteBuffer.putLong(mSeiTime); // ntp 同步时间戳(同步成功前设置为0) 8
        mByteBuffer.putLong(0); // lastCCTimestamp 设0 8
        // 填入要发送的SEI数据
        mEduLiveManager.getRoomMultiCtrl().fillCustomData(mCustomData);
    }

    /**
     * Position 0 turns mirroring on and any other position turns it off. Setting mLastCameraPos
     * afterwards means the per-frame render callbacks apply a change only once. For example, after
     * switching from 1 to 0, the next rendered frame mirrors the view and later frames do nothing.
     */
    private void processVideoMirror() {
        if (mCameraPos != mLastCameraPos) {
            boolean isFrontCamera = false;
            if (mCameraPos == 0) {
                isFrontCamera = true;
            }
            String uin = UserInfoMgr.getInstance().getAccountId();
            EduLog.i(TAG, " account:%s setVideoMirror isFrontCamera %s", uin, isFrontCamera);
            setVideoViewMirror(uin, isFrontCamera);
            mLastCameraPos = mCameraPos;
        }
    }

    /**
     * Returns null instead of throwing when startSession has not run yet.
     */
    public IContext getEduAVContext() {
        if (mEduLiveManager == null) {
            EduLog.e(TAG, "getEduAVContext mEduLiveManager null error return");
            return null;
        }
        return mEduLiveManager.getEduAVContext();
    }

    public boolean isEnterRoom() {
        return mEduLiveManager.getEduAVContext().isRoomEntered();
    }

    public void setVideoResolutionMode(int mode) {
        mEduLiveManager.setVideoResolutionMode(mode);
    }

    /**
     * Builds the enter-room options and stores them in mLiveOption. openCamera, closeCamera,
     * setTrtcSpeakerParams, autoMakeTrtcLocalStateChange and isTeacherFromTeacherList later read
     * the uin from them.
     */
    private ILiveOption getEnterRoomOption(int coureseID, long tremID, int abstractId) {
        int sdkAppId;
        // The SDK app id from WnsProtocolAdapter wins when it is positive. Otherwise one of two
        // fixed ids is chosen, and the first is used only when both debug flags equal 1.
        if ((sdkAppId = WnsProtocolAdapter.getSdkAppId()) <= 0) {
            if ((KernelConfig.DebugConfig.WNS_TEST == 1) && (KernelConfig.DebugConfig.APPID_TEST == 1)) {
                sdkAppId = 1400189309; // 测试环境
            } else {
                sdkAppId = 1400187554; // 正式环境
            }
        }

        AccountMgr.AccountData accountData = AccountMgr.getInstance().getCurrentAccountData();
        // The user signature is the current A2 key rendered as hex, and this object is installed
        // as the teacher-list provider for the session.
        mLiveOption = new ILiveOption().setAbstractId(abstractId).setCourseId(String.valueOf(coureseID)).setTermId(String.valueOf(tremID))
                .setUin(UserInfoMgr.getInstance().getAccountId()).setUserSig(SerializeUtils.serializationBytesToHex(TicketsMgr.getInstance().getA2Key()))
                .setWxSdkUid(accountData.getSdkUid()).setWxSdkUidKey(accountData.getSdkUidKey())
                .setTimAccountType("103")
                .setAppId(1400000008)
                .setTXCloudAppId(sdkAppId)
                .setK12(false)
                .setNickName(UserInfoMgr.getInstance().getName())
                .setDebugStream(TemporaryState.s_EnableOpenSDKTips)
                .setTeacherListProvider(this);
        return mLiveOption;
    }

    /**
     * On success this reports source type 2 through autoMakeTrtcLocalStateChange, using isEnable
     * as the start flag. On failure only the callback hears about it.
     */
    void enableScreen(final boolean isEnable, final EduRoomMgr.IResult callback) {
        if (mVideoCtrl == null) {
            EduLog.e(TAG, "enableScreen mVideoCtrl null return");
            callback.result(-1, "enableScreen mVideoCtrl null return");
            return;
        }
        mVideoCtrl.enableScreen(isEnable, new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int code, String message) {
                if (code != 0) {
                    EduLog.e(TAG, "enableScreen failed code %d", code);
                    callback.result(code, "enableScreen fail");
                    return;
                }

                EduLog.d(TAG, isEnable ? "enableScreen" : "disableScreenSuccess");
                callback.result(code, isEnable ? "enableScreen" : "disableScreensuccess");
                autoMakeTrtcLocalStateChange(2, isEnable);
            }
        });
    }

    /**
     * Passes true for the flag that the local variable names clearUnixTime. notifyEvent also calls
     * this after a room-creation error.
     */
    public void exitRoom() {
        EduLog.d(TAG, "exitRoom");
        boolean clearUnixTime = true;
        EduLiveManager.getInstance().closeSession(clearUnixTime);
    }

    /**
     * The stored positions are updated only after the SDK confirms the switch. The old position
     * goes to mLastCameraPos so that the next rendered camera frame lets processVideoMirror apply
     * the new mirror setting.
     */
    public void switchCamera(final int pos, final EduRoomMgr.IResult callback) {
        if (mVideoCtrl == null) {
            EduLog.e(TAG, "switchCamera mVideoCtrl null return");
            callback.result(-1, "switchCamera mVideoCtrl null return");
            return;
        }
        mVideoCtrl.switchCamera(pos, new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int code, String message) {
                if (code != 0) {
                    EduLog.d(TAG, "switchCamera fail");
                    callback.result(code, message);
                    return;
                }
                EduLog.d(TAG, "switchCamera success current CamerId %d", mCameraPos);
                mLastCameraPos = mCameraPos;
                mCameraPos = pos;
                callback.result(code, message);
            }
        });
    }

    /**
     * Passes the SDK result straight through to the caller. Unlike the camera and screen methods,
     * it reports no state change.
     */
    public void enableVideoTransmission(final boolean enable, final EduRoomMgr.IResult callback) {
        if (mVideoCtrl == null) {
            EduLog.e(TAG, "enableVideoTransmission mVideoCtrl null return");
            callback.result(-1, "enableVideoTransmission mVideoCtrl null return");
            return;
        }
        EduLog.d(TAG, "enableVideoTransmission execute enable " + enable);
        mVideoCtrl.enableVideoTransmission(enable, new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int code, String message) {
                if (code == 0) {
                    EduLog.d(TAG, "enableVideoTransmission onComplete Success");
                } else {
                    EduLog.e(TAG, "enableVideoTransmission onComplete code " + code + " Message " + message);
                }
                callback.result(code, message);
            }
        });
    }

    /**
     * A successful enable applies the TRTC speaker settings in mode 0 and keeps the external
     * capture controller for fillExternalCaptureFrame. Success in either direction then reports
     * source type 3 through autoMakeTrtcLocalStateChange.
     */
    public void enableExternalCapture(final boolean isEnable, final EduRoomMgr.IResult callback) {
        if (mVideoCtrl == null) {
            EduLog.e(TAG, "enableExternalCapture mVideoCtrl null return");
            callback.result(-1, "enableExternalCapture mVideoCtrl null return");
            return;
        }
        mVideoCtrl.enableExternalCapture(isEnable, new IVideoCtrl.IEnableExternalCaptureCallback() {
            @Override
            public void onComplete(int code, IExternalCaptureCtrl iExternalCaptureCtrl) {
                if (code != 0) {
                    EduLog.e(TAG, "enableExternalCapture failed code %d", code);
                    callback.result(code, "enableExternalCapture fail");
                    return;
                }
                EduLog.d(TAG, "enableExternalCapture Success isEnable %s", isEnable);
                if (isEnable) {
                    setTrtcSpeakerParams(0);
                    mExternalCaptureCtrl = iExternalCaptureCtrl;
                }
                callback.result(code, "enableExternalCapture success");
                autoMakeTrtcLocalStateChange(3, isEnable);
            }
        });
    }

    public void cancelVideoSrc(String uin, int type) {
        mEduLiveManager.cancelVideoSrc(uin, type);
    }

    /**
     * The render view for the local uin, with mVideoRenderListener, is attached before the camera
     * starts, so its first rendered frame can trigger the mirror update. On success the positions
     * are rotated, camera start (type 1) is reported, and the teacher's own stream is requested.
     */
    public void openCamera(final int pos, final boolean needSendData, final EduRoomMgr.IResult callback) {
        if (mVideoCtrl == null) {
            EduLog.e(TAG, "enableCamera mVideoCtrl null return");
            callback.result(-1, "enableCamera mVideoCtrl null return");
            return;
        }
        EduLog.i(TAG, "enableCamera, pos:%s needSendData %s begin", pos, needSendData);
        mEduLiveManager.setVideoResolution(112);
        attachRenderView(mLiveOption.getUin(), 1, mVideoRenderListener);
        mVideoCtrl.enableCamera(pos, true, needSendData,
                new IEduLive.IAVCallback() {
                    @Override
                    public void onComplete(int code, String message) {
                        if (code != 0) {
                            callback.result(code, "enableCamera fail");
                            return;
                        }
                        mLastCameraPos = mCameraPos;
                        mCameraPos = pos;
                        EduLog.i(TAG, "enableCamera, pos:%s needSendData %s Success", pos, needSendData);
                        autoMakeTrtcLocalStateChange(1, true);
                        requestVideoSrc(mLiveOption.getUin());
                        callback.result(code, "enableCamera success");
                    }
                });
    }

    /**
     * The state is stored before the controller check, so frames processed later by a callback
     * that is already registered see the new value. DEFAULT unregisters processing. Any other
     * state registers a new processing callback on every call.
     */
    public void setVirtualState(int virtualState) {
        mVirtualState = virtualState;
        if (mVideoCtrl == null) {
            return;
        }
        if (mVirtualState == VirtualBackgroundPresenter.VIRTUAL_STATE_DEFAULT) {
            mVideoCtrl.unRegisterLocalVideoProcessCallback();
            return;
        }
        EduLog.d(TAG, "setVirtualState");
        mVideoCtrl.registerLocalVideoProcessCallback(false, new IVideoCtrl.ILocalVideoProcessCallback() {
            @Override
            public void onGLContextCreated() {
                // The VirtualRenderFrame is always created. The background image path is set only
                // when the file exists in the app's virtual-image folder.
                mVirtualRenderFrame = new VirtualRenderFrame();
                String imgPath = FileUtils.getAppVirtualImgPath() + "/bg_virtual_background.png";
                File imgFile = new File(imgPath);
                if (!imgFile.exists()) {
                    EduLog.d(TAG, "onGLContextCreated bg_virtual_background no exits");
                    return;
                }
                EduLog.d(TAG, "onGLContextCreated");
                mVirtualRenderFrame.setImagePath(imgPath);
            }

            @Override
            public void onGLContextDestory() {
                EduLog.d(TAG, "onGLContextDestory");
                mVirtualRenderFrame.destroy();
            }

            @Override
            public void onProcessVideoFrame(IVideoCtrl.LocalVideoProcessFrame frame) {
                // TRTC frames write their result into frame.trtcDstFrame, while OpenSDK frames are
                // changed in place through virtualBackground.
                if (isTRTCLive()) {
                    // 本地采集原始数据srcFrame -> 虚拟背景数据dstFrame
                    TRTCCloudDef.TRTCVideoFrame videoFrame = frame.trtcSrcFrame;
                    // Texture frames go to the GL renderer. Byte frames are treated as I420 and
                    // round-tripped through NV12, the format LibVirtualBg takes here.
                    if (videoFrame.bufferType == TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE) {
                        mVirtualRenderFrame.render(frame);
                    } else {
                        // I420格式类型
                        nv12Buffer = yuvLibI420ToNv12(videoFrame.data, videoFrame.width, videoFrame.height);

                        if (mVirtualState == VirtualBackgroundPresenter.VIRTUAL_STATE_BLUR) {
                            nv12ResBuffer = mBlurLibVirtualBg.VirtualBg(frame.trtcDstFrame.width, frame.trtcDstFrame.height, nv12Buffer);
                        } else {
                            nv12ResBuffer = mImgVirtualBg.VirtualBg(frame.trtcDstFrame.width, frame.trtcDstFrame.height, nv12Buffer);
                        }
                        // When the library returns null, the destination frame's data is left
                        // untouched and the failure is only logged.
                        if (nv12ResBuffer != null) {
                            frame.trtcDstFrame.data = yuvLibNv12ToI420(frame.trtcDstFrame.width, frame.trtcDstFrame.height, nv12ResBuffer);
                        } else {
                            EduLog.d(TAG, "virtualBackground：VirtualBg fail");
                        }
                    }
                } else {
                    virtualBackground(frame.openSdkFrame);
                }
            }

            @Override
            public void onError(int code, String msg) {
                mVirtualRenderFrame.destroy();
                EduLog.d(TAG, "setLocalVideoProcessCallback code %s message %s", code, msg);
            }
        });
    }

    /**
     * OpenSDK path: this converts I420 to NV12, runs the blur or image library chosen by
     * mVirtualState, and replaces frame.data with the result converted back to I420. A null result
     * leaves the frame as it was.
     */
    private void virtualBackground(AVVideoCtrl.VideoFrame frame) {
        nv12Buffer = yuvLibI420ToNv12(frame.data, frame.width, frame.height);
        if (mVirtualState == VirtualBackgroundPresenter.VIRTUAL_STATE_BLUR) {
            nv12ResBuffer = mBlurLibVirtualBg.VirtualBg(frame.width, frame.height, nv12Buffer);
        } else {
            nv12ResBuffer = mImgVirtualBg.VirtualBg(frame.width, frame.height, nv12Buffer);
        }

        if (nv12ResBuffer != null) {
            frame.data = yuvLibNv12ToI420(frame.width, frame.height, nv12ResBuffer);
        } else {
            EduLog.d(TAG, "virtualBackground：VirtualBg fail");
        }
    }

    /**
     * Sizes the shared scratch array for a YUV 4:2:0 frame, which is width*height luma bytes plus
     * half that again for chroma. For 640x480 that is 307,200 pixels and 460,800 bytes. The array
     * is returned directly, and both converters fill and return the same array.
     */
    private byte[] yuvLibI420ToNv12(byte[] I420, int width, int height) {
        if (mLastByteBufferSize != (width * height)) {
            mYuvByteBuffer = new byte[width * height * 3 / 2];

            mLastByteBufferSize = width * height;
        }

        LibYUV.javaI420ToNV12(I420, width, height, mYuvByteBuffer);
        return mYuvByteBuffer;
    }

    /**
     * Same sizing rule as yuvLibI420ToNv12, converting in the opposite direction into the same
     * shared mYuvByteBuffer, which is also the array returned.
     */
    private byte[] yuvLibNv12ToI420(int width, int height, byte[] data) {
        if (mLastByteBufferSize != (width * height)) {
            mYuvByteBuffer = new byte[width * height * 3 / 2];

            mLastByteBufferSize = width * height;
        }

        LibYUV.javaNV12ToI420(data, width, height, mYuvByteBuffer);
        return mYuvByteBuffer;
    }

    /**
     * The library is stored before the state change, because setVirtualState registers the
     * callback that immediately starts using it.
     */
    public void setImgLibVirtualBg(LibVirtualBg imgLibVirtualBg) {
        mImgVirtualBg = imgLibVirtualBg;
        setVirtualState(VirtualBackgroundPresenter.VIRTUAL_STATE_IMG);
    }

    public void setBlurLibVirtualBg(LibVirtualBg blurLibVirtualBg) {
        mBlurLibVirtualBg = blurLibVirtualBg;
        setVirtualState(VirtualBackgroundPresenter.VIRTUAL_STATE_BLUR);
    }

    /**
     * Closes the camera through closeCameraWithoutCloseSpeaker. On success it rotates the stored
     * positions, reports camera stop (type 1) and cancels the request for the teacher's own type 1
     * stream.
     */
    public void closeCamera(final int pos, final EduRoomMgr.IResult callback) {
        if (mVideoCtrl == null) {
            EduLog.e(TAG, "enableCamera mVideoCtrl null return");
            callback.result(-1, "enableCamera mVideoCtrl null return");
            return;
        }
        EduLog.i(TAG, "enableCamera closeCamera begin");
        mVideoCtrl.closeCameraWithoutCloseSpeaker(pos, new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int code, String message) {
                if (code != 0) {
                    callback.result(code, "closeCamera fail");
                    return;
                }
                mLastCameraPos = mCameraPos;
                mCameraPos = pos;
                EduLog.i(TAG, "enableCamera closeCamera success");
                autoMakeTrtcLocalStateChange(1, false);
                cancelVideoSrc(mLiveOption.getUin(), 1);
                callback.result(code, "closeCamera success");
            }
        });
    }

    /**
     * On success this reports source type 101, which internalProcessVideoStateChanged treats as
     * audio. A failure passes the SDK's code and message to the callback unchanged.
     */
    public void changeRoleAndEnableMic(final boolean enableMic, final EduRoomMgr.IResult callback) {
        if (mAudioCtrl == null) {
            EduLog.e(TAG, "changeRoleAndEnableMic mAudioCtrl null return");
            callback.result(-1, "changeRoleAndEnableMic mAudioCtrl null return");
            return;
        }
        mAudioCtrl.changeRoleAndEnableMic(enableMic, new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int i, String s) {
                if (i != 0) {
                    EduLog.e(TAG, "changeRoleAndEnableMic fail");
                    callback.result(i, s);
                } else {
                    EduLog.d(TAG, "changeRoleAndEnableMic Success");
                    callback.result(i, "changeRoleAndEnableMic success");
                    autoMakeTrtcLocalStateChange(101, enableMic);
                }
            }
        });
    }

    /**
     * Forwards the SDK result to the caller and then reports the audio state (type 101) with
     * enableMic as the start flag.
     */
    public void enableMic(final boolean enableMic, final EduRoomMgr.IResult callback) {
        if (mAudioCtrl == null) {
            EduLog.e(TAG, "enableMic mAudioCtrl null return");
            callback.result(-1, "enableMic mAudioCtrl null return");
            return;
        }
        mAudioCtrl.enableMic(enableMic, new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int i, String s) {
                callback.result(i, s);
                autoMakeTrtcLocalStateChange(101, enableMic);
            }
        });
    }

    /**
     * Uses the preview group stored by attachPreViewGroupView as the parent view.
     */
    public void attachRenderView(String uin, int videoSrcType, IEduLive.OnVideoFrameRenderListener listener) {
        attachRenderView(mPreviewGroupView, uin, videoSrcType, listener);
    }

    public void attachRenderView(ViewGroup viewGroup, String uin, int videoSrcType, IEduLive.OnVideoFrameRenderListener listener) {
        mEduLiveManager.attachRenderView(viewGroup, uin, videoSrcType, listener, null);
    }

    /**
     * The event listener is set before the session starts so that RoomCreated, which fills the
     * audio and video controllers, is delivered to notifyEvent.
     */
    public void startSession(int mCourseId, long mTermId, int mSchoolId, final EduRoomMgr.IResult eduRoomListener) {
        mStartSessionCallback = eduRoomListener;

        EduLiveManager.getInstance().setEventListener(this);
        mEduLiveManager = EduLiveManager.getInstance().getEduLive();

        // onCreateRoom only records which engine was picked. The toast appears only in the dev
        // environment, and completion is reported later through notifyEvent.
        EduLiveManager.getInstance().startSession(getEnterRoomOption(mCourseId, mTermId, mSchoolId), new EduLiveManager.IStartSessionListener() {
            @Override
            public void onCreateRoom() {
                EduLog.i(TAG, "onCreateRoom");
                if (EduLiveManager.getInstance().isTRTCLive()) {
                    if (GlobalConfig.getEnvironmentType() == GlobalConfig.EnvironmentType.dev) {
                        ToastUtil.showToast("使用TRTC互动直播");
                    }
                    EduLog.d(TAG, "使用TRTC互动直播");
                } else {
                    if (GlobalConfig.getEnvironmentType() == GlobalConfig.EnvironmentType.dev) {
                        ToastUtil.showToast("使用opensdk互动直播");
                    }
                    EduLog.d(TAG, "使用opensdk互动直播");
                }
            }
        });
    }

    public void setVideoViewMirror(String uin, boolean mirror) {
        mEduLiveManager.setVideoViewMirror(uin, mirror);
    }

    public AVQualityStatistics getQualityStatistics() {
        return mEduLiveManager.getQualityStatistics();
    }

    /**
     * Room events drive the session's lifecycle: creation obtains the controllers and answers the
     * start callback, a creation error answers it and leaves the room, and stream changes go on to
     * reporting. Other event types are ignored.
     */
    @Override
    public void notifyEvent(IEduLiveEvent.EvtType evtType, Object object) {
        EduLog.i(TAG, "notifyEvent:" + evtType + " event:" + object);
        switch (evtType) {
            case RoomCreated: {
                EduLog.i(TAG, "enter room successful");
                mVideoCtrl = mEduLiveManager.getVideoCtrl();
                mAudioCtrl = mEduLiveManager.getAudioCtrl();
                // Sets the stored preview group as the parent for the local self-preview, which is
                // why the group must be attached before the room is created.
                mVideoCtrl.setCustomSelfPreviewParent(mPreviewGroupView);
                if (mStartSessionCallback != null) {
                    mStartSessionCallback.result(EduRoomMgr.IResult.ROOM_CREATED, "");
                }
                // Frame callbacks are registered only after the controllers exist, because
                // addAudioVideoDataCallback returns early while either controller is null.
                addAudioVideoDataCallback();
            }
            break;
            case RoomCreatedError: {
                EduLog.i(TAG, "enter room error");
                // A payload of the wrong type ends handling here. The start callback is not called
                // and the room is not left.
                if (!(object instanceof EduLiveEvent.RoomCreateError)) {
                    return;
                }
                EduLiveEvent.RoomCreateError err = (EduLiveEvent.RoomCreateError) object;
                if (mStartSessionCallback != null) {
                    mStartSessionCallback.result(EduRoomMgr.IResult.ENTER_ROOM_FAILED, err.mRetMessage);
                }
                exitRoom();
            }
            break;
            case VideoStateChanged: {
                EduLog.i(TAG, "processVideoStateChanged");
                // The payload is cast without a type check, so this event must carry an
                // EduLiveEvent.VideoStateChanged.
                EduLiveEvent.VideoStateChanged videoStateChanged = (EduLiveEvent.VideoStateChanged) object;
                processVideoStateChanged(videoStateChanged);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Connects the timestamp-recording callbacks: local and remote audio, plus the local video
     * preview that also drives SEI. removeCallback undoes these registrations.
     */
    public void addAudioVideoDataCallback() {
        if (mEduLiveManager == null || mAudioCtrl == null || mVideoCtrl == null) {
            EduLog.e(TAG, "addAudioVideoDataCallback mEduLiveManager == null || mAudioCtrl == null || mVideoCtrl == null");
            return;
        }
        mAudioCtrl.registLocalAudioPreviewCallback(mLocalAudioFrameCallback);
        mAudioCtrl.regisRemoteAudioPreviewCallback(mRemoteAudioFrameCallback);
        mVideoCtrl.setLocalPreviewCallback(mLocalVideoPreProcessCallback);
    }

    public void requestVideoSrc(final List<EduLiveEvent.VideoStream> streamList) {
        mEduLiveManager.requestVideoSrc(streamList);
    }

    /**
     * Wraps a single request for the uin's type 1 stream in a one-element list.
     */
    public void requestVideoSrc(final String uin) {
        List<EduLiveEvent.VideoStream> streamList = new ArrayList<>();
        EduLiveEvent.VideoStream videoStream = new EduLiveEvent.VideoStream(uin, 1);
        streamList.add(videoStream);
        requestVideoSrc(streamList);
    }

    /**
     * The whole event is first broadcast under "ev_tea_live_endpoints_update" for other listeners,
     * and then each per-uin entry is handled in order.
     */
    private void processVideoStateChanged(EduLiveEvent.VideoStateChanged videoStateChanged) {
        LiveEventMgr.getInstance().notify("ev_tea_live_endpoints_update", videoStateChanged);
        for (EduLiveEvent.VideoStateChanged.VideoStateInfo info : videoStateChanged.mVideoStateInfoList) {
            EduLog.i(TAG, "info.account:" + info.mAccount + " type: " + info.mSrcType + " hasScreenVideo "
                    + info.hasScreenVideo + " hasMediaVideo " + info.hasMediaVideo + " hasAudio " + info.hasAudio
                    + " hasScreenVideo " + info.hasScreenVideo + "  hasCameraVideo " + info.hasCameraVideo);
            internalProcessVideoStateChanged(info);
        }
    }

    /**
     * Turns a start or stop of one source type into a status report for that uin. Types 1, 2, 3
     * and 101 map to codes 3, 7, 9 and 5 on start and 4, 8, 10 and 6 on stop, and other types are
     * ignored. A uin that cannot be parsed, or that has no timestamp record, reports nothing.
     */
    private void internalProcessVideoStateChanged(EduLiveEvent.VideoStateChanged.VideoStateInfo info) {
        long uin = StringUtil.parseLong(info.mAccount, 0);
        if (uin == 0) {
            return;
        }
        EduStreamTimestampRecorder.EduStreamTimestampRecord record = EduCloudReportHelper.getInstance().recorder.getRecord(uin);
        if (record == null) {
            EduLog.i(TAG, "internalProcessVideoStateChanged uin %s record null", uin);
            return;
        }
        if (info.mStart) {
            if (info.mSrcType == 1) {
                EduLog.i(TAG, "onEndpointsUpdateInfo: has_camera_video uin " + uin);
                EduCloudReportHelper.getInstance().reportStatus(3, uin, false);
            } else if (info.mSrcType == 2) {
                EduLog.i(TAG, "onEndpointsUpdateInfo: has_screen_video uin " + uin);
                EduCloudReportHelper.getInstance().reportStatus(7, uin, false);
            } else if (info.mSrcType == 3) {
                EduLog.i(TAG, "onEndpointsUpdateInfo: has_file_video uin " + uin);
                EduCloudReportHelper.getInstance().reportStatus(9, uin, false);
            } else if (info.mSrcType == 101) {
                EduLog.i(TAG, "onEndpointsUpdateInfo: has Audio uin " + uin);
                EduCloudReportHelper.getInstance().reportStatus(5, uin, false);
            }
        } else {
            if (info.mSrcType == 1) {
                EduLog.i(TAG, "onEndpointsUpdateInfo: no has camera uin " + uin);
                EduCloudReportHelper.getInstance().reportStatus(4, uin, false);
            } else if (info.mSrcType == 2) {
                EduLog.i(TAG, "onEndpointsUpdateInfo: no has screen uin " + uin);
                EduCloudReportHelper.getInstance().reportStatus(8, uin, false);
            } else if (info.mSrcType == 3) {
                EduLog.i(TAG, "onEndpointsUpdateInfo: no has file_video uin " + uin);
                EduCloudReportHelper.getInstance().reportStatus(10, uin, false);
            } else if (info.mSrcType == 101) {
                EduLog.i(TAG, "onEndpointsUpdateInfo: no has Audio uin " + uin);
                // When the audio source stops, the stored audio RTP timestamp is reset to 0 before
                // the report.
                record.setAudioRtpTimestamp(0);
                EduCloudReportHelper.getInstance().reportStatus(6, uin, false);
            }
        }
    }

    /**
     * Both beauty setters do nothing until RoomCreated has supplied the video controller.
     */
    public void inputBeautyParam(float beauty) {
        if (mVideoCtrl == null) {
            EduLog.d(TAG, "inputWhiteningParam mVideoCtrl == null return");
            return;
        }
        mVideoCtrl.setBeautyLevel(beauty);
    }

    public void inputWhiteningParam(float whiteningParam) {
        if (mVideoCtrl == null) {
            EduLog.d(TAG, "inputWhiteningParam mVideoCtrl == null return");
            return;
        }
        mVideoCtrl.setWhitenessLevel(whiteningParam);
    }

    /**
     * Applies only in TRTC mode. It sets the given resolution mode and the same resolution value
     * that openCamera uses, and turns mirroring off for the teacher's own view.
     */
    private void setTrtcSpeakerParams(int mode) {
        if (!isTRTCLive()) {
            return;
        }

        setVideoResolutionMode(mode);
        mEduLiveManager.setVideoResolution(112);
        setVideoViewMirror(mLiveOption.getUin(), false); // 默认不镜像
    }

    /**
     * In TRTC mode, local camera, screen, capture and mic changes are passed through the same
     * reporting path as remote events by building a VideoStateInfo for the teacher's own uin.
     * Outside TRTC mode nothing is reported from here.
     */
    private void autoMakeTrtcLocalStateChange(int videoSrcType, boolean hasVideo) {
        if (!isTRTCLive()) {
            return;
        }

        EduLiveEvent.VideoStateChanged.VideoStateInfo info = new EduLiveEvent.VideoStateChanged.VideoStateInfo();
        info.mSrcType = videoSrcType;
        info.mStart = hasVideo;
        info.mAccount = mLiveOption.getUin();
        internalProcessVideoStateChanged(info);
    }

    public boolean isTRTCLive() {
        return EduLiveManager.getInstance().isTRTCLive();
    }

    /**
     * Does nothing unless the manager and both controllers exist. When they do, it clears the
     * local preview callback and the type 1 video preview callback and removes both audio data
     * callbacks.
     */
    public void removeCallback() {
        if (mEduLiveManager == null || mAudioCtrl == null || mVideoCtrl == null) {
            EduLog.e(TAG, "removeCallback mEduLiveManager == null || mAudioCtrl == null || mVideoCtrl == null");
            return;
        }
        EduLog.d(TAG, "removeCallback execute");
        mVideoCtrl.setLocalPreviewCallback(null);
        mVideoCtrl.setVideoPreviewCallback(1, null);
        mAudioCtrl.unRegistLocalAudioDataCallback();
        mAudioCtrl.unRegisterRemoteAudioDataCallback();
    }

    /**
     * Must be called before startSession's room creation and before openCamera, which both read
     * this group.
     */
    public void attachPreViewGroupView(ViewGroup flVideoViewGroup) {
        mPreviewGroupView = flVideoViewGroup;
    }

    public IVideoCtrl getVideoCtrl() {
        return mVideoCtrl;
    }

    /**
     * Frames go to the controller saved by a successful enableExternalCapture(true) and are
     * dropped while none has been saved.
     */
    public void fillExternalCaptureFrame(IVideoCtrl.VideoFrame videoFrame, int pixelType) {
        if (mExternalCaptureCtrl == null) {
            EduLog.e(TAG, "fillExternalCaptureFrame mExternalCaptureCtrl == null return");
            return;
        }
        mExternalCaptureCtrl.fillFrame(pixelType, videoFrame);
    }

    /**
     * Returns true only for the exact uin placed in this session's options. It returns false
     * before startSession or when that uin is empty.
     */
    @Override
    public boolean isTeacherFromTeacherList(String uin) {
        return mLiveOption != null && !TextUtils.isEmpty(mLiveOption.getUin()) && mLiveOption.getUin().equals(uin);
    }

    /**
     * Forwards screen frames to the video controller and drops them while RoomCreated has not yet
     * supplied one.
     */
    public void fillScreenCaptureFrame(IVideoCtrl.ScreenFrame frame) {
        if (mVideoCtrl == null) {
            EduLog.e(TAG, "fillScreenCaptureFrame mVideoCtrl == null return");
            return;
        }
        mVideoCtrl.setScreenCaptureData(frame);
    }

}
