package com.tencent.edu.eduvodsdk.player;

import com.tencent.edu.utils.ListenerBucket;

/**
 * Fans every player state callback out to all listeners held by the inherited ListenerBucket, so a
 * player can be given one listener in place of many. Each callback holds this bucket's monitor
 * while iterating get() and calls the listeners on the caller's thread. A listener that throws
 * ends the loop, so the remaining listeners miss that event.
 */
public class PlayerListenerBucket extends ListenerBucket<IPlayerStateListener> implements IPlayerStateListener {

    @Override
    public void onFailed(final int errorCode, final int subErrorCode, final String errorInfo) {
        // The lock is held while calling out, so a slow listener delays anything else that
        // synchronizes on this bucket.
        synchronized (this) {
            for (IPlayerStateListener item : get()) {
                item.onFailed(errorCode, subErrorCode, errorInfo);
            }
        }
    }

    @Override
    public void onFinished() {
        synchronized (this) {
            for (IPlayerStateListener item : get()) {
                item.onFinished();
            }
        }
    }

    @Override
    public void onLoading() {
        synchronized (this) {
            for (IPlayerStateListener item : get()) {
                item.onLoading();
            }
        }
    }

    @Override
    public void onPaused() {
        synchronized (this) {
            for (IPlayerStateListener item : get()) {
                item.onPaused();
            }
        }
    }

    @Override
    public void onPlaying() {
        synchronized (this) {
            for (IPlayerStateListener item : get()) {
                item.onPlaying();
            }
        }
    }

    @Override
    public void onPreparing() {
        synchronized (this) {
            for (IPlayerStateListener item : get()) {
                item.onPreparing();
            }
        }
    }

    @Override
    public void onSeekComplete() {
        synchronized (this) {
            for (IPlayerStateListener item : get()) {
                item.onSeekComplete();
            }
        }
    }
}
