/*
 * Callbacks a playback engine reports for preparing, buffering, rendering, seeking, errors,
 * completion and stop.
 */
package com.tencent.edu.media;

public interface IEngineListener {
    void onBuffering();
    void onBufferComplete();
    void onPlayError(int what, int extra, String msg);
    void onCompletion();
    void onStopped();
    void onSeekComplete();
    void onPrepared();
    void onPreparing();
    void onRendering();
}
