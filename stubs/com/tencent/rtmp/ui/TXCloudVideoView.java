// Stand-in for the TRTC real-time audio/video SDK (com.tencent.trtc / com.tencent.rtmp): a plain stand-in that lets the code run.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * The view a TRTC stream is shown in: the SDK renders into a TextureView it holds.
 */
public class TXCloudVideoView extends FrameLayout {
    private TextureView mVideoView;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addVideoView(TextureView videoView) {
        if (mVideoView != null) {
            removeView(mVideoView);
        }
        mVideoView = videoView;
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The surface the SDK draws into, made on first use.
     */
    public TextureView ensureVideoView() {
        if (mVideoView == null) {
            addVideoView(new TextureView(getContext()));
        }
        return mVideoView;
    }
}
