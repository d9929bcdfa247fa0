package com.tencent.edu.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.edu.utils.EduLog;

import java.lang.reflect.Field;

/**
 * Toasts for Android 7.1 (API 25), where a toast whose window token has gone (the app was busy
 * past the toast's time) throws BadTokenException from inside Toast: the toast's internal handler
 * is wrapped so that exception is logged and dropped.
 */
public class ToastForSafe {
    private static final String TAG = "ToastForSafe";

    public static void showToast(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        hook(toast);
        toast.show();
    }

    private static void hook(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(handler));
        } catch (Exception e) {
            EduLog.w(TAG, "hook toast failed: " + e);
        }
    }

    private static class SafeHandler extends Handler {
        private final Handler mImpl;

        SafeHandler(Handler impl) {
            super(impl.getLooper());
            mImpl = impl;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mImpl.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                EduLog.w(TAG, "toast window gone: " + e.getMessage());
            }
        }
    }
}
