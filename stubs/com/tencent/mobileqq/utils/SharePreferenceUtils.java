package com.tencent.mobileqq.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the QQ utility library's SharePreferenceUtils (com.tencent.mobileqq.utils): string values
 * kept in one private SharedPreferences file of the app; a key never set reads as null.
 */
public final class SharePreferenceUtils {

    private static final String FILE = "share_preference_utils";

    private SharePreferenceUtils() {
    }

    public static String get(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void set(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
