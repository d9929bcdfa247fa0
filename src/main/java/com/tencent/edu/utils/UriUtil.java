package com.tencent.edu.utils;

import android.net.Uri;

/**
 * Reads parameters from a uri's query, or from an (already decoded) fragment written as a query
 * ("a=1&b=2").
 */
public class UriUtil {
    public static String getParam(Uri uri, String key, String defaultValue) {
        if (uri == null || key == null) {
            return defaultValue;
        }
        try {
            String value = uri.getQueryParameter(key);
            return value == null ? defaultValue : value;
        } catch (UnsupportedOperationException e) {
            // not a hierarchical uri
            return defaultValue;
        }
    }

    public static String getFragmentParam(String fragment, String key, String defaultValue) {
        if (fragment == null || key == null) {
            return defaultValue;
        }
        for (String pair : fragment.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                return eq < 0 ? "" : pair.substring(eq + 1);
            }
        }
        return defaultValue;
    }

    /**
     * "1" and "true" (any case) are true, other values false; a missing key gives defaultValue.
     */
    public static boolean getFragmentBooleanParam(String fragment, String key, boolean defaultValue) {
        String value = getFragmentParam(fragment, key, null);
        if (value == null) {
            return defaultValue;
        }
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
