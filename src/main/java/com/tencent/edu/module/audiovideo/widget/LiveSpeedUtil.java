/*
 * Shows the live SDK's current receive rate in a TextView while playback buffers, refreshing every
 * 500 ms. onBuffering starts a self-reposting runnable on the main looper and onBufferComplete
 * removes it, so every text update runs on the UI thread.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edulivesdk.EduLiveManager;

import java.util.Random;

public class LiveSpeedUtil {
    private static final String TAG = "LiveSpeedUtil";
    private WeakReference<TextView> mLoadingViewRef;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Random mRandom = new Random();
    /**
     * Reschedules itself every 500 ms until removed. A rate of zero or less is replaced by a
     * random 1 to 50 (nextInt(50) gives 0 to 49), so the label never reads zero. The TextView is
     * held weakly and skipped once collected.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            long downloadSpeed = EduLiveManager.getInstance().getRecvKBps();
            if (downloadSpeed <= 0) {
                int random = mRandom.nextInt(50);
                downloadSpeed = random + 1;
            }
            String str = StringUtil.getSizeStr(downloadSpeed)+"/s";

            if (mLoadingViewRef != null && mLoadingViewRef.get() != null) {
                mLoadingViewRef.get().setText(str);
            }
            LogUtils.d(TAG, "setTcpSpeed:%s, downloadSpeed:%s", str, downloadSpeed);
            mMainHandler.postDelayed(mRunnable, 500);

        }
    };

    public LiveSpeedUtil(TextView loadingView) {
        mLoadingViewRef = new WeakReference<>(loadingView);
    }

    public void onBufferComplete() {
        mMainHandler.removeCallbacks(mRunnable);
    }

    public void onBuffering() {
        mMainHandler.post(mRunnable);
    }
}
