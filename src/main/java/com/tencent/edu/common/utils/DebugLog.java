package com.tencent.edu.common.utils;

import com.tencent.edu.common.BuildDef;

/**
 * Log lines written only in debug builds (BuildDef.DEBUG).
 */
public class DebugLog {
    public static void d(String tag, String msg) {
        if (BuildDef.DEBUG) {
            LogUtils.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildDef.DEBUG) {
            LogUtils.e(tag, msg);
        }
    }
}
