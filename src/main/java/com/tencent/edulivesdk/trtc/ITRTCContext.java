/*
 * Declares the contract of a live-room context built on TRTC. It covers the lifecycle (init with a
 * completion callback, creating the context, entering, switching, exiting and destroying the
 * room), remote-stream muting, and per-user video play, rendering and capture settings keyed by
 * uin. It also gives access to the config and to the audio, video and multi-room controllers. It
 * extends IContext.
 */
package com.tencent.edulivesdk.trtc;

import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.internal.EduContextState;
import com.tencent.rtmp.ui.TXCloudVideoView;

public interface ITRTCContext extends IContext {
    /**
     * init reports its outcome through this callback: onComplete on success, or onError with the
     * failing module, a code and a message.
     */
    interface ITRtcContextInitCallback {
        void onComplete();

        void onError(ErrorModule errorModule, int errCode, String errorMessage);
    }

    void init(ILiveConfig config, ITRtcContextInitCallback initCallback);

    void destroy();

    void switchRoom(ILiveConfig sdkParams);

    void muteAllRemoteStreams(boolean bMute);

    void muteTeacherRemoteAudio(boolean bMute);

    /**
     * Reports through its return value whether the context could be created.
     */
    boolean createTRtcContext();

    EduContextState getState();

    void enterRoom();

    void exitRoom();

    void setVideoFps(int fps);

    void setVideoBitrate(int bitrate);

    void setVideoResolution(int videoResolution);

    void setVideoResolutionMode(int mode);

    /**
     * The per-user operations from here on select a user by uin, and some also by stream type.
     */
    void setVideoRotation(String uin, int rotation);

    void setVideoViewMirror(String uin, boolean mirror);

    void setFillMode(String uin, int streamtype, boolean fillMode);

    void setGSensorMode(int mode);

    void snapshotVideo(String uin, int streamType, IVideoCtrl.SnapshotListener listener);

    /**
     * Rendering goes into a TXCloudVideoView supplied by the caller; stopPlay takes the same uin
     * and stream type.
     */
    void startPlay(String uin, int streamType, TXCloudVideoView videoView);

    void stopPlay(String uin, int streamType);

    boolean isRoomEntered();

    IRoomMultiCtrl getRoomMultiCtrl();

    ILiveConfig getLiveConfig();

    IVideoCtrl getVideoCtrl();

    IAudioCtrl getAudioCtrl();
}
