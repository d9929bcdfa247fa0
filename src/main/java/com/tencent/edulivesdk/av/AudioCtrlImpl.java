/*
 * Adapts the AVAudioCtrl audio controller to the IAudioCtrl interface and delegates mic, speaker,
 * remote playback, volume and frame callbacks to it. Switching the mic is a two-step chain: the
 * room's IRoomMultiCtrl, taken from the IAVContext, first changes the member's role. Only when
 * that completes with code 0 does enableMic toggle the device. The caller's callback receives the
 * role-change error, a local -1 or -2 failure, or the device result, depending on where the chain
 * stops. Frame preview registration reuses one wrapper frame per direction and uses data source
 * ids 2 (local) and 5 (remote), which the matching unregister methods repeat.
 */
package com.tencent.edulivesdk.av;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;

/**
 * 音频管理
 */
public class AudioCtrlImpl implements IAudioCtrl {
    private static final String TAG = "EduLive.AudioCtrlImpl";
    /**
     * Supplies the IRoomMultiCtrl and the live config that each mic switch needs; both are fetched
     * on every call, not cached here.
     */
    private final IAVContext mEduAVContext;
    /**
     * May be null; the methods that check it report -1 to the callback or return 0 instead of
     * calling it.
     */
    private final AVAudioCtrl mAVAudioCtrl;

    /**
     * Created on first registration and refilled on every frame, so a receiver that keeps the
     * reference sees the values of later frames.
     */
    private IAudioCtrl.AudioFrame mLocalWrapperFrame;
    private IAudioCtrl.AudioFrame mRemoteWrapperFrame;

    public AudioCtrlImpl(IAVContext eduAVContext, AVAudioCtrl audioCtrl) {
        mEduAVContext = eduAVContext;
        mAVAudioCtrl = audioCtrl;
    }

    public void destroy() {

    }

    @Override
    public void changeRoleAndEnableMic(boolean isEnable, IEduLive.IAVCallback callback) {
        AssertUtils.assertOnUiThread();
        if (isEnable) {
            openMicInternal(callback);
        } else {
            closeMicInternal(callback);
        }
    }

    /**
     * 关闭麦克风
     */
    private void closeMicInternal(final IEduLive.IAVCallback callback) {
        EduLog.w(TAG, "closeMicInternal--");
        IRoomMultiCtrl roomMultiCtrl = mEduAVContext.getRoomMultiCtrl();
        // Without a room controller no role change is possible, so the caller gets -2 and the mic
        // is not touched.
        if (roomMultiCtrl == null) {
            EduLog.w(TAG, "closeMicInternal roomMultiCtrl == null fail");
            if (callback != null) {
                callback.onComplete(-2, "closeMicInternal roomMultiCtrl == null fail");
            }
            return;
        }
        roomMultiCtrl.changeRoleToAudience(mEduAVContext.getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int code, String message) {
                if (code != 0) {
                    EduLog.w(TAG, "closeMicInternal changeRoleToAudience fail code ：" + code + " message :" + message);
                    if (callback != null) {
                        callback.onComplete(code, message);
                    }
                } else {
                    // The mic is closed only after the role change to audience succeeded; the
                    // caller's callback is passed on, so the final result comes from enableMic.
                    enableMic(false, callback);
                }

            }
        });
    }

    /**
     * 打开麦克风，并切到speaker 角色音麦
     */
    private void openMicInternal(final IEduLive.IAVCallback callback) {
        EduLog.w(TAG, "openMicInternal--");
        IRoomMultiCtrl roomMultiCtrl = mEduAVContext.getRoomMultiCtrl();
        if (roomMultiCtrl == null) {
            EduLog.w(TAG, "openMicInternal roomMultiCtrl == null fail");
            if (callback != null) {
                callback.onComplete(-2, "openMicInternal roomMultiCtrl == null fail");
            }
            return;
        }
        // Mirrors closeMicInternal: the speaker role must be granted before the mic is opened, and
        // a non-zero role-change code is forwarded unchanged without touching the mic.
        roomMultiCtrl.changeRoleToSpeaker(mEduAVContext.getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int code, String message) {
                if (code != 0) {
                    EduLog.e(TAG, "openMicInternal changeRoleToAudience fail code ：" + code + " message :" + message);
                    if (callback != null) {
                        callback.onComplete(code, message);
                    }
                } else {
                    EduLog.w(TAG, "openMicInternal changeRoleToSpeaker Success");

                    enableMic(true, callback);
                }

            }
        });
    }

    @Override
    public void enableMic(final boolean isEnable, final IEduLive.IAVCallback callback) {
        EduLog.i(TAG, "enableMic, isEnable:%s", isEnable);
        if (mAVAudioCtrl == null) {
            EduLog.e(TAG, "enableMic miss context");
            if (callback != null) {
                callback.onComplete(-1, "enableMic miss context");
            }
            return;

        }

        if (!mAVAudioCtrl.enableMic(isEnable, new AVAudioCtrl.EnableMicCompleteCallback() {
            @Override
            protected void onComplete(boolean resAction, int result) {
                super.onComplete(resAction, result);
                String des;
                // Builds a log line only; for example, resAction true and result 0 give "mic open
                // success 0".
                if (resAction) {
                    des = "mic open ";
                } else {
                    des = "mic close ";
                }
                if (result == 0) {
                    des += "success ";
                } else {
                    des += "failed ";
                }
                des += result;
                if (callback != null) {
                    // The caller receives the raw result code; the open or close direction is not
                    // part of the message.
                    callback.onComplete(result, "enableMic result :" + result);
                }
                EduLog.i(TAG, des);
            }
        })) {
            EduLog.e(TAG, "enableMic fail, ret false");
            if (callback != null) {
                callback.onComplete(-1, "enableMic fail, ret false");
            }
        }
    }

    @Override
    public void enableAudioVolumeEvaluation(int time_ms) {

    }

    @Override
    public void enableRemoteAudio(boolean isEnable) {
        // UI-thread only; pausing or resuming affects receipt of remote audio, not the local mic.
        AssertUtils.assertOnUiThread();
        if (isEnable) {
            resumeRemoteAudioInner();
        } else {
            pauseRemoteAudioInner();
        }
    }

    /**
     * 暂停远端音频接收
     */
    private void pauseRemoteAudioInner() {
        mAVAudioCtrl.pauseAudio();
    }

    /**
     * 恢复远端音频接收
     */
    private void resumeRemoteAudioInner() {
        mAVAudioCtrl.resumeAudio();
    }

    @Override
    public void enableSpeaker(boolean isEnable) {
        EduLog.w(TAG, "enableSpeaker:" + isEnable);
        // The completion result is only logged, so callers get no callback and cannot learn
        // whether the speaker switch failed.
        mAVAudioCtrl.enableSpeaker(isEnable, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
            @Override
            public void onComplete(boolean resAction, int result) {
                EduLog.w(TAG, "EnableSpeakerCompleteCallback onComplete  enable: %s, reult: %s", String.valueOf(resAction), String.valueOf(result));
            }
        });
    }

    @Override
    public int getDynamicVolume() {
        // Returns 0 when there is no controller, so a 0 from this and the two getters below does
        // not by itself prove a real reading.
        AssertUtils.assertOnUiThread();

        if (mAVAudioCtrl == null) {
            return 0;
        }

        return mAVAudioCtrl.getDynamicVolume();
    }

    @Override
    public int getDynamicVolumeById(String identifier) {
        AssertUtils.assertOnUiThread();

        if (mAVAudioCtrl == null) {
            return 0;
        }

        return mAVAudioCtrl.getDynamicVolumeById(identifier);
    }

    @Override
    public int getMicState() {
        AssertUtils.assertOnUiThread();

        if (mAVAudioCtrl == null) {
            return 0;
        }

        return mAVAudioCtrl.getMicState();
    }


    @Override
    public void regisRemoteAudioPreviewCallback(final IAudioPreviewCallback callback) {
        if (mAVAudioCtrl == null) {
            EduLog.e(TAG, "regisRemoteAudioPreviewCallback mAVAudioCtrl == null fail");
            return;
        }
        // The remote wrapper frame is shared by every remote frame callback, including across
        // repeated registrations.
        if (mRemoteWrapperFrame == null) {
            mRemoteWrapperFrame = new AudioFrame();
        }
        // Source id 5 must match the id passed in unRegisterRemoteAudioDataCallback.
        mAVAudioCtrl.registAudioDataCallbackWithByteBuffer(5, new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
            @Override
            public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer avFrame, int result) {
                // Returning 0 for a missing frame or callback drops that frame without forwarding
                // anything.
                if (avFrame == null || callback == null) {
                    EduLog.e(TAG, "regisRemoteAudioPreviewCallback : avFrame is null");
                    return 0;
                }

                // Only metadata is copied: sample rate, channel count, timestamp and the sender
                // identifier stored as uin. The audio bytes are not passed to the callback.
                mRemoteWrapperFrame.sampleRate = avFrame.sampleRate;
                mRemoteWrapperFrame.channelNum = avFrame.channelNum;
                mRemoteWrapperFrame.timeStamp = avFrame.timeStamp;
                mRemoteWrapperFrame.uin = avFrame.identifier;
                callback.onFrameReceive(mRemoteWrapperFrame);
                return 0;
            }
        });
    }

    @Override
    public void registLocalAudioPreviewCallback(final IAudioPreviewCallback callback) {
        if (mAVAudioCtrl == null) {
            EduLog.e(TAG, "registAudioPreviewCallback mAVAudioCtrl == null fail");
            return;
        }
        if (mLocalWrapperFrame == null) {
            mLocalWrapperFrame = new AudioFrame();
        }

        // Source id 2 pairs with unRegistLocalAudioDataCallback.
        mAVAudioCtrl.registAudioDataCallbackWithByteBuffer(2, new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
            @Override
            public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer avFrame, int result) {
                if (avFrame == null || callback == null) {
                    EduLog.e(TAG, "registLocalAudioPreviewCallback : avFrame is null");
                    return 0;
                }

                mLocalWrapperFrame.sampleRate = avFrame.sampleRate;
                mLocalWrapperFrame.channelNum = avFrame.channelNum;
                mLocalWrapperFrame.timeStamp = avFrame.timeStamp;
                mLocalWrapperFrame.uin = avFrame.identifier;
                callback.onFrameReceive(mLocalWrapperFrame);
                return 0;
            }
        });
    }

    @Override
    public void unRegistLocalAudioDataCallback() {
        if (mAVAudioCtrl == null) {
            return;
        }
        // Uses the same id 2 as registLocalAudioPreviewCallback; a null controller makes the
        // method a no-op.
        mAVAudioCtrl.unregistAudioDataCallback(2);
        EduLog.d(TAG, "unRegistLocalAudioDataCallback");

    }

    @Override
    public void unRegisterRemoteAudioDataCallback() {
        if (mAVAudioCtrl == null) {
            return;
        }
        // Uses the same id 5 as regisRemoteAudioPreviewCallback.
        mAVAudioCtrl.unregistAudioDataCallback(5);
        EduLog.d(TAG, "unRegisterRemoteAudioDataCallback");

    }

}
