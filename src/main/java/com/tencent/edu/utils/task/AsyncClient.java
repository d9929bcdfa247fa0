/*
 * Runs submitted Runnables one at a time on a private single-thread EduExecutor, and close() stops
 * it with shutdownNow.
 */
package com.tencent.edu.utils.task;

import java.io.Closeable;

public class AsyncClient implements Closeable {
    private final EduExecutor mExecutor = EduExecutor.newSinglePool();

    @Override
    public void close() {
        mExecutor.shutdown();
    }

    public void summitTask(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
