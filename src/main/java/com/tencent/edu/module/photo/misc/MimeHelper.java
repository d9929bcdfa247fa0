package com.tencent.edu.module.photo.misc;

import android.text.TextUtils;

/**
 * Splits a MIME type such as "image/jpeg" into its type and subtype.
 */
public class MimeHelper {
    public static final String MIME_TYPE_IMAGE = "image";
    public static final String MIME_TYPE_VIDEO = "video";

    /**
     * {type, subtype}, or null when the text is no MIME type.
     */
    public static String[] getMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        int slash = mimeType.indexOf('/');
        if (slash <= 0 || slash == mimeType.length() - 1) {
            return null;
        }
        return new String[]{mimeType.substring(0, slash).toLowerCase(), mimeType.substring(slash + 1).toLowerCase()};
    }
}
