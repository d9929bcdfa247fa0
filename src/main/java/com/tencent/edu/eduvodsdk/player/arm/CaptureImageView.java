package com.tencent.edu.eduvodsdk.player.arm;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows the last frame over the video while the player is paused or switching definition.
 */
public class CaptureImageView extends ImageView {

    public CaptureImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
