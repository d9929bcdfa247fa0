/*
 * Builds the study-plan page and keeps it in sync with login state and loading results. It
 * inflates a layout with a pull-to-refresh scroll view that holds a horizontal paid-course list
 * and a vertical free-course list. It also fills three header text views, taken from the supplied
 * title bar, with today's study time, rank and credit value. The constructor looks up the views,
 * registers four observers on the shared EventMgr, then creates the presenter and starts the
 * reward, paid and free fetches. The presenter answers through the IStudyPlanView methods, and
 * login, logout and refresh events rerun or clear those fetches. unInit must be called to remove
 * the observers again.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshNestedScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.studyreward.StudyRewardEntity;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.coursetaskcalendar.CalendarReport;
import com.tencent.edu.module.homepage.HomePageLayoutViewListener;
import com.tencent.edu.module.homepage.widget.StudyPlanPageTitleBar;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.qapmsdk.QAPM;

/**
 * Acts as the view side of StudyPlanPresenter. It also listens for home-page selection and clicks
 * on the header and on the no-record button.
 */
public class StudyPlanLayoutView implements HomePageLayoutViewListener, View.OnClickListener, IStudyPlanView {
    private static final String TAG = "StudyPlanLayoutView";

    /**
     * Type tags carried in the "type" bundle entry and passed to fetchMoreCourseData and loadMore
     * to choose which list to page.
     */
    public static final int TYPE_PAY = 0;
    public static final int TYPE_FREE = 1;
    // header
    private RelativeLayout mStudyPlanHeaderView;
    private TextView mStudyDurationTxt;
    private TextView mStudyBeyondStudentPercentTxt;
    private TextView mStudyRewardCoin;
    // body view
    private PullToRefreshNestedScrollView mPullRefreshScrollView;
    private LinearLayout mLayoutStudyPlanPayCourse;
    private LinearLayout mLayoutStudyPlanFreeCourse;
    private RecyclerView mPayCourseRecyclerView;
    private RecyclerView mFreeCourseRecyclerView;
    private RelativeLayout mNoStudyRecordView;
    private LoadingPageLayoutView mLoadingPageView;
    /**
     * Set true by refreshData and false by fetchMoreCourseData.
     */
    private boolean mIsRefresh;

    private View mRootView;
    private Context mContext;
    private View mDivider;
    private StudyPlanPageTitleBar mHomeTitleBar;
    private StudyPlanPresenter mPresenter;

    /**
     * Set partway through initView. While it is false, login, logout, refreshData and
     * onLayoutViewSelected return early without touching views or the presenter.
     */
    private boolean isInitView;

    /**
     * Consumes the Bundle built by notifyCallback, so the key names here must match that method.
     * The loading page is hidden for every outcome. A section is hidden only when its load
     * succeeded and came back empty; a failed load leaves the section as it was.
     */
    private EventObserver mLoadDataObserver = new EventObserver(null) {
        @Override
        public void onEvent(String event, Object arg) {
            if ("ev_study_load_callback".equals(event)) {
                // The instanceof test already rejects null. This guard drops any payload that is
                // not a Bundle.
                if (arg == null || !(arg instanceof Bundle)) {
                    return;
                }
                Bundle bundle = (Bundle) arg;
                boolean isSucc = bundle.getBoolean("isSucc");
                boolean isEmpty = bundle.getBoolean("isEmpty");
                int type = bundle.getInt("type");
                hideLoadingView();
                if (type == StudyPlanLayoutView.TYPE_PAY) {
                    EduLog.i(TAG, "pay list load complete. isSucc:" + isSucc + ",isEmpty:" + isEmpty);
                    if (isSucc) {
                        if (isEmpty) {
                            hidePayCourseLayout();
                        }
                    }
                } else if (type == StudyPlanLayoutView.TYPE_FREE) {
                    EduLog.i(TAG, "free list load complete. isSucc:" + isSucc + ",isEmpty:" + isEmpty);
                    if (isSucc) {
                        if (isEmpty) {
                            hideFreeCourseLayout();
                        }
                    }
                }
            }
        }
    };

    /**
     * Set by the logout observer. The next successful login clears it and calls login() to refetch
     * both lists. A login without an earlier logout only refreshes the header rewards.
     */
    private boolean isLogout;
    private LoginObserver mLoginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode result, LoginDef.LoginParam loginParam) {
            if (result == LoginDef.ResultCode.SUCCESS) {
                LogUtils.w(TAG, "loginByPhone success");
                // Header rewards are refetched on every successful login, whether or not a logout
                // came before.
                fetchStudyRewardData();
                if (!isLogout) {
                    return;
                }
                isLogout = false;
                login();
            }
        }
    };

    private LogoutObserver mLogoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode result, LoginDef.LoginParam loginParam) {
            // The header is reset to "0" whatever result code the logout reports.
            mStudyDurationTxt.setText("0");
            mStudyBeyondStudentPercentTxt.setText("0");
            mStudyRewardCoin.setText("0");
            isLogout = true;
            // Any spinner still showing is removed so that the logged-out empty view set up by
            // logout() is visible.
            if (mLoadingPageView != null && mLoadingPageView.getVisibility() == View.VISIBLE) {
                hideLoadingView();
            }
            logout();
        }
    };

    private EventObserver mRefreshObserver = new EventObserver(null) {
        @Override
        public void onEvent(String event, Object arg) {
            if ("ev_refresh_personal_center".equals(event)) {
                EduLog.i(TAG, "ev_refresh_personal_center");
                refreshData();
            }
        }
    };


    /**
     * initView must run before initData. The presenter's callbacks write to views that initView
     * looks up, and initData creates mPresenter, which refreshData and logout need.
     */
    StudyPlanLayoutView(Context context, StudyPlanPageTitleBar homeTitleBar) {
        this.mContext = context;
        this.mHomeTitleBar = homeTitleBar;
        initView();
        initData();
    }

    private void fetchFreeCourseData() {
        mPresenter.fetchFreeCourseData(true);
    }

    /**
     * Paging passes false to the presenter. Initial loads and refreshData pass true.
     */
    private void fetchMoreCourseData(int type) {
        mIsRefresh = false;
        if (type == TYPE_FREE) {
            mPresenter.fetchFreeCourseData(false);
        } else if (type == TYPE_PAY) {
            mPresenter.fetchPayCourseData(false);
        }
    }

    private void fetchPayCourseData() {
        mPresenter.fetchPayCourseData(true);
    }

    private void fetchStudyRewardData() {
        StudyRewardMgr.fetchStudyReward(new Callback<StudyRewardEntity>() {
            @Override
            public void onSucc(StudyRewardEntity studyRewardEntity) {
                // A non-positive value shows "0". Otherwise it is integer-divided by 60, so 150
                // gives "2" and 59 gives "0".
                long studyTime = studyRewardEntity.mTodayStudyDuration;
                String duration;
                if (studyTime <= 0) {
                    duration = "0";
                } else {
                    duration = String.valueOf(studyTime / 60);
                }
                mStudyDurationTxt.setText(duration);
                mStudyBeyondStudentPercentTxt.setText(String.valueOf(studyRewardEntity.mRank));
                long coinNum = studyRewardEntity.mTotalStudyCredits;
                if (coinNum <= 0) {
                    mStudyRewardCoin.setText("0");
                } else {
                    // Credits are divided by 100 as a float and printed with String.valueOf. For
                    // example, 250 shows "2.5" and 300 shows "3.0".
                    float value = coinNum / 100.0f;
                    mStudyRewardCoin.setText(String.valueOf(value));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On error the header keeps whatever values it showed before.
                EduLog.i(TAG, "fetchStudyReward.errorCode:" + errorCode + ",msg:" + errorMsg);
            }
        });
    }

    private void gotoHomepage() {
        // Opens tab index 1 of the home page through an in-app URI, then reports the click.
        LocalUri.jumpToEduUri("tencentedutea://openpage/homepage?tabindex=1");
        Report.reportClick("personalcenter_signup_clk");
    }

    private void gotoScholarship() {
        // Without an IM SDK login, a login dialog is shown instead. The cast requires mContext to
        // be an Activity.
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            LoginDialogWrapper loginDialogWrapper = new LoginDialogWrapper();
            loginDialogWrapper.show((Activity) mContext);
        } else {
            Intent intent = new Intent(mContext, WebOpenUrlActivity.class);
            // The page URL, title and navigation-bar colours and back-button style travel as
            // extras read by WebOpenUrlActivity.
            intent.putExtra("url", "https://m.ke.qq.com/scholarship.html?_bid=167&_wv=5123");
            intent.putExtra("title", "兑换奖励");
            intent.putExtra("navigationbartitlecolor", "#ff000000");
            intent.putExtra("navigationbarcolor", "#ffffffff");
            intent.putExtra("navigationbarbackbuttonstyle", "1");
            mContext.startActivity(intent);
        }
    }

    /**
     * Swaps the loading page for the scroll view and ends any running pull-to-refresh animation.
     * Many result paths call it, so it may run several times per load.
     */
    private void hideLoadingView() {
        mLoadingPageView.setVisibility(View.GONE);
        mPullRefreshScrollView.setVisibility(View.VISIBLE);
        mPullRefreshScrollView.onRefreshComplete();
    }

    private void hideNoDataView() {
        if (mNoStudyRecordView != null) {
            mNoStudyRecordView.setVisibility(View.GONE);
        }
    }

    /**
     * The reward, paid and free requests are all started without waiting for each other; each
     * result updates only its own part of the page.
     */
    private void initData() {
        mPresenter = new StudyPlanPresenter(mContext, this);
        fetchStudyRewardData();
        fetchPayCourseData();
        fetchFreeCourseData();
    }

    /**
     * Each registration here is undone by unInit using the same event name and observer.
     */
    private void initEvent() {
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", mLogoutObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_personal_center", mRefreshObserver);
        EventMgr.getInstance().addEventObserver("ev_study_load_callback", mLoadDataObserver);
    }

    private void initFreeCourseRecyclerView() {
        // With nested scrolling off and focus disabled, the vertical list scrolls with the
        // enclosing pull-to-refresh scroll view instead of on its own.
        mFreeCourseRecyclerView.setNestedScrollingEnabled(false);
        mFreeCourseRecyclerView.setHasFixedSize(true);
        mFreeCourseRecyclerView.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mFreeCourseRecyclerView.setLayoutManager(linearLayoutManager);
        mFreeCourseRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                EduLog.i(TAG, "scrollState:" + newState);
                // Image loading is paused while the user drags and resumed when scrolling stops.
                // The settling state leaves it unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoader.getInstance().pause();
                }
                // Paging this list on scroll, and the QAPM scene timing, happen only when
                // MagnifierHelper is initialised. A scene begins on any non-idle state and ends on
                // idle.
                if (MagnifierHelper.isInit()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        loadMore(recyclerView, TYPE_FREE);
                        QAPM.endScene("NewHomePageActivity", 128);
                    } else {
                        QAPM.beginScene("NewHomePageActivity", 128);
                    }
                }
            }
        });
    }

    private void initLoadingView() {
        mLoadingPageView = mRootView.findViewById(R.id.layout_studyplan_loading_page);
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        // The reload button on the failure page reruns the full refresh.
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                refreshData();
            }
        });
    }

    private void initNoDataTipView() {
        // The guard makes the lookups and click registration run once. mDivider is assigned only
        // here, and logout and showNoDataView depend on it.
        if (mNoStudyRecordView == null) {
            mNoStudyRecordView = mRootView.findViewById(R.id.studyplan_nostudyrecord);
            mDivider = mRootView.findViewById(R.id.v_divider);
            View jumpToCategory = mRootView.findViewById(R.id.jumpToCategory1);
            jumpToCategory.setOnClickListener(this);
        }
    }

    private void initPayCourseRecyclerView() {
        // The paid list scrolls horizontally and keeps nested scrolling. When it comes to rest on
        // its last item, the next page is requested.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mPayCourseRecyclerView.setLayoutManager(linearLayoutManager);
        mPayCourseRecyclerView.setHasFixedSize(true);
        mPayCourseRecyclerView.setNestedScrollingEnabled(true);
        mPayCourseRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMore(recyclerView, TYPE_PAY);
                }
            }
        });
    }

    private void initPullToRefreshView() {
        // BOTH allows both gestures: pulling down refreshes everything, and pulling up pages the
        // free list only. resetRefreshMode restores this mode.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                Report.reportCustomData("personalcenter_refresh", false, -1L, null, false);
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                fetchMoreCourseData(TYPE_FREE);
            }
        });
    }

    private void initView() {
        // Inflated with no parent. The header views are looked up in the title bar, not in this
        // root, so the header sits outside the returned view.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_studyplan_new, null);
        // header
        mStudyPlanHeaderView = mHomeTitleBar.findViewById(R.id.layout_studyplan_header);
        mStudyPlanHeaderView.setOnClickListener(this);
        mStudyDurationTxt = mHomeTitleBar.findViewById(R.id.tv_studyreward_header_time);
        mStudyBeyondStudentPercentTxt = mHomeTitleBar.findViewById(R.id.tv_beyond_student_percent);
        mStudyRewardCoin = mHomeTitleBar.findViewById(R.id.tv_reward_study_coin);
        // body
        mPullRefreshScrollView = mRootView.findViewById(R.id.pullToRefreshScrollView);
        initPullToRefreshView();
        // pay course
        mLayoutStudyPlanPayCourse = mRootView.findViewById(R.id.layout_studyplan_pay_course);
        mPayCourseRecyclerView = mRootView.findViewById(R.id.study_plan_pay_course_recycler_view);
        initPayCourseRecyclerView();
        // free course
        mLayoutStudyPlanFreeCourse = mRootView.findViewById(R.id.layout_studyplan_free_course);
        mFreeCourseRecyclerView = mRootView.findViewById(R.id.study_plan_free_course_recycler_view);
        initFreeCourseRecyclerView();

        isInitView = true;
        MagnifierHelper.startMagnifierInspectByCSC();
        initEvent();
        initLoadingView();
        // The body stays hidden behind the loading page until a result path calls hideLoadingView.
        mPullRefreshScrollView.setVisibility(View.GONE);
        mLoadingPageView.setVisibility(View.VISIBLE);
        initNoDataTipView();
    }

    /**
     * Requests more only when the last visible position is the adapter's last item. With 10 items,
     * position 9 fetches and position 8 does nothing.
     */
    private void loadMore(RecyclerView recyclerView, int type) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();// position of the last visible item
        int childCount = recyclerView.getChildCount();
        if (lastVisibleItemPosition == totalItemCount - 1) {
            // With an empty adapter, totalItemCount - 1 is -1, which equals the NO_POSITION value
            // findLastVisibleItemPosition returns. Requiring laid-out children stops that case
            // from paging.
            if (childCount > 0) {
                fetchMoreCourseData(type);
            }
        }
    }

    /**
     * Posts the result on the shared EventMgr, where mLoadDataObserver in this class receives it.
     */
    private void notifyCallback(boolean isSucc, boolean isEmpty, int type) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSucc", isSucc);
        bundle.putBoolean("isEmpty", isEmpty);
        bundle.putInt("type", type);
        EventMgr.getInstance().notify("ev_study_load_callback", bundle);
    }

    private void showLoadingFailedView() {
        if (mLoadingPageView != null) {
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        }
    }

    /**
     * An exposure event is reported each time the view is shown.
     */
    private void showNoDataView() {
        mNoStudyRecordView.setVisibility(View.VISIBLE);
        CalendarReport.reportEvent(mContext, "exposure", "personalcenter", "findcourse");
        // The divider is shown only when the paid list has items above the empty-state view.
        if (mPayCourseRecyclerView.getAdapter() != null && mPayCourseRecyclerView.getAdapter().getItemCount() > 0) {
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void fetchOnError(boolean fetchCacheSucc, boolean hasNoSuggestCourse, int type) {
        Tips.showShortToast(R.string.net_work_error);
        if (fetchCacheSucc && hasNoSuggestCourse) {
            showLoadingFailedView();
        } else {
            hideLoadingView();
        }
        // The event is posted only when cached data has courses. It carries isSucc false, so the
        // observer just hides the loading page and hides no section.
        if (fetchCacheSucc && !hasNoSuggestCourse) {
            notifyCallback(false, hasNoSuggestCourse, type);
        }
    }

    public View getView() {
        return mRootView;
    }

    @Override
    public void hideEmptyView() {
        hideNoDataView();
    }

    /**
     * Unlike the paid section, hiding the free section also shows the no-record view.
     */
    @Override
    public void hideFreeCourseLayout() {
        mLayoutStudyPlanFreeCourse.setVisibility(View.GONE);
        hideLoadingView();
        showEmptyView();
    }

    @Override
    public void hidePayCourseLayout() {
        mLayoutStudyPlanPayCourse.setVisibility(View.GONE);
        hideLoadingView();
    }

    @Override
    public void login() {
        if (!isInitView) {
            EduLog.i(TAG, "loginByPhone isInitView:" + isInitView);
            return;
        }
        hideNoDataView();
        EduLog.i(TAG, "loginByPhone refreshData");
        refreshData();
    }

    @Override
    public void logout() {
        EduLog.i(TAG, "logout");
        if (!isInitView) {
            EduLog.i(TAG, "logout unInitView");
            return;
        }
        // Both sections and the divider are hidden and the presenter is cleared before the
        // no-record view is shown. showNoDataView then decides the divider again from the paid
        // adapter's item count.
        mLayoutStudyPlanPayCourse.setVisibility(View.GONE);
        mLayoutStudyPlanFreeCourse.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        mPresenter.clear();
        showNoDataView();
    }

    @Override
    public void onClick(View v) {
        // Clicking the header opens the rewards page; the no-record button opens the home page.
        // Each click is then reported.
        switch (v.getId()) {
            case R.id.jumpToCategory1:
                gotoHomepage();
                CalendarReport.reportEvent(mContext, "click", "personalcenter", "findcourse");
                break;
            case R.id.layout_studyplan_header:
                gotoScholarship();
                CalendarReport.reportEvent(mContext, "click", "personalcenter", "kedian");
                break;
            default:
                break;
        }
    }

    @Override
    public void onLayoutViewSelected() {
        if (isInitView) {
            refreshData();
        }
    }

    public void refreshData() {
        // mIsRefresh is set before the init check, so it stays true even when the refresh is
        // skipped.
        mIsRefresh = true;
        if (!isInitView) {
            EduLog.i(TAG, "refreshView but unInitView");
            return;
        }
        // Repeats the constructor's fetches, passing true for both lists like the initial loads.
        fetchStudyRewardData();
        mPresenter.fetchPayCourseData(true);
        mPresenter.fetchFreeCourseData(true);
    }

    @Override
    public void resetRefreshMode() {
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void setFreeCourseListView(StudyCourseListAdapter studyCourseListAdapter) {
        mLayoutStudyPlanFreeCourse.setVisibility(View.VISIBLE);
        mFreeCourseRecyclerView.setAdapter(studyCourseListAdapter);
        hideEmptyView();
        hideLoadingView();
    }

    @Override
    public void setPayCourseListView(StudyCourseListAdapter adapter) {
        hideLoadingView();
        // An empty adapter only hides the section and is not attached, so any adapter set earlier
        // stays on the recycler view.
        if (adapter.getItemCount() == 0) {
            mLayoutStudyPlanPayCourse.setVisibility(View.GONE);
        } else {
            mLayoutStudyPlanPayCourse.setVisibility(View.VISIBLE);
            mPayCourseRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showEmptyView() {
        showNoDataView();
    }

    /**
     * Observers on the shared EventMgr stay registered until this runs, so it should be called
     * when the page is torn down.
     */
    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", mLogoutObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_personal_center", mRefreshObserver);
        EventMgr.getInstance().delEventObserver("ev_study_load_callback", mLoadDataObserver);
    }
}
