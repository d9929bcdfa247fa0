package com.tencent.edutea.live.screen;

/**
 * Size and layout of one captured screen frame: width and height in pixels, bytes per row, and
 * the pixel format.
 */
public class ImageFormat {
    public int width;
    public int height;
    public int stride;
    public int format;

    public ImageFormat(int width, int height, int stride, int format) {
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.format = format;
    }
}
