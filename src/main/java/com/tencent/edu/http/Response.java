package com.tencent.edu.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The answer to a request. The body can be read once, by one of bytes, stream or string.
 */
public interface Response {
    int code();

    byte[] bytes();

    Map<String, List<String>> headers();

    boolean isSuccessful();

    InputStream stream();

    String string();
}
