package com.tencent.edu.module.dlna;

/**
 * What the player does when casting starts, the render is changed, or casting stops.
 */
public interface IDLNAControlListener {
    void onPlayThroughDLNA();

    void onChangeDLNARender();

    void onStopDLNARender();
}
