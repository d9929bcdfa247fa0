/*
 * Keeps the pip player of an EduVodPlayer aligned with its main player by comparing their
 * positions about once a second on the main thread. init stores the player and starts a Handler
 * tick that reposts itself. Each tick calls sync, which gets the main-minus-pip gap from
 * calcuSyncMs. sync then either pauses one player for that many milliseconds or seeks the pip past
 * the gap. The first-sync flag is shared across these steps: it loosens the first correction and
 * is cleared once a correction is made, and uninit stops the tick.
 */
package com.tencent.edu.eduvodsdk.player;

import android.os.Handler;
import android.os.Looper;

import com.tencent.edu.utils.EduLog;

/**
 *
 * 用于同步主视频和副视频播放位置的Syncer，用法：
 *   1. 在创建主视频和副视频播放器之后，调用init(EduVodPlayer)
 *   2. 在destroyPlayer前调用uninit
 *
 * 逻辑：
 *   1. 在内部启动timer，每秒从主视频和副视频中获取播放位置，如果副视频慢了一定时间（比如500ms），
 *      则让副视频进行seek，seek位置要加上一定补偿（本地播放2s，否则4s）
 *   2. 如果发现副视频快了一定时间（比如200ms），则暂停副视频一会儿，差距过大时则让副视频seek
 *   3. 首次同步时如果主视频快了，则暂停主视频一会儿，差距过大时则让副视频seek
 *
 */
public class PosSyncer {
    private static final String TAG = "PosSyncer";
    private EduVodPlayer mEduVodPlayer;
    private boolean mTimerRunning = false;  // 补偿的timer是否在跑着
    private boolean mIsPlayLocal = false;
    private boolean mIsFirstSync = true;    // 开始播放之后开始sync，sync只需要做一次，用户中途触发seek，要有的他自己处理
    /**
     * Seek compensation cached by getMoreSeekMs on its first call; because it is only set while
     * still zero, later setIsPlayLocal calls do not change it.
     */
    private long mLastMoreSeekMs = 0;

    /**
     * Ticks and delayed resumes are all posted here, so sync and every player call it makes run on
     * the main thread whichever thread created this object.
     */
    private Handler mMainHandler;

    public PosSyncer() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns main position minus pip position in ms (positive when the pip lags), or 0 for no
     * correction. Both players must be playing, except that a failed or finished pip beside a
     * playing main still yields a gap, so the pip can be seeked back. Outside the first sync the
     * gap must exceed 500 ms with the pip behind or 200 ms with it ahead. For example, main 10000
     * and pip 10300 give -300, which is returned; main 10400 and pip 10000 give 400, returned only
     * on the first sync.
     */
    private long calcuSyncMs() {
        if (mEduVodPlayer == null) {
            EduLog.i(TAG, "calcuSyncMs, mEduVodPlayer is null");
            return 0;
        }

        IMediaPlayer videoPlayer = mEduVodPlayer.getMainPlayer();// 主视频画面
        IMediaPlayer pipVideoPlayer = mEduVodPlayer.getPipPlayer(); // 副视频画面


        if (videoPlayer == null || pipVideoPlayer == null) {
            EduLog.i(TAG, "calcuSyncMs, player is null");
            return 0;
        }


        PlayerState videoPlayerState = videoPlayer.getPlayState();
        PlayerState pipVideoPlayerState = pipVideoPlayer.getPlayState();

        if (videoPlayerState != PlayerState.State_Playing || pipVideoPlayerState != PlayerState.State_Playing) {

            if (videoPlayerState == PlayerState.State_Playing) {
                if (pipVideoPlayerState == PlayerState.State_Failed
                        || pipVideoPlayerState == PlayerState.State_Finished) {
                    // 主视频正常播放，副视频失败或播放完了，则继续计算时间差，让副视频重新补偿
                    EduLog.i(TAG, "calcuSyncMs, pip error, replay");
                } else {
                    // 主视频在播放，副视频不是在正常播放中，本次不做补偿
                    EduLog.i(TAG, "calcuSyncMs, playerState is not running, " + "videoPlayerState=%d, pipVideoPlayerState=%d", videoPlayerState.ordinal(), pipVideoPlayerState.ordinal());
                    return 0;
                }
            } else {
                EduLog.i(TAG, "calcuSyncMs, playerState is not running, " + "videoPlayerState=%d, pipVideoPlayerState=%d", videoPlayerState.ordinal(), pipVideoPlayerState.ordinal());
                return 0;
            }
        }
        long videoPlayPos = videoPlayer.getCurrentPosition();
        long pipVideoPlayPos = pipVideoPlayer.getCurrentPosition();
        long syncMs = videoPlayPos - pipVideoPlayPos;
        EduLog.i(TAG, "calcuSyncMs, videoPlayPos=%d, pipVideoPlayPos=%d, posDiff=%d", videoPlayPos, pipVideoPlayPos, syncMs);

        if (mIsFirstSync && syncMs > 0) {
            // 首次同步时只要主视频快了就需要补差，不用管大于多少
            return syncMs;
        } else if (syncMs > 500 || -syncMs > 200) {
            // 时间差超出正负一定范围才需要同步，范围内认为是正常的
            return syncMs;
        } else {
            return 0;
        }
    }

    /**
     * The flag is set before next because next posts only while it is true; the first sync
     * therefore runs about one second after init.
     */
    private void startTimer() {
        EduLog.i(TAG, "startTimer");
        mTimerRunning = true;
        next();
    }

    /**
     * Clears the flag and removes a tick already posted, so it does not run again.
     */
    private void stopTimer() {
        EduLog.i(TAG, "stopTimer");
        mTimerRunning = false;
        mMainHandler.removeCallbacks(mTimerRunnable);
    }

    /**
     * Each tick runs sync and then reposts itself, so ticks are one second apart plus the time
     * sync takes; the chain ends when stopTimer clears the flag and removes the posted tick.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            sync();
            next();
        }
    };

    /**
     * Checking the flag here lets a tick that is already running when stopTimer is called finish
     * without scheduling another.
     */
    private void next() {
        if (mTimerRunning) {
            mMainHandler.postDelayed(mTimerRunnable, 1000);
        }
    }

    /**
     * Extra lead added to each pip seek: 2000 ms for local playback, otherwise 4000 ms, chosen on
     * the first call and reused afterwards; the argument does not affect the result.
     */
    private long getMoreSeekMs(long posDiffMs) {
        if (mLastMoreSeekMs == 0) {
            mLastMoreSeekMs = mIsPlayLocal ? 2000 : 4000;
        }

        return mLastMoreSeekMs;
    }

    /**
     * Pauses the pip and schedules a resume after pauseMs divided by the pip's speed ratio, e.g.
     * 600 ms at ratio 2.0 waits 300 ms. The resume only happens if main is still playing and the
     * pip is paused or loading, so if main stopped meanwhile the pip stays paused.
     */
    private void pausePipVideoAWhile(long pauseMs) {
        EduLog.i(TAG, "pausePipVideoAWhile, ms=%d", pauseMs);
        if (mEduVodPlayer == null || mEduVodPlayer.getPipPlayer() == null) {
            EduLog.i(TAG, "pausePipVideoAWhile, mEduVodPlayer or pipPlayer is null");
            return;
        }
        IMediaPlayer pipPlayer = mEduVodPlayer.getPipPlayer();
        if (pipPlayer == null) {
            EduLog.i(TAG, "pausePipVideoAWhile, mPipVideoPlayerView is null");
            return;
        }

        pipPlayer.pause();

        final IMediaPlayer finalPipVideoPlayer = pipPlayer;
        final IMediaPlayer finalMainVideoPlayer = mEduVodPlayer.getMainPlayer();
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerState pipPlayerState = finalPipVideoPlayer.getPlayState();
                PlayerState mainPlayerState = finalMainVideoPlayer.getPlayState();
                EduLog.i(TAG, "pausePipVideoAWhile, resume pipVideo, mainPlayerState=%d, pipPlayerState=%d", mainPlayerState.ordinal(), pipPlayerState.ordinal());
                if (mainPlayerState == PlayerState.State_Playing && (pipPlayerState == PlayerState.State_Paused || pipPlayerState == PlayerState.State_Loading)) {
                    finalPipVideoPlayer.resume();
                }


            }
        }, (long) (pauseMs/finalPipVideoPlayer.getPlaySpeedRatio()));
    }

    /**
     * Same pause-then-resume applied to the main player, reached only on the first sync when main
     * leads; it resumes when main is still paused, without looking at the pip's state.
     */
    private void pauseVideoAWhile(long pauseMs) {
        EduLog.i(TAG, "pauseVideoAWhile, ms=%d", pauseMs);
        if (mEduVodPlayer == null || mEduVodPlayer.getMainPlayer() == null) {
            EduLog.i(TAG, "pauseVideoAWhile, mEduVodPlayer or mainPlayer is null");
            return;
        }
        IMediaPlayer pipPlayer = mEduVodPlayer.getMainPlayer();
        if (pipPlayer == null) {
            EduLog.i(TAG, "pauseVideoAWhile, mVideoPlayerView is null");
            return;
        }

        pipPlayer.pause();

        final IMediaPlayer finalVideoPlayer = pipPlayer;
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerState pipPlayerState = finalVideoPlayer.getPlayState();
                EduLog.i(TAG, "pauseVideoAWhile, resume video, playerState=%d", pipPlayerState.ordinal());
                if (pipPlayerState == PlayerState.State_Paused) {
                    finalVideoPlayer.resume();
                }
            }
        }, (long) (pauseMs/finalVideoPlayer.getPlaySpeedRatio()));
    }

    /**
     * Seeks the pip to its own position plus the gap plus the compensation. For example, pip
     * 20000, gap 800 and remote compensation 4000 give 24800, so the pip lands 4000 ms ahead and a
     * later tick pauses it back into line. A negative gap moves the target backwards toward main.
     */
    private void pipSeek(long posDiffMs) {
        EduLog.i(TAG, "pipSeek, ms=%d", posDiffMs);

        if (mEduVodPlayer == null || mEduVodPlayer.getPipPlayer() == null) {
            EduLog.i(TAG, "pipSeek, mEduVodPlayer or pipPlayer is null");
            return;
        }
        IMediaPlayer pipVideoPlayer = mEduVodPlayer.getPipPlayer();
        if (pipVideoPlayer == null) {
            EduLog.i(TAG, "pipSeek, mPipVideoPlayerView is null");
            return;
        }

        long pipVideoPlayPos = pipVideoPlayer.getCurrentPosition();
        long moreSeekMs = getMoreSeekMs(posDiffMs);
        long seekTomMs = pipVideoPlayPos + posDiffMs + moreSeekMs;
        EduLog.i(TAG, "pipSeek, pipVideoPlayPos=%d, seekTo=%d", pipVideoPlayPos, seekTomMs);
        pipVideoPlayer.seekTo((int)seekTomMs);
    }

    /**
     * On the first sync, a main lead over 100 ms pauses main (leads up to 9000 ms) or seeks the
     * pip, then clears the flag and returns; a smaller or negative gap falls through to the
     * general rules. There, a positive gap always seeks the pip. A negative gap within 9000 ms
     * pauses the pip for its size, and a larger one seeks the pip back. A zero gap changes nothing
     * and leaves the first-sync flag set.
     */
    private void sync() {
        long syncMs = calcuSyncMs();
        if (mIsFirstSync) {
            if (syncMs > 100) {
                if (syncMs <= 9000) {
                    // 如果主视频快一点点，卡一会儿等对齐了继续，最大等9s
                    EduLog.i(TAG, "sync, video is fast a little********************, syncMs=%d", syncMs);
                    pauseVideoAWhile(syncMs);
                } else {
                    EduLog.i(TAG, "sync, video is fast too much********************, syncMs=%d", syncMs);
                    pipSeek(syncMs);
                }
                mIsFirstSync = false;
                return;
            } else {
                EduLog.i(TAG, "sync, video is not fast********************, syncMs=%d", syncMs);
            }

        }

        if (syncMs > 0) {
            // 如果副视频慢了，则副视频seek到相应时间
            // 如果主画面问题，定会停在那，副画面不停快进，行得通
            // 如果副画面有问题，定会停在那，主画面不停快进，也不影响其他

            EduLog.i(TAG, "sync, pip is slow===================, syncMs=%d", syncMs);
            mIsFirstSync = false;
            pipSeek(syncMs);
        } else if (syncMs < 0) {
            if (syncMs > -9000) {
                // 如果副视频快一点点，卡一会儿等对齐了继续，最大等9s
                EduLog.i(TAG, "sync, pip is fast===================, syncMs=%d", syncMs);
                mIsFirstSync = false;
                pausePipVideoAWhile(-syncMs);
            } else {
                EduLog.i(TAG, "sync, pip is too fast=====================, syncMs=%d", syncMs);
                mIsFirstSync = false;
                pipSeek(syncMs);
            }
        }
    }

    /**
     * 功能描述： 在创建主视频和副视频播放器之后，传入EduVodPlayer调用
     */
    public void init(EduVodPlayer eduVodPlayer) {
        // Resetting the flag gives a re-init with new players the lenient first correction again.
        EduLog.d(TAG, "initSDK");

        mEduVodPlayer = eduVodPlayer;
        mIsFirstSync = true;
        startTimer();
    }

    /**
     * Only has an effect if called before the first pip seek, because the compensation is cached
     * then.
     */
    public void setIsPlayLocal(boolean isPlayLocal) {
        mIsPlayLocal = isPlayLocal;
    }

    /**
     * 功能描述： 在调用destroyPlayer前调用
     */
    public void uninit() {
        EduLog.d(TAG, "uninit");

        mIsFirstSync = false;
        stopTimer();
    }
}
