/*
 * Shows toasts from any thread: calls made off the main looper are posted to the UI handler, and
 * on API level 25 display goes through ToastForSafe instead of Toast directly. Each message is
 * logged before it is shown.
 */
package com.tencent.edu.framework.utils;

import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;

public class ToastUtil {
    private static void show(String msg, int longOrShortStyle) {
        // API level 25 is the only level routed to ToastForSafe; every other level calls
        // Toast.makeText on the application context.
        if (Build.VERSION.SDK_INT == 25) {
            ToastForSafe.showToast(EduFramework.getApplicationContext(), msg, longOrShortStyle);
        } else {
            Toast.makeText(EduFramework.getApplicationContext(), msg, longOrShortStyle).show();
        }
    }

    public static void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    private static void showToast(final String msg, final int longOrShortStyle) {
        EduLog.i("showToast", msg);
        // Comparing loopers tells whether this is the main thread; msg and the style are final so
        // the posted Runnable can capture them.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    show(msg, longOrShortStyle);
                }
            });
        } else {
            show(msg, longOrShortStyle);
        }
    }

    public static void showToast(@StringRes int id) {
        String res = EduFramework.getApplicationContext().getString(id);
        showToast(res);
    }

    /**
     * Formats with String.format in the default locale. A call with a String and an int from
     * outside this class resolves here, because the (String, int) overload is private.
     */
    public static void showToast(String str, Object... objs) {
        String strFomated = String.format(str, objs);
        showToast(strFomated);
    }
}
