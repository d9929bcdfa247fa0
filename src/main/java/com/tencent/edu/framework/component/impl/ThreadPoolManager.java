/*
 * Persistent component that lazily starts a single background HandlerThread named EDU_SUB. It
 * hands out one Handler bound to that thread's looper, so posted work runs in order on that
 * thread.
 */
package com.tencent.edu.framework.component.impl;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

public class ThreadPoolManager extends PersistentAppComponent {
    private HandlerThread mSubThread;
    private Handler mSubThreadHandler;


    public static ThreadPoolManager getInstance() {
        return EduFramework.getAppComponent(ThreadPoolManager.class);
    }

    public Handler getSubThreadHandler() {
        if (mSubThreadHandler == null || mSubThread == null) {
            synchronized (this) {
                // Rechecked under the lock so that two racing first callers start only one thread;
                // getLooper waits until the new thread's looper exists.
                if (mSubThreadHandler == null || mSubThread == null) {
                    mSubThread = new HandlerThread("EDU_SUB");
                    mSubThread.start();
                    mSubThreadHandler = new Handler(mSubThread.getLooper());
                }
            }
        }
        return mSubThreadHandler;
    }

}
