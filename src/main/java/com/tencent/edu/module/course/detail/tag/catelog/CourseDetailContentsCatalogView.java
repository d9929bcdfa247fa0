/*
 * Drives the course detail catalog, a tree list of chapters and tasks. Construction reads which
 * task to locate from the launching Intent, sets up the list with a load-more footer, registers
 * event and lifecycle observers, and points a TaskListFetcher at a TaskListDataHandler that the
 * list view also renders. updateCourseContents then starts a fetch, either from the default
 * position or from the lesson holding the located task. Each page result fills the list, may
 * auto-play the located task once, and removes the footer on the last page. The observers handle
 * booking requests, top-margin changes and height queries, and uninit unregisters them and
 * releases the fetcher.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.commonview.widget.TreeView.TreeViewAdapter;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.datamgr.CourseLessonItem;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.apply.CourseActiveAccountStrategy;
import com.tencent.edu.module.course.detail.operate.book.BookPresenter;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.data.TaskListFetcher;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.localdata.LocalAndPBDataComeHandler;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edutea.R;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;
import com.tencent.qapmsdk.QAPM;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the scroll-child queries, only isScrollTop looks at the list; the content height setter does
 * nothing and the other two return fixed values.
 */
public class CourseDetailContentsCatalogView implements CourseDetailScrollView.IDetailChildScrollView {
    private static final String TAG = "CourseDetailContentsLayoutView";
    /**
     * Shared by the list view (setDataHandler) and the fetcher (setDataMgr), so task lookups by id
     * see every page pushed in so far.
     */
    private TaskListDataHandler mTaskListDataHandler = new TaskListDataHandler();
    private CourseDetailCatalogListView mCourseDetailListView;
    private Context mContext;
    /**
     * Cleared to null in uninit, which is why every use below checks it first.
     */
    private TaskListFetcher mDataFetcher = new TaskListFetcher();
    private View mLoadingMoreView;
    private TextView mLoadMoreTxt;
    private GifImageViewExt mLoadAnimImageView;
    private LinearLayout mLoadMoreAnimLayout;
    private FrameLayout mLoadMoreCoverLayout;
    /**
     * Passed to the phone-collection web page; mLifeCycleListener matches it in onActivityResult
     * to finish the booking.
     */
    public static final int REQUEST_CODE_ACTIVE_PHONE_BOOK = 259;
    private String mLocateTaskID;
    /**
     * True only when a locate id was given, and cleared after the first auto-play so later pages
     * don't replay the task.
     */
    private boolean mAutoPlayLocateTask;
    /**
     * mTermId stays null until updateCourseContents stores one, so initData hands the fetcher a
     * null term at construction.
     */
    private String mCourseId, mTermId;
    private View mRootView;
    private int mPrice = 0;
    /**
     * Set by updateCourseInfo; the booking observer and the activity-result listener dereference
     * it, so updateCourseInfo must run before either fires.
     */
    private CourseInfo mCourseInfo;
    private CourseInfo.TermInfo mTermInfo;

    /**
     * context is cast to Activity in initIntentData, and rootView must hold the catalog list and
     * load-more cover views; an empty courseId falls back to the Intent's "CourseId" extra.
     */
    public CourseDetailContentsCatalogView(Context context, View rootView, String courseId, IListViewHeightListener listener) {
        mContext = context;
        mRootView = rootView;
        mCourseId = courseId;
        mHeightListener = listener;
        init();
    }

    /**
     * Looks the task up only in data already loaded; if it isn't there yet, the flag stays set so
     * a later page can still trigger it. The play is started by posting the same click event an
     * item tap would, tagged with "from" 1.
     */
    private void autoPlayLocateTask() {
        TaskItemInfo taskInfo = mTaskListDataHandler.findTaskInfoByTaskId(mLocateTaskID);
        if (taskInfo == null) {
            LogUtils.w(TAG, "no locate task with id:" + mLocateTaskID);
            return;
        } else {
            if (mAutoPlayLocateTask) {
                mAutoPlayLocateTask = false;
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                bundle.putSerializable("task_info", taskInfo);
                EventMgr.getInstance().notify("ev_course_detail_item_click", bundle);
            }
        }
    }

    /**
     * Intent data comes first so mCourseId is known, the UI before the observers that touch the
     * list view, and fetcher setup last since it reads mCourseId.
     */
    private void init() {
        initIntentData();
        initUI();
        initListener();
        initData();
    }

    // The task to locate comes from "locatetask", falling back to "taid"
    private void initIntentData() {
        Intent intent = ((Activity) mContext).getIntent();
        mLocateTaskID = intent.getStringExtra("locatetask");
        if (TextUtils.isEmpty(mLocateTaskID)) {
            mLocateTaskID = intent.getStringExtra("taid");
        }
        // For example, with no "locatetask" and "taid" set to "42", mLocateTaskID becomes "42" and
        // auto-play is switched on.
        mAutoPlayLocateTask = !TextUtils.isEmpty(mLocateTaskID);
        if (TextUtils.isEmpty(mCourseId)) {
            mCourseId = intent.getStringExtra("CourseId");
        }
    }

    private void initUI() {
        mCourseDetailListView = mRootView.findViewById(R.id.detail_catalog_listview);
        mLoadMoreCoverLayout = mRootView.findViewById(R.id.detail_catalog_loadmore_cover);
        mTaskListDataHandler.setTaskClickable(true);
        mCourseDetailListView.setDataHandler(mTaskListDataHandler);
        // The footer is inflated without a parent and attached to the list below; it is removed
        // only when the last page arrives.
        mLoadingMoreView = LayoutInflater.from(mContext).inflate(R.layout.layout_load_more, null);
        mLoadMoreTxt = (TextView) mLoadingMoreView.findViewById(R.id.load_more_txt);
        mLoadMoreAnimLayout = (LinearLayout) mLoadingMoreView.findViewById(R.id.detail_load_more_layout);
        mLoadAnimImageView = (GifImageViewExt) mLoadingMoreView.findViewById(R.id.loading_more_gif);
        mLoadAnimImageView.initGif(R.raw.loading_gray_small);
        // Tapping the footer text swaps it for the loading animation and asks the fetcher for the
        // remaining tasks; nextListHandler in initData receives the result.
        mLoadMoreTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoadMoreTxt.setVisibility(View.GONE);
                mLoadMoreAnimLayout.setVisibility(View.VISIBLE);
                mLoadAnimImageView.initGif(R.raw.loading_gray_small);
                if (mDataFetcher != null) {
                    mDataFetcher.fetchRemainTaskList();
                }
                CourseDetailReport.reportRefreshNextPage(mCourseId, mTermId, mPrice);
            }
        });
        mCourseDetailListView.addFooterView(mLoadingMoreView);
        // The cover stays visible until a page marked as the end hides it.
        mLoadMoreCoverLayout.setVisibility(View.VISIBLE);
        // Folding or unfolding a node changes the list's height, so the outer container is told
        // the new height; the collapse callback reports "taskopen" and the expand callback
        // "taskfold".
        mCourseDetailListView.setOnNodeTouchListener(new TreeViewAdapter.OnTreeNodeTouchListener() {
            @Override
            public void onCollapse(TreeNode node, int position) {
                notifyListHeightChange();
                reportClickTreeNode(node, "coursedetail_catalog_taskopen");
            }

            @Override
            public void onExpand(TreeNode node, int position) {
                notifyListHeightChange();
                reportClickTreeNode(node, "coursedetail_catalog_taskfold");
            }
        });

        // Only when MagnifierHelper is initialised: any non-idle scroll state begins the QAPM
        // scene and returning to idle ends it.
        mCourseDetailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (MagnifierHelper.isInit()) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        QAPM.endScene("CourseDetailActivity", 128);
                    } else {
                        QAPM.beginScene("CourseDetailActivity", 128);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Puts the footer back into its tappable text state.
     */
    private void stopLoading() {
        if (mLoadingMoreView != null) {
            mLoadMoreTxt.setVisibility(View.VISIBLE);
            mLoadMoreAnimLayout.setVisibility(View.GONE);
        }
    }

    private void startLoading() {
    }

    /**
     * Only nodes carrying LessonInfo are reported, with their absolute lesson index; other nodes
     * are ignored.
     */
    private void reportClickTreeNode(TreeNode node, String actionId) {
        Object data = node.getExtraData();
        if (data instanceof LessonInfo) {
            LessonInfo info = (LessonInfo) data;
            CourseDetailReport.reportClickTreeNode(actionId, mCourseId, mTermId, info.absolutelessonIndex,
                    mPrice);
        }
    }

    private void loadingFail() {
        // The footer shows the load-more text again, so a failed load more can be tapped again. The
        // toast shows only when some chapters are already loaded; a failed first page gives none.
        stopLoading();
        if (mTaskListDataHandler != null && mTaskListDataHandler.getChapterListSize() > 0) {
            Tips.showToast(R.string.network_noconnected);
        }
    }

    @Override
    public void setContentHeight(int height) {
    }

    @Override
    public int getMaxScrollY() {
        return 0;
    }

    /**
     * True only when the list's first attached child sits at top 0; an empty list or one with no
     * children gives false.
     */
    @Override
    public boolean isScrollTop() {
        if (mCourseDetailListView == null) {
            return false;
        }
        if (mCourseDetailListView == null) {
            return false;
        }
        View view = mCourseDetailListView.getChildAt(0);
        return view != null && view.getTop() == 0;
    }

    @Override
    public boolean isScrollBottom(float speed) {
        return false;
    }

    /**
     * Each observer registered here is removed again in uninit.
     */
    private void initListener() {
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(mLifeCycleListener);
        EventMgr.getInstance().addEventObserver("ev_book_course_task", mCourseBookObserver);
        EventMgr.getInstance().addEventObserver("ev_course_detail_top_height", mTopHeightObserver);
        EventMgr.getInstance().addEventObserver("ev_course_detail_catalog_height", mCatalogHeightObserver);
    }

    private void initData() {
        // Receives every page. A nonzero result is treated as a network failure, while a nonzero
        // result in the response head only stops the loading state.
        LocalAndPBDataComeHandler nextListHandler = new LocalAndPBDataComeHandler<Pbcoursetasklist.CourseTaskListRsp>() {
            @Override
            public void onDataCome(int result, Pbcoursetasklist.CourseTaskListRsp taskListRsp) {
                if (result != 0) {
                    loadingFail();
                    return;
                }
                LogUtils.d(TAG, "handler next.");
                int respResult = taskListRsp.head.get().uint32_result.get();
                if (respResult == 0) {
                    // An empty or null chapter list skips the list update, but the end flag below
                    // is still honoured.
                    ArrayList<ChapterInfo> cahpterList = mTaskListDataHandler.taskListRspToChapterInfos(taskListRsp);
                    if (cahpterList != null && cahpterList.size() != 0) {
                        mTaskListDataHandler.pushInData(cahpterList);
                        // Items are disabled for package courses, and task filtering is enabled
                        // only when the course pay type is 1.
                        mCourseDetailListView.setItemEnable(!CourseDetailUtil.isPkgCourse(mCourseInfo, mTermInfo));
                        mCourseDetailListView.setEnableFilterTask(mCourseInfo != null && mCourseInfo.mPayType == 1);
                        mCourseDetailListView.notifyDataSetChange();
                        mCourseDetailListView.onlyExpandFirstLessonNode();
                        // Runs after each non-empty page, so a located task that arrives on a
                        // later page can still auto-play.
                        if (mLocateTaskID != null) {
                            autoPlayLocateTask();
                        }
                    }
                    // On the last page the footer and cover are removed for good; otherwise the
                    // footer returns to tappable text for the next page.
                    if (taskListRsp.uint32_is_end.get() == 1) {
                        mLoadingMoreView.setVisibility(View.GONE);
                        mLoadMoreCoverLayout.setVisibility(View.GONE);
                        mCourseDetailListView.removeFooterView(mLoadingMoreView);
                    } else {
                        stopLoading();
                    }
                    notifyListHeightChange();
                } else {
                    stopLoading();
                }
            }

            @Override
            public void onLocalData(Object data) {
                stopLoading();
                Tips.showToast(R.string.network_noconnected);
            }
        };

        // Start 0 means paging begins at the first chapter.
        mDataFetcher.setNextListHandler(nextListHandler);
        mDataFetcher.setStart(0);
        mDataFetcher.setCourseId(mCourseId);
        mDataFetcher.setTermId(mTermId);
        mDataFetcher.setDataMgr(mTaskListDataHandler);
    }

    /**
     * The course counts as changed when either stored id is null or differs. On the first call
     * mTermId is null, so the data is always reset then. The fetch runs even when nothing changed.
     */
    public void updateCourseContents(final String courseId, final String termId) {
        boolean changed = mCourseId == null || !mCourseId.equals(courseId)
                || mTermId == null || !mTermId.equals(termId);
        mCourseId = courseId;
        mTermId = termId;
        if (changed) {
            reset();
        }
        refreshTaskData();
        startLoading();
    }

    /**
     * With no locate id, the default detail fetch runs. Otherwise the cached lesson for the task
     * is looked up and, if found, the list is fetched from start 0 anchored at that lesson id. A
     * lookup error or a null item falls back to the default fetch.
     */
    private void refreshTaskData() {
        if (TextUtils.isEmpty(mLocateTaskID)) {
            if (mDataFetcher != null) {
                mDataFetcher.resetTaskListForDetail(mCourseId, mTermId);
            }
            return;
        }
        LogUtils.w(TAG, "要求定位到task:" + mLocateTaskID);
        CourseLessonInfoMgr.getCourseLessonItemFromCache(mCourseId, mTermId, mLocateTaskID,
                new CourseLessonInfoMgr.ICourseLessonItemListener() {
                    @Override
                    public void onError(int errCode, String msg) {
                        // For example, msg "timeout" with errCode 5 shows "timeout(5)".
                        Tips.showShortToast(String.format(Locale.getDefault(), "%s(%d)", msg, errCode));
                        if (mDataFetcher != null) {
                            mDataFetcher.resetTaskListForDetail(mCourseId, mTermId);
                        }
                    }

                    @Override
                    public void onResult(CourseLessonItem courseLessonItem) {
                        if (courseLessonItem != null) {
                            LogUtils.w(TAG, "要求定位到task的lessionid为:"
                                    + courseLessonItem.getLessonId());
                            if (mDataFetcher != null) {
                                mDataFetcher.resetCourseTaskList(mCourseId, mTermId, 0,
                                        courseLessonItem.getLessonId());
                            }
                        } else {
                            LogUtils.w(TAG, "要求定位到task没找到,走默认定位");
                            if (mDataFetcher != null) {
                                mDataFetcher.resetTaskListForDetail(mCourseId, mTermId);
                            }
                        }
                    }
                });
    }

    /**
     * Posted so the height is read after the list has laid out its new rows.
     */
    private void notifyListHeightChange() {
        mCourseDetailListView.post(new Runnable() {
            @Override
            public void run() {
                EduLog.i(TAG, "listView.h:" + mCourseDetailListView.getHeight());
                if (mHeightListener != null) {
                    mHeightListener.onHeight(mCourseDetailListView.getHeight());
                }
            }
        });
    }

    @SuppressWarnings("WeakerAccess")
    public void uninit() {
        EventMgr.getInstance().delEventObserver("ev_course_detail_top_height", mTopHeightObserver);
        EventMgr.getInstance().delEventObserver("ev_book_course_task", mCourseBookObserver);
        EventMgr.getInstance().delEventObserver("ev_course_detail_catalog_height", mCatalogHeightObserver);
        AppRunTime.getInstance().getAppLife().delLifeCycleListener(mLifeCycleListener);
        if (mDataFetcher != null) {
            mDataFetcher.unInit();
            mDataFetcher = null;
        }
    }

    /**
     * Clears loaded chapters and rebinds the handler to the new course and term ids.
     */
    private void reset() {
        if (mTaskListDataHandler != null) {
            mTaskListDataHandler.reset();
            mTaskListDataHandler.setCourseId(mCourseId, mTermId);
        }
    }

    /**
     * info must be non-null, since its price is read right away.
     */
    public void updateCourseInfo(CourseInfo info, CourseInfo.TermInfo termInfo) {
        mCourseInfo = info;
        mTermInfo = termInfo;
        mPrice = info.mPrice;
    }

    public interface IListViewHeightListener {
        void onHeight(int height);
    }

    private IListViewHeightListener mHeightListener;
    /**
     * Answers a height query by invoking the supplied IFunction with {"height": dp}. Nothing is
     * invoked when the list hasn't been laid out yet, that is when its height is 0.
     */
    private EventObserver mCatalogHeightObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object arg) {
            if ("ev_course_detail_catalog_height".equals(key)) {
                if (arg instanceof IFunction) {
                    if (mCourseDetailListView != null) {
                        int ph = mCourseDetailListView.getHeight();
                        if (ph > 0) {
                            ph = PixelUtil.px2dp(ph, mContext.getResources());
                            IFunction func = (IFunction) arg;
                            JSONObject param4js = new JSONObject();
                            try {
                                param4js.put("height", ph);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            func.invoke(param4js);
                        }
                    }
                }
            }
        }
    };
    /**
     * The event carries the top offset in dp, converted to px for the list's top margin; the
     * list's layout params must be RelativeLayout params for the cast to hold.
     */
    private EventObserver mTopHeightObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object arg) {
            if ("ev_course_detail_top_height".equals(key)) {
                if (arg instanceof Integer) {
                    int top = (int) arg;
                    EduLog.i(TAG, "top:" + top + "," + mCourseDetailListView.getTop());
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCourseDetailListView.getLayoutParams();
                    lp.topMargin = PixelUtil.dp2px(top, mContext.getResources());
                    mCourseDetailListView.setLayoutParams(lp);
                }
            }
        }
    };
    /**
     * bookStatus 0 means not yet booked, so the event is a book request; any other value is a
     * cancel. A shown login dialog ends handling. A book request while the course has no phone set
     * goes through verification first; everything else books or cancels directly and flips the
     * status on success.
     */
    private EventObserver mCourseBookObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, final Object arg) {
            if ("ev_book_course_task".equals(key)) {
                if (arg instanceof TaskItemInfo) {
                    final TaskItemInfo taskItemInfo = (TaskItemInfo) arg;
                    final boolean isBook = taskItemInfo.bookStatus == 0;
                    CourseDetailReport.reportBook(isBook);
                    if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
                        return;
                    }
                    if (isBook && mCourseInfo.mIsSetPhone == 0) {
                        mobileVerify(taskItemInfo);
                    } else {
                        BookPresenter.bookCourseTask(mContext, taskItemInfo.courseId,
                                taskItemInfo.termID, taskItemInfo.taskId, taskItemInfo.bookStatus == 0, new BookPresenter.OnBookCouserTaskListener() {
                                    @Override
                                    public void onSucc(boolean isBook) {
                                        // For example, a successful book (isBook true) sets 1, and
                                        // a successful cancel sets 0.
                                        taskItemInfo.bookStatus = isBook ? 1 : 0;
                                        mCourseDetailListView.notifyDataSetChange();
                                    }
                                });
                    }
                }
            }
        }

        // Verification marks the phone as set only on success, but books the task either way. If
        // the web collection page is opened instead, the result comes back to mLifeCycleListener
        // under REQUEST_CODE_ACTIVE_PHONE_BOOK.
        private void mobileVerify(final TaskItemInfo taskItemInfo) {
            final String taskId = taskItemInfo.taskId;
            MobileVerifyCenter mobileVerifyCenter = new MobileVerifyCenter((Activity) mContext, new MobileVerifyCenter.IMobileVerifyCallback() {
                @Override
                public void onVerifyResult(boolean result) {
                    if (result) {
                        mCourseInfo.mIsSetPhone = 1;
                    }
                    book(taskId);
                }

                @Override
                public void showWebPage(boolean result) {
                    // 跳转预约电话收集页面
                    CourseActiveAccountStrategy.startWebOpenUrlActivity((Activity) mContext, result, true,
                            taskItemInfo.courseId, taskItemInfo.termID, taskItemInfo.taskId, REQUEST_CODE_ACTIVE_PHONE_BOOK);
                }
            });
            mobileVerifyCenter.verify(0, "apply_telcollect_floatinglayer");
        }
    };

    public void setCourseTaskInfo(TaskCourseInfo taskCourseInfo) {
        mTaskListDataHandler.setTaskCourseInfo(taskCourseInfo);
    }

    /**
     * Always books, never cancels, using the current course and term ids. On success the task is
     * found again by id in the loaded data; if it's no longer there, nothing is updated.
     */
    private void book(final String taskId) {
        BookPresenter.bookCourseTask(mContext, mCourseId, mTermId, taskId, true, new BookPresenter.OnBookCouserTaskListener() {
            @Override
            public void onSucc(boolean isBook) {
                TaskItemInfo taskItemInfo = mTaskListDataHandler.findTaskInfoByTaskId(taskId);
                if (taskItemInfo == null) {
                    return;
                }
                taskItemInfo.bookStatus = 1;
                mCourseDetailListView.notifyDataSetChange();
            }
        });
    }

    /**
     * Finishes a booking started on the phone-collection page. Only RESULT_OK with data books the
     * returned "task_id", and a true "verify" extra also marks the phone as set.
     */
    private LifeCycleListener mLifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_ACTIVE_PHONE_BOOK) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String taskId = data.getStringExtra("task_id");
                    boolean isVerity = data.getBooleanExtra("verify", false);
                    if (isVerity) {
                        mCourseInfo.mIsSetPhone = 1;
                    }
                    book(taskId);
                }

            }
        }
    };

}
