package com.tencent.edu.utils;

import android.os.Looper;
import android.text.TextUtils;

/**
 * Checks that throw on a broken precondition.
 */
public class AssertUtils {
    public static void _assert(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T assertNonNull(T value) {
        return assertNonNull(value, "value is null");
    }

    public static <T> T assertNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static String assertStringNonEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("string is empty");
        }
        return value;
    }

    public static void assertOnUiThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("not on the UI thread");
        }
    }
}
