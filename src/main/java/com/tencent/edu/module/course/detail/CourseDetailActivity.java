/*
 * Runs the course detail screen. It shows a loading page and a scrollable body made of a top view,
 * a content view and a bottom container, and it hands data loading to a detail presenter. Sales,
 * campaign and trial presenters handle promotions, activities and preview playback. Setup order
 * matters: views are found, the apply-success observer is registered, presenters are created and
 * wired into the views, and then the loading page is shown and data is requested. The detail
 * presenter answers through updateDetailView, which passes course and term data to the three
 * sections and the other presenters. Flags for loading, full screen, refresh-needed and
 * apply-from-guide tie lifecycle callbacks, orientation changes and apply events together, so the
 * course is refetched at the right moment.
 */
package com.tencent.edu.module.course.detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.campaign.CoursePageCampaignPresenter;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.bottom.CourseDetailBottomContainer;
import com.tencent.edu.module.course.detail.tag.CourseDetailContentView;
import com.tencent.edu.module.course.detail.top.CourseDetailTopView;
import com.tencent.edu.module.course.detail.widget.EduCustomScrollView;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.preview.EduVodPreview;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailActivity extends CommonActionBarActivity implements ICourseDetailView, IDetailHostCtrl {
    private static final String TAG = "CourseDetailActivity";
    private LoadingPageLayoutView mLoadingPageView;
    private EduCustomScrollView mScrollView;
    private CourseDetailTopView mDetailTopView;
    private CourseDetailContentView mDetailContentView;
    private CourseDetailBottomContainer mDetailBottomView;

    private LinearLayout mPlayContainer;
    private LinearLayout mGuideContainer;

    private CourseDetailPresenter mDetailPresenter;
    private CoursePageCampaignPresenter mCampaignPresenter;
    private CourseSalesPresenter mSalesPresenter;
    private CourseDetailTrialPresenter mTrialPresenter;

    /**
     * True from startLoading until stopLoading or loadingFail, so repeated calls to either method
     * do nothing.
     */
    private boolean mIsLoading;
    /**
     * Set by loadingFail so that the next stopLoading shows the action bar again, since
     * loadingFail hid it.
     */
    private boolean mIsLoadingFailed;
    /**
     * Set in onRestart only when mNeedRefresh is true, and cleared by the next onResume after it
     * refetches.
     */
    private boolean mActivityRestartFlag = false;
    /**
     * Lets onResume skip the discount event on the first resume and send it on each later one.
     */
    private boolean mActivityFirstResume = true;
    /**
     * Set once a new intent arrives; from then on updateDetailView also reloads the content view
     * for the new course and term.
     */
    private boolean mbOnNewIntent = false;

    // 为了控制是否刷新
    private boolean mNeedRefresh = false;
    // 申请课程是否来自引导页
    private boolean mApplyFromGuide = false;
    /**
     * Holds the orientation last requested through switchOrientation, where true means landscape.
     */
    private boolean mIsFullScreen = false;
    // 全屏下申请后，待切换方向时刷新课程
    private boolean mIntentRefreshAfterApply = false;


    @Override
    public boolean isReportDelay() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOverLay(true);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_coursedetail);
        init();
    }

    /**
     * initUI must run before initPresenter, because initPresenter hands the sales presenter to
     * mDetailTopView and mDetailContentView; startLoading shows the loading page before loadData
     * sends the request.
     */
    private void init() {
        initUI();
        initEvent();
        initPresenter();
        startLoading();
        mDetailPresenter.loadData();
        MagnifierHelper.startMagnifierInspectByCSC();
    }

    @Override
    protected void onDestroy() {
        RecentCourseViewController.setRecentRecordDirty();
        // Unregistering the observer stops later apply events from reaching this destroyed page;
        // mDetailPresenter is used without a null check because init always creates it in
        // onCreate.
        EventMgr.getInstance().delEventObserver("ev_apply_success", mApplyStatusObserver);
        if (mDetailBottomView != null) {
            mDetailBottomView.uninit();
        }
        if (mDetailTopView != null) {
            mDetailTopView.uninit();
        }
        mDetailPresenter.uninit();
        if (mSalesPresenter != null) {
            mSalesPresenter.onDestroy();
        }
        if (mCampaignPresenter != null) {
            mCampaignPresenter.onDestroy();
        }
        if (mDetailContentView != null) {
            mDetailContentView.unInit();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the loading page is already hidden, the course is refetched in place; otherwise the
        // fetch keeps the loading page showing.
        if (mActivityRestartFlag) {
            if (mLoadingPageView.getPageState() == LoadingPageLayoutView.PageState.Invisible) {
                mDetailPresenter.fetchCourseNoLoadingPage();
            } else {
                mDetailPresenter.fetchCourseWithLoadingPage();
            }
            mActivityRestartFlag = false;
        }

        if (mActivityFirstResume) {
            mActivityFirstResume = false;
        } else {
            // Sent only on resumes after the first, which means when the user comes back to this
            // page.
            EventMgr.getInstance().notify("ev_course_discount_callback", null);
        }
        LogUtils.d(TAG, "coursedetails resume");
        UserActionPathReport.pushPath("course");
        mDetailPresenter.addUserAction();
        mDetailTopView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mDetailTopView.onPause();

        // The DLNA switch and the preview player are released only when the activity is really
        // finishing, not on an ordinary pause.
        if (isFinishing()) {
            DLNAGlobalConfig.getInstance().setEnableDLNA(false);
            EduVodPreview.getInstance().release();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mNeedRefresh) {
            mActivityRestartFlag = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs only when another activity is now current; a coding course shown in portrait gets
        // its default cover back.
        if (AppRunTime.getInstance().getCurrentActivity() != CourseDetailActivity.this) {
            if (mDetailTopView != null) {
                if (!mIsFullScreen) {
                    if (mDetailPresenter != null && mDetailPresenter.isCodingCourse()) {
                        mDetailTopView.recoverDefaultCover();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mDetailPresenter != null) {
            mDetailPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDetailTopView == null) {
            return;
        }
        // 支持横屏切换
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            mDetailTopView.switchScreenViewOrientation(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            mDetailTopView.switchScreenViewOrientation(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDetailTopView != null) {
            // Each touch first lets the top view hide its speed options, and is then dispatched as
            // usual.
            mDetailTopView.hideSpeedOptLayout(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The top view gets first chance at the back key, in this order: leave landscape,
            // return to portrait, show the reward dialog; because of short-circuiting, at most one
            // of them runs.
            if (mDetailTopView.switchToPortraitIfNeed() || mDetailTopView.backtoPortrait() ||
                    mDetailTopView.showStudyRewardDialogIfNeed()) {
                return true;
            }

            // 任务栈中只剩当前页面时回到首页
            if (AppRunTime.getInstance().getAppLife().getAppStackActivityCount() < 2) {
                NewHomePageActivity.startWithUri();
                // Returning true keeps super.onKeyDown from handling back, so the home page opens
                // in place of the default handling.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent that fails IntentUtil's bundle check is ignored completely, and the current
        // page stays as it is.
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }

        // When is_bcak_to_class is true the page is kept unchanged and nothing is reloaded.
        boolean needToFinish = intent.getBooleanExtra("is_bcak_to_class", false);
        if (needToFinish) {
            return;
        }

        mbOnNewIntent = true;
        // setIntent makes getIntent return the new intent, which getCustomReportData reads; the
        // page then shows loading, reloads, scrolls to the top and resets the cover.
        setIntent(intent);
        startLoading();
        mDetailPresenter.loadData();
        mScrollView.scrollTo(0, 0);
        mDetailTopView.recoverDefaultCover();

        dataReport(intent);
    }

    /**
     * 将 courseid 和 termid 填入上报数据
     */
    private void dataReport(Intent intent) {
        // A custom data map is created if none exists, so courseid is always written; termid is
        // written only when the intent has it, and otherwise the map keeps whatever termid it
        // already held.
        if (mReportInfos != null) {
            Map<String, String> report = mReportInfos.getCustomDatas();
            if (report == null) {
                report = new HashMap<String, String>();
                mReportInfos.setCustomDatas(report);
            }
            report.put("courseid", intent.getStringExtra("courseid"));
            if (intent.hasExtra("termid")) {
                report.put("termid", intent.getStringExtra("termid"));
            }
        }
        hasReport = false;
    }

    private void addApplyStatusReport() {
        if (mReportInfos == null) {
            return;
        }
        if (mDetailPresenter == null) {
            return;
        }
        if (mDetailPresenter.getEffectiveTermInfo() == null) {
            return;
        }

        String ver1;
        // ver1 is "1" when the effective term's mPayStatus is 5, the same test updateDetailView
        // uses for a finished purchase, and "0" otherwise.
        if (mDetailPresenter.getEffectiveTermInfo().mPayStatus == 5) {
            ver1 = "1";
        } else {
            ver1 = "0";
        }

        Map<String, String> customDatas = mReportInfos.getCustomDatas();
        if (customDatas == null) {
            Map<String, String> newCustomData = new HashMap<String, String>();
            newCustomData.put("ver1", ver1);
            mReportInfos.setCustomDatas(newCustomData);
        } else {
            customDatas.put("ver1", ver1);
        }
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public CourseInfo getCourseInfo() {
        return mDetailPresenter.getCourseInfo();
    }

    public void showCourseCalendar() {
        mDetailPresenter.showCourseCalendar();
    }

    public void showTermSelector() {
        mDetailPresenter.selectorTerm();
    }

    public void showServiceCommitment() {
        mDetailPresenter.showServiceCommitment();
    }

    public void showContactList(String courseId) {
        mDetailPresenter.showContactList(courseId);
    }

    @Override
    public void updateTitle(String text) {
        super.setTitle(text);
    }

    @Override
    public void updatePlayViewInContainer(VodPlayerCommonView playView, boolean isAdd) {
        // Adding replaces any child already in the container with playView; removing takes out
        // only that view and does nothing for null.
        if (isAdd) {
            mPlayContainer.removeAllViews();
            mPlayContainer.addView(playView);
        } else if (playView != null) {
            mPlayContainer.removeView(playView);
        }
    }

    @Override
    public void updateGuideViewInContainer(View guideView, boolean isAdd) {
        // Follows the same rule as the play container: add replaces all children, and remove skips
        // null.
        if (isAdd) {
            mGuideContainer.removeAllViews();
            mGuideContainer.addView(guideView);
        } else if (guideView != null) {
            mGuideContainer.removeView(guideView);
        }
    }

    @Override
    public void updateDetailView(CourseInfo courseInfo, CourseInfo.TermInfo currTermInfo) {
        if (courseInfo == null) {
            return;
        }
        // After a new intent, the content view is reloaded for the new course and term before its
        // task info is updated.
        if (mbOnNewIntent && currTermInfo != null) {
            mDetailContentView.refreshContent(courseInfo.mCourseId, currTermInfo.mTermId);
        }
        mDetailContentView.updateTaskCourseInfo(courseInfo, currTermInfo);
        mDetailTopView.updateData(courseInfo, currTermInfo);
        mDetailBottomView.updateView(courseInfo, currTermInfo);

        // 更新营销和活动
        mSalesPresenter.setCourseInfo(Long.parseLong(courseInfo.mAgencyId), Long.parseLong(courseInfo.mCourseId), 0L,
                courseInfo.mGoodPercent);
        mSalesPresenter.setPayCourse(courseInfo.mPayType == 2);// 是否是付费课程
        if (currTermInfo != null) {
            // With no current term the purchase flag is not set, and the sales presenter keeps its
            // previous value.
            mSalesPresenter.setTransactionSuccess(currTermInfo.mPayStatus == 5);// 是否已购买
        }
        mSalesPresenter.setDistribution(courseInfo.mDst_flag == 1);
        mCampaignPresenter.requestCampaignInfo(courseInfo.mCourseId, courseInfo.mTermId);
        mTrialPresenter.updateData(courseInfo, currTermInfo);
        // The ver1 report field is recomputed on every data update, so it follows the latest term.
        addApplyStatusReport();
    }

    private void initLoadingPage() {
        mLoadingPageView = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // Retrying after a failure always fetches with the loading page showing.
                mDetailPresenter.fetchCourseWithLoadingPage();
            }
        });
    }

    private void initMainPageScrollView() {
        mScrollView = (EduCustomScrollView) findViewById(R.id.detail_scroll_view);
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setOnScrollChangeListener(new EduCustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                EduLog.i("CourseDetailsLayoutView", "Scroll。h:" + t);
                // The vertical offset t goes to the top view and to the content view's JS scroll
                // notification.
                mDetailTopView.scrollChange(l, t, oldl, oldt);
                if (mDetailContentView != null) {
                    mDetailContentView.notifyJsScrollChange(t);
                }
            }
        });
    }

    private void initPresenter() {
        mDetailPresenter = new CourseDetailPresenter(this, this);
        mSalesPresenter = new CourseSalesPresenter(this);
        mCampaignPresenter = new CoursePageCampaignPresenter(this);
        mTrialPresenter = new CourseDetailTrialPresenter();

        // The top and content views share this one sales presenter instance.
        mDetailTopView.setSalesPresenter(mSalesPresenter);
        mDetailContentView.setSalesPresenter(mSalesPresenter);
        // The campaign presenter draws into the window's content root, above the detail layout.
        mCampaignPresenter.setRootView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private void initUI() {
        mPlayContainer = (LinearLayout) findViewById(R.id.course_detail_playview);
        mGuideContainer = (LinearLayout) findViewById(R.id.course_detail_guideview);
        // The top view is built in code, while the other sections are found in the layout.
        mDetailTopView = new CourseDetailTopView(this, this);
        mDetailBottomView = (CourseDetailBottomContainer) findViewById(R.id.course_detail_bottom_container);
        mDetailContentView = (CourseDetailContentView) findViewById(R.id.detail_content_root_view);
        initMainPageScrollView();
        initLoadingPage();
    }

    private void setPagerHeight(int statusHeight) {
        // Heights of zero or less are ignored; the distance is statusHeight minus the action bar
        // height minus 72, so 600 with a 56-pixel bar gives 472.
        if (statusHeight <= 0) {
            return;
        }

        mScrollView.getHeight();
        // ActionBar的高度
        int mActionBarHeight = getSupportActionBar() == null ? 0 : getSupportActionBar().getHeight();
        int mTipsViewHeight = 72;

        mDetailTopView.setScrollOverAnimDis(statusHeight - mActionBarHeight - mTipsViewHeight);
    }

    /*
     * 监听申请成功的事件
     */
    private void initEvent() {
        EventMgr.getInstance().addEventObserver("ev_apply_success", mApplyStatusObserver);
    }

    /**
     * An Integer value of 0 only marks that the next restart should refetch and hides the cover;
     * any other Integer refetches now, unless the apply came from the guide in full screen, in
     * which case the refetch waits for switchOrientation.
     */
    private EventObserver mApplyStatusObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_apply_success".equals(key) && value != null && value instanceof Integer) {
                if (((Integer) value) == 0) {
                    mNeedRefresh = true;
                    mDetailTopView.mIsNeedShowCover = false;
                } else {
                    if (mApplyFromGuide && mIsFullScreen) {
                        // 全屏时等切换方向后再刷新
                        mIntentRefreshAfterApply = true;
                    } else {
                        mDetailPresenter.fetchCourseNoLoadingPage();
                        mDetailTopView.recoverDefaultCover();
                        if (mApplyFromGuide) {
                            // An apply from the guide stays on this page; other applies go on to
                            // the course task page.
                            return;
                        }
                        mDetailPresenter.startCourseTaskActivity();
                    }
                }
            }
        }
    };

    @Override
    public void updateCourseApply() {
        mDetailTopView.backtoPortrait();
    }

    /*
     * 设置当前选中的课程的 termid
     */
    public void setCurrSelectedTermId(String termId) {
        mDetailPresenter.setCurrSelectedTermId(termId);
    }

    @Override
    public ScrollView getScrollView() {
        return mScrollView;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public void setCoursePageActionBar(final BaseActionBar actionBar) {
        setActionBar(actionBar);
        final View barView = actionBar.getContentView();
        // Posted so that the bar height is read after the bar has been laid out, then used as the
        // campaign float view margin.
        barView.post(new Runnable() {
            @Override
            public void run() {
                if (mCampaignPresenter != null) {
                    mCampaignPresenter.setFloatViewMargin(barView.getHeight());
                }
            }
        });
    }

    @Override
    public void startLoading() {
        if (mIsLoading) {
            return;
        }
        // The flag is set only when the loading view exists, so before initLoadingPage this call
        // has no effect.
        if (null != mLoadingPageView) {
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
            mIsLoading = true;
        }
    }

    @Override
    public void stopLoading() {
        if (!mIsLoading) {
            return;
        }
        if (null != mLoadingPageView) {
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
            mIsLoading = false;
        }
        // Once a load was in progress, its end always makes the scroll body and the bottom
        // container visible.
        mScrollView.setVisibility(View.VISIBLE);
        mDetailBottomView.setVisibility(View.VISIBLE);

        if (mIsLoadingFailed) {
            mIsLoadingFailed = false;
            mDetailTopView.setActionBarVisible(true);
        }
    }

    @Override
    public void loadingFail() {
        if (null != mLoadingPageView) {
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
            // Clearing mIsLoading lets a later startLoading, such as the one from a reload, run
            // again.
            mIsLoading = false;
            mIsLoadingFailed = true;
            mDetailTopView.setActionBarVisible(false);
        }
    }

    @Override
    public void loginSucc() {
        mDetailTopView.reportSwitchAccount();
    }

    @Override
    public void switchOrientation(boolean isLandScape) {
        mIsFullScreen = isLandScape;
        // The refresh held back by the apply observer runs 1000 ms later on the UI thread, after
        // the orientation request.
        MiscUtils.requestOrientation(isLandScape, this);
        if (mIntentRefreshAfterApply) {
            mIntentRefreshAfterApply = false;
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    mDetailPresenter.fetchCourseNoLoadingPage();
                    mDetailTopView.recoverDefaultCover();
                }
            }, 1000);
        }
    }


    @Override
    public void setDetailPagerHeight(int pagerHeight) {
        setPagerHeight(pagerHeight);
    }

    @Override
    public void setRootViewVisible(boolean visible) {
        mDetailTopView.setActionBarVisible(visible);
        // Hiding uses GONE, so the bottom container takes up no space.
        mDetailBottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (mCampaignPresenter != null) {
            mCampaignPresenter.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTitle(String title) {
        // 标题通过 updateTitle 设置
    }

    @Override
    public void setApplyFromGuide(boolean fromGuide) {
        mApplyFromGuide = fromGuide;
    }

    public void showSalesDetailDialog(String id, int index, int category) {
        mSalesPresenter.showDetailDialog(id, index, category);
    }

    @Override
    public void playVideo(String taskID, String taskName, int relativeLessonIndex,
                          String lessonName, String videoDefinition, String cloudVideoID, String videoID,
                          int videoDuration, int vodPlayPosition, int previewType, int previewLessonNum,
                          boolean hasCodingNextPreview) {
        mTrialPresenter.playVideo(taskID, taskName, relativeLessonIndex, lessonName, videoDefinition, cloudVideoID,
                videoID, videoDuration, vodPlayPosition, previewType, previewLessonNum, hasCodingNextPreview);
    }

    @Override
    public Map<String, String> getCustomReportData() {
        // Holds only courseid, read from the current intent, which onNewIntent may have replaced.
        Map<String, String> customReportData = new HashMap<String, String>();
        if (getIntent() != null) {
            customReportData.put("courseid", getIntent().getStringExtra("courseid"));
        }
        return customReportData;
    }

    public static void startActivity(CourseDetailExtraInfo extraInfo) {
        if (null != extraInfo) {
            // A null extraInfo is ignored; the page opens through its URI rather than an explicit
            // intent.
            LocalUri.jumpToEduUri(extraInfo.getUriString());
        }
    }

    @Override
    public CourseInfo.TermInfo getTermInfo() {
        // Returns the same effective term that decides ver1 in the apply status report.
        return mDetailPresenter.getEffectiveTermInfo();
    }
}
