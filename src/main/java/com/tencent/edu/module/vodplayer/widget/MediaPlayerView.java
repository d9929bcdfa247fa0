/*
 * A FrameLayout that hosts video playback. It inflates the player layout, binds the shared
 * EduMediaPlayer singleton and its child views to itself as their listener, and turns gestures,
 * control actions and DLNA casting events into play and stop calls. play stores the packet and
 * starts the player, then resetPlayerView refreshes the controls and starts the 5-second auto-hide
 * countdown. mInFullScreen, the lock view's state and mNeedShowCtrl together decide what a tap
 * shows or hides. The host must pass an Activity as context and call onActivityPause,
 * onActivityResume and unInit.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.misc.OrientationSensor;
import com.tencent.edu.commonview.widget.ZoomView;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.dlna.DLNAControlView;
import com.tencent.edu.module.dlna.DLNASearchActivity;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.VodPlayService;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the single listener for gestures, control actions, DLNA control, the player's auto-play
 * and play events, and the screen lock; most callbacks either change playback or are forwarded to
 * mPlayerActionView.
 */
public class MediaPlayerView extends FrameLayout implements IPlayerGestureListener, IPlayerActionListener, IDLNAControlListener,
        EduMediaPlayer.IAutoPlayListener, EduMediaPlayer.IPlayListener, PlayerScreenLockView.IScreenLockListener {
    private static final String TAG = "edu_MediaPlayerView";

    /**
     * The 16:9 ratio as a float, about 1.778.
     */
    public static final float COVER_IMAGE_SCALE = 16f / 9f;

    /**
     * Optional outer listener that receives only onControlViewStateChanged and onBackPressed; it
     * may stay null.
     */
    private IPlayerActionListener mPlayerActionListener;
    protected DLNAControlView mDLNAControlView;

    /**
     * A process-wide singleton from getInstance, so a new view may find it still playing; initData
     * stops it in that case.
     */
    protected EduMediaPlayer mMediaPlayer;
    private OrientationSensor mOrientationDetector;
    private MediaInfoPacket mMediaInfoPacket;
    private MediaView mMediaView;
    private PlayerActionView mPlayerActionView;
    private FrameLayout mPlayerTipsContainer;
    private Context mContext;
    /**
     * Set only by switchScreenOrientation; gestures are blocked only when this is true and the
     * lock view is locked.
     */
    private boolean mInFullScreen;
    private boolean mNeedShowLock;
    /**
     * Whether the play controls count as shown; single taps flip it and the auto-hide runnable
     * clears it.
     */
    private boolean mNeedShowCtrl;
    /**
     * Background play in onActivityPause starts the service only when this is non-null.
     */
    private PendingIntent mPendingIntent;

    private ZoomView mGestureDetectorView;

    private PlayerScreenLockView mLockView;

    public MediaPlayerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MediaPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Layout must come first because initData uses the views found in initLayout.
        initLayout(context);
        initData();
    }

    /**
     * Subclass hook, called from resetPlayerView after each play and each auto-play.
     */
    protected void onStartPlay(MediaInfoPacket infoPacket, MediaInfo playInfo) {

    }

    private void initData() {
        // 初始化播放器
        mMediaPlayer = EduMediaPlayer.getInstance();
        mMediaPlayer.setAutoPlayListener(this);
        mMediaPlayer.setPlayListener(this);
        mMediaPlayer.setDLNAControlListener(this);
        mMediaPlayer.addNetStateListener();
        // The shared player may still be running from an earlier screen, so it is stopped before
        // this view attaches to it.
        if (mMediaPlayer.isStopped() == false) {
            mMediaPlayer.stop();
        }
        mGestureDetectorView.setGestureListener(this);
        mPlayerActionView.setPlayerActionListener(this);
        mPlayerActionView.setDLNAControlListener(this);
        mPlayerActionView.setLockView(mLockView);
        mDLNAControlView.setDLNAControlListener(this);
        mMediaPlayer.attachView(mMediaView, mPlayerActionView.getLoadingView());

        // The cast throws if the context is not an Activity.
        mOrientationDetector = new OrientationSensor((Activity) mContext, onOrientationListener);
        mOrientationDetector.enable();
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        mPendingIntent = pendingIntent;
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_media_player_view, this);
        mMediaView = (MediaView) findViewById(R.id.qqlive_mediaplayer_view);
        mDLNAControlView = findViewById(R.id.dlna_control);
        mGestureDetectorView = (ZoomView) findViewById(R.id.player_listen_gesture);
        mPlayerActionView = findViewById(R.id.player_controller_view);
        mPlayerTipsContainer = findViewById(R.id.player_tips_root_layout);
        mLockView = findViewById(R.id.player_lock_view);
        mLockView.setIScreenLockListener(this);
        // The lock view starts hidden and disabled until fullscreen or a tap shows it.
        mLockView.setVisibility(GONE);
        mLockView.setEnabled(false);
    }

    /**
     * Reads mMediaInfoPacket, so callers must set it first; resets zoom, restarts the auto-hide
     * countdown and refreshes the controls for the new media.
     */
    private void resetPlayerView() {
        mGestureDetectorView.resetScale();
        checkTouch();
        mPlayerActionView.updateView(this, mMediaPlayer, mMediaInfoPacket);
        onStartPlay(mMediaInfoPacket, mMediaInfoPacket.currentInfo());
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            showDLNAConnectedView();
        }
    }

    private OrientationSensor.OnOrientationListener onOrientationListener = new OrientationSensor.OnOrientationListener() {
        @Override
        public void onLandScape(int orientation) {
            ((Activity) mContext).setRequestedOrientation(orientation);
            // Resets zoom so a pinch scale from the previous orientation does not carry over.
            mGestureDetectorView.resetScale();
        }

        @Override
        public void onPortrait(int orientation) {
            ((Activity) mContext).setRequestedOrientation(orientation);
            mGestureDetectorView.resetScale();
        }
    };

    /**
     * Removing before posting keeps one pending hide at most, so each call pushes the hide back a
     * full 5000 ms.
     */
    protected void checkTouch() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mCheckTouchRunnable);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mCheckTouchRunnable, 5 * 1000);
    }

    private Runnable mCheckTouchRunnable = new Runnable() {
        @Override
        public void run() {
            // While the user is seeking, the hide is put off in 5-second steps instead of hiding
            // the seek bar mid-drag.
            if (mPlayerActionView.isOnSeeking() == true) {
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(this, 5 * 1000);
            } else {
                mNeedShowCtrl = false;
                mPlayerActionView.hidePlayCtrlView();
            }
        }
    };

    protected MediaInfoPacket getMediaInfoPacket() {
        return mMediaInfoPacket;
    }

    protected void addTipsView(View view, ViewGroup.LayoutParams layoutParams) {
        // A null LayoutParams falls back to addView's default parameters.
        if (layoutParams != null) {
            mPlayerTipsContainer.addView(view, layoutParams);
        } else {
            mPlayerTipsContainer.addView(view);
        }
    }

    protected void removeTipsView(View view) {
        mPlayerTipsContainer.removeView(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches accepted by isResetControlViewTime restart the countdown; the event still
        // reaches super so children get it.
        if (mPlayerActionView.isResetControlViewTime(event)) {
            checkTouch();
        }
        return super.dispatchTouchEvent(event);
    }

    public void play(MediaInfoPacket infoPacket) {
        mMediaView.setVisibility(View.VISIBLE);
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            mDLNAControlView.setVisibility(VISIBLE);
            // The render name is set only when a render has been selected.
            if (DLNAGlobalConfig.getInstance().getSelectRender() != null) {
                mDLNAControlView.setRenderName(DLNAGlobalConfig.getInstance().getSelectRender().name);
            }
        }
        // Stored before startPlayer and resetPlayerView because resetPlayerView reads this field.
        mMediaInfoPacket = infoPacket;
        mMediaPlayer.startPlayer(infoPacket);
        resetPlayerView();

        // 播放页点击进入播放页上报
        Map<String, String> map = new HashMap<>();
        map.put("uid", MiscUtils.getSelfUin());
        map.put("course_id", mMediaInfoPacket.courseId);
        map.put("term_id", mMediaInfoPacket.termId);
        map.put("lesson_id", String.valueOf(mMediaInfoPacket.lessonId));
        map.put("task_id", mMediaInfoPacket.taskId);
        // The same map feeds both reports; apply_type is "1" for a paid packet and "0" otherwise.
        map.put("apply_type", String.valueOf(mMediaInfoPacket.isPayed ? 1 : 0));
        Report.reportCustomData("enter_classroom_record", true, -1L, map, false);
        // 播放上报
        Report.reportExposed("courseplay_fullscreen_display", map, true);
        UserActionPathReport.pushPath("play");
    }

    /**
     * onPlayThroughDLNA turns DLNA on and calls play, which makes the media view visible; it is
     * hidden again after that call because the picture plays on the render.
     */
    public void playDLNA(MediaInfoPacket infoPacket) {
        LogUtils.d(TAG, "playDLNA");
        mMediaInfoPacket = infoPacket;
        onPlayThroughDLNA();
        mMediaView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAutoPlay(MediaInfoPacket mediaInfo) {
        // The player has already moved on to this packet, so only the view is refreshed, with no
        // startPlayer.
        mMediaInfoPacket = mediaInfo;
        resetPlayerView();
    }

    public void unInit() {
        // Cancels the pending hide first so the runnable cannot touch views after teardown.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mCheckTouchRunnable);
        mMediaPlayer.attachView(null, null);
        // With DLNA on, playback is left running so casting goes on after this view is gone.
        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.setAutoPlayListener(null);
        mMediaPlayer.setPlayListener(null);
        mMediaPlayer.setDLNAControlListener(null);
        mMediaPlayer.removeNetStateListener();
        mOrientationDetector.unInit();
        mPlayerActionView.unInit();
    }

    public void stop() {
        mMediaPlayer.stop();
    }

    /**
     * Zoom is reset and the controls are switched to the new layout before the lock view is
     * updated.
     */
    public void switchScreenOrientation(boolean isLand) {
        mGestureDetectorView.resetScale();
        mInFullScreen = isLand;
        mPlayerActionView.switchScreenOrientation(mInFullScreen);
        if (mInFullScreen) {
            // In fullscreen the lock button appears only when the controls are visible, and the
            // orientation sensor is re-enabled unless the screen is locked.
            mLockView.show(mPlayerActionView.getVisibility() == VISIBLE);
            if (!mLockView.isLockState()) {
                mOrientationDetector.enable();
            }
            // Marks the controls as shown, so the next single tap hides them.
            mNeedShowCtrl = true;
        } else {
            mLockView.show(false);
        }
    }

    public void onActivityPause() {
        // With background play allowed and an intent set, a running or paused player is detached
        // and handed to the service; in any other case, including a null intent, it is paused
        // unless DLNA is on.
        if (SettingUtil.isAllowBackgroundPlay() && mPendingIntent != null) {
            PlayerState mPlayerState = mMediaPlayer.getPlayerState();
            if (mPlayerState == PlayerState.State_Running || mPlayerState == PlayerState.State_Pause) {
                mMediaPlayer.attachView(null, null);
                VodPlayService.startVodPlayService(mContext, mPendingIntent);
            }
        } else {
            PlayerState mPlayerState = mMediaPlayer.getPlayerState();
            if (mPlayerState == PlayerState.State_Running || mPlayerState == PlayerState.State_Pause) {
                if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    mMediaPlayer.pause();
                }
            }
        }
        if (mPlayerActionView != null) {
            mPlayerActionView.setOnResume(false);
        }
    }

    public void onActivityResume() {
        // Stops the service and reattaches the surface, then syncs the pause overlay with the
        // player state; states other than paused or running leave the overlay untouched.
        if (SettingUtil.isAllowBackgroundPlay()) {
            VodPlayService.stopVodPlayService(mContext);
            mMediaPlayer.attachView(mMediaView, mPlayerActionView.getLoadingView());
            if (mMediaPlayer.getPlayerState() == PlayerState.State_Pause) {
                mPlayerActionView.getLoadingView().showPauseView(true);
            } else if (mMediaPlayer.getPlayerState() == PlayerState.State_Running) {
                mPlayerActionView.getLoadingView().showPauseView(false);
            }
        } else  if (!mMediaPlayer.isManualPaused()){
            mMediaPlayer.resume();
        }
        if (mPlayerActionView != null) {
            mPlayerActionView.setOnResume(true);
        }
        UserActionPathReport.pushPath("play");
    }

    public boolean isInFullScreen() {
        return mInFullScreen;
    }

    public void setNextDegreeClass(boolean isNext) {
        mPlayerActionView.setNextDegreeClass(isNext);
    }

    public void isHideSpeedOptLayout(MotionEvent ev) {
        mPlayerActionView.isHideSpeedOptLayout(ev);
    }

    public void setOrientationChangeListener(IOrientationChangeListener listener) {
        mPlayerActionView.setOrientationChangeListener(listener);
    }

    public void setPlayerActionListener(IPlayerActionListener listener) {
        mPlayerActionListener = listener;
    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        // In fullscreen with the lock on, a tap toggles only the lock button and returns, leaving
        // controls and mNeedShowCtrl unchanged. Unlocked, the lock button follows the new control
        // state, e.g. with mNeedShowCtrl false the lock is shown, the flag becomes true, controls
        // appear and a hide is set 5 s later.
        if (mInFullScreen) {
            if (mLockView.isLockState()) {
                mNeedShowLock = mLockView.getVisibility() != VISIBLE;
                mLockView.show(mNeedShowLock);
                return;
            } else {
                mLockView.show(!mNeedShowCtrl);
            }
        } else {
            mLockView.show(false);
        }

        mNeedShowCtrl = !mNeedShowCtrl;
        if (mNeedShowCtrl) {
            mPlayerActionView.showPlayCtrlView();
            checkTouch();
        } else {
            mPlayerActionView.hidePlayCtrlView();
        }
    }

    @Override
    public void onDefinitionChange(DefinitionInfo mDefinitionInfo) {
        MediaInfo mediaInfo = mMediaInfoPacket.currentInfo();
        // Picking the definition already playing does nothing.
        if (TextUtils.equals(mediaInfo.getDefinitionInfo().getDefinition(), mDefinitionInfo.getDefinition())) {
            LogUtils.i(TAG, "onDefinitionChange 播放清晰度==传入清晰度");
            return;
        } else {
            // 保存当前倍速
            float mRatio = mMediaPlayer.getSpeedRatioType().ratio;
            mMediaPlayer.stop();
            mediaInfo.setDefinitionInfo(mDefinitionInfo);
            mMediaInfoPacket.mRatio = mRatio;
            play(mMediaInfoPacket);
        }
    }

    @Override
    public void onMediaSelected(String bkFile) {
        mMediaPlayer.stop();
        // locateInfo moves the packet's current item to the chosen file, and play restarts with
        // it.
        mMediaInfoPacket.locateInfo(bkFile);
        play(mMediaInfoPacket);
    }

    @Override
    public void onChangeDLNARender() {
        LogUtils.d(TAG, "onChangeDLNARender");
        DLNASearchActivity.gotoDLNAActivity(this);
    }

    @Override
    public void onStopDLNARender() {
        LogUtils.d(TAG, "onStopDLNARender");
        mMediaPlayer.stop();
        // Turns DLNA off and clears the saved render id before play, so play goes down the local
        // path.
        DLNAGlobalConfig.getInstance().setEnableDLNA(false);
        DLNAGlobalConfig.getInstance().saveSelectRenderUUID("");
        mDLNAControlView.setVisibility(INVISIBLE);
        mPlayerActionView.showPlaySpeedView(true);
        play(mMediaInfoPacket);
    }

    @Override
    public void onPlayThroughDLNA() {
        LogUtils.d(TAG, "onPlayThroughDLNA");
        mMediaPlayer.stop();
        DLNAGlobalConfig.getInstance().setEnableDLNA(true);
        mDLNAControlView.setVisibility(VISIBLE);
        // The speed control is hidden while casting; play then sees DLNA on and shows the control
        // view with the render name.
        mPlayerActionView.showPlaySpeedView(false);
        showDLNAConnectedView();
        play(mMediaInfoPacket);
    }

    @Override
    public void onControlViewStateChanged(boolean isShow) {
        if (mPlayerActionListener != null) {
            mPlayerActionListener.onControlViewStateChanged(isShow);
        }
    }

    @Override
    public void onBackPressed() {
        if (mPlayerActionListener != null) {
            mPlayerActionListener.onBackPressed();
        }
    }

    @Override
    public void onVolumeSlide(float percent) {
        // Slide, scale and double-tap gestures are ignored while fullscreen is locked;
        // onGestureEnd is not guarded.
        if (mInFullScreen && mLockView.isLockState()) {
            return;
        }
        mPlayerActionView.getPlayerGestureView().onVolumeSlide(percent);
    }

    @Override
    public void onPlay(MediaInfoPacket mediaInfo) {
        mMediaInfoPacket = mediaInfo;
        mPlayerActionView.updateSpeedView(mMediaPlayer.getSpeedRatioType().name);
    }

    @Override
    public void onBrightnessSlide(float percent) {
        if (mInFullScreen && mLockView.isLockState()) {
            return;
        }
        mPlayerActionView.getPlayerGestureView().onBrightnessSlide(percent);
    }

    @Override
    public void onGestureEnd() {
        mPlayerActionView.getPlayerGestureView().endGesture();
    }

    @Override
    public void onProgressSlide(float percent) {
        if (mInFullScreen && mLockView.isLockState()) {
            return;
        }
        mPlayerActionView.getPlayerGestureView().onProgressSlide(percent);
    }

    @Override
    public void onVideoScaleChange(int status, int lastStatus, float scaleFactor) {
        if (mInFullScreen && mLockView.isLockState()) {
            return;
        }
        mPlayerActionView.getPlayerGestureView().onVideoScaleChange(status, lastStatus, scaleFactor);
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        if (mInFullScreen && mLockView.isLockState()) {
            return;
        }
        mPlayerActionView.getPlayerGestureView().onDoubleTap(e);
    }

    public void showDLNAConnectedView() {
        // Null check keeps this usable from play before or after layout setup.
        if (mDLNAControlView != null) {
            mDLNAControlView.showDLNAConnectedView();
        }
    }

    public void showDownloadBtn(boolean visibility) {
        mPlayerActionView.showDownloadBtn(visibility);
    }

    public void showFullScreenBtn(boolean visibility) {
        mPlayerActionView.showFullScreenBtn(visibility);
    }

    public void enableAutoOrientation(boolean enable) {
        // Created in initData, so the null check only matters if this runs before init finishes.
        if (mOrientationDetector != null) {
            if (enable) {
                mOrientationDetector.enable();
            } else {
                mOrientationDetector.disable();
            }
        }
    }

    @Override
    public void onLockScreenShow(boolean isShow) {
        // true hides the controls and freezes auto-rotation; false brings the controls back, turns
        // rotation back on and restarts the hide countdown.
        if (isShow) {
            mPlayerActionView.hidePlayCtrlView();
            mOrientationDetector.disable();
        } else {
            mPlayerActionView.showPlayCtrlView();
            mOrientationDetector.enable();
            checkTouch();
        }
    }

    /**
     * Replays the stored packet through play, so the entry reports are sent again.
     */
    public void retryPlayWhenFailed() {
        LogUtils.e(TAG, "retryPlayWhenFailed");
        play(mMediaInfoPacket);
    }
}
