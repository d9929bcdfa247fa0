/*
 * Full-screen video activity built on the base player screen. When the launch intent marks it as
 * started from an H5 page, it reports playback position and state back through EventMgr. Player
 * state changes arrive through the annotated onPlayStateChanged method, which receives events once
 * the activity is registered with EventCenter. Each relevant state becomes a VideoClosePlayInfo
 * carrying an H5-side state code and is broadcast as ev_fullscreenplay_close. A separate
 * ev_video_stopped observer closes the activity, and onDestroy removes both registrations made in
 * onCreate.
 */
package com.tencent.edu.module.vodplayer;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;

public class FullScreenPlayActivity extends MediaPlayerActivity {

    /**
     * Read once in onCreate from the play_from_h5 extra, defaulting to false; it gates the
     * EventCenter registration here and every close-info broadcast.
     */
    private boolean mIsFromH5;

    // 视频信息
    private MediaInfo mMediaInfo;

    /**
     * Finishes this screen whenever ev_video_stopped is broadcast, for instance by initData when
     * another player screen starts.
     */
    private EventObserver mVideoStoppedObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object obj) {
            if (key.equals("ev_video_stopped")) {
                FullScreenPlayActivity.this.finish();
            }
        }
    };

    /**
     * Payload of the ev_fullscreenplay_close event: the last known position and a code taken from
     * H5PlayState.
     */
    public class VideoClosePlayInfo {
        public long playPos;
        public int playState;
    }

    private final class H5PlayState {
        static final int STATE_PAUSE = 0;
        static final int STATE_PLAYING = 1;
        static final int STATE_STOP = 2;
        static final int STATE_ERROR = 3;
    }

    /**
     * Preparing and running count as playing (1), stopped and stopping as stop (2), and
     * not-initialised as error (3); anything else, such as State_Pause, falls through to pause
     * (0).
     */
    private int convertPlayState(PlayerState state) {
        switch (state) {
            case State_Preparing:
            case State_Running:
                return H5PlayState.STATE_PLAYING;
            case State_Stopped:
            case State_Stopping:
                return H5PlayState.STATE_STOP;
            case State_NotInit:
                return H5PlayState.STATE_ERROR;
            default:
                return H5PlayState.STATE_PAUSE;
        }
    }

    private void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT < 19) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // Hide both the navigation bar and the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void initDownloadBtn() {
        // The extra defaults to true, so the button is hidden here only when the caller passes
        // false; H5 launches have already hidden it in onCreate.
        boolean showDownloadBtn = getIntent().getBooleanExtra("show_download_btn", true);
        if (!showDownloadBtn) {
            showDownloadBtn(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsFromH5 = getIntent().getBooleanExtra("play_from_h5", false);
        if (mIsFromH5) {
            showDownloadBtn(false);
            EventCenter.getInstance().addObserver(this);
        }

        initDownloadBtn();

        // Registered after super.onCreate, which has already run initData and sent
        // ev_video_stopped, so this observer only covers later broadcasts.
        EventMgr.getInstance().addEventObserver("ev_video_stopped", mVideoStoppedObserver);
        hideBottomUIMenu();
        mMediaPlayerView.enableAutoOrientation(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsFromH5) {
            EventCenter.getInstance().delObserver(this);
        }
        EventMgr.getInstance().delEventObserver("ev_video_stopped", mVideoStoppedObserver);
    }

    private void notifyCloseInfo(long pos, PlayerState state) {
        if (mIsFromH5) {
            VideoClosePlayInfo info = new VideoClosePlayInfo();
            info.playPos = pos;
            info.playState = convertPlayState(state);
            EventMgr.getInstance().notify("ev_fullscreenplay_close", info);
        }
    }

    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(PlayerState state, String param) {
        // Stays 0 for State_NotInit, so an error report always carries position 0.
        long pos = 0;
        switch (state) {
            case State_Running:
                // The media info is cached so that a later State_Stopped can report the full
                // duration as the final position.
                mMediaInfo = EduMediaPlayer.getInstance().getVideoInfo();
                pos = EduMediaPlayer.getInstance().getPlayPos();

                notifyCloseInfo(pos, state);

                // While casting is enabled, the player view shows the connected view instead of
                // the marquee being started.
                if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    mMediaPlayerView.showDLNAConnectedView();
                } else {
                    startMarqueeIfNeed();
                }
                break;
            case State_Pause:
                pos = EduMediaPlayer.getInstance().getPlayPos();
                notifyCloseInfo(pos, state);
                break;
            case State_Stopped:
                // Playback ended: report the duration cached at State_Running, or 0 if running was
                // never reached.
                pos = mMediaInfo != null ? mMediaInfo.getDuration() : 0;
                notifyCloseInfo(pos, state);
                break;
            case State_NotInit:
                notifyCloseInfo(pos, state);
                break;
        }
    }
}
