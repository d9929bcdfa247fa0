/*
 * Drives one or two TRTCCloud instances to join, leave and switch a live classroom, turning their
 * callbacks into IEduLiveEvent events, view-manager updates and audio or video callbacks.
 * createTRtcContext must run first, then init picks roles: with a nonzero group room id (six-group
 * mode) the main cloud joins the group room as student cloud and the sub cloud joins the teacher
 * room; otherwise the main cloud alone is the teacher cloud. enterRoom and exitRoom start state
 * changes in mEduContextStatus that the per-cloud listeners complete. The event manager must be
 * set before entering, as most listener paths call it without a null check.
 */
package com.tencent.edulivesdk.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.AVQuality;
import com.tencent.edulivesdk.adapt.AVQualityStatistics;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IIsTeacherProvider;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.base.LiveSdkThreadMgr;
import com.tencent.edulivesdk.base.TRtcUtil;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.EduContextState;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself with the SDK in two roles: render listener for the local and remote streams
 * started by startPlay and processOpenCamera, and local frame processor after
 * setLocalVideoProcessCallback. It forwards those callbacks to the preview listeners, the view
 * manager and the process callback held in the fields below.
 */
public class TRTCContext implements ITRTCContext, TRTCCloudListener.TRTCVideoRenderListener, TRTCCloudListener.TRTCVideoFrameListener {

    private static final String TAG = "EduLive.TRtcContext";
    /**
     * Delay handed to postDelayed before the deferred re-entry in enterRoom; the log line there
     * calls it 2s.
     */
    private static final int RETRY_DELAY_TIME = 2000;

    /**
     * Audio and video sinks for mic, camera, screen-capture and volume notifications from the
     * cloud listeners; each use is null-checked, so leaving them unset only drops those
     * notifications.
     */
    private TRTCAudioCallback mTRTCAudioCallback;
    private TRTCVideoCallback mTRTCVideoCallback;
    private IVideoCtrl.ILocalVideoProcessCallback mLocalProcessCallback;
    /**
     * One holder reused for every processed frame: onProcessVideoFrame overwrites its src and dst
     * references before each callback, so a callback sees the current frame only during that call.
     * setLocalVideoProcessCallback recreates it.
     */
    private IVideoCtrl.LocalVideoProcessFrame mSrcLocalProcessFrame;
    private Context mContext;
    private TRTCVideoCtrlImpl mVideoCtrl;
    private TRTCAudioCtrlImpl mAudioCtrl;
    private TRtcRoomMultiCtrlImpl mRoomMultiCtrl;
    /**
     * Lifecycle state: enterRoomInternal sets RoomEntering, a successful onEnterRoom sets
     * RoomEntered, exitRoom sets RoomExiting or RoomExited, onExitRoom sets RoomExited, entry
     * errors set RoomEnterFailed and destroy resets it to Original.
     */
    private EduContextState mEduContextStatus = EduContextState.Original;
    /**
     * True only between a successful onEnterRoom of the cloud that reports the room as created and
     * the next exit callback or entry error; exitRoom, enterRoom and destroy branch on it.
     */
    private boolean mIsInRoom;
    private ILiveConfig mLiveConfig;
    private IEduLiveEvent mLiveEventMgr;
    /**
     * Receivers of rendered frames: onRenderVideoFrame hands frames of the local user (or a null
     * user id) to mLocalPreviewListener and every other user's frames to mVideoPreviewListener.
     */
    private TRTCCloudListener.TRTCVideoRenderListener mVideoPreviewListener;
    private TRTCCloudListener.TRTCVideoRenderListener mLocalPreviewListener;
    // 主 TRTCCloud 实例
    private TRTCCloud mMainTRTCCloud;
    // 子 TRTCCloud 实例，六分组时给老师使用
    private TRTCCloud mSubTRTCCloud;
    /**
     * Supplies the views for local preview and receives first-frame and render-frame notices; the
     * camera methods need it set, and the listeners only log when it is null.
     */
    private TRTCVideoViewMgr mTRTCVideoViewMgr;
    /**
     * Read by both onExitRoom handlers: when true they clear it and call enterRoom again after the
     * exit.
     */
    private boolean mNeedEnterRoomAgain;
    /**
     * One VideoStateInfo per user id, mutated in place by buildVideoStateChange so camera, screen,
     * media and audio flags accumulate across events. exitRoom clears it, and a user's entry is
     * dropped when that user leaves either room.
     */
    private HashMap<String, EduLiveEvent.VideoStateChanged.VideoStateInfo> mVideoStateInfoHashMap = new HashMap<>();
    /**
     * Created on the first deferred re-entry and reused afterwards; its body reads the fields when
     * it runs, not when it was built.
     */
    private Runnable mEnterDelayRunnable;
    // Config kept for the delayed re-entry, since the teacher cloud's exit clears mLiveConfig.
    private ILiveConfig mReEnterLiveConfig;
    // 六分组的时候，老师使用mSubTRTCCloud，学生使用mMainTRTCCloud
    private TRTCCloud mTeacherTRTCCloud;
    /**
     * Null outside six-group mode; the routing methods reach it only after an isSixGroup check,
     * and the exit paths null-check it.
     */
    private TRTCCloud mStudentTRTCCloud;
    /**
     * Shared, mutable render parameters: each setter changes one field and resends the whole
     * object, so earlier settings ride along. For example, after setRemoteVideoRotation for one
     * user, a later setFillMode for another user also sends that rotation. init replaces both
     * objects.
     */
    private TRTCCloudDef.TRTCRenderParams mRemoteRenderParams;
    private TRTCCloudDef.TRTCRenderParams mLocalRenderParams;
    /**
     * Encoder settings built up by the setVideo* methods and pushed in full by
     * setVideoEncoderParam; init creates it, so those setters need init to have run.
     */
    private TRTCVideoEncoderConfig mVideoEncoderConfig;
    /**
     * User id to the list of edu stream source types already started for that user; startPlay and
     * processOpenCamera use it to skip duplicate starts, and the stop paths remove one entry at a
     * time.
     */
    private HashMap<String, List<Integer>> mRemoteStreamMap = new HashMap<>();
    /**
     * Parameters of the student-room entry, built by enterStudentRoom and cleared on exit.
     */
    private TRTCCloudDef.TRTCParams mTRTCParams;
    /**
     * Pixel format and buffer type last passed to setLocalVideoProcessListener, reused when
     * unregistering and set to -1 afterwards.
     */
    private int mCurrentPixelFormat;
    private int mCurrentBufferType;
    /**
     * Quality snapshots created lazily by the teacher listener's statistics and network-quality
     * callbacks and nulled by exitRoom, so the getters return null before the first report of each
     * entry.
     */
    private AVQualityStatistics mAVQualityStat = null;
    private AVQuality mAVQuality = null;
    /**
     * Last stream source type given to setFillMode; both exit handlers put it in their stuck
     * reports.
     */
    private int mSrcType = 0;

    /**
     * Only stores the context; no cloud exists until createTRtcContext runs.
     */
    public TRTCContext(Context context) {
        mContext = context;
    }

    /**
     * Fetches the shared TRTCCloud and derives a sub cloud from it, then binds the video and audio
     * controllers to the main cloud. Returns false if either cloud is null; when only the sub
     * cloud fails, mMainTRTCCloud stays assigned but the controllers are not created. Must precede
     * init, which hands these clouds the teacher and student roles.
     */
    @Override
    public boolean createTRtcContext() {
        mMainTRTCCloud = TRTCCloud.sharedInstance(mContext);
        if (null == mMainTRTCCloud) {
            EduLog.e(TAG, "TRtcContext init fail, mMainTRTCCloud null");
            return false;
        }

        mSubTRTCCloud = mMainTRTCCloud.createSubCloud();
        if (null == mSubTRTCCloud) {
            EduLog.e(TAG, "TRtcContext init fail, mSubTRTCCloud null");
            return false;
        }

        // The controllers receive the main cloud only, so camera and mic control act on it in both
        // modes.
        mVideoCtrl = new TRTCVideoCtrlImpl(mContext, this, mMainTRTCCloud);
        mAudioCtrl = new TRTCAudioCtrlImpl(this, mMainTRTCCloud);
        return true;
    }

    /**
     * Tears down in two stages: the state reset and the cancelling of a pending re-entry happen at
     * once, while stopping capture, exiting the student room, removing its listener and destroying
     * the shared instance wait until changeRoleToAudience reports completion.
     */
    @Override
    @Deprecated
    public void destroy() {
        EduLog.w(TAG, "destroy--");
        removeEnterRunnable();
        mEduContextStatus = EduContextState.Original;
        // getRoomMultiCtrl creates the controller lazily from the main cloud, so this call relies
        // on createTRtcContext having set that cloud.
        getRoomMultiCtrl().changeRoleToAudience(mLiveConfig, new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int code, String msg) {
                EduLog.w(TAG, "destroy changeRoleToAudience : code = %d, msg = %s", code, msg);
                mMainTRTCCloud.stopLocalPreview();
                mMainTRTCCloud.stopLocalAudio();
                // The exit call is skipped when not in a room, but the listener is removed and the
                // reference dropped either way before the shared instance is destroyed.
                if (isRoomEntered() && null != mStudentTRTCCloud) {
                    mStudentTRTCCloud.exitRoom();
                }
                if (null != mStudentTRTCCloud) {
                    mStudentTRTCCloud.setListener(null);
                }
                mStudentTRTCCloud = null;
                TRTCCloud.destroySharedInstance();
            }
        });
    }

    /**
     * Three outcomes: while an entry is in progress the request only triggers RoomCreatedCancel;
     * when already in a room the current session is exited and a fresh entry is scheduled after
     * RETRY_DELAY_TIME; otherwise RoomCreating is announced and entry starts at once.
     */
    @Override
    public void enterRoom() {
        EduLog.w(TAG, "enterRoom-- current state:" + mEduContextStatus);
        if (EduContextState.RoomEntering == mEduContextStatus) {
            EduLog.w(TAG, "enterRoom state is RoomEntering");
            mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.RoomCreatedCancel, null);
        } else {
            // Cancels an earlier scheduled re-entry, so repeated calls leave at most one posting
            // of the runnable.
            if (null != mEnterDelayRunnable) {
                EduLog.w(TAG, "EnterDelayRunnable not null,remove it first");
                EduFramework.getUiHandler().removeCallbacks(mEnterDelayRunnable);
            }
            if (isRoomEntered()) {
                EduLog.w(TAG, "warning!!! isRoomEntered:true, will exitRoom and enterRoom in 2s");
                mReEnterLiveConfig = mLiveConfig;
                // exitRoom moves the state to RoomExiting here, so the later enterRoomInternal
                // starts from that state and moves it to RoomEntering.
                exitRoom();
                if (null == mEnterDelayRunnable) {
                    mEnterDelayRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The saved config is restored only if nothing refilled mLiveConfig
                            // during the delay, so a config set by a newer init takes precedence.
                            if (null == mLiveConfig) {
                                mLiveConfig = mReEnterLiveConfig;
                            }
                            enterRoomInternal();
                        }
                    };
                }
                // Posted on the UI handler; removeEnterRunnable cancels it from exitRoom, destroy
                // or a failed six-group entry.
                EduFramework.getUiHandler().postDelayed(mEnterDelayRunnable, RETRY_DELAY_TIME);
            } else {
                // The event manager is called without a null check, so setEventListener must have
                // run.
                mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.RoomCreating, null);
                enterRoomInternal();
            }
        }
    }

    @Override
    public void exitRoom() {
        EduLog.w(TAG, "exitRoom--state:" + mEduContextStatus);
        // Exiting is idempotent: once an exit has started or finished, repeat calls only cancel
        // a re-entry that enterRoom still has waiting.
        if (mEduContextStatus == EduContextState.RoomExiting
                || mEduContextStatus == EduContextState.RoomExited) {
            EduLog.w(TAG, "has exit,do nothing");
            removeEnterRunnable();
        } else {
            // The video controller's enableCamera is called first on this path, whether or not a
            // room was entered.
            mVideoCtrl.enableCamera(0, false, false, null);
            // In a room: stop local capture on the main cloud, then ask each assigned cloud to
            // exit. The state becomes RoomExiting here and turns into RoomExited only when a
            // cloud's onExitRoom arrives.
            if (isRoomEntered()) {
                EduLog.w(TAG, "exiting room");
                removeEnterRunnable();
                mTRTCParams = null;
                mMainTRTCCloud.stopLocalPreview();
                mMainTRTCCloud.stopLocalAudio();
                if (null != mStudentTRTCCloud) {
                    EduLog.i(TAG, "mStudentTRTCCloud exitRoom");
                    mStudentTRTCCloud.exitRoom();
                }
                if (null != mTeacherTRTCCloud) {
                    EduLog.i(TAG, "mTeacherTRTCCloud exitRoom");
                    mTeacherTRTCCloud.exitRoom();
                }
                mEduContextStatus = EduContextState.RoomExiting;
            } else {
                // Not in a room but entering, failed or disconnected: the state jumps straight to
                // RoomExited without calling exitRoom on either cloud. Any other state, such as
                // Original, is left as it is.
                if ((EduContextState.RoomEnterFailed == mEduContextStatus)
                        || (EduContextState.RoomDisconnect == mEduContextStatus)
                        || (EduContextState.RoomEntering == mEduContextStatus)) {
                    mEduContextStatus = EduContextState.RoomExited;
                    EduLog.w(TAG, "exit room, but room is disconnect, do nothing");
                }
            }
            // The caches are dropped on every exit that reaches this point, so a later startPlay
            // for the same user starts its view again instead of returning early.
            mVideoStateInfoHashMap.clear();
            mRemoteStreamMap.clear();
            mAVQualityStat = null;
            mAVQuality = null;
        }
    }

    /**
     * Null until the teacher listener's first network-quality report of an entry, and again after
     * exitRoom.
     */
    public AVQuality getAVQuality() {
        return this.mAVQuality;
    }

    /**
     * Null until the teacher listener's first statistics report of an entry, and again after
     * exitRoom.
     */
    public AVQualityStatistics getAVQualityStat() {
        return this.mAVQualityStat;
    }

    @Override
    public IAudioCtrl getAudioCtrl() {
        return mAudioCtrl;
    }

    @Override
    public ILiveConfig getLiveConfig() {
        return mLiveConfig;
    }

    /**
     * Created lazily from the main cloud and null if createTRtcContext has not set it. Both cloud
     * listeners forward onSwitchRole to this controller once it exists.
     */
    @Override
    public IRoomMultiCtrl getRoomMultiCtrl() {
        if (null == mRoomMultiCtrl) {
            if (null != mMainTRTCCloud) {
                mRoomMultiCtrl = new TRtcRoomMultiCtrlImpl(mMainTRTCCloud);
            }
        }
        return mRoomMultiCtrl;
    }

    @Override
    public EduContextState getState() {
        return mEduContextStatus;
    }

    @Override
    public IVideoCtrl getVideoCtrl() {
        return mVideoCtrl;
    }

    /**
     * Assigns cloud roles from the new config, then replaces the encoder config and both
     * render-parameter objects, so settings made before init are discarded. The callback fires
     * before this method returns. Example: a group room id of 0 makes the main cloud the teacher
     * cloud and leaves the student cloud null.
     */
    @Override
    public void init(ILiveConfig liveConfig, ITRtcContextInitCallback callback) {
        mLiveConfig = liveConfig;
        if (isSixGroup()) {
            //六分组，主cloud给学生使用
            mStudentTRTCCloud = mMainTRTCCloud;
            //子cloud给老师，老师和学生同时在线
            mTeacherTRTCCloud = mSubTRTCCloud;
        } else {
            mTeacherTRTCCloud = mMainTRTCCloud;
            //公开课时，不创建mStudentTRTCCloud，只使用mTeacherTRTCCloud
            mStudentTRTCCloud = null;
        }
        mVideoEncoderConfig = new TRTCVideoEncoderConfig();
        mRemoteRenderParams = new TRTCCloudDef.TRTCRenderParams();
        mLocalRenderParams = new TRTCCloudDef.TRTCRenderParams();
        callback.onComplete();
    }

    @Override
    public boolean isRoomEntered() {
        return mIsInRoom;
    }

    /**
     * Acts on the teacher cloud only; in six-group mode that is the sub cloud, so the student
     * room's remote streams are not affected.
     */
    @Override
    public void muteAllRemoteStreams(boolean mute) {
        mTeacherTRTCCloud.muteAllRemoteVideoStreams(mute);
        mTeacherTRTCCloud.muteAllRemoteAudio(mute);
    }

    /**
     * Does nothing before init has assigned the teacher cloud.
     */
    @Override
    public void muteTeacherRemoteAudio(boolean mute) {
        if (mTeacherTRTCCloud != null) {
            EduLog.d(TAG, "muteTeacherRemoteAudio : " + mute);
            mTeacherTRTCCloud.muteAllRemoteAudio(mute);
        }
    }

    /**
     * GL lifecycle notices from the SDK's local processing; dropped when no process callback is
     * registered.
     */
    @Override
    public void onGLContextCreated() {
        EduLog.d(TAG, "onGLContextCreated ");
        if (mLocalProcessCallback == null) return;
        mLocalProcessCallback.onGLContextCreated();
    }

    @Override
    public void onGLContextDestory() {
        EduLog.d(TAG, "onGLContextDestory ");
        if (mLocalProcessCallback == null) return;
        mLocalProcessCallback.onGLContextDestory();
    }

    /**
     * Fills the shared holder with the SDK's own source and destination frame objects and hands it
     * to the callback; 0 is returned in both branches, so any processing reaches the SDK only
     * through those frame objects.
     */
    @Override
    public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame trtcSrcFrame, TRTCCloudDef.TRTCVideoFrame trtcDstFrame) {
        if (mLocalProcessCallback == null) return 0;
        mSrcLocalProcessFrame.trtcSrcFrame = trtcSrcFrame;
        mSrcLocalProcessFrame.trtcDstFrame = trtcDstFrame;
        mLocalProcessCallback.onProcessVideoFrame(mSrcLocalProcessFrame);
        return 0;
    }

    /**
     * Called by the SDK for local and remote frames; the work is posted to the UI thread, so
     * listeners and the view manager are only touched there. A null user id counts as the local
     * user and is replaced by getUin in the view-manager notice.
     */
    @Override
    public void onRenderVideoFrame(final String userId, final int streamType, final TRTCCloudDef.TRTCVideoFrame trtcVideoFrame) {

        LiveSdkThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                int eduSrcType = TRtcUtil.changeTRtcVideoType2Edu(streamType);
                // Local-user frames are passed on with mLiveConfig's uin even when the SDK
                // supplied a null user id.
                if (userId == null || TextUtils.equals(userId, mLiveConfig.getUin())) {
                    if (mLocalPreviewListener != null) {
                        // 本地流预览
                        mLocalPreviewListener.onRenderVideoFrame(mLiveConfig.getUin(), streamType, trtcVideoFrame);
                    }
                } else {
                    if (mVideoPreviewListener != null) {
                        // 外层设置的视频预览回调
                        mVideoPreviewListener.onRenderVideoFrame(userId, streamType, trtcVideoFrame);
                    }
                }
                if (mTRTCVideoViewMgr != null) {
                    // Each rendered frame's timestamp goes to EduLiveManager before the view
                    // manager is told which user and source type rendered.
                    EduLiveManager.getInstance().setTimestamp(trtcVideoFrame.timestamp);
                    if (userId == null) {
                        mTRTCVideoViewMgr.onRenderFrame(getUin(), eduSrcType);
                    } else {
                        mTRTCVideoViewMgr.onRenderFrame(userId, eduSrcType);
                    }

                } else {

                    EduLog.w(TAG, "onRenderVideoFrame : mTRtcVideoViewMgr is null");
                }
            }
        });
    }

    /**
     * Shared by the teacher listener's onSwitchRoom and switchRoom's own early failures. Results
     * arriving after an exit has begun are dropped; otherwise a RoomSwitched event carries the
     * code and message.
     */
    public void onSwitchRoomResult(int result, String errMsg) {
        EduLog.w(TAG, "onSwitchRoom : errCode = " + result + ", errMsg = " + errMsg);
        // 房间已退出时放弃处理
        if (mEduContextStatus == EduContextState.RoomExiting
                || mEduContextStatus == EduContextState.RoomExited) {
            EduLog.e(TAG, "onSwitchRoom, but room has exited, abandon it, cur AVStatus:" + mEduContextStatus.ordinal());
        } else {
            if (null != mLiveEventMgr) {
                mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.RoomSwitched, new EduLiveEvent.RoomSwitchResult(result, errMsg));
            }
        }
    }

    /**
     * Stops the local user's stream of the given source type: drops it from mRemoteStreamMap,
     * stops the main cloud's local preview when the type is 1 (camera, per buildVideoStateChange's
     * table) and cancels that render view. Does nothing unless config, view manager and main cloud
     * are all set.
     */
    public void processCloseCamera(int streamSrcType) {
        if (null != mLiveConfig) {
            if (null != mTRTCVideoViewMgr) {
                if (null != mMainTRTCCloud) {
                    removeUserFromRemoteStreamMap(mLiveConfig.getUin(), streamSrcType);
                    if (TextUtils.equals(mLiveConfig.getUin(), mLiveConfig.getUin())
                            && streamSrcType == 1) {
                        EduLog.d(TAG, "processCloseCamera stopPlay stopLocalPreview: userId = %s", mLiveConfig.getCourseId());
                        mMainTRTCCloud.stopLocalPreview();
                    }
                    mTRTCVideoViewMgr.cancelRenderView(mLiveConfig.getUin(), streamSrcType);
                }
            }
        }
    }

    /**
     * Starts local camera preview into the view the manager holds for the local user's type-1
     * slot. Returns -1 when no such view exists and 0 otherwise, including when the stream was
     * already started. The duplicate check also records the stream, so a second call returns 0
     * without restarting. camera 0 passes true for the front camera; any other value passes false.
     */
    public int processOpenCamera(int camera) {
        TRTCVideoView tRtcVideoView = mTRTCVideoViewMgr.findViewById(mLiveConfig.getUin(), 1);
        if (null == tRtcVideoView) {
            EduLog.d(TAG, "%s tRtcVideoView is null , continue", mLiveConfig.getUin());
            return -1;
        }
        if (remoteStreamContainCurrentUserId(mLiveConfig.getUin(), 1)) {
            return 0;
        }
        boolean frontCamera = camera == 0;
        mMainTRTCCloud.startLocalPreview(frontCamera, tRtcVideoView.getVideoView());
        mMainTRTCCloud.setLocalVideoRenderListener(1, 2, this);
        return 0;
    }

    /**
     * Removes the first matching source type from the user's list and stops. The user's key stays
     * in the map even when the list becomes empty, so a later start appends to that list. Unknown
     * users or types are ignored.
     */
    public void removeUserFromRemoteStreamMap(String userId, int streamSrcType) {
        if (null != mRemoteStreamMap) {
            if (mRemoteStreamMap.containsKey(userId)) {
                List<Integer> srcTypeList = mRemoteStreamMap.get(userId);
                if (null == srcTypeList) {
                    return;
                }
                // 判断srcTypeList中是否包含streamSrcType
                for (int i = 0; i < srcTypeList.size(); i++) {
                    if (srcTypeList.get(i) == streamSrcType) {
                        EduLog.i(TAG, "removeUserFormRemoteStreamMap : remove %s_%d from srcTypeList in mRemoteViewMap", userId, streamSrcType);
                        srcTypeList.remove(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Must be set before entering: enterRoom and most listener callbacks call the manager
     * directly.
     */
    public void setEventListener(IEduLiveEvent eventMgr) {
        mLiveEventMgr = eventMgr;
    }

    /**
     * Picks the cloud that plays this user: the student cloud only in six-group mode for a
     * non-teacher user, else the teacher cloud; isTeacherUin runs only after isSixGroup has
     * confirmed a config, which it needs. fill true maps to fillMode 0, false to 1. Example:
     * six-group mode, user not a teacher, fill true sends fillMode 0 through the student cloud.
     */
    @Override
    public void setFillMode(String userId, int streamSrcType, boolean fill) {
        mSrcType = streamSrcType;
        int realType = TRtcUtil.changeEduVideoType2TRtc(streamSrcType);
        mRemoteRenderParams.fillMode = fill ? 0 : 1;
        TRTCCloud cloud = isSixGroup() && !isTeacherUin(userId) ? mStudentTRTCCloud : mTeacherTRTCCloud;
        cloud.setRemoteRenderParams(userId, realType, mRemoteRenderParams);
    }

    /**
     * enterRoomInternal calls this with 0 before every entry, replacing any earlier value.
     */
    @Override
    public void setGSensorMode(int gSensorMode) {
        if (null != mMainTRTCCloud) {
            EduLog.i(TAG, "setGSensorMode : " + gSensorMode);
            mMainTRTCCloud.setGSensorMode(gSensorMode);
        }
    }

    public void setLocalPreviewListener(TRTCCloudListener.TRTCVideoRenderListener videoPreviewListener) {
        mLocalPreviewListener = videoPreviewListener;
    }

    /**
     * Registers this object as the main cloud's local frame processor. Without a main cloud, the
     * callback's onError receives -1 and nothing is registered. openOpenGl selects the format and
     * buffer pair (2, 3) instead of (1, 2), and that pair is saved for unregistering. A fresh
     * frame holder replaces the old one.
     */
    public void setLocalVideoProcessCallback(boolean openOpenGl, IVideoCtrl.ILocalVideoProcessCallback processCallback) {
        if (null == mMainTRTCCloud) {
            EduLog.e(TAG, "TRtcContext setTRTCVideoCallback");
            processCallback.onError(-1, "TRtcContext setTRTCVideoCallback");
            return;
        }
        mLocalProcessCallback = processCallback;
        mSrcLocalProcessFrame = new IVideoCtrl.LocalVideoProcessFrame();
        mCurrentPixelFormat = openOpenGl ? 2 : 1;
        mCurrentBufferType = openOpenGl ? 3 : 2;
        mMainTRTCCloud.setLocalVideoProcessListener(mCurrentPixelFormat, mCurrentBufferType, this);
    }

    public void setTRTCAudioCallback(TRTCAudioCallback callback) {
        mTRTCAudioCallback = callback;
    }

    public void setTRTCVideoCallback(TRTCVideoCallback callback) {
        EduLog.d(TAG, "TRtcContext setTRTCVideoCallback");
        mTRTCVideoCallback = callback;
    }

    public void setTRtcVideoViewMgr(TRTCVideoViewMgr tRtcVideoViewMgr) {
        mTRTCVideoViewMgr = tRtcVideoViewMgr;
    }

    /**
     * Both this and setVideoFps change one field and immediately resend the whole encoder config
     * through setVideoEncoderParam.
     */
    @Override
    public void setVideoBitrate(int bps) {
        mVideoEncoderConfig.bitrate = bps;
        setVideoEncoderParam();
    }

    @Override
    public void setVideoFps(int fps) {
        mVideoEncoderConfig.fps = fps;
        setVideoEncoderParam();
    }

    public void setVideoPreviewListener(TRTCCloudListener.TRTCVideoRenderListener videoPreviewListener) {
        mVideoPreviewListener = videoPreviewListener;
    }

    /**
     * Sets the resolution and a default bitrate for it, then pushes the config; resolutions
     * missing from the table keep the previous bitrate. Order therefore matters: setVideoBitrate
     * after setVideoResolution keeps the custom bitrate, while the reverse order overwrites it.
     * Example: setVideoResolution(62) leaves the bitrate at 900 until the next setVideoBitrate.
     */
    @Override
    public void setVideoResolution(int resolution) {
        mVideoEncoderConfig.resolution = resolution;
        // 按分辨率设置默认码率
        if (resolution == 1) {
            mVideoEncoderConfig.bitrate = 120;
        } else if (resolution == 3) {
            mVideoEncoderConfig.bitrate = 150;
        } else if (resolution == 5) {
            mVideoEncoderConfig.bitrate = 120;
        } else if (resolution == 7) {
            mVideoEncoderConfig.bitrate = 120;
        } else if (resolution == 50) {
            mVideoEncoderConfig.bitrate = 150;
        } else if (resolution == 52) {
            mVideoEncoderConfig.bitrate = 225;
        } else if (resolution == 54) {
            mVideoEncoderConfig.bitrate = 300;
        } else if (resolution == 56) {
            mVideoEncoderConfig.bitrate = 375;
        } else if (resolution == 58) {
            mVideoEncoderConfig.bitrate = 450;
        } else if (resolution == 60) {
            mVideoEncoderConfig.bitrate = 600;
        } else if (resolution == 62) {
            mVideoEncoderConfig.bitrate = 900;
        } else if (resolution == 64) {
            mVideoEncoderConfig.bitrate = 1500;
        } else if (resolution == 100) {
            mVideoEncoderConfig.bitrate = 250;
        } else if (resolution == 102) {
            mVideoEncoderConfig.bitrate = 300;
        } else if (resolution == 104) {
            mVideoEncoderConfig.bitrate = 400;
        } else if (resolution == 106) {
            mVideoEncoderConfig.bitrate = 550;
        } else if (resolution == 108) {
            mVideoEncoderConfig.bitrate = 900;
        } else if (resolution == 110) {
            mVideoEncoderConfig.bitrate = 1300;
        } else if (resolution == 112) {
            mVideoEncoderConfig.bitrate = 1800;
        } else if (resolution == 114) {
            mVideoEncoderConfig.bitrate = 3000;
        }
        // Pushed to the main cloud at once, whether or not a room is entered; enterRoomInternal
        // pushes the same config again on every entry.
        setVideoEncoderParam();
    }

    @Override
    public void setVideoResolutionMode(int mode) {
        EduLog.i(TAG, "setVideoResolutionMode: %s", mode);
        mVideoEncoderConfig.resolutionMode = mode;
        setVideoEncoderParam();
    }

    /**
     * rotation arrives in degrees and is turned into the render enum by transformRotation before
     * routing: the local user goes through the local render params, everyone else through the
     * shared remote params on the main cloud.
     */
    @Override
    public void setVideoRotation(String userId, int rotation) {
        rotation = transformRotation(rotation);
        if (TextUtils.equals(getUin(), userId)) {
            setLocalVideoRotation(rotation);
        } else {
            setRemoteVideoRotation(userId, rotation);
        }
    }

    /**
     * Other users' ids are ignored; for the local user both the local render mirror and the
     * encoder mirror are set from the same flag.
     */
    @Override
    public void setVideoViewMirror(String userId, boolean mirror) {
        // 只支持本地镜像
        if (TextUtils.equals(getUin(), userId)) {
            setLocalVideoViewMirror(mirror);
            setVideoEncoderMirror(mirror);
        }
    }

    /**
     * Snapshots go through the teacher cloud only, and nothing happens before init assigns it. An
     * empty id or "0", the value getUin returns without a config, is replaced by the teacher uin
     * when a config exists. The listener is called from the SDK's snapshot callback with its
     * bitmap.
     */
    @Override
    public void snapshotVideo(String tinyId, int streamSrcType, final IVideoCtrl.SnapshotListener listener) {
        if (null == mTeacherTRTCCloud) {
            return;
        }
        int realType = TRtcUtil.changeEduVideoType2TRtc(streamSrcType);
        if (null != mLiveConfig) {
            if (TextUtils.isEmpty(tinyId) || TextUtils.equals("0", tinyId)) {
                EduLog.i(TAG, "snapshotVideo : userId is empty, set mLiveConfig teacherUin");
                tinyId = mLiveConfig.getTeacherUin();
            }
        }
        EduLog.i(TAG, "snapshotVideo : userId = %s, srcType = %d", tinyId, streamSrcType);
        mTeacherTRTCCloud.snapshotVideo(tinyId, realType, new TRTCCloudListener.TRTCSnapshotListener() {
            @Override
            public void onSnapshotComplete(Bitmap bitmap) {
                listener.onSnapshotComplete(bitmap);
            }
        });
    }

    /**
     * Starts a stream once per user and source type: the first call records it in mRemoteStreamMap
     * and later calls return early until stopPlay or an exit clears it. The local user's type-1
     * stream goes to local preview with the front camera; all other streams go to the teacher
     * cloud, or in six-group mode to the student cloud for non-teacher users.
     */
    @Override
    public void startPlay(String userId, int streamSrcType, TXCloudVideoView videoView) {
        int realType = TRtcUtil.changeEduVideoType2TRtc(streamSrcType);
        if (remoteStreamContainCurrentUserId(userId, streamSrcType)) {
            return;
        }
        if (TextUtils.equals(userId, getUin()) && streamSrcType == 1) {
            EduLog.d(TAG, "startPlay startLocalPreview : userId = %s, view =%s", userId, videoView);
            mMainTRTCCloud.startLocalPreview(true, videoView);
            // This object receives the local rendered frames, which onRenderVideoFrame routes to
            // the local preview listener.
            mMainTRTCCloud.setLocalVideoRenderListener(1, 2, this);
        } else {
            EduLog.d(TAG, "startPlay startRemoteView: userId = %s, eduType = %d, tRtcType = %d, view = %s",
                    userId, streamSrcType, realType, videoView);
            if (!isSixGroup()) {
                EduLog.i(TAG, "startPlay : is not six group, use teacherTRTCCloud");
                mTeacherTRTCCloud.startRemoteView(userId, realType, videoView);
                mTeacherTRTCCloud.setRemoteVideoRenderListener(userId, 1, 2, this);
            } else {
                if (isTeacherUin(userId)) {
                    EduLog.i(TAG, "startPlay : startRemoteView teacher uin = %s, use teacherTRTCCloud", userId);
                    mTeacherTRTCCloud.startRemoteView(userId, realType, videoView);
                    mTeacherTRTCCloud.setRemoteVideoRenderListener(userId, 1, 2, this);
                } else {
                    EduLog.i(TAG, "startPlay : startRemoteView student uin = %s, use studentTRTCCloud", userId);
                    mStudentTRTCCloud.startRemoteView(userId, realType, videoView);
                    mStudentTRTCCloud.setRemoteVideoRenderListener(userId, 1, 2, this);
                }
            }
        }
    }

    /**
     * Mirror of startPlay with the same cloud routing. Without a config it only logs and leaves
     * mRemoteStreamMap unchanged; otherwise it removes the stream record first, so a later
     * startPlay can start it again.
     */
    @Override
    public void stopPlay(String userId, int streamSrcType) {
        int realType = TRtcUtil.changeEduVideoType2TRtc(streamSrcType);
        if (null == mLiveConfig) {
            EduLog.d(TAG, "stopPlay mLiveConfig == null error userId %s", userId);
        } else {
            removeUserFromRemoteStreamMap(userId, streamSrcType);
            if (TextUtils.equals(userId, getUin())
                    && streamSrcType == 1) {
                EduLog.d(TAG, "stopPlay stopLocalPreview: userId = %s", userId);
                mMainTRTCCloud.stopLocalPreview();
            } else {
                EduLog.d(TAG, "stopPlay stopRemoteView: userId = %s, eduType = %d, tRtcType = %d",
                        userId, streamSrcType, realType);
                if (!isSixGroup()) {
                    EduLog.i(TAG, "stopPlay : is not six group, use teacherTRTCCloud");
                    mTeacherTRTCCloud.stopRemoteView(userId, realType);
                } else {
                    if (isTeacherUin(userId)) {
                        EduLog.i(TAG, "stopPlay : stopRemoteView teacher uin is %s, use teacherTRTCCloud", userId);
                        mTeacherTRTCCloud.stopRemoteView(userId, realType);
                    } else {
                        EduLog.i(TAG, "stopPlay : stopRemoteView student uin is %s, use studentTRTCCloud", userId);
                        mStudentTRTCCloud.stopRemoteView(userId, realType);
                    }
                }
            }
        }
    }

    /**
     * Switches only the teacher cloud, using the given config's teacher room id, user sig and
     * teacher privilege key; mLiveConfig itself is not replaced. Fails at once through
     * onSwitchRoomResult when the cloud or config is missing or the state is not RoomEntered;
     * otherwise the result arrives later through the teacher listener's onSwitchRoom.
     */
    @Override
    public void switchRoom(ILiveConfig roomInfo) {
        EduLog.d(TAG, "switchRoom");
        if (null == mTeacherTRTCCloud || null == roomInfo) {
            EduLog.i(TAG, "switchRoom mTRTCCloud = null || roomInfo = null");
            onSwitchRoomResult(999, "mTRTCCloud null");
        } else {
            EduLog.i(TAG, "switchRoom.EduContextStatus:" + mEduContextStatus);
            if (mEduContextStatus != EduContextState.RoomEntered) {
                EduLog.i(TAG, "switchRoom EduContextStatus not in RoomEntered.status:" + mEduContextStatus);
                onSwitchRoomResult(998, "EduContextStatus not in RoomEntered:" + mEduContextStatus);
            } else {
                TRTCCloudDef.TRTCSwitchRoomConfig config = new TRTCCloudDef.TRTCSwitchRoomConfig();
                config.roomId = roomInfo.getTeacherVideoRoomId();
                config.userSig = roomInfo.getUserSig();
                config.privateMapKey = roomInfo.getTeacherPrivilegeKey();
                mTeacherTRTCCloud.switchRoom(config);
            }
        }
    }

    /**
     * Clears the callback before detaching the listener, then marks the saved format and buffer
     * type as -1. Without a main cloud it only logs.
     */
    public void unRegisterLocalVideoProcessCallback() {
        if (null == mMainTRTCCloud) {
            EduLog.e(TAG, "TRtcContext unRegisterLocalVideoProcessCallback");
            return;
        }
        mLocalProcessCallback = null;
        mMainTRTCCloud.setLocalVideoProcessListener(mCurrentPixelFormat, mCurrentBufferType, null);
        mCurrentPixelFormat = -1;
        mCurrentBufferType = -1;
    }

    /**
     * Looks up or creates the user's VideoStateInfo and sets the flag for srcType; mStart and
     * mSrcType always reflect this call. The object is shared with earlier events, so they see
     * later changes. Example: camera on (1, true) then screen off (2, false) leaves hasCameraVideo
     * true, hasScreenVideo false, mStart false, mSrcType 2. Unknown types change only mStart and
     * mSrcType.
     */
    private EduLiveEvent.VideoStateChanged.VideoStateInfo buildVideoStateChange(String userId, boolean hasVideo, int srcType) {
        EduLiveEvent.VideoStateChanged.VideoStateInfo videoStateInfo = mVideoStateInfoHashMap.get(userId);
        if (null == videoStateInfo) {
            EduLog.d(TAG, "buildVideoStateChange ："
                    + " put user to mVideoStateInfoHashMap, userId = %s, available = %s, srcType = %d", userId, hasVideo, srcType);
            videoStateInfo = new EduLiveEvent.VideoStateChanged.VideoStateInfo();
            videoStateInfo.mAccount = userId;
            mVideoStateInfoHashMap.put(userId, videoStateInfo);
        }
        // 1: 摄像头，2: 屏幕分享，3: 媒体，101: 麦克风
        if (srcType == 1) {
            videoStateInfo.hasCameraVideo = hasVideo;
        } else if (srcType == 2) {
            videoStateInfo.hasScreenVideo = hasVideo;
        } else if (srcType == 3) {
            videoStateInfo.hasMediaVideo = hasVideo;
        } else if (srcType == 101) {
            videoStateInfo.hasAudio = hasVideo;
        }
        videoStateInfo.mStart = hasVideo;
        videoStateInfo.mSrcType = srcType;
        return videoStateInfo;
    }

    /**
     * Applies sensor and encoder settings, then issues the teacher-room entry and, in six-group
     * mode, the student-room entry. RoomEntering is set only after both enterRoom calls have been
     * issued; success and failure arrive later in the listeners.
     */
    private void enterRoomInternal() {
        EduLog.w(TAG, "enterRoomInternal EduContextStatus: " + mEduContextStatus);
        // 关闭重力感应
        setGSensorMode(0);
        // 分辨率、帧率、码率设置
        setVideoEncoderParam();
        enterTeacherTRTCRoom();
        if (isSixGroup()) {
            //six group 使用 enterStudentRoom 进入六分组教室
            enterStudentRoom();
        }
        mEduContextStatus = EduContextState.RoomEntering;
    }

    /**
     * Builds the student-room parameters from the config: room id from getRelationId, the general
     * privilege key (the teacher entry uses the teacher key) and the stream ids, then installs a
     * fresh listener and enters. Called only in six-group mode, where init has set
     * mStudentTRTCCloud.
     */
    private void enterStudentRoom() {
        mTRTCParams = new TRTCCloudDef.TRTCParams();
        mTRTCParams.sdkAppId = mLiveConfig.getTXCloudAppId();
        mTRTCParams.userId = getUin();
        int relationId = getRelationId();
        EduLog.e(TAG, "relationId:" + relationId);
        mTRTCParams.roomId = relationId;
        mTRTCParams.userSig = mLiveConfig.getUserSig();
        mTRTCParams.privateMapKey = mLiveConfig.getPrivilegeKey();
        // JSON carrying both custom stream ids; in six-group mode only this student entry sends
        // it, because enterTeacherTRTCRoom adds it only outside that mode.
        String businessInfo = String.format("{\n  \"Str_uc_params\": {\n    \"userdefine_streamid_main\": \"%s\",\n    \"userdefine_streamid_aux\": \"%s\"\n  }\n}",
                mLiveConfig.getMainStreamId(), mLiveConfig.getAuxStreamId());
        mTRTCParams.businessInfo = businessInfo;
        EduLog.d(TAG, "businessInfo :" + businessInfo);
        // 学生只使用 mainStreamId
        mTRTCParams.streamId = mLiveConfig.getMainStreamId();
        mTRTCParams.role = 21;
        // A new listener per entry, so its stuck counters start from zero each session; onExitRoom
        // outside six-group mode detaches it.
        mStudentTRTCCloud.setListener(new TRTCCloudListener() {

            // Per-entry stuck statistics: each flag turns true once a stream of that kind reports
            // blocking, totals then grow by 2 per statistics callback, and stuck times hold the
            // latest block time integer-divided by 1000.
            boolean mHasMainStream = false;
            boolean mHasSubStream = false;
            int mMainStreamTotalTime = 0;
            long mMainStuckTime = 0;
            long mMainStuckPercent = 0;
            int mSubStreamTotalTime = 0;
            long mSubStuckTime = 0;
            long mSubStuckPercent = 0;

            @Override
            public void onTryToReconnect() {
                EduLog.w(TAG, "studentTRTCCloud onTryToReconnect");
            }

            // Only logged here; audio availability events come from the teacher listener with type
            // 101.
            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                EduLog.w(TAG, "studentTRTCCloud onUserAudioAvailable, userId = " + userId + ", available:" + available);
            }

            @Override
            public void onFirstAudioFrame(String userId) {
                EduLog.i(TAG, "studentTRTCCloud onFirstAudioFrame, uid:%s", userId);
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                EduLog.i(TAG, "studentTRTCCloud onSendFirstLocalAudioFrame");
            }

            // Camera availability of a user becomes a VideoStateChanged event with source type 1;
            // onUserSubStreamAvailable below does the same with type 2.
            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                EduLog.w(TAG, "studentTRTCCloud onUserVideoAvailable : userId = " + userId + ", available = " + available);
                EduLiveEvent.VideoStateChanged videoStateChanged = new EduLiveEvent.VideoStateChanged();
                EduLiveEvent.VideoStateChanged.VideoStateInfo videoStateInfo = buildVideoStateChange(userId, available,
                        1);
                videoStateChanged.mVideoStateInfoList.add(videoStateInfo);
                mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.VideoStateChanged, videoStateChanged);
            }

            // A null user id means the local stream and is replaced by getUin before the view
            // manager is told that the first frame arrived.
            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                if (userId == null) {
                    userId = getUin();
                }
                int eduSrcType = TRtcUtil.changeTRtcVideoType2Edu(streamType);
                EduLog.w(TAG, "studentTRTCCloud onFirstVideoFrame : userId = " + userId + ", streamType = " + streamType + ", eduSrcType = " + eduSrcType);
                if (mTRTCVideoViewMgr != null) {
                    mTRTCVideoViewMgr.onFirstFrame(userId, eduSrcType);
                } else {
                    EduLog.w(TAG, "studentTRTCCloud onFirstVideoFrame : mTRtcVideoViewMgr is null");
                }
            }

            @Override
            public void onSendFirstLocalVideoFrame(int streamType) {
                EduLog.i(TAG, "studentTRTCCloud onSendFirstLocalVideoFrame, streamType:%s", streamType);
            }

            @Override
            public void onUserSubStreamAvailable(String userId, boolean available) {
                EduLog.w(TAG, "studentTRTCCloud onUserSubStreamAvailable : userId = " + userId + ", available = " + available);
                EduLiveEvent.VideoStateChanged videoStateChanged = new EduLiveEvent.VideoStateChanged();
                EduLiveEvent.VideoStateChanged.VideoStateInfo videoStateInfo = buildVideoStateChange(userId,
                        available, 2);
                videoStateChanged.mVideoStateInfoList.add(videoStateInfo);
                mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.VideoStateChanged, videoStateChanged);
            }

            // Camera and mic readiness go to the video and audio callbacks when set; otherwise
            // only a warning is logged.
            @Override
            public void onCameraDidReady() {
                EduLog.w(TAG, "studentTRTCCloud onCameraDidReady");
                if (null != mTRTCVideoCallback) {
                    mTRTCVideoCallback.onCameraReady();
                } else {
                    EduLog.w(TAG, "onCameraDidReady mTRTCVideoCallback == null");
                }
            }

            @Override
            public void onMicDidReady() {
                EduLog.w(TAG, "studentTRTCCloud onMicDidReady");
                if (null != mTRTCAudioCallback) {
                    mTRTCAudioCallback.onMicReady();
                } else {
                    EduLog.w(TAG, "onMicDidReady mTRTCAudioCallback == null");
                }
            }

            @Override
            public void onStartPublishing(int err, String errMsg) {
                EduLog.i(TAG, "studentTRTCCloud onStartPublishing err:%s, msg:%s", err, errMsg);
            }

            @Override
            public void onStopPublishing(int err, String errMsg) {
                EduLog.i(TAG, "studentTRTCCloud onStopPublishing, err:%s msg:%s", err, errMsg);
            }

            //房间相关回调
            @Override
            public void onEnterRoom(long result) {
                EduLog.w(TAG, "studentTRTCCloud onEnterRoom : result = " + result);
                // Entry results after an exit has begun are ignored. A positive result marks the
                // room entered, sets the SEI payload type on this cloud and announces RoomCreated
                // with the teacher room id. Zero or negative results do nothing here; entry errors
                // reach processTRTCError through onError. In six-group mode this is the callback
                // that completes entry, as the teacher listener only logs there.
                if (mEduContextStatus == EduContextState.RoomExiting
                        || mEduContextStatus == EduContextState.RoomExited) {
                    EduLog.e(TAG, "studentTRTCCloud onEnterRoom, but room has exited, abandon it, cur AVStatus:" + mEduContextStatus.ordinal());
                } else if (result > 0) {
                    mIsInRoom = true;
                    setSEIPayLoadType();
                    mEduContextStatus = EduContextState.RoomEntered;
                    mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.RoomCreated, mLiveConfig.getTeacherVideoRoomId());
                }
            }

            // Sends a fixed experimental-API JSON to this cloud after each successful entry.
            private void setSEIPayLoadType() {
                mStudentTRTCCloud.callExperimentalAPI("{\"api\":\"setSEIPayloadType\",\"params\":{\"payloadType\":243}}");
            }

            // Ignored while isSixGroup holds. isSixGroup reads mLiveConfig, which the teacher
            // listener's onExitRoom sets to null, so once the teacher exit has been handled this
            // branch runs instead. It marks the room left, detaches this listener, and either
            // re-enters or sends RoomClosed followed by sub-stream and main-stream stuck reports.
            @Override
            public void onExitRoom(int reason) {
                EduLog.w(TAG, "studentTRTCCloud onExitRoom : reason = " + reason);
                if (isSixGroup()) {
                    EduLog.i(TAG, "is six group, ignore studentTRTCCloud onExitRoom");
                } else {
                    mIsInRoom = false;
                    if (null != mStudentTRTCCloud) {
                        // 退出房间时，移除监听器，避免多次进入房间被重复回调。
                        mStudentTRTCCloud.setListener(null);
                    }
                    mEduContextStatus = EduContextState.RoomExited;
                    if (mNeedEnterRoomAgain) {
                        EduLog.w(TAG, "studentTRTCCloud exit room custom, mNeedEnterRoomAgain");
                        mNeedEnterRoomAgain = false;
                        enterRoom();
                    } else {
                        mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.RoomClosed, null);
                        //辅流卡顿上报
                        EduLiveEvent.StuckReportEvent s2Event = new EduLiveEvent.StuckReportEvent(getUin(), mSrcType, mSubStreamTotalTime, mSubStuckTime);
                        if (mLiveEventMgr != null) {
                            mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.StuckReport, s2Event);
                        }
                        //主流卡顿上报
                        EduLiveEvent.StuckReportEvent s1Event = new EduLiveEvent.StuckReportEvent(getUin(), mSrcType, mMainStreamTotalTime, mMainStuckTime);
                        if (mLiveEventMgr != null) {
                            mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.StuckReport, s1Event);
                        }
                        Log.i(TAG, "mStudentTRTCCloud____report stuckTime:::" + mMainStuckTime + ", " + mSubStuckTime);
                    }
                }
            }

            @Override
            public void onSwitchRole(int errCode, String errMsg) {
                EduLog.w(TAG, "studentTRTCCloud onSwitchRole : errCode = " + errCode + ", errMsg = " + errMsg);
                if (null != mRoomMultiCtrl) {
                    mRoomMultiCtrl.onSwitchRole(errCode, errMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                EduLog.e(TAG, "studentTRTCCloud onError : errCode = " + errorCode + ", errMsg = " + errorMsg);
                processTRTCError(errorCode, errorMsg);
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                EduLog.w(TAG, "studentTRTCCloud onWarning : warningCode = " + warningCode + ", warningMsg = " + warningMsg);
            }

            //质量相关回调
            @Override
            public void onStatistics(TRTCStatistics trtcStatistics) {
                //A. 累加各路流的接收码率，以获取总码率
                int recvBytes = 0;
                // Adds audio plus video bitrate of every local and remote stream, each sum divided
                // by 8, then halves the total for setRecvKBps. Example: with no local streams and
                // one remote stream at 48 audio and 752 video, (48 + 752) / 8 = 100 and 50 is
                // reported.
                for (TRTCStatistics.TRTCLocalStatistics localStatistics : trtcStatistics.localArray) {
                    recvBytes += (localStatistics.audioBitrate + localStatistics.videoBitrate) / 8;
                }

                for (TRTCStatistics.TRTCRemoteStatistics remoteStatistics : trtcStatistics.remoteArray) {
                    recvBytes += (remoteStatistics.audioBitrate + remoteStatistics.videoBitrate) / 8;
                }
                EduLiveManager.getInstance().setRecvKBps(recvBytes / 2);

                //B. 累加各路流的卡顿时长。来统计卡顿
                //主流、辅流卡顿时长统计
                int sub_videoTotalBlockTime = 0;
                int main_videoTotalBlockTime = 0;
                // Streams without blocking are skipped; sub-stream (type 2) block time is summed
                // apart from all other stream types, which count as main.
                for (TRTCStatistics.TRTCRemoteStatistics remoteStatistics : trtcStatistics.remoteArray) {
                    if (remoteStatistics.videoTotalBlockTime == 0) {
                        continue;
                    } else {
                        // streamType 2 为辅流
                        if (remoteStatistics.streamType != 2) {
                            main_videoTotalBlockTime += remoteStatistics.videoTotalBlockTime;
                            mHasMainStream = true;
                        } else {
                            sub_videoTotalBlockTime += remoteStatistics.videoTotalBlockTime;
                            mHasSubStream = true;
                        }
                    }
                }
                //主流、辅流在线总时长统计
                mMainStreamTotalTime += mHasMainStream ? 2 : 0;
                // The flags are never reset within this listener, so once a stream kind has shown
                // blocking its total grows by 2 on every later report, blocked or not.
                mSubStreamTotalTime += mHasSubStream ? 2 : 0;
                //主流、辅流卡顿时长
                mMainStuckTime = main_videoTotalBlockTime / 1000;
                // Stuck times are replaced on each report, not accumulated. Example: main streams
                // with block times 2500 and 1200 give 3700 / 1000 = 3.
                mSubStuckTime = sub_videoTotalBlockTime / 1000;
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            }

            @Override
            @Deprecated
            public void onAudioEffectFinished(int i, int i1) {
            }

            @Override
            public void onRecvCustomCmdMsg(String s, int i, int i1, byte[] bytes) {
                EduLog.i(TAG, "studentTRTCCloud onRecvCustomCmdMsg");
            }

            @Override
            public void onMissCustomCmdMsg(String s, int i, int i1, int i2) {
                EduLog.i(TAG, "studentTRTCCloud onMissCustomCmdMsg");
            }

            @Override
            public void onRecvSEIMsg(String s, byte[] bytes) {
            }

            @Override
            public void onStartPublishCDNStream(int i, String s) {
                EduLog.i(TAG, "studentTRTCCloud onStartPublishCDNStream, err:%s msg:%s", i, s);
            }

            @Override
            public void onStopPublishCDNStream(int i, String s) {
                EduLog.i(TAG, "studentTRTCCloud onStopPublishCDNStream, err:%s msg:%s", i, s);
            }

            @Override
            public void onSetMixTranscodingConfig(int i, String s) {
                EduLog.i(TAG, "studentTRTCCloud onSetMixTranscodingConfig, err:%s msg:%s", i, s);
            }

            @Override
            public void onAudioRouteChanged(int newRoute, int oldRoute) {
                EduLog.w(TAG, "studentTRTCCloud onAudioRouteChanged new:%d old:%d", newRoute, oldRoute);
            }

            //本地录制回调
            @Override
            public void onLocalRecordBegin(int errCode, String storagePath) {
                EduLog.i(TAG, "studentTRTCCloud onLocalRecordBegin, code:%s msg:%s", errCode, storagePath);
            }

            @Override
            public void onLocalRecording(long duration, String storagePath) {
                EduLog.i(TAG, "studentTRTCCloud onLocalRecording, code:%s msg:%s", duration, storagePath);
            }

            @Override
            public void onLocalRecordComplete(int errCode, String storagePath) {
                EduLog.i(TAG, "studentTRTCCloud onLocalRecordComplete, code:%s msg:%s", errCode, storagePath);
            }

            @Override
            public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {
                EduLog.w(TAG, "studentTRTCCloud onSpeedTest");
            }

            @Override
            public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
                EduLog.i(TAG, "studentTRTCCloud onConnectOtherRoom, uid:%s code:%s msg:%s", userId, errCode, errMsg);
            }

            @Override
            public void onDisConnectOtherRoom(int errCode, String errMsg) {
                EduLog.i(TAG, "studentTRTCCloud onDisConnectOtherRoom, code:%s msg:%s", errCode, errMsg);
            }

            @Override
            public void onScreenCaptureStarted() {
                EduLog.i(TAG, "studentTRTCCloud onScreenCaptureStarted");
            }

            @Override
            public void onScreenCapturePaused() {
                EduLog.i(TAG, "studentTRTCCloud onScreenCapturePaused");
            }

            @Override
            public void onScreenCaptureResumed() {
                EduLog.i(TAG, "studentTRTCCloud onScreenCaptureResumed");
            }

            @Override
            public void onScreenCaptureStopped(int reason) {
                EduLog.i(TAG, "studentTRTCCloud onScreenCaptureStopped, reason:%d", reason);
            }

            @Override
            public void onRemoteUserEnterRoom(String uid) {
                EduLog.i(TAG, "studentTRTCCloud onRemoteUserEnterRoom, uid:%s", uid);
            }

            // A leaving user loses both cache entries, so if that user returns, startPlay starts
            // the views again; the teacher listener does the same.
            @Override
            public void onRemoteUserLeaveRoom(String uid, int reason) {
                EduLog.i(TAG, "studentTRTCCloud onRemoteUserLeaveRoom, uid:%s reason:%s", uid, reason);
                if (null != mVideoStateInfoHashMap) {
                    mVideoStateInfoHashMap.remove(uid);
                }
                if (null != mRemoteStreamMap) {
                    mRemoteStreamMap.remove(uid);
                }
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int totalVolume) {
            }

            @Override
            public void onConnectionLost() {
                EduLog.w(TAG, "studentTRTCCloud onConnectionLost");
            }

            @Override
            public void onConnectionRecovery() {
                EduLog.w(TAG, "studentTRTCCloud onConnectionRecovery");
            }
        });
        // Issued after the teacher entry in enterRoomInternal; the listener installed above
        // receives the result.
        mStudentTRTCCloud.enterRoom(mTRTCParams, 1);
    }

    /**
     * Builds teacher-room parameters from the teacher room id and teacher privilege key. Outside
     * six-group mode this entry also carries the business info and main stream id; in six-group
     * mode those go with the student entry.
     */
    private void enterTeacherTRTCRoom() {
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = mLiveConfig.getTXCloudAppId();
        trtcParams.userId = getUin();
        trtcParams.roomId = mLiveConfig.getTeacherVideoRoomId();
        trtcParams.userSig = mLiveConfig.getUserSig();
        trtcParams.privateMapKey = mLiveConfig.getTeacherPrivilegeKey();

        if (!isSixGroup()) {
            String businessInfo = String.format("{\n  \"Str_uc_params\": {\n    \"userdefine_streamid_main\": \"%s\",\n    \"userdefine_streamid_aux\": \"%s\"\n  }\n}",
                    mLiveConfig.getMainStreamId(), mLiveConfig.getAuxStreamId());
            trtcParams.businessInfo = businessInfo;
            EduLog.d(TAG, "businessInfo :" + businessInfo);
            trtcParams.streamId = mLiveConfig.getMainStreamId();
        }

        trtcParams.role = 21;
        EduLog.d(TAG, "enterTeacherTRTCRoom execute");
        EduLog.d(TAG, "enterTeacherTRTCRoom param " +
                        "sdkAppid %d userId %s roomId %d privateMapKey %s role %d"
                , trtcParams.sdkAppId, trtcParams.userId, trtcParams.roomId, trtcParams.privateMapKey, trtcParams.role
        );
        // A fresh listener per entry; unlike the student listener it reports audio availability,
        // screen-capture start and stop, voice volume and room switches, and it fills the
        // AVQuality and AVQualityStatistics snapshots.
        mTeacherTRTCCloud.setListener(new TRTCCloudListener() {

            boolean mHasMainStream = false;
            boolean mHasSubStream = false;
            int mMainStreamTotalTime = 0;
            long mMainStuckTime = 0;
            long mMainStuckPercent = 0;
            int mSubStreamTotalTime = 0;
            long mSubStuckTime = 0;
            long mSubStuckPercent = 0;

            @Override
            public void onTryToReconnect() {
                EduLog.w(TAG, "teacherTRTCCloud onTryToReconnect");
            }

            // Recorded with source type 101, the microphone entry of buildVideoStateChange's
            // table.
            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                EduLog.w(TAG, "teacherTRTCCloud onUserAudioAvailable, userId = " + userId + ", available:" + available);
                EduLiveEvent.VideoStateChanged videoStateChanged = new EduLiveEvent.VideoStateChanged();
                EduLiveEvent.VideoStateChanged.VideoStateInfo videoStateInfo = buildVideoStateChange(userId, available,
                        101);
                videoStateChanged.mVideoStateInfoList.add(videoStateInfo);
                mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.VideoStateChanged, videoStateChanged);
            }

            @Override
            public void onFirstAudioFrame(String userId) {
                EduLog.i(TAG, "teacherTRTCCloud onFirstAudioFrame, uid:%s", userId);
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                EduLog.i(TAG, "teacherTRTCCloud onSendFirstLocalAudioFrame");
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                EduLog.w(TAG, "teacherTRTCCloud onUserVideoAvailable : userId = " + userId + ", available = " + available);
                EduLiveEvent.VideoStateChanged videoStateChanged = new EduLiveEvent.VideoStateChanged();
                EduLiveEvent.VideoStateChanged.VideoStateInfo videoStateInfo = buildVideoStateChange(userId, available,
                        1);
                videoStateChanged.mVideoStateInfoList.add(videoStateInfo);
                mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.VideoStateChanged, videoStateChanged);
            }

            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                if (userId == null) {
                    userId = getUin();
                }
                int eduSrcType = TRtcUtil.changeTRtcVideoType2Edu(streamType);
                EduLog.w(TAG, "teacherTRTCCloud onFirstVideoFrame : userId = " + userId + ", streamType = " + streamType + ", eduSrcType = " + eduSrcType);
                if (mTRTCVideoViewMgr != null) {
                    mTRTCVideoViewMgr.onFirstFrame(userId, eduSrcType);
                } else {
                    EduLog.w(TAG, "teacherTRTCCloud onFirstVideoFrame : mTRtcVideoViewMgr is null");
                }
            }

            @Override
            public void onSendFirstLocalVideoFrame(int streamType) {
                EduLog.i(TAG, "teacherTRTCCloud onSendFirstLocalVideoFrame, streamType:%s", streamType);
            }

            @Override
            @Deprecated
            public void onUserEnter(String userId) {
                EduLog.i(TAG, "teacherTRTCCloud onUserEnter userId %s", userId);
            }

            @Override
            @Deprecated
            public void onUserExit(String userId, int reason) {
                EduLog.i(TAG, "teacherTRTCCloud onUserExit userId %s reason %s", userId, reason);
            }

            @Override
            public void onUserSubStreamAvailable(String userId, boolean available) {
                EduLog.w(TAG, "teacherTRTCCloud onUserSubStreamAvailable : userId = " + userId + ", available = " + available);
                EduLiveEvent.VideoStateChanged videoStateChanged = new EduLiveEvent.VideoStateChanged();
                EduLiveEvent.VideoStateChanged.VideoStateInfo videoStateInfo = buildVideoStateChange(userId,
                        available, 2);
                videoStateChanged.mVideoStateInfoList.add(videoStateInfo);
                mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.VideoStateChanged, videoStateChanged);
            }

            @Override
            public void onStartPublishing(int err, String errMsg) {
                EduLog.i(TAG, "teacherTRTCCloud onStartPublishing err:%s, msg:%s", err, errMsg);
            }

            @Override
            public void onStopPublishing(int err, String errMsg) {
                EduLog.i(TAG, "teacherTRTCCloud onStopPublishing, err:%s msg:%s", err, errMsg);
            }

            @Override
            public void onCameraDidReady() {
                EduLog.w(TAG, "teacherTRTCCloud onCameraDidReady");
                if (null != mTRTCVideoCallback) {
                    mTRTCVideoCallback.onCameraReady();
                } else {
                    EduLog.e(TAG, "onCameraDidReady  mTRTCVideoCallback == null");
                }
            }

            @Override
            public void onMicDidReady() {
                EduLog.w(TAG, "teacherTRTCCloud onMicDidReady");
                if (null != mTRTCAudioCallback) {
                    mTRTCAudioCallback.onMicReady();
                } else {
                    EduLog.e(TAG, "onMicDidReady mTRTCAudioCallback == null");
                }
            }

            // Screen-capture start and stop reach the video callback only through this listener;
            // pause and resume are only logged.
            @Override
            public void onScreenCaptureStarted() {
                EduLog.w(TAG, "teacherTRTCCloud onScreenCaptureStarted");
                if (null != mTRTCVideoCallback) {
                    mTRTCVideoCallback.onScreenCaptureStarted();
                } else {
                    EduLog.e(TAG, "teacherTRTCCloud onScreenCaptureStarted  mTRTCVideoCallback == null");
                }
            }

            @Override
            public void onScreenCapturePaused() {
                EduLog.i(TAG, "teacherTRTCCloud onScreenCapturePaused");
            }

            @Override
            public void onScreenCaptureResumed() {
                EduLog.i(TAG, "teacherTRTCCloud onScreenCaptureResumed");
            }

            @Override
            public void onScreenCaptureStopped(int reason) {
                EduLog.i(TAG, "teacherTRTCCloud onScreenCaptureStopped, reason:%d", reason);
                if (null != mTRTCVideoCallback) {
                    mTRTCVideoCallback.onScreenCaptureStopped(reason);
                } else {
                    EduLog.e(TAG, "teacherTRTCCloud onScreenCaptureStopped  mTRTCVideoCallback == null");
                }
            }

            //房间相关回调
            @Override
            public void onEnterRoom(long result) {
                // Totals restart on every entry. In six-group mode this callback only logs,
                // leaving RoomEntered, mIsInRoom and RoomCreated to the student listener.
                mMainStreamTotalTime = 0;
                mSubStreamTotalTime = 0;
                EduLog.w(TAG, "teacherTRTCCloud onEnterRoom : result = " + result);
                if (isSixGroup()) {
                    EduLog.i(TAG, "teacherTRTCCloud onEnterRoom : is six group, did not notify room created");
                } else {
                    if (mEduContextStatus == EduContextState.RoomExiting
                            || mEduContextStatus == EduContextState.RoomExited) {
                        EduLog.e(TAG, "teacherTRTCCloud onEnterRoom, but room has exited, abandon it, cur AVStatus:" + mEduContextStatus.ordinal());
                    } else if (result > 0) {
                        mIsInRoom = true;
                        setSEIPayLoadType();
                        mEduContextStatus = EduContextState.RoomEntered;
                        mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.RoomCreated, mLiveConfig.getTeacherVideoRoomId());
                    }
                }
            }

            private void setSEIPayLoadType() {
                mTeacherTRTCCloud.callExperimentalAPI("{\"api\":\"setSEIPayloadType\",\"params\":{\"payloadType\":243}}");
            }

            // Runs in both modes, unlike the student handler: marks the room left and RoomExited,
            // detaches itself, announces RoomClosed and sends sub-stream then main-stream stuck
            // reports built from this listener's counters.
            @Override
            public void onExitRoom(int reason) {
                EduLog.w(TAG, "teacherTRTCCloud onExitRoom : reason = " + reason);
                mIsInRoom = false;
                mEduContextStatus = EduContextState.RoomExited;
                if (null != mTeacherTRTCCloud) {
                    // 退出房间时，移除监听器，避免多次进入房间被重复回调。
                    mTeacherTRTCCloud.setListener(null);
                }
                mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.RoomClosed, null);
                //辅流卡顿上报
                EduLiveEvent.StuckReportEvent s2Event = new EduLiveEvent.StuckReportEvent(getUin(), mSrcType, mSubStreamTotalTime, mSubStuckTime);
                if (mLiveEventMgr != null) {
                    mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.StuckReport, s2Event);
                }
                //主流卡顿上报
                EduLiveEvent.StuckReportEvent s1Event = new EduLiveEvent.StuckReportEvent(getUin(), mSrcType, mMainStreamTotalTime, mMainStuckTime);
                if (mLiveEventMgr != null) {
                    mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.StuckReport, s1Event);
                }
                Log.i(TAG, "mTeacherTRTCCloud____report stuckTime:::" + mMainStuckTime + ", " + mSubStuckTime);
                // mLiveConfig is cleared after the reports, so isSixGroup() returns false until
                // init runs again.
                mLiveConfig = null;

                if (mNeedEnterRoomAgain) {
                    EduLog.w(TAG, "teacherTRTCCloud exit room custom, mNeedEnterRoomAgain");
                    mNeedEnterRoomAgain = false;
                    enterRoom();
                }
            }

            @Override
            public void onSwitchRole(int errCode, String errMsg) {
                EduLog.w(TAG, "teacherTRTCCloud onSwitchRole : errCode = " + errCode + ", errMsg = " + errMsg);
                if (null != mRoomMultiCtrl) {
                    mRoomMultiCtrl.onSwitchRole(errCode, errMsg);
                }
            }

            // Passes the result to onSwitchRoomResult, which drops it once an exit has begun.
            @Override
            public void onSwitchRoom(int result, String errMsg) {
                EduLog.w(TAG, "teacherTRTCCloud onSwitchRoom : errCode = " + result + ", errMsg = " + errMsg);
                onSwitchRoomResult(result, errMsg);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                EduLog.e(TAG, "teacherTRTCCloud onError : errCode = " + errorCode + ", errMsg = " + errorMsg);
                processTRTCError(errorCode, errorMsg);
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                EduLog.w(TAG, "teacherTRTCCloud onWarning : warningCode = " + warningCode + ", warningMsg = " + warningMsg);
            }

            // 质量检测相关回调
            @Override
            public void onStatistics(TRTCStatistics trtcStatistics) {
                // Each report is folded into the lazily created AVQualityStatistics; exitRoom
                // drops it, so every entry starts a fresh one.
                if (mAVQualityStat == null) {
                    mAVQualityStat = new AVQualityStatistics();
                }
                mAVQualityStat.updateStat(trtcStatistics);


                //卡顿时长
                mMainStuckTime = 0;

                //A. 累加各路流的接收码率，以获取总码率
                int recvBytes = 0;
                // Receive rate and stuck figures use the same arithmetic as the student listener:
                // bitrates divided by 8 and the sum halved for setRecvKBps, totals growing by 2
                // per report once blocking was seen, stuck times integer-divided by 1000.
                for (TRTCStatistics.TRTCLocalStatistics localStatistics : trtcStatistics.localArray) {
                    recvBytes += (localStatistics.audioBitrate + localStatistics.videoBitrate) / 8;
                }

                for (TRTCStatistics.TRTCRemoteStatistics remoteStatistics : trtcStatistics.remoteArray) {
                    recvBytes += (remoteStatistics.audioBitrate + remoteStatistics.videoBitrate) / 8;
                    mMainStuckTime += remoteStatistics.videoTotalBlockTime;
                }

                //B. 累加各路流的卡顿时长。来统计卡顿
                //主流、辅流卡顿时长统计
                int subBlockTime = 0;
                int mainBlockTime = 0;
                for (TRTCStatistics.TRTCRemoteStatistics remoteStatistics : trtcStatistics.remoteArray) {
                    if (remoteStatistics.videoTotalBlockTime == 0) {
                        continue;
                    } else {
                        // streamType 2 为辅流
                        if (remoteStatistics.streamType != 2) {
                            mHasMainStream = true;
                            mainBlockTime += remoteStatistics.videoTotalBlockTime;
                        } else {
                            mHasSubStream = true;
                            subBlockTime += remoteStatistics.videoTotalBlockTime;
                        }
                    }
                }
                //主流、辅流在线总时长统计
                mMainStreamTotalTime += mHasMainStream ? 2 : 0;
                mSubStreamTotalTime += mHasSubStream ? 2 : 0;
                //主流、辅流卡顿时长
                mMainStuckTime = mainBlockTime / 1000;
                mSubStuckTime = subBlockTime / 1000;

                EduLiveManager.getInstance().setRecvKBps(recvBytes / 2);
            }

            // Keeps the latest local and remote network quality in a lazily created AVQuality,
            // returned by getAVQuality.
            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
                // 质量检测相关回调
                if (mAVQuality == null) {
                    mAVQuality = new AVQuality();
                }
                mAVQuality.update(trtcQuality, arrayList);

            }

            @Override
            @Deprecated
            public void onAudioEffectFinished(int i, int i1) {
            }

            @Override
            public void onRecvCustomCmdMsg(String s, int i, int i1, byte[] bytes) {
                EduLog.i(TAG, "teacherTRTCCloud onRecvCustomCmdMsg");
            }

            @Override
            public void onMissCustomCmdMsg(String s, int i, int i1, int i2) {
                EduLog.i(TAG, "teacherTRTCCloud onMissCustomCmdMsg");
            }

            @Override
            public void onRecvSEIMsg(String s, byte[] bytes) {
            }

            @Override
            public void onStartPublishCDNStream(int i, String s) {
                EduLog.i(TAG, "teacherTRTCCloud onStartPublishCDNStream, err:%s msg:%s", i, s);
            }

            @Override
            public void onStopPublishCDNStream(int i, String s) {
                EduLog.i(TAG, "teacherTRTCCloud onStartPublishCDNStream, err:%s msg:%s", i, s);
            }

            @Override
            public void onSetMixTranscodingConfig(int i, String s) {
                EduLog.i(TAG, "teacherTRTCCloud onSetMixTranscodingConfig, err:%s msg:%s", i, s);
            }

            @Override
            public void onAudioRouteChanged(int newRoute, int oldRoute) {
                EduLog.w(TAG, "teacherTRTCCloud onAudioRouteChanged new:%d old:%d", newRoute, oldRoute);
            }

            //本地录制回调
            @Override
            public void onLocalRecordBegin(int errCode, String storagePath) {
                EduLog.i(TAG, "teacherTRTCCloud onLocalRecordBegin, code:%s msg:%s", errCode, storagePath);
            }

            @Override
            public void onLocalRecording(long duration, String storagePath) {
                EduLog.i(TAG, "teacherTRTCCloud onLocalRecording, code:%s msg:%s", duration, storagePath);
            }

            @Override
            public void onLocalRecordComplete(int errCode, String storagePath) {
                EduLog.i(TAG, "teacherTRTCCloud onLocalRecordComplete, code:%s msg:%s", errCode, storagePath);
            }

            @Override
            public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {
                EduLog.w(TAG, "teacherTRTCCloud onSpeedTest");
            }

            @Override
            public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
                EduLog.i(TAG, "teacherTRTCCloud onConnectOtherRoom, uid:%s code:%s msg:%s", userId, errCode, errMsg);
            }

            @Override
            public void onDisConnectOtherRoom(int errCode, String errMsg) {
                EduLog.i(TAG, "teacherTRTCCloud onDisConnectOtherRoom, code:%s msg:%s", errCode, errMsg);
            }

            @Override
            public void onRemoteUserEnterRoom(String uid) {
                EduLog.i(TAG, "teacherTRTCCloud onRemoteUserEnterRoom, uid:%s", uid);
            }

            @Override
            public void onRemoteUserLeaveRoom(String uid, int reason) {
                EduLog.i(TAG, "teacherTRTCCloud onRemoteUserLeaveRoom, uid:%s reason:%s", uid, reason);
                if (null != mVideoStateInfoHashMap) {
                    mVideoStateInfoHashMap.remove(uid);
                }
                if (null != mRemoteStreamMap) {
                    mRemoteStreamMap.remove(uid);
                }
            }

            // Volume reports are forwarded only from this listener, and only when an audio
            // callback is set.
            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int totalVolume) {
                if (null != mTRTCAudioCallback) {
                    mTRTCAudioCallback.onUserVoiceVolume(arrayList, totalVolume);
                }
            }

            @Override
            public void onConnectionLost() {
                EduLog.w(TAG, "teacherTRTCCloud onConnectionLost");
            }

            @Override
            public void onConnectionRecovery() {
                EduLog.w(TAG, "teacherTRTCCloud onConnectionRecovery");
            }
        });

        mTeacherTRTCCloud.enterRoom(trtcParams, 1);
    }

    /**
     * Room id for the student entry. K12 with a nonzero group room id gives the group room, K12
     * without one gives the teacher room, and any non-K12 config gives the abstract id. Example:
     * isK12 false with group room 5 still yields the abstract id, although that group id is what
     * made the context six-group.
     */
    private int getRelationId(ILiveConfig liveConfig) {
        EduLog.i(TAG, "getRelationId isK12:%s, groupRoomId:%s, teacherRoomId:%s abstractId:%s",
                liveConfig.isK12(), liveConfig.getGroupRoomID(), liveConfig.getTeacherVideoRoomId(), liveConfig.getAbstractId());
        if (liveConfig.isK12()) {
            if (liveConfig.getGroupRoomID() != 0) {
                // sixGroup
                return liveConfig.getGroupRoomID();
            } else {
                // k12
                return liveConfig.getTeacherVideoRoomId();
            }
        }
        // 公开课
        return liveConfig.getAbstractId();
    }

    private int getRelationId() {
        return getRelationId(mLiveConfig);
    }

    /**
     * Falls back to "0" without a config; snapshotVideo treats that value like an empty id.
     */
    private String getUin() {
        if (mLiveConfig == null) {
            EduLog.e(TAG, "getUin but mLiveConfig == null");
            return "0";
        } else {
            return mLiveConfig.getUin();
        }
    }

    /**
     * True only when the user's list already holds this type; unknown users and null lists give
     * false.
     */
    private boolean isAlreadyStartPlay(String userId, int streamSrcType) {
        if (mRemoteStreamMap.containsKey(userId)) {
            List<Integer> srcTypeList = mRemoteStreamMap.get(userId);
            if (null == srcTypeList) {
                return false;
            }
            // 判断srcTypeList中是否包含streamSrcType
            for (Integer srcType : srcTypeList) {
                if (srcType == streamSrcType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The single test for six-group mode; false whenever mLiveConfig is null, which includes the
     * time after the teacher listener's exit until the next init.
     */
    private boolean isSixGroup() {
        return mLiveConfig != null && mLiveConfig.getGroupRoomID() != 0;
    }

    /**
     * Exact match with the config's teacher uin first, then the config's teacher-list provider if
     * there is one; without a provider a non-matching id is not a teacher. Needs a config; every
     * caller reaches it only after isSixGroup returned true.
     */
    private boolean isTeacherUin(String tinyId) {
        EduLog.i(TAG, "isTeacherUin : userId = %s,  mLiveConfig.getTeacherUin = %s", tinyId, mLiveConfig.getTeacherUin());
        if (TextUtils.equals(tinyId, mLiveConfig.getTeacherUin())) {
            return true;
        }
        EduLog.i(TAG, "maybe teacher uin, get isTeacherUin by teacherList");
        IIsTeacherProvider teacherListProvider = mLiveConfig.getTeacherListProvider();
        if (teacherListProvider != null) {
            return teacherListProvider.isTeacherFromTeacherList(tinyId);
        } else {
            return false;
        }
    }

    /**
     * Shared by both listeners' onError. Entry failures (the first group) end the attempt; camera,
     * mic and screen errors keep the room and are only passed to the matching callback; any other
     * code is only logged.
     */
    private void processTRTCError(int errorCode, String errMsg) {
        EduLog.e(TAG, "processTRTCError errorCode: " + errorCode + " message : " + errMsg);
        switch (errorCode) {
            // 进房失败
            case -100013:
            case -3301:
            case -3308:
            case -3316:
            case -3317:
            case -3318:
            case -3319:
            case -3320:
                // Ends the failed entry: in six-group mode safeExitRoom exits both clouds, then
                // the state becomes RoomEnterFailed, from which exitRoom jumps straight to
                // RoomExited, and RoomCreatedError carries the code and message.
                mIsInRoom = false;
                safeExitRoom();
                mEduContextStatus = EduContextState.RoomEnterFailed;
                mLiveEventMgr.notifyEvent(IEduLiveEvent.EvtType.RoomCreatedError, new EduLiveEvent.RoomCreateError(ErrorModule.CreateRoomFail,
                        errorCode, errMsg));
                break;
            //加入房间成功之后报错,不退房只做提示
            // 摄像头错误
            case -1301:
            case -1314:
            case -1315:
            case -1316:
                // Errors after entry leave the room as it is; without the matching callback they
                // are only logged.
                EduLog.e(TAG, "processTRTCError CameraErrorCode: " + errorCode + " message : " + errMsg);
                if (mTRTCVideoCallback != null) {
                    mTRTCVideoCallback.onCameraError(errorCode, errMsg);
                }
                break;
            // 麦克风错误
            case -1302:
            case -1317:
            case -1318:
            case -1319:
            case -1320:
                EduLog.e(TAG, "processTRTCError MicErrorCode: " + errorCode + " message : " + errMsg);
                if (mTRTCAudioCallback != null) {
                    mTRTCAudioCallback.onMicError(errorCode, errMsg);
                }
                break;
            // 屏幕分享错误
            case -7001:
            case -1308:
            case -1309:
            case -102015:
            case -102016:
                EduLog.e(TAG, "processTRTCError ScreenErrorCode: " + errorCode + " message : " + errMsg);
                if (mTRTCVideoCallback != null) {
                    mTRTCVideoCallback.onScreenCaptureError(errorCode, errMsg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks and records in one step: returns true when the stream is already recorded, otherwise
     * adds the type to the user's list, creating the list when needed, and returns false. Example:
     * startPlay("a", 1) records [1] and proceeds, a second identical call returns early, and
     * startPlay("a", 2) makes the list [1, 2].
     */
    private boolean remoteStreamContainCurrentUserId(String userId, int streamSrcType) {
        if (null != mRemoteStreamMap) {
            boolean alreadyStartPlay = isAlreadyStartPlay(userId, streamSrcType);
            if (alreadyStartPlay) {
                EduLog.i(TAG, "startPlay : %s_%d had started play return", userId, streamSrcType);
                return true;
            } else if (!mRemoteStreamMap.containsKey(userId) || null == mRemoteStreamMap.get(userId)) {
                // 不包含userId或userId对应的srcTypeList
                EduLog.i(TAG, "startPlay : new srcTypeList, add %d to srcTypeList, put %s_%d to mRemoteViewMap", streamSrcType, userId, streamSrcType);
                List<Integer> srcTypeList = new ArrayList<>();
                srcTypeList.add(streamSrcType);
                mRemoteStreamMap.put(userId, srcTypeList);
            } else {
                EduLog.i(TAG, "startPlay : add %d to %s srcTypeList in mRemoteViewMap", streamSrcType, userId);
                mRemoteStreamMap.get(userId).add(streamSrcType);
            }
        }
        return false;
    }

    /**
     * Cancels a posted re-entry but keeps the runnable, so enterRoom reuses the same object.
     */
    private void removeEnterRunnable() {
        if (null != mEnterDelayRunnable) {
            EduFramework.getUiHandler().removeCallbacks(mEnterDelayRunnable);
        }
    }

    /**
     * Acts only in six-group mode: cancels a pending re-entry, clears the student params, stops
     * capture on the student cloud and exits both rooms.
     */
    private void safeExitRoom() {
        if (!isSixGroup()) {
            return;
        }
        EduLog.w(TAG, "teacher or student enterRoom fail, safe exit room");
        removeEnterRunnable();
        mTRTCParams = null;
        if (null != mStudentTRTCCloud) {
            mStudentTRTCCloud.stopLocalPreview();
            mStudentTRTCCloud.stopLocalAudio();
            mStudentTRTCCloud.exitRoom();
            EduLog.i(TAG, "mStudentTRTCCloud exitRoom");
        }
        if (null != mTeacherTRTCCloud) {
            mTeacherTRTCCloud.exitRoom();
            EduLog.i(TAG, "mTeacherTRTCCloud exitRoom");
        }
    }

    /**
     * The local render setters mutate the shared local params and resend them to the main cloud.
     */
    private void setLocalVideoRotation(int rotation) {
        mLocalRenderParams.rotation = rotation;
        mMainTRTCCloud.setLocalRenderParams(mLocalRenderParams);
    }

    /**
     * mirror true maps to mirrorType 0 and false to 2.
     */
    private void setLocalVideoViewMirror(boolean mirror) {
        mLocalRenderParams.mirrorType = mirror ? 0 : 2;
        mMainTRTCCloud.setLocalRenderParams(mLocalRenderParams);
    }

    /**
     * Same mapping as the local mirror, applied to the shared remote params on the main cloud.
     */
    private void setRemoteVideoMirror(String userId, boolean mirror) {
        mRemoteRenderParams.mirrorType = mirror ? 0 : 2;
        mMainTRTCCloud.setRemoteRenderParams(userId, 0, mRemoteRenderParams);
    }

    /**
     * Only the rotation changes; any fill mode or mirror already in the shared remote params is
     * resent with it.
     */
    private void setRemoteVideoRotation(String userId, int rotation) {
        mRemoteRenderParams.rotation = rotation;
        mMainTRTCCloud.setRemoteRenderParams(userId, 0, mRemoteRenderParams);
    }

    /**
     * Null-guarded, unlike the other main-cloud setters here.
     */
    private void setVideoEncoderMirror(boolean mirror) {
        if (null != mMainTRTCCloud) {
            // 对应上面本地渲染镜像
            mMainTRTCCloud.setVideoEncoderMirror(mirror);
        }
    }

    /**
     * Copies the four encoder fields into a new parameter object each time, so every push carries
     * the full current config. Needs init for the config and createTRtcContext for the main cloud.
     */
    private void setVideoEncoderParam() {
        TRTCCloudDef.TRTCVideoEncParam videoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
        videoEncParam.videoResolution = mVideoEncoderConfig.resolution;
        videoEncParam.videoBitrate = mVideoEncoderConfig.bitrate;
        videoEncParam.videoFps = mVideoEncoderConfig.fps;
        videoEncParam.videoResolutionMode = mVideoEncoderConfig.resolutionMode;
        mMainTRTCCloud.setVideoEncoderParam(videoEncParam);
    }

    /**
     * Degrees are reduced modulo 360 before matching: 90, 180 and 270 give 1, 2 and 3, everything
     * else 0. Example: 450 gives 90 and so 1; -90 keeps its sign under % and falls to 0; 45 also
     * gives 0.
     */
    private int transformRotation(int rotation) {
        // 角度转换为 TRTC 旋转枚举值
        switch (rotation % 360) {
            case 90:
                return 1;
            case 180:
                return 2;
            case 270:
                return 3;
            case 0:
            default:
                return 0;
        }
    }
}
