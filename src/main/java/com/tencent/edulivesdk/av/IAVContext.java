package com.tencent.edulivesdk.av;

import android.view.SurfaceHolder;

import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.internal.EduContextState;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Contract of one AV-SDK-backed live context.
 */
public interface IAVContext extends IContext {
    /**
     * Init reports its result through exactly one of these two methods.
     */
    interface IAVContextInitCallback {
        void onComplete();

        void onError(ErrorModule errorModule, int errCode, String errorMessage);
    }

    void init(ILiveConfig liveConfig, IAVContextInitCallback initCallback);

    void destroy();

    void enterAVRoom();

    void exitRoom();

    void switchRoom(ILiveConfig targetLiveConfig);

    long getRoomId();

    EduContextState getState();

    TIMLoginCtrl getTIMLoginCtr();

    IAudioCtrl getAudioCtrl();

    IVideoCtrl getVideoCtrl();

    void setRenderMgrAndHolder11(SurfaceHolder holder);

    /**
     * Plays a user's stream into renderView; only contexts that render by identifier act on it.
     */
    void startPlay(String identifier, int videoSrcType, TXCloudVideoView renderView);

    void stopPlay(String identifier, int videoSrcType);
}
