/*
 * Process-wide singleton, made lazily, that runs tasks on a cached thread pool. Each task starts
 * at once on an idle thread or a new one named okHttpManager-HighPriorityTask, with no limit on
 * the number of threads.
 */
package com.tencent.edu.okhttp.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HighPriorityTaskManager implements ITaskManager {

    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    private volatile static HighPriorityTaskManager INSTANCE;
    private ExecutorService mExecutor;

    private HighPriorityTaskManager() {
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "okHttpManager-HighPriorityTask");
            }
        });
    }

    public static HighPriorityTaskManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if (INSTANCE == null) {
            synchronized (HighPriorityTaskManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HighPriorityTaskManager();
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
