/*
 * Wraps a lazily built ThreadPoolExecutor behind synchronized methods, with five shared pools held
 * in a nested holder class plus fresh single-thread pools on demand. execute creates the pool on
 * first use and again after any shutdown, so shutdown does not retire an instance for good. The
 * constructor's first argument becomes the core size and the second the maximum. With the
 * unbounded queue, the pool never grows past the core size, and further tasks wait.
 */
package com.tencent.edu.utils.task;

import com.tencent.edu.utils.EduLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EduExecutor implements Executor {
    private int mMaximumPoolSize;
    private int mCorePoolSize;
    private long mKeepAliveTime;
    private ThreadPoolExecutor mPool;

    private EduExecutor(int maximumPoolSize, int corePoolSize, long keepAliveTime) {
        mCorePoolSize = maximumPoolSize;
        mMaximumPoolSize = corePoolSize;
        mKeepAliveTime = keepAliveTime;
    }

    private void init() {
        mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * Returns a new instance on each call, unlike getSinglePool, which hands out one shared
     * instance.
     */
    public static EduExecutor newSinglePool() {
        return new EduExecutor(1, 1, 5);
    }

    public static EduExecutor getDownloadPool() {
        return InnerClass.sDownloadPool;
    }

    public static EduExecutor getImageDownloadPool() {
        return InnerClass.sImageDownloadPool;
    }

    public static EduExecutor getLongPool() {
        return InnerClass.sLongPool;
    }

    public static EduExecutor getShortPool() {
        return InnerClass.sShortPool;
    }

    public static EduExecutor getSinglePool() {
        return InnerClass.sSinglePool;
    }

    @Override
    public synchronized void execute(Runnable command) {
        if (command == null) {
            if (EduLog.DEBUG) {
                EduLog.e("tencentedu", "execute Runnable is null");
            }
            return;
        }
        if (mPool == null || mPool.isShutdown() || mPool.isTerminated() || mPool.isTerminating()) {
            init();
        }
        mPool.execute(command);
    }

    public synchronized void shutdown() {
        // && binds before ||, so this returns early only when there is no pool or it has fully
        // terminated. A pool that is still running or terminating gets shutdownNow, which
        // interrupts running tasks and drops queued ones.
        if (mPool == null || mPool.isShutdown() && !mPool.isTerminating()) {
            return;
        }
        mPool.shutdownNow();
    }

    /**
     * Looks only at queued tasks, so a task that is already running reports false.
     */
    public synchronized boolean contains(Runnable command) {
        if (mPool == null || mPool.isShutdown() && !mPool.isTerminating()) {
            return false;
        }
        return mPool.getQueue().contains(command);
    }

    /**
     * Removes only a task that is still queued; one already running is left alone.
     */
    public synchronized void cancel(Runnable command) {
        if (mPool == null || mPool.isShutdown() && !mPool.isTerminating()) {
            return;
        }
        mPool.getQueue().remove(command);
    }

    /**
     * Loaded on the first call to any shared-pool getter, which builds all five pools at once. For
     * example, sDownloadPool gets core size 2 and maximum 3.
     */
    private static class InnerClass {
        static EduExecutor sDownloadPool = new EduExecutor(2, 3, 5);
        static EduExecutor sLongPool = new EduExecutor(6, 7, 5);
        static EduExecutor sShortPool = new EduExecutor(3, 4, 5);
        static EduExecutor sImageDownloadPool = new EduExecutor(3, 4, 5);
        static EduExecutor sSinglePool = new EduExecutor(1, 1, 5);
    }
}
