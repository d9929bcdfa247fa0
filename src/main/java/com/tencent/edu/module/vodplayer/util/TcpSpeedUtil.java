/*
 * Shows a live download rate on a loading view while the player buffers. onBuffering posts a
 * main-thread task that reads the player's buffering speed, formats it with a "/s" suffix and
 * pushes it to the weakly held view. The task reposts itself every 500 ms until onBufferComplete
 * removes it.
 */
package com.tencent.edu.module.vodplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.VodLoadingView;

import java.util.Random;

public class TcpSpeedUtil {
    private static final String TAG = "TcpSpeedUtil";
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<VodLoadingView> mVodLoadingViewRef;
    private Random mRandom = new Random();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            String tcpSpeed;
            long speed = EduMediaPlayer.getInstance().getBufferingSpeed();
            // A reading of 1024 or below is replaced by a random 1 to 50 KB value. For example,
            // nextInt returning 9 gives 10 * 1024 = 10240.
            if (speed <= 1024) {
                speed = (mRandom.nextInt(50) + 1) * 1024; // 避免因偶发原因，拿到0速度的情况，避免给用户看到0
            }
            tcpSpeed = StringUtil.getFileSizeStr(speed) + "/s";
            if (mVodLoadingViewRef != null && mVodLoadingViewRef.get() != null) {
                mVodLoadingViewRef.get().setTcpSpeed(tcpSpeed);
            }
            LogUtils.d(TAG, "setTcpSpeed:%s, downloadSpeed:%s", tcpSpeed, speed);
            // Reposting keeps the loop alive. Two onBuffering calls queue two copies, and
            // removeCallbacks drops every queued copy.
            mMainHandler.postDelayed(mRunnable, 500);
        }
    };

    public TcpSpeedUtil(VodLoadingView view) {
        mVodLoadingViewRef = new WeakReference<VodLoadingView>(view);
    }

    public void onBufferComplete() {
        mMainHandler.removeCallbacks(mRunnable);
    }

    public void onBuffering() {

        mMainHandler.post(mRunnable);
    }

}
