/*
 * Routes IMediaEngine calls to one engine, chosen by MediaType each time play runs. VOD and LIVE
 * both map to a single VideoPlayerImpl built with the caller's listener. Until play has chosen an
 * engine, forwarded calls do nothing and getters return 0, false or null. The last attached view
 * is held weakly and attached again when play switches engines. Attach and detach run on the main
 * thread, and are posted to the UI handler when called from another thread.
 */
package com.tencent.edu.media;

import android.content.Context;
import android.os.Looper;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.player.VideoPlayerImpl;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 媒体播放调度代理
 *
 */

class MediaEngineWrapper implements InvocationHandler, IMediaEngine {
    private final static String TAG = "edu_MediaPlayerHandler";

    /**
     * Several types may map to the same instance; play compares engines by identity, so two types
     * that share an engine never count as a switch.
     */
    private final Map<MediaType, IMediaEngine> mMediaEngines = new HashMap<>();

    private IMediaEngine mTargetMediaEngine;
    /**
     * Weak, so the wrapper does not keep the view alive; play attaches the view from here when the
     * target engine changes, and detachView clears it.
     */
    private WeakReference<MediaView> mMediaViewRef;

    /**
     * 代理对象构造函数
     * @param context 上下文环境
     * @param engineListener 外部监听者
     */
    MediaEngineWrapper(Context context, IEngineListener engineListener) {

        // With only these two entries, switching between VOD and LIVE keeps the same engine, so
        // play never attaches the view again for that switch.
        IMediaEngine videoEngine = new VideoPlayerImpl(context, engineListener);
        mMediaEngines.put(MediaType.VOD, videoEngine);
        mMediaEngines.put(MediaType.LIVE, videoEngine);
    }

    /**
     * Attaches directly when already on the main looper; otherwise it posts the work, so the
     * attach runs after this method returns. A null engine or view, such as a weak reference that
     * was already cleared, makes it a no-op.
     */
    private void attachView(final IMediaEngine engine, final MediaView mediaView) {
        if (engine == null || mediaView == null) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            engine.attachView(mediaView);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override public void run() {
                    engine.attachView(mediaView);
                }
            });
        }
    }

    @Override public void attachView(MediaView view) {
        mMediaViewRef = new WeakReference<>(view);
        // Before the first play, mTargetMediaEngine is null, so only the reference is stored and
        // play attaches the view later.
        attachView(mTargetMediaEngine, view);
    }

    @Override public void detachView() {
        // Cleared first so that a later play on a different engine does not attach the old view
        // again.
        mMediaViewRef = null;
        // Copied to a local so a posted runnable detaches the engine that is current now, even if
        // play switches engines before the runnable runs.
        final IMediaEngine engine = mTargetMediaEngine;
        if (engine == null) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            engine.detachView();
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override public void run() {
                    engine.detachView();
                }
            });
        }
    }

    /**
     * Like the other forwarding methods below, this returns a neutral default or does nothing
     * while no engine has been chosen, that is, before the first play whose type maps to an
     * engine.
     */
    @Override public long getBufferingSpeed() {
        if (mTargetMediaEngine != null) {
            return mTargetMediaEngine.getBufferingSpeed();
        }
        return 0;
    }

    @Override public long getDuration() {
        if (mTargetMediaEngine != null) {
            return mTargetMediaEngine.getDuration();
        }
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        if (mTargetMediaEngine != null) {
            return mTargetMediaEngine.getMediaInfo();
        }
        return null;
    }

    @Override public float getPlaySpeedRatio() {
        if (mTargetMediaEngine != null) {
            return mTargetMediaEngine.getPlaySpeedRatio();
        }
        return 0f;
    }

    @Override public long getPosition() {
        if (mTargetMediaEngine != null) {
            return mTargetMediaEngine.getPosition();
        }
        return 0;
    }

    /**
     * Reflective path: logs the method and calls it on the current engine with the same arguments,
     * returning null without calling anything while no engine is chosen.
     */
    @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        EduLog.d(TAG, "invoke method:" + method.getName() + " proxy:" + proxy);
        if (mTargetMediaEngine == null) {
            return null;
        }
        return method.invoke(mTargetMediaEngine, args);
    }

    @Override public boolean isPlaying() {
        if (mTargetMediaEngine != null) {
            return mTargetMediaEngine.isPlaying();
        }
        return false;
    }

    /**
     * Reports false, meaning not stopped, while no engine is chosen.
     */
    @Override public boolean isStopped() {
        if (mTargetMediaEngine != null) {
            return mTargetMediaEngine.isStopped();
        }
        return false;
    }

    @Override public void pause() {
        if (mTargetMediaEngine != null) {
            mTargetMediaEngine.pause();
        }
    }

    @Override public void pauseBuffering() {
        if (mTargetMediaEngine != null) {
            mTargetMediaEngine.pauseBuffering();
        }
    }

    @Override public void play(MediaInfo info) {
        // A type with no mapped engine, including a null type, returns early and leaves the
        // current target unchanged; a null info throws NullPointerException here.
        IMediaEngine currentTargetEngine = mMediaEngines.get(info.getMediaType());
        if (currentTargetEngine == null) {
            return;
        }

        // The view is attached to the new engine before it becomes the target and before play.
        // From a background thread the attach is only posted, so it can run after play has begun.
        if (currentTargetEngine != mTargetMediaEngine) {
            WeakReference<MediaView> weakReference = mMediaViewRef;
            if (weakReference != null) {
                attachView(currentTargetEngine, weakReference.get());
            }
        }

        mTargetMediaEngine = currentTargetEngine;
        currentTargetEngine.play(info);
    }

    @Override public void resumeBuffering() {
        if (mTargetMediaEngine != null) {
            mTargetMediaEngine.resumeBuffering();
        }
    }

    @Override public void seekTo(int seekTime) {
        if (mTargetMediaEngine != null) {
            mTargetMediaEngine.seekTo(seekTime);
        }
    }

    @Override public void setPlaySpeedRatio(float ratio) {
        if (mTargetMediaEngine != null) {
            mTargetMediaEngine.setPlaySpeedRatio(ratio);
        }
    }

    @Override
    public void setVideoScale(int videoWidth, int videoHeight, float maxScale) {
        if (mTargetMediaEngine != null) {
            mTargetMediaEngine.setVideoScale(videoWidth, videoHeight, maxScale);
        }
    }

    @Override public void start() {
        if (mTargetMediaEngine != null) {
            mTargetMediaEngine.start();
        }
    }

    /**
     * The engine stays the target after stop, so later calls still reach it.
     */
    @Override public void stop() {
        if (mTargetMediaEngine != null) {
            mTargetMediaEngine.stop();
        }
    }
}
