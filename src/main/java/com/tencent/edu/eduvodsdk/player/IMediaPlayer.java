package com.tencent.edu.eduvodsdk.player;

import android.view.View;

import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;

import java.util.List;

/**
 * A VOD player engine: one data source at a time, drawn into an {@link EduVodRenderView}.
 */
public interface IMediaPlayer {

    /**
     * The main video, or the small picture-in-picture one.
     */
    enum VideoType {
        VT_VIDEO,
        VT_PIP
    }

    void addCaptureImageListener(OnCaptureImageListener listener);

    void addPlayerStateListener(IPlayerStateListener listener);

    void attachView(EduVodRenderView view);

    void captureImage();

    void changeVideoDefinition(String defn);

    /**
     * Lets go of the render view; a player that keeps none has nothing to do.
     */
    default void detachView() {
    }

    long getCurrentPosition();

    SingleVodDataSource getDataSource();

    View getDrawingView();

    long getDuration();

    boolean getMute();

    List<VideoDefinitionInfo> getOptionalDefinitionList();

    float getPlaySpeedRatio();

    PlayerState getPlayState();

    VideoDefinitionInfo getPlayingDefinition();

    int getVideoHeight();

    int getVideoWidth();

    boolean isLooping();

    boolean isPlayLocal();

    boolean isPlaying();

    void pause();

    void pauseBuffing();

    void play(long startPosition);

    void release();

    void removeCaptureImageListener(OnCaptureImageListener listener);

    void removePlayerStateListener(IPlayerStateListener listener);

    void resume();

    void resumeBuffing();

    void seekTo(long msec);

    void setDataSource(SingleVodDataSource dataSource);

    void setLooping(boolean looping);

    void setMute(boolean mute);

    void setPlaySpeedRatio(float playSpeedRatio);

    void setVideoScale(int screenType, int areaType, float scale);

    void setXYaxis(int degrees);

    void stop();
}
