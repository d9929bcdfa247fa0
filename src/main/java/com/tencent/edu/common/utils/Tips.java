/*
 * Shows toast messages built from text or string resource ids, long or short and optionally
 * centered, using the application context. The public overloads feed two private methods, which
 * drop empty text and log the message. When called off the main thread, they post the display to
 * the UI thread through ThreadMgr before it reaches show.
 */
package com.tencent.edu.common.utils;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.framework.utils.ToastForSafe;
import com.tencent.edu.kernel.AppRunTime;

public class Tips {
    /**
     * A private marker that is compared only inside show; it is never passed to setGravity.
     */
    private static int GRAVITY_CENTER = 1;

    /**
     * On API level 25 the message goes to ToastForSafe with only text and duration, so centering
     * is not applied there. On other levels GRAVITY_CENTER selects a toast centered with zero
     * offsets.
     */
    private static void show(String text, int duration, int gravity) {
        if (Build.VERSION.SDK_INT == 25) {
            ToastForSafe.showToast(AppRunTime.getInstance().getApplication(), text, duration);
        } else {
            if (gravity == GRAVITY_CENTER) {

                Toast toast = Toast.makeText(AppRunTime.getInstance().getApplication(), text,
                        duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast.makeText(AppRunTime.getInstance().getApplication(), text, duration).show();
            }
        }

    }


    public static void showCenterToast(int resId) {
        showCenterToast(MiscUtils.getString(resId), Toast.LENGTH_SHORT);

    }

    public static void showShortToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);

    }

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showShortToast(int resId) {
        showToast(MiscUtils.getString(resId), Toast.LENGTH_SHORT);

    }

    public static void showToast(int resId) {
        showToast(MiscUtils.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showCenterToast(String text) {
        showCenterToast(text, Toast.LENGTH_SHORT);
    }

    private static void showCenterToast(final String text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // An Android toast needs a Looper thread, so calls from other threads are re-posted to the
        // UI thread. The parameters are final so the Runnable can capture them.
        if (Looper.getMainLooper() != Looper.myLooper()) {

            ThreadMgr.postToUIThread(new Runnable() {

                @Override
                public void run() {

                    show(text, duration, GRAVITY_CENTER);

                }
            });
        } else {

            show(text, duration, GRAVITY_CENTER);
        }
        // Logging runs on the calling thread right away, even while the toast itself is still
        // queued.
        LogUtils.d("showToast", text);

    }


    private static void showToast(final String text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {

            ThreadMgr.postToUIThread(new Runnable() {

                @Override
                public void run() {

                    show(text, duration, Gravity.NO_GRAVITY);
                }
            });
        } else {

            show(text, duration, Gravity.NO_GRAVITY);
        }
        LogUtils.d("showToast", text);

    }


}
