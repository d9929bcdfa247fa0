/*
 * Adapts a video-on-demand player and a DLNA casting player to the IMediaEngine interface, picking
 * one of them on each call from the global DLNA switch. play() stops any active playback, waits
 * 500 ms, then doPlay() decrypts the local file, builds a data source from the MediaInfo and
 * starts the chosen player with one shared state listener. That listener turns player callbacks
 * into engine listener events and updates mCurrentState, which play(), start(), stop() and
 * isStopped() use as a gate. Completion, a VOD stop, or a DLNA source that cannot be built
 * re-encrypts the file through its download transfer task.
 */
package com.tencent.edu.video.player;

import android.content.Context;

import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.dlna.EduDLNAPlayer;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.EduDownloadFactory;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.player.EduVodPlayerSingleton;
import com.tencent.edu.eduvodsdk.player.IPlayerStateListener;
import com.tencent.edu.eduvodsdk.player.VideoDefinitionInfo;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.IEngineListener;
import com.tencent.edu.media.IMediaEngine;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.encrypt.VideoFileEncrypt;
import com.tencent.edu.video.preview.EduVodPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoPlayerImpl implements IMediaEngine {
    private static final String TAG = "edu_VideoPlayerImpl";
    /**
     * The application context of the one passed in; it is used here only to create render views in
     * attachView().
     */
    private final Context mContext;
    /**
     * Set by attachView(), either created here or taken from the MediaView, and handed to the VOD
     * player and, with DLNA on, to the DLNA player.
     */
    private EduVodRenderView mEduVodRenderView;
    /**
     * Obtained from the singleton's getInstance, so settings made here, such as enableDowngrade,
     * apply to that shared player.
     */
    private EduVodPlayerSingleton mEduVodPlayer;
    private EduDLNAPlayer mDLNAPlayer;

    private final IEngineListener mEngineListener;
    /**
     * One listener instance, registered with whichever player doPlay() starts, so both players
     * drive the same state and events.
     */
    private final IPlayerStateListener mPlayerListener;
    // 标记onPrepared是否已经回调,主要是防止VodPlayer出现onPreparing/onPrepared,onPreparing情况
    private boolean hasNotifyVideoPrepared = false;

    /**
     * Null until the first doPlay(); onPlaying, onFinished, onNetVideoInfo and isUnencryptedQCloud
     * read it and so expect play() to have run.
     */
    private MediaInfo mMediaInfo;  // 当前播放视频的信息
    private PlayerErrorCode mPlayerErrorCode;
    /**
     * Null until doPlay() or a callback sets it; null matches none of the active states, so the
     * gates treat it as inactive.
     */
    private PlayerState mCurrentState;

    public VideoPlayerImpl(Context context, IEngineListener listener) {
        mContext = context.getApplicationContext();
        mEngineListener = listener;
        mEduVodPlayer = EduVodPlayerSingleton.getInstance(context);
        mDLNAPlayer = new EduDLNAPlayer();
        mPlayerListener = new IPlayerStateListener() {

            @Override
            public void onLoading() {
                EduLog.d(TAG, "onLoading()");
                // Loading from the player is reported to the engine as buffering.
                mEngineListener.onBuffering();
            }

            @Override
            public void onSeekComplete() {
                EduLog.d(TAG, "onSeekComplete()");
                mEngineListener.onSeekComplete();
                // Seek completion also reports buffer complete, so a buffering state raised by
                // onLoading during the seek is cleared.
                mEngineListener.onBufferComplete();
            }

            @Override
            public void onPreparing() {
                // Once prepared has been reported, later preparing callbacks leave both
                // mCurrentState and the engine listener untouched until play() or pause() clears
                // the flag.
                if (!hasNotifyVideoPrepared) {
                    EduLog.d(TAG, "onVideoPreparing()");
                    mCurrentState = PlayerState.State_Preparing;
                    mEngineListener.onPreparing();
                }
            }

            @Override
            public void onPlaying() {
                // Only the first playing callback after a reset reports onPrepared and then
                // onRendering, in that order; later ones skip both.
                if (!hasNotifyVideoPrepared) {
                    EduLog.d(TAG, "onVideoPrepared()");
                    mCurrentState = PlayerState.State_Prepared;
                    mEngineListener.onPrepared();
                    hasNotifyVideoPrepared = true;
                    mEngineListener.onRendering();
                }
                long duration = mEduVodPlayer.getDuration();
                // A zero duration is skipped so a duration already stored in mMediaInfo is not
                // overwritten with zero.
                if (duration != 0) {
                    mMediaInfo.setDuration(duration);
                }
                // Definition info is refreshed on every playing callback, not only the first one.
                onNetVideoInfo();
                // State ends as Running even when Prepared was set just above, so a later start()
                // is skipped because it acts only from Prepared or Pause.
                mCurrentState = PlayerState.State_Running;
                mEngineListener.onBufferComplete();
            }

            @Override
            public void onPaused() {
                // 仅在投屏时处理暂停回调
                if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    mCurrentState = PlayerState.State_Pause;
                    // Under DLNA a pause reaches the engine as onStopped; with DLNA off a pause
                    // callback produces no event and no state change.
                    mEngineListener.onStopped();
                }
            }

            @Override
            public void onFinished() {
                EduLog.d(TAG, "onCompletion()");
                mCurrentState = PlayerState.State_Stopped;

                // The file is re-encrypted before onCompletion is reported, so the listener sees
                // the finished video already encrypted.
                encryptVideoFile(mMediaInfo);
                mEngineListener.onCompletion();
            }

            @Override
            public void onFailed(int model, int what, String detailInfo) {
                EduLog.d(TAG, "onError(model:%d what:%d detailInfo:%s)", model, what, detailInfo);
                // NotInit is outside every gate's active set, so a play() after a failure calls
                // doPlay() at once, without the 500 ms delay.
                mCurrentState = PlayerState.State_NotInit;

                if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    ToastUtil.showToast("投屏失败, 请检查后重试");
                }
                // The player's three failure values are passed through to the engine listener
                // unchanged.
                mEngineListener.onPlayError(model, what, detailInfo);
            }
        };

        mEduVodPlayer.enableDowngrade(true);
        mPlayerErrorCode = new PlayerErrorCode();
        mPlayerErrorCode.loadInBackground(context);
    }

    @Override
    public void attachView(MediaView mediaView) {
        EduLog.d(TAG, "attachView()" + mediaView);
        // A view is created only when the content view is not already an EduVodRenderView.
        // Otherwise mEduVodRenderView is taken from the MediaView.
        if (!(mediaView.getContentView() instanceof EduVodRenderView)) {
            mEduVodRenderView = new EduVodRenderView(mContext);
            mediaView.setContentView(mEduVodRenderView);
            EduLog.d(TAG, "createVideoView:" + mEduVodRenderView);
        } else {
            mEduVodRenderView = (EduVodRenderView) mediaView.getContentView();
        }
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            // The DLNA player gets the view only while DLNA is on; the VOD player below gets it in
            // both modes.
            mDLNAPlayer.attachView(mEduVodRenderView);
        }
        if (mEduVodPlayer != null) {
            mEduVodPlayer.attachView(mEduVodRenderView);
            EduLog.d(TAG, "updatePlayerVideoView:" + mEduVodRenderView);
        }
    }

    @Override
    public void detachView() {
        EduLog.d(TAG, "detachView()");
        // Only the player chosen by the current switch is detached, while attachView() may have
        // attached the view to both.
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            mDLNAPlayer.detachView();
        } else {
            mEduVodPlayer.detachView();
        }
    }

    @Override
    public long getBufferingSpeed() {
        // Buffering speed always comes from the VOD player, even while DLNA is on.
        return mEduVodPlayer.getBufferingSpeed();
    }

    @Override
    public long getDuration() {
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return mDLNAPlayer.getDuration();
        } else {
            return mEduVodPlayer.getDuration();
        }
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    @Override
    public float getPlaySpeedRatio() {
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return mDLNAPlayer.getPlaySpeedRatio();
        } else {
            return mEduVodPlayer.getPlaySpeedRatio();
        }
    }

    @Override
    public long getPosition() {
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return mDLNAPlayer.getCurrentPosition();
        } else {
            return mEduVodPlayer.getCurrentPosition();
        }
    }

    @Override
    public boolean isPlaying() {
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return mDLNAPlayer.isPlaying();
        } else {
            return mEduVodPlayer.isPlaying();
        }
    }

    @Override
    public boolean isStopped() {
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            // True only when the active player is not playing and mCurrentState is none of
            // StandBy, Preparing, Prepared, Pause or Running; for example NotInit, Stopping,
            // Stopped or null with no playback gives true.
            return !(mDLNAPlayer.isPlaying()
                    || (mCurrentState == PlayerState.State_StandBy
                    || mCurrentState == PlayerState.State_Preparing
                    || mCurrentState == PlayerState.State_Prepared
                    || mCurrentState == PlayerState.State_Pause
                    || mCurrentState == PlayerState.State_Running));
        } else {
            return !(mEduVodPlayer.isPlaying()
                    || (mCurrentState == PlayerState.State_StandBy
                    || mCurrentState == PlayerState.State_Preparing
                    || mCurrentState == PlayerState.State_Prepared
                    || mCurrentState == PlayerState.State_Pause
                    || mCurrentState == PlayerState.State_Running));
        }
    }

    /**
     * 恢复播放, 通过播放器的resume()函数实现
     */
    @Override
    public void start() {
        EduLog.d(TAG, "start() with state:" + mCurrentState);
        // Resumes only from Prepared or Pause; from StandBy, Preparing or Running it just logs,
        // and the state is set to Running before the player is told to resume.
        if (mCurrentState == PlayerState.State_Prepared || mCurrentState == PlayerState.State_Pause) {
            mCurrentState = PlayerState.State_Running;
            if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                mDLNAPlayer.resume();
            } else {
                mEduVodPlayer.resume();
            }
        } else {
            EduLog.w(TAG, "skip start:" + mCurrentState);
        }
    }

    @Override
    public void pause() {
        EduLog.d(TAG, "pause() with state:" + mCurrentState);
        // Clearing the flag makes the next onPlaying report onPrepared and onRendering again;
        // Pause is set whatever the earlier state was.
        hasNotifyVideoPrepared = false;
        mCurrentState = PlayerState.State_Pause;
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            mDLNAPlayer.pause();
        } else {
            mEduVodPlayer.pause();
        }
    }

    @Override
    public void stop() {
        EduLog.d(TAG, "stop() with state:" + mCurrentState);
        // isPlaying() here follows the DLNA switch, and the state set matches isStopped(), so
        // stop() returns early whenever isStopped() would be true.
        if (!(isPlaying()
                || mCurrentState == PlayerState.State_StandBy
                || mCurrentState == PlayerState.State_Preparing
                || mCurrentState == PlayerState.State_Prepared
                || mCurrentState == PlayerState.State_Running
                || mCurrentState == PlayerState.State_Pause)) {
            EduLog.w(TAG, "not running or pause, skip stop");
            return;
        }

        // Stopping is outside the active set, so a second stop() before any callback returns
        // early; Stopped is set only by onFinished.
        mCurrentState = PlayerState.State_Stopping;
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            mDLNAPlayer.stop();
        } else {
            mEduVodPlayer.stop();
            // Only the VOD path re-encrypts on stop; under DLNA nothing is encrypted here.
            encryptVideoFile(mMediaInfo);
        }
    }

    /**
     * Reads the current definition and the list of choices from the active player and copies them
     * into mMediaInfo as DefinitionInfo values.
     */
    public void onNetVideoInfo() {
        EduLog.d(TAG, "onNetVideoInfo()");

        VideoDefinitionInfo playingDefinition;
        List<VideoDefinitionInfo> optionalDefinitionList;
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            playingDefinition = mDLNAPlayer.getPlayingDefinition();
            optionalDefinitionList = mDLNAPlayer.getOptionalDefinitionList();
        } else {
            playingDefinition = mEduVodPlayer.getPlayingDefinition();
            optionalDefinitionList = mEduVodPlayer.getOptionalDefinitionList();
        }

        // With isUnencryptedQCloud true and exactly one option, both the current definition and
        // the list become SHD; with two or more options, or any other source, the list is copied
        // in the player's order.
        if (isUnencryptedQCloud() && optionalDefinitionList.size() == 1) {
            // 非加密的云点播只有一个清晰度时, 把当前清晰度置为SHD, 并且把清晰度列表置为SHD
            DefinitionInfo shd = new DefinitionInfo(VideoDefinitionInfo.SHD.getDefn(), VideoDefinitionInfo.SHD.getDefnName());
            mMediaInfo.setDefinitionInfo(shd);
            mMediaInfo.setDefinitionInfoList(Arrays.asList(shd));
        } else {
            mMediaInfo.setDefinitionInfo(new DefinitionInfo(playingDefinition.getDefn(), playingDefinition.getDefnName()));
            List<DefinitionInfo> definitionList = new ArrayList<>();
            for (VideoDefinitionInfo info : optionalDefinitionList) {
                definitionList.add(new DefinitionInfo(info.getDefn(), info.getDefnName()));
            }
            mMediaInfo.setDefinitionInfoList(definitionList);
        }
    }

    @Override
    public void pauseBuffering() {
        EduLog.d(TAG, "pauseBuffering()");
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            // DLNA 投屏无需暂停缓冲
        } else {
            mEduVodPlayer.pauseBuffing();
        }
    }

    @Override
    public void play(final MediaInfo info) {
        EduLog.d(TAG, "play()" + info);
        // Reset before the delayed path too, so the prepared flag is clear whatever order the stop
        // callbacks arrive in.
        hasNotifyVideoPrepared = false;

        // 播放前要先提前停止播放器（如果正在播放）
        if (mEduVodPlayer.isPlaying()
                || mCurrentState == PlayerState.State_StandBy
                || mCurrentState == PlayerState.State_Preparing
                || mCurrentState == PlayerState.State_Prepared
                || mCurrentState == PlayerState.State_Running
                || mCurrentState == PlayerState.State_Pause) {
            EduLog.d(TAG, "isPlaying stop");
            stop();
            // 延迟播放, 等待停止完成
            EduFramework.getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doPlay(info);
                }
            }, 500);
        } else {
            doPlay(info);
        }
    }

    private void doPlay(MediaInfo mediaInfo) {
        EduLog.d(TAG, "doPlay, state is " + mCurrentState);
        // mMediaInfo is replaced before decrypting, so later encrypt calls from onFinished or
        // stop() act on this new video's task.
        mMediaInfo = mediaInfo;

        // 调用播放器播放前解密录播视频
        decryptVideoFile(mMediaInfo);

        // StandBy counts as active in play(), stop() and isStopped() until a player callback moves
        // the state on.
        mCurrentState = PlayerState.State_StandBy;
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            SingleVodDataSource dataSource = createDLNADataSourceFromMediaInfo(mMediaInfo);
            // Null comes only from a source type other than ARMQCloud; the file decrypted above is
            // encrypted again before returning.
            if (dataSource == null) {
                ToastUtil.showToast("当前视频不支持投屏");
                encryptVideoFile(mMediaInfo);
                return;
            }
            mDLNAPlayer.setDataSource(dataSource);
            mDLNAPlayer.addPlayerStateListener(mPlayerListener);
            // The stored play position from MediaInfo is where playback starts in both modes.
            mDLNAPlayer.play(mediaInfo.getPlayPosition());
        } else {
            EduVodDataSource dataSource = createDataSourceFromMediaInfo(mMediaInfo);
            mEduVodPlayer.setDataSource(dataSource);
            mEduVodPlayer.addPlayerStateListener(mPlayerListener);
            mEduVodPlayer.play(mediaInfo.getPlayPosition());
            // 设置倍速播放放在play()之后
            mEduVodPlayer.setPlaySpeedRatio(mediaInfo.getPlaySpeedRatio());
            // The same data source object is also handed to the preview singleton, in the VOD path
            // only.
            EduVodPreview.getInstance().setDataSource(dataSource);
        }
    }

    private EduVodDataSource createDataSourceFromMediaInfo(MediaInfo mediaInfo) {

        // The debug toasts show only when VodDebugInfo reports the setting as 1, and only for the
        // ARMQCloud and TVK types.
        if (VodDebugInfo.getShowVodDebugInfo()) {
            if (mediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
                ToastUtil.showToast("播放云视频" + mediaInfo.getMediaId());
            } else if (mediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
                ToastUtil.showToast("播放腾讯视频" + mediaInfo.getMediaId());
            }
        }

        // When the ARM library failed to load, any non-local video is rebuilt as a TVK source;
        // local videos skip this and keep their own type.
        if (!ARMLibLoaderMgr.loadSoSuccess() && !mediaInfo.isLocalVideo()) {
            EduLog.e(TAG, "load arm so failed, downgrade datasource to tvk, mediaInfo:%s", mediaInfo);
            EduVodDataSource dataSource = new EduVodDataSource();
            dataSource.setVodDataSourceType(EduVodDataSourceType.EduVodDataSourceTypeTVK);
            if (mediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
                // ARMQCloud media play through their downgrade vid; any other type keeps its media
                // id under the TVK source.
                dataSource.setVideoFileId(mediaInfo.getDowngradeVid());
            } else {
                dataSource.setVideoFileId(mediaInfo.getMediaId());
            }
            dataSource.setVideoDefinition(mediaInfo.getDefinitionInfo().getDefinition());
            dataSource.setTermId(mediaInfo.getTermId());
            dataSource.setCourseId(mediaInfo.getCourseId());
            return dataSource;
        }

        EduVodDataSource dataSource = new EduVodDataSource();  // 设置播放源
        dataSource.setVodDataSourceType(mediaInfo.getVodType());
        dataSource.setLocalVideo(mediaInfo.isLocalVideo());
        // The absolute local path is set only for local ARMQCloud videos; other local types rely
        // on the media id alone.
        if (mediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud && mediaInfo.isLocalVideo()) {
            dataSource.setLocalVideoPath(mediaInfo.getQCloudAbsolutePath());
        }
        dataSource.setVideoDefinition(mediaInfo.getDefinitionInfo().getDefinition());
        dataSource.setTermId(mediaInfo.getTermId());
        dataSource.setCourseId(mediaInfo.getCourseId());
        dataSource.setVideoFileId(mediaInfo.getMediaId());
        return dataSource;
    }

    /**
     * Accepts only ARMQCloud sources and returns null after a toast for any other type; unlike the
     * VOD builder it never sets a local path.
     */
    private SingleVodDataSource createDLNADataSourceFromMediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo.getVodType() != EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            ToastUtil.showToast("非云视频不支持投屏");
            return null;
        }

        if (VodDebugInfo.getShowVodDebugInfo()) {
            ToastUtil.showToast("DLNA播放云视频" + mediaInfo.getMediaId());
        }

        SingleVodDataSource dataSource = new SingleVodDataSource();  // 设置播放源
        dataSource.setVodDataSourceType(mediaInfo.getVodType());
        dataSource.setLocalVideo(mediaInfo.isLocalVideo());
        dataSource.setVideoDefinition(mediaInfo.getDefinitionInfo().getDefinition());
        dataSource.setTermId(mediaInfo.getTermId());
        dataSource.setCourseId(mediaInfo.getCourseId());
        dataSource.setVideoFileId(mediaInfo.getMediaId());
        return dataSource;
    }

    /**
     * 播放结束或停止后加密录播视频
     */
    private void encryptVideoFile(MediaInfo mediaInfo) {
        // 根据视频ID查找绑定的出转码下载任务
        TransferTask transferTask = EduDownloadFactory.getDownloadManager().getTransferTaskWithFid(mediaInfo.getMediaId(), getDownloadTaskType(mediaInfo.getVodType()));
        // A file is encrypted only when a task is found for this media id and that task's type is
        // not QCLOUD.
        if (transferTask != null && transferTask.getType() != DownloadTaskType.QCLOUD) {
            VideoFileEncrypt.getInstance().randomEncryptEncryptTask(transferTask);
        }
    }

    /**
     * 调用播放器播放前解密录播视频
     */
    private void decryptVideoFile(MediaInfo mediaInfo) {
        // 根据视频ID查找绑定的出转码下载任务
        TransferTask transferTask = EduDownloadFactory.getDownloadManager().getTransferTaskWithFid(mediaInfo.getMediaId(), getDownloadTaskType(mediaInfo.getVodType()));
        // Same lookup and QCLOUD exclusion as encryptVideoFile(), so one call pairs with the other
        // for the same video.
        if (transferTask != null && transferTask.getType() != DownloadTaskType.QCLOUD) {
            VideoFileEncrypt.getInstance().decryptTransferTask(transferTask);
        }
    }

    private boolean isUnencryptedQCloud() {
        // True only for an ARMQCloud source whose QCloud video type equals 3.
        return mMediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud && mMediaInfo.getQCloudVideoType() == 3;
    }

    private DownloadTaskType getDownloadTaskType(EduVodDataSourceType quality) {
        // ARMQCloud maps to QCLOUD tasks; every other type, including null, maps to VOD.
        if (quality == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            return DownloadTaskType.QCLOUD;
        } else {
            return DownloadTaskType.VOD;
        }
    }

    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        EduLog.d(TAG, "setPlaySpeedRatio:" + speedRatio);
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            mDLNAPlayer.setPlaySpeedRatio(speedRatio);
        } else {
            mEduVodPlayer.setPlaySpeedRatio(speedRatio);
        }
    }

    @Override
    public void seekTo(int position) {
        EduLog.d(TAG, "seekTo:" + position);
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            mDLNAPlayer.seekTo(position);
        } else {
            mEduVodPlayer.seekTo(position);
        }
    }

    @Override
    public void resumeBuffering() {
        EduLog.d(TAG, "resumeBuffering()");
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            // DLNA 投屏无需恢复缓冲
        } else {
            mEduVodPlayer.resumeBuffing();
        }
    }

    @Override
    public void setVideoScale(int direction, int offset, float scale) {
        // The three values are passed unchanged to the active player.
        EduLog.d(TAG, "setVideoScale(offsetX:%d offsetY:%d scale:%f)", direction, offset, scale);
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            mDLNAPlayer.setVideoScale(direction, offset, scale);
        } else {
            mEduVodPlayer.setVideoScale(direction, offset, scale);
        }
    }
}
