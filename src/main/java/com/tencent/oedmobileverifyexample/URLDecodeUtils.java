package com.tencent.oedmobileverifyexample;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class URLDecodeUtils {

    /**
     * Decodes a URL-encoded (UTF-8) string. A null string, or one that is not well encoded, comes back as given.
     */
    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }
}
