/*
 * Coordinates a portrait and a landscape play-control view, both looked up inside one container
 * view, so the rest of the player can drive either through one object. The full-screen flag picks
 * which view receives single-target calls such as show, hide, seek state and resume, while setters
 * like seek listener, speed label and full-screen button go to both. switchScreenOrientation
 * updates that flag and swaps which view is visible. updateView stores the media player that the
 * speed listeners read, and those listeners use it without a null check, so it is expected to run
 * before the user can open the speed options.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.player.SpeedRatioType;
import com.tencent.edutea.R;

public class PlayControlMgr {
    private PlayControlView mPlayerCtrl;
    private PlayControlView mPlayerCtrlLandscape;
    private Context mContext;
    /**
     * Defaults to false, so every routed call targets the portrait view until
     * switchScreenOrientation(true) is called.
     */
    private boolean mIsFullScreenNow;
    /**
     * Assigned only in updateView; null before that.
     */
    private EduMediaPlayer mMediaPlayer;
    /**
     * Loaded once and shared by both views, for opening and closing the speed options.
     */
    private Animation mPopAction;
    private Animation mPopBackAction;
    /**
     * Consulted only when switching to full screen, to decide whether the landscape bar may be
     * shown.
     */
    private PlayerScreenLockView mLockView;

    public PlayControlMgr(View containerView) {

        mContext = containerView.getContext();

        mPlayerCtrl = (PlayControlView) containerView.findViewById(R.id.controller);
        // Both views get identical wiring; each listener captures its own view, so a click on one
        // view never toggles the other.
        initPlayerCtrl(mPlayerCtrl);
        mPlayerCtrlLandscape = (PlayControlView) containerView.findViewById(R.id.controller_landscape);
        initPlayerCtrl(mPlayerCtrlLandscape);

        // Running after initPlayerCtrl is fine, because the listeners read the animation fields
        // only when clicked.
        initAnimation();
    }

    private void initAnimation() {
        mPopAction = AnimationUtils.loadAnimation(mContext, R.anim.slide_scale_in_bottom);
        mPopBackAction = AnimationUtils.loadAnimation(mContext, R.anim.slide_scale_out_bottom);
    }

    private void initPlayerCtrl(final PlayControlView playerCtrl) {
        playerCtrl.showPlaySpeed(true);
        playerCtrl.setPlaySpeedViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The speed button toggles the options panel, playing the slide-in or slide-out
                // animation to match.
                if (playerCtrl.isSpeedOptShow()) {
                    playerCtrl.showSpeedOptWithAnimation(false, mPopBackAction);
                } else {

                    playerCtrl.showSpeedOptWithAnimation(true, mPopAction);
                    // When the panel opens, the highlighted choice is synced with the speed the
                    // player is actually using.
                    playerCtrl.setCurSpeedType(mMediaPlayer.getSpeedRatioType());
                }
            }
        });

        playerCtrl.setSpeedChangeListener(new ISpeedChangeListener() {
            @Override
            public void onSelect(SpeedRatioType speedRatioType) {
                // The selection is applied to the player first, then the panel is closed.
                mMediaPlayer.setSpeedRatioType(speedRatioType);
                playerCtrl.showSpeedOptWithAnimation(false, mPopBackAction);
            }
        });
    }

    /**
     * The speed panel is hidden first so it is not left open over a hidden bar.
     */
    public void hidePlayCtrlView(Animation outction) {
        if (mIsFullScreenNow) {
            mPlayerCtrlLandscape.hideSpeedOptLayout();
            mPlayerCtrlLandscape.showWithAnimation(false, outction);
        } else {
            mPlayerCtrl.hideSpeedOptLayout();
            mPlayerCtrl.showWithAnimation(false, outction);
        }
    }

    public void hideSpeedOptLayout() {
        if (mIsFullScreenNow) {
            mPlayerCtrlLandscape.hideSpeedOptLayout();
        } else {
            mPlayerCtrl.hideSpeedOptLayout();
        }
    }

    public void hideView() {
        mPlayerCtrl.setVisibility(View.GONE);
        mPlayerCtrlLandscape.setVisibility(View.GONE);
    }

    /**
     * Closes the speed panel of the active view when a touch lands outside it; raw screen
     * coordinates are passed because the hit test takes them.
     */
    public void isHideSpeedOptLayout(MotionEvent motionEvent) {
        if (mIsFullScreenNow) {
            if (mPlayerCtrlLandscape.isSpeedOptShow()
                    && !mPlayerCtrlLandscape.isClickSpeedOptLayout(motionEvent.getRawX(), motionEvent.getRawY())) {
                mPlayerCtrlLandscape.hideSpeedOptLayout();
            }
        } else {
            if (mPlayerCtrl.isSpeedOptShow()
                    && !mPlayerCtrl.isClickSpeedOptLayout(motionEvent.getRawX(), motionEvent.getRawY())) {
                mPlayerCtrl.hideSpeedOptLayout();
            }
        }
    }

    public boolean isOnSeeking() {
        PlayControlView playerCtrlView = (mIsFullScreenNow) ? mPlayerCtrlLandscape : mPlayerCtrl;
        return playerCtrlView.isOnSeeking();
    }

    /**
     * Returns true when the touch falls inside the active view's control area.
     */
    public boolean isResetControlViewTime(MotionEvent motionEvent) {
        if (mIsFullScreenNow) {
            return mPlayerCtrlLandscape.isClickControlViewLayout(motionEvent.getRawX(), motionEvent.getRawY());
        } else {
            return mPlayerCtrl.isClickControlViewLayout(motionEvent.getRawX(), motionEvent.getRawY());
        }
    }

    /**
     * Chooses targets by actual visibility rather than the full-screen flag, so a view hidden with
     * GONE gets no seek update.
     */
    public void refreshSeekBarWithGesture(long seekTime) {
        if (mPlayerCtrlLandscape.getVisibility() == View.VISIBLE) {
            mPlayerCtrlLandscape.refreshSeeBarWithGesture(seekTime);
        }
        if (mPlayerCtrl.getVisibility() == View.VISIBLE) {
            mPlayerCtrl.refreshSeeBarWithGesture(seekTime);
        }
    }

    public void setLockView(PlayerScreenLockView lockView) {
        mLockView = lockView;
    }

    public void setOnResume(boolean isShowNaviBar) {
        if (mIsFullScreenNow) {
            mPlayerCtrlLandscape.setOnResume(isShowNaviBar);
        } else {
            mPlayerCtrl.setOnResume(isShowNaviBar);
        }
    }

    /**
     * The landscape button asks to leave full screen (false), and the portrait button asks to
     * enter it (true).
     */
    public void setOrientationChangeListener(final IOrientationChangeListener listener) {

        mPlayerCtrlLandscape.getFullScreenLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onScreenOrientation(false);
            }
        });

        mPlayerCtrl.getFullScreenLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onScreenOrientation(true);
            }
        });

    }

    public void setSeekListener(PlayControlView.SeekListener listener) {
        mPlayerCtrlLandscape.setSeekListener(listener);
        mPlayerCtrl.setSeekListener(listener);
    }

    public void showFullScreenBtn(boolean isShow) {
        mPlayerCtrlLandscape.showFullScreenBtn(isShow);
        mPlayerCtrl.showFullScreenBtn(isShow);
    }

    public void showPlayCtrlView(Animation inAction) {
        if (mIsFullScreenNow) {
            mPlayerCtrlLandscape.showWithAnimation(true, inAction);
        } else {
            mPlayerCtrl.showWithAnimation(true, inAction);
        }
    }

    public void showPlaySpeedView(boolean isShow) {
        mPlayerCtrl.showPlaySpeed(isShow);
        mPlayerCtrlLandscape.showPlaySpeed(isShow);
    }

    /**
     * The flag is stored first, so later routed calls target the view being shown here.
     */
    public void switchScreenOrientation(boolean isFullScreen) {
        mIsFullScreenNow = isFullScreen;
        if (isFullScreen) {

            // The new view's speed label is refreshed before it appears, since the speed may have
            // changed on the other view.
            if (mMediaPlayer != null) {
                mPlayerCtrlLandscape.setPlaySpeed(mMediaPlayer.getSpeedRatioType().name);
            }
            // The landscape bar is made visible only when a lock view is set and not locked; with
            // no lock view set, its visibility is left as it was.
            if (mLockView != null && !mLockView.isLockState()) {
                mPlayerCtrlLandscape.setVisibility(View.VISIBLE);
            }

            mPlayerCtrl.setVisibility(View.GONE);
            // Full screen also hides the action bar, and the portrait branch restores it.
            MiscUtils.setActionBarVisible(mContext, false);
        } else {

            if (mMediaPlayer != null) {
                mPlayerCtrl.setPlaySpeed(mMediaPlayer.getSpeedRatioType().name);
            }
            // Unlike the landscape branch, the portrait bar is shown without any lock check.
            mPlayerCtrl.setVisibility(View.VISIBLE);

            mPlayerCtrlLandscape.setVisibility(View.GONE);
            MiscUtils.setActionBarVisible(mContext, true);
        }
    }

    public void unInit() {
        mPlayerCtrl.uninit();
        mPlayerCtrlLandscape.uninit();
    }

    public void updataGestureSeekState(boolean isOnSeeking) {
        mPlayerCtrl.updateGestureSeekState(isOnSeeking);
        mPlayerCtrlLandscape.updateGestureSeekState(isOnSeeking);
    }

    public void updateSpeedView(String speedName) {
        mPlayerCtrl.setPlaySpeed(speedName);
        mPlayerCtrlLandscape.setPlaySpeed(speedName);
    }

    /**
     * Dereferences mediaPlayer directly, so a null player throws here; both views receive the same
     * player, speed label and time limit.
     */
    public void updateView(EduMediaPlayer mediaPlayer, long timeLimitDuration) {
        mMediaPlayer = mediaPlayer;
        mPlayerCtrl.setMediaPlayer(mediaPlayer);
        mPlayerCtrl.setPlaySpeed(mediaPlayer.getSpeedRatioType().name);
        mPlayerCtrl.setLimitDuration(timeLimitDuration);

        mPlayerCtrlLandscape.setMediaPlayer(mediaPlayer);
        mPlayerCtrlLandscape.setPlaySpeed(mediaPlayer.getSpeedRatioType().name);
        mPlayerCtrlLandscape.setLimitDuration(timeLimitDuration);

    }
}
