/*
 * Implements the media player by driving a MediaEngineWrapper and relaying its events to
 * registered listeners. The engine is built with this object as its listener, so each engine
 * callback arrives here and is passed to a PlayerListenerBucket, which delivers it on the UI
 * thread. Playback state is a PlayList plus the current MediaInfoPacket: play, playNext and
 * switchPlayList move the list's cursor, and handlePlay sends the packet's current MediaInfo to
 * the engine. On completion the player first advances inside the packet, then asks an optional
 * IAutoPlayController before moving to the next packet.
 */
package com.tencent.edu.media;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;

class MediaPlayerImpl implements IMediaPlayer, IEngineListener, IManualPausedVideo {

    private static final String TAG = "edu_MediaPlayerImpl";

    /**
     * Fan-out target for every engine event this class receives; listeners added here get each
     * event posted to the UI thread.
     */
    private final PlayerListenerBucket mListenerBucket;
    private final MediaEngineWrapper mMediaEngineWrapper;
    /**
     * Application context, so the player and engine never hold on to the caller's Activity.
     */
    private final Context mContext;

    /**
     * Stays null until the first play call or switchPlayList; methods that read it check for null
     * first.
     */
    private @Nullable PlayList mPlayList;
    /**
     * The packet last handed to the engine; null before any play call, and onCompletion reads it
     * without a null check.
     */
    private MediaInfoPacket mMediaInfoPacket;

    private IAutoPlayController mIAutoPlayController;
    private boolean mIsManualPaused = false;

    MediaPlayerImpl(Context context) {
        this.mContext = context.getApplicationContext();
        // Passing this as the engine listener is what routes onPrepared, onCompletion and the
        // other engine events back into this class.
        this.mMediaEngineWrapper = new MediaEngineWrapper(mContext, this);
        this.mListenerBucket = new PlayerListenerBucket();
    }

    @Override
    public void addPlayerStateListener(IMediaPlayerListener listener) {
        mListenerBucket.add(listener);
    }

    @Override
    public void attachView(MediaView mediaView) {
        mMediaEngineWrapper.attachView(mediaView);
    }

    @Override
    public void detachView() {
        EduLog.d(TAG, "detachView()");
        // On the main thread the view is detached at once; from any other thread the detach is
        // posted to the UI handler, so the call returns before the view is actually detached.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mMediaEngineWrapper.detachView();
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    mMediaEngineWrapper.detachView();
                }
            });
        }
    }

    @Override
    public long getBufferingSpeed() {
        return mMediaEngineWrapper.getBufferingSpeed();
    }

    @Override
    public long getDuration() {
        return mMediaEngineWrapper.getDuration();
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mMediaEngineWrapper.getMediaInfo();
    }

    @Override
    public MediaInfoPacket getMediaInfoPacket() {
        return mMediaInfoPacket;
    }

    @Override
    public float getPlaySpeedRatio() {
        return mMediaEngineWrapper.getPlaySpeedRatio();
    }

    @Override
    public long getPosition() {
        return mMediaEngineWrapper.getPosition();
    }

    @Override
    public boolean hasNext() {
        return mPlayList != null && mPlayList.hasNext();
    }

    @Override
    public boolean isManualPaused() {
        // Only stored and returned here; nothing in this class pauses or resumes based on it.
        return mIsManualPaused;
    }

    @Override
    public boolean isPlaying() {
        return mMediaEngineWrapper.isPlaying();
    }

    @Override
    public boolean isStopped() {
        return mMediaEngineWrapper.isStopped();
    }

    @Override
    public void onBufferComplete() {
        mListenerBucket.onBufferComplete();
    }

    @Override
    public void onBuffering() {
        mListenerBucket.onBuffering();
    }

    @Override
    public void onCompletion() {
        // Listener callbacks are queued on the UI handler first, so they run before the follow-up
        // playback decision queued just after.
        mListenerBucket.onCompletion();
        EduFramework.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                // A packet can hold several MediaInfo entries: while it has more, step to the next
                // entry and replay the same packet; after its last entry, move to the next packet
                // only if an auto-play controller is set, otherwise playback simply ends.
                if (!mMediaInfoPacket.isEnd()) {
                    //优先播放列表完
                    mMediaInfoPacket.nextMediaInfo();
                    play(mMediaInfoPacket);
                } else if (mIAutoPlayController != null) {
                    //分集播放完
                    autoPlayNext();
                }
            }
        });
    }

    @Override
    public void onPlayError(int errCode, int playState, String playTip) {
        mListenerBucket.onPlayError(errCode, playState, playTip);
    }

    @Override
    public void onPrepared() {
        mListenerBucket.onPrepared();
    }

    @Override
    public void onPreparing() {
        mListenerBucket.onPreparing();
    }

    @Override
    public void onRendering() {
        mListenerBucket.onRendering();
    }

    @Override
    public void onSeekComplete() {
        mListenerBucket.onSeekComplete();
    }

    @Override
    public void onStopped() {
        mListenerBucket.onStopped();
    }

    @Override
    public void pause() {
        mMediaEngineWrapper.pause();
    }

    @Override
    public void pauseBuffering() {
        mMediaEngineWrapper.pauseBuffering();
    }

    @Override
    public void play(MediaInfoPacket mediaInfoPacket) {
        // The given packet becomes current; the first call creates a one-entry PlayList, later
        // calls move the cursor to it, appending it if the list has no equal packet.
        mMediaInfoPacket = AssertUtils.assertNonNull(mediaInfoPacket);
        if (mPlayList == null) {
            mPlayList = new PlayList(mediaInfoPacket);
        } else {
            mPlayList.locatePacket(mMediaInfoPacket);
        }
        handlePlay(mMediaInfoPacket);
    }

    @Override
    public void playNext() {
        if (mPlayList != null && hasNext()) {
            // nextPacket already rewinds the packet it returns; hasNext guarantees the cursor
            // moves forward here rather than wrapping to the first packet.
            mMediaInfoPacket = mPlayList.nextPacket();
            mMediaInfoPacket.locateStart();
            handlePlay(mMediaInfoPacket);
        }
    }

    @Override
    public void removePlayerStateListener(IMediaPlayerListener listener) {
        mListenerBucket.remove(listener);
    }

    @Override
    public void resumeBuffering() {
        mMediaEngineWrapper.resumeBuffering();
    }

    @Override
    public void seekTo(int doTime) {
        mMediaEngineWrapper.seekTo(doTime);
    }

    @Override
    public void setAutoPlayNext(IAutoPlayController autoPlayController) {
        mIAutoPlayController = autoPlayController;
    }

    @Override
    public void setManualPaused(boolean isManual) {
        mIsManualPaused = isManual;
    }

    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        mMediaEngineWrapper.setPlaySpeedRatio(speedRatio);
    }

    @Override
    public void setVideoScale(int start_x, int start_y, float ratio) {
        EduLog.d(TAG, "setVideoScale(offsetX:%d offsetY:%d scale:%f)", start_x, start_y, ratio);
        mMediaEngineWrapper.setVideoScale(start_x, start_y, ratio);
    }

    @Override
    public void start() {
        mMediaEngineWrapper.start();
    }

    @Override
    public void stop() {
        mMediaEngineWrapper.stop();
    }

    @Override
    public void switchPlayList(PlayList playList) {
        // Replaces the whole list; the cursor lands on the current packet only when the new list
        // contains an equal one, otherwise it stays where the new list put it.
        mPlayList = AssertUtils.assertNonNull(playList);
        mPlayList.locatePacketOpt(mMediaInfoPacket);
    }

    @Override
    public void play(MediaInfo mediaInfo) {
        if (mPlayList != null) {
            // The list finds the packet whose locateInfo accepts this info, or wraps it in a new
            // packet and appends it; play then locates that packet again and starts it.
            mMediaInfoPacket = mPlayList.locatePacket(mediaInfo);
            play(mMediaInfoPacket);
        } else {
            play(new MediaInfoPacket(mediaInfo));
        }
    }

    /**
     * Callers must have set mIAutoPlayController; the controller decides asynchronously, and
     * onContinue(true) plays the next packet while false, or having no next packet, reports the
     * player idle.
     */
    private void autoPlayNext() {
        if (mPlayList != null && mPlayList.hasNext()) {
            MediaInfoPacket packet = mPlayList.nextPacket();
            packet.locateStart();
            mIAutoPlayController.onAutoPlayNext(packet, new IAutoPlayController.IAutoPlayListener() {
                @Override
                public void onContinue(boolean success) {
                    if (success) {
                        play(packet);
                    } else {
                        mIAutoPlayController.onPlayerIdle();
                    }
                }
            });
        } else {
            mIAutoPlayController.onPlayerIdle();
        }
    }

    /**
     * A null packet or a packet with no current MediaInfo is skipped silently, so the engine is
     * not touched and no listener event follows.
     */
    private void handlePlay(MediaInfoPacket packet) {
        if (packet != null) {
            MediaInfo mediaInfo = packet.currentInfo();
            if (mediaInfo != null) {
                handlePlayMediaInfo(mediaInfo);
            }
        }
    }

    private void handlePlayMediaInfo(MediaInfo mediaInfo) {
        mMediaEngineWrapper.play(mediaInfo);
    }
}
