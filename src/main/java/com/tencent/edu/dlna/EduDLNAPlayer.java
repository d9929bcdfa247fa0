/*
 * Plays a video on a DLNA renderer through the same player interface as the local VOD players.
 * play obtains a signed play URL and the transcode list for the data source and picks a transcode
 * by definition. It routes that stream through a local HTTP proxy, then has the selected render
 * stop, set the new URI and play. Playback state is updated from two sources: the results of
 * control calls (pause, resume, seek, stop) and transport-state events filtered by the selected
 * render's uuid. Position and duration are cached fields refreshed on a background handler thread
 * whenever callers poll getCurrentPosition or getDuration, and setDataSource must run before play
 * because play reads the term id, file id and definition from the data source.
 */
package com.tencent.edu.dlna;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.arm.armscreenlib.DLNAControlCallback;
import com.tencent.edu.arm.armscreenlib.NativeDLNAEventCallback;
import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.dlna.model.AVTransportModel;
import com.tencent.edu.dlna.report.DLNAPlayerReporter;
import com.tencent.edu.eduvodsdk.player.BaseVodPlayer;
import com.tencent.edu.eduvodsdk.player.PlayerState;
import com.tencent.edu.eduvodsdk.player.VideoDefinitionInfo;
import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.eduvodsdk.report.VodDowngradeReporter;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uses mPlayerListeners, mMainHandler, mDefinitionInfoList and mDefinitionInfo, which are not
 * declared in this class and so come from BaseVodPlayer.
 */
public class EduDLNAPlayer extends BaseVodPlayer {
    private static final String TAG = "EduDLNAPlayer";
    private EduVodRenderView view;

    /**
     * Written by the event callback, by every control-call callback and by onPlayFailed, so
     * whichever of these runs last decides the state getPlayState reports.
     */
    private PlayerState mCurrentState = PlayerState.State_Created;
    /**
     * Both values are in milliseconds and stay 0 until the first successful position poll;
     * getCurrentPosition and getDuration return them as cached, without waiting for a fresh poll.
     */
    private long mCurrentPos;
    private long mDuration;
    // 如果两次播放时间相差在3.5S内，认为播放结束了
    private static final int MAX_DIFF_WHEN_PLAY_FINISHED = 3500;
    /**
     * Message code that asks the handler thread for one position poll of the selected render.
     */
    private static final int DLNA_GET_PROGRESS           = 1;
    // 获取DLNA播放进度的频率 1S
    private static final int GET_PROGRESS_DURATION       = 1000;
    // 获取DLNA的进度计数器
    private int mAvoidTooBusyLogDurationProgressCount;
    /**
     * Message code posted once per successful renderPlay, delayed by
     * REPORT_PROGRESS_AFTER_PLAYING.
     */
    private static final int DLNA_REPORT_PROGRESS        = 2;
    // 播放10秒后，上报播放时间
    private static final int REPORT_PROGRESS_AFTER_PLAYING = 10000;
    // 视频播放数据信息
    private SingleVodDataSource mDataSource;
    // 视频分辨率数据列表
    private List<TranscodeItem> mTranscodeItemList      = new ArrayList<>();
    // 视频源的DLNA代理地址
    private String              mCurrentPlayProxyUrl    = null;

    /**
     * 播放状态变化回调
     */
    private NativeDLNAEventCallback mNativeDLNACallback = new NativeDLNAEventCallback() {
        @Override
        public void onEvent(int id, ArrayList<Bundle> bundles) {
            // Only event id 203 is handled, and only the first bundle of that event is examined.
            if (id != 203) {
                return;
            }
            EduLog.i(TAG, "state changed");
            if (bundles.size() < 1) {
                return;
            }
            Bundle bundle = bundles.get(0);

            // Each of the three checks also requires the event's uuid to match the selected
            // render's uuid, so an event from any other device changes neither state nor
            // listeners.
            if (isPlayStateStopped(bundle)) {
                mCurrentState = PlayerState.State_STOPED;
                mPlayerListeners.onPaused();
                if (DLNAPlayerReporter.getInstance().getDLNAPlayReportListener() != null) {
                    DLNAPlayerReporter.getInstance().getDLNAPlayReportListener().dlnaPlayStopped(mDataSource, mIsStopByMobile);
                }
                // After a stop() requested here, the callback removes itself so later render
                // events stop updating state; resume and play register it again.
                if (mIsStopByMobile) {
                    EduDMRControl.getInstance().removeDLNAEventCallback(this);
                }
            } else if (isPlayStatePlaying(bundle)) {
                mCurrentState = PlayerState.State_Playing;
                mPlayerListeners.onPlaying();
                if (DLNAPlayerReporter.getInstance().getDLNAPlayReportListener() != null) {
                    DLNAPlayerReporter.getInstance().getDLNAPlayReportListener().dlnaPlayResumed(mDataSource);
                }
            } else if (isPlayStatePaused(bundle)) {
                mCurrentState = PlayerState.State_Paused;
                mPlayerListeners.onPaused();
                if (DLNAPlayerReporter.getInstance().getDLNAPlayReportListener() != null) {
                    DLNAPlayerReporter.getInstance().getDLNAPlayReportListener().dlnaPlayPaused(mDataSource);
                }
            }
        }
    };
    /**
     * Each player starts its own thread for polling and reporting; release quits that thread's
     * looper.
     */
    public EduDLNAPlayer() {
        HandlerThread t = new HandlerThread("DLNAEventHandler");
        t.start();
        mDLNAEventHandler = new Handler(t.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Reports whatever position and duration were last cached, which may be up to a
                // poll interval old.
                if (msg.what == DLNA_REPORT_PROGRESS) {
                    EduLog.d(TAG, "getCurrentPosition after 10S, pos:%s, duration:%s", mCurrentPos, mDuration);
                    if (DLNAPlayerReporter.getInstance().getDLNAPlayReportListener() != null) {
                        DLNAPlayerReporter.getInstance().getDLNAPlayReportListener().dlnaPlayAfterPlay10s(mDataSource, mCurrentPos, mDuration);
                    }
                    return;
                }

                if (msg.what == DLNA_GET_PROGRESS) {
                    // 现在没有选择render，不获取DLNA进度
                    if (DLNAGlobalConfig.getInstance().getSelectRender() == null) {
                        EduLog.d(TAG, "currentRender is null, can't getPosition");
                        return;
                    }
                    // getPosition answers through a callback, so this only requests new values;
                    // mCurrentPos and mDuration change once the answer arrives.
                    dlnaRenderGetPosition();
                    // Dropping queued poll requests and then sleeping one second on this thread
                    // limits polling to about once a second, however often the getters post; a due
                    // report message also waits out the sleep.
                    mDLNAEventHandler.removeMessages(DLNA_GET_PROGRESS);
                    // 每隔一段时间，获取DLNA播放进度
                    SystemClock.sleep(GET_PROGRESS_DURATION);
                }
            }
        };
    }

    /**
     * Converts the render's reply from seconds to milliseconds, e.g. relTime 75 and trackDuration
     * 600 become 75000 and 600000. A missing resultCode reads as -1 and leaves the cached values
     * unchanged, while a missing time key reads as 0.
     */
    private void dlnaRenderGetPosition() {
        EduDMRControl.getInstance().getPosition(new DLNAControlCallback() {
            @Override
            public void success(Bundle data) {
                int resultCode = data.getInt("resultCode", -1);
                if (resultCode != 0) {
                    EduLog.d(TAG, "getPosition failed");
                    return;
                }
                long trackDuration = data.getLong("trackDuration", 0);
                long relTime = data.getLong("relTime", 0);
                mCurrentPos = relTime * 1000;
                mDuration = trackDuration * 1000;
                EduLog.d(TAG, "getPosition result, code:%d, pos:%d, duration:%d", resultCode, mCurrentPos, mDuration);
            }
        });
    }
    // DLNA进度获取和播放上报的处理
    private Handler mDLNAEventHandler;

    @Override
    public void attachView(EduVodRenderView renderView) {
        view = renderView;
    }

    @Override
    public void captureImage() {
        EduLog.d(TAG, "captureImage, not impl");
    }

    @Override
    public long getCurrentPosition() {
        // Posts a poll request on every tenth call of the shared counter and otherwise just
        // returns the cached value. Java's remainder also gives 0 for negative multiples of ten,
        // so sampling continues even after the counter overflows.
        if (mAvoidTooBusyLogDurationProgressCount++ % 10 == 0) {
            EduLog.d(TAG, "getCurrentPosition, pos:%s", mCurrentPos);
            mDLNAEventHandler.obtainMessage(DLNA_GET_PROGRESS).sendToTarget();
        }
        return mCurrentPos;
    }

    // 视频播放(投屏)的数据信息
    @Override
    public SingleVodDataSource getDataSource() {
        return mDataSource;
    }

    @Override
    public long getBufferingSpeed() {
        return 1000;
    }

    @Override
    public View getDrawingView() {
        return view;
    }

    @Override
    public long getDuration() {
        // Same scheme as getCurrentPosition, but it samples every fifteenth call of the same
        // counter.
        if (mAvoidTooBusyLogDurationProgressCount++ % 15 == 0) {
            EduLog.d(TAG, "getDuration, dur:%s", mDuration);
            mDLNAEventHandler.obtainMessage(DLNA_GET_PROGRESS).sendToTarget();
        }
        return mDuration;
    }

    @Override
    public List<VideoDefinitionInfo> getOptionalDefinitionList() {
        // Holds the SD/HD/SHD default from setDataSource until play replaces it through
        // onVideoInfo.
        return mDefinitionInfoList;
    }

    @Override
    public float getPlaySpeedRatio() {
        EduLog.d(TAG, "getPlaySpeedRatio, not impl");
        return 0;
    }

    @Override
    public PlayerState getPlayState() {
        EduLog.d(TAG, "getPlayState, state:%s", mCurrentState);
        return mCurrentState;
    }

    @Override
    public VideoDefinitionInfo getPlayingDefinition() {
        return mDefinitionInfo;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    /**
     * 判断DLNA播放器当前是否正在播放
     */
    @Override
    public boolean isPlaying() {
        EduLog.d(TAG, "isPlaying, state:%s", mCurrentState);
        return mCurrentState == PlayerState.State_Playing;
    }

    @Override
    public boolean isPlayLocal() {
        return false;
    }

    @Override
    public void pause() {
        EduLog.d(TAG, "pause");
        // State and listeners change only when the render reports result 0; any other result is
        // logged and leaves the player as it was.
        EduDMRControl.getInstance().renderPause(new DLNAControlCallback() {
            @Override
            public void success(Bundle data) {
                int resultCode = data.getInt("resultCode", -1);
                EduLog.d(TAG, "renderPause result:%d", resultCode);
                if (resultCode != 0) {
                    EduLog.d(TAG, "renderPause failed");
                    return;
                }
                mPlayerListeners.onPaused();
                mCurrentState = PlayerState.State_Paused;
            }
        });
    }

    @Override
    public void pauseBuffing() {
        EduLog.d(TAG, "pauseBuffing, not impl");
    }

    /**
     * Set to true only by stop() and reset by play() and by resume() after a stop. It is forwarded with
     * the STOPPED report.
     */
    private boolean mIsStopByMobile = false;
    /**
     * The chain runs as follows: get a safe sign, get the play URL and transcode list, pick the
     * URL for the current definition and add a token. It then starts the proxy, stops the render's
     * old video and sets the URI and plays, and each failure before the render step goes through
     * onPlayFailed.
     */
    @Override
    public void play(long posMs) {
        EduLog.d(TAG, "play, posMs:%s", posMs);
        // 注册DLNA播放回调
        EduDMRControl.getInstance().addDLNAEventCallback(mNativeDLNACallback);
        mIsStopByMobile = false;
        final String videoFileId = mDataSource.getVideoFileId();
        QCloudVodAuthInfo.getQCloudSafeSign(mDataSource.getTermId(), videoFileId, new QCloudVodAuthInfo.IOnGetQCloudSafeSign() {

            @Override
            public void onGetFailure(int errCode, String errMsg) {
                EduLog.e(TAG, "get qcloud safe sign failed, code:%s, msg:%s", errCode, errMsg);
                onPlayFailed(errCode, errMsg);
                mCurrentState = PlayerState.State_Failed;
            }

            @Override
            public void onGetQCloudSafeUrl(QCloudVodAuthInfo.QCloudSafeSign sign) {
                QCloudVodAuthInfo.startPlay(QCloudVodAuthInfo.getARMPlayerAuth(videoFileId, sign), new QCloudVodAuthInfo.IOnGetUrl() {
                    @Override
                    public void onGetPlayUrl(String defaultPlayUrl, List<TranscodeItem> transcodeItemList) {
                        EduLog.d(TAG, "onGetPlayUrl, transcodeItem:%s", transcodeItemList.size());
                        // Rebuilds the definition list from the transcode list before the URL is
                        // chosen, so the selection uses the transcode-derived list and not the
                        // default from setDataSource.
                        onVideoInfo(transcodeItemList);
                        // Returns null only when the transcode list is empty; an unknown
                        // definition falls back to the last transcode item.
                        String url = getSelectBitrateUrl(mDefinitionInfoList, mDefinitionInfo.getDefn());
                        if (TextUtils.isEmpty(url)) {
                            onPlayFailed(-2001, "没有找到要播放的分辨率");
                            return;
                        }
                        String dlnaPlayUrl = QCloudVodAuthInfo.getTokenUrl(url, mDataSource.getTermId());

                        RenderDeviceModel localDMC = DLNAGlobalConfig.getInstance().getSelectRender();
                        // 获取选择的render，用于投屏
                        if (localDMC == null || TextUtils.isEmpty(localDMC.localDMCIp)) {
                            EduLog.e(TAG, "current render or localDMCIp is null, can't play through dlna, %s", localDMC);
                            return;
                        }
                        String localDMCIp = localDMC.localDMCIp;
                        String proxyUrl = EduDMRControl.getInstance().startHttpProxy(localDMCIp, dlnaPlayUrl);
                        mCurrentPlayProxyUrl = proxyUrl;
                        EduLog.d(TAG, "DLNA投屏, playUrl:%s", url);
                        EduLog.d(TAG, "DLNA投屏, localDMC:%s", localDMC);
                        EduLog.d(TAG, "DLNA投屏, proxyUrl:%s", proxyUrl);

                        // 停止老视频投屏
                        EduDMRControl.getInstance().renderStop(new DLNAControlCallback() {
                            @Override
                            public void success(Bundle data) {
                                int result = data.getInt("resultCode", -1);
                                EduLog.d(TAG, "renderStop result:%d", result);
                                //start to play
                                renderSetAVUriAndPlay();
                            }
                        });
                        // Preparing is set in code order right after the stop request is issued;
                        // Playing follows once renderSetAVUriAndPlay gets a successful play
                        // result.
                        mPlayerListeners.onPreparing();
                        mCurrentState = PlayerState.State_Preparing;
                    }

                    @Override
                    public void onGetFailure(int errCode, String errMsg) {
                        EduLog.e(TAG, "get play m3u8 url failed, code:%s, msg:%s", errCode, errMsg);
                        onPlayFailed(errCode, errMsg);
                        mCurrentState = PlayerState.State_Failed;
                    }
                });
            }
        });
    }

    @Override
    public void release() {
        EduLog.d(TAG, "release");
        EduDMRControl.getInstance().removeDLNAEventCallback(mNativeDLNACallback);
        // Once the looper quits, Handler calls no longer deliver messages, so later getter calls
        // return the stale cached values without polling.
        mDLNAEventHandler.getLooper().quit();
    }

    @Override
    public void resume() {
        EduLog.d(TAG, "resume, play dlna");
        // After a stop, the cached proxy URL is sent again through renderSetAVUriAndPlay instead
        // of a plain play command, and the callback is registered again because a stop requested
        // here removed it.
        if (mCurrentState == PlayerState.State_STOPED) {
            EduDMRControl.getInstance().addDLNAEventCallback(mNativeDLNACallback);
            mIsStopByMobile = false;
            renderSetAVUriAndPlay();
            return;
        }
        EduDMRControl.getInstance().renderPlay(new DLNAControlCallback() {
            @Override
            public void success(Bundle data) {
                int result = data.getInt("resultCode", -1);
                EduLog.d(TAG, "resume, renderPlay result:%d", result);
                if (result != 0) {
                    EduLog.d(TAG, "renderPlay failed");
                    // Uses the same failure code as a failed play in renderSetAVUriAndPlay.
                    onPlayFailed(-6007, "DLNA play failed");
                    return;
                }
                mPlayerListeners.onPlaying();
                if (DLNAPlayerReporter.getInstance().getDLNAPlayReportListener() != null) {
                    DLNAPlayerReporter.getInstance().getDLNAPlayReportListener().dlnaPlayResumed(mDataSource);
                }
                mCurrentState = PlayerState.State_Playing;
            }
        });
    }

    @Override
    public void resumeBuffing() {
        EduLog.d(TAG, "resumeBuffing, not impl");
    }

    @Override
    public void seekTo(long posMs) {
        EduLog.d(TAG, "seekTo, posMs:%s", posMs);
        // Integer division drops the millisecond part, e.g. posMs 90500 seeks to 90 seconds.
        EduDMRControl.getInstance().renderSeek(posMs / 1000, new DLNAControlCallback() {
            @Override
            public void success(Bundle data) {
                // State becomes Playing before the result is checked, so a failed seek also ends
                // in Playing but does not call onSeekComplete.
                mCurrentState = PlayerState.State_Playing;
                int result = data.getInt("resultCode", -1);
                EduLog.d(TAG, "renderSeek result:%d", result);
                if (result != 0) {
                    EduLog.d(TAG, "renderSeek failed");
                    return;
                }
                mPlayerListeners.onSeekComplete();
            }
        });
        // Loading is set in code order after the seek request is issued; the seek result then
        // moves the state on to Playing.
        mCurrentState = PlayerState.State_Loading;
    }

    @Override
    public void setDataSource(SingleVodDataSource dataSource) {
        mDataSource = dataSource;
        // Default definition list used until play replaces it with the list built from the
        // transcode list.
        mDefinitionInfoList = Arrays.asList(VideoDefinitionInfo.SD, VideoDefinitionInfo.HD, VideoDefinitionInfo.SHD);
        // The definition chosen here stays the one play asks for, unless onVideoInfo forces SD
        // because there are fewer than two transcode items.
        mDefinitionInfo = VideoDefinitionInfo.getVideoDefinitionFrom(mDataSource.getVideoDefinition());
        EduLog.i(TAG, "setDataSource, %s", mDataSource);
    }

    @Override
    public void setLooping(boolean isLooping) {

    }

    @Override
    public void setMute(boolean isMute) {

    }

    @Override
    public void changeVideoDefinition(String definition) {

    }

    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        EduLog.d(TAG, "setPlaySpeedRatio, not impl");
    }

    @Override
    public void setVideoScale(int width, int height, float scale) {

    }

    @Override
    public void setXYaxis(int xyaxis) {

    }

    @Override
    public void stop() {
        EduLog.d(TAG, "stop");
        // Set before the request and whatever its result, so a STOPPED event that follows reports
        // true and unregisters the event callback.
        mIsStopByMobile = true;
        EduDMRControl.getInstance().renderStop(new DLNAControlCallback() {
            @Override
            public void success(Bundle data) {
                int result = data.getInt("resultCode", -1);
                EduLog.d(TAG, "renderStop result:%d", result);
                // On any result other than 0, the flag stays set while the state does not change
                // to STOPED.
                if (result != 0) {
                    EduLog.d(TAG, "renderStop failed");
                    return;
                }
                mPlayerListeners.onPaused();
                mCurrentState = PlayerState.State_STOPED;
            }
        });
    }

    @Override
    public boolean getMute() {
        return false;
    }

    /**
     * Builds its own AVTransportModel from the bundle, so one event can be parsed up to three
     * times, once for each state predicate. Without a selected render it returns false.
     */
    private boolean isPlayStatePlaying(Bundle eventMsg) {
        RenderDeviceModel cRender = DLNAGlobalConfig.getInstance().getSelectRender();
        if (cRender == null) {
            EduLog.e(TAG, "isPlayStatePlaying, cRender is null");
            return false;
        }
        AVTransportModel avTransportModel = new AVTransportModel(eventMsg);
        if (TextUtils.equals(avTransportModel.getUuid(), cRender.uuid)
                && TextUtils.equals(avTransportModel.getEventName(), "TransportState")
                && TextUtils.equals(avTransportModel.getEventValue(), "PLAYING")) {
            EduLog.i(TAG, "receive PLAYING, curPos:%s, duration:%s", mCurrentPos, mDuration);
            return true;
        }
        return false;
    }

    /**
     * Matches only the PAUSED_PLAYBACK transport state of the selected render.
     */
    private boolean isPlayStatePaused(Bundle eventMsg) {
        RenderDeviceModel cRender = DLNAGlobalConfig.getInstance().getSelectRender();
        if (cRender == null) {
            EduLog.e(TAG, "isPlayStatePaused, cRender is null");
            return false;
        }
        AVTransportModel avTransportModel = new AVTransportModel(eventMsg);
        if (TextUtils.equals(avTransportModel.getUuid(), cRender.uuid)
                && TextUtils.equals(avTransportModel.getEventName(), "TransportState")
                && TextUtils.equals(avTransportModel.getEventValue(), "PAUSED_PLAYBACK")) {
            EduLog.i(TAG, "receive PAUSED_PLAYBACK, curPos:%s, duration:%s", mCurrentPos, mDuration);
            return true;
        }
        return false;
    }

    /**
     * Matches only the STOPPED transport state of the selected render.
     */
    private boolean isPlayStateStopped(Bundle eventMsg) {
        RenderDeviceModel cRender = DLNAGlobalConfig.getInstance().getSelectRender();
        if (cRender == null) {
            EduLog.e(TAG, "isPlayStateStopped, cRender is null");
            return false;
        }
        AVTransportModel avTransportModel = new AVTransportModel(eventMsg);
        if (TextUtils.equals(avTransportModel.getUuid(), cRender.uuid)
                && TextUtils.equals(avTransportModel.getEventName(), "TransportState")
                && TextUtils.equals(avTransportModel.getEventValue(), "STOPPED")) {
            EduLog.i(TAG, "receive STOPPED, curPos:%s, duration:%s", mCurrentPos, mDuration);
            return true;
        }
        return false;
    }

    /**
     * The state changes right away on the calling thread, while the listener is notified later on
     * the main handler, always with 4 as its first argument.
     */
    private void onPlayFailed(final int errCode, final String errDesc) {
        // 通知UI播放失败
        mCurrentState = PlayerState.State_Failed;
        EduLog.e(TAG, "play error, what:%s, extra:%s", errCode, errDesc);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayerListeners.onFailed(4, errCode, errDesc);
            }
        });
    }

    /// 视频切换和清晰度切换逻辑
    /**
     * 收到腾讯视频云转码列表回调
     * @param list  转码列表
     */
    private void onVideoInfo(List<TranscodeItem> list) {
        // With zero or one transcode item, both the list and mDefinitionInfo become SD only, so
        // index 0 selects the single item if there is one. With two or more items the list is
        // rebuilt by area rank while mDefinitionInfo stays unchanged.
        mTranscodeItemList.clear();
        mTranscodeItemList.addAll(list);

        if (mTranscodeItemList.size() == 0) {
            mDefinitionInfo = VideoDefinitionInfo.SD;
            mDefinitionInfoList = Arrays.asList(VideoDefinitionInfo.SD);
            EduLog.e(TAG, "mTranscodeItemList == null or mTranscodeItemList.size() == 0");
            return;
        }

        if (mTranscodeItemList.size() == 1) {
            mDefinitionInfo = VideoDefinitionInfo.SD;
            mDefinitionInfoList = Arrays.asList(VideoDefinitionInfo.SD);
            return;
        }

        // Items of equal area get the same definition, so the list can hold duplicates;
        // getIndexOfSelectDef then picks the last one.
        List<VideoDefinitionInfo> tobeSetList = new ArrayList<>();
        // Each item gets the rank of its pixel area, and position i in the new list corresponds to
        // transcode item i. For example, 1280x720, 640x360 and 1920x1080 map to HD, SD and SHD.
        // Items with rank 3 or above get FHD, and items of equal area get the same definition.
        for (TranscodeItem item : mTranscodeItemList) {
            int index = getSizeIndex(mTranscodeItemList, item);
            if (index == 0) {
                tobeSetList.add(VideoDefinitionInfo.SD);
            } else if (index == 1) {
                tobeSetList.add(VideoDefinitionInfo.HD);
            } else if (index == 2) {
                tobeSetList.add(VideoDefinitionInfo.SHD);
            } else if (index >= 3) {
                tobeSetList.add(VideoDefinitionInfo.FHD);
            }
        }
        mDefinitionInfoList = tobeSetList;
    }

    /**
     * An empty proxy URL ends this call silently, with no failure report. Otherwise the URI is set
     * and, only after that succeeds, the play command is sent; a failure of either step goes
     * through onPlayFailed with its own code.
     */
    private void renderSetAVUriAndPlay() {
        if (TextUtils.isEmpty(mCurrentPlayProxyUrl)) {
            EduLog.e(TAG, "current play url is null");
            return;
        }
        EduDMRControl.getInstance().renderSetAVTransportWithURI(mCurrentPlayProxyUrl, new DLNAControlCallback() {
            @Override
            public void success(Bundle data) {
                int result = data.getInt("resultCode", -1);
                EduLog.d(TAG, "renderSetAVTransportWithURI result:%d", result);
                if (result != 0) {
                    EduLog.e(TAG, "renderSetAVTransportWithURI failed, url:%s", mCurrentPlayProxyUrl);
                    onPlayFailed(-6006, "DLNA setUri failed");
                    return;
                }
                EduLog.d(TAG, "renderSetAVTransportWithURI success, url:%s", mCurrentPlayProxyUrl);
                EduDMRControl.getInstance().renderPlay(new DLNAControlCallback() {
                    @Override
                    public void success(Bundle data) {
                        int result = data.getInt("resultCode", -1);
                        EduLog.d(TAG, "renderPlay result:%d", result);
                        if (result != 0) {
                            EduLog.e(TAG, "renderPlay failed, url:%s", mCurrentPlayProxyUrl);
                            onPlayFailed(-6007, "DLNA play failed");
                            return;
                        }
                        EduLog.d(TAG, "renderPlay success, url:%s", mCurrentPlayProxyUrl);
                        mPlayerListeners.onPlaying();

                        mCurrentState = PlayerState.State_Playing;

                        // 播放10秒后，开始上报DLNA播放结果
                        Message message = mDLNAEventHandler.obtainMessage(DLNA_REPORT_PROGRESS);
                        mDLNAEventHandler.sendMessageDelayed(message, REPORT_PROGRESS_AFTER_PLAYING);
                    }
                });
            }
        });
    }

    /**
     * Compares definitions without regard to case and does not stop at the first match, so the
     * last match wins: the list [SD, HD, HD] with "hd" gives 2. It returns -1 for a null or empty
     * list or definition, or when nothing matches.
     */
    private int getIndexOfSelectDef(List<VideoDefinitionInfo> definitionInfoList, String definition) {
        int index = -1;
        if (definitionInfoList == null || definitionInfoList.isEmpty()) {
            return index;
        }
        if (definition == null || TextUtils.isEmpty(definition)) {
            return index;
        }

        for (int i = 0; i < definitionInfoList.size(); i++) {
            VideoDefinitionInfo videoDefinitionInfo = definitionInfoList.get(i);
            if (definition.equalsIgnoreCase(videoDefinitionInfo.getDefn())) {
                index = i;
            }
        }
        return index;

    }
    /**
     * 腾讯视频码率选择接口
     * @param definitionList    支持的清晰度列表
     * @return  选择好的播放地址
     */

    private String getSelectBitrateUrl(List<VideoDefinitionInfo> definitionList, String playDef) {
        // The index found in the definition list is used directly as the index into the transcode
        // list, which works because onVideoInfo builds both lists in the same order.
        int selectIndex = getIndexOfSelectDef(definitionList, playDef);
        if (selectIndex >= 0 && selectIndex < mTranscodeItemList.size()) {
            return mTranscodeItemList.get(selectIndex).getUrl();

        } else {
            // 没有可播放的转码地址
            if (mTranscodeItemList.isEmpty()) {
                EduLog.e(TAG, "selectIndex:%s, totalSize:%s, selectUrl:%s", selectIndex, 0, null);
                return null;
            }
            // When the index is -1 or out of range, playback falls back to the last transcode
            // item, e.g. the list [SD, HD] asked for "shd" selects item 1. This fallback is the
            // only case that reports a downgrade.
            int lastIndex = mTranscodeItemList.size() - 1;
            String selectUrl = mTranscodeItemList.get(lastIndex).getUrl();
            EduLog.e(TAG, "selectIndex:%s, totalSize:%s, selectUrl:%s", selectIndex, mTranscodeItemList.size(), selectUrl);

            if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                VodDowngradeReporter.getInstance().getVodDowngradeListener().onPlayQCloudDefinitionDowngrade(selectIndex,
                        playDef, mTranscodeItemList.size(), mDataSource);
            }
            return selectUrl;
        }
    }

    /**
     * Ranks an item by how many items in the list have a strictly smaller width-by-height area.
     * For 1280x720, 640x360 and 1920x1080 the areas are 921600, 230400 and 2073600, giving ranks
     * 1, 0 and 2, and items of equal area share a rank.
     */
    private int getSizeIndex(List<TranscodeItem> transcodeList, TranscodeItem t) {
        int selfSize = t.getHeight() * t.getWidth();
        int index = 0;
        for (TranscodeItem transcodeItem : transcodeList) {
            int size = transcodeItem.getHeight() * transcodeItem.getWidth();
            if (selfSize > size) {
                index++;
            }
        }
        return index;
    }

}
