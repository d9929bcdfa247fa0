/*
 * Runs a subclass's main-thread setup in onCreate, then posts its background work to the
 * sub-thread with a 500 ms delay; onDestroy asks the sub-thread handler to remove that pending
 * runnable.
 */
package com.tencent.edu.module.homepage.newhome;

import android.os.Bundle;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;

public abstract class AsyncTaskLoaderActivity extends CommonActionBarActivity {

    /**
     * One instance is kept so cancel removes exactly what onCreate posted.
     */
    private Runnable mWorkRunnable = new Runnable() {
        @Override
        public void run() {
            onAsyncTask();
        }
    };

    protected void cancel() {
        ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(mWorkRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSyncTask();
        ThreadMgr.postToSubThread(mWorkRunnable, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancel();
    }

    /**
     * 主线程执行同步操作
     */
    protected abstract void onSyncTask();

    /**
     * 异步执行异步操作
     */
    protected abstract void onAsyncTask();

}
