// Stand-in for http4j's IOUtils (com.google.code.http4j, not served from Maven Central):
// only the quiet close the app calls.
package com.google.code.http4j.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
