/*
 * Runs the top area of a course detail page. It switches between a cover layout and an inline
 * video player, and keeps the action bar, the floating play bar and the apply guide in step with
 * playback, scrolling and orientation. updateData supplies the course and term. Task picks come
 * back through playVideo(TaskItemInfo, int) from the task presenter, which is built with this
 * object as its handle. Orientation requests go to ICourseDetailView, and
 * switchScreenViewOrientation applies the matching layout. Two event observers are registered at
 * construction and removed in uninit, and onResume/onPause start and stop the presenter.
 */
package com.tencent.edu.module.course.detail.top;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.csc.config.DLNACscConfigMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.course.detail.ICourseDetailView;
import com.tencent.edu.module.course.detail.operate.CourseFavRequester;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edu.module.setting.CourseFeedbackActivity;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.util.Locale;

/**
 * The context passed in must be an Activity: it is cast to one for view lookups, intents, sharing
 * and system UI.
 */
public class CourseDetailTopView implements ICourseTaskItemHandle {
    private static final String TAG = "CourseDetailTopView";
    private Context mContext;
    private ICourseDetailView mCourseDetailView;
    private CourseDetailsActionBar mDetailsActionBar;

    /**
     * Null whenever the cover is shown. It is built in playVideo and released and nulled in
     * recoverDefaultCover, so many checks use null to mean "no inline player".
     */
    private VodPlayerCommonView mVodPlayerCommonView; // 视频播放
    /**
     * Set each time playVideo builds a player and cleared by recoverDefaultCover; DLNA playback
     * and the DLNA button both read it.
     */
    private TaskItemInfo mTaskItemInfo;
    private LinearLayout mPlayFlotationLayout;
    private DetailCoverLayout mCoverLayout;
    private CourseApplyGuideView mApplyGuideView;
    private CourseApplyGuidePresenter mApplyGuidePresenter;

    private CourseDetailTaskPresenter mPlayPresenter;

    /**
     * Zero until playOnFullScreen first returns to portrait, then cached. For example, a 1080 px
     * wide screen gives 1080 / 1.7777778 = 607.
     */
    private int mVodPlayerPortraitHeight;
    /**
     * Last visibility applied to the floating play bar, so setPlayFlotationVisibility only touches
     * the view when the value changes.
     */
    private boolean mPlayFlotationIsShow;

    private CourseSalesPresenter mSalesPresenter;

    private CourseShare mCourseShare;

    private CourseInfo mCourseInfo;
    private CourseInfo.TermInfo mEffectiveTermInfo;

    /**
     * Task id of the current inline playback. A repeated non-DLNA request for the same id is
     * ignored; the value is cleared when ev_video_stopped arrives.
     */
    private String mCurrentPlayTaskId;

    /**
     * Read by showCoverViewIfNeed and set back to true whenever recoverDefaultCover releases a
     * player.
     */
    public boolean mIsNeedShowCover = true;
    /**
     * Stays true until the first playback that starts, so the first play does not reset the cover.
     */
    private boolean mIsFirstPlay = true;
    private boolean mIsFullScreen = false;
    /**
     * Set after a stop with no preview; a later switch to full screen then asks for portrait again
     * at once.
     */
    private boolean mIsVideoStopped;

    /**
     * Scroll offset that scrollChange compares against; 72 by default, replaced through
     * setScrollOverAnimDis.
     */
    private int mScrollOverAnimDis = 72;
    /**
     * Set when the user taps switch account on the cover, and consumed once by
     * reportSwitchAccount.
     */
    private boolean mIsSwitchAccount;
    /**
     * Mirrors the transparent state that scrollChange gives the action bar, so the bar's alpha and
     * the floating bar can be restored after a video stops.
     */
    private boolean isActionBarTrans = true;

    /**
     * 收藏请求回调
     */
    private CourseFavRequester.OnFavCourseListener mCourseFavListener = new CourseFavRequester.OnFavCourseListener() {

        // On success, updates the course flag and the bar before the toast. On failure only a
        // toast is shown and the favourite state is left as it was.
        @Override
        public void onFavResult(int errCode, String errInfo, boolean hasFaved) {
            if (errCode == 0) {
                updateFavStatus(hasFaved);
                Tips.showShortToast(MiscUtils.getString(R.string.detail_favorites_success));
            } else {
                Tips.showShortToast(MiscUtils.getString(R.string.course_fav_failed));
            }
        }

        // Only success is reported; an unfavourite error leaves the state unchanged without a
        // message.
        @Override
        public void onUnFavResult(int errCode, String errInfo, boolean hasFaved) {
            if (errCode == 0) {
                updateFavStatus(hasFaved);
                Tips.showShortToast(MiscUtils.getString(R.string.detail_un_favorites_success));
            }
        }
    };

    /**
     * Handles the end of inline playback: clears the current task, shows a preview or leaves full
     * screen, then tears the player down.
     */
    private EventObserver mVideoStoppedObserver = new EventObserver(null) {
        @Override
        public void onEvent(String id, Object event) {
            // Ignores any other event id reaching this observer.
            if (!"ev_video_stopped".equals(id)) {
                return;
            }

            // Clearing the id lets the same task be started again afterwards.
            mCurrentPlayTaskId = null;
            // When the cover can show a preview, the more button is restored. Otherwise the stop
            // is recorded and a full-screen player is sent back to portrait.
            boolean hasPreview = mCoverLayout.showPreviewAfterPlayed(mIsFullScreen);
            if (hasPreview) {
                setActionBarVisible(true);
            } else {
                // 播放结束后，如果是全屏状态, 退到竖屏
                mIsVideoStopped = true;
                if (mIsFullScreen && mVodPlayerCommonView != null) {
                    switchScreenOrientation(false);
                }
            }

            // Runs 100 ms later on the UI thread. The player is released, then the bar alpha is 0
            // if transparent or 255 if opaque, and the floating bar is shown only when the bar is
            // opaque.
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    recoverDefaultCover();
                    mDetailsActionBar.setAlpha(isActionBarTrans ? 0 : 255);
                    setPlayFlotationVisibility(!isActionBarTrans);
                }
            }, 100);
        }
    };
    /**
     * Restores the cover whenever ev_reset_course_detail_cover is posted.
     */
    private EventObserver mResetCoverObserver = new EventObserver(null) {
        @Override
        public void onEvent(String id, Object event) {
            String evResetCover = "ev_reset_course_detail_cover";
            if (evResetCover.equals(id)) {
                recoverDefaultCover();
            }
        }
    };

    /**
     * All views and listeners are set up here, so a single instance serves the page until uninit.
     */
    public CourseDetailTopView(Context context, ICourseDetailView courseDetailView) {
        mContext = context;
        mCourseDetailView = courseDetailView;
        init();
    }

    /**
     * Builds a PendingIntent that reopens the detail activity for the current course, with
     * is_bcak_to_class set and the caller's source copied. A missing source becomes the string
     * "null" through String.valueOf. FLAG_CANCEL_CURRENT replaces an earlier intent with request
     * code 0. mCourseInfo must already be set.
     */
    private PendingIntent getBackToCoursePendingIntent() {
        Activity activity = (Activity) mContext;
        Intent activityIntent = activity.getIntent();
        String oldSource = activityIntent.getStringExtra("source");

        Intent intent = new Intent(mContext, CourseDetailActivity.class);
        intent.putExtra("is_bcak_to_class", true);
        intent.putExtra("courseid", mCourseInfo.mCourseId);
        intent.putExtra("source", String.valueOf(oldSource));
        return PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Order matters: initPlayFlotationLayout reads the action bar height, so the action bar must
     * exist first, and the presenter comes last because it takes this object as its handle.
     */
    private void init() {
        initDetailCoverLayout();
        initActionBar();
        initPlayFlotationLayout();
        initEvent();
        initPresenter();
    }

    private void initActionBar() {
        mDetailsActionBar = new CourseDetailsActionBar(mContext);
        mDetailsActionBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the bar is opaque it keeps the touch. When it is transparent the event is
                // also sent to the cover underneath so its controls respond. Returning false
                // leaves the bar's own handling in place.
                boolean isTrans = mDetailsActionBar.isTrans();
                if (!isTrans) { // 未半透明，直接剔出
                    return false;
                }
                // 半透影响小封面已渲染，响应右上角更多等操作
                mCoverLayout.dispatchTouchEvent(event);
                LogUtils.v(TAG, event.toString());
                return false;
            }
        });
        mDetailsActionBar.setBackPressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first leaves full screen, then may show the study reward dialog, and only
                // closes the page when neither applies.
                if (!switchToPortraitIfNeed()) {
                    if (!showStudyRewardDialogIfNeed()) {
                        mCourseDetailView.finishActivity();
                    }
                }
            }
        });
        mDetailsActionBar.setMenuListener(new CourseDetailsActionBar.IMenuOnClickListener() {
            @Override
            public void feedBack() {
                // Feedback needs both a course id and a term id. The term id is passed twice and a
                // trailing 0 is added, in the argument order the feedback URL pattern expects.
                if (mCourseInfo == null || TextUtils.isEmpty(mCourseInfo.mCourseId) || mEffectiveTermInfo == null || TextUtils
                        .isEmpty(mEffectiveTermInfo.mTermId)) {
                    EduLog.e(TAG, "feedBack mCourseInfo is  null");
                    return;
                }
                String url = String.format(Locale.getDefault(), CourseFeedbackActivity.ID_COURSELIST_FEEDBACK,
                        mEffectiveTermInfo.mTermId, mCourseInfo.mCourseId, mEffectiveTermInfo.mTermId, 0);
                WebOpenUrlActivity.startActivity(mContext, url);
            }

            @Override
            public void onFavorites() {
                onClickFavorites();
            }

            @Override
            public void onShare() {
                // Nothing is shared before course data arrives; the report below runs after the
                // share sheet opens.
                if (mCourseInfo == null) {
                    return;
                }
                onClickShare();
                CourseDetailReport.reportClickEvent(mContext, "coursedetail_share", mCourseInfo,
                        mEffectiveTermInfo);
                UserActionPathReport.addAction("share");
            }
        });
        // Hands the bar's view to the page so it is placed in the layout.
        mCourseDetailView.setCoursePageActionBar(mDetailsActionBar.getActionBar());
        mDetailsActionBar.setIDLNAControlListener(new IDLNAControlListener() {
            @Override
            public void onPlayThroughDLNA() {
                // Replays the current task with isDLNA true, which skips the same-task guard in
                // playVideo.
                if (mTaskItemInfo != null) {
                    playVideo(mTaskItemInfo, true);
                }
                LogUtils.d(TAG, "detailTopView playDLNA:%s", mTaskItemInfo);
            }

            @Override
            public void onChangeDLNARender() {

            }

            @Override
            public void onStopDLNARender() {
            }
        });
    }

    /**
     * Built once and added to the page container hidden. Its height is the 16:9 height of the
     * screen width, e.g. 1080 → 607. Apply marks that the request came from the guide and posts
     * ev_course_apply with no payload; close resumes the paused player.
     */
    private void initAppGuideView() {
        if (mApplyGuideView == null) {
            mApplyGuideView = new CourseApplyGuideView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 视频大小 16:9
            lp.height = (int) (DeviceInfo.getScreenWidth(mContext) / 1.7777778F);
            mApplyGuideView.setLayoutParams(lp);
            mCourseDetailView.updateGuideViewInContainer(mApplyGuideView, true);
            mApplyGuideView.setVisibility(View.GONE);
            mApplyGuideView.setOnClickListener(new CourseApplyGuideView.OnClickListener() {
                @Override
                public void onApply() {
                    mCourseDetailView.setApplyFromGuide(true);
                    EventMgr.getInstance().notify("ev_course_apply", null);
                }

                @Override
                public void onClose() {
                    if (mVodPlayerCommonView != null) {
                        mVodPlayerCommonView.resumePlayer();
                    }
                }
            });
        }
    }

    /**
     * The cover layout is looked up in the activity's view tree, so it must be inflated before
     * this object is built.
     */
    private void initDetailCoverLayout() {
        mCoverLayout = ((Activity) mContext).findViewById(R.id.detail_cover_frame);
        mCoverLayout.setOnCoverLayoutListener(new DetailCoverLayout.OnCoverLayoutListener() {
            @Override
            public void onBuy() {
                // Leaves full screen first, then posts ev_course_apply with true 300 ms later.
                Report.reportClick("buy_now_click");
                backtoPortrait();
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        EventMgr.getInstance().notify("ev_course_apply", true);
                    }
                }, 300);

            }

            @Override
            public void onCoverHeightReady(final int height) {
                // Passes the measured cover height to the page on the UI thread.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mCourseDetailView.setDetailPagerHeight(height);
                    }
                });
            }

            @Override
            public void onSwitchAccount() {
                // Remembered so reportSwitchAccount can report success once the login completes.
                mIsSwitchAccount = true;
                CourseDetailReport.reportSwitchAccount();
                CourseDetailUtil.showLoginDlg();
            }
        });
    }

    /**
     * Both observers are removed again in uninit.
     */
    private void initEvent() {
        EventMgr.getInstance().addEventObserver("ev_video_stopped", mVideoStoppedObserver);
        EventMgr.getInstance().addEventObserver("ev_reset_course_detail_cover", mResetCoverObserver);
    }

    /**
     * Places the floating play bar just below the action bar by using the bar height as its top
     * margin.
     */
    private void initPlayFlotationLayout() {
        mPlayFlotationLayout = ((Activity) mContext).findViewById(R.id.course_detail_play_flotation);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayFlotationLayout.getLayoutParams();
        lp.topMargin = mDetailsActionBar.getActionBarHeight();
        mPlayFlotationLayout.setLayoutParams(lp);
        // A null listener still makes the layout clickable on Android, so taps on its empty area
        // do not reach the views beneath.
        mPlayFlotationLayout.setOnClickListener(null);

        View view = mPlayFlotationLayout.findViewById(R.id.course_detail_play_txt);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts playback the same way as the cover's play button.
                if (mCoverLayout != null) {
                    mCoverLayout.clickPlay(false);// 点击浮层播放按钮
                }
            }
        });

    }

    /**
     * The presenter calls back into this object through ICourseTaskItemHandle.
     */
    private void initPresenter() {
        mPlayPresenter = new CourseDetailTaskPresenter(mContext, this);
    }

    /**
     * 收藏
     */
    private void onClickFavorites() {
        // When the user is not logged in, a login dialog is shown and nothing is sent.
        if (CourseDetailUtil.showLoginDlgIfNotLogin()) { // 未登录不允许收藏
            return;
        }

        // Toggles on the current mIsFav; nothing happens until updateData has supplied both course
        // and term.
        if (mCourseInfo != null && mEffectiveTermInfo != null) {
            CourseDetailReport.reportFavClick(mCourseInfo.mCourseId, mEffectiveTermInfo.mTermId, mCourseInfo.mIsFav);
            if (mCourseInfo.mIsFav) {
                UserActionPathReport.addAction("cancelcollect");
                CourseFavRequester.unFavCourse(mCourseInfo.mCourseId, mCourseFavListener);
            } else {
                UserActionPathReport.addAction("collect");
                CourseFavRequester.favCourse(mCourseInfo.mCourseId, mCourseFavListener);
            }
        }
    }

    /**
     * 分享
     */
    private void onClickShare() {
        // The share helper is created once. Its poster type, title and click handler are set only
        // when course data exists at that moment, and later calls reuse it as it is.
        // mSalesPresenter must already be set through setSalesPresenter.
        if (mCourseShare == null) {
            mCourseShare = new CourseShare((Activity) mContext);
            if (mCourseInfo != null) {
                mCourseShare.setShareUIType(ShareSelector.ShareUIType.SHARE_POSTER);
                mCourseShare.setShareTitle(mContext.getResources().getString(R.string.share_title_course));
                mCourseShare.setClickListener(new CourseShare.ClickListener() {
                    @Override
                    public void click(ShareSelector.ShareEnum shareType) {
                        mSalesPresenter.handleShare(shareType);
                    }
                });
            }
        }
        // Requests a sale token and refreshes the share data before opening the share sheet with
        // the cover image.
        mSalesPresenter.requestToken();
        updateShareInfo();
        mCourseShare.share(mCoverLayout.getCoverBitmap());
    }

    /**
     * 全屏幕播放
     */
    private void playOnFullScreen(boolean isOnFullScreen) {
        // Hides the rest of the page in full screen. The player is resized only if one exists:
        // portrait uses the cached or computed 16:9 height, and full screen fills both dimensions.
        mCourseDetailView.setRootViewVisible(!isOnFullScreen);
        if (mVodPlayerCommonView == null) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mVodPlayerCommonView.getLayoutParams();
        if (!isOnFullScreen) {
            // Computed once and cached, e.g. a 720 px width gives 720 / 1.7777778 = 405.
            int height = mVodPlayerPortraitHeight > 0 ? mVodPlayerPortraitHeight
                    : (int) (DeviceInfo.getScreenWidth(mContext) / 1.7777778F);
            mVodPlayerPortraitHeight = height;
            lp.height = mVodPlayerPortraitHeight;
            mVodPlayerCommonView.setLayoutParams(lp);

        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mIsFullScreen = isOnFullScreen;
        mVodPlayerCommonView.setLayoutParams(lp);
        mVodPlayerCommonView.switchScreenOrientation(isOnFullScreen);

    }

    /**
     * Returns true only when the task converts to media info and playback starts. A non-DLNA
     * request for the task already playing is rejected and returns false.
     */
    private boolean playVideo(TaskItemInfo taskItemInfo, boolean isDLNA) {
        if (!isDLNA && mVodPlayerCommonView != null && TextUtils.equals(mCurrentPlayTaskId, taskItemInfo.taskId)) {
            LogUtils.w(TAG, "taskId:" + taskItemInfo.taskId + "正在播放");
            return false;
        }
        mCurrentPlayTaskId = taskItemInfo.taskId;

        // After the first playback, recoverDefaultCover releases the old player and nulls it, so
        // the block below builds a fresh one for each later task.
        if (!mIsFirstPlay) {
            recoverDefaultCover();
        }
        setPlayFlotationVisibility(false);
        mIsVideoStopped = false;
        // A new player starts with a back-to-course PendingIntent, full size in full screen or
        // 16:9 height in portrait, and replaces the cover in the container.
        if (null == mVodPlayerCommonView) {
            mVodPlayerCommonView = new VodPlayerCommonView(mContext);
            mVodPlayerCommonView.setPendingIntent(getBackToCoursePendingIntent());
            LinearLayout.LayoutParams lp;
            if (mIsFullScreen) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
            } else {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.height = (int) (DeviceInfo.getScreenWidth(mContext) / 1.7777778F);// 视频大小 16:9
            }
            mVodPlayerCommonView.setLayoutParams(lp);
            mCourseDetailView.updatePlayViewInContainer(mVodPlayerCommonView, true);

            mCoverLayout.setVisibility(View.GONE);
            mVodPlayerCommonView.setVisibility(View.VISIBLE);

            mTaskItemInfo = taskItemInfo;
            setDLNABtnVisible();
            // Back from the player only happens in full screen. In portrait the more button
            // follows the player's control bar.
            mVodPlayerCommonView.setPlayerActionListener(new IPlayerActionListener() {
                @Override
                public void onBackPressed() {
                    //这种情况只有可能在全屏的情况下出现
                    switchScreenOrientation(false);
                }

                @Override
                public void onControlViewStateChanged(boolean isCtrlBarShow) {
                    if (!mIsFullScreen) {
                        setActionBarVisible(isCtrlBarShow);
                    }
                }

                @Override
                public void onDefinitionChange(DefinitionInfo definitionInfo) {


                }

                @Override
                public void onMediaSelected(String mediaName) {

                }
            });

            // The player's own orientation requests go through the page's orientation switch.
            mVodPlayerCommonView.setOrientationChangeListener(new IOrientationChangeListener() {
                @Override
                public void onScreenOrientation(boolean isFullScreen) {
                    switchScreenOrientation(isFullScreen);
                }
            });
        }

        // The guide view must exist before updateApplyGuideStrategy hands it to its presenter.
        initAppGuideView();
        MediaInfoPacket mediaInfo = TaskListDataHandler.transVideoInfo(taskItemInfo);
        if (mediaInfo != null) {
            // Carries the global playback speed into the new media.
            mediaInfo.mRatio = EduMediaPlayer.getInstance().getSpeedRatioType().ratio;
            if (isDLNA) {
                mVodPlayerCommonView.playDLNA(mediaInfo);
            } else {
                mVodPlayerCommonView.play(mediaInfo);
            }

            // Reapplies the current orientation to both the page and the new player.
            switchScreenOrientation(mIsFullScreen);
            mVodPlayerCommonView.switchScreenOrientation(mIsFullScreen);
            mDetailsActionBar.setAlpha(0);
            if (mIsFirstPlay) {
                mIsFirstPlay = false;
            }
            // Runs on each play because every play may bring a new player view.
            updateApplyGuideStrategy();
            return true;
        }
        return false;
    }

    /**
     * The DLNA button is shown only when the config enables DLNA, a task is set, a network is
     * present, the media is QCloud and Wi-Fi is connected; any other case hides it.
     */
    private void setDLNABtnVisible() {
        if (!DLNACscConfigMgr.getInstance().getEnableDLNA()) { // 未开启配置
            mDetailsActionBar.setDLNAVisible(View.GONE);
            return;
        }
        if (mTaskItemInfo == null) { // 当前未有播放
            mDetailsActionBar.setDLNAVisible(View.GONE);
            return;
        }

        int networkTypeKey = NetworkUtil.getNetworkType();
        if (NetworkUtil.isStateNone(networkTypeKey)) {
            mDetailsActionBar.setDLNAVisible(View.GONE);
            return;
        }

        MediaInfoPacket mediaInfoPacket = TaskListDataHandler.transVideoInfo(mTaskItemInfo);

        if (VodCompactUtils.isQCloud(mediaInfoPacket) && NetworkUtil.isWifiConnected()) {
            mDetailsActionBar.setDLNAVisible(View.VISIBLE);
        } else {
            mDetailsActionBar.setDLNAVisible(View.GONE);
        }
    }

    /**
     * Acts only on a real change and only when the cover shows its play icon. Otherwise the stored
     * flag is left alone, so a later call can still apply the change.
     */
    private void setPlayFlotationVisibility(boolean isShow) {
        if (mPlayFlotationIsShow != isShow && mCoverLayout != null && mCoverLayout.isShowPlayIcon()) {
            mPlayFlotationIsShow = isShow;
            mPlayFlotationLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the cover and hides the player and guide only while mIsNeedShowCover is true.
     */
    private void showCoverViewIfNeed() {
        if (mIsNeedShowCover) {
            // 显示封面，隐藏播放器和指引
            if (mVodPlayerCommonView != null) {
                mVodPlayerCommonView.setVisibility(View.GONE);
            }
            if (mApplyGuideView != null) {
                mApplyGuideView.setVisibility(View.GONE);
            }
            mCoverLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换屏幕方向
     */
    private void switchScreenOrientation(boolean orientation) {
        // Only asks the page to rotate; the layout work happens in switchScreenViewOrientation.
        mCourseDetailView.switchOrientation(orientation);
    }

    /**
     * Portrait uses the cached player height. Full screen uses the shorter screen side, e.g. 1080
     * for a 1080×2340 screen, so the guide never gets taller than the video.
     */
    private void updateAppGuideViewOrientation(boolean isFullScreen) {
        if (mApplyGuideView == null) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mApplyGuideView.getLayoutParams();
        if (!isFullScreen) {
            lp.height = mVodPlayerPortraitHeight;
        } else {
            lp.height = Math.min(DeviceInfo.getScreenWidth(mContext), DeviceInfo.getScreenHeight(mContext)); //兼容多屏的情况下宽大于高
        }
        mApplyGuideView.setLayoutParams(lp);
    }

    /**
     * The presenter is created once with a trigger that pauses the player and shows the guide. The
     * player view is refreshed on every call. Monitoring starts with 3000 ms only when mPayType is
     * 1 and the term's mPayStatus is not 5.
     */
    private void updateApplyGuideStrategy() {
        if (mApplyGuidePresenter == null) {
            mApplyGuidePresenter = new CourseApplyGuidePresenter();
            mApplyGuidePresenter.setGuideView(mApplyGuideView);
            mApplyGuidePresenter.setOnTriggerListener(new CourseApplyGuidePresenter.OnTriggerListener() {
                @Override
                public void onGuideTrigger() {
                    if (mVodPlayerCommonView != null) {
                        mVodPlayerCommonView.pausePlayer(false);
                    }
                    if (mApplyGuideView != null) {
                        mApplyGuideView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        mApplyGuidePresenter.setPlayerView(mVodPlayerCommonView);
        if (mCourseInfo != null && mCourseInfo.mPayType == 1 && mEffectiveTermInfo != null && mEffectiveTermInfo.mPayStatus != 5) {
            mApplyGuidePresenter.startMonitor(3000L);
        }
    }

    private void updateFavStatus(boolean hasFaved) {
        // mCourseInfo is written before the null check below, so callers must have set it.
        // Favourites are enabled only when mPayType is 2.
        mCourseInfo.mIsFav = hasFaved;
        mDetailsActionBar.setFav(hasFaved);
        if (mCourseInfo != null) {
            mDetailsActionBar.setEnableFavorites(mCourseInfo.mPayType == 2);
        }
    }

    private void updateShareInfo() {
        // A missing term or task becomes an empty string. The sale token is added only when the
        // sales presenter allows patching it; otherwise it stays null.
        if (mCourseShare != null && mCourseInfo != null) {
            String termId = mEffectiveTermInfo == null ? "" : mEffectiveTermInfo.mTermId;
            String taskId = mTaskItemInfo == null ? "" : mTaskItemInfo.taskId;
            String saleToken = null;
            if (mSalesPresenter != null && mSalesPresenter.enablePatchSaleToken()) {
                saleToken = String.valueOf(mSalesPresenter.getSaleToken());
            }
            CourseShare.ShareInfo shareInfo = CourseShare.ShareInfo.fromCourseInfo(mCourseInfo, termId, taskId, saleToken, new View[]{mCourseDetailView.getScrollView()});
            mCourseShare.updateShareInfo(shareInfo);
        }
    }

    /**
     * 是否回到竖屏
     *
     * @return true : 已回到竖屏 false : 未回到竖屏
     */
    public boolean backtoPortrait() {
        // Unlike switchToPortraitIfNeed, this needs only the cover layout, not a player. It also
        // restores the page, hides the preview and clears mIsFullScreen itself.
        if (mIsFullScreen && mCoverLayout != null) {
            mCourseDetailView.switchOrientation(false);
            mCourseDetailView.setRootViewVisible(true);
            mCoverLayout.showPreviewView(false);
            mIsFullScreen = false;
            return true;
        }
        return false;
    }

    public void hideSpeedOptLayout(MotionEvent event) {
        // Lets the player hide its speed options for a touch outside them.
        if (mVodPlayerCommonView != null) {
            mVodPlayerCommonView.isHideSpeedOptLayout(event);
        }
    }

    public void onPause() {
        // The player is told about the pause only while it is visible. The presenter is stopped
        // here and started again in onResume.
        if (mVodPlayerCommonView != null && mVodPlayerCommonView.getVisibility() == View.VISIBLE) {
            mVodPlayerCommonView.onActivityPause();
        }
        mPlayPresenter.unInit();
    }

    public void onResume() {
        // The presenter's init here pairs with its unInit in onPause.
        if (mVodPlayerCommonView != null && mVodPlayerCommonView.getVisibility() == View.VISIBLE) {
            mVodPlayerCommonView.onActivityResume();
        }
        mPlayPresenter.init();
    }

    /**
     * Releases any player, shows the cover and restores the more button. With no player only the
     * guide is hidden, so repeated calls do no harm.
     */
    public void recoverDefaultCover() {
        if (mVodPlayerCommonView != null) {
            mCoverLayout.setVisibility(View.VISIBLE);
            mVodPlayerCommonView.setVisibility(View.GONE);
            mCourseDetailView.updatePlayViewInContainer(mVodPlayerCommonView, false);
            mVodPlayerCommonView.unInit();
            mVodPlayerCommonView = null;
            mIsNeedShowCover = true;
            setActionBarVisible(true);
            mTaskItemInfo = null;

        }
        if (mApplyGuideView != null) {
            mApplyGuideView.setVisibility(View.GONE);
        }
    }

    public void reportSwitchAccount() {
        // Reports success only once per switch-account tap, then clears the flag.
        if (mIsSwitchAccount) {
            CourseDetailReport.reportSwitchAccountSuccess();
            mIsSwitchAccount = false;
        }
    }

    public void scrollChange(int l, int t, int oldl, int oldt) {
        // Acts only when the offset crosses the threshold. With 72: 60 → 80 with the cover visible
        // makes the bar opaque and shows the floating bar, 80 → 50 makes it transparent again, and
        // 80 → 100 changes nothing.
        if (oldt <= mScrollOverAnimDis && t > mScrollOverAnimDis && mCoverLayout.getVisibility() == View.VISIBLE) {
            mDetailsActionBar.setTrans(false);
            setPlayFlotationVisibility(true);
            isActionBarTrans = false;
        } else if (oldt > mScrollOverAnimDis && t <= mScrollOverAnimDis) {
            mDetailsActionBar.setTrans(true);
            setPlayFlotationVisibility(false);
            isActionBarTrans = true;
        }
        EduLog.i(TAG, "isActionBarTrans:" + isActionBarTrans);

    }

    /**
     * Only the more button follows the argument; the system action bar is always made visible.
     */
    public void setActionBarVisible(boolean visible) {
        if (visible) {
            mDetailsActionBar.setMoreBtnVisibility(View.VISIBLE);
        } else {
            mDetailsActionBar.setMoreBtnVisibility(View.GONE);
        }
        MiscUtils.setActionBarVisible(mContext, true);
    }

    public void setSalesPresenter(CourseSalesPresenter salesPresenter) {
        mSalesPresenter = salesPresenter;
    }

    public void setScrollOverAnimDis(int dis) {
        mScrollOverAnimDis = dis;
    }

    public boolean showStudyRewardDialogIfNeed() {
        // Returns true when the reward dialog was shown, which stops back from closing the page.
        return StudyRewardMgr.showStudyRewardTipDialogIfNeed(((Activity) mContext), mVodPlayerCommonView);
    }

    /**
     * Applies a new orientation in order: flag, more button, player layout, guide height, system
     * UI, then the global player. If the video has already stopped, full screen is undone at once.
     */
    public void switchScreenViewOrientation(boolean isFullScreen) {
        LogUtils.i(TAG, "fullScreen:" + isFullScreen + ",mVodPlayerCommonView:" + mVodPlayerCommonView);
        mIsFullScreen = isFullScreen;
        setActionBarVisible(!isFullScreen);// 全屏时不显示更多按钮
        playOnFullScreen(isFullScreen);
        updateAppGuideViewOrientation(isFullScreen);// 介绍的最大高度不超过视频的高度
        MiscUtils.showOrHideSystemUI(isFullScreen, (Activity) mContext);// 是否全屏
        EduMediaPlayer.getInstance().switchScreenOrientation(isFullScreen);
        if (mIsVideoStopped && isFullScreen) { // 播放结束后，再切换的全屏直接退回竖屏
            switchScreenOrientation(false);
        }
    }

    /**
     * 是否横屏切换到竖屏
     *
     * @return true : 进行横屏切换到竖屏 false ： 不做横屏切换到竖屏
     */
    public boolean switchToPortraitIfNeed() {
        // Returns true only when a player exists in full screen, and then asks for portrait.
        if (mIsFullScreen && mVodPlayerCommonView != null) {
            switchScreenOrientation(false);
            return true;
        }
        return false;
    }

    public void uninit() {
        // Removes the observers added in initEvent and releases the share helper, cover listener,
        // bar, presenter, player and guide monitor.
        EventMgr.getInstance().delEventObserver("ev_video_stopped", mVideoStoppedObserver);
        EventMgr.getInstance().delEventObserver("ev_reset_course_detail_cover", mResetCoverObserver);
        if (mCourseShare != null) {
            mCourseShare.uninit();
        }

        if (mCoverLayout != null) {
            mCoverLayout.setOnCoverLayoutListener(null);
        }

        mDetailsActionBar.onDestroy();
        mPlayPresenter.unInit();

        if (mVodPlayerCommonView != null) {
            mVodPlayerCommonView.unInit();
        }
        if (mApplyGuidePresenter != null) {
            mApplyGuidePresenter.stopMonitor();
        }

        Activity activity = (Activity) mContext;
        Intent activityIntent = activity.getIntent();
        String source = activityIntent.getStringExtra("source");

        // The global speed ratio is reset unless the launching intent's source extra equals "20".
        if (!String.valueOf(20).equals(source)) {
            EduMediaPlayer.getInstance().resetSpeedRatioTypeIfNeed(null);
        }
    }

    /**
     * courseInfo must not be null. The cover is restored, then share data and favourite state are
     * refreshed, and finally the cover and task presenter receive the new course and term.
     */
    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        mCourseInfo = courseInfo;
        mEffectiveTermInfo = termInfo;
        showCoverViewIfNeed();
        updateShareInfo();
        updateFavStatus(courseInfo.mIsFav);
        mCoverLayout.refreshCourseCover(mCourseInfo, mEffectiveTermInfo);
        mPlayPresenter.updateData(mCourseInfo, mEffectiveTermInfo);
    }

    @Override
    public void playVideo(TaskItemInfo taskItemInfo, int position) {
        if (taskItemInfo == null) {
            return;
        }
        boolean result = playVideo(taskItemInfo, false);
        if (position == 0 && result) {
            mCoverLayout.selectTaskItemInfoPosition(taskItemInfo.taskId);
        }
        if (taskItemInfo.taskCourseInfo.isCodingCourse) {
            mCoverLayout.setNextDegreeTaskInfo(taskItemInfo);
        }
    }
}
