/*
 * Wraps an AsyncArmPlayer for live stream playback and ties it to the surface of a
 * TextureRenderView. setDataSource builds a fresh player on each call, registers the inner
 * listeners, binds the player to any known surface and prepares it asynchronously; the inner
 * prepared listener then starts playback. The inner listeners cache the video size, push size and
 * rotation into the render view and forward each event to the listener the caller set. The surface
 * callback registered by setPlayerView binds new surfaces, detaches destroyed ones and resumes
 * playback on surface changes unless pause() was called. Each player call before the first
 * setDataSource is a no-op, because each one checks mARMPlayer for null.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.NonNull;

import com.tencent.edu.arm.player.AsyncArmPlayer;
import com.tencent.edu.arm.player.IMediaPlayer;
import com.tencent.edu.arm.player.view.IRenderView;
import com.tencent.edu.arm.player.view.TextureRenderView;
import com.tencent.edu.common.utils.LogUtils;

import java.util.Random;

public class EduRtmpPlayer {
    private static final String TAG = "EduRtmpPlayer";
    /**
     * Current native player, null until the first setDataSource; each later setDataSource replaces
     * it.
     */
    private AsyncArmPlayer mARMPlayer = null;
    private Context mContext;
    private TextureRenderView mRtmpRenderView = null;
    /**
     * Holder of the live surface, set in onSurfaceCreated and cleared in onSurfaceDestroyed;
     * setDataSource binds a new player to it only while it is non-null.
     */
    private IRenderView.ISurfaceHolder mSurfaceHolder;

    /**
     * Size and sample aspect ratio read from the player in the size-change callback; onPrepared
     * refreshes width and height but reuses the stored ratio, which stays 0 until a size change
     * arrives.
     */
    private int mVideoHeight;
    private int mVideoSarDen;
    private int mVideoSarNum;
    private int mVideoWidth;

    /**
     * Used only by getBufferingSpeed to produce a random value for low readings.
     */
    private Random mRandomLowDownloadSpeed = new Random();
    /**
     * Listeners set by the caller; the inner listeners read these fields when each event fires, so
     * they may be set before or after setDataSource.
     */
    private IMediaPlayer.OnCompletionListener mOutSetOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOutSetOnErrorListener;
    private IMediaPlayer.OnInfoListener mOutSetOnInfoListener;
    private IMediaPlayer.OnPreparedListener mOutSetOnPreparedListener;
    private IMediaPlayer.OnVideoSizeChangedListener mOutSetOnVideoSizeChangedListener;
    private IMediaPlayer.OnBufferingUpdateListener mOutSetOnBufferingUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener mOutSetOnSeekCompleteListener;
    /**
     * True from pause() until the next start(); it keeps onSurfaceChanged from restarting a paused
     * stream.
     */
    private boolean mPausedByUser = false;

    public EduRtmpPlayer(Context context) {
        mContext = context;
    }

    /**
     * Creates an unprepared player and sets its options; setDataSource calls this once per stream,
     * before the data source is given.
     */
    private AsyncArmPlayer bulidPlayer() {
        AsyncArmPlayer player = new AsyncArmPlayer();
        player.setOption(1, "analyzemaxduration", 100L);
        player.setOption(1, "probesize", 10240L);
        player.setOption(1, "flush_packets", 1L);
        player.setOption(4, "packet-buffering", 0L);
        player.setOption(4, "framedrop", 1L);
        player.setOption(4, "start-on-prepared", 0L);

        player.setOption(1, "http-detect-range-support", 0L);
        //快速播放
        player.setOption(2, "skip_loop_filter", 48L);
        player.setOption(2, "skip_loop_filter", 8L);

        //低延时播放
        player.setOption(1, "analyzemaxduration", 100L);
        player.setOption(1, "probesize", 10240L);
        player.setOption(1, "flush_packets", 1L);
        player.setOption(4, "packet-buffering", 0L);
        player.setOption(4, "framedrop", 1L);
        return player;
    }

    /**
     * Routes the player's prepared, completion, size, error and info events to the inner listeners
     * below.
     */
    private void initARMPlayerListener() {
        if (mARMPlayer != null) {
            mARMPlayer.setOnPreparedListener(mInnerOnPreparedListener);
            mARMPlayer.setOnCompletionListener(mInnerCompletionListener);
            mARMPlayer.setOnVideoSizeChangedListener(mInnerOnVideoSizeChangedListener);
            mARMPlayer.setOnErrorListener(mInnerOnErrorListener);
            mARMPlayer.setOnInfoListener(mInnerOnInfoListener);
        }
    }

    /**
     * Detaches the inner listeners so a player that is about to be released can no longer change
     * this wrapper's state or reach the caller's listeners.
     */
    private void resetARMPlayerListener() {
        if (mARMPlayer != null) {
            mARMPlayer.setOnPreparedListener(null);
            mARMPlayer.setOnCompletionListener(null);
            mARMPlayer.setOnVideoSizeChangedListener(null);
            mARMPlayer.setOnErrorListener(null);
            mARMPlayer.setOnInfoListener(null);
        }
    }

    /**
     * Returns the player's buffering speed, or a random value when the reading is at most 1024,
     * which includes the case of no player, where speed stays 0.
     */
    public long getBufferingSpeed() {
        long speed = 0;
        if (mARMPlayer != null) {
            speed = mARMPlayer.getBufferingSpeed();
        }
        // nextInt(50) yields 0 to 49, so the result is 1024 to 51200 in steps of 1024; for
        // example, a reading of 800 with nextInt returning 9 gives (9 + 1) * 1024 = 10240.
        if (speed <= 1024) {
            speed = (mRandomLowDownloadSpeed.nextInt(50) + 1) * 1024;
        }
        return speed;
    }

    /**
     * Mutes or unmutes the device music stream through the system AudioManager, so it affects all
     * audio on that stream, not only this player.
     */
    public void mute(boolean mute) {
        AudioManager audioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
        }
    }

    /**
     * Sets the pause flag before pausing, so a later surface change does not restart playback.
     */
    public void pause() {
        mPausedByUser = true;
        if (mARMPlayer != null) {
            mARMPlayer.pause();
        }
    }

    /**
     * Releases the native player but keeps the reference; only setDataSource replaces it.
     */
    public void release() {
        if (mARMPlayer != null) {
            mARMPlayer.release();
        }
    }

    /**
     * Starts a new stream. The old player is detached and released first; the new one gets the
     * inner listeners before prepareAsync so that no early prepared or error event goes unhandled.
     */
    public void setDataSource(String source) {
        if (mARMPlayer != null) {
            resetARMPlayerListener();
            mARMPlayer.release();
        }
        mARMPlayer = bulidPlayer();
        initARMPlayerListener();
        // If there is no surface yet, onSurfaceCreated binds the player later.
        if (mSurfaceHolder != null) {
            mSurfaceHolder.bindToMediaPlayer(mARMPlayer);
        }
        mARMPlayer.setDataSource(source);
        // Playback begins in mInnerOnPreparedListener, which calls start() once preparation
        // finishes.
        mARMPlayer.prepareAsync();
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOutSetOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOutSetOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOutSetOnInfoListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOutSetOnPreparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        mOutSetOnVideoSizeChangedListener = listener;
    }

    /**
     * view must be non-null. Registers the surface callback; if a player already exists, binds it
     * to the view's holder and copies its current video size and aspect ratio so a running stream
     * is sized right away.
     */
    public void setPlayerView(EduRtmpRenderView view) {
        mRtmpRenderView = view.getContentView();
        mRtmpRenderView.setAspectRatio(0);
        mRtmpRenderView.addRenderCallback(mSHCallback);
        if (mARMPlayer != null) {
            mRtmpRenderView.getSurfaceHolder().bindToMediaPlayer(mARMPlayer);
            mRtmpRenderView.setVideoSize(mARMPlayer.getVideoWidth(), mARMPlayer.getVideoHeight());
            mRtmpRenderView.setVideoSampleAspectRatio(mARMPlayer.getVideoSarNum(), mARMPlayer.getVideoSarDen());
        }
    }

    /**
     * Has no effect until setPlayerView has supplied a view.
     */
    public void setVideoRotation(int degree) {
        if (mRtmpRenderView != null) {
            mRtmpRenderView.setVideoRotation(degree);
        }
    }

    /**
     * Clears the pause flag so that later surface changes may resume playback.
     */
    public void start() {
        mPausedByUser = false;
        if (mARMPlayer != null) {
            mARMPlayer.start();
        }
    }

    public void stop() {
        if (mARMPlayer != null) {
            mARMPlayer.stop();
        }
    }

    /**
     * Surface lifecycle callback that setPlayerView registers on the render view.
     */
    private IRenderView.IRenderCallback mSHCallback = new IRenderView.IRenderCallback() {
        public void onSurfaceChanged(@NonNull IRenderView.ISurfaceHolder holder, int format, int w, int h) {
            LogUtils.w(TAG, "onSurfaceChanged: holder:%s, format:%d, w:%d, h:%d\n", holder, format, w, h);
            if (mARMPlayer != null && !mPausedByUser) {
                // Starts the player on every surface change, unless pause() was called since the last start().
                mARMPlayer.start();
            }
        }

        public void onSurfaceCreated(@NonNull IRenderView.ISurfaceHolder holder, int width, int height) {
            LogUtils.w(TAG, "onSurfaceCreated: holder:%s width:%d, height:%d\n", holder, width, height);
            // Kept so that a player built by a later setDataSource can be bound to this surface.
            mSurfaceHolder = holder;
            if (mARMPlayer != null) {
                holder.bindToMediaPlayer(mARMPlayer);
            }
        }

        public void onSurfaceDestroyed(@NonNull IRenderView.ISurfaceHolder holder) {
            LogUtils.w(TAG, "onSurfaceDestroyed: holder:%s\n", holder);
            // Unbinds the display so the player stops rendering to a surface that is being
            // destroyed.
            mSurfaceHolder = null;
            if (mARMPlayer != null) {
                mARMPlayer.setDisplay(null);
            }
        }
    };

    /**
     * Reads the size from the player rather than from the arguments and updates the view only when
     * both dimensions are non-zero, then forwards the original arguments to the caller's listener.
     */
    private IMediaPlayer.OnVideoSizeChangedListener mInnerOnVideoSizeChangedListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    LogUtils.w(TAG, "videoSizeChanged, width:%d, height:%d, sarNum:%d, sarDen:%d", width, height, sar_num, sar_den);
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    mVideoSarNum = mp.getVideoSarNum();
                    mVideoSarDen = mp.getVideoSarDen();
                    if (mVideoWidth != 0 && mVideoHeight != 0) {
                        if (mRtmpRenderView != null) {
                            mRtmpRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                            mRtmpRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                        }
                    }
                    if (mOutSetOnVideoSizeChangedListener != null) {
                        mOutSetOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
                    }
                }
            };

    private IMediaPlayer.OnPreparedListener mInnerOnPreparedListener =
            new IMediaPlayer.OnPreparedListener() {
                // Hands the caller mARMPlayer, the current field, rather than mp. It then applies
                // the size and calls start(), which also clears any pause requested before
                // preparation finished.
                public void onPrepared(IMediaPlayer mp) {
                    LogUtils.d(TAG, "onPrepared" + mp);
                    if (mOutSetOnPreparedListener != null) {
                        mOutSetOnPreparedListener.onPrepared(mARMPlayer);
                    }
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    if (mVideoWidth != 0 && mVideoHeight != 0) {
                        if (mRtmpRenderView != null) {
                            mRtmpRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                            mRtmpRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                        }
                    }
                    start();
                }
            };

    /**
     * Forwards completion to the caller's listener, passing the current player rather than mp.
     */
    private IMediaPlayer.OnCompletionListener mInnerCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            LogUtils.d(TAG, "onCompletion" + mp);
            if (mOutSetOnCompletionListener != null) {
                mOutSetOnCompletionListener.onCompletion(mARMPlayer);
            }
        }
    };

    /**
     * Forwards every info event to the caller first and ignores its return value, then logs the
     * codes it knows. Only the rotation-changed code acts, passing extra to the view as the
     * rotation. Always returns true.
     */
    private IMediaPlayer.OnInfoListener mInnerOnInfoListener = new IMediaPlayer.OnInfoListener() {
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            LogUtils.w(TAG, "onInfo, what:%d, extra:%d", what, extra);
            if (mOutSetOnInfoListener != null) {
                mOutSetOnInfoListener.onInfo(mp, what, extra);
            }
            switch (what) {
                case 3:
                    LogUtils.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    break;
                case 901:
                    LogUtils.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case 902:
                    LogUtils.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case 10001:
                    LogUtils.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    if (mRtmpRenderView != null) {
                        mRtmpRenderView.setVideoRotation(extra);
                    }
                    break;
                case 10002:
                    LogUtils.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
                case 701:
                    LogUtils.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                    break;
                case 702:
                    LogUtils.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                    break;
                case 703:
                    LogUtils.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                    break;
                case 800:
                    LogUtils.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case 801:
                    LogUtils.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case 802:
                    LogUtils.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case 700:
                    LogUtils.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Logs the error and forwards it with the current player, returning true whatever the caller's
     * listener returns.
     */
    private IMediaPlayer.OnErrorListener mInnerOnErrorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            LogUtils.e(TAG, "Error: " + what + "," + extra);
            if (mOutSetOnErrorListener != null) {
                mOutSetOnErrorListener.onError(mARMPlayer, what, extra);
            }
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mInnerBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (mOutSetOnBufferingUpdateListener != null)
                mOutSetOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    };

    private IMediaPlayer.OnSeekCompleteListener mInnerSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(IMediaPlayer mp) {
            if (mOutSetOnSeekCompleteListener != null)
                mOutSetOnSeekCompleteListener.onSeekComplete(mp);
        }
    };
}
