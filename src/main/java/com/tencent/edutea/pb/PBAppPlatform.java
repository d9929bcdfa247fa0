/*
 * Holds one process-wide platform id in a static field, 4 until set() replaces it.
 */
package com.tencent.edutea.pb;

/**
 * 初始化app在PB里用的平台id
 * 默认是 4
 */
public class PBAppPlatform {
    private static int platform = 4;

    public static int get() {
        return platform;
    }

    public static void set(int platform) {
        PBAppPlatform.platform = platform;
    }
}
