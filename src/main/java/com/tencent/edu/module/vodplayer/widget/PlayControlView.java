/*
 * Drives a video player's control bar: it inflates a layout holding a seek bar, position and
 * duration labels, a play/pause button, a speed-ratio picker and a full-screen toggle, and binds
 * them to an EduMediaPlayer supplied through setMediaPlayer. Player events arriving via
 * EventCenter annotations ("ev_Play_State_Changed", "ev_Play_State_Seeked") switch the button
 * image, enable the seek bar and start a 500 ms polling Runnable that moves the bar. Screen on,
 * off and present events from EventMgr pause or resume the player unless background play is
 * allowed. The attribute constructor calls init and registers observers, and uninit must later
 * remove them together with the pending timer; the one-argument constructor inflates nothing. When
 * a positive limit duration is set, reaching it stops the player and posts "ev_video_stopped".
 */
package com.tencent.edu.module.vodplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.ClickTooFastProtectUtil;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.player.SpeedRatioType;
import com.tencent.edutea.R;

public class PlayControlView extends LinearLayout {

    private static final String TAG = "PlayControlView";

    /**
     * Kept for inflating, reading resources and checking whether the screen is locked.
     */
    private Context mContext;

    private SeekBar mSeekBar;
    private TextView mCurPos;
    private TextView mDuration;
    private TextView mPlaySpeedView;
    private RelativeLayout mPlaySpeedLayout;

    private RelativeLayout mPlayBtnLayout;
    private FrameLayout mControlRootLayout;
    private ImageButton mPlayBtn;
    private LinearLayout mSpeedRatioOptLayout;
    private TextView mSpeedRatio0_5;
    private TextView mSpeedRatio0_8;
    private TextView mSpeedRatio1_0;
    private TextView mSpeedRatio1_25;
    private TextView mSpeedRatio1_5;
    private TextView mSpeedRatio2_0;

    private EduMediaPlayer mMediaPlayer;

    /**
     * Set when the user starts dragging the seek bar; cleared by onSeeked, or directly when the
     * drop point is past the limit. While it is true the timer keeps polling but leaves the bar
     * alone.
     */
    private boolean mIsOnSeeking = false;
    /**
     * True only between start and stop of a touch drag, so progress changes made by code do not
     * reach SeekListener as drag updates.
     */
    private boolean mIsOnTracking = false;

    /**
     * Drawable and layout ids read from XML attributes; they stay 0 when the one-argument
     * constructor is used.
     */
    private int mPlayBtnRes = 0;
    private int mPauseBtnRes = 0;
    private int mLayoutRes = 0;

    private SeekListener mSeekListener;
    private ISpeedChangeListener mSpeedChangeListener;
    /**
     * Playback cap in milliseconds; 0 or a negative value means no cap, as shouldStopPlayer only
     * acts when it is above 0.
     */
    private long mLimitDuration;
    private ImageView mFullScreenView;
    private View mFullScreenLayout;

    /**
     * While true, the timer does not overwrite progress, so the position shown by
     * refreshSeeBarWithGesture stays visible.
     */
    private boolean mIsGestureSeeking = false;
    /**
     * Set by the caller through setInFullScreen; the full-screen click requests the opposite of
     * this value.
     */
    private boolean mIsFullScreenNow;
    /**
     * Shared host for the three screen observers below, which uninit unregisters from EventMgr.
     */
    private EventObserverHost mEventObserverHost = new EventObserverHost();
    /**
     * On screen on it does nothing if background play is allowed or the screen is still locked;
     * otherwise it resumes only when the user did not pause manually and the view is marked
     * resumed.
     */
    private EventObserver mScreenOnObserver = new EventObserver(mEventObserverHost) {
        @Override
        public void onEvent(String key, Object msg) {
            if (SettingUtil.isAllowBackgroundPlay() || AndroidUtil.isScreenLocked(mContext)) {
                return;
            }
            if (null != mMediaPlayer && !mMediaPlayer.isManualPaused() && isOnResume()) {
                mMediaPlayer.resume();
            }
        }
    };
    /**
     * On screen off it pauses regardless of the manual-pause flag, unless background play is
     * allowed, and shows the play icon so the button matches.
     */
    private EventObserver mScreenOffEventObserver = new EventObserver(mEventObserverHost) {
        @Override
        public void onEvent(String key, Object msg) {
            if (SettingUtil.isAllowBackgroundPlay()) {
                return;
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
            if (mPlayBtn != null) {
                mPlayBtn.setBackgroundResource(mPlayBtnRes);
            }
        }
    };
    /**
     * Same rule as the screen-on observer but without the lock check: resume only if not manually
     * paused and marked resumed.
     */
    private EventObserver mScreenPresentObserver = new EventObserver(mEventObserverHost) {
        @Override
        public void onEvent(String key, Object msg) {
            if (SettingUtil.isAllowBackgroundPlay()) {
                return;
            }

            if (mMediaPlayer != null && !mMediaPlayer.isManualPaused()) {
                if (isOnResume()) {
                    mMediaPlayer.resume();
                }
            }
        }
    };
    /**
     * Set by setOnResume; consulted only by the screen-on and screen-present observers.
     */
    private boolean mIsOnResume;
    /***********
     * 播放器进度条的处理handler
     ***********/
    private Runnable mTimer = new Runnable() {
        // Each tick converts the player position from ms to seconds for the bar, e.g. 61500 ms
        // gives progress 61. It reschedules itself only while the state is Running, so a pause
        // ends polling until the next Running event calls refreshSeekBar again.
        public void run() {
            if (null == mMediaPlayer) {
                return;
            }

            if (!mIsOnSeeking) {
                // With DLNA enabled the duration is read again on every tick rather than only on
                // the Running event.
                if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    long totalMs = mMediaPlayer.getDuration();
                    mDuration.setText(DateUtil.stringOfTime(totalMs / 1000));
                    mSeekBar.setMax((int) totalMs / 1000);
                }

                long posMs = mMediaPlayer.getPlayPos();
                // A zero duration forces position 0 so the bar sits at the start.
                if (0 == mMediaPlayer.getDuration()) {
                    posMs = 0;
                }
                // Once the limit is reached the player is stopped and the timer is not reposted.
                if (shouldStopPlayer(posMs)) {
                    return;
                }
                if (!mIsGestureSeeking) {
                    mSeekBar.setProgress((int) posMs / 1000);
                }

                if (mMediaPlayer.getPlayerState() == PlayerState.State_Running) {
                    ThreadMgr.postToUIThread(this, 500);
                }
            } else {
                // While the user is dragging or a seek is pending, polling continues without
                // touching the bar.
                ThreadMgr.postToUIThread(this, 500);
            }
        }
    };

    public PlayControlView(Context context) {
        super(context);
        mContext = context;
    }

    public PlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        // Styleable index 0 is the layout, 1 the pause drawable and 2 the play drawable, each with
        // a default when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PlayControlView);
        mPlayBtnRes = ta.getResourceId(2, R.drawable.ic_play);
        mPauseBtnRes = ta.getResourceId(1, R.drawable.ic_pause);
        mLayoutRes = ta.getResourceId(0, R.layout.view_fs_playcontrol);
        ta.recycle();

        init(mLayoutRes);
    }

    private void initPlayControlListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in seconds, so the label shows the dragged time directly.
                mCurPos.setText(DateUtil.stringOfTime(progress));
                if (mSeekListener != null && mIsOnTracking) {
                    mSeekListener.onSeek(true, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsOnSeeking = true;
                mIsOnTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != mMediaPlayer && null != seekBar) {
                    int pos = seekBar.getProgress();
                    // Seconds back to milliseconds for the player, e.g. progress 90 seeks to 90000
                    // ms.
                    int posMs = pos * 1000;
                    // Past the limit no seek is issued, so no ev_Play_State_Seeked will arrive
                    // and mIsOnSeeking is cleared here.
                    if (shouldStopPlayer(posMs)) {
                        mIsOnSeeking = false;
                    } else {
                        mMediaPlayer.seek(posMs);
                    }

                }
                mIsOnTracking = false;
                // Release is always reported as onSeek(false, 0), even when no player is attached.
                if (mSeekListener != null) {
                    mSeekListener.onSeek(false, 0);
                }
            }
        });

        // The work is posted to the UI thread and throttled to one accepted click per 500 ms keyed
        // by TAG. Running pauses and marks a manual pause; Stopped replays from the player's
        // current media info packet; any other state resumes. The last two clear the manual flag
        // so screen events may resume later.
        View.OnClickListener playClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        if (ClickTooFastProtectUtil.isClickTooFast(TAG, 500)) {
                            LogUtils.d(TAG, "click playBtn too fast");
                            return;
                        }
                        if (null == mMediaPlayer) {
                            return;
                        }
                        if (mMediaPlayer.getPlayerState() == PlayerState.State_Running) {
                            mMediaPlayer.setManualPaused(true);
                            mMediaPlayer.pause();
                        } else if (mMediaPlayer.getPlayerState() == PlayerState.State_Stopped) {
                            mMediaPlayer.setManualPaused(false);
                            mMediaPlayer.play(mMediaPlayer.getMediaInfoPacket());
                        } else {
                            mMediaPlayer.setManualPaused(false);
                            mMediaPlayer.resume();
                        }
                    }
                };
                ThreadMgr.getInstance().getUIThreadHandler().post(r);
            }
        };

        // Each option notifies mSpeedChangeListener and then shows the option's name in the speed
        // label; the listener must be set before any option can be clicked.
        View.OnClickListener speedClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.speed_ratio0_5:
                        mSpeedChangeListener.onSelect(SpeedRatioType.SPEED0_5);
                        setPlaySpeed(SpeedRatioType.SPEED0_5.name);
                        break;
                    case R.id.speed_ratio0_8:
                        mSpeedChangeListener.onSelect(SpeedRatioType.SPEED0_8);
                        setPlaySpeed(SpeedRatioType.SPEED0_8.name);
                        break;
                    case R.id.speed_ratio1_0:
                        mSpeedChangeListener.onSelect(SpeedRatioType.SPEED1_0);
                        setPlaySpeed(SpeedRatioType.SPEED1_0.name);
                        break;
                    case R.id.speed_ratio1_25:
                        mSpeedChangeListener.onSelect(SpeedRatioType.SPEED1_25);
                        setPlaySpeed(SpeedRatioType.SPEED1_25.name);
                        break;
                    case R.id.speed_ratio1_5:
                        mSpeedChangeListener.onSelect(SpeedRatioType.SPEED1_5);
                        setPlaySpeed(SpeedRatioType.SPEED1_5.name);
                        break;
                    case R.id.speed_ratio2_0:
                        mSpeedChangeListener.onSelect(SpeedRatioType.SPEED2_0);
                        setPlaySpeed(SpeedRatioType.SPEED2_0.name);
                        break;
                }
            }
        };
        mSpeedRatio0_5.setOnClickListener(speedClickListener);
        mSpeedRatio0_8.setOnClickListener(speedClickListener);
        mSpeedRatio1_0.setOnClickListener(speedClickListener);
        mSpeedRatio1_25.setOnClickListener(speedClickListener);
        mSpeedRatio1_5.setOnClickListener(speedClickListener);
        mSpeedRatio2_0.setOnClickListener(speedClickListener);

        // Both the button and its wrapper layout share one listener, so taps near the button also
        // toggle playback.
        mPlayBtn.setOnClickListener(playClickListener);
        mPlayBtnLayout.setOnClickListener(playClickListener);
    }

    private boolean isOnResume() {
        return mIsOnResume;
    }

    /**
     * The first tick runs 500 ms after a Running event.
     */
    private void refreshSeekBar() {
        ThreadMgr.postToUIThread(mTimer, 500);
    }

    /**
     * Example: limit 300000 ms and position 300000 ms stops the player and returns true; position
     * 299999 returns false. Returning true also means the player was stopped and the event was
     * sent, so callers must not seek or reschedule.
     */
    private boolean shouldStopPlayer(long posMs) {
        if (mLimitDuration > 0 && posMs >= mLimitDuration) {
            mMediaPlayer.stop();
            EventMgr.getInstance().notify("ev_video_stopped", null);
            return true;
        }
        return false;
    }

    public View getFullScreenLayout() {
        return mFullScreenLayout;
    }

    /**
     * Decodes the resource, scales it to exactly w by h and sets the display density; returns null
     * if decoding or scaling runs out of memory.
     */
    public BitmapDrawable getNewDrawable(int resId, int w, int h) {
        try {
            Resources res = mContext.getResources();
            BitmapDrawable drawable;
            Bitmap tmpBitmap = BitmapFactory.decodeResource(res, resId);
            tmpBitmap = Bitmap.createScaledBitmap(tmpBitmap, w, h, true);

            drawable = new BitmapDrawable(tmpBitmap);
            drawable.setTargetDensity(res.getDisplayMetrics());
            return drawable;
        } catch (OutOfMemoryError ex) {
            return null;
        }
    }

    /**
     * Both getters need setMediaPlayer to have been called first.
     */
    public long getPlayDuration() {
        return mMediaPlayer.getDuration();
    }

    public long getPlayPos() {
        return mMediaPlayer.getPlayPos();
    }

    public void hideSpeedOptLayout() {
        mSpeedRatioOptLayout.setVisibility(View.GONE);
    }

    /**
     * Inflates into this view, so the later findViewById calls on this see the same children as v.
     * The seek bar stays disabled until a Running event, the full-screen controls stay hidden and
     * disabled until showFullScreenBtn(true), and the speed list stays hidden. The observers
     * registered here are removed in uninit.
     */
    public void init(int xmlLayoutRes) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(xmlLayoutRes, this, true);
        mCurPos = (TextView) v.findViewById(R.id.pos_time);
        mDuration = (TextView) v.findViewById(R.id.all_time);
        mPlayBtn = (ImageButton) v.findViewById(R.id.play);
        mPlayBtnLayout = (RelativeLayout) v.findViewById(R.id.play_wraper);
        mPlayBtn.setBackgroundResource(mPlayBtnRes);
        mSeekBar = (SeekBar) v.findViewById(R.id.seekBar);
        mSeekBar.setEnabled(false);

        mPlaySpeedView = (TextView) findViewById(R.id.speed_radio);
        mPlaySpeedLayout = (RelativeLayout) findViewById(R.id.speed_radio_layout);
        mFullScreenView = (ImageView) findViewById(R.id.fullscreen_opt);
        mFullScreenLayout = (View) findViewById(R.id.fullscreen_layout);
        mFullScreenView.setVisibility(GONE);
        mFullScreenLayout.setVisibility(GONE);
        mFullScreenView.setEnabled(false);
        mFullScreenLayout.setEnabled(false);

        mSpeedRatioOptLayout = (LinearLayout) findViewById(R.id.ll_speed_ratio_opt);
        mSpeedRatio0_5 = (TextView) findViewById(R.id.speed_ratio0_5);
        mSpeedRatio0_8 = (TextView) findViewById(R.id.speed_ratio0_8);
        mSpeedRatio1_0 = (TextView) findViewById(R.id.speed_ratio1_0);
        mSpeedRatio1_25 = (TextView) findViewById(R.id.speed_ratio1_25);
        mSpeedRatio1_5 = (TextView) findViewById(R.id.speed_ratio1_5);
        mSpeedRatio2_0 = (TextView) findViewById(R.id.speed_ratio2_0);

        mControlRootLayout = (FrameLayout) findViewById(R.id.control_root);

        initPlayControlListener();

        mSpeedRatioOptLayout.setVisibility(View.GONE);

        EventCenter.getInstance().addObserver(this);
        EventMgr.getInstance().addEventObserver("ev_ScreenOn", mScreenOnObserver);
        EventMgr.getInstance().addEventObserver("ev_ScreenOff", mScreenOffEventObserver);
        EventMgr.getInstance().addEventObserver("ev_ScreenPresent", mScreenPresentObserver);
    }

    /**
     * Coordinates are screen coordinates, matching isInViewGroup.
     */
    public boolean isClickControlViewLayout(float x, float y) {
        return isInViewGroup(mSpeedRatioOptLayout, x, y) || isInViewGroup(mControlRootLayout, x, y);
    }

    public boolean isClickSpeedOptLayout(float x, float y) {
        return isInViewGroup(mSpeedRatioOptLayout, x, y) || isInViewGroup(mPlaySpeedLayout, x, y);
    }

    /**
     * The rectangle comes from getLocationOnScreen, so x and y must be raw screen coordinates.
     * Example: a view at (0, 1200) with size 1080 by 150 covers x 0 to 1080 and y 1200 to 1350.
     */
    public boolean isInViewGroup(ViewGroup v, float x, float y) {
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        int w = v.getWidth();
        int h = v.getHeight();
        RectF rect = new RectF(l[0], l[1], l[0] + w, l[1] + h);
        return rect.contains(x, y);
    }

    public boolean isOnSeeking() {
        return mIsOnSeeking;
    }

    public boolean isSpeedOptShow() {
        return (mSpeedRatioOptLayout.getVisibility() == View.VISIBLE) ? true : false;
    }

    /**
     * Running sets the pause icon, enables seeking, loads the duration and position in seconds,
     * starts polling and keeps the screen on. Stopped disables seeking and releases
     * keep-screen-on; any other state only swaps the icon and leaves the flag as it was.
     */
    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(PlayerState state, String event) {
        if (state == PlayerState.State_Running) {
            mPlayBtn.setBackgroundResource(mPauseBtnRes);
            mSeekBar.setEnabled(true);
            long totalMs = mMediaPlayer.getDuration();
            LogUtils.i(TAG, "mMediaPlayer.getDuration():" + totalMs);
            mDuration.setText(DateUtil.stringOfTime(totalMs / 1000));
            mSeekBar.setMax((int) totalMs / 1000);

            long posMs = mMediaPlayer.getPlayPos();
            mSeekBar.setProgress((int) posMs / 1000);
            refreshSeekBar();

            // 保持屏幕不锁定
            Activity topActivity = EduFramework.getAppLifeMonitor().getCurrentActivity();
            if (null != topActivity) {
                topActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

        } else if (state == PlayerState.State_Stopped) {
            mPlayBtn.setBackgroundResource(mPlayBtnRes);
            mSeekBar.setEnabled(false);
            // 播放结束，不保持屏幕点亮
            Activity topActivity = EduFramework.getAppLifeMonitor().getCurrentActivity();
            if (null != topActivity) {
                topActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

        } else {
            mPlayBtn.setBackgroundResource(mPlayBtnRes);
        }
    }

    /**
     * Ends the pending seek so the timer resumes moving the bar.
     */
    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Seeked")
    public void onSeeked() {
        mIsOnSeeking = false;
    }

    /**
     * Example: 75400 ms sets progress 75 and the label to 75 seconds. SeekListener is not
     * notified, because mIsOnTracking is false outside a touch drag.
     */
    public void refreshSeeBarWithGesture(long posMs) {
        mSeekBar.setEnabled(true);
        mSeekBar.setProgress((int) (posMs / 1000));

        mCurPos.setText(DateUtil.stringOfTime((int) (posMs / 1000)));
    }

    /**
     * Highlights the chosen ratio in the select color and resets the other five to white.
     */
    public void setCurSpeedType(SpeedRatioType curSpeedType) {
        switch (curSpeedType) {

            case SPEED0_5:
                mSpeedRatio0_5.setTextColor(getResources().getColor(R.color.course_speed_select));
                mSpeedRatio0_8.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_0.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_25.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_5.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio2_0.setTextColor(getResources().getColor(R.color.white));
                break;
            case SPEED0_8:
                mSpeedRatio0_5.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio0_8.setTextColor(getResources().getColor(R.color.course_speed_select));
                mSpeedRatio1_0.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_25.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_5.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio2_0.setTextColor(getResources().getColor(R.color.white));
                break;
            case SPEED1_0:
                mSpeedRatio0_5.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio0_8.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_0.setTextColor(getResources().getColor(R.color.course_speed_select));
                mSpeedRatio1_25.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_5.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio2_0.setTextColor(getResources().getColor(R.color.white));
                break;
            case SPEED1_25:
                mSpeedRatio0_5.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio0_8.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_0.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_25.setTextColor(getResources().getColor(R.color.course_speed_select));
                mSpeedRatio1_5.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio2_0.setTextColor(getResources().getColor(R.color.white));
                break;
            case SPEED1_5:
                mSpeedRatio0_5.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio0_8.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_0.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_25.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_5.setTextColor(getResources().getColor(R.color.course_speed_select));
                mSpeedRatio2_0.setTextColor(getResources().getColor(R.color.white));
                break;
            case SPEED2_0:
                mSpeedRatio0_5.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio0_8.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_0.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_25.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio1_5.setTextColor(getResources().getColor(R.color.white));
                mSpeedRatio2_0.setTextColor(getResources().getColor(R.color.course_speed_select));
                break;
        }
    }

    /**
     * The listener receives the requested orientation, the inverse of the last value passed to
     * setInFullScreen.
     */
    public void setFullScreenViewChangeListener(final IOrientationChangeListener listener) {
        mFullScreenLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onScreenOrientation(!mIsFullScreenNow);
            }
        });
    }

    public void setInFullScreen(boolean isInFullScreen) {
        mIsFullScreenNow = isInFullScreen;
    }

    public void setLimitDuration(long limitDuration) {
        mLimitDuration = limitDuration;
    }

    public void setMediaPlayer(EduMediaPlayer player) {
        mMediaPlayer = player;
    }

    public void setOnResume(boolean isOnResume) {
        mIsOnResume = isOnResume;
    }

    public void setPlaySpeed(String speed) {
        mPlaySpeedView.setText(speed);
    }

    public void setPlaySpeedViewClickListener(OnClickListener clickListener) {
        mPlaySpeedLayout.setOnClickListener(clickListener);
    }

    public void setSeekListener(SeekListener listener) {
        mSeekListener = listener;
    }

    public void setSpeedChangeListener(ISpeedChangeListener listener) {
        mSpeedChangeListener = listener;
    }

    /**
     * Visibility and enabled state change together, so hidden controls also ignore clicks.
     */
    public void showFullScreenBtn(boolean isShow) {
        mFullScreenView.setVisibility(isShow ? VISIBLE : GONE);
        mFullScreenLayout.setVisibility(isShow ? VISIBLE : GONE);
        mFullScreenView.setEnabled(isShow);
        mFullScreenLayout.setEnabled(isShow);
    }

    public void showPlaySpeed(boolean show) {
        mPlaySpeedLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Returns early when the list is already in the requested state, so the animation plays only
     * on a real change.
     */
    public void showSpeedOptWithAnimation(boolean show, Animation animation) {
        if (mSpeedRatioOptLayout.getVisibility() == GONE && !show) {
            return;
        }
        if (mSpeedRatioOptLayout.getVisibility() == VISIBLE && show) {
            return;
        }

        mSpeedRatioOptLayout.startAnimation(animation);
        mSpeedRatioOptLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Unlike the speed list, this animates even if the visibility is unchanged.
     */
    public void showWithAnimation(boolean show, Animation animation) {
        startAnimation(animation);
        setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Balances init by dropping every observer it registered and any queued timer tick; without it
     * the screen events keep acting on the player after this view is gone.
     */
    public void uninit() {
        EventCenter.getInstance().delObserver(this);
        EventMgr.getInstance().delEventObserver("ev_ScreenOn", mScreenOnObserver);
        EventMgr.getInstance().delEventObserver("ev_ScreenOff", mScreenOffEventObserver);
        EventMgr.getInstance().delEventObserver("ev_ScreenPresent", mScreenPresentObserver);

        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimer);
    }

    /**
     * While true, the timer leaves progress to refreshSeeBarWithGesture.
     */
    public void updateGestureSeekState(boolean isGestureSeeking) {
        mIsGestureSeeking = isGestureSeeking;

    }

    /**
     * onSeek(true, seconds) is sent during a drag and onSeek(false, 0) when the touch is released.
     */
    public interface SeekListener {
        public void onSeek(boolean isTracking, long progress);
    }

}
