/*
 * Drives the course task-list screen by binding a course to an action bar title, a sticky section
 * title, a list header, a bottom bar and an expandable task list, and by turning a download mode
 * on and off. init must run first because it sets the view, presenter and context and builds the
 * list, bottom bar and loading page, and getActionBar must run before the first non-empty course
 * arrives because setActionBarTitle uses the action bar that it creates. Each notifyDataSetChanged
 * rebinds every part and then expands and scrolls to a chosen task. mHasShowDownloadView records
 * whether download mode is on; onDownLoad, exitDownload, onBackPressed and updateDownloadStatus
 * read or change it.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.nextdegree.adapt.NextDegreeTaskAdapter;
import com.tencent.edu.module.nextdegree.base.BaseExpandableListView;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.listener.IHeadClickListener;
import com.tencent.edu.module.nextdegree.listener.INextBottomClickListener;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.mvp.IBaseView;
import com.tencent.edutea.R;

/**
 * 任务列表页视图
 */
public class NextViewWrap implements IHeadClickListener, INextBottomClickListener, INextDegreeContract.ITaskView {
    private static final String TAG = "NextViewWrap";

    private Context mContext;
    private BaseExpandableListView mListView;
    private NextDegreeTaskAdapter mAdapter;
    private NextDegreeStickyDelegate mStickyTitle;
    private NextDegreeHead mHead;
    private NextDegreeBottom mBottomLayout;

    private NextDegreeCourseInfo mCourseInfo;

    /**
     * True only between onDownLoad and exitDownload; it gates repeated entry, back-press handling
     * and bottom-bar refresh.
     */
    private boolean mHasShowDownloadView;
    private IBaseView mView;
    private INextDegreeContract.TaskPresenter mPresenter;
    private LoadingPageLayoutView mLoadingView;
    private ActionBar mActionBar;

    public void init(IBaseView v, INextDegreeContract.TaskPresenter presenter) {
        mView = v;
        mPresenter = presenter;
        mContext = AppRunTime.getApplicationContext();

        mStickyTitle = new NextDegreeStickyDelegate(mView);

        initListView();
        initBottomLayout();
        initLoadingView();
    }

    @Override
    public void setLoadingViewState(LoadingPageLayoutView.PageState state) {
        if (mLoadingView != null) {
            mLoadingView.setPageState(state);
        }
    }

    /**
     * 设置actionbar标题
     */
    private void setActionBarTitle(String title) {
        mActionBar.setTitle(title);
    }

    // 更新列表
    @Override
    public void notifyDataSetChanged(NextDegreeCourseInfo course) {
        mCourseInfo = course;
        // The course is stored even when it has no name, but nothing is redrawn for it, so a
        // nameless course leaves the previous display in place.
        if (TextUtils.isEmpty(mCourseInfo.courseName)) {
            return;
        }
        setActionBarTitle(course.courseName);
        mStickyTitle.setFirstPartId(mCourseInfo.getFirstPartId());
        mHead.setHeadData(mCourseInfo);
        mAdapter.setCourse(mCourseInfo);
        mAdapter.notifyDataSetChanged();
        // 默认展开某个节点
        expandDefaultItem(mCourseInfo);
    }

    // 展开对应的节点
    private void expandDefaultItem(NextDegreeCourseInfo course) {
        // The part, chapter and task to open are chosen by priority: a live task first, then the
        // course's first task when latest_task_id is 0, and otherwise the last-learned position
        // held by NextDegreeCourseMgr.
        long groupId;
        long childId;
        String mLastLearnTaskId;

        // 优先展开位置
        boolean needScroll = false;
        if (!TextUtils.isEmpty(course.getLivingTaskId())) {
            groupId = course.getLivingPartId();
            childId = course.getLivingChapterId();
            mLastLearnTaskId = course.getLivingTaskId();

            needScroll = true;
        } else if (course.latest_task_id == 0) {
            groupId = course.getFirstPartId();
            childId = course.getFirstChapterId();
            mLastLearnTaskId = course.getFirstTaskId();
        } else {
            groupId = NextDegreeCourseMgr.get().getLastLearningPartId();
            childId = NextDegreeCourseMgr.get().getLastChapterId();
            mLastLearnTaskId = NextDegreeCourseMgr.get().getLastLearningTaskId();

            needScroll = true;
        }
        // 上次学习位置
        if (course.latest_task_id != 0) {
            mBottomLayout.showLastLearnLayout(true);
            mBottomLayout.notifyData(course.getChapterById(NextDegreeCourseMgr.get().getLastChapterId()));
        }
        // The final copies give the posted Runnable fixed values to capture.
        final String expandLessonId = mLastLearnTaskId;
        final long expandPartId = groupId;
        final long expandChapterId = childId;
        // 遍历节点，展开对应的大章节、子章节
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            // Every group is expanded; only the group whose id matches also has its inner chapter
            // opened and may scroll.
            mListView.expandGroup(i);
            if (mAdapter.getGroupId(i) == groupId) {
                mAdapter.expandLastLearningGroup(groupId, childId);
                if (needScroll) {
                    // Flat list position of the matched group, e.g. i = 0 gives 2 and i = 3 gives
                    // 8.
                    final int groupPos = (i + 1) * 2;
                    // Posted so that the offsets are measured after the list has laid out the
                    // newly expanded rows.
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            int chapterPos = mAdapter.getChapterIndex(expandPartId, expandChapterId);
                            int lessonPos = mAdapter.getLessonIndex(expandPartId, expandChapterId, expandLessonId);
                            // Each product is truncated to int separately, e.g. chapterPos 2 with
                            // 60 px per chapter row and lessonPos 3 with 40 px per lesson row
                            // gives 120 + 120 = 240.
                            int offset = (int) (chapterPos * (mListView.getResources().getDimension(R.dimen.next_degree_chapter_height) +
                                    mListView.getResources().getDimension(R.dimen.next_degree_chapter_margin_top) +
                                    mListView.getResources().getDimension(R.dimen.next_degree_chapter_margin_bottom)))
                                    + (int) (lessonPos * (mListView.getResources().getDimension(R.dimen.next_degree_section_height) +
                                    mListView.getResources().getDimension(R.dimen.next_degree_section_margin_bottom)));

                            // A negative offset places the group row above the top edge, so the
                            // target lesson scrolls into view instead of the group row.
                            mListView.smoothScrollToPositionFromTop(groupPos, -offset);
                        }
                    });
                }
            }
        }
    }

    //显示下载视图
    @Override
    public void onDownLoad() {
        // Guarded so that repeated calls do not re-run the header, bottom bar and adapter
        // switches.
        if (!mHasShowDownloadView) {
            mHasShowDownloadView = true;
            mHead.setDownloadTipsViewVisibility(true);
            mBottomLayout.showDownLoadLayout(true);
            if (mAdapter != null) {
                mAdapter.updateDownloadView(true);
            }
        }
    }

    //恢复时重新请求数据
    public void onResume() {
        if (mPresenter != null) {
            mPresenter.request();
        }
    }

    public void unInit() {
        if (mActionBar != null) {
            mActionBar.unInit();
        }
    }

    // 返回键处理（返回true标识事件已经被处理）
    boolean onBackPressed() {
        if (mHasShowDownloadView && mBottomLayout != null) {
            // The bottom bar is reset here because exitDownload does not reset it.
            mBottomLayout.resetBottomView();
            exitDownload();
            return true;
        }
        return false;
    }

    private void initListView() {
        mListView = (BaseExpandableListView) mView.getViewById(R.id.tree_view_simple);

        mAdapter = new NextDegreeTaskAdapter(AppRunTime.getApplicationContext(), mView.getActivity());

        mListView.setGroupIndicator(null);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Rows are rebound only once scrolling stops, which avoids refreshing while the
                // list is still moving.
                if (scrollState == SCROLL_STATE_IDLE) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mAdapter.isEmpty()) {
                    return;
                }

                int[] location = new int[2];
                // The window y of the second child is passed along; location stays {0, 0} when
                // fewer than two children are attached.
                View childView = mListView.getChildAt(1);
                if (childView != null) {
                    childView.getLocationInWindow(location);
                }

                mStickyTitle.onScroll(mListView.getItemAtPosition(firstVisibleItem), firstVisibleItem, location[1]);
            }
        });
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Returning true consumes every group tap, so groups never collapse or expand from
                // a click and stay as expandDefaultItem left them.
                return true;
            }
        });

        mListView.setVerticalScrollBarEnabled(false);

        mHead = (NextDegreeHead) View.inflate(AppRunTime.getApplicationContext(),
                R.layout.coding_head, null);
        mHead.setListener(this);
        // The header becomes flat position 0, which shifts every group row down by one.
        mListView.addHeaderView(mHead);
    }

    private void initBottomLayout() {
        mBottomLayout = (NextDegreeBottom) mView.getViewById(R.id.next_bottom_download);
        mBottomLayout.setListener(this);
    }

    private void initLoadingView() {
        mLoadingView = (LoadingPageLayoutView) mView.getViewById(R.id.loading_page);
        // The page starts in the loading state until the presenter reports a result through
        // setLoadingViewState.
        mLoadingView.setPageState(LoadingPageLayoutView.PageState.Loading);
        mLoadingView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                if (mPresenter != null) {
                    mPresenter.request();
                }
            }
        });
    }

    /**
     * Each call builds a new action bar and replaces the previous one, and it needs init to have
     * set mContext first.
     */
    public BaseActionBar getActionBar() {
        mActionBar = new ActionBar();
        mActionBar.Build(mContext);
        mActionBar.setTitle("");
        mActionBar.setTextColor(R.color.black);
        return mActionBar.getActionBar();
    }

    @Override
    public void updateDownloadStatus() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The bottom bar is refreshed only while download mode is showing.
        if (mHasShowDownloadView) {
            mBottomLayout.updateDownloadLayout();
        }
    }

    //退出下载视图
    @Override
    public void exitDownload() {
        if (mAdapter != null) {
            mAdapter.updateDownloadView(false);
        }
        mHasShowDownloadView = false;
        mHead.setDownloadTipsViewVisibility(false);
    }

    //全部开始或全部暂停
    @Override
    public void downloadOrPauseAll() {
        if (mPresenter != null) {
            mPresenter.downloadOrPauseAll();
        }
        if (mAdapter != null) {
            // The adapter stays in download mode after the bulk start or pause.
            mAdapter.updateDownloadView(true);
        }
    }

    //获取当前状态：全部开始或全部暂停
    @Override
    public int getDownloadStatus() {
        if (mPresenter != null) {
            return mPresenter.getDownloadStatus();
        }
        // Without a presenter this reports 0.
        return 0;
    }

    //获取剩余空间状况
    @Override
    public String getSubDesc() {
        if (mPresenter != null) {
            return mPresenter.getStorageSizeDesc();
        }
        // Without a presenter this returns null.
        return null;
    }
}
