/*
 * Process-wide singleton, made lazily, that runs tasks on ten threads named
 * okHttpManager-LowPriorityTask. Tasks beyond those ten wait in an unbounded first-in-first-out
 * queue.
 */
package com.tencent.edu.okhttp.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LowPriorityTaskManager implements ITaskManager {

    private volatile static LowPriorityTaskManager INSTANCE;

    private static final int CORE_POOL_SIZE = 10;
    /**
     * Set equal to the core size. With an unbounded queue the pool never grows past its core
     * threads in any case, so at most ten tasks run at once.
     */
    private static final int MAXIMUM_POOL_SIZE = 10;
    /**
     * Keep-alive applies only to threads above the core size, and this pool has none, so the ten
     * core threads stay alive while idle.
     */
    private static final long KEEP_LIVE_TIME = 10L;

    private ExecutorService mExecutor;

    private LowPriorityTaskManager() {

        mExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_LIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "okHttpManager-LowPriorityTask");
                    }
                });
    }

    public static LowPriorityTaskManager getInstance() {
        // Same double-checked locking as the high-priority manager, which relies on the volatile
        // field.
        if (INSTANCE == null) {
            synchronized (LowPriorityTaskManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LowPriorityTaskManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void execute(Runnable r) {
        mExecutor.execute(r);
    }
}
