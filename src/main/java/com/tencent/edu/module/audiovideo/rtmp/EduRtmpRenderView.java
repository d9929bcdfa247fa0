/*
 * A FrameLayout holding a single TextureRenderView that fills it and is centered;
 * EduRtmpPlayer.setPlayerView takes that inner view to render to and to receive surface callbacks.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.arm.player.view.TextureRenderView;

public class EduRtmpRenderView extends FrameLayout {

    private TextureRenderView mContentView;

    public EduRtmpRenderView(@NonNull Context context) {
        this(context, null);
    }

    public TextureRenderView getContentView() {
        return mContentView;
    }

    /**
     * The one-argument constructor delegates here, so the inner view exists, and getContentView
     * returns it, from construction on.
     */
    public EduRtmpRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContentView = new TextureRenderView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(mContentView, params);
    }
}
