package com.tencent.edu.common.misc;

import android.os.Looper;
import android.view.Choreographer;

import com.tencent.edu.common.utils.LogUtils;

/**
 * Watches the main thread's frames through Choreographer and logs every gap that drops frames,
 * with the number of frames skipped. Start and stop on the main thread.
 */
public class BlockDetectByChoreographer {
    private static final String TAG = "BlockDetect";

    private static final long FRAME_INTERVAL_NANOS = 16_666_667L;

    /** Gaps of this many frames or more are logged. */
    private static final int SKIPPED_FRAMES_TO_LOG = 3;

    private static boolean sDetecting = false;
    private static long sLastFrameNanos = 0;

    private static final Choreographer.FrameCallback sFrameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!sDetecting) {
                return;
            }
            if (sLastFrameNanos != 0) {
                long skipped = (frameTimeNanos - sLastFrameNanos) / FRAME_INTERVAL_NANOS - 1;
                if (skipped >= SKIPPED_FRAMES_TO_LOG) {
                    LogUtils.w(TAG, "main thread blocked, skipped frames:" + skipped);
                }
            }
            sLastFrameNanos = frameTimeNanos;
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    public static void start() {
        if (sDetecting || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        sDetecting = true;
        sLastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(sFrameCallback);
    }

    public static void stop() {
        if (!sDetecting) {
            return;
        }
        sDetecting = false;
        Choreographer.getInstance().removeFrameCallback(sFrameCallback);
    }

    public static boolean isDetecting() {
        return sDetecting;
    }
}
