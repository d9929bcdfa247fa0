/*
 * Renders a course detail header: a cover image sized to 16:9 of its measured width, a pay/term
 * state flag, and a play or preview icon chosen from the current task, plus several panels
 * inflated from view stubs only when first needed. refreshCourseCover stores the course and term,
 * then drives the image load, the account tip, the task icon and the state flag. The task shown
 * comes from mTaskTermCurrentIndex, which selectTaskItemInfoPosition sets and
 * showPreviewAfterPlayed advances. Clicks and playback requests leave either as EventMgr
 * notifications or as OnCoverLayoutListener callbacks, so refreshCourseCover has to run before any
 * play action can find a task.
 */
package com.tencent.edu.module.course.detail.top;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.common.data.RelativeAccountInfo;
import com.tencent.edu.module.course.detail.operate.group.GroupSuccessMgr;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edutea.R;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * One OnClickListener instance serves the task icon, the preview buy button, the play-next label
 * and the switch-account link, with onClick telling them apart by view id.
 */
public class DetailCoverLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Zero until the first pre-draw pass; a measured width of 1080 gives (int)(1080 / 1.777…) =
     * 607. showPreviewView uses it to shrink back from full screen.
     */
    private int mCoverHeight;
    private CourseInfo mCourseInfo;
    private LinearLayout mLiveStateLayout;
    private GifImageViewExt mLiveAnimation;
    private DisplayImageOptions mCoverImgOptions;
    private ImageView mCoverImageView, mStateCoverImageView;
    private ImageView mTaskIcon;
    private TextView mSwitchAccountTipTxt;

    private LinearLayout mSwitchAccountTipLayout;
    private LinearLayout mPreviewLayout;
    private TextView mPreviewCourseTipsTxt;
    private TextView mPreviewCourseNameTxt;
    private TextView mPreviewCoursePriceTxt;
    private ImageView mPreviewPlayNextImgv;
    private TextView mPreviewPlayNextTxt;
    private RelativeLayout mNextLiveTipsLayout;
    /**
     * Holds the last bitmap the loader delivered for the cover and stays null until a load
     * completes.
     */
    private Bitmap mCoverBitmap;
    private Button mPreviewBuyBtn;
    private View mCoverBackground;
    /**
     * Copied from the term on each refresh; used by the cover click report and the group-purchase
     * lookups in updateCourseStatusView.
     */
    private String mTermId;
    /**
     * Soft reference, so the listener can be reclaimed; getImageLoadListener builds a new one
     * whenever the reference has been cleared.
     */
    private SoftReference<SimpleImageLoadingListener> mListener;
    private OnCoverLayoutListener mCoverLayoutListener;
    private final float COVER_IMAGE_SCALE = (16.0f / 9.0f);

    /**
     * 当前所在的任务项的位置
     */
    private int mTaskTermCurrentIndex;
    /**
     * Task that the icon, the preview panel and clickPlay act on; only fillTaskItemInfo assigns
     * it.
     */
    private TaskItemInfo mTaskInfo;
    /**
     * Play target for coding courses when the term has no next coding preview; see
     * handleNextDegreePlayNext.
     */
    private TaskItemInfo mNextDegreeTaskInfo;
    private CourseInfo.TermInfo mTermInfo;

    public DetailCoverLayout(Context context) {
        super(context);
        initLayout();
    }

    public DetailCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public DetailCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public void setOnCoverLayoutListener(OnCoverLayoutListener listener) {
        mCoverLayoutListener = listener;
    }

    /**
     * Every constructor ends here, so the inflated views and the one-shot height listener exist
     * before any public method can run.
     */
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_course_detail_cover, this);

        mCoverBackground = findViewById(R.id.text_bg_view);
        // INVISIBLE rather than GONE keeps the background's layout space while hiding it;
        // setCoverBackground toggles between these two states.
        mCoverBackground.setVisibility(View.INVISIBLE);
        mStateCoverImageView = (ImageView) findViewById(R.id.course_state_flag);
        mCoverImageView = (ImageView) findViewById(R.id.course_detail_cover_img);
        mTaskIcon = (ImageView) findViewById(R.id.task_icon);
        mTaskIcon.setOnClickListener(this);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself at once, so the height is derived from the first
                // measured width only and later width changes do not resize the cover.
                getViewTreeObserver().removeOnPreDrawListener(this);
                final int width = getMeasuredWidth();
                mCoverHeight = (int) (width / COVER_IMAGE_SCALE);
                setCoverLayoutParams(mCoverHeight);
                if (mCoverLayoutListener != null) {
                    mCoverLayoutListener.onCoverHeightReady(mCoverHeight);
                }
                // Returning false cancels this draw pass, so the first frame drawn already uses
                // the new height.
                return false;
            }
        });

        // A click on the cover area itself only sends a report, and only once a course has been
        // stored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCourseInfo != null) {
                    CourseDetailReport.reportCoverLayoutClick(mCourseInfo.mCourseId, mTermId, mCourseInfo.mPrice);
                }
            }
        });
    }

    /**
     * 刷新课程封面
     */
    public void refreshCourseCover(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        // On null input the icon and live overlay are hidden, but the previously stored course and
        // term stay in place.
        if (courseInfo == null || termInfo == null) {
            hideTaskIcon();
            return;
        }
        // These fields are set first because every helper called below reads them rather than
        // taking parameters.
        mCourseInfo = courseInfo;
        mTermInfo = termInfo;
        mTermId = termInfo.mTermId;
        updateCoverImage(mCourseInfo.mCoverImgUrl);
        setSwitchAccountTipView();
        refreshCoverView();
        updateCourseStatusView();
    }

    /**
     * Finds the first task in the term list whose id matches. An empty id, a missing list or no
     * match leaves the index unchanged, and nothing is redrawn until refreshCoverView runs again.
     */
    public void selectTaskItemInfoPosition(String task_id) {
        if (!TextUtils.isEmpty(task_id) && mTermInfo != null && mTermInfo.mTaskItemInfoList != null && mTermInfo.mTaskItemInfoList.size() != 0) {
            for (int i = 0, len = mTermInfo.mTaskItemInfoList.size(); i < len; i++) {
                if (task_id.equals(mTermInfo.mTaskItemInfoList.get(i).taskId)) {
                    mTaskTermCurrentIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * 刷新当前<code>DetailCoverLayout</code>所展示的视图
     * 根据不同的任务展示对应的Icon
     */
    private void refreshCoverView() {
        LogUtils.w("DetailCoverLayout", "refresh cover view");
        // Any preview panel left over from a previous playback is dismissed on every refresh.
        if (mPreviewLayout != null) {
            mPreviewLayout.setVisibility(GONE);
        }

        // fillTaskItemInfo returns false only when neither the indexed task nor the term's own
        // task exists.
        if (!fillTaskItemInfo()) {
            hideTaskIcon();
            //若没有任务信息,则判断是否显示直播通告
            setNextLiveTipsIfNeed();
            return;
        }
        // Resets the icon, the live animation and the background before a branch turns back on
        // only what its task type needs.
        hideTaskIcon();
        hideNextLiveTips();
        // Recorded video: a preview icon when the viewer may preview without having paid,
        // otherwise the normal play icon.
        if (mTaskInfo instanceof VideoRecordTaskInfo) {
            if (canPreview()) {
                mTaskIcon.setImageResource(R.drawable.icon_preview_video);
            } else {
                mTaskIcon.setImageResource(R.drawable.course_live_icon);
            }
            mTaskIcon.setVisibility(View.VISIBLE);
            setCoverBackground(true);
        } else if (mTaskInfo instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo taskItemInfo = (LiveTaskItemInfo) mTaskInfo;
            mTaskIcon.setVisibility(View.VISIBLE);
            setCoverBackground(true);
            // A stream state of 1 is treated as live. Non-previewable live tasks also get the
            // animated live-state badge, inflated on first use.
            if (mTermInfo != null && mTermInfo.mStreamState == 1) { // 直播中
                if (canPreview()) {
                    mTaskIcon.setImageResource(R.drawable.icon_preview_live);
                } else {
                    mTaskIcon.setImageResource(R.drawable.course_live_icon);
                    initLiveStateLayoutIfNeed();
                    mLiveAnimation.initGif(R.raw.course_live_gif);
                    mLiveStateLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Not live: the icon stays only when playbackstate is nonzero; otherwise
                // hideTaskIcon undoes the visibility and background set just above.
                if (taskItemInfo.playbackstate != 0) {
                    if (canPreview()) {
                        mTaskIcon.setImageResource(R.drawable.icon_preview_video);
                    } else {
                        mTaskIcon.setImageResource(R.drawable.course_live_icon);
                    }
                } else {
                    hideTaskIcon();
                }
            }
        } else {
            hideTaskIcon();
        }
    }

    public void setNextDegreeTaskInfo(TaskItemInfo taskInfo) {
        mNextDegreeTaskInfo = taskInfo;
    }

    /**
     * Ignores rapid repeat clicks and calls made before any task was filled. Coding courses go to
     * their own next/replay logic; all others post the current task with from = 1.
     */
    public void clickPlay(boolean isNextBtnClick) {
        if (MiscUtils.isFastDoubleClick() || mTaskInfo == null) {
            return;
        }
        if (mCourseInfo.isCodingCourse) {
            handleNextDegreePlayNext(isNextBtnClick);
            return;
        }
        Bundle data = new Bundle();
        data.putInt("from", 1);
        data.putSerializable("task_info", mTaskInfo);
        EventMgr.getInstance().notify("ev_course_detail_item_click", data);
    }

    public Bitmap getCoverBitmap() {
        return mCoverBitmap;
    }

    /**
     * Picks the indexed task, falling back to the term's single mTaskItemInfo; it reads mTermInfo
     * directly, so a term must already be stored. The task object itself is given a course summary
     * built from the course and term, which canPreview and showPreviewView read.
     */
    private boolean fillTaskItemInfo() {
        mTaskInfo = getTaskItemInfo();
        if (mTaskInfo == null) {
            mTaskInfo = mTermInfo.mTaskItemInfo;
        }
        if (mTaskInfo == null) {
            return false;
        }

        // 根据课程和课次信息生成任务的课程信息
        mTaskInfo.taskCourseInfo = CourseDetailUtil.convertTaskCourseInfo(mCourseInfo, mTermInfo);
        return true;
    }

    /**
     * 获取正确的任务项信息
     *
     * @return TaskItemInfo 任务项信息
     */
    private TaskItemInfo getTaskItemInfo() {
        // An index past the end of the list, or no list, yields null so the caller falls back to
        // the term's own task.
        if (mTermInfo != null && mTermInfo.mTaskItemInfoList != null && mTermInfo.mTaskItemInfoList.size() > mTaskTermCurrentIndex) {
            return mTermInfo.mTaskItemInfoList.get(mTaskTermCurrentIndex);
        }
        return null;
    }

    /**
     * 判断当前任务是否可预览
     *
     * @return boolean 判断值
     */
    private boolean canPreview() {
        // Preview applies only when the task has a nonzero previewType and its course summary is
        // neither paid nor free.
        return mTaskInfo != null && mTaskInfo.previewType != 0 && mTaskInfo.taskCourseInfo != null && !mTaskInfo.taskCourseInfo.isPaySuccessedOrFree();
    }

    /**
     * 隐藏任务小图标
     */
    private void hideTaskIcon() {
        // Besides the icon, this stops the live animation, hides the live badge and hides the
        // cover background.
        mTaskIcon.setImageDrawable(null);
        mTaskIcon.setVisibility(View.GONE);
        if (mLiveAnimation != null) {
            mLiveAnimation.destroy();
        }
        if (mLiveStateLayout != null) {
            mLiveStateLayout.setVisibility(View.GONE);
        }
        setCoverBackground(false);
    }

    /**
     * Replaces this view's layout params with LinearLayout params, full width and the given
     * height.
     */
    private void setCoverLayoutParams(int height) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(lp);
    }

    /**
     * 设置封面背景
     *
     * @param isShow 是否显示
     */
    private void setCoverBackground(boolean isShow) {
        mCoverBackground.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The image view's tag holds the last requested URL, so refreshing with the same URL does not
     * reload. An empty URL leaves whatever image is already shown.
     */
    private void updateCoverImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        initImageOptsIfNeed();
        String lastLoadUrl = "";
        Object obj= mCoverImageView.getTag();
        if (obj != null) {
            lastLoadUrl = (String) obj;
        }
        if (lastLoadUrl.compareTo(url) != 0) {
            // The listener passed here stores the loaded bitmap in mCoverBitmap for
            // getCoverBitmap.
            ImageLoader.getInstance().displayImage(url, mCoverImageView, mCoverImgOptions, getImageLoadListener());
            mCoverImageView.setTag(url);
        }
    }

    /**
     * Picks at most one flag. Pay status 1 gives pending and 8 or 9 give refund, but the later
     * chain overrides them: ended term, then applied (status 5 without order source 50), then
     * applied for source 50 when the group purchase succeeded, then the signup deadline. Example:
     * status 8 with mSignTimeEnd already past gives the stop flag instead of refund.
     */
    private void updateCourseStatusView() {
        int stateResid = 0;
        if (mCourseInfo == null || mTermInfo == null) {
            return;
        }
        switch (mTermInfo.mPayStatus) {
            case 1:
                stateResid = R.drawable.course_state_flag_paypending;
                break;
            case 8:
            case 9:
                stateResid = R.drawable.course_state_flag_refund;
                break;
        }
        if (mCourseInfo.isAllTermEnded() || CourseDetailUtil.isTermEnd(mTermInfo)) {
            stateResid = R.drawable.course_state_flag_end;
        } else if (mTermInfo.mPayStatus == 5 && mTermInfo.mOrderSource != 50) {
            stateResid = R.drawable.course_state_flag_apply;
        } else if (mTermInfo.mPayStatus == 5 && mTermInfo.mOrderSource == 50 &&
                GroupSuccessMgr.getInstance().isGropuCourse(mTermId) &&
                GroupSuccessMgr.getInstance().isTermGroupSucc(mTermId)) {
            stateResid = R.drawable.course_state_flag_apply;
        } else if (mTermInfo.mSignTimeEnd * 1000l < KernelUtil.currentTimeMillis()) {
            stateResid = R.drawable.course_state_flag_stop_ally;
        }
        if (stateResid != 0) {
            mStateCoverImageView.setVisibility(View.VISIBLE);
            mStateCoverImageView.setImageResource(stateResid);
        } else {
            mStateCoverImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Coding courses either ask the player for the next or first coding exercise, or, without a
     * next preview, post mNextDegreeTaskInfo as a normal item click. When that task is null
     * nothing is sent.
     */
    private void handleNextDegreePlayNext(boolean isNextBtnClick) {
        //有下一个代码练习任务预览
        if (mTermInfo.mHasCodingNextPreview) {
            if (isNextBtnClick) { //点击了下一个任务
                EventMgr.getInstance().notify("ev_notify_next_video", null);
            } else {
                //再次播放这一次练习
                EventMgr.getInstance().notify("ev_notify_first_play", null);
            }
        } else {
            if (mNextDegreeTaskInfo != null) {
                Bundle data = new Bundle();
                data.putInt("from", 1);
                data.putSerializable("task_info", mNextDegreeTaskInfo);
                EventMgr.getInstance().notify("ev_course_detail_item_click", data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The account-switch and play-next ids belong to stub layouts, so these cases can only
        // fire after those stubs have been inflated.
        switch (v.getId()) {
            case R.id.course_detail_account_switch_txt:
                if (mCoverLayoutListener != null) {
                    mCoverLayoutListener.onSwitchAccount();
                }
                break;
            case R.id.task_icon:
                clickPlay(false);
                break;
            case R.id.detail_cover_preview_buy_btn:
                if (mCoverLayoutListener != null) {
                    mCoverLayoutListener.onBuy();
                }
                break;
            case R.id.detail_cover_preview_play_next_txt:
                clickPlay(true);
                reportPreNextIconClick();
                break;
        }
    }

    /**
     * Chooses the report by matching the label text against the two strings that
     * showPreviewAfterPlayed sets; any other or empty text sends nothing.
     */
    private void reportPreNextIconClick() {
        String str = mPreviewPlayNextTxt.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (str.equals(getResources().getString(R.string.study_again))) {
            Report.reportClick("watch_again_click");
        } else if (str.equals(getResources().getString(R.string.study_next_task))) {
            Report.reportClick("watch_next_click");
        }
    }

    /**
     * 当视频播放完后，更新视图（播放下一任务）
     *
     * @return boolean 是否显示了预览界面
     */
    public boolean showPreviewAfterPlayed(boolean isFullScreen) {
        // 切换预览界面显示
        if (showPreviewView(isFullScreen)) {

            // 显示ActionBar
            MiscUtils.setActionBarVisible(getContext(), true);
            // Coding courses set the label from mHasCodingNextPreview and leave the task index
            // alone.
            if (mCourseInfo.isCodingCourse) {
                handleNextDegreePreviewDisplay();
            } else {
                // Example with three tasks: index 1 moves to 2 and shows "next", while index 2
                // satisfies 2 >= 2 and shows "again" without moving. The index advances when the
                // panel is shown, not when the label is clicked.
                if (mTermInfo.mTaskItemInfoList == null || mTaskTermCurrentIndex >= mTermInfo.mTaskItemInfoList.size() - 1) {
                    // 最后一个任务
                    mPreviewPlayNextImgv.setImageResource(R.drawable.icon_preview_playback_again);
                    mPreviewPlayNextTxt.setText(R.string.study_again);
                    Report.reportClick("watch_again_exposure");
                } else {
                    // 播放下一个课次按钮及文字说明
                    mTaskTermCurrentIndex++;
                    mPreviewPlayNextTxt.setText(R.string.study_next_task);
                    mPreviewPlayNextImgv.setImageResource(R.drawable.icon_preview_video_again);
                    Report.reportClick("watch_next_exposure");
                }
                // Reloads mTaskInfo from the possibly advanced index, so a later clickPlay(true)
                // plays the next task, or the same task again on the last one.
                fillTaskItemInfo();
            }
            return true;
        }
        return false;

    }

    /**
     * Uses the same strings as the non-coding path, so reportPreNextIconClick works for both.
     */
    private void handleNextDegreePreviewDisplay() {
        if (mTermInfo.mHasCodingNextPreview) {
            mPreviewPlayNextTxt.setText(R.string.study_next_task);
            mPreviewPlayNextImgv.setImageResource(R.drawable.icon_preview_video_again);
            Report.reportClick("watch_next_exposure");
        } else {
            mPreviewPlayNextImgv.setImageResource(R.drawable.icon_preview_playback_again);
            mPreviewPlayNextTxt.setText(R.string.study_again);
            Report.reportClick("watch_again_exposure");
        }
    }

    /**
     * Runs only when the current term has no task to show. The tip needs the term's latest task
     * with a non-empty name and a positive begin time; otherwise any visible tip is hidden.
     */
    private void setNextLiveTipsIfNeed() {
        TaskItemInfo taskItemInfo = null;
        if (mTermInfo != null) {
            taskItemInfo = mTermInfo.mLatestTaskItemInfo;
        }

        if (taskItemInfo == null) {
            hideNextLiveTips();
            return;
        }

        if (!TextUtils.isEmpty(taskItemInfo.taskName) && taskItemInfo.begintime > 0L) {
            initNextLiveTipsIfNeed();
            mNextLiveTipsLayout.setVisibility(View.VISIBLE);
            TextView nextLiveName = (TextView) findViewById(R.id.detail_cover_next_live_name_txt);
            TextView nextLiveTime = (TextView) findViewById(R.id.detail_cover_next_live_time_txt);
            nextLiveName.setText(String.format("下节直播: %s", taskItemInfo.taskName));
            // begintime is in seconds, converted to milliseconds for formatting with the app's
            // time pattern.
            nextLiveTime.setText(DateUtil.formatTime(taskItemInfo.begintime * 1000L, getContext().getString(R.string.time_format)));
            setCoverBackground(true);
        } else {
            hideNextLiveTips();
            return;
        }
    }

    private void hideNextLiveTips() {
        if (mNextLiveTipsLayout != null) {
            mNextLiveTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when another linked account has bought the course. Account type 2 is labelled WeChat
     * and any other type QQ.
     */
    private void setSwitchAccountTipView() {
        int status = mCourseInfo.mIsOtherAccountPayCourse;
        RelativeAccountInfo accountInfo = mCourseInfo.mRelativeAccountInfo;
        if (status > 0 && accountInfo != null) {
            initSwitchAccountTipViewIfNeed();
            mSwitchAccountTipLayout.setVisibility(View.VISIBLE);
            String type = "QQ";
            if (accountInfo.getType() == 2) {
                type = "微信";
            }
            String name;
            // Names longer than six characters keep the first five plus an ellipsis: "abcdefg"
            // becomes "abcde...", while a six-character name is kept whole.
            if (accountInfo.getNickName().length() > 6) {
                name = accountInfo.getNickName().substring(0, 5) + "...";
            } else {
                name = accountInfo.getNickName();
            }
            String tipText = String.format("你的%s %s 已经购买该课程", type, name);
            mSwitchAccountTipTxt.setText(tipText);
        } else {
            if (mSwitchAccountTipLayout != null) {
                mSwitchAccountTipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示预览界面，预览界面类型分为封面高度和全屏
     *
     * @param isFullScreen 是否全屏
     * @return boolean 当前任务是否可预览
     */
    public boolean showPreviewView(boolean isFullScreen) {
        // Without a task or a preview type, the panel is hidden and the task icon is made visible
        // again, and false tells the caller that no preview was shown.
        if (mTaskInfo == null || mTaskInfo.previewType == 0) {
            if (mPreviewLayout != null) {
                mPreviewLayout.setVisibility(GONE);
            }
            mTaskIcon.setVisibility(VISIBLE);
            return false;
        }
        setCoverBackground(true);
        mTaskIcon.setVisibility(View.GONE);
        initPreviewViewIfNeed();
        mPreviewLayout.setVisibility(VISIBLE);
        if (isFullScreen) {
            // Full screen stretches this view to the parent's height and adds name, price and,
            // unless the course is paid or applied, the buy button. Compact mode restores
            // mCoverHeight, which stays zero until the first pre-draw has run.
            setCoverLayoutParams(LayoutParams.MATCH_PARENT);
            mPreviewCourseNameTxt.setVisibility(View.VISIBLE);
            mPreviewCoursePriceTxt.setVisibility(VISIBLE);
            if (mTaskInfo.taskCourseInfo.isPaySuccessedOrApply()) {
                mPreviewBuyBtn.setVisibility(View.GONE);
            } else {
                mPreviewBuyBtn.setVisibility(View.VISIBLE);
                Report.reportClick("buy_now_exposure");
            }
            mPreviewCourseNameTxt.setText(mCourseInfo.mName);
            // The price is stored in cents: 9900 becomes 99.0 before being formatted by the string
            // resource.
            mPreviewCoursePriceTxt.setText(String.format(MiscUtils.getString(R.string.course_price_formatter), (float) mCourseInfo.mPrice / (float) 100));
            mPreviewCourseTipsTxt.setTextSize(20.0f);
        } else {
            setCoverLayoutParams(mCoverHeight);
            mPreviewCourseNameTxt.setVisibility(View.GONE);
            mPreviewCoursePriceTxt.setVisibility(View.GONE);
            mPreviewBuyBtn.setVisibility(View.GONE);
            mPreviewCourseTipsTxt.setTextSize(16.0f);
        }
        return true;
    }

    /**
     * 按需加载预览视图
     */
    private void initPreviewViewIfNeed() {
        // A ViewStub can be inflated once and then leaves the hierarchy, so the null check on the
        // saved layout keeps a second call from looking the stub up again.
        if (mPreviewLayout != null) {
            return;
        }
        ViewStub previewViewStub = (ViewStub) findViewById(R.id.course_detail_cover_preview_viewstub);
        previewViewStub.inflate();
        mPreviewLayout = (LinearLayout) findViewById(R.id.detail_cover_preview_layout);
        mPreviewCourseTipsTxt = (TextView) findViewById(R.id.detail_cover_preview_course_tips_txt);
        mPreviewCourseNameTxt = (TextView) findViewById(R.id.detail_cover_preview_course_name_txt);
        mPreviewCoursePriceTxt = (TextView) findViewById(R.id.detail_cover_preview_course_price_txt);
        mPreviewBuyBtn = (Button) findViewById(R.id.detail_cover_preview_buy_btn);
        mPreviewBuyBtn.setOnClickListener(this);
        mPreviewPlayNextImgv = (ImageView) findViewById(R.id.detail_cover_preview_play_next_imgv);
        mPreviewPlayNextTxt = (TextView) findViewById(R.id.detail_cover_preview_play_next_txt);
        mPreviewPlayNextTxt.setOnClickListener(this);
    }

    private void initSwitchAccountTipViewIfNeed() {
        if (mSwitchAccountTipLayout != null) {
            return;
        }
        ViewStub switchAccountTipViewStub = (ViewStub) findViewById(R.id.course_detail_switch_account_viewstub);
        switchAccountTipViewStub.inflate();
        mSwitchAccountTipLayout = (LinearLayout) findViewById(R.id.course_detail_switch_account_layout);
        mSwitchAccountTipTxt = (TextView) findViewById(R.id.course_switch_account_tips_txt);
        View switchTxt = findViewById(R.id.course_detail_account_switch_txt);
        switchTxt.setOnClickListener(this);
    }


    private void initNextLiveTipsIfNeed() {
        if (mNextLiveTipsLayout != null) {
            return;
        }

        ViewStub liveTipViewStub = (ViewStub) findViewById(R.id.course_detail_cover_next_live_viewstub);
        liveTipViewStub.inflate();
        mNextLiveTipsLayout = (RelativeLayout) findViewById(R.id.detail_cover_next_live_layout);
    }

    /**
     * Same single-inflation rule, keyed on the layout field; the animation view comes from the
     * same stub.
     */
    private void initLiveStateLayoutIfNeed() {
        if (mLiveStateLayout == null) {
            ViewStub liveStateViewStub = (ViewStub) findViewById(R.id.livestate_viewstub);
            liveStateViewStub.inflate();
            mLiveAnimation = (GifImageViewExt) findViewById(R.id.git_img_living);
            mLiveStateLayout = (LinearLayout) findViewById(R.id.living_state_layout);
        }
    }

    /**
     * Display options are fetched once and reused for every later cover load.
     */
    private void initImageOptsIfNeed() {
        if (mCoverImgOptions == null) {
            mCoverImgOptions = BitmapDisplayOptionMgr.getCourseDetailCoverImageOptions();
        }
    }

    /**
     * Returns the cached listener while the soft reference still holds it; otherwise it creates
     * and caches a new one.
     */
    private ImageLoadingListener getImageLoadListener() {
        if (mListener != null && mListener.get() != null) {
            return mListener.get();
        }
        mListener = new SoftReference<>(new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mCoverBitmap = loadedImage;
            }
        });
        return mListener.get();
    }

    /**
     * True when either the task icon or the preview panel is visible; panels not yet inflated
     * count as hidden.
     */
    public boolean isShowPlayIcon() {
        return (mTaskIcon != null && mTaskIcon.getVisibility() == VISIBLE) ||
                (mPreviewLayout != null && mPreviewLayout.getVisibility() == VISIBLE);
    }


    /**
     * onCoverHeightReady is called once, from the first pre-draw; onSwitchAccount comes from the
     * account tip's link, and onBuy from the preview panel's buy button.
     */
    public interface OnCoverLayoutListener {
        void onCoverHeightReady(int height);

        void onSwitchAccount();

        void onBuy();
    }
}
