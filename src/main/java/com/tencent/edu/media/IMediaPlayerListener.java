package com.tencent.edu.media;

/**
 * Player state events as the app's player views hear them.
 */
public interface IMediaPlayerListener {
    void onBufferComplete();

    void onBuffering();

    void onCompletion();

    void onPlayError(int errCode, int playState, String playTip);

    void onPrepared();

    void onPreparing();

    void onRendering();

    void onSeekComplete();

    void onStopped();
}
