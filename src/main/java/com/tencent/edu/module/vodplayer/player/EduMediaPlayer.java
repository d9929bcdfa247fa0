/*
 * Wraps the shared IMediaPlayer from EduMediaPlayerEntry as an app component, turning its
 * callbacks and the public controls into a PlayerState kept in mCurrentState and broadcast on
 * EventCenter as "ev_Play_State_Changed". A normal start runs startPlayer, then PlayValidate, then
 * play. play stamps each MediaInfo with the local/online flag, the speed ratio and a position from
 * PlayTimeRecorder before handing the packet to the player. pause, stop, onSeekComplete and
 * onCompletion write positions back through recordPlayPos, keyed by task id and media id. Network
 * and phone-call listeners pause and resume playback around connectivity changes and calls.
 * Playback errors pass through TXVErrorHandler into notifyError, which shows a toast, reports the
 * failure and uploads the log once.
 */
package com.tencent.edu.module.vodplayer.player;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.dlna.report.DLNAPlayerReporter;
import com.tencent.edu.dlna.report.IDLNAPlayReportListener;
import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.report.IDataReportListener;
import com.tencent.edu.eduvodsdk.report.IPlayDowngradeReportListener;
import com.tencent.edu.eduvodsdk.report.VodDataReporter;
import com.tencent.edu.eduvodsdk.report.VodDowngradeReporter;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.framework.phone.ICallStateListener;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.media.EduMediaPlayerEntry;
import com.tencent.edu.media.IAutoPlayController;
import com.tencent.edu.media.IMediaPlayer;
import com.tencent.edu.media.IMediaPlayerListener;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.media.PlayList;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edu.module.kingcard.KingCardMgr;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.edu.module.report.DLNAPlayerMonitor;
import com.tencent.edu.module.report.PlayerMonitor;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.report.PlayerReportCtrl;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.module.vodplayer.widget.GuideDlg;
import com.tencent.edu.module.vodplayer.widget.VodLoadingView;
import com.tencent.edu.video.player.VodDebugInfo;
import com.tencent.edutea.R;

import java.util.Locale;

/**
 * The constructor registers this object as both the player's state listener and its auto-play
 * controller, so the player drives every callback below; instances are fetched through getInstance
 * from EduFramework's component registry.
 */
public class EduMediaPlayer extends PersistentAppComponent
                            implements IAutoPlayController, IMediaPlayerListener, IAccountChangeListener {
    private static final String TAG = "edu_EduMediaPlayer";
    /**
     * UserDB key that showGuide sets to 1; once it reads 1, showGuide returns before building the
     * dialog.
     */
    private static final String VIDEO_GUIDE_HASSHOW = "VideoGuideHasShow";
    /**
     * Fired at the end of play() with the packet that was just handed to the player.
     */
    public interface IPlayListener {
        void onPlay(MediaInfoPacket mp);
    }

    /**
     * Fired only after an auto-play-next validation succeeds, after the player has already been
     * told to continue.
     */
    public interface IAutoPlayListener {
        void onAutoPlay(MediaInfoPacket mp);
    }

    /**
     * Each of these is set to null when its setter gets null, so every use checks both the wrapper
     * and get() before calling through.
     */
    private WeakReference<IPlayListener> mPlayListenerRef;
    private WeakReference<IAutoPlayListener> mAutoPlayListenerRef;
    private WeakReference<VodLoadingView> mVodLoadingViewRef;
    private WeakReference<GuideDlg> mGuideDlgRef;
    private WeakReference<IDLNAControlListener> mDLNAControlListenerRef;
    /**
     * Resume positions keyed by task id and media id; recordPlayPos writes them, and play and
     * onAutoPlayNext read them back when filling each MediaInfo.
     */
    private final PlayTimeRecorder mTimeRecorder = new PlayTimeRecorder();

    /**
     * Set to the negation of PlayValidate's isLocalVideo; play copies it onto every MediaInfo, and
     * the network listener pauses or shows mobile-data tips only when it is true.
     */
    private boolean mIsPlayOnline;

    /**
     * This class's own state, kept apart from mMediaPlayer.isPlaying()/isStopped(); the network
     * listener branches on it, and getPlayerState returns it.
     */
    private PlayerState mCurrentState = PlayerState.State_NotInit;

    private PlayerReportCtrl mPlayerReportCtrl = new PlayerReportCtrl();
    /**
     * Written by startPlayer and compared by resetSpeedRatioTypeIfNeed to decide whether the speed
     * ratio goes back to 1.0.
     */
    private String mLastCourseId;
    /**
     * One-shot flag: uploadLogIfNeed clears it before uploading, and nothing in this class sets it
     * back, so at most one log upload happens per instance.
     */
    private boolean mIsNeedUploadLog = true;

    /**
     * Set when a call arrives during playback; onIdle uses it to resume. resume() clears it, so a
     * user who resumes during the call stops the automatic resume when the call ends.
     */
    private boolean mIsCallPause;
    /**
     * Application context from onCreate; it is null until then and is used by the King Card check
     * and the network check in notifyError.
     */
    private Context mContext;
    /**
     * Only receives events between addNetStateListener and removeNetStateListener; the constructor
     * does not register it.
     */
    private final INetStateListener mNetStateListener = new INetStateListener() {
        @Override
        public void onNet2Mobile(int status) {
            // A paused or stopped player is left alone here, whoever paused it. This includes a
            // pause made by this listener on an earlier switch to mobile.
            if (mCurrentState == PlayerState.State_Pause || mCurrentState == PlayerState.State_Stopped) {
                return;
            }

            // With mobile caching disallowed, online playback and buffering stop at once, and one
            // second later checkNetWork asks the user; only a confirm restarts both. Local
            // playback, or an allowed setting, falls through to an immediate resume.
            if (!SettingUtil.getIsAllow23GCacheSetting() && isPlayOnline()) {
                pause();
                pauseDownload();
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        checkNetWork();
                    }
                }, 1000);
            } else {
                // The data-usage tip is only for online playback; local files resume without it.
                if (isPlayOnline()) {
                    net2mobileTips();
                }
                resume();
                resumeDownload();
            }
        }

        @Override
        public void onNet2Wifi(int status) {
            // As on mobile, a paused player is not resumed when Wi-Fi returns, nor is a stopped one.
            if (mCurrentState == PlayerState.State_Pause || mCurrentState == PlayerState.State_Stopped) {
                return;
            }

            Tips.showShortToast(R.string.fullscreen_wificonnected);
            resume();
            resumeDownload();
        }

        @Override
        public void onNet2None() {
            // Unlike the other two callbacks there is no state guard here: the toast always shows,
            // and only online playback is paused, so a local video keeps playing offline.
            Tips.showShortToast(R.string.fullscreen_nonetworkconnected);
            if (isPlayOnline()) {
                pause();
            }
        }
    };

    /**
     * onRinging and onOffHook behave the same. When DLNA is enabled the flag is still set but
     * playback is not paused, and onIdle's matching DLNA check then skips the resume.
     */
    private final ICallStateListener mCallStateListener = new ICallStateListener() {
        @Override
        public void onRinging(String incomingNumber) {
            if (mMediaPlayer.isPlaying()) {
                if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    pause();
                }
                mIsCallPause = true;
            }
        }

        @Override
        public void onIdle() {
            if (mIsCallPause) {
                mIsCallPause = false;

                // Resumes only if playback is not already running, for example because it was
                // restarted by hand during the call.
                if (!mMediaPlayer.isPlaying() && !DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    resume();
                }
            }
        }

        @Override
        public void onOffHook(String incomingNumber) {
            if (mMediaPlayer.isPlaying()) {
                if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    pause();
                }
                mIsCallPause = true;
            }
        }
    };


    /**
     * Converts the raw player error into the code and message that notifyError shows and reports.
     */
    private final TXVErrorHandler mTXVErrorHandler = new TXVErrorHandler();
    private final PlayerMonitor mPlayerMonitor = new PlayerMonitor();

    /**
     * Obtained once in the constructor; the public getters and controls all delegate to it.
     */
    private final IMediaPlayer mMediaPlayer;

    public EduMediaPlayer() {
        mMediaPlayer = EduMediaPlayerEntry.getVideoPlayer();

        mMediaPlayer.addPlayerStateListener(this);
        mMediaPlayer.setAutoPlayNext(this);

        EduFramework.getAccountManager().addAccountChangeListener(this);
        EduFramework.getPhoneStateMonitor().addCallStateListener(mCallStateListener);

        // Buffering and seek statistics are tagged with the player's current MediaInfo; the
        // SingleVodDataSource argument is not read.
        VodDataReporter.getInstance().setDataReportListener(new IDataReportListener() {
            @Override
            public void onBufferingRate(SingleVodDataSource dataSource, long preBufferingTime, long totalBufferingTime) {
                mPlayerMonitor.playBuffingRate(mMediaPlayer.getMediaInfo(), preBufferingTime, totalBufferingTime);
            }

            @Override
            public void onSeekCostTime(SingleVodDataSource dataSource, long totalSeekTime) {
                mPlayerMonitor.seekCostTime(mMediaPlayer.getMediaInfo(), totalSeekTime);
            }
        });

        VodDowngradeReporter.getInstance().setVodDowngradeListener(new IPlayDowngradeReportListener() {
            @Override
            public void onDowngrade(EduVodDataSourceType downgradeVodType,  int code, int what, String extraInfo, EduVodDataSource currentVodDataSource) {
                if (VodDebugInfo.getShowVodDebugInfo()) {
                    ToastUtil.showToast("播放云视频降级:" + extraInfo);
                }

                // A playback downgrade is reported and then triggers the one-shot log upload, the
                // same flag that notifyError uses. The two QCloud callbacks below only log.
                mPlayerMonitor.playDowngrade(mMediaPlayer.getMediaInfo(), code, what, extraInfo);
                LogUtils.e(TAG, "onDowngrade: model:%s, what:%s, errorMsg:%s", code, what, extraInfo);
                uploadLogIfNeed();
            }

            @Override
            public void onDownloadQCloudDowngrade(int quality, int transCodeList, String text) {
                if (VodDebugInfo.getShowVodDebugInfo()) {
                    ToastUtil.showToast("下载云视频降级");
                }
                LogUtils.e(TAG, "onDownloadQCloudDowngrade: quality:%s, transCodeList:%s, fileId:%s", quality, transCodeList, text);
            }

            @Override
            public void onPlayQCloudDefinitionDowngrade(int quality, String definition, int transCodeList,
                                                        SingleVodDataSource currentVodDataSource) {
                if (VodDebugInfo.getShowVodDebugInfo()) {
                    ToastUtil.showToast("播放云视频，未找到对应清晰度:%s, 降级", definition);
                }
                LogUtils.e(TAG, "onPlayQCloudDowngrade: select:%s, defn:%s, totalBitrate:%s", quality, definition, transCodeList);
            }
        });

        // Each DLNA event is forwarded to the static DLNAPlayerMonitor with the player's current
        // MediaInfo; the data-source argument is ignored.
        DLNAPlayerReporter.getInstance().setDLNAPlayReportListener(new IDLNAPlayReportListener() {
            @Override
            public void dlnaPlayAfterPlay10s(SingleVodDataSource currentVodDataSource, long errorCode, long elapseTime) {
                DLNAPlayerMonitor.dlnaPlayAfterPlay10s(mMediaPlayer.getMediaInfo(), errorCode, elapseTime);
            }

            @Override
            public void dlnaPlayPaused(SingleVodDataSource currentVodDataSource) {
                DLNAPlayerMonitor.dlnaPlayPause(mMediaPlayer.getMediaInfo());
            }

            @Override
            public void dlnaPlayResumed(SingleVodDataSource currentVodDataSource) {
                DLNAPlayerMonitor.dlnaPlayResumed(mMediaPlayer.getMediaInfo());
            }

            @Override
            public void dlnaPlayStopped(SingleVodDataSource currentVodDataSource, boolean isNormalStop) {
                DLNAPlayerMonitor.dlnaPlayStopped(mMediaPlayer.getMediaInfo(), isNormalStop);
            }

        });
    }

    /**
     * Prompts on the current foreground activity. Confirm and auto-confirm both restart playback
     * and buffering on the main thread, posting there when called from another thread. Cancel only
     * broadcasts "ev_video_stopped", so the player stays paused from onNet2Mobile.
     */
    private void checkNetWork() {
        UtilPrompt.checkNetWork(EduFramework.getAppLifeMonitor().getCurrentActivity(), new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onConfirm() {
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            resume();
                            resumeDownload();
                        }
                    });
                } else {
                    resume();
                    resumeDownload();
                }
            }

            @Override
            public void onAutoConfirm() {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    resume();
                    resumeDownload();
                } else {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            resume();
                            resumeDownload();
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                EventMgr.getInstance().notify("ev_video_stopped", null);
            }
        });
    }

    public static EduMediaPlayer getInstance() {
        return EduFramework.getAppComponent(EduMediaPlayer.class);
    }

    /**
     * Returns "" when there is no packet, so state events always carry a non-null task id.
     */
    private String getTaskId() {
        if (mMediaPlayer != null && mMediaPlayer.getMediaInfoPacket() != null) {
            return mMediaPlayer.getMediaInfoPacket().taskId;
        }
        return "";
    }

    /**
     * The King Card check is asynchronous; the toast depends only on isKingCard, and code and
     * extraInfo are ignored.
     */
    private void net2mobileTips() {
        KingCardMgr.checkKingCard(mContext, new KingCardMgr.IFetchKingCardListener() {
            @Override
            public void onFetched(int code, boolean isKingCard, String extraInfo) {
                if (isKingCard) {
                    Tips.showShortToast(R.string.kingcard_free_tips);
                } else {
                    Tips.showShortToast(R.string.fullscreen_playusing23G);
                }
            }
        });
    }

    /**
     * Handles a failure in this order: toast, failure report, "ev_Play_State_Error" event,
     * monitor, loading-view fail state, one-time log upload, then stopping the DLNA renderer. With
     * error 0 the toast is "msg(subErr)", e.g. "X(1001)"; otherwise it carries both codes, e.g.
     * "播放失败(3_5)msg".
     */
    private void notifyError(int error, int subErr, String errorMsg) {
        LogUtils.e(TAG, "播放失败 error what = " + subErr + " model=" + error + "msg:" + errorMsg);
        MediaInfoPacket mediaInfoPacket = mMediaPlayer.getMediaInfoPacket();

        // Without a packet nothing after the log line runs: no event, no monitor entry and no log
        // upload.
        if (mediaInfoPacket == null) {
            return;
        }
        MediaInfo currentMediaInfo = mediaInfoPacket.currentInfo();
        // While offline, only local videos get a toast and no failure report is sent; an online
        // video that fails offline is silent apart from the event and monitor below.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            if (currentMediaInfo.isLocalVideo()) {
                if (error == 0) {
                    Tips.showToast(String.format(Locale.US, "%s(%d)", errorMsg, subErr));
                } else {
                    Tips.showToast(String.format(Locale.US, "离线播放失败(%d_%d)%s", error, subErr, errorMsg));
                }
            }
        } else {
            if (error == 0) {
                Tips.showToast(String.format(Locale.US, "%s(%d)", errorMsg, subErr));
            } else {
                Tips.showToast(String.format(Locale.US, "播放失败(%d_%d)%s", error, subErr, errorMsg));
            }
            mPlayerReportCtrl.reportPlayFailed(mediaInfoPacket, currentMediaInfo, error, subErr, errorMsg);
        }

        // Sent in both network branches, so listeners learn of the error even when no toast was
        // shown.
        EventCenter.getInstance().notify("ev_Play_State_Error", error, subErr, errorMsg);

        mPlayerMonitor.playFail(currentMediaInfo, error, subErr, errorMsg);

        if (mVodLoadingViewRef != null) {
            VodLoadingView vodLoadingView = mVodLoadingViewRef.get();
            if (vodLoadingView != null) {
                vodLoadingView.showLoadingFailView(true);
            }
        }

        uploadLogIfNeed();

        // The renderer is stopped only when DLNA is enabled and a control listener is still alive.
        if (DLNAGlobalConfig.getInstance().isEnableDLNA() && mDLNAControlListenerRef != null && mDLNAControlListenerRef.get() != null) {
            mDLNAControlListenerRef.get().onStopDLNARender();
        }

    }

    private void pauseDownload() {
        mMediaPlayer.pauseBuffering();
    }

    /**
     * Saves a resume point for the current media. It skips when duration is 0, when there is no
     * packet, or when the packet needs payment and is unpaid. For example, a pause at 90000 of
     * 90000 stores 0.
     */
    private void recordPlayPos(long position, long duration) {
        MediaInfoPacket mediaInfoPacket = mMediaPlayer.getMediaInfoPacket();
        if (duration == 0 || mediaInfoPacket == null) {
            return;
        }
        if (mediaInfoPacket.isNeedPay && !mediaInfoPacket.isPayed) {
            return;
        }
        // a position at or past the end is stored as the start
        if (position >= duration) {
            position = 0;
        }
        mTimeRecorder.addRecord(mediaInfoPacket.taskId, mediaInfoPacket.currentInfo().getMediaId(), position);
    }

    private void resumeDownload() {
        mMediaPlayer.resumeBuffering();
    }

    /**
     * Shows the guide dialog only if a live, non-finishing activity exists and the UserDB flag is
     * not yet 1.
     */
    private void showGuide() {
        Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        if (activity == null || activity.isFinishing() || UserDB.readIntValue(VIDEO_GUIDE_HASSHOW) == 1) {
            return;
        }

        // The flag is written before the dialog is built, so the guide counts as shown even if the
        // dialog is dismissed at once.
        UserDB.writeValue(VIDEO_GUIDE_HASSHOW, 1);
        final GuideDlg guideDlg = new GuideDlg(activity, R.style.Dialog_guide);
        // Kept so switchScreenOrientation can reach the dialog while it is showing.
        mGuideDlgRef = new WeakReference<>(guideDlg);
        guideDlg.show();
    }

    /**
     * Called from notifyError and the downgrade callback; clearing the flag first limits uploads
     * to one.
     */
    private void uploadLogIfNeed() {
        if (mIsNeedUploadLog) {
            mIsNeedUploadLog = false;
            LogUtils.e("VodPlayFail", "播放失败，上传日志");
            LogMgr.getInstance().uploadTodayLogFile(null);
        }
    }

    /**
     * Callers must pair this with removeNetStateListener; onDestroy does not unregister the
     * network listener.
     */
    public void addNetStateListener() {
        EduFramework.getNetStateMonitor().addNetStateListener(mNetStateListener);
    }

    /**
     * A null videoView detaches and drops the loading view. A non-null videoView with a null
     * loading view keeps whatever loading view was attached before.
     */
    public void attachView(MediaView videoView, final VodLoadingView vodLoadingView) {
        if (videoView != null) {
            if (vodLoadingView != null) {
                mVodLoadingViewRef = new WeakReference<>(vodLoadingView);
            }

            mMediaPlayer.attachView(videoView);
        } else {
            mVodLoadingViewRef = null;

            mMediaPlayer.detachView();
        }
    }

    public long getBufferingSpeed() {
        return mMediaPlayer.getBufferingSpeed();
    }

    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    public MediaInfoPacket getMediaInfoPacket() {
        return mMediaPlayer.getMediaInfoPacket();
    }

    public long getPlayPos() {
        return mMediaPlayer.getPosition();
    }

    public PlayerReportCtrl getPlayerReportCtrl() {
        return mPlayerReportCtrl;
    }

    public PlayerState getPlayerState() {
        return mCurrentState;
    }

    /**
     * Converts the player's numeric ratio back to the enum through SpeedRatioType.ratioOf, the
     * reverse of setSpeedRatioType.
     */
    public SpeedRatioType getSpeedRatioType() {
        return SpeedRatioType.ratioOf(mMediaPlayer.getPlaySpeedRatio());
    }

    public MediaInfo getVideoInfo() {
        return mMediaPlayer.getMediaInfo();
    }

    public boolean isManualPaused() {
        return mMediaPlayer.isManualPaused();
    }

    public boolean isPlayOnline() {
        return mIsPlayOnline;
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public boolean isStopped() {
        return mMediaPlayer.isStopped();
    }

    /**
     * The player asks here whether to move on to the next packet. The answer is no at once if the
     * current packet is missing or needs payment and is unpaid. Otherwise PlayValidate runs in
     * auto-play mode, and the answer comes asynchronously through listener.onContinue.
     */
    @Override
    public void onAutoPlayNext(final MediaInfoPacket mediaInfoPacket, final IAutoPlayController.IAutoPlayListener listener) {

        LogUtils.v("edu_player", "optNextMediaInfoPacket:" + mediaInfoPacket.taskId + " name:" + mediaInfoPacket.taskName);

        MediaInfoPacket currentMediaInfoPacket = mMediaPlayer.getMediaInfoPacket();
        if (currentMediaInfoPacket == null || (currentMediaInfoPacket.isNeedPay && !currentMediaInfoPacket.isPayed)) {
            listener.onContinue(false);
            return;
        }

        PlayValidate validate = new PlayValidate(mediaInfoPacket, true, new PlayValidate.IValidateListener() {
            @Override
            public void onValidateSuccess(boolean isLocalVideo) {
                mIsPlayOnline = !isLocalVideo;

                // Each next media item takes the current definition and speed ratio from the
                // playing item, so quality and speed carry over; the position comes from the
                // recorder, with lastWatchPos passed as the fallback argument.
                for (MediaInfo mediaInfo : mediaInfoPacket.getMediaInfoArray()) {

                    MediaInfo currentMediaInfo = mMediaPlayer.getMediaInfo();
                    if (currentMediaInfo != null) {
                        mediaInfo.setDefinitionInfo(currentMediaInfo.getDefinitionInfo());
                    }

                    mediaInfo.setPlaySpeedRatio(mMediaPlayer.getPlaySpeedRatio());
                    mediaInfo.setPlayPosition(mTimeRecorder.getRecord(mediaInfoPacket.taskId,
                            mediaInfo.getMediaId(),
                            mediaInfoPacket.lastWatchPos));
                }

                // The player is told to continue before the state moves to StandBy and before the
                // auto-play listener hears about the new packet.
                listener.onContinue(true);

                mCurrentState = PlayerState.State_StandBy;
                EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState, mediaInfoPacket.taskId);
                if (mAutoPlayListenerRef != null) {
                    EduMediaPlayer.IAutoPlayListener autoPlayListener = mAutoPlayListenerRef.get();
                    if (autoPlayListener != null) {
                        autoPlayListener.onAutoPlay(mediaInfoPacket);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // Reported with error 0, so notifyError formats the toast as
                // "errorInfo(errorCode)".
                notifyError(0, errorCode, errorInfo);
            }

            @Override
            public void onValidateFail() {
                listener.onContinue(false);
            }
        });

        validate.handle();
    }

    /**
     * Hides the buffering view. Only with DLNA enabled does this callback also move the state to
     * Running; otherwise onRendering and resume do that.
     */
    @Override
    public void onBufferComplete() {
        if (mVodLoadingViewRef != null) {
            VodLoadingView vodLoadingView = mVodLoadingViewRef.get();
            if (vodLoadingView != null) {
                vodLoadingView.showBufferingView(false);
            }
        }

        EventCenter.getInstance().notify("ev_Play_BufferComplete");

        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            mCurrentState = PlayerState.State_Running;
            EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState, getTaskId());
        }
    }

    @Override
    public void onBuffering() {
        if (mVodLoadingViewRef != null) {
            VodLoadingView vodLoadingView = mVodLoadingViewRef.get();
            if (vodLoadingView != null) {
                vodLoadingView.showBufferingView(true);
            }
        }

        EventCenter.getInstance().notify("ev_Play_Buffering");
    }

    /**
     * Reports a stop at position 0 and records 0 through recordPlayPos(0, 1). The duration of 1
     * gets past the duration-0 early return, so the next play of this media starts from the
     * beginning.
     */
    @Override
    public void onCompletion() {
        MediaInfoPacket mediaInfoPacket = mMediaPlayer.getMediaInfoPacket();

        mPlayerReportCtrl.reportStopPlay(mediaInfoPacket, 0);

        recordPlayPos(0, 1);

        // The state becomes Stopped, which the network listener then leaves alone.
        mPlayerReportCtrl.notifyPlayState(mCurrentState = PlayerState.State_Stopped);
        EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState, getTaskId());
        if (mediaInfoPacket != null) {
            LogUtils.v("edu_player", "current onCompletion:" + mediaInfoPacket.taskId + " name:" + mediaInfoPacket.taskName);
        }
    }

    /**
     * The context arrives here, after construction, so anything that needs mContext must run after
     * onCreate.
     */
    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        mContext = context;
    }

    /**
     * Undoes the three registrations made by the constructor; the network listener and the
     * reporter listeners are not removed here.
     */
    @Override
    public void onDestroy() {
        mMediaPlayer.removePlayerStateListener(this);
        EduFramework.getAccountManager().removeAccountChangeListener(this);
        EduFramework.getPhoneStateMonitor().removeCallStateListener(mCallStateListener);
    }

    @Override
    public void onLogin(String userId) {

    }

    @Override
    public void onLogout() {
        stop();
    }

    /**
     * The state drops to NotInit before the error is resolved. TXVErrorHandler gets the course,
     * term and media ids and reports back through onErrorInfoFetch, which reaches notifyError. The
     * player's current MediaInfo is used without a null check.
     */
    @Override
    public void onPlayError(int error, int subErr, String errorMsg) {
        mCurrentState = PlayerState.State_NotInit;
        EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState, getTaskId());

        MediaInfo currentMediaInfo = mMediaPlayer.getMediaInfo();
        mTXVErrorHandler.handleError(error, subErr, errorMsg, currentMediaInfo.getCourseId(), currentMediaInfo.getTermId(),
                currentMediaInfo.getMediaId(), 0, new TXVErrorHandler.ErrorListener() {
                    @Override
                    public void onErrorInfoFetch(int error, int subErr, String errorMsg) {
                        notifyError(error, subErr, errorMsg);
                    }
                });

    }

    /**
     * Uses EventMgr's "ev_video_stopped", the same event that checkNetWork's cancel and a failed
     * startPlayer send, not the EventCenter state event.
     */
    @Override
    public void onPlayerIdle() {
        EventMgr.getInstance().notify("ev_video_stopped", null);
    }

    /**
     * Records first-frame metrics, publishes Prepared, then calls resume(), so listeners see
     * Prepared and then Running within this one callback.
     */
    @Override
    public void onPrepared() {
        mPlayerMonitor.playFirstFrame(mMediaPlayer.getMediaInfo());
        mPlayerMonitor.playSecondInVod(mMediaPlayer.getMediaInfo());

        mCurrentState = PlayerState.State_Prepared;
        EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState, getTaskId());

        resume();
    }

    @Override
    public void onPreparing() {
        mPlayerMonitor.playLoading(mMediaPlayer.getMediaInfo());
        mCurrentState = PlayerState.State_Preparing;
        EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState, getTaskId());
    }

    /**
     * Marks real rendering as Running in both this class's state and the report controller.
     */
    @Override
    public void onRendering() {
        mCurrentState = PlayerState.State_Running;
        EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState, getTaskId());
        mPlayerReportCtrl.notifyPlayState(PlayerState.State_Running);
    }

    /**
     * Saves the post-seek position as the resume point and reports the seek with that position.
     */
    @Override
    public void onSeekComplete() {
        recordPlayPos(mMediaPlayer.getPosition(), mMediaPlayer.getDuration());
        mPlayerReportCtrl.reportSeekPlay(mMediaPlayer.getMediaInfoPacket(), mMediaPlayer.getPosition());
    }

    /**
     * Only under DLNA: the report controller is told Stopped, but this class's state becomes
     * Pause, so the network listener treats it like a user pause.
     */
    @Override
    public void onStopped() {
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            mPlayerReportCtrl.notifyPlayState(PlayerState.State_Stopped);
            mCurrentState = PlayerState.State_Pause;
            EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState, getTaskId());
        }
    }

    /**
     * Position and duration are read before the player pauses, so the recorded resume point is
     * where playback was. The report controller gets Stopped while mCurrentState becomes Pause.
     */
    public void pause() {
        LogUtils.d(TAG, "视频pause");

        long currentPos = mMediaPlayer.getPosition();
        long duration = mMediaPlayer.getDuration();
        mMediaPlayer.pause();
        recordPlayPos(currentPos, duration);
        mPlayerReportCtrl.notifyPlayState(PlayerState.State_Stopped);
        mCurrentState = PlayerState.State_Pause;
        EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState, getTaskId());
    }

    /**
     * Any current playback is stopped first without stop()'s reports or position recording. Each
     * MediaInfo is then stamped, and after the player starts the state is StandBy, the monitor and
     * start report are sent and the play listener is called.
     */
    public void play(MediaInfoPacket mediaInfoPacket) {
        if (mediaInfoPacket == null) {
            LogUtils.i(TAG, "mediaInfoPacket == null");
            return;
        }

        MiscUtils.ensureQCloudAppId();
        LogUtils.d(TAG, "play with mediaInfoPacket:" + mediaInfoPacket.taskId + " name:" + mediaInfoPacket.taskName);
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }

        for (MediaInfo mediaInfo : mediaInfoPacket.getMediaInfoArray()) {
            // Relies on mIsPlayOnline from the most recent validation; startPlayer sets it just
            // before calling play.
            mediaInfo.setIsLocalVideo(!mIsPlayOnline);
            mediaInfo.setPlaySpeedRatio(mediaInfoPacket.getPlaySpeedRatio());
            mediaInfo.setPlayPosition(mTimeRecorder.getRecord(mediaInfoPacket.taskId,
                    mediaInfo.getMediaId(),
                    mediaInfoPacket.lastWatchPos));
        }

        mMediaPlayer.play(mediaInfoPacket);

        mCurrentState = PlayerState.State_StandBy;
        EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState, mediaInfoPacket.taskId);

        mPlayerMonitor.startPlay(mMediaPlayer.getMediaInfo());

        mPlayerReportCtrl.reportStartPlay(mediaInfoPacket, mMediaPlayer.getPosition());

        if (mPlayListenerRef != null) {
            IPlayListener listener = mPlayListenerRef.get();
            if (listener != null) {
                listener.onPlay(mediaInfoPacket);
            }
        }
    }

    public void removeNetStateListener() {
        EduFramework.getNetStateMonitor().removeNetStateListener(mNetStateListener);
    }

    /**
     * Resets to 1.0 when the new id is empty, or when a previous id exists and differs. Examples:
     * last "A", new "B" resets; last null, new "B" keeps; same id keeps. mLastCourseId is only
     * updated by startPlayer, so call this before it.
     */
    public void resetSpeedRatioTypeIfNeed(String newCourseId) {
        if (TextUtils.isEmpty(newCourseId)
                || (!TextUtils.isEmpty(mLastCourseId) && !mLastCourseId.equals(newCourseId))) {
            setSpeedRatioType(SpeedRatioType.SPEED1_0);
        }
    }

    /**
     * Clears the call-pause flag, starts the player, hides the buffering view, publishes Running,
     * then lets the report controller check whether a successful-play report is due.
     */
    public void resume() {
        LogUtils.d(TAG, "视频resume");
        mIsCallPause = false;
        mMediaPlayer.start();

        if (mVodLoadingViewRef != null) {
            VodLoadingView vodLoadingView = mVodLoadingViewRef.get();
            if (vodLoadingView != null) {
                vodLoadingView.showBufferingView(false);
            }
        }

        mCurrentState = PlayerState.State_Running;

        mPlayerReportCtrl.notifyPlayState(mCurrentState);
        EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState, getTaskId());
        mPlayerReportCtrl.checkSuccessPlayReport(mMediaPlayer.getMediaInfoPacket());
    }

    /**
     * Position recording and the seek report happen later, in onSeekComplete.
     */
    public void seek(int pos) {
        mMediaPlayer.seekTo(pos);
    }

    public void setAutoPlayListener(IAutoPlayListener listener) {
        if (listener != null) {
            mAutoPlayListenerRef = new WeakReference<>(listener);
        } else {
            mAutoPlayListenerRef = null;
        }
    }

    public void setDLNAControlListener(IDLNAControlListener listener) {
        if (listener != null) {
            mDLNAControlListenerRef = new WeakReference<>(listener);
        } else {
            mDLNAControlListenerRef = null;
        }
    }

    public void setManualPaused(boolean manualPaused) {
        mMediaPlayer.setManualPaused(manualPaused);
    }

    public void setPlayListener(IPlayListener listener) {
        if (listener != null) {
            mPlayListenerRef = new WeakReference<>(listener);
        } else {
            mPlayListenerRef = null;
        }
    }

    /**
     * Takes the ratio from the enum; getSpeedRatioType reads it back from the player.
     */
    public void setSpeedRatioType(SpeedRatioType type) {
        mMediaPlayer.setPlaySpeedRatio(type.ratio);
    }

    public void setVideoScale(int videoWidth, int videoHeight, float displayRatio) {
        mMediaPlayer.setVideoScale(videoWidth, videoHeight, displayRatio);
    }

    /**
     * mediaInfoPacket must be non-null, since courseId is read before any check. The course id is
     * stored even if validation then fails. Success sets mIsPlayOnline and calls play; failure
     * only broadcasts "ev_video_stopped".
     */
    public void startPlayer(final MediaInfoPacket mediaInfoPacket) {
        mLastCourseId = mediaInfoPacket.courseId;

        PlayValidate validate = new PlayValidate(mediaInfoPacket, false, new PlayValidate.IValidateListener() {
            @Override
            public void onValidateSuccess(boolean isLocalVideo) {
                mIsPlayOnline = !isLocalVideo;
                play(mediaInfoPacket);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                notifyError(0, errorCode, errorInfo);
            }

            @Override
            public void onValidateFail() {
                EventMgr.getInstance().notify("ev_video_stopped", null);
            }
        });

        validate.handle();
    }

    /**
     * Returns early when the player is already stopped, so repeated calls, e.g. from onLogout, do
     * not send duplicate stop reports.
     */
    public void stop() {
        LogUtils.d(TAG, "视频stop");

        if (mMediaPlayer.isStopped()) {
            return;
        }

        // The packet, position and duration are read before the player stops, so the stop report,
        // the resume point and the play-time report use the values from before stopping.
        MediaInfoPacket mediaInfoPacket = mMediaPlayer.getMediaInfoPacket();
        long currentPos = mMediaPlayer.getPosition();
        long duration = mMediaPlayer.getDuration();

        mMediaPlayer.stop();

        mPlayerReportCtrl.reportStopPlay(mediaInfoPacket, currentPos);

        recordPlayPos(currentPos, duration);

        mPlayerReportCtrl.reportPlayTime(mediaInfoPacket);

        // Assigns Stopped and passes it to the report controller in one expression, as
        // onCompletion does.
        mPlayerReportCtrl.notifyPlayState(mCurrentState = PlayerState.State_Stopped);
        EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState, getTaskId());
    }

    public void switchPlayList(PlayList playList) {
        mMediaPlayer.switchPlayList(playList);
    }

    /**
     * Forwards only to a guide dialog that is still referenced and showing; the isFullScreen
     * argument is not used.
     */
    public void switchScreenOrientation(boolean isFullScreen) {
        if (mGuideDlgRef != null) {
            GuideDlg guideDlg = mGuideDlgRef.get();
            if (guideDlg != null && guideDlg.isShowing()) {
                guideDlg.switchScreenOrientation();
            }
        }
    }
}
