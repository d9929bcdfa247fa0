package com.tencent.edutea.live.opengl;

/**
 * A width and height in pixels; 0 x 0 until set.
 */
public class Size {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
