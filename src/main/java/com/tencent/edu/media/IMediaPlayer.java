package com.tencent.edu.media;

/**
 * The app's media player: plays media packets from a play list into a {@link MediaView}.
 */
public interface IMediaPlayer extends IManualPausedVideo {

    void addPlayerStateListener(IMediaPlayerListener listener);

    void attachView(MediaView mediaView);

    void detachView();

    long getBufferingSpeed();

    long getDuration();

    MediaInfo getMediaInfo();

    MediaInfoPacket getMediaInfoPacket();

    float getPlaySpeedRatio();

    long getPosition();

    boolean hasNext();

    boolean isPlaying();

    boolean isStopped();

    void pause();

    void pauseBuffering();

    void play(MediaInfoPacket mediaInfoPacket);

    void play(MediaInfo mediaInfo);

    void playNext();

    void removePlayerStateListener(IMediaPlayerListener listener);

    void resumeBuffering();

    void seekTo(int doTime);

    void setAutoPlayNext(IAutoPlayController autoPlayController);

    void setPlaySpeedRatio(float speedRatio);

    void setVideoScale(int startX, int startY, float ratio);

    void start();

    void stop();

    void switchPlayList(PlayList playList);
}
