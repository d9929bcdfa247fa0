package com.tencent.edu.utils;

import android.content.Intent;

/**
 * Intent extras read without letting a malformed bundle (e.g. an unknown Parcelable from another
 * app) crash the caller.
 */
public class IntentUtils {
    private static final String TAG = "IntentUtils";

    /**
     * True when the intent is not null and its extras can be unparcelled.
     */
    public static boolean isSafeIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            intent.getStringExtra("edu_safe_intent_probe");
            return true;
        } catch (Throwable e) {
            EduLog.e(TAG, "unsafe intent: " + e);
            return false;
        }
    }

    public static String safeGetStringFromIntent(String key, Intent intent) {
        if (!isSafeIntent(intent)) {
            return null;
        }
        return intent.getStringExtra(key);
    }

    public static int safeGetIntFromIntent(String key, int defaultValue, Intent intent) {
        if (!isSafeIntent(intent)) {
            return defaultValue;
        }
        return intent.getIntExtra(key, defaultValue);
    }

    public static long safeGetLongFromIntent(String key, long defaultValue, Intent intent) {
        if (!isSafeIntent(intent)) {
            return defaultValue;
        }
        return intent.getLongExtra(key, defaultValue);
    }

    public static boolean safeGetBooleanFromIntent(String key, boolean defaultValue, Intent intent) {
        if (!isSafeIntent(intent)) {
            return defaultValue;
        }
        return intent.getBooleanExtra(key, defaultValue);
    }
}
