/*
 * Builds the player's control overlay: the top action bar, gesture and loading views, and a
 * PlayControlMgr that runs the bottom controls. updateView must come before most actions, because
 * it stores the player, player view and media packet that the click handlers and dialogs read.
 * switchScreenOrientation records the fullscreen flag, which decides whether show and hide also
 * animate the top bar. Back presses, lesson and definition choices, and control visibility changes
 * go to the IPlayerActionListener. unInit releases the control manager and the bar's download
 * listener.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.kernel.csc.config.DLNACscConfigMgr;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.dlna.CheckRenderUtil;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.preview.EduVodPreview;
import com.tencent.edutea.R;

public class PlayerActionView extends RelativeLayout
{
	private static final String TAG = "PlayerActionView";
	private DefinitionSelectDlg mSettingsDlg;
	private ImageButton mBackButton;
	private MediaPlayerView mMediaPlayerView;
	private EduMediaPlayer mMediaPlayer;
	private MediaInfoPacket mMediaInfoPacket;
	private PlayerActionBar mPlayerActionBar;
	private VodLoadingView mVodLoadingView;
	private PlayerGestureView mPlayerGestureView;
	private FrameLayout mPlayerTipsContainer;
	private View mPreviewLayer;
	private boolean mIsFullScreenNow;
	private Animation mShowAction;
	private Animation mHiddenAction;

	private PlayControlMgr mPlayControlMgr;
	private Context mContext;
	private LinearLayout mExcerpts;
	private LinearLayout mDLNABtnWrapper;
	private IDLNAControlListener mDLNAControlListener;
	private PlayerScreenLockView mLockView; // 锁屏
	private IPlayerActionListener mPlayActionListener;
	/**
	 * When true, the DLNA button is hidden whatever the other conditions are.
	 */
	private boolean mIsNextDegreeClass = false;

	public PlayerActionView(Context context)
	{
		super(context);

		init(context);
	}

	public PlayerActionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init(context);
	}

	public PlayerActionView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		init(context);
	}

	/**
	 * Each constructor ends here, so every instance inflates the layout and wires every child
	 * view.
	 */
	private void init(Context context)
	{
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.layout_player_control_view, this);
		mPlayerActionBar = (PlayerActionBar)this.findViewById(R.id.titlecontroller);

		mPlayerTipsContainer = (FrameLayout) findViewById(R.id.player_tips_container);
		mPreviewLayer = findViewById(R.id.video_preview_layer);
		mPlayerGestureView = (PlayerGestureView) findViewById(R.id.player_gesture);
		// Gesture start and end are forwarded to the loading view.
		mPlayerGestureView.setGestureCallback(new PlayerGestureView.GestureCallback() {
			@Override
			public void onGestureEnd() {
				mVodLoadingView.gestureEnd();
			}
			@Override
			public void onGestureSlide() {
				mVodLoadingView.gestureSlide();
			}
		});
		mPlayerGestureView.setPreviewLayer(mPreviewLayer);

		// These callbacks read mPlayControlMgr when a gesture runs, not at registration, so
		// creating the manager a few lines later still works.
		mPlayerGestureView.setGestureSeekListener(new PlayerGestureView.GestureSeekListener(){
			@Override
			public void onGestureSeeking(long seekPos) {
				mPlayControlMgr.refreshSeekBarWithGesture(seekPos);
			}

			@Override
			public void onGestureSeekState(boolean isSeeking) {
				mPlayControlMgr.updataGestureSeekState(isSeeking);
			}
		});

		mVodLoadingView = (VodLoadingView) findViewById(R.id.vod_loading_view);
		mVodLoadingView.setPauseViewOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The manual-pause flag is cleared before resuming, then the pause view is hidden.
				mMediaPlayer.setManualPaused(false);
				mMediaPlayer.resume();
				mVodLoadingView.showPauseView(false);
			}
		});

		mVodLoadingView.setFailedViewOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears manual pause and retries through the player view, if one is attached.
				mMediaPlayer.setManualPaused(false);
				if (mMediaPlayerView != null) {
					mMediaPlayerView.retryPlayWhenFailed();
				}
			}
		});

		// Must exist before initSeekListener, which registers on it.
		mPlayControlMgr = new PlayControlMgr(this);

		initAnimation();
		initSettingBtn();
		initSelectedVodList();
		initDLNABtn();
		initBackBtn();
		initSeekListener();
	}

	private void initAnimation()
	{
		// Opposite 300 ms fades; the same two instances are reused for every show and hide.
		mShowAction = new AlphaAnimation(0.0f, 1.0f);
		mShowAction.setDuration(300);
		mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
		mHiddenAction.setDuration(300);
	}

	private void initBackBtn()
	{
		mBackButton = (ImageButton)mPlayerActionBar.findViewById(R.id.action_bar_back);
		mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayActionListener != null) {
					mPlayActionListener.onBackPressed();
				}
			}
		});
	}

	private void initDLNABtn() {
		LinearLayout exLayout = mPlayerActionBar.getExLayout();
		// Looked up inside the action bar's extension layout; without a wrapper there, no DLNA
		// listener is set.
		mDLNABtnWrapper = (LinearLayout) exLayout.findViewById(R.id.dlna_wrapper);
		ImageView dlna = (ImageView)exLayout.findViewById(R.id.dlna);
		if (mDLNABtnWrapper == null)
		{
			return;
		}
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickDLNA();
			}
		};
		mDLNABtnWrapper.setOnClickListener(listener);
		dlna.setOnClickListener(listener);
	}

	private void initSeekListener() {
		mPlayControlMgr.setSeekListener(new PlayControlView.SeekListener() {
			@Override
			public void onSeek(boolean isSeeking, long position) {
				mPlayerGestureView.setVideoPreviewVisible(isSeeking, position);
			}
		});
	}

	private void initSelectedVodList() {
		LinearLayout exLayout = mPlayerActionBar.getExLayout();
		// Both the wrapper and its text open the lesson list.
		mExcerpts = (LinearLayout) exLayout.findViewById(R.id.excertps_wraper);
		TextView textView = (TextView) exLayout.findViewById(R.id.excertps);
		if (mExcerpts == null) {
			return;
		}
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickLessons();
			}
		};
		mExcerpts.setOnClickListener(listener);
		textView.setOnClickListener(listener);
	}

	private void initSettingBtn()
	{
		LinearLayout settings = (LinearLayout) mPlayerActionBar.findViewById(R.id
				.settings_wraper);
		ImageButton btn = (ImageButton) mPlayerActionBar.findViewById(R.id.settings);
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are ignored until the player has video info, because the dialog needs its
				// definition list.
				if (mMediaPlayer.getVideoInfo() == null) {
					return;
				}
				showSettingDlg();
			}
		};
		btn.setOnClickListener(listener);
		settings.setOnClickListener(listener);
	}


	private void onClickDLNA() {
		// Reads the listener at click time, so setDLNAControlListener can be called after init.
		CheckRenderUtil.checkCurrentRender(mDLNAControlListener);
	}

	private void onClickLessons() {
		final VodLessonsListDlg dlg = new VodLessonsListDlg(mContext, R.style.Dialog_HalfFullscreen);
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				String selectedVid = dlg.getSelectedVid();
				// A null vid means the dialog closed with no selection.
				if (selectedVid == null) { // 对话框取消了选择
					return ;
				}

				MediaInfo curMediaInfo = mMediaInfoPacket.currentInfo();
				if (curMediaInfo == null ) {
					return ;
				}

				// Choosing the lesson already playing does nothing.
				if (selectedVid.equals(curMediaInfo.getMediaId())) { // 选择的视频和当前视频是同一个，不进行响应
					return ;
				}

				if (mPlayActionListener != null) {
					mPlayActionListener.onMediaSelected(selectedVid);
				}
			}
		});
		// The list and current vid are set before show, so the dialog opens with the current
		// lesson known.
		dlg.setLessonList(mMediaInfoPacket.getMediaInfoArray());
		dlg.setCurrentVid(mMediaInfoPacket.currentInfo().getMediaId());
		dlg.show();
	}

	private void refreshSelectedVodListBtn() {
		// The lessons button appears only for more than one media; a packet of size 1 hides it.
		if (mMediaInfoPacket.size() > 1) {
			mExcerpts.setVisibility(View.VISIBLE);
		} else {
			mExcerpts.setVisibility(View.GONE);
		}
	}

	public VodLoadingView getLoadingView()
	{
		return mVodLoadingView;
	}

	public PlayerGestureView getPlayerGestureView()
	{
		return mPlayerGestureView;
	}

	public void hidePlayCtrlView()
	{
		// Outside fullscreen the top bar is already gone, so only the bottom controls are
		// animated.
		if(mIsFullScreenNow)
		{
			mPlayerActionBar.showWithAnimation(false, mHiddenAction);
		}
		mPlayControlMgr.hidePlayCtrlView(mHiddenAction);
		if (mPlayActionListener != null) {
			mPlayActionListener.onControlViewStateChanged(false);
		}
	}

	public void hideSpeedOptLayout(){
		mPlayControlMgr.hideSpeedOptLayout();
	}

	public void isHideSpeedOptLayout(MotionEvent event){
		mPlayControlMgr.isHideSpeedOptLayout(event);
	}

	public boolean isOnSeeking()
	{
		return mPlayControlMgr.isOnSeeking();
	}

	public boolean isResetControlViewTime(MotionEvent event)
	{
		return mPlayControlMgr.isResetControlViewTime(event);
	}
	public void setDLNAControlListener(IDLNAControlListener listener) {
		mDLNAControlListener = listener;
	}

	/**
	 * 设置屏幕锁view
	 */
	public void setLockView(PlayerScreenLockView lockView)
	{
		mLockView = lockView;
		mPlayControlMgr.setLockView(lockView);
	}
	public void setNextDegreeClass(boolean nextDegreeClass) {
		mIsNextDegreeClass = nextDegreeClass;
	}

	public void setOnResume(boolean isOnResume)
	{
		mPlayControlMgr.setOnResume(isOnResume);
	}

	public void setOrientationChangeListener(IOrientationChangeListener listener)
	{
		mPlayControlMgr.setOrientationChangeListener(listener);
	}

	public void setPlayerActionListener(IPlayerActionListener listener) {
		mPlayActionListener = listener;
	}

	public void showDownloadBtn(boolean show) {
		mPlayerActionBar.setDownloadBtnVisible(show);
	}

    public void showFullScreenBtn(boolean show)
    {
        mPlayControlMgr.showFullScreenBtn(show);
    }

	public void showPlayCtrlView()
	{
		if(mIsFullScreenNow)
		{
			mPlayerActionBar.showWithAnimation(true, mShowAction);
			// DLNA visibility depends on Wi-Fi and config, so it is worked out again each time the
			// bar appears.
			setDLNABtnVisible();
		}
		mPlayControlMgr.showPlayCtrlView(mShowAction);
		if (mPlayActionListener != null) {
			mPlayActionListener.onControlViewStateChanged(true);
		}
	}

	public void showPlaySpeedView(boolean show)
	{
		mPlayControlMgr.showPlaySpeedView(show);
	}

	public void switchScreenOrientation(boolean fullScreen)
	{
		EduLog.i(TAG, "switchScreenOrientation.fullScreen:" + fullScreen);
		mIsFullScreenNow = fullScreen;
		mPlayControlMgr.switchScreenOrientation(fullScreen);
		mVodLoadingView.switchScreenOrientation(fullScreen);
		mPlayerGestureView.switchScreenOrientation(fullScreen);

		// mLockView must have been set through setLockView before this runs. While the screen is
		// locked, the bar stays hidden even in fullscreen.
		if (fullScreen && !mLockView.isLockState()) {
			mPlayerActionBar.setVisibility(View.VISIBLE);
			setDLNABtnVisible();
		} else {
			mPlayerActionBar.setVisibility(View.GONE);
		}

		// An open definition dialog is closed on every orientation switch.
		if (mSettingsDlg != null && mSettingsDlg.isShowing()) {
			mSettingsDlg.dismiss();
		}

		showPlayerTips(fullScreen);

		if (fullScreen && EduVodPreview.getInstance().isEnable()) {
			// The division drops the remainder below a thousand and the result is scaled by a
			// million: 12345 becomes 12, then 12000000.
			EduVodPreview.getInstance().preload(mMediaPlayer.getPlayPos() / 1000L * 1000000L);
		}
	}

	private void showPlayerTips(boolean show) {
	}

	public void unInit()
	{
		mPlayControlMgr.unInit();
		mPlayerActionBar.unListenDownloadEvt();
	}

	public void updateSpeedView(String speed){
		mPlayControlMgr.updateSpeedView(speed);
	}

	public void updateView(MediaPlayerView view, EduMediaPlayer player, MediaInfoPacket mediaInfo)
	{
		mMediaPlayerView = view;
		mMediaPlayer = player;
		mMediaInfoPacket = mediaInfo;

		// Live media hides the play controls.
		if(mMediaInfoPacket.currentInfo().getMediaType() == MediaType.LIVE){
			//视频是直播的
			mPlayControlMgr.hideView();
		}

		if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
			mVodLoadingView.showBufferingView(true, false);
		}
		mPlayControlMgr.updateView(mMediaPlayer, mMediaInfoPacket.previewDuration);
		// setPlayInfo shows only the inner button. The next two calls then set the title and the
		// final visibility of both button and wrapper from isPayed, so unpaid media ends up with
		// the button hidden. Keep this order.
		mPlayerActionBar.setPlayInfo(mediaInfo);
		mPlayerActionBar.setTitleText(mediaInfo.taskName);
		mPlayerActionBar.setDownloadBtnVisible(mediaInfo.isPayed);
		refreshSelectedVodListBtn();
	}

	private void showSettingDlg() {
		// Any open dialog is closed and a new one is built, so it reflects the current
		// definitions.
		if (mSettingsDlg != null && mSettingsDlg.isShowing()) {
			mSettingsDlg.dismiss();
		}

		mSettingsDlg = new DefinitionSelectDlg(mContext, R.style.Dialog_HalfFullscreen);
		mSettingsDlg.setDefinitionChangedListener(new DefinitionSelectDlg.OnDefinitionChangedListener() {
			@Override
			public void onChange(DefinitionInfo info) {
				// Forwarded only when the info carries a definition and a listener is set.
				if (info != null && info.getDefinition() != null && mPlayActionListener != null) {
					mPlayActionListener.onDefinitionChange(info);
				}
			}

		});
		MediaInfo videoInfo = mMediaInfoPacket.currentInfo();
		// Takes the current definition from the packet, the list of choices from the player, and
		// whether the video is local.
		mSettingsDlg.setDefinitionInfo(videoInfo.getDefinitionInfo(),
				mMediaPlayer.getVideoInfo().getDefinitionInfoList(), videoInfo.isLocalVideo());
		mSettingsDlg.show();
	}

	private void setDLNABtnVisible() {
		if (mDLNABtnWrapper == null) {
			return ;
		}
		// The checks run in order: the next-degree flag, then the DLNA config switch. After that
		// the button is shown only for cloud media on Wi-Fi.
		if (mIsNextDegreeClass) {
			mDLNABtnWrapper.setVisibility(View.GONE);
			return;
		}
		if (!DLNACscConfigMgr.getInstance().getEnableDLNA()) {
			mDLNABtnWrapper.setVisibility(View.GONE);
			return;
		}
		if (mMediaInfoPacket == null) {
			mDLNABtnWrapper.setVisibility(View.GONE);
		}
		// 如果是云，并且Wifi的情况下，显示
		if (VodCompactUtils.isQCloud(mMediaInfoPacket) && NetworkUtil.isWifiConnected())
		{
			mDLNABtnWrapper.setVisibility(View.VISIBLE);
		} else {
			mDLNABtnWrapper.setVisibility(View.GONE);
		}
	}
}
