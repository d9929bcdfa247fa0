/*
 * Shows one study-plan list, chosen by the type argument, inside a pull-to-refresh list with a
 * loading page and a lazily inflated empty view. A StudyPlanSubPresenter does the fetching and
 * calls back through the IStudyPlanSubView methods, which switch the loading state, the empty view
 * and the list's pull modes. Data is fetched lazily: the first fetch happens when the page becomes
 * visible or selected, never in onCreateView. Two flags gate all entry points: isInitView, set
 * once views and presenter exist, and isLoadData, set after the first successful fetch. First-load
 * results are broadcast as an "ev_study_load_callback" event.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.qapmsdk.QAPM;

/**
 * 学习计划 单个列表界面
 *
 * 列表在Fragment的setUserVisibleHint中拉取数据
 */
public class StudyPlanSubFragment extends Fragment implements IStudyPlanSubView, View.OnClickListener {
    /**
     * Used both as the arguments key for the type and as the type key in the broadcast event
     * bundle.
     */
    private static final String KEY_TYPE = "type";
    private static final String TAG = "StudyPlanSubFragment";

    private View mRootView;
    private PullToRefreshListView mListView;
    private StudyPlanSubPresenter mPresenter;
    private LoadingPageLayoutView mLoadingPgeView;
    private LinearLayout mNoStudyRecordView;

    /**
     * Stays 0 if the fragment was created without arguments rather than through newInstance.
     */
    private int mCourseType;

    /**
     * Set only at the end of init, after the presenter exists. Methods that touch views or the
     * presenter check it first, because they can be called before onCreateView.
     */
    private boolean isInitView;
    /**
     * Set on every successful fetch and never cleared in this class, so logout does not re-enable
     * the lazy first fetch.
     */
    private boolean isLoadData;

    /**
     * The type is kept in the arguments Bundle so it is restored if Android recreates the
     * fragment.
     */
    public static StudyPlanSubFragment newInstance(int type) {
        StudyPlanSubFragment fragment = new StudyPlanSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_studyplan_sub_fragment, container, false);
        init();
        return mRootView;
    }

    /**
     * The list and loading views are bound before the presenter is built, and isInitView is set
     * last. The guarded methods therefore only run once all of these exist.
     */
    private void init() {
        if (getArguments() != null) {
            mCourseType = getArguments().getInt(KEY_TYPE);
        }
        initListView();
        initLoadingView();
        mPresenter = new StudyPlanSubPresenter(getActivity(), mCourseType, this);
        isInitView = true;
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        mListView = mRootView.findViewById(R.id.fragment_studyplan_list_view);
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mListView.setFocusable(true);
        mListView.setFocusableInTouchMode(true);
        // Each touch moves focus to the list. Returning false leaves the event unconsumed, so
        // scrolling and item clicks still work.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        mListView.getRefreshableView().setHeaderDividersEnabled(false);
        mListView.getRefreshableView().setFooterDividersEnabled(false);
        // Pull-down fetches from the first page (fetchData(true)) and pull-up loads the next page
        // (false). fetchSuccRefreshView later narrows this to pull-down only once the last page is
        // reached.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.fetchData(true);
                Report.reportCustomData("personalcenter_refresh", false, -1L, null, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.fetchData(false);
                Report.reportCustomData("personalcenter_pagedown", false, -1L, null, false);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                EduLog.i(TAG, "scrollState:" + scrollState);
                // Image loading pauses while the finger drags and resumes at idle. A fling changes
                // neither state.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 恢复加载
                    ImageLoader.getInstance().resume();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    ImageLoader.getInstance().pause();
                }

                // 秒开-滑动过程停止加载图片
                if (!MagnifierHelper.isInit()) {
                    return;
                }

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    QAPM.endScene("NewHomePageActivity", 128);
                } else {
                    QAPM.beginScene("NewHomePageActivity", 128);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.clickItem(position);
            }
        });

        // Returning true consumes the long press, so the item click does not also fire.
        mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.showMaskDialog(position);
                return true;
            }
        });
    }

    /**
     * 初始化loading页
     */
    private void initLoadingView() {
        mLoadingPgeView = mRootView.findViewById(R.id.fragment_studyplan_loading_page);
        // The page starts in Loading so a spinner covers the list until the first fetch resolves.
        mLoadingPgeView.setPageState(LoadingPageLayoutView.PageState.Loading);

        mLoadingPgeView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                mPresenter.fetchData(true);
            }
        });
    }

    /**
     * A ViewStub can be inflated only once and then leaves the hierarchy. The null check on
     * mNoStudyRecordView keeps inflate from running a second time, which would fail.
     */
    private void initNoDataTipViewIfNeed() {
        // 初始化无课程view
        if (mNoStudyRecordView == null) {
            ViewStub noCourseNoClass = (ViewStub) mRootView.findViewById(R.id.fragment_studyplan_nodata_layout);
            noCourseNoClass.inflate();
            mNoStudyRecordView = (LinearLayout) mRootView.findViewById(R.id.studyplan_nostudyrecord);
            View me2CategoryTxt1 = mRootView.findViewById(R.id.jumpToCategory1);
            me2CategoryTxt1.setOnClickListener(this);
        }
    }

    @Override
    public void fetchOnError(boolean isFirst, boolean isNoData) {
        Tips.showShortToast(R.string.net_work_error);
        if (isFirst && isNoData) {
            showLoadingFailedView();
        } else {
            hideLoadingView();
        }

        // Ends the pull animation on every error, so a failed pull-up does not leave the footer
        // spinning.
        mListView.onRefreshComplete();

        // 首次才进行通知列表
        if (isFirst) {
            notifyCallback(false, isNoData);
        }
    }

    private void showNoDataView() {
        initNoDataTipViewIfNeed();
        mNoStudyRecordView.setVisibility(View.VISIBLE);
    }

    private void hideNoDataView() {
        if (mNoStudyRecordView != null) {
            mNoStudyRecordView.setVisibility(View.GONE);
        }
    }

    private void hideLoadingView() {
        if (mLoadingPgeView != null) {
            mLoadingPgeView.setPageState(LoadingPageLayoutView.PageState.Invisible);
        }
    }

    private void showLoadingFailedView() {
        if (mLoadingPgeView != null) {
            mLoadingPgeView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        }
    }

    @Override
    public void showViewNonNet(boolean isNoData) {
        EduLog.w(TAG, "onNonNetWork.isEmpty:" + isNoData);
        if (mListView != null) {
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        notifyCallback(false, isNoData);
        hideNoDataView();
        if (isNoData) {
            showLoadingFailedView();
        } else {
            hideLoadingView();
            Tips.showShortToast(R.string.personcenter_nonet);
        }
    }

    @Override
    public void fetchSuccRefreshView(boolean isFirst, boolean isNoData, boolean isFinish) {
        isLoadData = true;
        mListView.onRefreshComplete();
        if (isNoData) {
            showNoDataView();
        } else {
            hideNoDataView();
        }
        hideLoadingView();

        if (isFinish) {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // Only first-page results are broadcast, so later pages do not re-send a load event.
        if (isFirst) {
            notifyCallback(true, isNoData);
        }
    }

    @Override
    public void showListView(boolean isNoData) {
        if (isNoData) {
            showNoDataView();
        } else {
            hideNoDataView();
        }
    }

    @Override
    public void setListView(BaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /**
     * 登录后被调用，刷新数据
     */
    @Override
    public void login() {
        if (!isInitView || !isLoadData || !getUserVisibleHint()) {
            EduLog.i(TAG, "loginByPhone isInitView:" + isInitView + ",isLoadData:" + isLoadData
                    + ",getUserVisibleHint:" + getUserVisibleHint());
            return;
        }
        hideNoDataView();
        EduLog.i(TAG, "loginByPhone refreshData");
        refreshData();
    }

    /**
     * 当退出登录后，被调到
     */
    @Override
    public void logout() {
        EduLog.i(TAG, "logout");
        if (!isInitView) {
            EduLog.i(TAG, "logout unInitView");
            return;
        }
        showNoDataView();
        mPresenter.clear();
    }

    /**
     * 这个Item被选中后，未加载过则拉取数据
     */
    public void onLayoutViewSelected() {
        if (mRootView == null) {
            EduLog.i(TAG, "mRootView null");
            return;
        }

        if (!isLoadData) {
            mPresenter.fetchData(true);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        if (!isInitView) {
            EduLog.i(TAG, "refreshView but unInitView");
            return;
        }
        mLoadingPgeView.setPageState(LoadingPageLayoutView.PageState.Loading);
        mPresenter.fetchData(true);
    }

    /**
     * 已加载过数据时，刷新数据
     */
    public void fetchJustRefresh() {
        // Does nothing until a first load has succeeded, so it cannot act as an initial fetch.
        if (!isInitView || !isLoadData) {
            EduLog.i(TAG, "fetchJustRefresh isInitView:" + isInitView + ",isLoadData:" + isLoadData);
            return;
        }
        mPresenter.fetchJustRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // 不可见
        if (!isVisibleToUser) {
            return;
        }

        if (!isInitView || isLoadData) {
            return;
        }

        // 可见
        mPresenter.fetchData(true);
    }

    /**
     * Listeners get isSucc, isEmpty and the page type under KEY_TYPE, so they can tell which list
     * finished.
     */
    private void notifyCallback(boolean isSucc, boolean isNoData) {
        Bundle info = new Bundle();
        info.putBoolean("isSucc", isSucc);
        info.putBoolean("isEmpty", isNoData);
        info.putInt(KEY_TYPE, mCourseType);
        EventMgr.getInstance().notify("ev_study_load_callback", info);
    }

    @Override public void onClick(View v) {
        // Only the jump button inside the empty view is registered in initNoDataTipViewIfNeed, so
        // it is the only id checked.
        if (v.getId() == R.id.jumpToCategory1) {
            gotoHomepage();
        }
    }

    private void gotoHomepage() {
        // Opens the homepage through the local URI handler, then reports the click.
        LocalUri.jumpToEduUri("tencentedutea://openpage/homepage");
        Report.reportClick("personalcenter_signup_clk");
    }
}
