/*
 * Runs posted tasks one at a time on its own background-priority HandlerThread, started in the
 * constructor, and lets callers post or cancel delayed Runnables there.
 */
package com.tencent.edu.proto.push.trust;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class MessageThread {

    private final HandlerThread mHandlerThread = new HandlerThread("EDU_PUSH", Process.THREAD_PRIORITY_BACKGROUND);

    private final Handler mMessageHandler;

    /**
     * The thread must be started before getLooper() is called, because the Handler needs that
     * looper.
     */
    public MessageThread() {
        mHandlerThread.start();
        mMessageHandler = new Handler(mHandlerThread.getLooper());
    }

    public void cancel(Runnable action) {
        mMessageHandler.removeCallbacks(action);
    }

    public Handler getHandler() {
        return mMessageHandler;
    }

    public void postDelayed(Runnable action, long timeout) {
        mMessageHandler.postDelayed(action, timeout);
    }

}
