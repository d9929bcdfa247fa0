package com.tencent.edu.webview.util;

import android.util.Base64;

public class Base64Util {

    /**
     * Decodes Base64 input; flags are those of android.util.Base64.
     */
    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
