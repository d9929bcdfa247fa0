/*
 * Static helpers for the screen package: posting to the main thread, and constants. `RGBA_FORMAT`
 * tags frame formats in `ImageFormat`. `checkIsSupported` always returns true.
 */
package com.tencent.edutea.live.screen;

import android.os.Handler;
import android.os.Looper;

class Utils {
  public static final String[] whiteList = new String[]{"oppo"};
    public static final String[] blackList = new String[]{"oppo"};
    public static final int MAX_FRAME_RATE = 30;
    public static final int RGBA_FORMAT = 10;

    /**
     * 在主线程执行
     * @param runnable Runnable
     */
    public static void post2MainThread(Runnable runnable) {
        Looper mainLooper = Looper.getMainLooper();
        // A new main-looper handler on each call; the runnable is queued, never run inline, even
        // from the main thread.
        Handler handler = new Handler(mainLooper);
        handler.post(runnable);
    }

    public static boolean checkIsSupported() {
        return true;
    }
}
