/*
 * A video player view built on MediaPlayerView that subscribes itself to EventCenter when built
 * and unsubscribes in unInit. Play-state events either show the DLNA connected view or, for paid
 * content, start a marquee once playback is running. Each activity resume runs a network check
 * whose dialog callbacks pause, resume or stop playback. A manual-pause flag kept on the player
 * decides whether resumePlayer may restart it. Full-screen state comes in through a wrapped
 * orientation listener and drives the DLNA control view, the marquee restart and hiding the system
 * UI.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.audiovideo.widget.MarqueeCtrl;
import com.tencent.edu.module.course.studyreward.StudyTaskLocalDuration;
import com.tencent.edu.module.dlna.DLNAControlView;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;
import com.tencent.edu.module.vodplayer.player.SpeedRatioType;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;

public class VodPlayerCommonView extends MediaPlayerView {

	private static final String TAG = "VodPlayerCommonView";
	private MarqueeCtrl mMarqueeCtrl;
	/**
	 * Holds the last value from the wrapped orientation listener. onBackPressed clears it only
	 * when a DLNA control view exists.
	 */
	private boolean mInFullScreen;

	public VodPlayerCommonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public VodPlayerCommonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VodPlayerCommonView(Context context) {
		super(context);
		init();
	}

	private void checkNetWork() {
		// Cancelling broadcasts ev_video_stopped. Confirming clears the manual-pause flag before
		// resumePlayer, which is needed because resumePlayer does nothing while that flag is set.
		UtilPrompt.checkNetWork(EduFramework.getAppLifeMonitor().getCurrentActivity(), new UtilPrompt.CheckNetworkCallback() {
			@Override
			public void onCancel() {
				super.onCancel();
				EventMgr.getInstance().notify("ev_video_stopped", null);
			}

			@Override
			public void onConfirm() {
				super.onConfirm();
				mMediaPlayer.setManualPaused(false);
				resumePlayer();
			}

			@Override
			public void onShowTipsDialog() {
				super.onShowTipsDialog();
				// 延时800毫秒后暂停播放
				ThreadMgr.postToUIThread(new Runnable() {
					@Override
					public void run() {
						pausePlayer(true);
					}
				}, 800);
			}
		});
	}

	private void init() {
		EventCenter.getInstance().addObserver(this);
	}

	/**
	 * Only paid content gets a marquee. The controller is built once and reused, and each later
	 * call shows it again on this view.
	 */
	private void startMarqueeIfNeed(boolean needPay) {
		if (!needPay) {
			return;
		}

		if (mMarqueeCtrl == null) {
			mMarqueeCtrl = new MarqueeCtrl();
		}
		mMarqueeCtrl.showMarqueeView(this);
	}

	protected void checkTouch() {
		super.checkTouch();
	}

	public long getPlayDuration() {
		return mMediaPlayer.getDuration();
	}

	public long getPlayPos() {
		return mMediaPlayer.getPlayPos();
	}

	public SpeedRatioType getSpeedRatioType() {
		return mMediaPlayer.getSpeedRatioType();
	}

	@Override
	public void onActivityPause() {
		super.onActivityPause();
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Every resume repeats the network check, which may pause playback through the tips
		// dialog.
		checkNetWork();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mMarqueeCtrl != null) {
			mMarqueeCtrl.restart();
		}
		// Leaving full screen by back press puts the DLNA control view back in its normal layout
		// and clears the flag.
		if (mInFullScreen && mDLNAControlView != null) {
			mInFullScreen = false;
			mDLNAControlView.switchScreenOrientation(mInFullScreen);
		}
	}

	// 事件通知
	@EventObserver(event = "ev_Play_State_Changed")
	public void onPlayStateChanged(PlayerState playerState, String msg) {
		// While DLNA is enabled, every state change shows the connected view and skips the marquee
		// step.
		if (DLNAGlobalConfig.getInstance().isEnableDLNA()) { // DLNA播放需要显示连接该view
			showDLNAConnectedView();
			return;
		}

		if (playerState == PlayerState.State_Running) { // 播放过程中启动走马灯
			startMarqueeIfNeed(getMediaInfoPacket().isNeedPay);
		}
	}

	@Override
	protected void onStartPlay(MediaInfoPacket mediaInfoPacket, MediaInfo mediaInfo) {
		LogUtils.d(TAG, "video start play");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only in full screen, and only when the context is an Activity, the system UI is hidden
		// again each time the window regains focus.
		if (hasFocus && mInFullScreen && getContext() instanceof Activity) {
			MiscUtils.hideSystemUI(((Activity) getContext()).getWindow().getDecorView());
		}
	}

	public void pausePlayer(boolean isManuaPause) {
		// The flag is always recorded, but the local player is paused only when DLNA is off.
		// Passing true blocks resumePlayer until the flag is cleared.
		mMediaPlayer.setManualPaused(isManuaPause);
		if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
			mMediaPlayer.pause();
		}
	}

	public void resumePlayer() {
		// Resumes only when no manual pause is recorded, so a pausePlayer(true) pause must first
		// be cleared with setManualPaused(false), as onConfirm does.
		if (!mMediaPlayer.isManualPaused()) {
			mMediaPlayer.setManualPaused(false);
			mMediaPlayer.resume();
		}
	}

	public void setOrientationChangeListener(final IOrientationChangeListener listener) {
		// The caller's listener, which must be non-null, is told first. Then the marquee restarts,
		// the DLNA view resizes, and last the flag is stored for onBackPressed and
		// onWindowFocusChanged.
		super.setOrientationChangeListener(new IOrientationChangeListener() {
			@Override
			public void onScreenOrientation(boolean inFullScreen) {
				listener.onScreenOrientation(inFullScreen);
				if (mMarqueeCtrl != null) {
					mMarqueeCtrl.restart();
				}
				if (mDLNAControlView != null){
					mDLNAControlView.switchScreenOrientation(inFullScreen);
				}
				mInFullScreen = inFullScreen;
			}
		});
	}

	@Override
	public void unInit() {
		// Undoes init by removing the EventCenter observer, and also resets
		// StudyTaskLocalDuration.
		super.unInit();
		StudyTaskLocalDuration.resetDuration();
		EventCenter.getInstance().delObserver(this);
	}

}
