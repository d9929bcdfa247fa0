package com.tencent.edu.media;

/**
 * Remembers whether the user paused the video himself, so automatic resumes leave it paused.
 */
public interface IManualPausedVideo {
    boolean isManualPaused();

    void setManualPaused(boolean isManual);
}
