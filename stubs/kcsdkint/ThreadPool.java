// Stand-in for the KingCard SDK's worker threads (kcsdkint.ThreadPool): an executor for named jobs and a
// looper thread for handlers.
package kcsdkint;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private HandlerThread mLooperThread;

    public void execute(final Runnable job, final String name) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(name);
                job.run();
            }
        });
    }

    public synchronized Looper getLooper() {
        if (mLooperThread == null) {
            mLooperThread = new HandlerThread("kcsdk_looper");
            mLooperThread.start();
        }
        return mLooperThread.getLooper();
    }
}
