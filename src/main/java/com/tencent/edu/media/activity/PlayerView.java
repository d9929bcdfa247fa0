/*
 * Inflates the video player layout into this frame and keeps the MediaView found in it, so a
 * player can be handed that view to render into. The player passed to attachPlayer is only stored
 * in a field.
 */
package com.tencent.edu.media.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.edu.media.IMediaPlayer;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.video.R;

public class PlayerView extends FrameLayout {
    private static final String TAG = "edu_" + PlayerView.class.getSimpleName();

    private MediaView mMediaView;
    private IMediaPlayer mMediaPlayer;
    private Context mContext;

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public PlayerView(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Shared by all three constructors. Inflating with this as the root adds the layout's views as
     * children of this frame, which lets findViewById below locate the container; it returns null
     * if the layout has no such id.
     */
    private void initLayout(Context context) {
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_video_player, this);

        mMediaView = findViewById(R.id.video_player_container);
    }

    /**
     * 连接播放器
     */
    public void attachPlayer(IMediaPlayer mediaPlayer) {
        // Only stores the reference. Rendering is wired by the caller passing getMediaView() to
        // the player.
        mMediaPlayer = mediaPlayer;
    }

    /**
     * 拿到渲染控件给到播放器, 用来渲染视频
     */
    public MediaView getMediaView() {
        return mMediaView;
    }

}
