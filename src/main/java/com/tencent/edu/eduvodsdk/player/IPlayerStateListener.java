package com.tencent.edu.eduvodsdk.player;

/**
 * State changes of a VOD player.
 */
public interface IPlayerStateListener {
    void onFailed(int errorCode, int subErrorCode, String errorInfo);

    void onFinished();

    void onLoading();

    void onPaused();

    void onPlaying();

    void onPreparing();

    void onSeekComplete();
}
