/*
 * Forwards each player event to every registered IMediaPlayerListener on the UI thread. Each
 * callback walks the listeners from get() while holding this bucket's monitor and posts one
 * Runnable per listener to the UI handler, so delivery happens later, in the order the listeners
 * were returned. The calling thread never runs listener code itself, so engine threads can report
 * events without touching UI objects directly.
 */
package com.tencent.edu.media;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.ListenerBucket;

/**
 * 消息转发Bucket
 */
class PlayerListenerBucket extends ListenerBucket<IMediaPlayerListener> implements IMediaPlayerListener {

    @Override
    public void onBufferComplete() {
        // The monitor only covers walking the listener collection; the listener calls themselves
        // run later on the UI thread, outside the lock.
        synchronized (this) {
            for (final IMediaPlayerListener listener : get()) {
                // Each listener gets its own Runnable, so one listener throwing on the UI thread
                // does not stop the Runnables already queued for the others.
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The Runnable captures the listener reference, so a listener removed
                        // after posting still gets this queued call.
                        listener.onBufferComplete();
                    }
                });
            }
        }
    }

    @Override
    public void onBuffering() {
        synchronized (this) {
            for (final IMediaPlayerListener listener : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBuffering();
                    }
                });
            }
        }
    }

    @Override
    public void onCompletion() {
        synchronized (this) {
            // These posts are made before MediaPlayerImpl queues its next-item decision, so
            // listeners see completion ahead of any new playback.
            for (final IMediaPlayerListener listener : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompletion();
                    }
                });
            }
        }
    }

    @Override
    public void onPlayError(final int errCode, final int playState, final String playTip) {
        synchronized (this) {
            for (final IMediaPlayerListener listener : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPlayError(errCode,playState,playTip);
                    }
                });
            }
        }
    }

    @Override
    public void onPrepared() {
        synchronized (this) {
            for (final IMediaPlayerListener listener : get()) {
                // Like the other callbacks, a listener added after this loop finishes misses this
                // onPrepared, because only listeners present during the walk get a Runnable.
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPrepared();
                    }
                });
            }
        }
    }

    @Override
    public void onPreparing() {
        synchronized (this) {
            for (final IMediaPlayerListener listener : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPreparing();
                    }
                });
            }
        }
    }

    @Override
    public void onRendering() {
        synchronized (this) {
            for (final IMediaPlayerListener listener : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRendering();
                    }
                });
            }
        }
    }

    @Override
    public void onSeekComplete() {
        synchronized (this) {
            for (final IMediaPlayerListener listener : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSeekComplete();
                    }
                });
            }
        }
    }

    @Override
    public void onStopped() {
        synchronized (this) {
            for (final IMediaPlayerListener listener : get()) {
                // Stop events follow the same path, so a listener sees onStopped only once the UI
                // thread reaches this post.
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStopped();
                    }
                });
            }
        }
    }
}
