/*
 * Hosts the course task page: a pull-to-refresh tree list placed between a top view and a bottom
 * view, fed by a CourseTaskPresenter that calls back through ICourseTaskView. onCreate reads the
 * intent, wires the views in initLayout and then builds the presenters in initData, so the list
 * listeners only reach a presenter once that second step has run. The scroll listener turns the
 * list's on-screen position into collapse, expand or margin calls on the top view and into
 * sticky-header updates. It shares the fields mcurrentTaskPos, afterSetPosFistItemPos,
 * lastSetListPosTime and isScrollowedToTop with setListViewSelection and
 * resetAfterSetPosFistItemPos. Visible task rows are reported when scrolling stops and once a
 * second after layout.
 */
package com.tencent.edu.module.course.task;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.module.campaign.CoursePageCampaignPresenter;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.bottom.CourseTaskBottomView;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.top.CourseTaskTopView;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.course.task.util.CourseTaskUtil;
import com.tencent.edu.module.course.task.widget.CourseTaskListView;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.preview.EduVodPreview;
import com.tencent.edutea.R;
import com.tencent.qapmsdk.QAPM;

import java.util.List;

/**
 * 课程表主界面Activity
 */
public class CourseTaskActivity extends CommonActionBarActivity implements ICourseTaskView {
    /**
     * Intent extra read by onNewIntent; when it is true the running page is kept, otherwise the
     * page finishes and restarts with the new intent.
     */
    public static final String KEY_IS_FROM_BACK_TO_COURSE = "is_bcak_to_class";
    private final String TAG = "CourseTaskActivity";
    private CourseTaskListStickyViewPresenter mStickyPresenter; // 吸顶控制对象
    private CourseTaskListView mTaskListView; // 课程表list视图
    private LoadingPageLayoutView mLoadingView; // load界面
    private CourseTaskPresenter mTaskPresenter;
    private CourseTaskTopView mCourseTaskTopView;
    private CourseTaskBottomView mCourseTaskBottomView;
    private View mLineView;
    /**
     * Written on every scroll callback together with mVisibleItemCount, and read by
     * reportListTaskExposure to know which rows are on screen.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    /**
     * Pixel height of the area the top view covers above the list; 0 means not measured yet, which
     * makes the scroll listener fetch it from the top view.
     */
    private int listViewTopOffset;
    /**
     * Set by setListViewSelection; scroll callbacks within 200 ms of it skip the header logic.
     */
    private long lastSetListPosTime = 0;
    /**
     * Stays -1 until setListViewSelection runs (and again after resetAfterSetPosFistItemPos);
     * while -1 the scroll handling stops right after the sticky header update.
     */
    private int mcurrentTaskPos = -1;
    private int afterSetPosFistItemPos = -1;
    private boolean isScrollowedToTop;
    /**
     * -1 means not recorded, -2 means the header was already hidden or moved in this pass, and
     * values of 0 or more hold the last first-visible index.
     */
    private int lastVisiableItem = -1;
    private CoursePageCampaignPresenter mCampaignPresenter;
    /**
     * Boolean.valueOf yields true only for the text "true" in any case; a missing extra gives
     * false.
     */
    private boolean mIsCycle = false;

    private void getIntentData() {
        Intent intent = getIntent();
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }

        // The flag arrives as a string extra, not a boolean extra.
        mIsCycle = Boolean.valueOf(intent.getStringExtra("iscycle"));
    }

    /**
     * Returns the window-y distance between the offset item and the list's top edge; a negative
     * value means the first row has slid under the top view. Example: offset item at y 300, list
     * at y 200 gives 100, which the scroll listener later clamps to 0.
     */
    private int getListViewFirstItemPos(int firstVisibleItem) {
        // mTopOffsetItemView的这个location是ListView显示部分(不被Header遮挡)的位置
        int mTopOffsetLoc[] = new int[2];
        mTaskListView.mTopOffsetItemView.getLocationInWindow(mTopOffsetLoc);
        // When the first row is visible but the offset item reports a window y of 0, the second
        // child's y minus listViewTopOffset is used instead, e.g. 500 - 400 = 100.
        if (firstVisibleItem == 0 && 0 == mTopOffsetLoc[1]) {
            View childAt = mTaskListView.getRefreshableView().getChildAt(1);
            if (null != childAt) {
                int[] getChildAtLoc = new int[2];
                childAt.getLocationInWindow(getChildAtLoc);
                mTopOffsetLoc[1] = getChildAtLoc[1] - listViewTopOffset;
            }

        }
        // mRefreshableView的这个location是ListView的起始位置(可能被Header遮挡)
        int mRefreshableViewLoc[] = new int[2];
        mTaskListView.getLocationInWindow(mRefreshableViewLoc);

        // 说明mRefreshableView的起始位置可能被遮挡，需要减去Header的高度
        // 当 firstVisibleItem 为0时 mTopOffsetLoc[1] == mRefreshableViewLoc[1]
        // 当 firstVisibleItem 大于0，说明没遮挡，就不需要减去遮挡高度
        return mTopOffsetLoc[1] - mRefreshableViewLoc[1];

    }

    /**
     * Null input does nothing; otherwise the page is reached through the URI routing of the extra
     * info rather than an explicit intent.
     */
    public static void jumpToCourseTaskActivity(CourseTaskExtraInfo courseTaskExtraInfo) {
        if (courseTaskExtraInfo == null) {
            return;
        }
        LocalUri.jumpToEduUri(courseTaskExtraInfo.getUriString());
    }

    /**
     * Must run after setContentView; the reload and refresh listeners call mTaskPresenter, which
     * exists only after initData.
     */
    private void initLayout() {
        mCourseTaskBottomView = (CourseTaskBottomView) findViewById(R.id.course_task_bottom_view);
        mCourseTaskBottomView.init(this);
        mCourseTaskTopView = (CourseTaskTopView) findViewById(R.id.course_task_top_view);
        mCourseTaskTopView.init(this);

        // loadingpage的view
        mLoadingView = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        mLoadingView.setPageState(LoadingPageLayoutView.PageState.Loading);
        mLoadingView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                mTaskPresenter.initTaskListData();
            }
        });

        mTaskListView = (CourseTaskListView) findViewById(R.id.course_task_list);
        // BOTH allows pull-down reset and pull-up paging; the presenter can narrow it later
        // through setListViewMode.
        mTaskListView.setMode(PullToRefreshBase.Mode.BOTH);
        mTaskListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mTaskPresenter.resetCourseTaskList();
                mTaskListView.setLoadingState(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mTaskPresenter.fetchCourseNextTaskList();
                mTaskPresenter.reportListPageDown();
            }
        });

        mTaskListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
                int listPos = 0;
                // Measured lazily because the top view's height may not be known when the first
                // scroll callback arrives.
                if (listViewTopOffset == 0) {
                    updateListViewTopOffsetHeight(mCourseTaskTopView.getListOffsetHeight());
                }
                // With the cover fixed, listPos stays 0, so the sticky view is never told the
                // window is covered.
                if (!mCourseTaskTopView.isCoverViewFixDisplay) {
                    listPos = getListViewFirstItemPos(firstVisibleItem);
                }

                boolean isWindowCover = listPos < 0;
                showStickyView(view, firstVisibleItem, isWindowCover);
                if (mCourseTaskTopView.isCoverViewFixDisplay) { // 固定在屏幕上方
                    return;
                }

                if (mcurrentTaskPos == -1) {
                    return; // TaskList还没刷新初始化完成
                }

                // 第一项已滑出，按完全滑出处理
                if (firstVisibleItem > 0) {
                    // A very large negative value makes the top view treat the header as fully
                    // scrolled away.
                    listPos = -1000000;
                }

                // 不取正数
                if (listPos > 0) {
                    listPos = 0;
                }

                // 记录第一个接近当前条目的第一个位置
                if (afterSetPosFistItemPos == -1) {
                    // Only the first value after a reset is kept; setListViewSelection checks it
                    // for -1.
                    afterSetPosFistItemPos = listPos;
                }

                // Reaching 0 after the clamp above means the first row is exactly at its rest
                // position.
                if (listPos >= 0) {
                    isScrollowedToTop = true;
                }

                if (lastVisiableItem == -1) { // 记录最后一个item
                    lastVisiableItem = firstVisibleItem;
                }

                // 刚设置过列表位置后的短时间内不处理
                boolean tooFastScroll = System.currentTimeMillis() - lastSetListPosTime < 200;
                if (tooFastScroll) {
                    return;
                }
                // Zeroing makes later time checks pass at once, since the current time minus 0
                // exceeds 200 ms.
                lastSetListPosTime = 0;
                boolean enableShowActionBar = mCourseTaskTopView.showActionBarAnim(listPos);
                // Hides the cover when the list is off its rest position and either the top view
                // allows the action bar animation or the first visible index grew since it was
                // last recorded. Example: lastVisiableItem 2, firstVisibleItem 3, listPos -1000000
                // takes this branch.
                if (listPos != 0 && (enableShowActionBar || ((lastVisiableItem > 0) && (lastVisiableItem < firstVisibleItem)))) {
                    lastVisiableItem = -2;
                    if (firstVisibleItem > 1) {
                        // Past the second row the huge sentinel is replaced by the full covered
                        // height.
                        listPos = -listViewTopOffset;
                    }
                    isScrollowedToTop = mCourseTaskTopView.hideTopCoverView(listPos);
                } else if (firstVisibleItem == 0 && isScrollowedToTop) {
                    // 不设置为0，防止黑边
                    lastVisiableItem = -2;
                    mCourseTaskTopView.changeTopCoverViewMargin(listPos);
                }
                // Tracking continues only while the value is not -2; both branches above stop it
                // for this pass.
                if (lastVisiableItem >= 0) {
                    lastVisiableItem = firstVisibleItem;
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Exposure is reported when scrolling stops; the QAPM scene 128 is opened while
                // scrolling and closed on idle, only once the magnifier is initialised.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    reportListTaskExposure();
                }
                if (!MagnifierHelper.isInit()) {
                    return;
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    QAPM.endScene("CourseTaskActivity", 128);
                } else {
                    QAPM.beginScene("CourseTaskActivity", 128);
                }
            }
        });

        mLineView = findViewById(R.id.line);

        // One-second delayed report covers rows shown before any scroll, since no idle
        // scroll-state change has occurred yet.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                reportListTaskExposure();
            }
        }, 1000);
    }

    /**
     * Walks the visible range clamped to the node count, skipping index 0 (the top offset item)
     * and non-leaf nodes, and reports each leaf whose extra data is a TaskItemInfo. Example: first
     * 0, count 5, 3 nodes gives indices 1 and 2.
     */
    private void reportListTaskExposure() {
        List<TreeNode> nodeList = mTaskListView.getAllNodes();
        if (nodeList == null) {
            return;
        }
        int endIndex = mFirstVisibleItem + mVisibleItemCount;
        endIndex = endIndex > nodeList.size() ? nodeList.size() : endIndex;
        for (int i = mFirstVisibleItem; i < endIndex; i++) {
            if (i == 0) {
                continue;
            }
            TreeNode node = nodeList.get(i);
            if (node == null || !node.isLeaf()) {
                continue;
            }
            Object data = node.getExtraData();
            if (data instanceof TaskItemInfo) {
                TaskItemInfo itemInfo = (TaskItemInfo) data;
                CourseTaskReport.reportListTask(this, itemInfo);
            }
        }
    }

    /**
     * The offset handed to the sticky presenter is the measured covered height while the top view
     * sits at y 0, otherwise the action bar height.
     */
    private void showStickyView(AbsListView view, int firstVisibleItem, boolean isWindowCover) {
        int actionBarOffset;
        if (0 == mCourseTaskTopView.getTop()) {
            actionBarOffset = listViewTopOffset;
        } else {
            actionBarOffset = mCourseTaskTopView.getActionBarHeight();
        }
        mStickyPresenter.stickyHeaderView(view, firstVisibleItem, actionBarOffset, isWindowCover);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first lets the top view hide its speed option layout, then dispatches
        // normally.
        if (mCourseTaskTopView != null) {
            mCourseTaskTopView.hideSpeedOptLayout(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void download() {
        mTaskPresenter.download();
    }

    @Override
    public void finish() {
        super.finish();

        // After finishing, fewer than two activities on the app stack makes it open the home page.
        if (AppRunTime.getInstance().getAppLife().getAppStackActivityCount() < 2) {
            EduLog.i(TAG, "start home page");
            NewHomePageActivity.startWithUri();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public boolean isFullScreen() {
        if (mCourseTaskTopView != null) {
            return mCourseTaskTopView.isFullScreen();
        }

        return false;
    }

    @Override
    public boolean isListViewLoadComplete() {
        return mTaskListView.isComplete();
    }

    /**
     * The presenter's index counts task rows only; the +1 skips the top offset item, and offset 0
     * puts the row at the list top.
     */
    @Override
    public void locateTaskSelection(int lessionId) {
        int index = mTaskPresenter.getIndexInListViewByLessionID(lessionId);
        // index = +1 = TopItem +1
        setListViewSelection(index + 1, 0);
    }

    @Override
    public void notifyListView() {
        mTaskListView.notifyListView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Changes arriving before initLayout are ignored; orientations other than landscape and
        // portrait are not forwarded.
        if (null == mCourseTaskTopView) {
            return;
        }
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mCourseTaskTopView.switchScreenViewOrientation(true);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                mCourseTaskTopView.switchScreenViewOrientation(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate to take effect on the window.
        setOverLay(true); // 没有 ActionBar
        super.onCreate(savedInstanceState);
        // 使Window Background变成半透明，自行控制显示的内容的颜色
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_coursetask);

        getIntentData();

        initLayout();

        // initLayout comes before initData because the task presenter receives the top and bottom
        // views it creates.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureAVSDKRelatedInited();

        initData();
    }

    private void initData() {
        // Paired with the removal in onDestroy.
        EventMgr.getInstance().addEventObserver("ev_Loginout", mLogoutObserver);

        mTaskPresenter = new CourseTaskPresenter(this, this, mCourseTaskTopView, mCourseTaskBottomView);
        mTaskPresenter.init();

        mCampaignPresenter = new CoursePageCampaignPresenter(this);
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        mCampaignPresenter.setRootView(rootView);
        mCampaignPresenter.requestObnInfo(getIntent());

        mStickyPresenter = new CourseTaskListStickyViewPresenter(this);
        // Clicking a sticky header expands or collapses that group and selects it; with the cover
        // fixed there is no shift, otherwise the shift is -listViewTopOffset plus the action bar
        // height, e.g. -400 + 120 = -280.
        mStickyPresenter.setCallback(new CourseTaskListStickyViewPresenter.IStickyCallback() {
            @Override
            public void onClick(int position) {
                if (mTaskListView != null) {
                    int copyShouldResetHeight;

                    if (mCourseTaskTopView.isCoverViewFixDisplay) {
                        copyShouldResetHeight = 0; // 顶部图片固定显示时不偏移
                    } else {
                        copyShouldResetHeight = -listViewTopOffset + mCourseTaskTopView.getActionBarHeight(); // 正常情况下的偏移量
                    }

                    mTaskListView.expandOrCollapseAndSelection(position, copyShouldResetHeight);
                }
            }
        });
        MagnifierHelper.startMagnifierInspectByCSC(); // 检测帧率，绘制时长，卡顿
    }

    @Override
    protected void onDestroy() {
        // Releases everything initData registered or created; mCourseTaskTopView and
        // mTaskPresenter are used without null checks, so both setup steps must have run.
        RecentCourseViewController.setRecentRecordDirty();
        EventMgr.getInstance().delEventObserver("ev_Loginout", mLogoutObserver);
        mCourseTaskTopView.uninit();
        mTaskPresenter.uninit();
        if (null != mCampaignPresenter) {
            mCampaignPresenter.onDestroy();
        }
        if (null != mTaskListView) {
            mTaskListView.unInit();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed when the top view leaves landscape or closes the study reward dialog;
        // otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mCourseTaskTopView.switchToPortraitIfNeed()) {
                    return true;
                }

                if (mCourseTaskTopView.isCloseStudyRewardDialog()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }
        // Unless flagged, the page finishes and restarts 150 ms later with the new intent from the
        // application context, which requires FLAG_ACTIVITY_NEW_TASK; a failed start is only
        // printed.
        boolean isFromMainController = intent.getBooleanExtra(KEY_IS_FROM_BACK_TO_COURSE, false);
        // 关闭当前界面后重新以新的intent启动
        if (!isFromMainController) {
            finish();
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        AppRunTime.getInstance().getApplication().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 150);

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mCourseTaskTopView.onPause();
        // Only a finishing page turns DLNA off and releases the preview player; a plain pause just
        // forwards to the top view.
        if (isFinishing()) {
            DLNAGlobalConfig.getInstance().setEnableDLNA(false);
            EduVodPreview.getInstance().release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored covered height and redraws the list before the presenter refreshes
        // its data.
        if (mTaskListView != null) {
            mTaskListView.notifyDataSetChange();
            mTaskListView.setTopItemOffsetHeight(listViewTopOffset);
        }

        mTaskPresenter.refreshWhenPageOnResume();
        mCourseTaskTopView.onResume();
        mCourseTaskTopView.updateAddressView();
        mTaskPresenter.exposureReport();
        CourseTaskUtil.onShowMarketTaskDialog(this);
        CourseTaskReport.reportExposure(this);
    }

    @Override
    public void refreshView(CourseInfo courseInfo, TaskCourseInfo tasListInfo) {
        mCourseTaskTopView.updateData(courseInfo, tasListInfo);
        mCourseTaskBottomView.updateData(courseInfo, tasListInfo);
    }

    @Override
    public void resetAfterSetPosFistItemPos() {
        // Returns scroll handling to its waiting state until the next setListViewSelection.
        afterSetPosFistItemPos = -1;
        mcurrentTaskPos = -1;
    }

    @Override
    public void scrollListViewToTop() {
        mTaskListView.setSelection(0, 0);
    }

    @Override
    public void scrollToListView() {
        // Moves the list content one pixel from its current scroll offset.
        mTaskListView.scrollTo(0, (mTaskListView.getScrollY() + 1));
    }

    @Override
    public void setCourseTaskActionBar(final BaseActionBar actionBar) {
        setActionBar(actionBar);
        final View barView = actionBar.getContentView();
        // The action bar's height is only known after layout, hence the post before placing the
        // campaign float view.
        barView.post(new Runnable() {
            @Override
            public void run() {
                int height = barView.getHeight();
                if (null != mCampaignPresenter) {
                    mCampaignPresenter.setFloatViewMargin(height);
                }
            }
        });
    }

    @Override
    public void setListView(TaskListDataHandler taskListHandler) {
        mTaskListView.setDataHandler(taskListHandler);
    }

    @Override
    public void setListViewMode(PullToRefreshBase.Mode mode) {
        mTaskListView.setMode(mode);
    }

    @Override
    public void setListViewRefreshComplete() {
        mTaskListView.onRefreshComplete();
    }

    @Override
    public void setListViewSelection(final int position, final int listViewTopOffset) {
        // The parameter listViewTopOffset shadows the field and is the selection offset only. When
        // no first position is recorded, the timestamp starts the 200 ms suppression and
        // isScrollowedToTop is cleared; assigning -1 there leaves the marker unchanged.
        mTaskListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (afterSetPosFistItemPos == -1) {
                    lastSetListPosTime = System.currentTimeMillis();
                    afterSetPosFistItemPos = -1;
                    isScrollowedToTop = false;
                }
                mcurrentTaskPos = position;
                mTaskListView.setSelection(mcurrentTaskPos, listViewTopOffset);
            }
        }, 10);
    }

    @Override
    public void setLoadingViewState(LoadingPageLayoutView.PageState pageState) {
        if (mLoadingView != null) {
            mLoadingView.setPageState(pageState);
        }
    }

    @Override
    public void setRootViewVisible(boolean isVisible) {
        // Hides or shows the bottom bar, divider line and campaign float view together.
        EduLog.i("Orientation", "isVisible:" + isVisible);
        mCourseTaskBottomView.setBottomBarVisible(isVisible);

        mLineView.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (null != mCampaignPresenter) {
            mCampaignPresenter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void showAndUpdateListView() {
        // Makes the list visible, ends any refresh animation and redraws the rows.
        mTaskListView.setVisibility(View.VISIBLE);
        mTaskListView.onRefreshComplete();
        mTaskListView.notifyDataSetChange();
    }

    @Override
    public void showTermSelector() {
        mTaskPresenter.showTermSelector();
    }

    @Override
    public void switchOrientation(boolean toLandscape) {
        MiscUtils.requestOrientation(toLandscape, this);
    }

    @Override
    public void updateListCourseInfo(CourseInfo courseInfo) {
        mTaskListView.setCourseInfo(courseInfo);
        mTaskListView.notifyDataSetChange();
    }

    @Override
    public void updateListViewTopOffsetHeight(int listViewTopOffset) {
        // Stores the covered height and pushes it to the list's offset item only when the item's
        // current height differs.
        this.listViewTopOffset = listViewTopOffset;
        int height = mTaskListView.getTopOffsetItemHeight();
        if (height != this.listViewTopOffset) {
            mTaskListView.setTopItemOffsetHeight(this.listViewTopOffset);
        }
    }

    /**
     * After logout the current course id is written back into the activity intent under
     * "courseid"; an empty or null id leaves the intent untouched.
     */
    private LogoutObserver mLogoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam params) {
            if (null != mTaskPresenter) {
                String mCourseId = mTaskPresenter.getCurCourseId();
                if (!TextUtils.isEmpty(mCourseId)) {
                    Intent intent = getIntent();
                    // 退出登录后保留当前课程id
                    intent.putExtra("courseid", mCourseId);
                    setIntent(intent);
                }
            }
        }
    };
}
