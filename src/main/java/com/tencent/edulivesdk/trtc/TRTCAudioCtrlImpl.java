/*
 * Controls audio on a TRTCCloud: starting and stopping local mic capture, muting remote audio,
 * reporting per-user volumes, and passing audio-frame timestamps on to preview callbacks. The
 * constructor registers this object with TRTCContext, which delivers mic events and volume lists
 * through TRTCAudioCallback. The mVideoEnable flag and a single pending mEnableMicCallback are
 * shared: enableMic(true) stores the callback, and onMicReady or onMicError completes it.
 * changeRoleAndEnableMic first switches role through IRoomMultiCtrl and only then calls enableMic.
 */
package com.tencent.edulivesdk.trtc;

import android.text.TextUtils;

import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IEduLive.IAVCallback;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.av.DefaultTrtcAudioFrameListener;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public class TRTCAudioCtrlImpl implements IAudioCtrl , TRTCAudioCallback {

    private static final String TAG = "EduLive.TRtcAudioCtrlImpl";
    private TRTCCloud mTRtcCloud;
    private TRTCContext mTRTCContext;
    /**
     * The latest list passed to onUserVoiceVolume, replaced whole on each report; null before the
     * first one.
     */
    private ArrayList<TRTCCloudDef.TRTCVolumeInfo> mCurrentUserVolumes;

    /**
     * True once startLocalAudio has been requested; cleared by enableMic(false) and by any mic
     * error other than -1320.
     */
    private boolean mVideoEnable;

    /**
     * The one pending mic callback; storing a new one replaces the old without completing it.
     */
    private IAVCallback mEnableMicCallback;

    private IAudioPreviewCallback mLocalAudioCallback;
    /**
     * The same AudioFrame is reused for every local frame, and only timeStamp is overwritten each
     * time.
     */
    private AudioFrame mLocalAudioWrapperFrame;

    private IAudioPreviewCallback mRemoteAudioCallback;
    /**
     * Allocated by regisRemoteAudioPreviewCallback before mRemoteAudioCallback is set, so a
     * non-null remote callback always has a frame to fill.
     */
    private AudioFrame mRemoteAudioWrapperFrame;

    /**
     * Registering here means mic and volume events can arrive as soon as the object exists.
     */
    public TRTCAudioCtrlImpl(TRTCContext trtcContext, TRTCCloud trtcCloud) {
        this.mTRTCContext = trtcContext;
        this.mTRtcCloud = trtcCloud;
        mTRTCContext.setTRTCAudioCallback(this);
    }

    @Override
    public void enableMic(boolean enable, final IAVCallback callback) {
        // mVideoEnable records whether startLocalAudio has been issued and not failed. If so, the call
        // completes at once with 0 and any pending callback is left alone.
        if (enable) {
            if(mVideoEnable) {
                if (null != callback) {
                    callback.onComplete(0, "enableMic current has start");
                }
                return;
            }
            // Not completed here; onMicReady completes it with 0, or onMicError with the error.
            mEnableMicCallback = callback;
            mVideoEnable = true;
            EduLog.w(TAG, "trtc enableMic startLocalAudio");
            mTRtcCloud.startLocalAudio(2);
        } else {
            EduLog.w(TAG, "trtc enableMic stopLocalAudio");
            // Stopping completes the callback at once with 0 and does not wait for any event.
            mTRtcCloud.stopLocalAudio();
            mVideoEnable = false;
            if (null != callback) {
                callback.onComplete(0, "enableMic stopLocalAudio success");
            }
        }
    }

    @Override
    public void enableRemoteAudio(boolean enable) {
        EduLog.w(TAG, "enableRemoteAudio trtc mute  %s", enable ? "恢复" : "暂停");
        // Inverts the flag: enable true unmutes all remote audio, and false mutes it.
        mTRtcCloud.muteAllRemoteAudio(!enable);
    }

    @Override
    public void enableSpeaker(boolean enable) {
    }

    @Override
    public int getMicState() {
        return 0;
    }

    /**
     * Looks up the local user's uin from the live config in the last volume list. For a list
     * [{userId "a", volume 40}] and uin "a" it returns 40; a missing context, config, uin or list,
     * or an absent uin, gives 0.
     */
    @Override
    public int getDynamicVolume() {
        if (mTRTCContext == null ||
                mTRTCContext.getLiveConfig() == null ||
                TextUtils.isEmpty(mTRTCContext.getLiveConfig().getUin()) ||
                mCurrentUserVolumes == null) {
            return 0;
        }
        for (TRTCCloudDef.TRTCVolumeInfo volume : mCurrentUserVolumes) {
            if (mTRTCContext.getLiveConfig().getUin().equals(volume.userId)) {
                return volume.volume;
            }
        }
        return 0;
    }

    /**
     * Same lookup for a given uin; it needs no live config.
     */
    @Override
    public int getDynamicVolumeById(String uin) {

        if(mTRTCContext == null ||
                mCurrentUserVolumes == null ||
                TextUtils.isEmpty(uin)) {
            return 0;
        }
        for (TRTCCloudDef.TRTCVolumeInfo volume : mCurrentUserVolumes) {
            if (uin.equals(volume.userId)) {
                return volume.volume;
            }
        }
        return 0;
    }

    @Override
    public void enableAudioVolumeEvaluation(int msec) {
        mTRtcCloud.enableAudioVolumeEvaluation(msec);
    }

    /**
     * Installs the cloud's single audio-frame listener, which serves both local and remote frames.
     * Remote preview frames are therefore delivered only while this registration is in place.
     */
    @Override
    public void registLocalAudioPreviewCallback(IAudioPreviewCallback callback) {
        if (mLocalAudioWrapperFrame == null) {
            mLocalAudioWrapperFrame = new AudioFrame();
        }

        mLocalAudioCallback = callback;

        mTRtcCloud.setAudioFrameListener(new DefaultTrtcAudioFrameListener() {
            @Override
            public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame avFrame) {
                // Only the timestamp is copied into the wrapper; the audio samples are not passed
                // on.
                if(avFrame != null && mLocalAudioCallback != null) {
                    mLocalAudioWrapperFrame.timeStamp = avFrame.timestamp;
                    mLocalAudioCallback.onFrameReceive(mLocalAudioWrapperFrame);
                } else {
                    EduLog.e(TAG, "onLocalProcessedAudioFrame : avFrame is null");
                }
                // The superclass handler runs whether or not the frame was forwarded.
                super.onLocalProcessedAudioFrame(avFrame);
            }

            @Override
            public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame avFrame, String uin) {
                if(avFrame != null && mRemoteAudioCallback != null) {
                    mRemoteAudioWrapperFrame.timeStamp = avFrame.timestamp;
                    mRemoteAudioWrapperFrame.uin = uin;
                    mRemoteAudioCallback.onFrameReceive(mRemoteAudioWrapperFrame);
                } else {
                    EduLog.e(TAG, "onRemoteUserAudioFrame : avFrame is null");
                }
                super.onRemoteUserAudioFrame(avFrame, uin);
            }
        });
    }

    /**
     * Only stores the callback; frames reach it through the listener that
     * registLocalAudioPreviewCallback installs.
     */
    @Override
    public void regisRemoteAudioPreviewCallback(IAudioPreviewCallback callback) {
        if (mRemoteAudioWrapperFrame == null) {
            mRemoteAudioWrapperFrame = new AudioFrame();
        }

        mRemoteAudioCallback = callback;
    }

    @Override
    public void unRegistLocalAudioDataCallback() {
        // Clearing the listener also stops remote preview frames, even if a remote callback is
        // still registered.
        mTRtcCloud.setAudioFrameListener(null);
        mLocalAudioCallback = null;
        EduLog.d(TAG, "unRegistLocalAudioDataCallback");
    }

    @Override
    public void unRegisterRemoteAudioDataCallback() {
        mRemoteAudioCallback = null;
        EduLog.d(TAG, "unRegisterRemoteAudioDataCallback");
    }

    @Override
    public void changeRoleAndEnableMic(boolean enable, IAVCallback callback) {
        // Must run on the UI thread. When enabling, the callback is stored before the role switch, so a mic event
        // that arrives during the switch still completes it.
        AssertUtils.assertOnUiThread();
        if (enable) {
            mEnableMicCallback = callback;
            openMicInternal(callback);
        } else {
            closeMicInternal(callback);
        }
    }

    /**
     * Completes the pending callback once with 0 and clears it; with none pending, it only logs.
     */
    @Override
    public void onMicReady() {
        EduLog.w(TAG, "onMicDidReady");
        if (mEnableMicCallback != null) {
            mEnableMicCallback.onComplete(0, "onMicDidReady");
            mEnableMicCallback = null;
        }
    }

    @Override
    public void onMicError(int errCode, String errMsg) {
        EduLog.w(TAG, "onMicError : errorCode = %d, errorMsg = %s", errCode, errMsg);
        // -1320 is MicErrorCode.ERR_MIC_STOP_FAIL; returning here leaves both the flag and the
        // pending callback untouched.
        if (errCode == -1320) {// ERR_MIC_STOP_FAIL 不回调
            return;
        }
        // Clearing the flag lets the next enableMic(true) start capture again instead of
        // completing at once.
        mVideoEnable = false;
        if (mEnableMicCallback != null) {
            mEnableMicCallback.onComplete(errCode, errMsg);
            mEnableMicCallback = null;
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        mCurrentUserVolumes = userVolumes;
    }

    /**
     * Switches to audience; on success enableMic(false) stops audio and completes the callback
     * with 0, and a failed switch passes its code through. With no IRoomMultiCtrl the callback
     * gets -2.
     */
    private void closeMicInternal(final IAVCallback callback) {
        IRoomMultiCtrl roomMultiCtrl = mTRTCContext.getRoomMultiCtrl();
        if (roomMultiCtrl == null) {
            EduLog.w(TAG, "closeMicInternal : roomMultiCtrl is null");
            if (callback != null) {
                callback.onComplete(-2, "closeMicInternal : roomMultiCtrl is null");
            }
            return;
        }
        roomMultiCtrl.changeRoleToAudience(mTRTCContext.getLiveConfig(), new IAVCallback() {
            @Override
            public void onComplete(int result, String errInfo) {
                if (result != 0) {
                    EduLog.w(TAG, "closeMicInternal : roomMultiCtrl is null");
                    if (callback != null) {
                        callback.onComplete(result, "closeMicInternal changeRoleToAudience fail");
                    }
                } else {
                    enableMic(false, callback);
                }
            }
        });
    }

    /**
     * Stops capture only; mVideoEnable and the stored callbacks keep their values.
     */
    public void destroy() {
        if (this.mTRtcCloud != null) {
            this.mTRtcCloud.stopLocalAudio();
        }
    }

    /**
     * Switches to speaker, then calls enableMic(true), which completes at once with 0 if capture
     * is already on, or else waits for a mic event. A failed switch always reports -2 with the
     * real code in the message, e.g. result 5 gives "...fail code :5 message :...". With no
     * IRoomMultiCtrl the pending callback is cleared and -2 is reported.
     */
    private void openMicInternal(final IAVCallback callback) {
        IRoomMultiCtrl roomMultiCtrl = mTRTCContext.getRoomMultiCtrl();
        if (roomMultiCtrl == null) {
            EduLog.e(TAG, "openMicInternal : roomMultiCtrl is null");
            mEnableMicCallback = null;
            if (callback != null) {
                callback.onComplete(-2, "openMicInternal roomMultiCtrl == null fail");
            }
            return;
        }
        roomMultiCtrl.changeRoleToSpeaker(mTRTCContext.getLiveConfig(), new IAVCallback() {
            @Override
            public void onComplete(int result, String errInfo) {
                if (result != 0) {
                    EduLog.e(TAG, "openMicInternal : roomMultiCtrl is null");
                    if (callback != null) {
                        callback.onComplete(-2, "openMicInternal changeRoleToSpeaker fail code :" + result + " message :" + errInfo);
                    }
                } else {
                    enableMic(true, callback);
                }
            }
        });
    }
}
