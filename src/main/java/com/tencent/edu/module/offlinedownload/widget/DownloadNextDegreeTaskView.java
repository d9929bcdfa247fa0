/*
 * Shows the download tasks of one term in a ListView and applies the manage bar's actions to the
 * selected rows. init loads the term's tasks from CourseDownloadManager into a
 * DownloadNextTaskListAdapter and registers this view as the term's task listener. The listener's
 * status and progress callbacks update rows in place, and onDestroy removes it. The adapter holds
 * selection, counts and check-box display, and each action ends with notifyDataChange so the rows
 * redraw. init must run first, since most methods use the adapter it creates.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.offlinedownload.widget.details.DownloadNextItemTaskView;
import com.tencent.edu.module.offlinedownload.widget.details.DownloadNextTaskListAdapter;
import com.tencent.edu.module.offlinedownload.widget.details.INextTaskView;
import com.tencent.edu.module.offlinedownload.widget.details.ITaskView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadNextDegreeTaskView extends DownloadViewBase implements ICourseDownloadListener {
    private final static String TAG = "DownloadNextDegreeTaskView";
    DownloadNextTaskListAdapter mTaskAdapter;
    private ListView mListView;
    /**
     * Used in delete reports; mTermId also keys the task query and the listener registration, so
     * it must stay the same between init and onDestroy.
     */
    private String mCourseId;
    private String mTermId;

    public DownloadNextDegreeTaskView(Context context) {
        super(context);
    }

    @Override
    public void selectAll() {
        mTaskAdapter.selectAll();
        notifyDataChange();
    }

    @Override
    public void deselectAll() {
        mTaskAdapter.deselectAll();
        notifyDataChange();
    }

    /**
     * Sends one custom report per deleted task, with the course, term and task ids as string
     * values.
     */
    private void reportDeleteTask(String courseId, String termId, String taskId) {
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put("course_id", courseId);
        reportMap.put("term_id", termId);
        reportMap.put("task_id", taskId);
        Report.reportCustomData("download_deletecourse", true, 0L, reportMap, false);
    }

    @Override
    public void deleteSelectedItem() {
        // Only DownloadNextItemTaskView rows carry a task; other selected rows are skipped here
        // but are still removed from the adapter below.
        List<INextTaskView> itemList = mTaskAdapter.getSelectedItems();
        for (int i = 0; i < itemList.size(); i++) {
            INextTaskView itemView = itemList.get(i);
            if (itemView instanceof DownloadNextItemTaskView) {
                DownloadNextItemTaskView item = (DownloadNextItemTaskView) itemView;
                DownloadTask task = item.getData();
                CourseDownloadManager.getInstance().deleteTask(task);
                reportDeleteTask(mCourseId, mTermId, task.getTaskId());
            }
        }

        mTaskAdapter.removeItems(itemList);

        notifyDataChange();
    }

    @Override
    public void downloadOrPauseSelectedItem() {
        List<INextTaskView> itemList = mTaskAdapter.getSelectedItems();
        // The action is chosen once for the whole selection: if one paused own task and one
        // downloading task are selected, the state is 2, so only the downloading task is paused
        // and the paused one stays paused.
        int ret = getSelectItemDownloadStateInner(itemList);
        String uin = EduFramework.getAccountManager().getUin();
        for (int i = 0; i < itemList.size(); i++) {
            INextTaskView itemView = itemList.get(i);
            if (itemView instanceof DownloadNextItemTaskView) {
                DownloadNextItemTaskView item = (DownloadNextItemTaskView) itemView;

                DownloadTask task = item.getData();
                if (ret == 2) {
                    if (task.isDownloading() || task.isWaiting()) {
                        CourseDownloadManager.getInstance().pauseTask(task);
                    }
                } else {
                    if (ret == 1) {
                        if (task.isPause() || task.isError()) {
                            String ownUin = task.getUin();
                            // Only tasks whose stored account id matches the current one are
                            // started; tasks of another account, or with no account id, are
                            // skipped, matching how the state was computed.
                            if (ownUin != null && ownUin.equals(uin)) {
                                CourseDownloadManager.getInstance().startTask(task);
                            }
                        }
                    }

                }
            }
        }

        notifyDataChange();
    }

    @Override
    public int getItemCount() {
        return mTaskAdapter.getTaskCount();
    }

    @Override
    public int getSelectItemCount() {
        return mTaskAdapter.getSelectItemCount();
    }

    @Override
    public int getSelectItemDownloadState() {
        List<INextTaskView> itemList = mTaskAdapter.getSelectedItems();
        return getSelectItemDownloadStateInner(itemList);
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    /**
     * Does nothing until init has created the adapter, so early callers such as the login hook
     * need no check of their own.
     */
    @Override
    public void notifyDataChange() {
        if (mTaskAdapter != null) {
            mTaskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void init(View emptyView, String courseId, String termId, String assistantId) {
        mCourseId = courseId;
        mTermId = termId;
        // The list, its adapter and the task listener are created here rather than in the
        // constructor, so they exist only after init.
        mListView = new ListView(getContext());
        List<DownloadTask> taskList = CourseDownloadManager.getInstance().getTermTasks(mTermId);
        mTaskAdapter = new DownloadNextTaskListAdapter(getContext(), taskList, assistantId);
        mListView.setAdapter(mTaskAdapter);

        // The manage view's empty layout is shown by the ListView whenever the adapter has no
        // rows.
        mListView.setEmptyView(emptyView);
        addView(mListView);
        setListener();
    }

    /**
     * Returns 2 as soon as any selected task is downloading or waiting; 1 if none is, but at least
     * one is paused or failed and owned by the current account; otherwise 0. Example: for a failed
     * own task followed by a waiting task, the result is set to 1, then to 2, and the loop stops;
     * an empty selection gives 0.
     */
    private int getSelectItemDownloadStateInner(List<INextTaskView> itemList) {
        int ret = 0;
        String uin = EduFramework.getAccountManager().getUin();
        for (int i = 0; i < itemList.size(); i++) {
            INextTaskView itemView = itemList.get(i);
            if (itemView instanceof DownloadNextItemTaskView) {
                DownloadNextItemTaskView item = (DownloadNextItemTaskView) itemView;

                DownloadTask task = item.getData();
                if (task.isDownloading() || task.isWaiting()) {
                    ret = 2;
                    break;
                }

                if (task.isPause() || task.isError()) {
                    String ownUin = task.getUin();
                    if (ownUin != null && ownUin.equals(uin)) {
                        ret = 1;
                    }
                }
            }
        }

        return ret;
    }

    private void setListener() {
        // Registered under the term id; onDestroy removes it with the same id.
        CourseDownloadManager.getInstance().addTaskListener(mTermId, this);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ITaskView itemView = mTaskAdapter.getItem(position);
                if (null != itemView) {
                    int type = itemView.getViewType();
                    // Only rows of view type 1 or 2 open edit mode on a long press, and the press
                    // is consumed only when a callback is set; otherwise the list handles it
                    // normally.
                    if (type == 1 || type == 2) {
                        // 进入编辑状态
                        if (null != mCallBack) {
                            mCallBack.showEditMode();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void onDestroy() {
        CourseDownloadManager.getInstance().removeTaskListener(mTermId, this);
    }

    @Override
    public void onStatus(int state, int errorCode, String errorInfo, DownloadTask task) {
        if (mTaskAdapter != null) {
            mTaskAdapter.updateTaskStatusForChapter(task);
            mTaskAdapter.updateTaskStatus(task);
        }
    }

    @Override
    public void onProgress(long speed, long currentSize, int percent, int hasCompleteTaskCount, DownloadTask task) {
        if (mTaskAdapter != null) {
            mTaskAdapter.updateTaskStatusForChapter(task);
        }
    }

    @Override
    public void setItemStateChangeCallBack(IItemStateChangeCallBack callBack) {
        // The adapter also receives the callback, and the adapter is null before init, so this
        // must be called after init.
        super.setItemStateChangeCallBack(callBack);
        mTaskAdapter.setCallBack(callBack);
    }

    @Override
    public void showSelectCheckBox(boolean show) {
        mTaskAdapter.showCheckBox(show);
        notifyDataChange();
    }
}
