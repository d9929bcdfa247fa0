/*
 * Builds the top area of a course task list screen: a cover image or an inline video player, the
 * course and term names, optional address and refund tips, and a hosted action bar that fades in
 * and out. A host ICourseTaskView drives it: init wires the action bar and event observers,
 * updateData fills the text and cover, and scroll callbacks move the view by changing its
 * FrameLayout top margin. Playing a task swaps the cover for a VodPlayerCommonView, and
 * recoverDefaultCover swaps it back. Orientation changes go out to the host and come back through
 * switchScreenViewOrientation. uninit must be called to remove the three event observers and
 * release the player.
 */
package com.tencent.edu.module.course.task.top;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.MoreMenuLayout;
import com.tencent.edu.kernel.csc.config.DLNACscConfigMgr;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.course.common.CourseActionBar;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.detail.top.ICourseTaskItemHandle;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskItemPresenter;
import com.tencent.edu.module.course.task.ICourseTaskView;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.top.widget.CourseTaskCoverLayout;
import com.tencent.edu.module.course.task.top.widget.TaskAddressView;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.course.task.widget.CourseTaskListView;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.dlna.CheckRenderUtil;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.personalcenter.PersonalCourseManageActivity;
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
 * Works as the top view for the task list and as the item handler that CourseTaskItemPresenter
 * calls back into. Its height and its top margin inside a FrameLayout parent are what the host
 * list offsets against.
 */
public class CourseTaskTopView extends LinearLayout implements ICourseTaskTopView, ICourseTaskItemHandle
{

    private static final String TAG = "CourseTask";
    private Context  mContext;
    private MoreMenuLayout       mMoreMenuLayout;
    /**
     * Stays true until the first play that gets a non-null media packet. After that, each new play
     * first restores the default cover.
     */
    private boolean mIsFirstPlay = true;

    private CourseTaskItemPresenter mTaskItemPresenter;

    private CourseTaskCoverLayout mCourseTaskCoverLayout;
    private VodPlayerCommonView   mVodPlayerCommonView;

    /**
     * Fixed tip heights in dp. They are converted with PixelUtil.dp2px and added to the list
     * offset and to the scroll threshold whenever the matching tip is shown.
     */
    public static final int TASK_ADDRESS_TIPS_HEIGHT    = 40; // dp
    public static final int TASK_PUNISHMENT_TIPS_HEIGHT = 42; // dp

    private TextView mCourseNameTxt;
    private TextView mClassNameTxt;
    private TextView mPunishmentTipTxt;
    private LinearLayout mCourseNameLayout;
    private View         mPunishmentTipLayout;
    private ICourseTaskView mCourseTaskView;

    private TaskAddressView mAddressView;

    private TaskCourseInfo mTaskCourseInfo;

    private CourseInfo mCourseInfo;

    private CourseActionBar mActionBar;
    private TextView        mTitleView;
    private View            mActionBarRootView;

    private ImageButton mMoreButton;
    private ImageButton mDlnaButton;

    private boolean mIsFullScreen;

    /**
     * Cached lazily from the screen width the first time the portrait layout is applied, then
     * reused for every later portrait switch.
     */
    private int mVodPlayerPortraitHeight; // 竖屏播放器高度
    private int mCoverPortraitHeight;
    private int mCourseNameViewHeight; // 课程名称的高度

    /**
     * Set when playback starts and cleared by the reset-cover event. It is public so callers can
     * check whether the cover is pinned at margin 0.
     */
    public boolean isCoverViewFixDisplay; // 封面是否固定显示

    /**
     * Target direction for the action bar fade loop. The running loop reads it on every tick, so a
     * later doActionBarAnim call reverses a fade already in progress.
     */
    private boolean bActionBarShow = true;

    private int actionbarAnimSpeed = 20;
    /**
     * Current action bar opacity from 0 to 255, shared by every fade tick. It starts at 0 to match
     * the transparent colors set in initActionBar.
     */
    private int alpha = 0;

    private CourseShare mCourseShare;
    /**
     * Set by the video-stopped event and cleared when a new play starts.
     * switchScreenViewOrientation uses it to refuse to stay in fullscreen.
     */
    private boolean mIsVideoStopped; // 视频是否已停止播放

    /**
     * The task currently shown on the cover or playing. The DLNA button, the DLNA replay and the
     * share task id all read it, and it is null again after recoverDefaultCover.
     */
    private TaskItemInfo mTaskItemInfo;

    public CourseTaskTopView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public CourseTaskTopView(Context context)
    {
        super(context);
        initView();
    }

    /**
     * Inflates the layout into this LinearLayout and caches the child views. The term click
     * handler dereferences mTaskCourseInfo and mCourseTaskView, so it only works once init and
     * updateData have run.
     */
    private void initView()
    {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.layout_course_task_top_view, this);
        mCourseTaskCoverLayout = (CourseTaskCoverLayout) findViewById(R.id.task_cover_layout);

        mCourseNameTxt = (TextView) findViewById(R.id.task_title_txt);
        mClassNameTxt = (TextView) findViewById(R.id.task_class_select_txt);
        mCourseNameLayout = (LinearLayout) findViewById(R.id.task_name_layout);

        // 点击期数名称，弹出期数选择
        mClassNameTxt.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CourseTaskReport.reportCourseNormal("tasklist_termchangeclk", mTaskCourseInfo.courseId, mTaskCourseInfo.termId);

                mCourseTaskView.showTermSelector();
            }
        });
    }

    /**
     * Picks the pre-API-16 setBackgroundDrawable or the newer setBackground call. It does nothing
     * when the view or the drawable is null.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setViewBackground(View view, Drawable drawable)
    {
        if (view == null || drawable == null)
        {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            view.setBackgroundDrawable(drawable);
        }
        else
        {
            view.setBackground(drawable);
        }
    }

    @Override
    public void setRedPointView(String currentTermId)
    {
        if (mClassNameTxt.getVisibility() != View.VISIBLE)
        {
            return;
        }
        boolean needRedPoint = false;
        if (mCourseInfo != null)
        {
            for (CourseInfo.TermInfo tmpTermInfo : mCourseInfo.mTermInfos)
            {
                if (!tmpTermInfo.mTermId.equals(currentTermId) && tmpTermInfo.mStreamState == 1)
                {
                    needRedPoint = true;
                    break;
                }
            }
        }

        if (needRedPoint)
        {
            setViewBackground(mClassNameTxt, mContext.getResources().getDrawable(R.drawable.btn_taskactivity_termselect_redpoint));
        }
        else
        {
            setViewBackground(mClassNameTxt, mContext.getResources().getDrawable(R.drawable.btn_taskactivity_termselect));
        }
    }

    /**
     * mCourseTaskView must be assigned before initActionBar, because initActionBar hands the
     * action bar to the host through it. The presenter is created here and released in uninit.
     */
    public void init(ICourseTaskView view)
    {
        mCourseTaskView = view;

        mTaskItemPresenter = new CourseTaskItemPresenter(mContext, this);

        initActionBar();

        initEvent();
    }

    // 设置相关数据
    public void updateData(CourseInfo courseInfo, TaskCourseInfo taskCourseInfo)
    {
        mTaskCourseInfo = taskCourseInfo;
        mCourseInfo = courseInfo;

        setTitleView();
        setTaskProgressView();
        updateCoverImageBlur();
        updateShare();
    }

    @Override
    public void updateTaskCourseInfo(TaskCourseInfo taskCourseInfo)
    {
        mTaskCourseInfo = taskCourseInfo;
    }

    @Override
    public void updateTopCoverView(ChapterInfo chapterInfo, int position)
    {
        if (chapterInfo == null)
        {
            return;
        }

        if (chapterInfo.getLessonInfoListSize() == 0)
        {
            LogUtils.i(TAG, "no current task");
            return;
        }
        LessonInfo lessonInfo = chapterInfo.getLessonInfo(0);

        if (lessonInfo == null || lessonInfo.tasklist.isEmpty())
        {
            LogUtils.e(TAG, "no task");
            return;
        }

        if (position < 0 || position >= lessonInfo.tasklist.size())
        {
            LogUtils.e(TAG, "no current task :" + position);
            return;
        }

        // 无网时使用指定位置的任务，有网时使用第一个任务
        if (!NetworkUtil.isNetworkAvailable())
        {
            updateTopCoverView(lessonInfo.tasklist.get(position));
        }
        else
        {
            updateTopCoverView(lessonInfo.tasklist.get(0));
        }
    }

    @Override
    public void updateTopCoverView(TaskItemInfo itemInfo)
    {
        mCourseTaskCoverLayout.setCoverView(itemInfo, mTaskCourseInfo);
        mTaskItemInfo = itemInfo;
        if (mMoreButton.getVisibility() == VISIBLE)
        {
            setDLNABtnVisible();
        }
    }

    /**
     * Counts terms whose mPayStatus is 5. The term selector appears only for two or more. For
     * example, three terms with status 5, 5 and 0 give termCount 2, so the term name is shown.
     * Zero paid terms is treated as one, which hides the selector.
     */
    public void setTaskProgressView()
    {
        mCourseNameTxt.setText(mTaskCourseInfo.coursename);

        updateAddressView();

        int termCount = 0; // 已支付的期数
        for (int i = 0; i < mCourseInfo.mTermInfos.length; i++)
        {
            if (mCourseInfo.mTermInfos[i].mPayStatus == 5)
            {
                termCount++;
            }
        }
        // 没有已支付的期数时按一期处理
        if (termCount == 0)
        {
            termCount = 1;
        }

        if (termCount > 1)
        {
            mClassNameTxt.setText(mTaskCourseInfo.termname);
            mClassNameTxt.setVisibility(View.VISIBLE);
        }
        else
        {
            mClassNameTxt.setVisibility(View.GONE);
        }

        // Posted so that the name row has been measured before its height is read. The list offset
        // then includes the real height instead of 0.
        mCourseNameLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                mCourseNameViewHeight = mCourseNameLayout.getMeasuredHeight();
                mCourseTaskView.updateListViewTopOffsetHeight(getListOffsetHeight());
            }
        });
    }

    /** 是否有地址提示tips */
    public boolean hasAddressTip()
    {
        if (mAddressView != null && mAddressView.getVisibility() == View.VISIBLE)
        {
            return true;
        }
        return false;
    }

    /** 获取增加偏移高度 */
    public int getListOffsetHeight()
    {
        if (mCoverPortraitHeight <= 0)
        {
            mCoverPortraitHeight = (int) (DeviceInfo.getScreenWidth(mContext) / 1.7777778f);
        }
        int height = mCoverPortraitHeight + mCourseNameViewHeight;
        if (hasAddressTip())
        {
            height += PixelUtil.dp2px(TASK_ADDRESS_TIPS_HEIGHT);
        }
        if (isPunish())
        {
            height += PixelUtil.dp2px(TASK_PUNISHMENT_TIPS_HEIGHT);
        }

        return height;
    }

    /**
     * These three fields coordinate the margin animation. The stop flag lets scroll-driven margin
     * changes cancel a running loop, the target can be retargeted mid-run, and the stopped flag
     * ensures only one loop is posted at a time.
     */
    private boolean mAnimateHideTopCoverViewNeedStop = false;
    private int animateTargetMargin = 0;
    private boolean animateChangeTopcoverViewPosStoped = true;
    // 平滑修改封面位置（上下）
    public void animateChangeTopcoverViewPos(final int targetMargin)
    {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if (lp.topMargin < targetMargin)
        {
            lp.topMargin = targetMargin;
            setLayoutParams(lp);
            return;
        }

        final int animateUnit = PixelUtil.dp2px(3);
        mAnimateHideTopCoverViewNeedStop = false;
        animateTargetMargin = targetMargin;

        if (!animateChangeTopcoverViewPosStoped)
        {
            return;
        }

        Runnable r = new Runnable()
        {
            // The step grows by animateUnit every tick. At density 3 (animateUnit 9px) the margin
            // falls by 18, 27, 36 ... px every 5 ms until it is clamped at the target.
            int nIncrease = 0;
            @Override
            public void run()
            {
                nIncrease += animateUnit;
                final FrameLayout.LayoutParams nlp = (FrameLayout.LayoutParams) getLayoutParams();
                // The loop ends when a scroll callback has asked it to stop or when the target is
                // reached. Resetting the stopped flag here lets the next call post a fresh loop.
                if (mAnimateHideTopCoverViewNeedStop || nlp.topMargin == animateTargetMargin)
                {
                    animateChangeTopcoverViewPosStoped = true;
                    return;
                }

                if (nlp.topMargin > animateTargetMargin)
                {
                    nlp.topMargin -= animateUnit + nIncrease;
                    if (nlp.topMargin < animateTargetMargin)
                    {
                        nlp.topMargin = animateTargetMargin;
                    }
                }
                else
                {
                    nlp.topMargin += animateUnit + nIncrease;
                    if (nlp.topMargin > animateTargetMargin)
                    {
                        nlp.topMargin = animateTargetMargin;
                    }
                }
                setLayoutParams(nlp);
                postDelayed(this, 5);
            }
        };

        animateChangeTopcoverViewPosStoped = false;
        postDelayed(r, 5);
    }

    /**
     * 随列表滚动修改封面的上边距
     * @param topMargin
     */
    public void changeTopCoverViewMargin(final int topMargin)
    {
        mAnimateHideTopCoverViewNeedStop = true;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        int allHeight = mCourseNameViewHeight;
        if (hasAddressTip())
        {
            allHeight += PixelUtil.dp2px(TASK_ADDRESS_TIPS_HEIGHT);
        }
        if (isPunish())
        {
            allHeight += PixelUtil.dp2px(TASK_PUNISHMENT_TIPS_HEIGHT);
        }
        if (Math.abs(lp.topMargin - topMargin) > allHeight)
        {
            // 变化过大时平滑过渡
            animateChangeTopcoverViewPos(topMargin);
        }
        else
        {
            lp.topMargin = topMargin;
            setLayoutParams(lp);
        }
    }

    /**
     * Shared by the three menu items. The popup is dismissed before the action runs, so each item
     * leaves the menu closed.
     */
    private OnClickListener mMenuClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (mMoreMenuLayout != null)
            {
                mMoreMenuLayout.dismissMenu();
            }

            switch (v.getId())
            {
                case R.id.feedback_item:
                {
                    CourseTaskReport.report(getContext(), "click", "complaint");
                    CourseTaskReport.reportCourseNormal("tasklist_more_suggest", mTaskCourseInfo.courseId, mTaskCourseInfo.termId);

                    UserActionPathReport.addAction("feedback");

                    String url = String.format(Locale.getDefault(),
                            "https://m.feedback.example/feedback.html?_bid=167&term_id=%s#cid=%s&tid=%s&ctype=%d",
                            mTaskCourseInfo.termId, mTaskCourseInfo.courseId, mTaskCourseInfo.termId, 0);
                    WebOpenUrlActivity.startActivity(mContext, url);
                }
                break;
                case R.id.jump_to_detail:
                {
                    CourseTaskReport.report(getContext(), "click", "see_coursedetail");
                    // Tears down the inline player before leaving for the detail page, so playback
                    // does not continue behind it.
                    recoverDefaultCover();
                    CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                    extraInfo.courseId = mTaskCourseInfo.courseId;
                    extraInfo.source = 20;
                    // Coding-course fields are copied only when the flag is set, so the extra info
                    // keeps its defaults otherwise.
                    if (mTaskCourseInfo.isCodingCourse)
                    {
                        extraInfo.isCodingCourse = mTaskCourseInfo.isCodingCourse;
                        extraInfo.codingDetailUrl = mTaskCourseInfo.mCodingDetailUrl;
                    }
                    CourseDetailActivity.startActivity(extraInfo);
                }
                break;
                case R.id.share_item:
                {
                    CourseTaskReport.report(getContext(), "click", "share");
                    CourseTaskReport.reportCourseNormal("tasklist_more_shareclk", mTaskCourseInfo.courseId, mTaskCourseInfo.termId);

                    clickShare();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * for event
     **/
    private void initEvent()
    {
        EventMgr.getInstance().addEventObserver("ev_video_stopped", mVideoStoppedObserver);
        EventMgr.getInstance().addEventObserver("ev_coursedetail_address_update", mAddressUpdateObserver);
        EventMgr.getInstance().addEventObserver("ev_reset_course_task_cover", mResetCoverViewObserver);
    }

    /**
     * 取消封面固定显示并恢复封面
     */
    private EventObserver mResetCoverViewObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object val)
        {
            // The cover is unpinned and the list scrolled first, then any inline player is
            // replaced by the cover.
            if (key.equals("ev_reset_course_task_cover"))
            {
                cancelCoverViewFixDisplay();
                recoverDefaultCover();
            }

        }
    };

    /** 视频停止时切回竖屏并恢复封面 */
    private EventObserver mVideoStoppedObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object obj)
        {
            if (key.equals("ev_video_stopped"))
            {
                // The portrait request goes out immediately, and mIsVideoStopped also blocks any
                // later fullscreen layout. Restoring the cover is delayed 100 ms on the UI thread,
                // after the orientation request has been issued.
                switchToPortraitIfNeed();
                mIsVideoStopped = true;
                ThreadMgr.postToUIThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        recoverDefaultCover();
                    }
                },100);

            }
        }
    };

    /**
     * Stores the address pushed by the detail page into the current task info. updateAddressView
     * then hides the add-address tip once addressId is positive. The toast appears only for a
     * positive id.
     */
    private EventObserver mAddressUpdateObserver = new EventObserver(null)
    {
        @Override
        public void onEvent(String key, Object obj)
        {
            if ("ev_coursedetail_address_update".equals(key))
            {
                if (obj instanceof CourseInfo.UserAddressInfo)
                {
                    mTaskCourseInfo.mTermAddress = (CourseInfo.UserAddressInfo) obj;
                    if (mTaskCourseInfo.mTermAddress.addressId > 0)
                    {
                        Tips.showShortToast("收件地址已提交");
                    }

                    updateAddressView();
                }
            }
        }
    };

    /**
     * Clears the pin flag and asks the host to scroll its list.
     */
    private void cancelCoverViewFixDisplay()
    {
        isCoverViewFixDisplay = false;
        mCourseTaskView.scrollToListView();
    }

    /** 设置优惩提示 */
    @Override
    public void setPunishmentTipView()
    {
        if (mTaskCourseInfo == null)
        {
            return;
        }

        if (isPunish())
        {
            initPunishmentTipView();
            mPunishmentTipLayout.setVisibility(View.VISIBLE);
            String text = "因教学质量问题，可在订单页申请退款";
            // Falls back to the built-in text when the server tip is empty or null.
            if (!TextUtils.isEmpty(mTaskCourseInfo.mPunishmentTips))
            {
                text = mTaskCourseInfo.mPunishmentTips;
            }
            mPunishmentTipTxt.setText(text);

            mCourseTaskView.updateListViewTopOffsetHeight(getListOffsetHeight());
        }
        else if (mPunishmentTipLayout != null)
        {
            mPunishmentTipLayout.setVisibility(View.GONE);
        }

    }

    /** 是否优惩了 */
    private boolean isPunish()
    {
        if (mTaskCourseInfo != null && mTaskCourseInfo.mPunishmentLevel == 1 && mTaskCourseInfo.isPaySuccessed())
        {
            return true;
        }
        return false;
    }

    /**
     * Forwarded only while the inline player exists and is visible. The cover-only state has
     * nothing to pause or resume.
     */
    public void onPause()
    {
        if (mVodPlayerCommonView != null && mVodPlayerCommonView.getVisibility() == VISIBLE)
        {
            mVodPlayerCommonView.onActivityPause();
        }
    }

    public void onResume()
    {
        if (mVodPlayerCommonView != null && mVodPlayerCommonView.getVisibility() == VISIBLE)
        {
            mVodPlayerCommonView.onActivityResume();
        }
    }

    /**
     * Releases the player, the observers, the presenter and the cover layout. The cast means
     * mContext must be an Activity.
     */
    public void uninit()
    {
        if (mVodPlayerCommonView != null && mVodPlayerCommonView.getVisibility() == VISIBLE)
        {
            mVodPlayerCommonView.unInit();
        }

        EventMgr.getInstance().delEventObserver("ev_video_stopped", mVideoStoppedObserver);
        EventMgr.getInstance().delEventObserver("ev_coursedetail_address_update", mAddressUpdateObserver);
        EventMgr.getInstance().delEventObserver("ev_reset_course_task_cover", mResetCoverViewObserver);
        mTaskItemPresenter.uninit();

        if (mCourseTaskCoverLayout != null)
        {
            mCourseTaskCoverLayout.destory();
        }

        // The playback speed setting is kept when the activity was started with extra "from" equal
        // to "detail", and reset otherwise.
        if (!"detail".equals(((Activity) mContext).getIntent().getStringExtra("from")))
        {
            EduMediaPlayer.getInstance().resetSpeedRatioTypeIfNeed(null);
        }
    }

    /**
     * actionbar 渐变动画
     **/
    public void doActionBarAnim(boolean show)
    {
        bActionBarShow = show;
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (bActionBarShow)
                {
                    if (mTitleView.getVisibility() == View.GONE)
                    {
                        mTitleView.setVisibility(View.VISIBLE);
                    }

                    if (alpha == 255)
                    {
                        return;
                    }

                    alpha = alpha + actionbarAnimSpeed;
                    if (alpha > 255)
                    {
                        alpha = 255;
                    }
                }
                else
                {
                    if (alpha == 0)
                    {
                        mTitleView.setVisibility(View.GONE);
                        return;
                    }

                    alpha = alpha - actionbarAnimSpeed;
                    if (alpha < 0)
                    {
                        alpha = 0;
                    }
                }

                mActionBarRootView.setBackgroundDrawable(new ColorDrawable(Color.argb(alpha, 255, 255, 255)));
                mTitleView.setTextColor(Color.argb(alpha, 0, 0, 0));

                // Icons switch to the dark variants once the bar is mostly opaque. When fading in
                // from 0, this happens on the 11th tick, at alpha 220.
                mActionBar.getBackBtn().setImageResource(alpha > 200 ?
                        R.drawable.icon_back_black : R.drawable.icon_back_white_shadow);
                mMoreButton.setImageResource(alpha > 200 ?
                        R.drawable.icon_more_black : R.drawable.icon_more_white_shadow);
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(this, 20);
            }
        }, 20);
    }

    // 需要显示学习奖励提示框时返回true
    public boolean isCloseStudyRewardDialog()
    {
        return StudyRewardMgr.showStudyRewardTipDialogIfNeed((Activity) mContext, mVodPlayerCommonView);
    }

    /**
     * for actionBar
     **/
    private void initActionBar()
    {
        mActionBar = new CourseActionBar(mContext);
        mTitleView = mActionBar.getTitleView();
        mTitleView.setText(MiscUtils.getString(R.string.tasklist));
        mDlnaButton = mActionBar.getDlnaButton();
        mMoreButton = mActionBar.getMoreButton();
        mDlnaButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // After the render check reports a DLNA play, the currently held task is replayed
                // through DLNA on the cover. With no current task, the request is only logged.
                CheckRenderUtil.checkCurrentRender(new IDLNAControlListener()
                {
                    @Override
                    public void onPlayThroughDLNA()
                    {
                        if (mTaskItemInfo != null)
                        {
                            playOnCover(mTaskItemInfo, true);
                        }
                        LogUtils.d(TAG, "taskTopView playDLNA:%s", mTaskItemInfo);
                    }

                    @Override
                    public void onStopDLNARender()
                    {
                    }

                    @Override
                    public void onChangeDLNARender()
                    {
                    }
                });
            }
        });
        mMoreButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onMoreBtnClick();
            }
        });
        mCourseTaskView.setCourseTaskActionBar(mActionBar);
        mActionBarRootView = mActionBar.getContentView();

        mActionBarRootView.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        mTitleView.setTextColor(Color.argb(0, 0, 0, 0));

        mActionBar.setBackBtnEvent(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 弹出了学习奖励提示框时不退出页面
                if (isCloseStudyRewardDialog())
                {
                    return;
                }
                mCourseTaskView.finishActivity();
            }
        });
    }

    /** 课程名称 */
    private void setTitleView()
    {
        if (mCourseInfo != null && !TextUtils.isEmpty(mCourseInfo.mName))
        {
            mTitleView.setText(mCourseInfo.mName);
        }
    }

    /**
     * The popup menu is built once, anchored to the more button, and reused on later clicks.
     * Nothing happens until both info objects are loaded.
     */
    private void onMoreBtnClick()
    {
        if (mCourseInfo == null || mTaskCourseInfo == null)
        {
            return;
        }
        CourseTaskReport.report(getContext(), "click", "settings");
        CourseTaskReport.reportCourseNormal("tasklist_moreclk", mTaskCourseInfo.courseId, mTaskCourseInfo.termId);

        if (mMoreMenuLayout == null)
        {
            View menuView = View.inflate(mContext, R.layout.layout_coursetask_menu, null);
            mMoreMenuLayout = new MoreMenuLayout();
            mMoreMenuLayout.init(mContext, menuView, mMoreButton); // 以更多按钮为锚点

            //设置item的消息处理函数
            menuView.findViewById(R.id.feedback_item).setOnClickListener(mMenuClickListener);
            menuView.findViewById(R.id.jump_to_detail).setOnClickListener(mMenuClickListener);
            menuView.findViewById(R.id.share_item).setOnClickListener(mMenuClickListener);
        }
        mMoreMenuLayout.popup(); // 弹出
    }

    /**
     * CourseShare is created lazily and its share info rebuilt on every call. It receives this
     * view and the activity's task list view. An empty task id is used when no task is on the
     * cover.
     */
    public void updateShare()
    {
        if (mCourseShare == null)
        {
            mCourseShare = new CourseShare((Activity) mContext);
        }

        CourseTaskListView listView = ((CourseTaskListView) ((Activity) mContext).findViewById(R.id.course_task_list));
        mCourseShare.updateShareInfo(CourseShare.ShareInfo.fromCourseInfo(mCourseInfo, mTaskCourseInfo.termId, mTaskItemInfo == null ? "" : mTaskItemInfo.taskId, null, new View[]{this, listView}));
    }

    /**
     * Share info is refreshed first so the shared task and cover bitmap match what is currently
     * shown. The listener only reports the four listed targets, and any other target is not
     * reported.
     */
    private void clickShare()
    {
        updateShare();

        mCourseShare.share(mCourseTaskCoverLayout.getCoverBitmap());

        // 记录用户操作路径
        UserActionPathReport.addAction("share");
        mCourseShare.setClickListener(new CourseShare.ClickListener()
        {
            @Override
            public void click(ShareSelector.ShareEnum shareEnum)
            {
                if (shareEnum == ShareSelector.ShareEnum.QQ)
                {
                    CourseTaskReport.report(getContext(), "click", "share_to_qq");
                }
                else if (shareEnum == ShareSelector.ShareEnum.QZone)
                {
                    CourseTaskReport.report(getContext(), "click", "share_to_qqkj");
                }
                else if (shareEnum == ShareSelector.ShareEnum.Wx)
                {
                    CourseTaskReport.report(getContext(), "click", "share_to_wechat");
                }
                else if (shareEnum == ShareSelector.ShareEnum.Friends)
                {
                    CourseTaskReport.report(getContext(), "click", "share_to_pyq");
                }
            }
        });
    }

    //  设置显示高斯模糊作为背景
    public void updateCoverImageBlur()
    {
        mCourseTaskCoverLayout.updateCoverImageBlur(mTaskCourseInfo.coverurl);
    }

    /** 初始化 优惩提示 */
    private void initPunishmentTipView()
    {
        if (mPunishmentTipLayout != null)
        {
            return;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.course_task_punishment_tips_viewstub);
        stub.inflate();
        mPunishmentTipLayout = findViewById(R.id.course_task_punishment_tips_layout);
        mPunishmentTipTxt = (TextView) findViewById(R.id.course_task_punishment_tips_txt);

        mPunishmentTipLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PersonalCourseManageActivity.startPersonalCourseManageActivity(mContext);
            }
        });
    }

    @Override
    public void recoverDefaultCover()
    {
        if (mVodPlayerCommonView != null)
        {
            mCourseTaskCoverLayout.setVisibility(View.VISIBLE);
            setActionBarVisible(true);
            mVodPlayerCommonView.setVisibility(View.GONE);
            removeView(mVodPlayerCommonView);
            mVodPlayerCommonView.unInit();
            mVodPlayerCommonView = null;
            mTaskItemInfo = null;
        }
    }

    // 播放课程
    @Override
    public void playVideo(TaskItemInfo itemInfo, int index)
    {
        playOnCover(itemInfo, false);
    }

    /**
     * Checks run in this order: valid input, then network or a downloaded copy, then term expiry.
     * Any failure returns before touching the views. The new player goes in at index 0 above the
     * hidden cover, with the same height as the cover. When transVideoInfo returns null, the
     * player stays added but no playback, orientation, pinning or list selection step runs.
     */
    public void playOnCover(TaskItemInfo item, boolean bPlayDlna)
    {
        if (item == null || mTaskCourseInfo == null)
        {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable() && !CourseDownloadManager.getInstance().isTaskDownloaded(item.taskId))
        {
            Tips.showToast(R.string.fullscreen_nonetworkconnected);
            return;
        }

        if (MiscUtils.isTermTimeExpired(item.taskCourseInfo.termendtime))
        {
            MiscUtils.showTermExpiredTips(getContext());
            return;
        }

        // On every play after the first, the previous player is fully torn down through
        // recoverDefaultCover before a new one is created.
        if (!mIsFirstPlay)
        {
            recoverDefaultCover();
        }
        mIsVideoStopped = false;
        if (mVodPlayerCommonView != null)
        {
            removeView(mVodPlayerCommonView);
            mVodPlayerCommonView.unInit();
        }

        mVodPlayerCommonView = new VodPlayerCommonView(mContext);
        mVodPlayerCommonView.setPendingIntent(getBackToCoursePendingIntent());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = (int) (DeviceInfo.getScreenWidth(mContext) / 1.7777778f);
        mVodPlayerCommonView.setLayoutParams(params);
        addView(mVodPlayerCommonView,0);
        mCourseTaskCoverLayout.setVisibility(View.GONE);

        mVodPlayerCommonView.setVisibility(View.VISIBLE);
        mTaskItemInfo = item;
        setDLNABtnVisible();
        mVodPlayerCommonView.setPlayerActionListener(new IPlayerActionListener()
        {
            @Override
            public void onMediaSelected(String mediaName)
            {

            }

            @Override
            public void onDefinitionChange(DefinitionInfo definitionInfo)
            {
            }

            @Override
            public void onBackPressed()
            {
                switchScreenOrientation(false);
            }

            @Override
            public void onControlViewStateChanged(boolean isShow)
            {
                // In fullscreen the action bar stays hidden regardless of the player controls.
                if (!mIsFullScreen)
                {
                    setActionBarVisible(isShow);
                }
            }
        });
        mVodPlayerCommonView.setOrientationChangeListener(new IOrientationChangeListener()
        {
            @Override
            public void onScreenOrientation(boolean fullScreen)
            {
                // Orientation requests from the player are ignored until the host list has
                // finished loading.
                if(mCourseTaskView.isListViewLoadComplete())
                {
                    switchScreenOrientation(fullScreen);
                }

            }
        });
        MediaInfoPacket vodPacket = TaskListDataHandler.transVideoInfo(item);
        if (vodPacket != null)
        {
            vodPacket.mRatio = EduMediaPlayer.getInstance().getSpeedRatioType().ratio;
            if (bPlayDlna)
            {
                mVodPlayerCommonView.playDLNA(vodPacket);
            }
            else
            {
                mVodPlayerCommonView.play(vodPacket);
            }

            // 进入视频时需要主动切到竖屏
            switchScreenOrientation(false);
            mIsFirstPlay = false;
            // 固定显示top cover
            ensureCoverViewFixDisplay();
            // 选中课表
            mCourseTaskView.locateTaskSelection(item.absoluteLessonIndex);
        }
    }

    /**
     * The button is shown only when DLNA is enabled by config, task info is present, some network
     * exists, the packet passes VodCompactUtils.isQCloud, and the connection is Wi-Fi. Each
     * failing check hides it and logs the reason.
     */
    private void setDLNABtnVisible()
    {
        if (!DLNACscConfigMgr.getInstance().getEnableDLNA())
        {
            mDlnaButton.setVisibility(GONE);
            LogUtils.d(TAG, "dlnaButtonGone csc disable");
            return;
        }
        if (mTaskCourseInfo == null)
        {
            mDlnaButton.setVisibility(GONE);
            LogUtils.d(TAG, "dlnaButtonGone taskInfo null");
            return;
        }
        if (NetworkUtil.isStateNone(NetworkUtil.getNetworkType()))
        {
            mDlnaButton.setVisibility(GONE);
            LogUtils.d(TAG, "dlnaButtonGone network none");
            return;
        }
        MediaInfoPacket vodPacket = TaskListDataHandler.transVideoInfo(mTaskItemInfo);

        boolean isWifi = NetworkUtil.isWifiConnected();
        if (VodCompactUtils.isQCloud(vodPacket) && isWifi)
        {
            mDlnaButton.setVisibility(VISIBLE);
        }
        else
        {
            LogUtils.d(TAG, "dlnaButtonGone tvk or not wifi, wifi:%s", isWifi);
            mDlnaButton.setVisibility(GONE);
        }
    }

    // 设置actionbar是否可见
    public void setActionBarVisible(boolean isVisible)
    {
        if (!mIsFullScreen)
        {
            MiscUtils.setActionBarVisible(mContext, true);
        }

        if (isVisible)
        {
            mMoreButton.setVisibility(View.VISIBLE);
            setDLNABtnVisible();
        }
        else
        {
            mMoreButton.setVisibility(View.GONE);
            mDlnaButton.setVisibility(View.GONE);
        }
    }

    public boolean isFullScreen()
    {
        return mIsFullScreen;
    }

    /**
     * Showing the tip inflates the address view on first use. Hiding it before it exists does
     * nothing.
     */
    public void setAddressTipVisible(boolean visible)
    {
        if (visible)
        {
            initAddressView();
            mAddressView.showAdress(true);
        }
        else
        {
            if(mAddressView!=null)
            {
                mAddressView.showAdress(false);
            }
        }
    }

    /**
     * Returns true only when the margin differs and a slide toward topHeight was started, which
     * also fades the action bar in. The stop flag is cleared first so that the new animation is
     * not cancelled immediately.
     */
    public boolean hideTopCoverView(int topHeight)
    {
        mAnimateHideTopCoverViewNeedStop = false;
        if (((FrameLayout.LayoutParams) getLayoutParams()).topMargin != topHeight)
        {
            animateChangeTopcoverViewPos(topHeight);
            doActionBarAnim(true);
            return true;
        }
        return false;
    }

    /**
     * 切换播放器的全屏/竖屏布局
     */
    private void playOnFullScreen(boolean fullScreen)
    {
        mIsFullScreen = fullScreen;
        mCourseTaskView.setRootViewVisible(!mIsFullScreen);
        if (mVodPlayerCommonView == null)
        {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mVodPlayerCommonView.getLayoutParams();
        if (!fullScreen)
        {
            //竖屏
            if (mVodPlayerPortraitHeight <= 0)
            {
                mVodPlayerPortraitHeight = (int) (DeviceInfo.getScreenWidth(mContext) / 1.7777778f);
            }

            lp.height = mVodPlayerPortraitHeight;
        }
        else
        {
            //横屏
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        mVodPlayerCommonView.setLayoutParams(lp);
        mVodPlayerCommonView.switchScreenOrientation(fullScreen);

    }

    /**
     * The tip is shown in ADD mode when the course needs an address but none with a positive id
     * exists. It is hidden otherwise. Null task info leaves the tip unchanged.
     */
    public void updateAddressView()
    {
        if (mTaskCourseInfo != null)
        {
            if (mTaskCourseInfo.isHasAddress)
            {
                if (mTaskCourseInfo.mTermAddress == null || mTaskCourseInfo.mTermAddress.addressId <= 0)
                {
                    setAddressTipVisible(true);
                    if (mAddressView != null)
                    {
                        mAddressView.setAddressMode(TaskAddressView.TipMode.ADD);
                    }
                }
                else
                {
                    setAddressTipVisible(false);
                }
            }
            else
            {
                setAddressTipVisible(false);
            }
        }
    }

    /**
     * 初始化地址提示
     */
    private void initAddressView()
    {
        if (mAddressView == null)
        {

            ViewStub stub = (ViewStub) findViewById(R.id.task_address_viewstub);
            stub.inflate();

            mAddressView = (TaskAddressView) findViewById(R.id.adressview);

            mAddressView.setOnAdressViewListener(new TaskAddressView.ITaskAddressViewListener()
            {
                @Override
                public String getProductId()
                {
                    return mTaskCourseInfo != null? mTaskCourseInfo.courseId:"";
                }

                @Override
                public String getProductAgencyId()
                {
                    return mTaskCourseInfo != null? mTaskCourseInfo.termId:"";
                }

                @Override
                public String getProductType()
                {
                    return "course";
                }

                @Override
                public String getCourseName()
                {
                    return mTaskCourseInfo != null? mTaskCourseInfo.coursename:"";
                }

                @Override
                public void onAddressViewChanged(boolean isShowTips)
                {
                    mCourseTaskView.updateListViewTopOffsetHeight(getListOffsetHeight());
                    CourseTaskReport.report(getContext(), "click", "address_notice");
                }
            });

            // 地址提示曝光上报
            CourseTaskReport.report(getContext(), "exposure", "address_notice");
        }
    }

    /**
     * Applies an orientation change in this order: action bar, player layout, system UI, then the
     * media player singleton. If the video has already stopped and this call went fullscreen,
     * portrait is requested again right away.
     */
    public void switchScreenViewOrientation(boolean fullScreen)
    {
        EduLog.i("Orientation","mIsFullScreen:" + mIsFullScreen + ",fullScreen:" + fullScreen);

        mIsFullScreen = fullScreen;
        // 顶部有个actionbar，需要结合fullScreen来隐藏或显示
        setActionBarVisible(!fullScreen);
        // 设置播放器画面，全屏=真，非全屏-假
        playOnFullScreen(fullScreen);
        // 全屏时隐藏系统栏，非全屏时显示
        MiscUtils.showOrHideSystemUI(fullScreen,(Activity) mContext);
        EduMediaPlayer.getInstance().switchScreenOrientation(fullScreen);

        // 视频已停止时不停留在全屏，切回竖屏
        if (mIsVideoStopped && mIsFullScreen) {
            switchScreenOrientation(false);
        }
    }

    /**
     * Only forwards the request to the host, and does nothing before init has set it.
     */
    public void switchScreenOrientation(boolean fullScreen)
    {
        if (mCourseTaskView != null)
        {
            mCourseTaskView.switchOrientation(fullScreen);
        }
    }

    /**
     * 根据topview的位置，滚动顶部actionbar
     *
     * @param topMargin
     */
    public boolean showActionBarAnim(int topMargin)
    {
        boolean canHideActionBar = false;
        int showActionBarTopMargin = -mCourseTaskCoverLayout.getMeasuredHeight();
        if (!isActionBarShow() && topMargin < showActionBarTopMargin)
        {
            doActionBarAnim(true);
            canHideActionBar = true;
        }
        else if (isActionBarShow() && topMargin > showActionBarTopMargin)
        {
            canHideActionBar = false;
            doActionBarAnim(false);
        }

        return canHideActionBar;
    }

    public boolean isActionBarShow()
    {
        return bActionBarShow;
    }

    /**
     * 获取actionbar高度
     */
    public int getActionBarHeight()
    {
        int actionBarHeight = 0;
        if (mActionBarRootView != null)
        {
            actionBarHeight = mActionBarRootView.getMeasuredHeight();
        }
        if (actionBarHeight <= 0)
        {
            actionBarHeight = PixelUtil.dp2px(56);
        }

        return actionBarHeight;
    }

    /**
     * Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier intent of this kind, so the
     * extras always carry the current course and term. mTaskCourseInfo must be non-null.
     */
    public PendingIntent getBackToCoursePendingIntent()
    {
        Intent intent = new Intent(mContext, CourseTaskActivity.class);
        intent.putExtra("is_bcak_to_class",true);
        intent.putExtra("courseid",mTaskCourseInfo.courseId);
        intent.putExtra("termid",mTaskCourseInfo.termId);
        return PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * 全屏播放时切回竖屏
     * @return true - 切换到竖屏
     */
    public boolean switchToPortraitIfNeed()
    {
        if (mIsFullScreen && mVodPlayerCommonView != null)
        {
            switchScreenOrientation(false);
            return true;
        }
        return false;
    }

    /**
     * 固定显示封面，隐藏actionbar并将上边距置0
     */
    private void ensureCoverViewFixDisplay()
    {
        isCoverViewFixDisplay = true;
        doActionBarAnim(false);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = 0;
        setLayoutParams(layoutParams);
    }

    /**
     * 隐藏倍速选项
     */
    public void hideSpeedOptLayout(MotionEvent ev)
    {
        if (mVodPlayerCommonView != null)
        {
            mVodPlayerCommonView.isHideSpeedOptLayout(ev);
        }
    }
}
