package com.tencent.edu.eduvodsdk.player;

import android.graphics.Bitmap;

/**
 * Result of {@link IMediaPlayer#captureImage()}.
 */
public interface OnCaptureImageListener {
    void onCaptureImageFailed(String msg);

    void onCaptureImageSucceed(Bitmap bitmap);
}
