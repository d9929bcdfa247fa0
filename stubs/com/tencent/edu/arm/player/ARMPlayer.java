// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.tencent.edu.arm.player.log.ARMLog;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The player. With no decoder behind it, it runs the player's state machine on the main
 * thread: prepareAsync reads the source's duration (see {@link MediaSourceReader}) on a worker
 * thread, then reports prepared; start, pause and seekTo move a clock at the playing speed; the
 * end of the duration reports completion (or starts over when looping). A source that cannot be
 * opened reports an error.
 */
public class ARMPlayer implements IMediaPlayer {
    private static final String TAG = "ARMPlayer";
    static final ExecutorService sIoExecutor = Executors.newCachedThreadPool();

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR, END }

    private static boolean sPreloadEnable;

    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private State mState = State.IDLE;
    private String[] mPaths;
    private long mDurationMs;
    private long mPositionMs;
    private long mClockStart;
    private float mSpeed = 1.0f;
    private boolean mLooping;
    private boolean mRenderedFirstFrame;
    private long mStartTimeMs;
    private int mGeneration;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            if (mState != State.STARTED) {
                return;
            }
            if (mLooping) {
                mPositionMs = 0;
                mClockStart = SystemClock.uptimeMillis();
                scheduleCompletion();
                return;
            }
            mPositionMs = mDurationMs;
            mState = State.COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(ARMPlayer.this);
            }
        }
    };

    public static void setPreloadEnable(boolean enable) {
        sPreloadEnable = enable;
    }

    public static void preloadInit(String config) {
        ARMLog.i(TAG, "preloadInit:%s", config);
    }

    /**
     * Reads the playlist ahead, when preloading is on, so its duration is known.
     */
    public static void preloadM3u8(final String url) {
        if (!sPreloadEnable) {
            return;
        }
        sIoExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaSourceReader.readPlaylist(url);
                } catch (IOException | RuntimeException e) {
                    ARMLog.w(TAG, "preload %s failed: %s", url, e.getMessage());
                }
            }
        });
    }

    @Override
    public void setDataSource(String path) {
        setDataSources(new String[]{path});
    }

    /**
     * Parts played one after the other as one source.
     */
    public void setDataSources(String[] paths) {
        mPaths = paths;
        mState = State.INITIALIZED;
    }

    public void setStartTimeMs(long startTimeMs) {
        mStartTimeMs = Math.max(0, startTimeMs);
    }

    @Override
    public void prepareAsync() {
        if (mState != State.INITIALIZED && mState != State.STOPPED) {
            ARMLog.e(TAG, "prepareAsync in state %s", mState);
            return;
        }
        mState = State.PREPARING;
        final String[] paths = mPaths;
        final int generation = ++mGeneration;
        // The read starts after the caller's main-thread task, so prepared never comes before what
        // the caller posts right after asking (a real prepare takes longer than that).
        final Runnable read = new Runnable() {
            @Override
            public void run() {
                long duration = 0;
                IOException error = null;
                try {
                    for (String path : paths) {
                        duration += MediaSourceReader.readDurationMs(path);
                    }
                } catch (IOException | RuntimeException e) {
                    error = e instanceof IOException ? (IOException) e : new IOException(e);
                }
                final long readDuration = duration;
                final IOException readError = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mGeneration || mState != State.PREPARING) {
                            return;
                        }
                        if (readError != null) {
                            ARMLog.e(TAG, "open failed: %s", readError.getMessage());
                            notifyError(MEDIA_ERROR_IO, -1);
                            return;
                        }
                        mDurationMs = readDuration;
                        mPositionMs = Math.min(mStartTimeMs, mDurationMs);
                        mState = State.PREPARED;
                        if (mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(ARMPlayer.this);
                        }
                    }
                });
            }
        };
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                sIoExecutor.execute(read);
            }
        });
    }

    private void notifyError(int what, int extra) {
        mState = State.ERROR;
        mMainHandler.removeCallbacks(mCompletion);
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(this, what, extra);
        }
    }

    private void scheduleCompletion() {
        mMainHandler.removeCallbacks(mCompletion);
        if (mDurationMs > 0) {
            long remaining = (long) ((mDurationMs - mPositionMs) / mSpeed);
            mMainHandler.postDelayed(mCompletion, Math.max(0, remaining));
        }
    }

    @Override
    public void start() {
        if (mState != State.PREPARED && mState != State.PAUSED && mState != State.COMPLETED) {
            ARMLog.e(TAG, "start in state %s", mState);
            return;
        }
        if (mState == State.COMPLETED) {
            mPositionMs = 0;
        }
        mState = State.STARTED;
        mClockStart = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!mRenderedFirstFrame) {
            mRenderedFirstFrame = true;
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    @Override
    public void pause() {
        if (mState != State.STARTED) {
            return;
        }
        mPositionMs = getCurrentPosition();
        mState = State.PAUSED;
        mMainHandler.removeCallbacks(mCompletion);
    }

    @Override
    public void stop() {
        if (mState == State.IDLE || mState == State.END) {
            return;
        }
        mPositionMs = getCurrentPosition();
        mState = State.STOPPED;
        mGeneration++;
        mMainHandler.removeCallbacks(mCompletion);
    }

    @Override
    public void release() {
        stop();
        mState = State.END;
    }

    @Override
    public void seekTo(long msec) {
        if (mState != State.PREPARED && mState != State.STARTED && mState != State.PAUSED
                && mState != State.COMPLETED) {
            mStartTimeMs = Math.max(0, msec);
            return;
        }
        mPositionMs = Math.max(0, mDurationMs > 0 ? Math.min(msec, mDurationMs) : msec);
        if (mState == State.COMPLETED) {
            mState = State.PAUSED;
        }
        if (mState == State.STARTED) {
            mClockStart = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(ARMPlayer.this);
                }
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(ARMPlayer.this, MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE, 0);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (mState != State.STARTED) {
            return mPositionMs;
        }
        long position = mPositionMs + (long) ((SystemClock.uptimeMillis() - mClockStart) * mSpeed);
        return mDurationMs > 0 ? Math.min(position, mDurationMs) : position;
    }

    @Override
    public long getDuration() {
        return mDurationMs;
    }

    @Override
    public boolean isPlaying() {
        return mState == State.STARTED;
    }

    /**
     * Changes the clock's speed from the current position on.
     */
    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (mState == State.STARTED) {
            mPositionMs = getCurrentPosition();
            mClockStart = SystemClock.uptimeMillis();
            mSpeed = speed;
            scheduleCompletion();
        } else {
            mSpeed = speed;
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /**
     * Bytes per second fetched; nothing is fetched while playing, so 0.
     */
    public long getBufferingSpeed() {
        return 0;
    }

    /** No frames are decoded, so the size is unknown. */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // nothing is drawn
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
