package com.tencent.edu.framework.utils;

public class StringUtil {
    /**
     * "" for null, else the value itself.
     */
    public static String getStringNotNull(String value) {
        return value == null ? "" : value;
    }
}
