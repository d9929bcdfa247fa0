package com.tencent.edu.module.photo.misc;

/**
 * Which media files the picker lists; the pages pass it around by ordinal.
 */
public enum MediaFileFilter {
    MEDIA_FILTER_SHOW_ALL,
    MEDIA_FILTER_SHOW_IMAGE,
    MEDIA_FILTER_SHOW_VIDEO;

    /**
     * An ordinal outside the enum gets the image filter, the picker's default.
     */
    public static MediaFileFilter filterOfOrdinal(int ordinal) {
        MediaFileFilter[] values = values();
        if (ordinal < 0 || ordinal >= values.length) {
            return MEDIA_FILTER_SHOW_IMAGE;
        }
        return values[ordinal];
    }

    /**
     * True when a file of this MIME type is to be listed.
     */
    public boolean accept(String mimeType) {
        String[] type = MimeHelper.getMimeType(mimeType);
        if (type == null) {
            return false;
        }
        switch (this) {
            case MEDIA_FILTER_SHOW_IMAGE:
                return MimeHelper.MIME_TYPE_IMAGE.equals(type[0]);
            case MEDIA_FILTER_SHOW_VIDEO:
                return MimeHelper.MIME_TYPE_VIDEO.equals(type[0]);
            default:
                return MimeHelper.MIME_TYPE_IMAGE.equals(type[0]) || MimeHelper.MIME_TYPE_VIDEO.equals(type[0]);
        }
    }
}
