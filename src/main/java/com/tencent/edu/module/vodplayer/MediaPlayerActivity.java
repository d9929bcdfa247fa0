/*
 * Abstract base screen that takes a MediaInfoPacket from its launch intent and hands it to the
 * shared EduMediaPlayer as a new play list. It then shows the packet in a MediaPlayerView that it
 * adds to a container in its own layout. onCreate must run initView before initData, because
 * playOnCover puts the player view into the container that initView looks up. playOnCover then
 * switches to landscape full screen, and switchScreenOrientation resizes the player view and
 * restarts the marquee if one exists. Pause, resume and teardown reach the player view only while
 * it is visible.
 */
package com.tencent.edu.module.vodplayer;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayList;
import com.tencent.edu.module.audiovideo.widget.MarqueeCtrl;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;
import com.tencent.edu.module.vodplayer.widget.MediaPlayerView;
import com.tencent.edu.video.preview.EduVodPreview;
import com.tencent.edutea.R;

public abstract class MediaPlayerActivity extends CommonActionBarActivity
        implements IPlayerActionListener {

    // 判断界面是否从返回课程回来的标志，在返回课程intent设置此标志，onNewIntent中做判断区分；
    private static final String KEY_IS_FROM_BACK_TO_COURSE = "is_bcak_to_class";
    private static final String TAG = "edu_" + MediaPlayerActivity.class.getSimpleName();

    // 是否支持切换横竖屏
    private boolean mSupportPortrait;
    // 视频播放界面
    protected MediaPlayerView mMediaPlayerView;
    private FrameLayout mInfoContainer;
    private MediaInfoPacket mMediaInfoPacket;
    private MarqueeCtrl mMarqueeCtrl;

    /**
     * Hides the action bar and sets the full-screen window flag before inflating the layout;
     * mInfoContainer is the parent that playOnCover later adds the player view to.
     */
    private void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_playfullscreen);

        mInfoContainer = (FrameLayout) findViewById(R.id.course_task_cover_parent);
    }

    /**
     * Returns the serialized media_info_packet extra only when it really is a MediaInfoPacket; a
     * missing extra or one of another type yields null, which makes initData finish the activity.
     */
    private MediaInfoPacket parseIntentData(Intent intent) {
        if (intent.hasExtra("media_info_packet")) {
            Object object = intent.getSerializableExtra("media_info_packet");
            if (object instanceof MediaInfoPacket) {
                return (MediaInfoPacket) object;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is first offered to the player view so it can decide whether to hide its
        // speed options, then dispatched normally.
        if (mMediaPlayerView != null) {
            mMediaPlayerView.isHideSpeedOptLayout(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Targets this concrete activity class with the back-to-course flag set, so onNewIntent
     * returns early and current playback is left untouched; FLAG_CANCEL_CURRENT cancels an earlier
     * matching pending intent so only the newest one works.
     */
    public PendingIntent getBackToCoursePendingIntent() {
        //在返回课程界面点击悬浮窗，不再重新playOnCover,通过onNewIntent中做判断恢复进入全屏
        Intent i = new Intent(this, this.getClass());
        i.putExtra(KEY_IS_FROM_BACK_TO_COURSE, true);
        return PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Sends ev_video_stopped first so that other player screens listening for it close. It then
     * checks that the intent bundle can be unparcelled and carries a packet; if either check fails
     * the activity finishes and nothing is played.
     */
    public void initData() {
        // 在页面初始化前，停止视频的播放；
        EventMgr.getInstance().notify("ev_video_stopped", null);

        Intent intent = getIntent();
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            finish();
            return;
        }

        MediaInfoPacket mediaInfoPacket = parseIntentData(intent);

        if (mediaInfoPacket == null) {
            finish();
            return;
        }
        // The play list is switched on the shared player before the view starts playing the same
        // packet.
        EduMediaPlayer.getInstance().switchPlayList(new PlayList(mediaInfoPacket));
        playOnCover(mediaInfoPacket);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onControlViewStateChanged(boolean visible) {
    }

    /**
     * @param fullScreen 是否切换为全屏
     */
    public void switchScreenOrientation(boolean fullScreen) {
        if (fullScreen) {
            setActionBarVisible(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setActionBarVisible(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The player view is resized after the orientation request, and then any marquee already
        // created is restarted.
        playOnFullScreen(fullScreen);

        if (mMarqueeCtrl != null) {
            mMarqueeCtrl.restart();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen is pinned to portrait before super.onCreate; playOnCover later asks for
        // landscape through setRequestedOrientation.
        super.setFixOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        initView();
        initData();
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // The player view is uninitialised only if it was created and is still visible, and this
        // happens before super.onDestroy runs.
        if (mMediaPlayerView != null && mMediaPlayerView.getVisibility() == View.VISIBLE) {
            mMediaPlayerView.unInit();
        }
        EventCenter.getInstance().delObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A back-to-course intent returns here without replacing the stored intent; any other new
        // intent replaces it, stops the shared player and reloads through initData.
        if (IntentUtil.isSafeUnparcelBundle(intent) && intent.getBooleanExtra(KEY_IS_FROM_BACK_TO_COURSE, false)) {
            return;
        }
        setIntent(intent);
        EduMediaPlayer.getInstance().stop();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayerView != null && mMediaPlayerView.getVisibility() == View.VISIBLE) {
            mMediaPlayerView.onActivityPause();
        }
        // 退出播放时，关闭投屏
        DLNAGlobalConfig.getInstance().setEnableDLNA(false);
        // 释放视频预览
        EduVodPreview.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaPlayerView != null && mMediaPlayerView.getVisibility() == View.VISIBLE) {
            mMediaPlayerView.onActivityResume();
        }
    }

    /**
     * Stores the packet for the marquee check and creates the player view once, full width, inside
     * mInfoContainer. Later calls reuse that view and only rebind its listeners and pending intent
     * before playing. Each call ends in landscape full screen.
     */
    public void playOnCover(MediaInfoPacket packet) {
        mMediaInfoPacket = packet;
        if (mMediaPlayerView == null) {
            mMediaPlayerView = new MediaPlayerView(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mMediaPlayerView.setLayoutParams(params);
            mInfoContainer.addView(mMediaPlayerView);
            mMediaPlayerView.setVisibility(View.VISIBLE);
        }
        mMediaPlayerView.setPendingIntent(getBackToCoursePendingIntent());
        mMediaPlayerView.showFullScreenBtn(false);
        mMediaPlayerView.setPlayerActionListener(this);
        // An empty listener, so orientation reports from the view cause no action here.
        mMediaPlayerView.setOrientationChangeListener(new IOrientationChangeListener() {
            @Override
            public void onScreenOrientation(boolean reverse) {
            }
        });
        mMediaPlayerView.play(packet);

        switchScreenOrientation(true);
    }

    public void playOnFullScreen(boolean fullScreen) {
        if (!fullScreen) {
            ViewGroup.LayoutParams params = mMediaPlayerView.getLayoutParams();
            // Outside full screen the height follows a 16:9 ratio of the display width, truncated
            // by the int cast: a width of 1080 gives 1080 / 1.7778 = 607.5, stored as 607. The
            // width keeps whatever value the params already hold.
            int height = (int) (getWindowManager().getDefaultDisplay().getWidth() / (16f / 9f));
            params.height = height;
            mMediaPlayerView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = mMediaPlayerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mMediaPlayerView.setLayoutParams(params);
        }
        mMediaPlayerView.switchScreenOrientation(fullScreen);
    }

    @Override
    public void onDefinitionChange(DefinitionInfo definition) {
    }

    @Override
    public void onMediaSelected(String packetId) {

    }

    /**
     * Relies on playOnCover having already created mMediaPlayerView.
     */
    protected void showDownloadBtn(boolean show) {
        mMediaPlayerView.showDownloadBtn(show);
    }

    public void startMarqueeIfNeed() {
        // Does nothing until playOnCover has stored a packet.
        if (mMediaInfoPacket != null) {
            startMarqueeIfNeed(mMediaInfoPacket.isNeedPay);
        }
    }

    private void startMarqueeIfNeed(boolean isNeedPay) {
        // The marquee is shown only for packets that need payment; the controller is created on
        // first use and reused after that.
        if (!isNeedPay) {
            return;
        }
        if (mMarqueeCtrl == null) {
            mMarqueeCtrl = new MarqueeCtrl();
        }
        mMarqueeCtrl.showMarqueeView(mInfoContainer);
    }

    @Override
    public void setActionBarVisible(boolean needShow) {

    }

}
