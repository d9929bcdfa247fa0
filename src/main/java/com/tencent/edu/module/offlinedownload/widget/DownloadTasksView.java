/*
 * Shows every offline download task of one term in a ListView and turns taps and the base-class
 * edit actions into calls on the shared CourseDownloadManager. init must run first: it stores the
 * course, term and name, builds the TaskListAdapter from the manager's tasks for the term, wires
 * the click handlers and registers this view as the term's task listener, which onDestroy removes
 * with the same term id. Progress and status callbacks from the manager go to the adapter one task
 * at a time, while edit actions change the adapter's selection and then refresh the list. Before a
 * task is started or played, its account uin is compared with the logged-in one, and a mismatch
 * offers the login page instead.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.offlinedownload.widget.details.ITaskView;
import com.tencent.edu.module.offlinedownload.widget.details.TaskItemView;
import com.tencent.edu.module.offlinedownload.widget.details.TaskListAdapter;
import com.tencent.edutea.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * 课程下所有的离线下载任务列表
 */
public class DownloadTasksView extends DownloadViewBase implements ICourseDownloadListener {
    /**
     * Holds the rows, with group headers of view type 0 and tasks of view type 1. It is null until
     * init, and most methods below use it without a null check, so they must not be called before
     * init.
     */
    private TaskListAdapter mTaskAdapter;
    private ListView mListView;
    /**
     * Set in init and copied into every report map and into the MediaInfoPacket built for
     * playback.
     */
    private String mCourseId;
    /**
     * Key for both the adapter's task list and the listener registration; onDestroy unregisters
     * with it, so it should not change after init.
     */
    private String mTermId;
    /**
     * Used as the player's course name when not empty; otherwise the task name is used.
     */
    private String mCourseName;

    public DownloadTasksView(Context context) {
        super(context);
    }

    /**
     * Plays a finished task unless it is paid and owned by another account. The paid flag is the
     * "pay_type" extra of the first transfer task: 1 means paid, and any other value, including
     * the default 0, means free. A null task uin counts as the current account, so such tasks
     * always play.
     */
    private void checkAndPlayTask(final DownloadTask task) {
        // 如果是付费任务且不是当前账号
        final TransferTask bigFileTask = (TransferTask) task.getTransferTasks().get(0);
        int isVipOnly = bigFileTask.getIntExtra("pay_type", 0);
        final String taskUin = task.getUin();
        String uin = EduFramework.getAccountManager().getUin();
        if (isVipOnly == 1 && taskUin != null && !taskUin.equals(uin)) {
            Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
            // The label depends on uin length: a uin longer than 14 characters gets a fixed
            // account-type label, while a shorter one, such as a 10-digit uin, is shown inside
            // brackets. Cancel only closes the dialog; switch closes it and then opens the login
            // page.
            DialogUtil.createDialog(activity,
                    null,
                    String.format(Locale.CHINESE, "该任务属于%s账号, 切换账号才能观看", taskUin.length() > 14 ? "微信" : "QQ(" + taskUin + ")"),
                    "取消", "切换", new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btnId) {
                            dialog.dismiss();
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btnId) {
                            dialog.dismiss();
                            openLoginPage();
                        }
                    }).show();
        } else {
            playTask(task);
        }
    }

    /**
     * Reduces the selection to one of the base-class states. The loop stops at the first
     * downloading or waiting task, so that state wins over any pause found before or after it. A
     * paused or failed task raises the state to pause only when its uin equals the current one.
     * Example: a foreign paused task plus an own failed task gives STATE_HAS_PAUSE_ITEM, while an
     * empty list or one with only headers gives STATE_NORMAL.
     */
    private int getSelectItemDownloadStateInner(List<ITaskView> selectedItems) {
        // 只要有一个正在下载,状态就是正在下载
        // 否则,只要有一个暂停且是自己的,状态就是暂停
        String uin = EduFramework.getAccountManager().getUin();
        int retState = STATE_NORMAL;
        for (ITaskView view : selectedItems) {
            // 0 为分组标题项
            if (view.getViewType() == 0) {
                continue;
            }

            // The cast relies on every row that is not view type 0 being a TaskItemView.
            TaskItemView item = (TaskItemView) view;
            DownloadTask task = item.getData();
            if (task.isDownloading() || task.isWaiting()) {
                retState = STATE_HAS_DOWNLOADING_ITEM;
                break;
            } else if (task.isPause() || task.isError()) {
                String taskUin = task.getUin();
                if (taskUin != null && taskUin.equals(uin)) {
                    retState = STATE_HAS_PAUSE_ITEM;
                }
            }
        }
        return retState;
    }

    private void initListener() {
        // Registers under the term id, so progress and status updates for this term reach
        // onProgress and onStatus until onDestroy removes the registration.
        CourseDownloadManager.getInstance().addTaskListener(mTermId, this);
    }

    /**
     * Does nothing when no activity is current or the current one is finishing, since the login
     * page is started from that activity.
     */
    private void openLoginPage() {
        Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            LoginActivity.startLoginActivity(activity, false);
        }
    }

    /**
     * Builds a player packet when the task has videos; otherwise it opens the task's material
     * file. Each video transfer becomes one MediaInfo. With three videos, the names are the task
     * name followed, in brackets, by the index 1, 2 or 3 converted by
     * StringUtil.NumberToChineseNumber; a single video keeps the plain task name.
     */
    private void playTask(DownloadTask task) {
        List<TransferTask> videoTask = task.getVideoTasks();
        if (videoTask.size() > 0) {
            // 如果任务只有一个视频, 那么就是原样的任务名字, 否则为任务名字 + (序号)
            List<MediaInfo> itemList = new ArrayList<MediaInfo>();
            int index = 1;
            for (TransferTask bigFileTask : videoTask) {
                String fileName;
                if (videoTask.size() > 1) {
                    fileName = task.getTaskName() + "(" + StringUtil.NumberToChineseNumber(index++) + ")";
                } else {
                    fileName = task.getTaskName();
                }
                itemList.add(VodCompactUtils.createMediaInfo(bigFileTask, fileName, mCourseId, mTermId));
            }

            MediaInfoPacket info = new MediaInfoPacket(itemList);
            info.lessonName = task.getLessonName();
            info.lessonId = task.getLessonId();
            info.taskName = task.getTaskName();
            info.taskId = task.getTaskId();
            info.courseId = mCourseId;
            info.termId = mTermId;
            info.courseName = TextUtils.isEmpty(mCourseName) ? task.getTaskName() : mCourseName;

            // isNeedPay follows the same pay_type rule as checkAndPlayTask, and isPayed is set
            // true in every case.
            TransferTask bigFileTask = (TransferTask) task.getTransferTasks().get(0);
            int isVipOnly = bigFileTask.getIntExtra("pay_type", 0);
            info.isNeedPay = isVipOnly == 1;
            info.isPayed = true;

            MiscUtils.openVideoWithTXPlayer(info, getContext());
        } else {
            // Tasks without video fall back to the material transfer. A null material task does
            // nothing, and a missing file shows a toast and logs the file name instead of opening
            // anything.
            TransferTask mBigFileTask = task.getMaterialTransferTask();
            if (null != mBigFileTask) {
                File file = new File(mBigFileTask.getFileAbsolutePath());
                if (file.exists()) {
                    MiscUtils.openLocalFile(file);
                } else {
                    Tips.showShortToast(R.string.download_file_notexist);
                    LogUtils.e("DownloadTasksView", "download file not exist:" + mBigFileTask.getFileName());
                }
            }
        }
    }

    /**
     * Unlike checkAndPlayTask, this blocks any task whose uin differs from the current one, paid
     * or not. A null uin still counts as the current account, so the task starts at once through
     * the manager.
     */
    private void startTask(final DownloadTask task) {
        // QQ不是自己的账号,提示登录QQ
        final String taskUin = task.getUin();
        String uin = EduFramework.getAccountManager().getUin();
        if (taskUin != null && !taskUin.equals(uin)) {
            Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
            DialogUtil.createDialog(activity, null,
                    String.format(Locale.CHINESE, "该任务属于%s账号, 切换账号才能下载",
                            taskUin.length() > 14 ? "微信" : "QQ(" + taskUin + ")"),
                    "取消", "切换",
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btnId) {
                            dialog.dismiss();
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btnId) {
                            dialog.dismiss();
                            openLoginPage();
                        }
                    }).show();
        } else {
            CourseDownloadManager.getInstance().startTask(task);
        }
    }

    /**
     * Deletes each selected task through the manager and reports one deletion event per task with
     * its course, term and task ids. It then passes the whole selected list, headers included, to
     * the adapter for removal and refreshes.
     */
    @Override
    public void deleteSelectedItem() {
        List<ITaskView> selectedItems = mTaskAdapter.getSelectedItems();
        for (ITaskView view : selectedItems) {
            if (view.getViewType() == 0) {
                continue;
            }

            TaskItemView item = (TaskItemView) view;
            DownloadTask task = item.getData();
            CourseDownloadManager.getInstance().deleteTask(task);

            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("course_id", mCourseId);
            params.put("term_id", mTermId);
            params.put("task_id", task.getTaskId());
            // 删除离线任务
            Report.reportCustomData("download_deletecourse", true, 0L, params, false);
        }
        mTaskAdapter.removeItems(selectedItems);
        notifyDataChange();
    }

    @Override
    public void deselectAll() {
        mTaskAdapter.deselectAll();
        notifyDataChange();
    }

    /**
     * Applies the state from getSelectItemDownloadStateInner to every selected task. With
     * STATE_HAS_DOWNLOADING_ITEM, only downloading or waiting tasks are paused and paused ones
     * stay as they are. With STATE_HAS_PAUSE_ITEM, own paused or failed tasks are started and
     * other accounts' tasks are skipped. STATE_NORMAL changes nothing and only refreshes.
     */
    @Override
    public void downloadOrPauseSelectedItem() {
        // 如果有一个是下载中,则暂停掉全部任务
        List<ITaskView> selectedItems = mTaskAdapter.getSelectedItems();
        int group = getSelectItemDownloadStateInner(selectedItems);
        String uin = EduFramework.getAccountManager().getUin();
        for (ITaskView view : selectedItems) {
            if (view.getViewType() == 0) {
                continue;
            }

            TaskItemView item = (TaskItemView) view;
            DownloadTask task = item.getData();
            if (group == STATE_HAS_DOWNLOADING_ITEM && (task.isDownloading() || task.isWaiting())) {
                CourseDownloadManager.getInstance().pauseTask(task);
            } else if (group == STATE_HAS_PAUSE_ITEM && (task.isPause() || task.isError())) {
                String taskUin = task.getUin();
                // Checked again per task because the summary state only says that at least one own
                // paused task exists, not that this one is own.
                if (taskUin == null || !taskUin.equals(uin)) {
                    continue;
                }
                CourseDownloadManager.getInstance().startTask(task);
            }
        }
        notifyDataChange();
    }

    @Override
    public int getItemCount() {
        return mTaskAdapter.getTaskCount();
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    @Override
    public int getSelectItemCount() {
        return mTaskAdapter.getSelectItemCount();
    }

    @Override
    public int getSelectItemDownloadState() {
        List<ITaskView> selectedItems = mTaskAdapter.getSelectedItems();
        return getSelectItemDownloadStateInner(selectedItems);
    }

    /**
     * Must run once before the other methods. It stores the ids, creates the ListView over the
     * term's tasks from the manager and fills this frame with it. It then wires the long-click and
     * click handlers, sets the empty view and registers the task listener last.
     */
    @Override
    public void init(View emptyView, String courseId, String termId, String courseName) {
        mCourseId = courseId;
        mTermId = termId;
        mCourseName = courseName;

        mListView = new ListView(getContext());
        mListView.setSelector(R.drawable.recommand_course_bg);
        // 顺序排列的列表
        mTaskAdapter = new TaskListAdapter(getContext(), CourseDownloadManager.getInstance().getTermTasks(termId));
        mListView.setAdapter(mTaskAdapter);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(lp);
        addView(mListView);
        // A long press on a task row asks the callback to enter edit mode and consumes the event.
        // On a header, a missing row or with no callback set, it returns false so the press is not
        // consumed.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int pos, long id) {
                ITaskView item = mTaskAdapter.getItem(pos);
                // 1 为任务项
                if (item != null && item.getViewType() == 1) {
                    if (mCallBack != null) {
                        mCallBack.showEditMode();
                        return true;
                    }
                }
                return false;
            }
        });
        // In checkbox mode, a tap toggles that row's selection and tells the callback to update
        // with isEmpty false. Otherwise, a tap on a task row plays a finished task, opens login
        // when the IM SDK is not logged in, pauses a downloading or waiting task, or starts any
        // other task.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                final ITaskView item = mTaskAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("course_id", mCourseId);
                params.put("term_id", mTermId);
                // The report uses the row's getItemId value as lesson_id.
                params.put("lesson_id", String.valueOf(item.getItemId()));
                if (mTaskAdapter.isCheckBoxShow()) {
                    mTaskAdapter.switchCheckBoxState(position);
                    // 点击选中离线任务
                    Report.reportCustomData("download_selectone", true, 0L, params, false);
                    if (mCallBack != null) {
                        mCallBack.updateViewState(false);
                    }
                } else if (item.getViewType() == 1) {
                    Object tmpItem = item.getData();
                    if (tmpItem != null && tmpItem instanceof DownloadTask) {
                        final DownloadTask task = (DownloadTask) tmpItem;
                        params.put("task_id", task.getTaskId());
                        // 选中了任务点击播放或者停止
                        if (task.isFinish()) {
                            checkAndPlayTask(task);
                            Report.reportCustomData("download_taskclk_learn", true, 0L, params, false);
                        } else if (!LoginMgr.getInstance().isIMSDKLogin()) {
                            // 未登录，启动登录页面
                            openLoginPage();
                        } else if (task.isDownloading() || task.isWaiting()) {
                            CourseDownloadManager.getInstance().pauseTask(task);
                            Report.reportCustomData("download_taskclk_pause", true, 0L, params, false);
                        } else {
                            startTask(task);
                            Report.reportCustomData("download_taskclk_start", true, 0L, params, false);
                        }
                    }
                }
            }
        });
        mListView.setEmptyView(emptyView);
        initListener();
    }

    @Override
    public void notifyDataChange() {
        // Before init it does nothing, because the adapter is still null.
        if (null != mTaskAdapter) {
            mTaskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the registration made in initListener under the same term id.
        CourseDownloadManager.getInstance().removeTaskListener(mTermId, this);
    }

    /**
     * The byte counts, speed and percent are not used; only the task is passed to the adapter's
     * updateTaskStatus.
     */
    @Override
    public void onProgress(long curBytes, long totalBytes, int speed, int percent, DownloadTask task) {
        // 显示下载进度
        if (null != mTaskAdapter) {
            mTaskAdapter.updateTaskStatus(task);
        }
    }

    /**
     * The error code, type and message are ignored in the same way; only the task goes to the
     * adapter.
     */
    @Override
    public void onStatus(int errorCode, int type, String message, DownloadTask task) {
        if (null != mTaskAdapter) {
            mTaskAdapter.updateTaskStatus(task);
        }
    }

    /**
     * Each selection helper changes adapter state and then refreshes so the checkboxes redraw.
     */
    @Override
    public void selectAll() {
        mTaskAdapter.selectAll();
        notifyDataChange();
    }

    /**
     * Switching checkbox mode also changes what a tap does in the click handler set in init.
     */
    @Override
    public void showSelectCheckBox(boolean isShow) {
        mTaskAdapter.showCheckBox(isShow);
        notifyDataChange();
    }
}
