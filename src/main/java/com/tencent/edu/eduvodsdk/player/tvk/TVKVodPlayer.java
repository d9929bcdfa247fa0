/*
 * Adapts the Tencent TVK media player to the BaseVodPlayer interface for on-demand course video,
 * tracking its own PlayerState and a prepared flag alongside the SDK player. The expected order is
 * setDataSource, optionally attachView, then play, which discards any previous SDK player, builds
 * a new one with the listeners below and opens the video at the requested position. SDK callbacks
 * drive the state: preparing, then prepared, which calls resume so that playback starts after a
 * 500 ms delay unless pause or stop intervened first. Upper-layer notifications are posted through
 * mMainHandler, and pause, stop, seek, completion and error update mCurrentState, which the
 * callbacks re-check before acting.
 */
package com.tencent.edu.eduvodsdk.player.tvk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.edu.eduvodsdk.player.AccountMgr;
import com.tencent.edu.eduvodsdk.player.BaseVodPlayer;
import com.tencent.edu.eduvodsdk.player.IMediaPlayer;
import com.tencent.edu.eduvodsdk.player.OnCaptureImageListener;
import com.tencent.edu.eduvodsdk.player.PlayerState;
import com.tencent.edu.eduvodsdk.player.VideoDefinitionInfo;
import com.tencent.edu.eduvodsdk.player.arm.CaptureImageView;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.utils.EduLog;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 腾讯点播播发器
 * 1.负责腾讯点播视频播发的整体管理
 * 2.反馈播发器的状态,运行过程中出现的错误信息给上层
 */

public class TVKVodPlayer extends BaseVodPlayer {

    /**
     * Not final: setDataSource appends the video type once, so later log lines show which kind of
     * player wrote them.
     */
    String TAG = "TVKVodPlayer";

    // 实际播发器
    TVK_IMediaPlayer mVideoPlayer = null;
    // 播发器状态
    PlayerState mCurrentState = PlayerState.State_Created;
    // 装载视频视图
    private EduVodRenderView mVodRenderView;
    private Context mApplicationContext;
    private CaptureImageView mCaptureImage = null;
    // 播发器错误码

    TXPlayerErrorCode mPlayerErrorCode;
    // 准备状态
    boolean mPrepared = false;

    // 记录上次播放的位置
    private long mLastPlayPos = 0;

    private long mSeekToPos = 0;

    public TVKVodPlayer(Context context) {
        // The application context is what createPlayer and openMediaPlayer receive.
        mApplicationContext = context.getApplicationContext();
        mPlayerErrorCode = new TXPlayerErrorCode();
        // Starts loading the table that onError uses to turn a module id and error code into a
        // message.
        mPlayerErrorCode.loadInBackground(context);
        mCaptureImage = new CaptureImageView(context);
        // The capture overlay fills its parent in both directions (-1 is MATCH_PARENT).
        mCaptureImage.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, 17));
    }

    /**
     * 播发器准备
     */
    private TVK_IMediaPlayer.OnVideoPreparingListener mOnPreparingListener
            = new TVK_IMediaPlayer.OnVideoPreparingListener() {
        @Override
        public void onVideoPreparing(TVK_IMediaPlayer mediaPlayer) {
            // Fired by the SDK after openMediaPlayer; a pause or stop requested before this point
            // is kept instead of being overwritten with Preparing.
            EduLog.d(TAG, "onVideoPreparing(), currentState:%s", mCurrentState);
            if (mCurrentState == PlayerState.State_Paused
                    || mCurrentState == PlayerState.State_STOPED) {
                EduLog.d(TAG, "目前处于暂停状态, 不能继续播放.");
                return;
            }

            mCurrentState = PlayerState.State_Preparing;
            // 重置准备状态
            mPrepared = false;

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayerListeners.onPreparing();
                }
            });

        }
    };

    /**
     * 播发器准备完成
     */
    private TVK_IMediaPlayer.OnVideoPreparedListener mOnPreparedListener
            = new TVK_IMediaPlayer.OnVideoPreparedListener() {
        @Override
        public void onVideoPrepared(TVK_IMediaPlayer player) {
            EduLog.d(TAG, "onVideoPrepared(), , currentState:%s", mCurrentState);
            // Recorded even when paused or stopped, so a later resume knows the media is ready and
            // can start it.
            mPrepared = true;
            if (mCurrentState == PlayerState.State_Paused
                    || mCurrentState == PlayerState.State_STOPED) {
                EduLog.d(TAG, "目前处于暂停状态, 不能继续播放.");
                return;
            }
            // 准备完成后继续播放
           resume();
        }
    };

    @Override
    public void setDataSource(SingleVodDataSource dataSource) {
        // An empty or missing file id leaves the previous data source and definition untouched.
        if (dataSource == null || TextUtils.isEmpty(dataSource.getVideoFileId())) {
            EduLog.e(TAG, "play vid 为空!");
            return;
        }
        // Only the first call still matches the plain tag; later calls see the suffixed value and
        // leave it alone.
        if(TAG.equals("TVKVodPlayer")) {
            TAG = TAG + "_" + getVideoType();
        }
        // A new source invalidates any earlier preparation, so the next play call recreates the
        // SDK player instead of returning early.
        mPrepared = false;

        mDataSource = dataSource;
        // Plain video uses the definition named by the data source; every other video type is
        // requested in HD. play later passes this definition's name to openMediaPlayer.
        mDefinitionInfo = getVideoType() == IMediaPlayer.VideoType.VT_VIDEO
                ? VideoDefinitionInfo.getVideoDefinitionFrom(mDataSource.getVideoDefinition())
                : VideoDefinitionInfo.HD;

        EduLog.i(TAG, "setDataSource:" + mDataSource);
    }

    @Override
    public SingleVodDataSource getDataSource() {
        return mDataSource;
    }

    @Override
    public float getPlaySpeedRatio() {
        return mPlaySpeedRatio;
    }

    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        // Stored even without a player, so play can apply it to the next SDK player after opening.
        mPlaySpeedRatio = speedRatio;
        if (mVideoPlayer != null) {
            mVideoPlayer.setPlaySpeedRatio(mPlaySpeedRatio);
        }
    }

    @Override
    public int getVideoWidth() {
        int width = 0;
        if (mVideoPlayer != null) {
            width = mVideoPlayer.getVideoWidth();
            EduLog.d(TAG, "width:%s", width);
        }
        return width;
    }

    @Override
    public int getVideoHeight() {
        int height = 0;
        if (mVideoPlayer != null) {
            height = mVideoPlayer.getVideoHeight();
            EduLog.d(TAG, "height:%s", height);
        }
        return height;
    }

    @Override
    public List<VideoDefinitionInfo> getOptionalDefinitionList() {
        return mDefinitionInfoList;
    }

    @Override
    public boolean isPlayLocal() {
        // Requires setDataSource to have been called with a non-null source.
        return mDataSource.isLocalVideo();
    }

    @Override
    public boolean isPlaying() {
        return mVideoPlayer != null && mVideoPlayer.isPlaying();
    }

    @Override
    public VideoDefinitionInfo getPlayingDefinition() {
        return mDefinitionInfo;
    }

    @Override
    public void setXYaxis(int Yaxis) {
        if (null != mVideoPlayer) {
            mVideoPlayer.setXYaxis(Yaxis);
        }
    }

    @Override
    public void changeVideoDefinition(String definition) {
        // Skips when the same definition is requested again, or before any definition is known
        // because no data source was set.
        if (mDefinitionInfo == null || TextUtils.equals(mDefinitionInfo.getDefn(), definition)) {
            return;
        }
        // The new definition is recorded even when no player exists, so the next play call opens
        // at it.
        mDefinitionInfo = VideoDefinitionInfo.getVideoDefinitionFrom(definition);
        // Builds the same user and request info as play, so the switched stream is requested with
        // the current account and course context.
        TVK_UserInfo userInfo = createUserInfo();
        String vid = mDataSource.getVideoFileId();
        String bizinfo = TVKBizInfo.getTVKPlayBizInfo(vid, mDataSource.getCourseId(), mDataSource.getTermId(), mDataSource.getTaskId());
        TVK_PlayerVideoInfo videoInfo = createPlayInfo(vid, bizinfo);
        EduLog.i(TAG, "视频changeVideoDefinition:" + mDefinitionInfo + "vid:" + vid + "ext:" + videoInfo.getExtraRequestParamsMap());
        if (mVideoPlayer != null) {
            mVideoPlayer.switchDefinition(userInfo, videoInfo, definition);
        }
    }

    /**
     * 启动播放
     *
     * @param playPosMS 播放位置,单位毫秒
     */
    @Override
    public void play(long playPosMS) {


        /*
         *   播放器已存在, 且 dataSource 为 null / 已经开始播放 / 视频已准备就绪时直接返回,
         *   否则重新创建播放器并播放
          */
        EduLog.d(TAG, "play," + mCurrentState + ",prepared:" + mPrepared);
        // A live player that is playing or already prepared is left as it is, so repeated play
        // calls do not restart the video; playPosMS has no effect in that case.
        if (mVideoPlayer != null && (mDataSource == null || mVideoPlayer.isPlaying()
                || mPrepared)) {
            EduLog.i(TAG, "start play, but return, dataSource:%s, isPlaying:%s, mPrepared:%s",
                    mDataSource, mVideoPlayer.isPlaying(), mPrepared);
            return;
        }

        if (mDataSource == null) {
            EduLog.i(TAG, "start play, but return, dataSource is null");
            return;
        }

        // Listeners are cleared before release so a late callback from the old player cannot
        // change the state of the new session.
        if (mVideoPlayer != null) {
            resetTVKPlayerListener(mVideoPlayer);
            resetTVKVariables();
            mVideoPlayer.release(); // 重置时释放资源
        }

        mVideoPlayer = createPlayer();

        String vid = mDataSource.getVideoFileId();
        TVK_UserInfo userInfo = createUserInfo();
        String bizinfo = TVKBizInfo.getTVKPlayBizInfo(vid, mDataSource.getCourseId(), mDataSource.getTermId(), mDataSource.getTaskId());
        TVK_PlayerVideoInfo videoInfo = createPlayInfo(vid, bizinfo);
        EduLog.i(TAG, "视频play mDefinition:" + mDefinitionInfo + "vid:" + vid + "ext:" + videoInfo.getExtraRequestParamsMap());
        // 开始播放
        mPrepared = false;
        // Starting from Created lets onVideoPreparing move to Preparing even after an earlier
        // pause or stop.
        mCurrentState = PlayerState.State_Created;
        // Re-binds the last attached render view, because the previous SDK player that held it has
        // been released and the new one has no view yet.
        attachView(mVodRenderView);
        // Playback is not started here: onVideoPrepared calls resume, which starts it. For example
        // play(30000) opens the video 30 s in.
        mVideoPlayer.openMediaPlayer(mApplicationContext, userInfo, videoInfo, mDefinitionInfo.getDefn(),
                playPosMS, 0);
        // Reapplied because each newly created SDK player starts without the stored ratio.
        mVideoPlayer.setPlaySpeedRatio(mPlaySpeedRatio);
    }

    /**
     * 重置播发器相关的变量
     */
    private void resetTVKVariables() {
        mPrepared = false;
        mCurrentState = PlayerState.State_Created;
    }

    /**
     * 重置腾讯点播播发器相关的 listener
     */
    private void resetTVKPlayerListener(TVK_IMediaPlayer mediaPlayer) {
        // Covers the seven listeners createPlayer registers; the capture listener, set only in
        // captureImage, is not cleared here.
        if (mediaPlayer != null) {
            mediaPlayer.setOnVideoPreparedListener(null);
            mediaPlayer.setOnNetVideoInfoListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnVideoPreparingListener(null);
        }
    }

    /**
     * 创建播发器
     *
     * @return TVKPlayer
     */
    private TVK_IMediaPlayer createPlayer() {
        EduLog.d(TAG, "start createPlayer");
        // Each call creates a fresh SDK player through the proxy factory; play owns it and
        // releases it before creating the next.
        TVK_IMediaPlayer player = TVK_SDKMgr.getProxyFactory().createMediaPlayer(mApplicationContext, null);
        // 准备完成
        player.setOnVideoPreparedListener(mOnPreparedListener);
        // 网络视频信息
        player.setOnNetVideoInfoListener(mOnNetVideoInfoListener);
        // 播发完毕
        player.setOnCompletionListener(mOnCompletionListener);
        // 定位完成
        player.setOnSeekCompleteListener(mOnSeekCompleteListener);
        // 错误反馈
        player.setOnErrorListener(mOnErrorListener);
        // 通知
        player.setOnInfoListener(mOnInfoListener);
        // 加载准备
        player.setOnVideoPreparingListener(mOnPreparingListener);
        // tcp 超时 13000ms, 重试 3 次
        player.setTcpTimeOut(13000, 3);
        EduLog.d(TAG, "end createPlayer:" + player);
        return player;
    }

    /**
     * 腾讯点播 userInfo
     */
    private TVK_UserInfo createUserInfo() {
        TVK_UserInfo userInfo = new TVK_UserInfo();
        userInfo.setLoginCookie(AccountMgr.getCookie());
        userInfo.setUin(AccountMgr.getUin());
        return userInfo;
    }

    /**
     * 腾讯点播视频请求信息,vid
     */
    private TVK_PlayerVideoInfo createPlayInfo(String vid, String bizinfo) {
        TVK_PlayerVideoInfo playerVideoInfo = new TVK_PlayerVideoInfo();
        // The vid is used as the cid as well.
        playerVideoInfo.setVid(vid);
        playerVideoInfo.setCid(vid);
        playerVideoInfo.setDrm(false);
        playerVideoInfo.setConfigMap("SwitchOffLine2OnLine", String.valueOf(false));

        EduLog.d(TAG, "bizInfo:" + bizinfo);
        // Course, term and task context built by TVKBizInfo travels with the request under this
        // key.
        playerVideoInfo.addExtraRequestParamsMap("play_extInfo", bizinfo);
        // 3: 本地视频, 2: 在线点播
        if (mDataSource.isLocalVideo()) {
            playerVideoInfo.setPlayType(3);
        } else {
            playerVideoInfo.setPlayType(2);
        }
        return playerVideoInfo;
    }

    /**
     * 停止播发
     */
    @Override
    public void stop() {
        EduLog.d(TAG, "Req视频stop," + mCurrentState);
        if (mVideoPlayer == null) {
            EduLog.d(TAG, "stop, player is null");
            return;
        }
        // Detaches the video view first so the released player no longer holds it.
        mVideoPlayer.updatePlayerVideoView(null);
        if(!mVideoPlayer.isPauseing()) mVideoPlayer.pause();
        mVideoPlayer.stop();
        mVideoPlayer.release();
        mVideoPlayer = null;
        // STOPED keeps late preparing and prepared callbacks from restarting playback and
        // attachView from rebinding; a later play builds a new player because mVideoPlayer is now
        // null.
        mCurrentState = PlayerState.State_STOPED;
        // 通知上层播发暂停成功
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The upper layer is told the player paused; this class sends no separate stopped
                // notification.
                mPlayerListeners.onPaused();
            }
        });

    }

    /**
     * 暂停播发
     */
    @Override
    public void pause() {
        EduLog.d(TAG, "Req视频pause," + mCurrentState);
        if (mVideoPlayer == null) {
            EduLog.d(TAG, "pause, player is null");
            return;
        }
        // Repeated pause calls are ignored and notify nothing.
        if (mCurrentState == PlayerState.State_Paused) {
            return;
        }

        if (!mVideoPlayer.isPauseing()) mVideoPlayer.pause();
        // Leaving State_Playing also cancels a start that resume scheduled but has not run yet,
        // since that runnable checks the state.
        mCurrentState = PlayerState.State_Paused;
        // 通知上层
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayerListeners.onPaused();
            }
        });

    }

    /**
     * 在视频视图上添加截图
     *
     * @param bitmap
     */
    private void addCaptureImage(Bitmap bitmap) {
        if (mVodRenderView == null || mCaptureImage == null)
            return;
        EduLog.d(TAG, "add image");
        mCaptureImage.setImageBitmap(bitmap);
        mVodRenderView.addView(mCaptureImage);
    }

    /**
     * 移除截图视图
     */
    private void removeCaptureImage() {
        if (mCaptureImage == null)
            return;
        EduLog.d(TAG, "remove image");
        ViewParent parent = mCaptureImage.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mCaptureImage);
        }
    }


    /**
     * 继续播发
     */
    @Override
    public void resume() {
        EduLog.d(TAG, "Req视频resume," + mCurrentState + ",prepared:" + mPrepared);
        if (mVideoPlayer == null) {
            EduLog.d(TAG, "resume, player is null");
            return;
        }

        // Already Playing, including a start still pending from an earlier call, so nothing more
        // is scheduled. When mPrepared is false the call does nothing; onVideoPrepared calls
        // resume again once the media is ready, unless a pause or stop came first.
        if (mCurrentState == PlayerState.State_Playing) {
            return;
        }

        /*
            播放 : 准备好了 ,
            且 , 状态是之前是  准备中,  暂停 , 正在缓冲
            否则不播放
         */
        if( mPrepared && (mCurrentState == PlayerState.State_Preparing
                || mCurrentState == PlayerState.State_Paused
                || mCurrentState == PlayerState.State_Loading) ){
            // Both branches delay the start by 500 ms and run it only if the player still exists
            // and the state is still Playing. For example, prepared at t=0 sets Playing and starts
            // at t=500 ms; a pause at t=200 ms sets Paused and the runnable then does nothing.
            if (mCurrentState == PlayerState.State_Paused) {
                mVideoPlayer.pause();
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoPlayer != null && mCurrentState == PlayerState.State_Playing) {
                            mVideoPlayer.start();
                            mPlayerListeners.onPlaying();
                        }
                    }
                }, 500);
            } else {
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoPlayer != null && mCurrentState == PlayerState.State_Playing) {
                            mVideoPlayer.start();
                            mPlayerListeners.onPlaying();
                        }
                    }
                }, 500);
            }
            // Set before the delay elapses, so a second resume in that window returns at the
            // Playing check instead of scheduling another start.
            mCurrentState = PlayerState.State_Playing;
        }
    }

    /**
     * 时间戳,跳转播发
     *
     * @param timeMs 时间戳,单位:毫秒
     */
    @Override
    public void seekTo(long timeMs) {
        if (mVideoPlayer == null) {
            EduLog.d(TAG, "seekTo, player is null");
            return;
        }
        mSeekToPos = timeMs;
        // The position is narrowed to int milliseconds for the SDK call.
        mVideoPlayer.seekTo((int) timeMs);
        // 通知上层播发器加载中
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The upper layer shows loading at once; onSeekComplete later reports the end of
                // the seek.
                mPlayerListeners.onLoading();
            }
        });
    }

    @Override
    public PlayerState getPlayState() {
        return mCurrentState;
    }

    @Override
    public View getDrawingView() {
        // Expects attachView to have been called, because the content view comes from the stored
        // render view.
        return mVodRenderView.getContentView();
    }

    @Override
    public void attachView(EduVodRenderView vodRenderView) {
        EduLog.d(TAG, "attachView()" + vodRenderView);
        if (vodRenderView == null) {
            return;
        }
        mVodRenderView = vodRenderView;
        View contentView = vodRenderView.getContentView();
        // A render view whose content is not a TVK video view gets a new full-size
        // TVK_PlayerVideoView installed, so later attaches reuse that view.
        if (!(contentView instanceof IVideoViewBase)) {
            TVK_PlayerVideoView playerVideoView =
                    (TVK_PlayerVideoView) TVK_SDKMgr.getProxyFactory().createVideoView(vodRenderView.getContext());
            playerVideoView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            vodRenderView.setContentView(playerVideoView);
            contentView = playerVideoView;
            EduLog.d(TAG, "createView()" + vodRenderView);
        }

        // Before play creates a player only the view is stored; play calls attachView again
        // afterwards. A stopped session is not rebound.
        if (mVideoPlayer != null && mCurrentState!=PlayerState.State_STOPED) {
            EduLog.d(TAG, "updatePlayerView:" + vodRenderView);
            mVideoPlayer.updatePlayerVideoView((IVideoViewBase) contentView);
        }
    }

    @Override
    public void detachView() {
        EduLog.d(TAG, "detachView()");
        if (mVideoPlayer != null) {
            // The render view stays stored, so a later play rebinds it.
            mVideoPlayer.updatePlayerVideoView(null);
        }
    }

    @Override
    public void release() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }

    @Override
    public void captureImage() {
        if (mVideoPlayer == null) {
            EduLog.d(TAG, "captureImage, player is null");
            return;
        }
        try {
            // The capture listener is registered here rather than in createPlayer, right before
            // each capture request.
            mVideoPlayer.setOnCaptureImageListener(mOnCaptureImageListener);
            // Captures at the current size of the content view, so attachView must have run;
            // results arrive in mOnCaptureImageListener.
            mVideoPlayer.captureImageInTime(mVodRenderView.getContentView().getWidth(), mVodRenderView.getContentView().getHeight());
        } catch (IllegalAccessException e) {
            EduLog.e(TAG, "captureImageInTime error: %s", e.getMessage());
        }
    }

    @Override
    public long getCurrentPosition() {
        long curPos = mVideoPlayer != null ? mVideoPlayer.getCurrentPostion() : 0;
        return curPos;
    }

    /**
     * 上报进度信息的修复方法（基于seek）
     */
    private long fixCurrentPosition(long pos) {
        if (pos == 0) {
            if (mSeekToPos != 0)
                pos = mLastPlayPos;
        } else {
            mLastPlayPos = pos;
        }
        return pos;
    }

    @Override
    public long getDuration() {
        return mVideoPlayer!=null ? mVideoPlayer.getDuration() : 0;
    }

    @Override
    public void setVideoScale(int aspectRatio, int videoResolution, float maxScaleRatio) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVideoScaleParam(aspectRatio, videoResolution, maxScaleRatio);
        }
    }

    @Override
    public void pauseBuffing() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pauseDownload();
        }
    }

    @Override
    public void resumeBuffing() {
        if (mVideoPlayer != null) {
            mVideoPlayer.resumeDownload();
        }
    }

    @Override
    public long getBufferingSpeed() {
        // The SDK value for argument 1 is scaled by 1000, so 5 becomes 5000; without a player the
        // result is 0.
        return mVideoPlayer!=null ? mVideoPlayer.getDownloadSpeed(1) * 1000 : 0;
    }

    /**
     * 返回清晰度信息
     */
    private TVK_IMediaPlayer.OnNetVideoInfoListener mOnNetVideoInfoListener
            = new TVK_IMediaPlayer.OnNetVideoInfoListener() {
        @Override
        public void onNetVideoInfo(TVK_IMediaPlayer player, TVK_NetVideoInfo netVideoInfo) {

            // The reported current definition replaces the one chosen in setDataSource or
            // changeVideoDefinition.
            VideoDefinitionInfo curDefinition = VideoDefinitionInfo.getVideoDefinitionFrom(netVideoInfo.getCurDefinition());
            mDefinitionInfo = curDefinition;
            mDefinitionInfoList = VideoDefinitionInfo
                    .getVideoDefinitionsFrom(netVideoInfo.getDefinitionList());
            // Reversed in place after conversion, so getOptionalDefinitionList returns the SDK's
            // order backwards.
            Collections.reverse(mDefinitionInfoList);
            EduLog.i(
                    TAG,
                    new StringBuilder("definition fetched:cur:")
                            .append(curDefinition.getDefn())
                            .append("opt:")
                            .append(mDefinitionInfoList.size()).toString());

        }
    };

    /**
     * 播发完毕
     */
    private TVK_IMediaPlayer.OnCompletionListener mOnCompletionListener
            = new TVK_IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(TVK_IMediaPlayer player) {
            // Clearing mPrepared lets the next play call recreate the player and honour its
            // position instead of returning early; the Finished state also cancels a pending
            // delayed start.
            mCurrentState = PlayerState.State_Finished;
            // 重置准备状态
            mPrepared = false;
            EduLog.d(TAG, "onFinished()");
            // 播完完毕
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayerListeners.onFinished();
                }
            });
        }
    };

    /**
     * 定位完成反馈
     */
    private TVK_IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener
            = new TVK_IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(TVK_IMediaPlayer player) {
            EduLog.d(TAG, "onSeekComplete()");
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayerListeners.onSeekComplete();
                }
            });
        }
    };

    /**
     * 错误信号
     */
    private TVK_IMediaPlayer.OnErrorListener mOnErrorListener
            = new TVK_IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(TVK_IMediaPlayer player, int modId, int what, int extra, String detailInfo, Object object) {

            EduLog.e(
                    TAG,
                    "onError(model:%d what:%d extra:%d detailInfo:%s)",
                    modId,
                    what,
                    extra,
                    detailInfo
            );
            // The Failed state also cancels a start still pending from resume, and the cleared
            // flag lets play rebuild the player.
            mCurrentState = PlayerState.State_Failed;
            mPrepared = false;

            // 解析xml, 取出 <msg> 标签中的内容
            String cloudMsg = "";
            if (!TextUtils.isEmpty(detailInfo)) {
                String tag = "<msg>";
                int start = detailInfo.indexOf(tag);
                int end = detailInfo.indexOf("</msg>");
                // Only text between the first <msg> and the first </msg> is kept; start + 5 skips
                // the five characters of the opening tag. For "<r><msg>timeout</msg></r>" the
                // result is "timeout"; if either tag is missing it stays empty.
                if (start != -1 && end != -1)
                    cloudMsg = detailInfo.substring(start + 5, end);
            }
            final int finalModId = modId;
            final int finalWhat = what;
            // Joined as mapped message, extra and cloud text; a mapped message M with extra 3 and
            // cloudMsg "timeout" gives "M_3_timeout".
            final String finalErrorMessage =
                    mPlayerErrorCode.getErrorMessage(modId, what) + "_" + extra + "_" + cloudMsg;

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayerListeners.onFailed(finalModId, finalWhat, finalErrorMessage);
                }
            });

            // Returns false to the SDK in every case.
            return false;
        }
    };

    /**
     * 信息回调
     */
    private TVK_IMediaPlayer.OnInfoListener mOnInfoListener = new TVK_IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(TVK_IMediaPlayer iMediaPlayer, final int what, final Object extra) {

            // The branches run on the handler, so they read mCurrentState as it is when the
            // runnable executes, not when the SDK reported.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Codes 21 and 22 are treated as buffering start and buffering end, as the log
                    // text shows.
                    if (what == 21) {
                        EduLog.d(TAG, "onInfo onBuffering, cState:%s", mCurrentState);
                        mPlayerListeners.onLoading();
                    } else if (what == 22) {
                        EduLog.d(TAG, "onInfo onBufferComplete, cState:%s", mCurrentState);
                        // At buffer end the current state is reported again so the upper layer can
                        // leave its loading display; in any other state nothing is reported.
                        if (mCurrentState == PlayerState.State_Paused) {
                            mPlayerListeners.onPaused();
                        } else if(mCurrentState == PlayerState.State_Playing) {
                            mPlayerListeners.onPlaying();
                        }
                    } else {
                        EduLog.d(TAG, "onInfo(what:"
                                + what
                                + " extra:"
                                + String.valueOf(extra)
                                + ")");
                    }

                }
            });

            return false;
        }
    };

    /**
     * Bridges SDK capture results to the capture listeners inherited from BaseVodPlayer;
     * captureImage attaches it to the player.
     */
    private TVK_IMediaPlayer.OnCaptureImageListener mOnCaptureImageListener
            = new TVK_IMediaPlayer.OnCaptureImageListener() {
        @Override
        public void onCaptureImageSucceed(TVK_IMediaPlayer iMediaPlayer, int width,
                                          int height, int imageSize, Bitmap bitmap) {
            // Each registered listener receives the same bitmap, in the list's iteration order.
            Iterator<OnCaptureImageListener> listenerIterator =
                    mCaptureImageListenerListeners.iterator();
            while (listenerIterator.hasNext()) {
                OnCaptureImageListener listener = listenerIterator.next();
                listener.onCaptureImageSucceed(bitmap);
            }
        }

        @Override
        public void onCaptureImageFailed(TVK_IMediaPlayer iMediaPlayer, int errorType,
                                         int detailInfo) {

            // Failure details become "errorType_detailInfo", so 2 and 5 give "2_5".
            String msg = String.format("%s_%s", errorType, detailInfo);

            Iterator<OnCaptureImageListener> listenerIterator =
                    mCaptureImageListenerListeners.iterator();
            while (listenerIterator.hasNext()) {
                OnCaptureImageListener listener = listenerIterator.next();
                listener.onCaptureImageFailed(msg);
            }
        }
    };

}
