/*
 * Presents one IEduLive to callers while holding two backends, an Open SDK one and a TRTC one, and
 * forwards every interface call to whichever isTRtcLive() selects. Both backends are built in the
 * constructor with the same event listener. State in one backend is never copied to the other.
 * setLiveType picks the backend and mirrors the choice into EduLiveConstants.LIVE_STREAM_MODE.
 * After a switch, later calls reach the other backend, which has only seen the calls made while it
 * was selected, so the type belongs before initEduContext and createRoom.
 */
package com.tencent.edulivesdk.internal;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.tencent.edulivesdk.adapt.AVQuality;
import com.tencent.edulivesdk.adapt.AVQualityStatistics;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.av.OpenSDKLiveImpl;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.report.LiveRoomReport;
import com.tencent.edulivesdk.trtc.TRTCLiveImpl;
import com.tencent.edulivesdk.video.VideoRenderMgr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Implementing IEduLiveEvent lets event notifications be routed the same way as control calls,
 * through notifyEvent.
 */
public class EduLiveImpl implements IEduLive, IEduLiveEvent {

    private static final String TAG = "EduLive.LiveRoomWrap";

    private final TRTCLiveImpl mTRTCLiveImpl;
    private final OpenSDKLiveImpl mOpenSDKLiveImpl;
    /**
     * Values for setLiveType. isTRtcLive tests only for LIVE_TYPE_TRTC, so every other value
     * routes to the Open SDK backend.
     */
    public static final int LIVE_TYPE_OPENSDK = 1;
    public static final int LIVE_TYPE_TRTC = 2;

    /**
     * The source-retained IntDef lets lint flag setLiveType arguments outside these two values;
     * nothing checks them at run time.
     */
    @IntDef({
            LIVE_TYPE_OPENSDK,
            LIVE_TYPE_TRTC,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveType {

    }

    /**
     * Defaults to Open SDK, so calls made before any setLiveType reach mOpenSDKLiveImpl even
     * though LIVE_STREAM_MODE still reads UNKNOW.
     */
    private int mLiveType = LIVE_TYPE_OPENSDK;

    /**
     * Both backends get the listener passed in here; this object itself is not given to them as
     * their listener.
     */
    public EduLiveImpl(IEduLiveEvent eduLiveEvent) {
        // The Open SDK backend reads its context from InternalApplication at construction time.
        mOpenSDKLiveImpl = new OpenSDKLiveImpl(InternalApplication.get().getContext(), eduLiveEvent);
        mTRTCLiveImpl = new TRTCLiveImpl(eduLiveEvent);
    }

    /**
     * Stores the type and keeps the global stream mode in step with it. Example: passing 0, which
     * is not a LiveType, leaves isTRtcLive() false, so calls go to Open SDK, yet LIVE_STREAM_MODE
     * becomes LIVE_STREAM_MODE_UNKNOW (-1).
     */
    public void setLiveType(@LiveType int type) {
        mLiveType = type;
        switch (mLiveType) {
            case LIVE_TYPE_OPENSDK:
                EduLiveConstants.LIVE_STREAM_MODE = EduLiveConstants.LIVE_STREAM_MODE_OPENSDK;
                break;
            case LIVE_TYPE_TRTC:
                EduLiveConstants.LIVE_STREAM_MODE = EduLiveConstants.LIVE_STREAM_MODE_TRTC;
                break;
            default:
                EduLiveConstants.LIVE_STREAM_MODE = EduLiveConstants.LIVE_STREAM_MODE_UNKNOW;
        }
    }

    /**
     * Only the selected backend is initialised and the other is left untouched, so setLiveType
     * should already hold its final value here.
     */
    @Override
    public void initEduContext(IEduLiveInitCallback callback) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.initEduContext(callback);
        } else {
            mOpenSDKLiveImpl.initEduContext(callback);
        }
    }

    @Override
    public void notifyEvent(EvtType evtType, Object evtObj) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.notifyEvent(evtType, evtObj);
        } else {
            mOpenSDKLiveImpl.notifyEvent(evtType, evtObj);
        }
    }

    @Override
    public void createRoom() {
        if (isTRtcLive())
            mTRTCLiveImpl.createRoom();
        else
            mOpenSDKLiveImpl.createRoom();
    }

    @Override
    public void closeRoom(boolean isAppBackground) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.closeRoom(isAppBackground);
        } else {
            mOpenSDKLiveImpl.closeRoom(isAppBackground);
        }
    }

    @Override
    public void switchRoom(ILiveConfig config) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.switchRoom(config);
        } else {
            mOpenSDKLiveImpl.switchRoom(config);
        }
    }

    @Override
    public LiveRoomReport getReport() {
        return isTRtcLive() ? mTRTCLiveImpl.getReport() : mOpenSDKLiveImpl.getReport();
    }

    @Override
    public void destroyAVContext() {
        if (isTRtcLive()) {
            mTRTCLiveImpl.destroyAVContext();
        } else {
            mOpenSDKLiveImpl.destroyAVContext();
        }
    }

    @Override
    public AVQuality getAVQuality() {
        return isTRtcLive() ? mTRTCLiveImpl.getAVQuality() : mOpenSDKLiveImpl.getAVQuality();
    }

    @Override
    public void addForceNotCutUin(String uin) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.addForceNotCutUin(uin);
        } else {
            mOpenSDKLiveImpl.addForceNotCutUin(uin);
        }
    }

    @Override
    public void removeForceNotCutUin(String uin) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.removeForceNotCutUin(uin);
        } else {
            mOpenSDKLiveImpl.removeForceNotCutUin(uin);
        }
    }

    @Override
    public void removeTeacherViews(String uin) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.removeTeacherViews(uin);
        } else {
            mOpenSDKLiveImpl.removeTeacherViews(uin);
        }
    }

    /**
     * May return null, as declared. FillCustomDataInterval takes this once in its constructor and
     * checks for null on each tick.
     */
    @Override
    @Nullable
    public IRoomMultiCtrl getRoomMultiCtrl() {
        return isTRtcLive() ? mTRTCLiveImpl.getRoomMultiCtrl() : mOpenSDKLiveImpl.getRoomMultiCtrl();
    }


    /**
     * Controllers returned here belong to the active backend, so one held across setLiveType keeps
     * acting on the old backend.
     */
    @Override
    public IVideoCtrl getVideoCtrl() {
        return isTRtcLive() ? mTRTCLiveImpl.getVideoCtrl() : mOpenSDKLiveImpl.getVideoCtrl();
    }

    @Override
    public IAudioCtrl getAudioCtrl() {
        return isTRtcLive() ? mTRTCLiveImpl.getAudioCtrl() : mOpenSDKLiveImpl.getAudioCtrl();
    }

    @Override
    public void switchVideoOrientation(boolean isLandscape) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.switchVideoOrientation(isLandscape);
        } else {
            mOpenSDKLiveImpl.switchVideoOrientation(isLandscape);
        }
    }


    @Override
    public void setGSensorMode(int mode) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.setGSensorMode(mode);
        } else {
            mOpenSDKLiveImpl.setGSensorMode(mode);
        }

    }

    @Override
    public IContext getEduAVContext() {
        return isTRtcLive() ? mTRTCLiveImpl.getEduAVContext() : mOpenSDKLiveImpl.getEduAVContext();
    }

    @Override
    public void setLiveConfig(ILiveConfig liveConfig) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.setLiveConfig(liveConfig);
        } else {
            mOpenSDKLiveImpl.setLiveConfig(liveConfig);
        }
    }

    @Override
    public void pauseMedia() {
        if (isTRtcLive()) {
            mTRTCLiveImpl.pauseMedia();
        } else {
            mOpenSDKLiveImpl.pauseMedia();
        }
    }

    @Override
    public void resumeMedia() {
        if (isTRtcLive()) {
            mTRTCLiveImpl.resumeMedia();
        } else {
            mOpenSDKLiveImpl.resumeMedia();
        }
    }

    @Override
    public void resetScale() {
        if (isTRtcLive()) {
            mTRTCLiveImpl.resetScale();
        } else {
            mOpenSDKLiveImpl.resetScale();
        }
    }

    @Override
    public boolean isInit() {
        return isTRtcLive() ? mTRTCLiveImpl.isInit() : mOpenSDKLiveImpl.isInit();
    }

    @Override
    public void setVideoRotation(String uin, int angel) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.setVideoRotation(uin, angel);
        } else {
            mOpenSDKLiveImpl.setVideoRotation(uin, angel);
        }
    }

    @Override
    public void requestVideoSrc(List<EduLiveEvent.VideoStream> videoStreamList) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.requestVideoSrc(videoStreamList);
        } else {
            mOpenSDKLiveImpl.requestVideoSrc(videoStreamList);
        }
    }

    @Override
    public void cancelVideoSrc(String uin, int videoSrcType) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.cancelVideoSrc(uin, videoSrcType);
        } else {
            mOpenSDKLiveImpl.cancelVideoSrc(uin, videoSrcType);
        }
    }

    @Override
    public VideoRenderMgr getVideoRenderMgr() {
        return isTRtcLive() ? mTRTCLiveImpl.getVideoRenderMgr() : mOpenSDKLiveImpl.getVideoRenderMgr();
    }

    @Override
    public void setVideoViewSupportScale(boolean isSupport) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.setVideoViewSupportScale(isSupport);
        } else {
            mOpenSDKLiveImpl.setVideoViewSupportScale(isSupport);
        }
    }

    @Override
    public void attachRenderView(ViewGroup viewGroup, String uin, int videoSrcType,
                                 OnVideoFrameRenderListener listener, View.OnTouchListener touchListener) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.attachRenderView(viewGroup, uin, videoSrcType, listener, touchListener);
        } else {
            mOpenSDKLiveImpl.attachRenderView(viewGroup, uin, videoSrcType, listener, touchListener);
        }        
    }

    @Override
    public void changeRenderView(ViewGroup viewGroup, String uin, int videoSrcType,
                                 OnVideoFrameRenderListener listener, View.OnTouchListener touchListener) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.changeRenderView(viewGroup, uin, videoSrcType, listener, touchListener);
        } else {
            mOpenSDKLiveImpl.changeRenderView(viewGroup, uin, videoSrcType, listener, touchListener);
        }
    }

    @Override
    public void setFillMode(String uin, int videoSrcType, boolean isCut) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.setFillMode(uin, videoSrcType, isCut);
        } else {
            mOpenSDKLiveImpl.setFillMode(uin, videoSrcType, isCut);
        }
    }

    @Override
    public void hideRenderView(String uin, int videoSrcType) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.hideRenderView(uin, videoSrcType);
        } else {
            mOpenSDKLiveImpl.hideRenderView(uin, videoSrcType);
        }
    }

    @Override
    public void removeAllRequestView() {
        if (isTRtcLive()) {
            mTRTCLiveImpl.removeAllRequestView();
        } else {
            mOpenSDKLiveImpl.removeAllRequestView();
        }
    }

    @Override
    public void stopMedia(String uin, int videoSrcType) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.stopMedia(uin, videoSrcType);
        } else {
            mOpenSDKLiveImpl.stopMedia(uin, videoSrcType);
        }
    }

    @Override
    public void cancelRender(String uin, int videoSrcType) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.cancelRender(uin, videoSrcType);
        } else {
            mOpenSDKLiveImpl.cancelRender(uin, videoSrcType);
        }
    }

    @Override
    public void setViewZOrder(String uin, int videoSrcType, int zOrder) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.setViewZOrder(uin, videoSrcType, zOrder);
        } else {
            mOpenSDKLiveImpl.setViewZOrder(uin, videoSrcType, zOrder);
        }
    }

    @Override
    public void setVideoViewMirror(String uin, boolean isMirror) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.setVideoViewMirror(uin, isMirror);
        } else {
            mOpenSDKLiveImpl.setVideoViewMirror(uin, isMirror);
        }
    }

    @Override
    public void setVideoBitrate(int bitrate) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.setVideoBitrate(bitrate);
        } else {
            mOpenSDKLiveImpl.setVideoBitrate(bitrate);
        }
    }

    @Override
    public void setVideoFps(int fps) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.setVideoFps(fps);
        } else {
            mOpenSDKLiveImpl.setVideoFps(fps);
        }
    }

    @Override
    public void setVideoResolution(int videoResolution) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.setVideoResolution(videoResolution);
        } else {
            mOpenSDKLiveImpl.setVideoResolution(videoResolution);
        }
    }

    @Override
    public void setVideoResolutionMode(int mode) {
        if (isTRtcLive()) {
            mTRTCLiveImpl.setVideoResolutionMode(mode);
        } else {
            mOpenSDKLiveImpl.setVideoResolutionMode(mode);
        }
    }

    @Override
    public AVQualityStatistics getQualityStatistics() {
        return isTRtcLive() ? mTRTCLiveImpl.getQualityStatistics() : mOpenSDKLiveImpl.getQualityStatistics();
    }

    /**
     * The single test behind every forwarding method: true only when mLiveType equals
     * LIVE_TYPE_TRTC (2).
     */
    public boolean isTRtcLive() {
        return mLiveType == LIVE_TYPE_TRTC;
    }

}
