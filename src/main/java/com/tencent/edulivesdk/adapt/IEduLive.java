/*
 * Declares the main facade of the live SDK. It covers context initialization and the room
 * lifecycle, configuration, access to the audio, video and room controllers, and render views
 * keyed by tinyId and view type. It also covers stream requests, video parameters and quality
 * statistics. initEduContext reports through IEduLiveInitCallback, either onError or onComplete,
 * and isInit lets callers query that state. IAVCallback, declared at the end, is the shared result
 * callback used by the audio, video and room controller interfaces.
 */
package com.tencent.edulivesdk.adapt;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.report.LiveRoomReport;
import com.tencent.edulivesdk.video.VideoRenderMgr;

import java.util.List;

public interface IEduLive
{
    // ###################################################################################################
    // Init API
    // ###################################################################################################
    interface IEduLiveInitCallback
    {
        /**
         * Reports which module failed through ErrorModule, with a numeric code and a message.
         */
        void onError(ErrorModule module, int code, String message);
        void onComplete();
    }

    void initEduContext(IEduLiveInitCallback callback);

    void createRoom();

    /**
     * The flag chooses whether closing the room also quits the AV context, which destroyAVContext
     * otherwise tears down separately.
     */
    void closeRoom(boolean isQuitAVContext);

    void destroyAVContext();

    void pauseMedia();

    void resumeMedia();

    @Nullable
    IRoomMultiCtrl getRoomMultiCtrl();

    // ###################################################################################################
    // Config API
    // ###################################################################################################

    boolean isInit();

    void setLiveConfig(ILiveConfig config);

    void switchRoom(ILiveConfig config);


    // ###################################################################################################
    // Audio Control API
    // ###################################################################################################

    IAudioCtrl getAudioCtrl();

    // ###################################################################################################
    // Video Control API
    // ###################################################################################################

    IVideoCtrl getVideoCtrl();

    // ###################################################################################################
    // EduSDK Render and Preview API
    // ###################################################################################################
    VideoRenderMgr getVideoRenderMgr();

    IContext getEduAVContext();

    /**
     * Methods that take view_type address a render view, while those that take sub_stream address
     * a media stream of the same tinyId. Keep the two kinds of value apart when calling.
     */
    void attachRenderView(ViewGroup parentVIew, String tinyId, int view_type, OnVideoFrameRenderListener listener
            , View.OnTouchListener viewListener);

    // ###################################################################################################
    // General Video API
    // ###################################################################################################

    void stopMedia(String tinyId, int sub_stream);

    void hideRenderView(String tinyId, int view_type);

    void cancelRender(String tinyId, int view_type);

    void cancelVideoSrc(String tinyId, int sub_stream);

    /**
     * Takes the same arguments as attachRenderView and is used to move or re-bind an existing
     * view.
     */
    void changeRenderView(ViewGroup parentVIew, String tinyId, int view_type, OnVideoFrameRenderListener listener
            , View.OnTouchListener touchListener);

    void setVideoViewMirror(String myTinyId, boolean enableMirror);

    void setFillMode(String tinyId, int subStream, boolean enableFillMode);

    void setViewZOrder(String tinyId, int type, int order);

    /**
     * Takes a list of EduLiveEvent.VideoStream entries describing which remote streams to pull.
     */
    void requestVideoSrc(List<EduLiveEvent.VideoStream> videoStreams);

    /**
     * Paired with removeForceNotCutUin, and both keyed by uin rather than tinyId.
     */
    void addForceNotCutUin(String uin);

    void removeForceNotCutUin(String uin);

    void switchVideoOrientation(boolean bAuto);

    void setGSensorMode(int rotationMode);

    void setVideoRotation(String userId, int rotation);

    void setVideoFps(int fps);

    void setVideoBitrate(int bitrate);

    LiveRoomReport getReport();

    /**
     * getQualityStatistics returns the aggregate network and CPU figures, while getAVQuality
     * returns per-user quality entries.
     */
    AVQualityStatistics getQualityStatistics();
    AVQuality getAVQuality();


    void setVideoResolution(int resolution);

    void setVideoResolutionMode(int resolutionMode);

    void setVideoViewSupportScale(boolean isSupport);

    void removeAllRequestView();

    void removeTeacherViews(String tinyId);

    void resetScale();
    // ###################################################################################################
    // Interface defined
    // ###################################################################################################
    interface OnVideoFrameRenderListener
    {
        /**
         * Both callbacks carry the video source type, so one listener can tell streams apart.
         */
        void onFirstFrame(int videoSrcType);

        void onRenderFrame(int videoSrcType);
    }

    interface IAVCallback
    {
        /**
         * Takes a result code and a description, shared by the asynchronous operations of the
         * audio, video and room controllers.
         */
        void onComplete(int result, String desc);
    }
}
