package com.tencent.edu.okhttp.util;

import com.tencent.edu.http.log.HttpLog;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {
    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            HttpLog.e("IOUtil", "close failed: " + e.getMessage());
        }
    }
}
