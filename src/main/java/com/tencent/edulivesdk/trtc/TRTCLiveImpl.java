/*
 * Adapts the IEduLive interface onto a TRTCContext and a TRTCVideoViewMgr. It also serves as the
 * context's event listener, so room events pass through notifyEvent before they reach the caller's
 * listener. The expected order is setLiveConfig, initEduContext (which creates the context),
 * createRoom, then attachRenderView to create the view manager and requestVideoSrc to start
 * streams, and finally closeRoom. Most controls forward to the context only when it exists and
 * otherwise do nothing. mLiveConfig is shared with the context, view manager, report and
 * EduLiveConnect; switchRoom pushes a new config to the context and view manager.
 */
package com.tencent.edulivesdk.trtc;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.AVQuality;
import com.tencent.edulivesdk.adapt.AVQualityStatistics;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.EduContextState;
import com.tencent.edulivesdk.internal.EduLiveConnect;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.edulivesdk.report.LiveRoomReport;
import com.tencent.edulivesdk.session.RequestInfo;
import com.tencent.edulivesdk.video.VideoRenderMgr;

import java.util.List;

public class TRTCLiveImpl implements IEduLive, IEduLiveEvent {

    private final static String TAG = "EduLive.TRtcLiveImpl";

    /**
     * Set by setLiveConfig or switchRoom and passed as-is to context init, report start and every
     * RequestInfo built here, so it should be set before initEduContext.
     */
    private ILiveConfig mLiveConfig;
    /**
     * Final receiver of each event after notifyEvent has handled it, and the direct receiver of
     * CancelView from cancelVideo.
     */
    private final IEduLiveEvent mEduLiveListener;

    /**
     * Created once by initEduContext and never cleared in this class, so isInit stays true after
     * closeRoom and later calls reuse the same context.
     */
    private TRTCContext mTRTCContext;
    /**
     * Created by the first attachRenderView and dropped by closeRoom; requestVideoSrc and
     * changeRenderView do nothing while it is null.
     */
    private TRTCVideoViewMgr mTRTCVideoViewMgr;
    /**
     * Carries the enter/exit notifications for the current room: replaced on each RoomCreated
     * event, then told to exit and cleared by closeRoom.
     */
    private EduLiveConnect mEduLiveConnect;
    // Log上报
    private LiveRoomReport mReport;

    /**
     * The listener must be non-null, because notifyEvent and cancelVideo call it without a check.
     */
    public TRTCLiveImpl(IEduLiveEvent eventListener) {
        mEduLiveListener = eventListener;
    }

    @Override
    public void setLiveConfig(ILiveConfig config) {
        this.mLiveConfig = config;
    }

    /**
     * 初始化房间
     */
    @Override
    public void initEduContext(final IEduLiveInitCallback callback) {
        EduLog.w(TAG, "initEduContext");
        AssertUtils.assertOnUiThread();

        if (InternalApplication.get().getContext() == null) {
            EduLog.i(TAG, "initEduContext: InternalApplication.get().getContext()  == null");
            callback.onError(ErrorModule.CreateContext, -1, "Context null");
            return;
        }

        if (mTRTCContext != null) {
            EduLog.i(TAG, "initEduContext : mTRtcContext != null, destroy");
        }
        // Creation and listener registration happen only once; a repeated call skips them and only
        // runs init again with the current config.
        if (mTRTCContext == null) {
            mTRTCContext = new TRTCContext(InternalApplication.get().getContext());
            if (!mTRTCContext.createTRtcContext()) {
                callback.onError(ErrorModule.CreateContext, -1, "TRtcContext null");
                return;
            }
            // Registered only after creation succeeds, so the context's room events arrive in
            // notifyEvent below.
            mTRTCContext.setEventListener(this);
        }

        // The outcome of init is logged and then passed to the caller unchanged, with the same
        // module, code and message on error.
        mTRTCContext.init(mLiveConfig, new ITRTCContext.ITRtcContextInitCallback() {
            @Override
            public void onComplete() {
                EduLog.w(TAG, "initTRtcContext--onComplete--");
                callback.onComplete();
            }

            @Override
            public void onError(ErrorModule module, int errCode, String errMsg) {
                EduLog.e(TAG, "initTRtcContext--onError:" + module + " code:" + errCode + " message:" + errMsg);
                callback.onError(module, errCode, errMsg);
            }
        });
    }

    @Override
    public void destroyAVContext() {

    }

    /**
     * 获取房间初始化状态
     *
     * @return true: 已经初始化，false：未初始化
     */
    @Override
    public boolean isInit() {
        return mTRTCContext != null;
    }

    /**
     * 创建房间
     */
    @Override
    public void createRoom() {
        EduLog.w(TAG, "createRoom");
        // Without initEduContext this only logs. The report is kept across calls until closeRoom
        // clears it, and it is started before enterRoom so that it is present when the resulting
        // events pass through notifyEvent.
        if (mTRTCContext == null) {
            EduLog.e(TAG, "createRoom but mTRtcContext null");
            return;
        }
        if (mReport == null) {
            mReport = new LiveRoomReport(this);
        }

        mReport.start(mLiveConfig);
        mTRTCContext.enterRoom();
    }

    @Override
    public void closeRoom(boolean isNeedCallBackOPLeaveRoom) {
        EduLog.w(TAG, "closeRoom--");
        // Without a context, nothing is cleaned up here, including the report and the view
        // manager.
        if (mTRTCContext == null) {
            EduLog.i(TAG, "closeRoom : mTRtcContext == null");
            return;
        }

        // 上报
        if (mReport != null) {
            mReport.close();
            mReport = null;
        }

        // 销毁视频管理器
        if (mTRTCVideoViewMgr != null) {
            EduLog.d(TAG, "closeRoom : mTRtcVideoViewMgr onDestroy");
            mTRTCVideoViewMgr.onDestroy();
            mTRTCVideoViewMgr = null;
        }

        //每次关闭课程时，必须清除
        if (mEduLiveConnect == null) {
            mEduLiveConnect = new EduLiveConnect(new RequestInfo(mLiveConfig), 0);
        }
        mEduLiveConnect.notifyExitRoom();
        mEduLiveConnect = null;

        // Checked before exitRoom changes the state. A close during entering is sent out as
        // RoomCreatedCancel through notifyEvent. Because the report was cleared above, only the
        // outer listener sees it.
        if (mTRTCContext.getState() == EduContextState.RoomEntering) {
            notifyEvent(EvtType.RoomCreatedCancel, null);
        }
        mTRTCContext.exitRoom();

        // RoomCleaned also goes through notifyEvent, and it is raised only when the caller asks
        // for it.
        if (isNeedCallBackOPLeaveRoom) {
            EduLiveEvent.RoomCleaned roomCleaned = new EduLiveEvent.RoomCleaned();
            notifyEvent(EvtType.RoomCleaned, roomCleaned);
        }
    }

    // -------------------------------中间接口-------------------------------

    @Override
    public IContext getEduAVContext() {
        return mTRTCContext;
    }

    /**
     * Runs on RoomCreated. Any previous connection is told to exit before a new one is built and
     * told to enter, so only one EduLiveConnect is live at a time. data must be an Integer room
     * id, and mLiveConfig must be non-null whenever a report exists.
     */
    private void handleCreate(Object data) {
        // 每次创建房间，都必须清除之前的信息
        if (mEduLiveConnect != null) {
            mEduLiveConnect.notifyExitRoom();
        }
        mEduLiveConnect = new EduLiveConnect(new RequestInfo(mLiveConfig), 0);
        mEduLiveConnect.notifyEnterRoom();

        // 填充信息到上报器中
        Integer intRoomId = (Integer) data;
        if (mReport != null) {
            mReport.handleCreate(intRoomId, mLiveConfig.getUin());
        }
    }

    /**
     * When a report exists, data must be a RoomCreateError or the cast throws; without a report
     * the payload is not read here.
     */
    private void handleCreateFail(Object data) {
        // 填充信息到上报器中
        if (mReport != null) {
            mReport.handleCreateFail((EduLiveEvent.RoomCreateError) data);
        }
    }

    @Override
    public LiveRoomReport getReport() {
        return mReport;
    }

    /**
     * Only a successful switch (mResult 0) with a live connection re-sends enter. The teacher
     * video room id is copied into the connection's request only when the new config has a
     * non-zero one; otherwise the previous value stays.
     */
    private void handleRoomSwitched(Object data) {
        // 切换房间成功后重新通知进房
        if (!(data instanceof EduLiveEvent.RoomSwitchResult)) {
            return;
        }

        EduLiveEvent.RoomSwitchResult previousAction = (EduLiveEvent.RoomSwitchResult) data;
        if (previousAction.mResult != 0 || mEduLiveConnect == null) {
            return;
        }

        if (mLiveConfig != null && mLiveConfig.getTeacherVideoRoomId() != 0) {
            mEduLiveConnect.getRequestInfo().mTeacherVideoRoomId = mLiveConfig.getTeacherVideoRoomId();
        }
        mEduLiveConnect.notifyEnterRoom();
    }

    /**
     * 音视频 EventHandler
     */
    @Override
    public void notifyEvent(EvtType evtType, Object data) {
        // The internal handler runs first, then the report records the event, then the outer
        // listener gets it. So handleCreate fills the report before handleEvent sees the same
        // event. Types not named in the switch are only reported and forwarded.
        switch (evtType) {
            case RoomCreated://房间创建成功的回调
                handleCreate(data);
                break;
            case RoomCreatedError://房间创建失败的回调
                handleCreateFail(data);
                break;
            case VideoStateChanged:
                // 视频状态变化时停流
                handleVideoStateChanged((EduLiveEvent.VideoStateChanged) data);
                break;
            case RoomSwitched:
                //切换房间回调的处理
                handleRoomSwitched(data);
                break;
        }
        // 填充收到消息的信息到上报器中
        if (mReport != null) {
            mReport.handleEvent(evtType, data);
        }
        mEduLiveListener.notifyEvent(evtType, data);
    }

    /**
     * 停止拉流并取消渲染画面
     */
    private void cancelVideo(String uin, int srcType, boolean isVideoStateChanged) {
        // Stops the stream in the context, then removes its render view. CancelView goes straight
        // to the outer listener, bypassing notifyEvent and the report. It is raised only for
        // state-driven cancels whose srcType is not 1, and the report is reset afterwards in both
        // cases.
        if (mTRTCVideoViewMgr == null || mTRTCContext == null) {
            EduLog.i(TAG, "mTRtcVideoViewMgr is null or mTRtcContext == null");
            return;
        }
        mTRTCContext.stopPlay(uin, srcType);
        mTRTCVideoViewMgr.cancelRenderView(uin, srcType);
        //videoState 变化需要通知UI
        if (isVideoStateChanged && srcType != 1) {
            mEduLiveListener.notifyEvent(EvtType.CancelView, null);
        }

        //重置VideoReport 状态
        if (mReport != null) {
            mReport.reset();
        }
    }

    private void handleVideoStateChanged(EduLiveEvent.VideoStateChanged videoStateChanged) {
        // Example: entries (A, type 101, stopped), (B, type 2, stopped) and (C, type 2, started)
        // lead to a cancel for B only.
        for (EduLiveEvent.VideoStateChanged.VideoStateInfo info : videoStateChanged.mVideoStateInfoList) {
            // 跳过类型为 101 的流
            if (info.mSrcType == 101) {
                continue;
            }
            // 流停止时停流并取消渲染
            if (!info.mStart) {
                cancelVideo(info.mAccount, info.mSrcType, true);
            }
        }
    }

    @Override
    public void hideRenderView(String uin, int srcType) {
        if (mTRTCVideoViewMgr != null) {
            mTRTCVideoViewMgr.hideRenderView(uin, srcType);
        }
    }

    /**
     * 移除老师画面
     */
    @Override
    public void removeTeacherViews(String uin) {
        if (mTRTCVideoViewMgr != null) {
            mTRTCVideoViewMgr.setFirstFrameListener(null, "", 0);
            mTRTCVideoViewMgr.removeTeacherViews(uin);
        }
    }

    /**
     * 增加置顶UIN
     */
    @Override
    public void addForceNotCutUin(String uin) {
        EduLog.w(TAG, "addForceNotCutUin为OpenSDK特有实现，TRTC课程直接忽略");
    }

    /**
     * 移除置顶UIN
     */
    @Override
    public void removeForceNotCutUin(String uin) {
        EduLog.w(TAG, "removeForceNotCutUin为OpenSDK特有实现，TRTC课程直接忽略");
    }

    /**
     * Unlike closeRoom, this keeps the manager object after onDestroy, so a later attachRenderView
     * reuses it instead of creating a new one and registering it with the context again.
     */
    @Override
    public void removeAllRequestView() {
        if (mTRTCVideoViewMgr != null) {
            mTRTCVideoViewMgr.setFirstFrameListener(null, "", 0);
            mTRTCVideoViewMgr.onDestroy();
        }
    }

    /**
     * 添加视频画面
     */
    @Override
    public void attachRenderView(ViewGroup view, String uin, int srcType, final OnVideoFrameRenderListener listener, final View.OnTouchListener onTouchListener) {
        // The manager is handed to the context only when it is created here; if the context does
        // not exist yet, this method never registers the manager afterwards.
        if (mTRTCVideoViewMgr == null) {
            mTRTCVideoViewMgr = new TRTCVideoViewMgr();
            mTRTCVideoViewMgr.setLiveConfig(mLiveConfig);
            if (mTRTCContext != null) {
                mTRTCContext.setTRtcVideoViewMgr(mTRTCVideoViewMgr);
            } else {
                EduLog.i(TAG, "attachRenderView :" + "mTRTCContext is null");
            }
        }

        // An empty uin adds no view, but the listener below is still set for that empty uin.
        if (!TextUtils.isEmpty(uin)) {
            mTRTCVideoViewMgr.addRenderView(view, uin, srcType);
        }

        // 设置监听器
        mTRTCVideoViewMgr.setFirstFrameListener(listener, uin, srcType);
    }


    /**
     * 业务层显式取消渲染画面
     */
    @Override
    public void cancelRender(String uin, int srcType) {
        // Drops the view and the context's remote-stream entry but, unlike cancelVideoSrc, does
        // not call stopPlay and does not reset the report.
        if (mTRTCVideoViewMgr != null) {
            mTRTCVideoViewMgr.cancelRenderView(uin, srcType);
        }
        if (mTRTCContext != null) {
            mTRTCContext.removeUserFromRemoteStreamMap(uin, srcType);
        }
    }

    /**
     * 主动取消渲染画面
     */
    @Override
    public void cancelVideoSrc(String uin, int srcType) {
        // Same path as a state-driven cancel, except that CancelView is never raised.
        cancelVideo(uin, srcType, false);
    }

    /**
     * 替换解码画面的宿主View(用于退出全屏等场景)
     */
    @Override
    public void changeRenderView(ViewGroup view, String uin, int srcType, final OnVideoFrameRenderListener listener, final View.OnTouchListener onTouchListener) {
        // The steps run in order. The old listener is detached and the old view cancelled before
        // the new host is added and gets the listener. Playback then restarts on the view now
        // found for this uin and type, and does not restart when no view is found or before init.
        if (mTRTCVideoViewMgr == null) {
            EduLog.e(TAG, "changeRenderView render null");
            return;
        }

        // 先清除之前的监听
        mTRTCVideoViewMgr.setFirstFrameListener(null, uin, srcType);
        mTRTCVideoViewMgr.cancelRenderView(uin, srcType);

        // 添加上
        mTRTCVideoViewMgr.addRenderView(view, uin, srcType);
        // setFirstListener
        mTRTCVideoViewMgr.setFirstFrameListener(listener, uin, srcType);

        // 重启拉流
        TRTCVideoView tRTCVideoView = mTRTCVideoViewMgr.findViewById(uin, srcType);
        if (tRTCVideoView != null && mTRTCContext != null) {
            mTRTCContext.startPlay(uin, srcType, tRTCVideoView.getVideoView());
        }
    }

    @Override
    public VideoRenderMgr getVideoRenderMgr() {
        return null;
    }


    /**
     * 刷新/展现视频画面
     */
    @Override
    public void requestVideoSrc(List<EduLiveEvent.VideoStream> videoSrcList) {
        // Both the context and the manager must exist, so attachRenderView has to run first. Only
        // streams that already have a view are played. For each one, the report gets the source
        // type and startRequestRemoteView before startPlay.
        if (mTRTCContext == null || mTRTCVideoViewMgr == null) {
            EduLog.i(TAG, "mTRtcContext == null or mTRtcVideoViewMgr == null");
            return;
        }

        for (EduLiveEvent.VideoStream videoStream : videoSrcList) {
            TRTCVideoView tRTCVideoView = mTRTCVideoViewMgr.findViewById(videoStream.mAccount, videoStream.mType);
            if (tRTCVideoView == null) {
                EduLog.d(TAG, "%s tRtcVideoView is null , continue", videoStream.mAccount);
                continue;
            }

            if (mReport != null) {
                mReport.setSrc(videoStream.mType);
                mReport.startRequestRemoteView();
            }
            mTRTCContext.startPlay(videoStream.mAccount, videoStream.mType, tRTCVideoView.getVideoView());
        }
    }

    /**
     * 获取音频控制器：中间接口
     */
    @Override
    public IAudioCtrl getAudioCtrl() {
        // This getter and the other controller and quality getters return null until
        // initEduContext has created the context.
        return mTRTCContext != null ? mTRTCContext.getAudioCtrl() : null;
    }

    /**
     * 获取房间裁剪控制器
     */
    @Override
    public @Nullable
    IRoomMultiCtrl getRoomMultiCtrl() {
        return mTRTCContext != null ? mTRTCContext.getRoomMultiCtrl() : null;
    }

    /**
     * 获取视频控制器
     */
    @Override
    public IVideoCtrl getVideoCtrl() {
        return mTRTCContext != null ? mTRTCContext.getVideoCtrl() : null;
    }

    /**
     * 设置横竖屏切换
     */
    @Override
    public void setGSensorMode(int orientation) {
        if (mTRTCContext != null) {
            mTRTCContext.setGSensorMode(orientation);
        }
    }

    @Override
    public void setViewZOrder(String uin, int srcType, int index) {
        EduLog.w(TAG, "setViewZOrder为OpenSDK特有实现，TRTC课程直接忽略");
    }

    /**
     * 设置视频填充模式（全屏，等比缩放）
     */
    @Override
    public void setFillMode(String uin, int srcType, boolean zeroCut) {
        if (mTRTCContext != null) {
            mTRTCContext.setFillMode(uin, srcType, zeroCut);
        }
    }

    /**
     * 是否支持拖动和放大
     */
    @Override
    public void setVideoViewSupportScale(boolean support) {
        EduLog.w(TAG, "setVideoViewSupportScale为OpenSDK特有实现，TRTC课程直接忽略");
    }

    /**
     * 设置镜像属性
     */
    @Override
    public void setVideoViewMirror(String uin, boolean isMirror) {
        if (mTRTCContext != null) {
            mTRTCContext.setVideoViewMirror(uin, isMirror);
        }
    }

    /**
     * 设置旋转属性
     */
    @Override
    public void setVideoRotation(String uin, int rotation) {
        if (mTRTCContext != null) {
            mTRTCContext.setVideoRotation(uin, rotation);
        }
    }

    /**
     * 重置放大缩小以及角度 为OpenSDK 特有实现
     */
    @Override
    public void resetScale() {
        EduLog.w(TAG, "resetScale为OpenSDK特有实现，TRTC课程直接忽略");
    }

    /**
     * 设置播放声音
     */
    @Override
    public void resumeMedia() {
        if (mTRTCContext != null) {
            mTRTCContext.muteAllRemoteStreams(false);
        }
    }

    /**
     * 设置停止播放声音
     */
    @Override
    public void pauseMedia() {
        if (mTRTCContext != null) {
            mTRTCContext.muteAllRemoteStreams(true);
        }
    }

    /**
     * @see IEduLive#stopMedia(String, int)
     */
    @Override
    public void stopMedia(String mVideoUserId, int number) {
        // Stops playback only; the render view and the report are left as they are, unlike
        // cancelVideoSrc.
        if (mTRTCContext != null) {
            mTRTCContext.stopPlay(mVideoUserId, number);
        }
    }

    @Override
    public void switchVideoOrientation(boolean orientation) {
        // Affects only the report: calcScreenOrientationElapse is called before the new
        // orientation is stored.
        if (mReport != null) {
            mReport.calcScreenOrientationElapse();
            mReport.setOrientation(orientation);
        }
    }

    /**
     * 修改分辨率
     */
    @Override
    public void setVideoResolution(int isHDResolution) {
        if (mTRTCContext != null) {
            mTRTCContext.setVideoResolution(isHDResolution);
        }
    }

    /**
     * 设置码率
     */
    @Override
    public void setVideoBitrate(int bitrate) {
        if (mTRTCContext != null) {
            mTRTCContext.setVideoBitrate(bitrate);
        }
    }

    /**
     * 设置帧率
     */
    @Override
    public void setVideoFps(int fps) {
        if (mTRTCContext != null) {
            mTRTCContext.setVideoFps(fps);
        }
    }

    /**
     * 设置画面裁剪模式
     */
    @Override
    public void setVideoResolutionMode(int resolutionMode) {
        if (mTRTCContext != null) {
            mTRTCContext.setVideoResolutionMode(resolutionMode);
        }
    }

    @Override
    public void switchRoom(ILiveConfig liveConfig) {
        // The config is stored even before init, so a later initEduContext uses it. The
        // EduLiveConnect request is updated separately, in handleRoomSwitched, once a successful
        // RoomSwitched event arrives.
        mLiveConfig = liveConfig;
        if (mTRTCContext != null) {
            mTRTCContext.switchRoom(liveConfig);
        }

        if (mTRTCVideoViewMgr != null) {
            mTRTCVideoViewMgr.setLiveConfig(mLiveConfig);
        }
    }

    @Override
    public AVQualityStatistics getQualityStatistics() {
        return mTRTCContext != null ? mTRTCContext.getAVQualityStat() : null;
    }

    @Override
    public AVQuality getAVQuality() {
        return mTRTCContext != null ? mTRTCContext.getAVQuality() : null;
    }
}
