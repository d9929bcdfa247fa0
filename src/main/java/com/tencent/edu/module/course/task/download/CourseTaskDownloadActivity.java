/*
 * Shows a course's task list so the user can pick tasks to download. It works from the
 * TaskListDataHandler passed in the start intent, plus a flag saying whether the last page is
 * already loaded. onCreate runs init, which reads the intent, builds the action bar and views,
 * hands the data to CourseTaskDownloadListView, shows free storage and sets up a TaskListFetcher
 * whose callback appends later pages. The list reports selection changes back through
 * ItemSelectListener, which drives the select-all checkbox and the download button. Pressing
 * download queues the chosen tasks with CourseDownloadManager on a worker thread and closes the
 * page.
 */
package com.tencent.edu.module.course.task.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CenterTitleActionBar;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.data.TaskListFetcher;
import com.tencent.edu.module.localdata.LocalAndPBDataComeHandler;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.DownloadMgrActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择要下载的任务页
 */
public class CourseTaskDownloadActivity extends EduCompatActivity implements View.OnClickListener {

    private static final String TAG = "CourseTaskDownloadActivity";
    /**
     * Intent extra keys shared by start and getIntentData; both sides must use the same names or
     * the data is not found.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_IS_LOAD_END = "is_load_end";
    private CourseTaskDownloadListView mListView;
    private TextView mSelectAllTxt;
    private CheckBox mSelectAllCheck;
    private TextView mMemorySizeTxt;
    private Button mDownloadBtn;
    /**
     * Select-all state mirrored in the checkbox; flipped by selectAllOrNot and then overwritten by
     * selectChanged with the state the list computes.
     */
    private boolean mIsSelectAll;
    /**
     * Course and term ids are copied from the data handler in initData, then used for paging
     * requests and when adding new download tasks.
     */
    private String mCourseId;
    private String mTermId;
    private TaskListDataHandler mDataMgr;
    private TaskListFetcher mDataFetcher;
    private boolean isLoadEnd;// 是否已经到最后一页（拉下一页的时候要用）

    public static void start(Context context, TaskListDataHandler dataHandler, boolean isLoadEnd) {
        Intent startIntent = new Intent(context, CourseTaskDownloadActivity.class);
        // The handler travels as a Serializable extra, so TaskListDataHandler has to stay
        // serializable for getIntentData to read it back.
        startIntent.putExtra(KEY_DATA, dataHandler);
        startIntent.putExtra(KEY_IS_LOAD_END, isLoadEnd);
        context.startActivity(startIntent);
    }

    private void getIntentData() {
        // Defaults to false, so a missing extra leaves pull-up paging enabled.
        isLoadEnd = getIntent().getBooleanExtra(KEY_IS_LOAD_END, false);

        Serializable serializable = getIntent().getSerializableExtra(KEY_DATA);
        // Anything other than a TaskListDataHandler ends the page with a toast and leaves mDataMgr
        // null, which initData checks for.
        if (serializable instanceof TaskListDataHandler) {
            mDataMgr = (TaskListDataHandler) serializable;
        } else {
            Tips.showShortToast("数据出错，请重试");
            finish();
        }
    }

    private void init() {
        // Order matters: the intent must be read before initView uses isLoadEnd, and initView must
        // create mListView before initData hands it the data; initListener then builds the fetcher
        // from the ids set in initData.
        getIntentData();

        initActionBar();
        initView();
        initData();
        setAvailableSize();
        initListener();
    }

    private void initActionBar() {
        CenterTitleActionBar actionBar = new CenterTitleActionBar(this);
        setActionBar(actionBar);
        actionBar.setTitle("选择下载任务");
        // The left icon button is hidden and replaced by a text cancel action, handled in onClick
        // by its view id.
        actionBar.hideLeftBtn();
        TextView tx = actionBar.getLeftTxt();
        tx.setText(getString(R.string.cancel));
        tx.setVisibility(View.VISIBLE);
        tx.setOnClickListener(this);

        actionBar.setRightTitle("下载管理", true);
        actionBar.setRightTitleColor("#ff2196F3");
        actionBar.setRightClickListener(this);

        // Only when the translucent status bar is applied: dark status bar mode is tried first,
        // and if that fails the placeholder behind the status bar is tinted instead.
        if (WindowCompat.setStatusBarTranslucent(this)) {
            boolean ret = WindowCompat.setStatusBarDarkMode(this, true);
            if (!ret) {
                setStatusBarPlaceHolerViewColor("#ff23b8ff");
            }
            setActionBarDividerVisible(true);
        }
    }

    private void initData() {
        if (mDataMgr == null) {
            return;
        }

        mCourseId = mDataMgr.getCourseId();
        mTermId = mDataMgr.getTermId();
        mListView.setDataHandler(mDataMgr);
    }

    private void initListener() {
        mDataFetcher = new TaskListFetcher();
        mDataFetcher.setDataMgr(mDataMgr);// 设置数据管理器
        mDataFetcher.setCourseId(mCourseId);
        mDataFetcher.setTermId(mTermId);
        // Receives each next-page response from the fetcher.
        LocalAndPBDataComeHandler listHandler = new LocalAndPBDataComeHandler() {
            @Override
            public void onDataCome(int errCode, Pbcoursetasklist.CourseTaskListRsp rsp) {
                // On a failed request only the pull-up spinner is stopped; the list and the paging
                // mode stay as they were.
                if (errCode != 0) {
                    mListView.onRefreshComplete();
                    return;
                }

                mListView.onRefreshComplete();
                // A zero result in the response head means success: the new chapters are appended
                // to the shared handler, the tree is rebuilt and select-all is reset to unchecked.
                if (rsp.head.get().uint32_result.get() == 0) {
                    if (mDataMgr != null) {
                        mDataMgr.pushInData(mDataMgr.taskListRspToChapterInfos(rsp));
                    }
                    // 刷新
                    mListView.notifyDataSetChange();
                    mIsSelectAll = false;
                    updateSelectView();
                }

                // 处理最后一页
                if (1 == rsp.uint32_is_end.get()) {
                    isLoadEnd = true;
                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            }

            @Override
            public void onLocalData(Object localData) {

            }
        };
        mDataFetcher.setNextListHandler(listHandler);
    }

    private void initView() {
        mListView = (CourseTaskDownloadListView) findViewById(R.id.download_listview);
        mSelectAllTxt = (TextView) findViewById(R.id.download_select_all_txt);
        mSelectAllCheck = (CheckBox) findViewById(R.id.download_select_all_check);
        mMemorySizeTxt = (TextView) findViewById(R.id.download_space_txt);
        mDownloadBtn = (Button) findViewById(R.id.download_btn);
        mDownloadBtn.setEnabled(false);
        mDownloadBtn.setOnClickListener(this);

        mSelectAllCheck.setOnClickListener(this);

        // Initial paging mode comes from the caller's flag; the fetch callback updates it after
        // each page.
        if (isLoadEnd) {
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only pulling up loads more; pulling down does nothing.
                if (mDataFetcher != null) {
                    mDataFetcher.fetchCourseNextTaskList();
                }
            }
        });

        mListView.setSelectListener(new CourseTaskDownloadListView.ItemSelectListener() {

            @Override
            public void allSelectState(boolean isHasNotDownloaded) {
                // Disables select-all when every listed task already has a record in the download
                // manager.
                mSelectAllCheck.setEnabled(isHasNotDownloaded);
            }

            @Override
            public void selectChanged(int selectNum, boolean isSelectAll) {
                EduLog.i(TAG, "selectNum:" + selectNum + ",isSelectAll:" + isSelectAll);
                // The list reports select-all with zero selected only when there are no selectable
                // tasks (0 of 0). In that case the checkbox is disabled rather than shown as
                // checked.
                if (isSelectAll && selectNum == 0) {
                    mSelectAllCheck.setEnabled(false);
                } else {
                    mIsSelectAll = isSelectAll;
                    updateSelectView();
                }

                // Download stays enabled only while at least one new task is selected.
                mDownloadBtn.setEnabled(selectNum != 0);
            }
        });
    }

    private void selectAllOrNot() {
        // The local flag is flipped first and then pushed to every node; the list's calcSelectNum
        // then calls selectChanged, which writes the computed value back.
        mIsSelectAll = !mIsSelectAll;
        mListView.selectAllOrNot(mIsSelectAll);
    }

    /**
     * 设置可用空间
     */
    private void setAvailableSize() {
        StorageDevice selectedDevice = CourseDownloadManager.getInstance().getCurrentStorageDevice();
        // Shows zero when no storage device is selected.
        long availableSize = selectedDevice != null ? selectedDevice.getAvailableSize() : 0;
        mMemorySizeTxt.setText(String.format(Locale.getDefault(), "可用空间%s", StringUtil.getFileSizeString(availableSize)));
    }

    /**
     * 更新全选状态
     */
    private void updateSelectView() {
        mSelectAllCheck.setChecked(mIsSelectAll);
        String txt = mIsSelectAll ? "取消全选" : "全选";
        mSelectAllTxt.setText(txt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_task_download);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mListView != null) {
            // Re-checks which tasks already have download records, for example after coming back
            // from the download manager page.
            mListView.refreshSelectAllState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mListView != null) {
            // Stops download callbacks to the list before the fetcher is released.
            mListView.unInit();
        }

        if (mDataFetcher != null) {
            mDataFetcher.unInit();
            mDataFetcher = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_center_action_bar_left_txt:
                finish();
                break;
            case R.id.view_center_action_bar_right_txt:
                DownloadMgrActivity.startDownloadMgrActivity(this);
                break;
            case R.id.download_select_all_check:
                selectAllOrNot();
                break;
            case R.id.download_btn:
                download();
                break;
            default:
                break;
        }
    }

    private void download() {
        // Without a network nothing is queued and the page stays open.
        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showShortToast(R.string.download_with_network);
            return;
        }

        // 添加数据到数据库
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                downloadTask();
            }
        });

        // Counts new selections plus tasks already waiting or downloading; for example, 3 selected
        // and 1 already downloading gives 4.
        int downloadNum = mListView.getDownloadingNum();
        if (downloadNum > 0) {
            Tips.showShortToast(String.format(Locale.getDefault(), "%d个任务正在下载中，可在下载管理中查看", downloadNum));
        }

        finish();
    }

    /**
     * 下载任务
     */
    private void downloadTask() {
        ArrayList<String> selectList = mListView.getSelectTaskIdList();
        // Nothing to do when no task is selected.
        if (selectList == null || selectList.size() == 0) {
            EduLog.i(TAG, "select list null");
            return;
        }

        List<String> newDownnloadIds = new ArrayList<>();
        for (String taskId : selectList) {
            // Empty ids are skipped.
            if (TextUtils.isEmpty(taskId)) {
                continue;
            }

            // An empty result means the task id has no stored record yet.
            List<DownloadTask> downloadTasks = CourseDownloadManager.getInstance().getTasksWithDownloadTaskId(taskId);
            if (downloadTasks.isEmpty()) { // 返回空表示数据库中没有该任务Id的记录。需要新加到数据库
                newDownnloadIds.add(taskId);
            } else { // 首先判断是否存在该任务，如果存在，则继续该下载。
                for (DownloadTask task : downloadTasks) {
                    // Tasks that already have records are restarted rather than added a second
                    // time.
                    CourseDownloadManager.getInstance().startTask(task);
                }
            }
        }

        if (!newDownnloadIds.isEmpty()) {
            // All new ids are added in one batch under this page's course and term.
            CourseDownloadManager.getInstance().addAndStartTaskList(mCourseId, mTermId, newDownnloadIds);
        }
    }
}
