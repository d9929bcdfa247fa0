/*
 * Loads a course's task list for one term, from the network or, when offline, from the local
 * download cache, and drives the list, top and bottom views from the results. init reads the
 * launching intent, builds the shared TaskCourseInfo, the list data handler and its fetcher, and
 * wires two list-response handlers before the first load starts. Online, up to three requests run
 * independently: an optional preload of the cached lesson, the current-lesson query and the course
 * detail query. Each sets one readiness flag; the loading view is hidden only once list, term info
 * and current lesson are all ready, and the list is positioned once per load cycle. Switching term
 * clears these flags and moves the download listener, and uninit releases listeners and nulls the
 * fetcher and handler.
 */
package com.tencent.edu.module.course.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView.PageState;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.datamgr.CourseLessonItem;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.common.data.CourseInfo.TermInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplySelector;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplySelector.CourseApplyTermItem;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.course.task.bottom.ICourseTaskBottomView;
import com.tencent.edu.module.course.task.data.AuthorizeUserPhoneMgr;
import com.tencent.edu.module.course.task.data.OnLiveTaskInfoMgr;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.data.TaskListFetcher;
import com.tencent.edu.module.course.task.download.CourseTaskDownloadActivity;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.top.ICourseTaskTopView;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.course.task.util.CourseTaskUtil;
import com.tencent.edu.module.localdata.CourseAndTaskInfoMgr;
import com.tencent.edu.module.localdata.CourseMixInfo;
import com.tencent.edu.module.localdata.LocalAndPBDataComeHandler;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.shoppingfestival.WebDialogMgr;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Presenter behind the course task page; the view interfaces passed to the constructor only
 * render, while all loading state and ordering lives here.
 */
class CourseTaskPresenter {
    private static final String TAG = "CourseTask";
    /**
     * Replaced by the cached mix info in initDataNonNetWork; refreshTaskList scans it offline to
     * find the first downloaded lesson.
     */
    private CourseMixInfo mMixInfo = new CourseMixInfo();
    /**
     * Holds the chapter list that the list view and the download page read; uninit sets it to
     * null, so callbacks that may arrive later check it first.
     */
    private TaskListDataHandler mDataMgr;
    /**
     * Issues page and full-list requests; its responses come back through the two handlers set in
     * initListener.
     */
    private TaskListFetcher mDataFetcher;
    /**
     * Created lazily by fetchTermInfo and released in uninit.
     */
    private CourseDetailRequester mRequester;

    private Context mContext;
    // 控制课程里面顶部视图信息
    private ICourseTaskTopView mCourseTaskTopView;
    // 底部视图
    private ICourseTaskBottomView mCourseTaskBottomView;
    /**
     * Chapter returned by the current-lesson query, or offline the chapter holding the first
     * downloaded task; doEnterCurrentLiveTask reads only its first lesson.
     */
    private ChapterInfo mCurrentChapterInfo;
    /**
     * Course and term ids come from the intent and are replaced when another term is selected.
     */
    private String mCourseId;
    private String mTermId;
    /**
     * Absolute lesson index used to anchor list fetches and list position; -1 means not yet known.
     * It is also cached in UserDB under courseId + termId.
     */
    private int mCurLessonId = -1;
    /**
     * Assigned only in getFirstDownLessonId; offline it picks the task inside the current
     * chapter's first lesson.
     */
    private int mCurTaskIndex = 0;
    /**
     * Task shown on the top cover: the living task while streaming, otherwise the latest task. It
     * also becomes the locate target when the intent gave none.
     */
    private String mMarkTaskId;
    private ICourseTaskView mCourseTaskView;
    /**
     * Consumed and cleared by the next checkLoadingOK call, whichever load triggers it.
     */
    private boolean mScrollToTopWhenListFetched;// 当listview拉到第一条数据后自动调到最上面
    private TaskCourseInfo mTaskCourseInfo;
    private CourseInfo mCourseInfo;

    /**
     * Readiness flags for the three loads: list data (list handlers), term info (fetchTermInfo or
     * offline cache) and current lesson (current-lesson query or offline cache).
     */
    private boolean
            mCurrentLessonIndexReady,
            mListDataReady,
            mTermInfoReady;

    /**
     * Task the list should scroll to; an empty value or "0" both mean no target.
     */
    private String mLocateTaskID;
    /**
     * One-shot flag: autoPlayLocateTask clears it right before posting the click event, so the
     * locate task is opened at most once.
     */
    private boolean mAutoPlayLocateTask;

    // 回调给CourseApplySelector
    public void showTermSelector() {
        // The selection listener moves the download listener to the new term, rebuilds
        // TaskCourseInfo from the already loaded course info, clears every readiness flag and the
        // locate target, shows the loading view and restarts initTaskListData, so the page goes
        // through a full load cycle for the new term.
        showTermSelector(new CourseApplySelector.OnCourseTermSelectedListener() {

            @Override
            public void onTermSelected(String courseId, String termId) {
                // Runs before convertTaskCourseInfo, so mTaskCourseInfo.termId here is still the
                // previous term.
                CourseTaskReport.reportTermChangeSucc(courseId, termId, mTaskCourseInfo.termId);
                // Must run before mTermId is reassigned, otherwise the listener would stay
                // registered on the old term.
                CourseDownloadManager.getInstance().removeTaskListener(mTermId, mDownloadStateListener);
                CourseDownloadManager.getInstance().addTaskListener(termId, mDownloadStateListener);
                mCourseId = courseId;
                mTermId = termId;
                CourseTaskUtil.convertTaskCourseInfo(mCourseInfo, mTaskCourseInfo, mCourseId, mTermId);
                mCourseTaskView.resetAfterSetPosFistItemPos();
                mScrollToTopWhenListFetched = true; //让listview返回顶部
                // With -1, the next current-lesson response sees a changed index and marks the
                // list for a full refetch.
                mCurLessonId = -1;
                //重置数据准备状态
                mListDataReady = false;
                mTermInfoReady = false;
                mCurrentLessonIndexReady = false;
                mLocateTaskID = null;
                // Re-arms setListPosition so the new term's list is positioned once all three
                // loads finish.
                isFirstInAndNeedSetCurrentLesson = true;
                mCourseTaskView.setLoadingViewState(PageState.Loading);
                initTaskListData();
                // Renders the new term from local data right away, before any network result
                // arrives.
                mCourseTaskView.refreshView(mCourseInfo, mTaskCourseInfo);
                mCourseTaskTopView.recoverDefaultCover();
                showPlaybackDialog();
            }
        });
    }

    // 列出可切换的学期并弹出选择器
    private void showTermSelector(CourseApplySelector.OnCourseTermSelectedListener listener) {
        // Lists only terms with pay status 5 whose end time is still in the future; mCourseInfo
        // must already be loaded. A term that ended before now is left out even when its pay
        // status matches.
        List<CourseApplyTermItem> termInfoList = new ArrayList<CourseApplyTermItem>();
        long nowTime = KernelUtil.currentTimeMillis();
        for (int i = 0; i < mCourseInfo.mTermInfos.length; i++) {
            TermInfo term = mCourseInfo.mTermInfos[i];
            // 只列出支付状态为5且尚未结束的学期
            if(term.mPayStatus == 5 && nowTime < term.mTermEndTimeMS) {
                termInfoList.add(new CourseApplyTermItem(term.mTermId, term.mTermName, getTermTimeString(term)));
            }
        }

        CourseApplySelector termSelector = new CourseApplySelector(mContext, mCourseInfo.mCourseId, termInfoList,
                listener);
        // Preselects the term currently shown.
        if (mTaskCourseInfo != null) {
            termSelector.setDefaultSelectedTermId(mTaskCourseInfo.termId);
        }
        termSelector.showSelector();
    }

    /**
     * Set when the intent extra jumptotask equals "1"; cleared once doEnterCurrentLiveTask finds
     * the task.
     */
    private boolean isNeedJumpFirstTask;
    /**
     * Cleared by setListPosition, so the automatic positioning happens once per load cycle.
     */
    private boolean isFirstInAndNeedSetCurrentLesson = true;

    /**
     * Only stores references; init must be called next, and the context must be an Activity
     * because getIntentData casts it.
     */
    CourseTaskPresenter(Context context, ICourseTaskView courseTaskView, ICourseTaskTopView courseTaskTopView, ICourseTaskBottomView courseTaskBottomView) {
        mContext = context;
        mCourseTaskView = courseTaskView;
        mCourseTaskTopView = courseTaskTopView;
        mCourseTaskBottomView = courseTaskBottomView;
    }

    /**
     * Called on every list or info arrival, so it keeps retrying until the locate task appears in
     * loaded data. It then posts a task click event with key_from 3 and the task as payload.
     */
    private void autoPlayLocateTask() {
        if (!TextUtils.isEmpty(mLocateTaskID) && mAutoPlayLocateTask) {
            TaskItemInfo item = mDataMgr.findTaskInfoByTaskId(mLocateTaskID);
            if (null == item) {
                LogUtils.w(TAG, "no locate task with id:" + mLocateTaskID);
                return;
            }
            if (mAutoPlayLocateTask) {
                mAutoPlayLocateTask = false;
                Bundle bundle = new Bundle();
                bundle.putInt("key_from", 3);
                bundle.putSerializable("key_task_info", item);
                EventMgr.getInstance().notify("ev_course_task_item_click", bundle);
            }
        }
    }

    /**
     * Enters the current live task when the intent asked for it or the source is 15 or 14; called
     * after each list page and each current-lesson result.
     */
    private void checkEnterCurrentLiveTask() {
        if (isNeedJumpFirstTask ||
                mSource == 15 ||
                mSource == 14) {
            LogUtils.w(TAG, "try enter first task");
            doEnterCurrentLiveTask();
        }
    }

    /**
     * The loading view closes only when all three flags are set, whatever order the loads arrive
     * in.
     */
    private void checkLoadingOK() {
        if (mListDataReady && mTermInfoReady && mCurrentLessonIndexReady) {
            mCourseTaskView.setLoadingViewState(PageState.Invisible);
        }
        if (mScrollToTopWhenListFetched) {
            mScrollToTopWhenListFetched = false;
            mCourseTaskView.scrollListViewToTop();
        }
    }

    // 检查listview是否显示正确的位置
    private void checkToLocateCurrentLession() {
        // Cover update and auto-play run whenever data exists, without waiting for the readiness
        // flags.
        if (mDataMgr != null) {
            updateCoverView();
            autoPlayLocateTask();
        }
        // Positions the list only once all three loads are done and only the first time in a load
        // cycle.
        if (mTermInfoReady && mCurrentLessonIndexReady && mListDataReady && isFirstInAndNeedSetCurrentLesson) {
            if (mDataMgr != null) {
                setListPosition();
            }
        }
    }

    // 直接进入当前直播任务
    private void doEnterCurrentLiveTask() {
        // Takes the first lesson of the current chapter. Offline it uses the task at
        // mCurTaskIndex; online it prefers the term's living task id and falls back to the
        // lesson's first task.
        if (mCurrentChapterInfo != null && mDataMgr != null) {
            if (mCurrentChapterInfo.getLessonInfoListSize() == 0) {
                LogUtils.i(TAG, "no current task");
                return;
            }
            LessonInfo lessonInfo = mCurrentChapterInfo.getLessonInfo(0);
            if (lessonInfo == null || lessonInfo.tasklist.isEmpty()) {
                LogUtils.w(TAG, "no current task lession empty");
                return;
            }
            String taskId = null;
            if (!NetworkUtil.isNetworkAvailable()) {
                taskId = lessonInfo.tasklist.get(mCurTaskIndex).taskId;
            } else {
                // 优先使用学期信息中正在直播的任务
                if (mCourseInfo != null && mCourseInfo.getTermInfoById(mTermId) != null) {
                    taskId = mCourseInfo.getTermInfoById(mTermId).mLivingTaskId;
                }

                if (TextUtils.isEmpty(taskId)) { // 没有直播中的任务时取第一个任务
                    taskId = lessonInfo.tasklist.get(0).taskId;
                }
            }
            EduLog.i(TAG, "doEnterCurrentLiveTask.id:" + taskId);
            // The task must already be in the loaded list; if not, the flags stay set and a later
            // callback retries.
            TaskItemInfo info = mDataMgr.findTaskInfoByTaskId(taskId);
            if (info == null) {
                LogUtils.e(TAG, "找不到可用的直播任务");
                return;
            }
            // Cleared before the type check, so a task that turns out not to be live is not
            // retried either.
            mSource = 0;
            isNeedJumpFirstTask = false;
            if (info instanceof LiveTaskItemInfo) {
                Bundle bundle = new Bundle();
                // Posted with key_from 2 through the same click event that autoPlayLocateTask
                // uses.
                bundle.putInt("key_from", 2);
                bundle.putSerializable("key_task_info", info);
                EventMgr.getInstance().notify("ev_course_task_item_click", bundle);
            } else {
                LogUtils.e(TAG, "要求进入的任务不是直播任务！");
            }
        }
    }

    // 获取当前所在的课程章和当前的任务索引
    private void fetchCurrentLessionInfo(final String courseid,final String termid) {
        // Queries the current chapter, lesson index and progress fields; the callback copies them
        // into TaskCourseInfo and then decides whether the list must be refetched around the new
        // lesson.
        CourseDetailRequester.fetchCurrentLesson(courseid, termid,
                new CourseDetailRequester.IFetchCurrentLessonListener(courseid, termid) {

                    @Override
                    public void onDataCome(ChapterInfo info, int lessonIndex, long curtaskid, int myprogress,
                            int isRemind, int mMaskFlag, int commentStatus, long mLatestTaskId) {
                        mCurrentChapterInfo = info;
                        // 剩下的数据直接设置到TaskCourseInfo中去。
                        mTaskCourseInfo.start = 0;
                        mTaskCourseInfo.curtaskid = curtaskid;
                        mTaskCourseInfo.myprogress = myprogress;
                        mTaskCourseInfo.isRemind = isRemind;
                        mTaskCourseInfo.mMaskFlag = mMaskFlag;
                        mTaskCourseInfo.commentStatus = commentStatus;
                        mTaskCourseInfo.mLatestTaskId = mLatestTaskId;
                        // 默认不需要更新数据
                        needRefreshListDate = false;
                        // Example: cached index 5 and response 30 gives 30 > 25, so the list is
                        // refetched; response 12 is within the 20 preloaded lessons and reuses the
                        // list; an unchanged index never refetches.
                        if (mCurLessonId != lessonIndex) {
                            if (mCurLessonId == -1 || lessonIndex > mCurLessonId + 20) { //超出预拉的20个lesson范围
                                LogUtils.w(TAG, "not preload ,refreshTaskDataIfNeed list!");
                                // 之前的绝对章序号和当前的相差过大时更新列表数据
                                needRefreshListDate = true;
                            }
                        }
                        mCurLessonId = lessonIndex;
                        mCurrentLessonIndexReady = true;
                        // 本地缓存最近的课
                        UserDB.writeUserValue(courseid + termid, String.valueOf(mCurLessonId));
                        // 让列表显示在正确的章
                        refreshTaskDataIfNeed(needRefreshListDate, mCurLessonId);
                        // Needs term info too; whichever of this callback and the detail callback
                        // arrives last actually performs the locate.
                        setLocalTaskIdAndLocate();
                        // 刷新顶部视图
                        mCourseTaskTopView.updateTaskCourseInfo(mTaskCourseInfo);
                        mCourseTaskTopView.updateTopCoverView(mCurrentChapterInfo, mCurTaskIndex);

                        // Current lesson is now ready, so this may close the loading view if the
                        // other two loads already finished.
                        checkLoadingOK();
                        // 需要时直接进入当前直播任务
                        checkEnterCurrentLiveTask();
                    }
                });
    }

    // 是否需要重新拉取列表数据
    private boolean needRefreshListDate;

    /**
     * Set after local data is shown; the next network list response clears it, and the full-list
     * handler also restores two-way pull mode.
     */
    private boolean mLocal2Network;// 上次拿到的是本地数据，下次拿到网络数据时恢复列表模式

    // 从网络获取当前课时信息和课程详情，有缓存的课时则先预拉列表
    private void fetchDateFromNetword(final String courseId, final String termId) {
        LogUtils.i(TAG, "fetchDateFromNetword " + termId);
        // Cache key is the course id followed by the term id, the same key the current-lesson
        // callback writes.
        String prelessionid = UserDB.readUserValue(courseId + termId);
        // The preload is skipped when a locate target exists, because refreshTaskDataIfNeed
        // anchors the list on the target's lesson instead.
        if (null != prelessionid && !TextUtils.isEmpty(termId) &&
                TextUtils.isEmpty(mLocateTaskID)) {
            LogUtils.i(TAG,"pre refreshTaskDataIfNeed list!");
            // The cached value is written from an int via String.valueOf, so it parses back to the
            // stored lesson index.
            mCurLessonId = Integer.valueOf(prelessionid);
            mDataFetcher.resetCourseTaskList(courseId, termId, mTaskCourseInfo.start, mCurLessonId);
        }
        // Both requests run independently and may answer in either order; the readiness flags and
        // setLocalTaskIdAndLocate handle both orders.
        fetchCurrentLessionInfo(courseId, termId);
        fetchTermInfo(courseId, termId);
    }

    // 获取课程详情（含学期信息）
    private void fetchTermInfo(final String courseId, final String termId) {
        if (mRequester == null) {
            mRequester = new CourseDetailRequester();
        }
        // Second argument false is passed through unchanged to the requester.
        mRequester.fetchCourseDetailInfoWithCache(courseId, false, new CourseDetailRequester.OnFetchCourseDetailInfoListener() {

            @Override
            public void onFetchCourseDetailInfoResult(int errcode, String errmsg, CourseInfo courseInfo) {
                // Any error or null result shows the failure page, even if list data is already
                // loaded.
                if (errcode == 0 && courseInfo != null) {
                    mTermInfoReady = true;
                    // Runs before mCourseInfo is assigned; checkLoadingOK only reads flags, and
                    // this closes loading when term info is the last load to finish.
                    checkLoadingOK(); // 因为可能是课程切换过来的
                    mCourseInfo = courseInfo;
                    mCourseTaskView.updateListCourseInfo(mCourseInfo);
                    // 剩下的数据直接设置到TaskCourseInfo中去。
                    CourseTaskUtil.convertTaskCourseInfo(courseInfo, mTaskCourseInfo, courseId, termId);
                    mDataFetcher.setStart(mTaskCourseInfo.start);
                    mDataFetcher.setCourseId(mTaskCourseInfo.courseId);
                    mDataFetcher.setTermId(mTaskCourseInfo.termId);
                    mDataMgr.setTaskCourseInfo(mTaskCourseInfo);

                    mCourseTaskView.refreshView(courseInfo, mTaskCourseInfo);
                    mCourseTaskTopView.setPunishmentTipView();
                    mCourseTaskTopView.updateTopCoverView(mCurrentChapterInfo, mCurTaskIndex);
                    showPlaybackDialog();
                    showAddressOrAgencyDialogIfNeed(courseInfo);
                    setLocalTaskIdAndLocate();
                }else {
                    mCourseTaskView.setLoadingViewState(PageState.LoadingFailed);
                }
            }
        });
    }

    // 下一页列表数据回调
    private LocalAndPBDataComeHandler mNextListHandler;
    /**
     * Parsed from the intent; passed to reports and reset to 0 after the live task is entered.
     */
    private int mSource;
    // 显示代理授权的AlertDialog
    private boolean mIsShowAgencyAuthorize;

    /**
     * Two handlers: the next-page handler appends each response, clearing first when the fetcher
     * reports a refresh, while the full-list handler replaces all data. Must run after
     * mDataFetcher exists.
     */
    private void initListener() {
        mNextListHandler = new LocalAndPBDataComeHandler() {

            @Override
            public void onDataCome(int errorCode, Pbcoursetasklist.CourseTaskListRsp response) {
                LogUtils.w(TAG, "mNextListHandler onDataCome" + errorCode);
                // On a request error the readiness flags are left untouched; showLoadingFail
                // chooses between the failure page and a toast.
                if (errorCode != 0) {
                    showLoadingFail();
                    return;
                }
                if (mLocal2Network) {
                    mLocal2Network = false;
                }
                // Data is pushed only when the response head result is 0; the end flag, list mode
                // and list readiness below are still updated otherwise.
                if (response.head.get().uint32_result.get() == 0) {
                    boolean isCourseHaveValidateDownload = (response.uint32_is_course_have_validate_download.get() > 0);
                    mCourseTaskBottomView.setDownloadViewEnable(isCourseHaveValidateDownload);
                    LogUtils.w(TAG, "NextListHandler:courseid=%s, termid=%s", mCourseId, mTermId);
                    // Counts only the lesson items in this response.
                    mTaskCourseInfo.termlessoncount = response.rpt_msg_lesson_item.size();

                    if (mDataMgr != null) {
                        // A refresh request starts a new window around another anchor, so old
                        // chapters are dropped before the new ones are pushed.
                        if (mDataFetcher != null && mDataFetcher.isRefresh()) {
                            mDataMgr.clearData();
                        }
                        mDataMgr.pushInData(mDataMgr.taskListRspToChapterInfos(response));
                    }

                    mListDataReady = true;
                    checkToLocateCurrentLession();
                    mCourseTaskView.showAndUpdateListView();
                }
                //判断是不是拉取最后一条数据
                if (response.uint32_is_end.get() == 1) {
                    isLoadEnd = true;
                	mCourseTaskView.setListViewMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    isLoadEnd = false;
                	mCourseTaskView.setListViewMode(PullToRefreshBase.Mode.BOTH);
                }
                // Set again outside the result check so a failed result still lets the loading
                // view close.
                mListDataReady = true;
                checkLoadingOK();
                checkEnterCurrentLiveTask();
            }

            @Override
            public void onLocalData(Object localdata) {
                // Offline list: cached chapters replace the current data and only pull-down is
                // allowed; null cache data leads to the failure handling.
                if (localdata != null) {
                    mCourseTaskBottomView.setDownloadViewEnable(true); // 无网络，默认可下载
                    if (mDataMgr == null) {
                        LogUtils.w(TAG, "mDataMgr is null.");
                        return;
                    }
                    mDataMgr.reset();
                    mDataMgr.setCourseId(mCourseId, mTermId);
                    // Any other object type leaves the data reset and empty.
                    if (localdata instanceof CourseMixInfo) {
                        CourseMixInfo mixInfo = (CourseMixInfo) localdata;
                        mDataMgr.pushInData(mixInfo.mChapterInfos);
                    }
                    mCourseTaskView.showAndUpdateListView();

                    // 对于本地来说，只有PULL_FROM_START模式
                    mCourseTaskView.setListViewMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mListDataReady = true;
                    checkLoadingOK();
                    Tips.showToast(R.string.coursetask_nonet);
                } else {
                    showLoadingFail();
                }

                LogUtils.v(TAG, "NextListHandler onNonNetWork.");
                // Set in both branches, so the next network response restores normal list
                // behaviour.
                mLocal2Network = true;
            }
        };

        // Full-list handler: replaces all chapters with the response, and unlike the next-page
        // handler it does not touch the download button, end flag or locating.
        LocalAndPBDataComeHandler motifyListHandler = new LocalAndPBDataComeHandler() {
            @Override
            public void onDataCome(int errorCode, Pbcoursetasklist.CourseTaskListRsp response) {
                if (errorCode != 0) {
                    showLoadingFail();
                    return;
                }
                // Returning from local data, both pull directions are re-enabled here.
                if (mLocal2Network) {
                    mCourseTaskView.setListViewMode(PullToRefreshBase.Mode.BOTH);
                    mLocal2Network = false;
                }
                if (response.head.get().uint32_result.get() == 0) {
                    LogUtils.w(TAG, "MotifyListHandler:courseid=%s, termid=%s", mCourseId, mTermId);
                    if (mDataMgr == null) {
                        LogUtils.e(TAG, "mDataMgr is null");
                        return;
                    }
                    mDataMgr.reset();
                    mDataMgr.setCourseId(mCourseId, mTermId);
                    mDataMgr.pushInData(mDataMgr.taskListRspToChapterInfos(response));
                    mCourseTaskView.showAndUpdateListView();
                }

                // Marked ready even when the response head reports a failure.
                mListDataReady = true;
                checkLoadingOK();
            }

            @Override
            public void onLocalData(Object localdata) {
                // Same local-data replacement as the next-page handler, without the toast,
                // download button or list mode changes.
                if (localdata != null) {
                    if (mDataMgr == null) {
                        LogUtils.v(TAG, "mDataMgr is null.");
                        return;
                    }
                    mDataMgr.reset();
                    mDataMgr.setCourseId(mCourseId, mTermId);
                    if (localdata instanceof CourseMixInfo) {
                        CourseMixInfo mixInfo = (CourseMixInfo) localdata;
                        mDataMgr.pushInData(mixInfo.mChapterInfos);
                    }
                    mListDataReady = true;
                    checkLoadingOK();
                } else {
                    showLoadingFail();
                }

                LogUtils.v(TAG, "MotifyHandler onNonNetWork.");
                mLocal2Network = true;
            }

        };

        mDataFetcher.setNextListHandler(mNextListHandler);
        mDataFetcher.setMotifyListHandler(motifyListHandler);
    }

    /**
     * Loads the following page; the response goes through the next-page handler.
     */
    void fetchCourseNextTaskList() {
        if (mDataFetcher != null) {
            mDataFetcher.fetchCourseNextTaskList();
        }
    }

    /**
     * Without a locate target, positions the list now and refetches around curLessonId when asked.
     * With a target, looks up the target task's lesson in the cache and anchors the list on that
     * lesson, falling back to curLessonId only when a refetch was needed anyway.
     */
    private void refreshTaskDataIfNeed(boolean needRefreshListDate, final int curLessonId) {
        if (TextUtils.isEmpty(mLocateTaskID) || "0".equals(mLocateTaskID)) {
            // 没有要定位的任务
            checkToLocateCurrentLession();
            if (needRefreshListDate && mDataFetcher != null && mTaskCourseInfo != null) {
                // 需要时重新请求数据刷新视图
                mDataFetcher.resetCourseTaskList(mTaskCourseInfo.courseId, mTaskCourseInfo.termId, mTaskCourseInfo.start,
                        curLessonId);
            }
        } else {
            LogUtils.i(TAG, "要求定位到task:" + mLocateTaskID);
            CourseLessonInfoMgr.getCourseLessonItemFromCache(mTaskCourseInfo.courseId, mTaskCourseInfo.termId,
                    mLocateTaskID, new CourseLessonInfoMgr.ICourseLessonItemListener() {

                        @Override
                        public void onResult(CourseLessonItem item) {
                            if (item != null) {
                                LogUtils.w(TAG, "要求定位到task的lessionid为:" + item.getLessonId());
                                if (mDataFetcher != null) {
                                    mDataFetcher.resetCourseTaskList(mTaskCourseInfo.courseId, mTaskCourseInfo.termId,
                                            mTaskCourseInfo.start, item.getLessonId());
                                    // Later resetCourseTaskList calls then anchor on the target's
                                    // lesson instead of the current lesson.
                                    mCurLessonId = item.getLessonId();
                                }
                            } else {
                                LogUtils.w(TAG, "要求定位到task没找到,走默认定位");
                                if (needRefreshListDate && mDataFetcher != null) {
                                    mDataFetcher.resetCourseTaskList(mTaskCourseInfo.courseId, mTaskCourseInfo.termId,
                                            mTaskCourseInfo.start, curLessonId);
                                }
                            }
                            // Runs after the refetch is requested; positioning still waits for the
                            // readiness flags.
                            checkToLocateCurrentLession();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            // The error branch only shows a toast and refetches if needed; it does
                            // not call checkToLocateCurrentLession.
                            Tips.showShortToast(String.format(Locale.getDefault(), "%s(%d)", errorMsg, errorCode));
                            if (needRefreshListDate && mDataFetcher != null) {
                                mDataFetcher.resetCourseTaskList(mTaskCourseInfo.courseId, mTaskCourseInfo.termId,
                                        mTaskCourseInfo.start, curLessonId);
                            }
                        }
                    });
        }
    }

    // 进入下载页面
    void download() {
        // isLoadEnd tells the download page whether the list already holds the last page.
        CourseTaskDownloadActivity.start(mContext, mDataMgr,isLoadEnd);
    }

    ArrayList<ChapterInfo> getChapterInfoList() {
        if (mDataMgr == null) {
            return new ArrayList<ChapterInfo>();
        }
        // Returns the handler's own list, not a copy made here.
        return mDataMgr.getRawData();
    }

    String getCurCourseId() {
        return mCourseInfo == null ? null : mCourseInfo.mCourseId;
    }

    /**
     * Falls back to index 0 once the handler is released.
     */
    int getIndexInListViewByLessionID(int lessionID) {
        if (mDataMgr == null) {
            return 0;
        }
        return mDataMgr.getIndexInListViewByLessionID(lessionID);
    }

    /**
     * Order matters: intent values must be read before TaskCourseInfo copies the ids, and the
     * handlers must be wired before initTaskListData so responses have somewhere to go.
     */
    public void init() {
        getIntentData();
        mTaskCourseInfo = new TaskCourseInfo();
        mTaskCourseInfo.courseId = mCourseId;
        mTaskCourseInfo.termId = mTermId;
        mDataMgr = new TaskListDataHandler();
        mDataFetcher = new TaskListFetcher();
        mDataFetcher.setDataMgr(mDataMgr);
        mDataMgr.setTaskCourseInfo(mTaskCourseInfo);
        initListener();
        StudyRewardMgr.fetchStudyReward(null);
        initTaskListData();
        mCourseTaskView.setListView(mDataMgr);
        // Registered under the starting term; the term selector moves it and uninit removes it.
        CourseDownloadManager.getInstance().addTaskListener(mTermId, mDownloadStateListener);
    }

    // 学期的开始、结束时间描述
    private String getTermTimeString(TermInfo term) {
        // Example: begin time 0 gives the 随到随学 label, a comma, the end date and the 截止 suffix;
        // otherwise the result is begin and end joined by " - ".
        StringBuilder string = new StringBuilder();
        if (term == null) {
            return "";
        }

        if (term.mTermBeginTimeMS == 0) { // 随到随学的课程无开始时间
            string.append(getTimeString(term.mTermBeginTimeMS));
            string.append(", ");
            string.append(getTimeString(term.mTermEndTimeMS));
            string.append("截止");
        } else {
            string.append(getTimeString(term.mTermBeginTimeMS));
            string.append(" - ");
            string.append(getTimeString(term.mTermEndTimeMS));
        }
        return string.toString();
    }

    private String getTimeString(long timeMS) {
        if (timeMS == 0 ) {
            return "随到随学";
        }
        // Dates in the current year use the day format resource; other years show year and month.
        boolean isSameYear = DateUtil.isSameYear(timeMS);
        if (isSameYear) {
            return DateUtil.formatTime(timeMS, MiscUtils.getString(R.string.time_format_day));
        } else {
            return DateUtil.formatTime(timeMS, "yyyy年MM月");
        }
    }

    /**
     * 列表中是否还没有数据
     */
    public boolean isDataEmpty() {
        // Reports empty when the handler is gone or holds no chapters.
        if (mDataMgr != null && mDataMgr.getChapterListSize() > 0) {
            return false;
        }
        return true;
    }

    private void showLoadingFail() {
        // With nothing shown the whole page fails; with data shown it keeps the list, ends the
        // pull refresh and shows a toast.
        if (isDataEmpty()) {
            mCourseTaskView.setLoadingViewState(PageState.LoadingFailed);
        } else {
            mCourseTaskView.setListViewRefreshComplete();
            Tips.showShortToast(R.string.network_noconnected);
        }
    }

    /**
     * False until the first onResume, so the first resume does not refetch what init just
     * requested.
     */
    private boolean bCanMotify = false;
    // 获取网络，或者拿缓存
    void initTaskListData() {
        // Offline, the cache is used only when the download manager holds tasks for this term and
        // the mix info can be read; otherwise the failure page is shown.
        if (!NetworkUtil.isNetworkAvailable()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {

                    if (CourseDownloadManager.getInstance().getTermTasks(mTermId).size() != 0) {
                        CourseMixInfo mixInfo = CourseInfoMgr.queryMixCourseInfo(mCourseId, mTermId);
                        if (mixInfo != null) {
                            initDataNonNetWork(mixInfo);
                            mCourseTaskView.refreshView(mixInfo.mCourseInfo, mTaskCourseInfo);
                            // refreshTaskList checks the network again and takes the online path
                            // if it came back meanwhile.
                            refreshTaskList();

                            return;
                        }
                    }
                    mCourseTaskView.setLoadingViewState(PageState.LoadingFailed);
                }
            };

            ThreadMgr.getInstance().getUIThreadHandler().post(task);
            LogUtils.v(TAG, "initTaskListData onNonNetWork.");
        } else {
            fetchDateFromNetword(mCourseId, mTermId);
        }
    }

    // 学期信息和当前课时都就绪后，确定要标记和定位的任务
    private void setLocalTaskIdAndLocate() {
        // Needs both term info and current lesson, and is called from both callbacks, so it acts
        // once the later one arrives and again on every refresh.
        if (mTermInfoReady && mCurrentLessonIndexReady && mTaskCourseInfo != null) {
            // A stream state of 1 marks the living task; otherwise a non-zero latest task id is
            // used, and if neither holds the previous value is kept.
            if (mTaskCourseInfo.mStreamState == 1) {
                // 当课程直播中的时候
                mMarkTaskId = mTaskCourseInfo.mLivingTaskId;
            } else if (mTaskCourseInfo.mLatestTaskId != 0) {
                mMarkTaskId = String.valueOf(mTaskCourseInfo.mLatestTaskId);
            }

            // A locate target from the intent takes precedence over the marked task.
            if (TextUtils.isEmpty(mLocateTaskID) && !TextUtils.isEmpty(mMarkTaskId)) {
                mLocateTaskID = mMarkTaskId;
            }
            EduLog.i(TAG, "mLocateTaskID:" + mLocateTaskID);
            checkToLocateCurrentLession();
        }
    }

    // 下载出错或完成时刷新列表
    private final ICourseDownloadListener mDownloadStateListener = new ICourseDownloadListener() {
        @Override
        public void onProgress(long lWriteSize, long lContentLen, int progress, int progressOffset, DownloadTask task) {
        }

        @Override
        public void onStatus(int newStatus, int lastStatus, String strTermID, DownloadTask last) {

            // Refreshes the list when the last task reaches state 5 or finishes.
            if (last.getState() == 5 || last.isFinish()) {
            	// 刷新任务列表
            	mCourseTaskView.notifyListView();
            }
        }
    };

    /**
     * 上报列表翻页
     */
    void reportListPageDown() {
        if (mTaskCourseInfo == null) {
            return;
        }
        // Skipped before init because mTaskCourseInfo is still null.
        CourseTaskReport.reportCourseNormal("tasklist_pagedown",
                mTaskCourseInfo.courseId,mTaskCourseInfo.termId);
    }

    /**
     * 刷新当前学习的任务列表
     **/
    void resetCourseTaskList() {
        if (mDataFetcher != null) {
            // Re-anchors the whole list on the current lesson through the full-list handler.
            mDataFetcher.resetCourseTaskList(mCourseId, mTermId, mTaskCourseInfo.start, mCurLessonId);
        }
    }

    // 页面恢复时刷新列表和当前课时（首次进入时不刷新）
    void refreshWhenPageOnResume() {
        // The reward check runs on every resume, while the refetch starts only from the second
        // resume on.
        rewardAfterPay();
        if (mDataFetcher != null && bCanMotify) {
            mDataFetcher.refreshNowTaskListData();
            fetchCurrentLessionInfo(mCourseId,mTermId);
        }
        bCanMotify = true;
    }

    void exposureReport() {
        if(mTaskCourseInfo == null) {
            return;
        }
        CourseTaskReport.reportTaskListDisplay(mTaskCourseInfo.courseId, mTaskCourseInfo.termId, mSource);
        UserActionPathReport.pushPath("task", mCourseId);
        LogUtils.v(TAG, "onResume:courseid=%s, termid=%s", mCourseId, mTermId);
    }

    /**
     * Afterwards the fetcher and handler are null; the delayed reward dialog checks mContext,
     * which is nulled here, and skips itself.
     */
    public void uninit() {
        CourseDownloadManager.getInstance().removeTaskListener(mTermId, mDownloadStateListener);
        OnLiveTaskInfoMgr.getInstance().removeInfo(mCourseId, mTermId);
        if (mRequester != null) {
            mRequester.unInit();
            mRequester = null;
        }
        mContext = null;
        mNextListHandler = null;
        mDataFetcher.unInit();
        mDataFetcher = null;
        mDataMgr = null;
    }

    private void initDataNonNetWork(CourseMixInfo mixInfo) {
        // The cache supplies both term info and lesson position, so two flags are set here; list
        // readiness comes later from onLocalData.
        mTermInfoReady = true;
        mCurrentLessonIndexReady = true;
        checkLoadingOK();

        mMixInfo = mixInfo;
        mCourseInfo = mixInfo.mCourseInfo;
        // 剩下的数据直接设置到TaskCourseInfo中去。
        CourseTaskUtil.convertTaskCourseInfo(mixInfo.mCourseInfo, mTaskCourseInfo, mixInfo.mCourseId,
                mixInfo.mTermId);
        if (mDataFetcher != null) {
            mDataFetcher.setStart(mTaskCourseInfo.start);
            mDataFetcher.setCourseId(mTaskCourseInfo.courseId);
            mDataFetcher.setTermId(mTaskCourseInfo.termId);
            // Pushes the converted TaskCourseInfo into the fetcher and handler, as the online
            // detail callback does.
            mDataMgr.setTaskCourseInfo(mTaskCourseInfo);
        }
        showPlaybackDialog();

    }

    // 无网络时用本地数据刷新并定位到第一个已下载的课时，否则从网络拉取
    private void refreshTaskList() {
        if (mTaskCourseInfo == null) {
            return;
        }
        // Offline: loads the cached list, anchors on the first downloaded lesson and positions at
        // once without waiting for the readiness flags.
        if (!NetworkUtil.isNetworkAvailable()) {
            if (mDataFetcher != null) {
                mDataFetcher.resetTaskList(mTaskCourseInfo.courseId, mTaskCourseInfo.termId, mTaskCourseInfo.start);
                mCurLessonId = getFirstDownLessonId(mMixInfo);
                setListPosition();
                mCourseTaskTopView.updateTopCoverView(mCurrentChapterInfo, mCurTaskIndex);
            }
            LogUtils.w(TAG, "refreshTaskList onNonNetWork.");
        } else {
            fetchDateFromNetword(mTaskCourseInfo.courseId, mTaskCourseInfo.termId);
        }
        // Runs in both branches with the current term id.
        mCourseTaskTopView.setRedPointView(mTaskCourseInfo.termId);
    }

    private int getFirstDownLessonId(CourseMixInfo mixInfo) {
        // Chapters are scanned in order; the first chapter with a downloaded task whose lesson
        // name matches a lesson title wins. No match anywhere returns 0.
        if (mixInfo == null || mixInfo.mChapterInfos.isEmpty()) {
            return 0;
        }
        ArrayList<ChapterInfo> chapters = mixInfo.mChapterInfos;
        for (ChapterInfo chapter : chapters) {
            TaskItemInfo taskItem = CourseAndTaskInfoMgr.getFirstDownTaskItem(chapter);
            if (taskItem == null) {
                continue;
            } else {
                // Assigned before the title match, so a chapter whose titles do not match still
                // leaves its task index behind.
                mCurTaskIndex = taskItem.index;
                List<LessonInfo> lessons = chapter.lessonInfoList;
                for (LessonInfo lesson : lessons) {
                    if (taskItem.lessonName.equals(lesson.title)) {
                        mCurrentChapterInfo = chapter;
                        return lesson.absolutelessonIndex;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 设置列表定位：有定位任务时定位到该任务，否则定位到当前课时
     */
    private void setListPosition() {
        // Cleared first so positioning is not repeated by later callbacks in the same cycle.
        isFirstInAndNeedSetCurrentLesson = false;

        EduLog.i(TAG, "setListPosition.locateTaskId:" + mLocateTaskID);
        if (TextUtils.isEmpty(mLocateTaskID) || "0".equals(mLocateTaskID)) {
            int targetIndex = getIndexInListViewByLessionID(mCurLessonId);
            EduLog.i(TAG, "mCurLessonId:" + mCurLessonId + ",targetIndex:" + targetIndex);
            // Without a target, selects the lesson's list index plus one with no offset; with a
            // target, selects the task's index offset by the sticky header height.
            mCourseTaskView.setListViewSelection(targetIndex + 1, 0);
        } else {
            int targetIndex = mDataMgr.getIndexInListViewByTaskId(mLocateTaskID);
            mCourseTaskView.setListViewSelection(targetIndex, CourseTaskListStickyViewPresenter.mStickyHeight);
        }
    }

    // 激励
    private void rewardAfterPay() {
        // Delayed 1000 ms; the context check covers an uninit that happens during the delay.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (mCourseId != null && mContext != null) {
                    WebDialogMgr.getInstance().showPayRewardDialog(mContext, mCourseId);
                }
            }
        }, 1000);
    }

    private void updateCoverView() {
        // Without a marked task, or before that task is loaded, the cover is left as it is.
        if (TextUtils.isEmpty(mMarkTaskId)) {
            return;
        }
        TaskItemInfo item = mDataMgr.findTaskInfoByTaskId(mMarkTaskId);
        if (null == item) {
            LogUtils.w(TAG, "no locate task with id:" + mMarkTaskId);
            return;
        }
        mCourseTaskTopView.updateTaskCourseInfo(mTaskCourseInfo);
        mCourseTaskTopView.updateTopCoverView(item);
    }

    private boolean isLoadEnd;

    private void getIntentData() {
        // The intent must carry string extras; source alone may also come as an int.
        Intent intent = ((Activity)mContext).getIntent();
        mCourseId = intent.getStringExtra("courseid");
        if (TextUtils.isEmpty(mCourseId)) {
            mCourseId = intent.getStringExtra("courseid");
        }
        mTermId = intent.getStringExtra("termid");
        if (TextUtils.isEmpty(mTermId)) {
            mTermId = intent.getStringExtra("termid");
        }

        mLocateTaskID = intent.getStringExtra("locatetask");
        // locatetask wins; taid is read only when locatetask is empty.
        mLocateTaskID = TextUtils.isEmpty(mLocateTaskID) ? intent.getStringExtra("taid") : mLocateTaskID;

        // Auto-play is off only when forbidautoplay reads as true; any other string or a missing
        // extra leaves it on when a target exists.
        boolean forbidAutoPlay = intent.hasExtra("forbidautoplay") ? Boolean
                .valueOf(intent.getStringExtra("forbidautoplay")) : false;
        mAutoPlayLocateTask = !TextUtils.isEmpty(mLocateTaskID) && !forbidAutoPlay;

        String source = intent.getStringExtra("source");
        // A numeric string source is parsed; otherwise the int extra is used, defaulting to 0.
        if (StringUtil.isInteger(source)) {
            mSource = Integer.parseInt(source);
        } else {
            mSource = intent.getIntExtra("source", 0);
        }

        String jumpTo = intent.getStringExtra("jumptotask");
        if (TextUtils.equals(jumpTo, "1")) {
            isNeedJumpFirstTask = true;
        }
        if (intent.hasExtra("is_show_agency_authronize")) {
            mIsShowAgencyAuthorize = Boolean.valueOf(intent.getStringExtra("is_show_agency_authronize"));
        }
        /**
         * 曝光上报
         */
        String taskId = intent.getStringExtra("task_id");
        String lessonId = intent.getStringExtra("lessonid");
        // Reports exposure with the task and lesson ids from the intent.
        CourseTaskReport.reportExposure(mCourseId, mTermId, taskId,
                lessonId, mSource);
    }

    private void showPlaybackDialog() {
        if (mCourseInfo == null) {
            return;
        }
        // Pay type 1 never shows the dialog; otherwise it shows only when the user flag is not "1"
        // and the current term has playback.
        if (mCourseInfo.mPayType == 1) {
            return;
        }

        String hasShowed = UserDB.readUserValue("playbackDialog");
        if (!TextUtils.isEmpty(hasShowed) && hasShowed.equals("1")) {
            return;
        }
        if (mCourseInfo.getTermInfoById(mTermId) != null && mCourseInfo.getTermInfoById(mTermId).mHasPlayback) {
            try {
                DialogUtil.createOneBtnDialog(mContext, "直播支持回放", "付费课程直播任务结束后24小时内将上传回放，再也不用担心错过学习了。",
                        "我知道了", EduCustomizedDialog.mDismissListener).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Written even if showing the dialog threw, so it is attempted at most once per stored
            // user flag.
            UserDB.writeUserValue("playbackDialog", "1");
        }
    }

    private void showAddressOrAgencyDialogIfNeed(CourseInfo courseInfo) {

        if (courseInfo == null) {
            return;
        }
        // Needs both the intent flag and a non-empty agency id on the course.
        if (mIsShowAgencyAuthorize && !TextUtils.isEmpty(courseInfo.mAgencyId)) {
            if (mIsShowAgencyAuthorize) {
                if (!TextUtils.isEmpty(courseInfo.mAgencyId)) {
                    AuthorizeUserPhoneMgr.showAuthorizeDialog(mContext, courseInfo.mAgencyId);
                }
            }
        }
    }

    private void jummToAddAddressPage(CourseInfo mCourseInfo) {
        // Opens WebOpenUrlActivity with a url extra built from course id, term id, the literal
        // type course and the URL-encoded cover image and name; a null course does nothing.
        if (mCourseInfo != null) {
            Intent addressIntent = new Intent(mContext, WebOpenUrlActivity.class);
            String url = String.format(
                    "https://m.edu.example/addrEdit.html?_bid=167&productid_fid=%s&productid_sid=%s&productid_type=%s&p=%s&t=%s&bind=1&fr=1",
                    mCourseInfo.mCourseId, mCourseInfo.mTermId, "course", URLEncoder.encode(mCourseInfo.mCoverImgUrl),
                    URLEncoder.encode(mCourseInfo.mName));
            addressIntent.putExtra("url", url);
            mContext.startActivity(addressIntent);
        }
    }
}
