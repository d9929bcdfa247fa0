/*
 * Holds the capture size, dpi and frame rate passed to the recorder; the fields are
 * package-private, so only this package reads them.
 */
package com.tencent.edutea.live.screen;

public class RecordParam {


    int screenWidth;

    int screenHeight;

    //屏幕dpi
    int dpi;

    //录屏的帧率
    int fps;

    public RecordParam(int screenWidth, int screenHeight, int dpi, int fps) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.dpi = dpi;
        this.fps = fps;
    }
}
