// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player.view;

import androidx.annotation.NonNull;

import com.tencent.edu.arm.player.IMediaPlayer;

/**
 * A view a player draws into.
 */
public interface IRenderView {

    interface ISurfaceHolder {
        void bindToMediaPlayer(IMediaPlayer mp);
    }

    interface IRenderCallback {
        void onSurfaceCreated(@NonNull ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(@NonNull ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(@NonNull ISurfaceHolder holder);
    }

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(IRenderCallback callback);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);
}
