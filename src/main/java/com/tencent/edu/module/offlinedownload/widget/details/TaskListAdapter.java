/*
 * Builds a flat ListView list from download tasks: the tasks are sorted by lesson id, and a lesson
 * header row goes before the first task of each lesson, followed by one TaskItemView per task.
 * Task rows are also indexed by request id in mTaskItemMap, which status updates, selected counts
 * and task counts read, while mListData drives positions and includes the headers. Selection flows
 * both ways through switchCheckBoxState: a header toggles its lesson's tasks, and toggling a task
 * recomputes its header. Each row owns its view, so getView ignores convertView for real
 * positions.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.tencent.edu.download.DownloadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * offline list view adapter
 */
public class TaskListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Headers (view type 0) and task rows (view type 1) in display order.
     */
    private final List<ITaskView> mListData = new ArrayList<>();
    /**
     * Task rows only; headers never enter this map.
     */
    private final Map<String, TaskItemView> mTaskItemMap = new HashMap<>();

    /**
     * Passed to each row's updateView so that rows inflated later start with the right checkbox
     * visibility.
     */
    private boolean mIsCheckBoxShow;

    public TaskListAdapter(Context context, List<DownloadTask> tasks) {
        mContext = context;
        initData(tasks);
    }

    private void initData(List<DownloadTask> tasks) {
        // Sorts the caller's list in place by ascending lesson id so that each lesson's tasks are
        // contiguous.
        Collections.sort(tasks, new Comparator<DownloadTask>() {
            @Override
            public int compare(DownloadTask lhs, DownloadTask rhs) {
                return lhs.getLessonId() - rhs.getLessonId();
            }
        });

        int lastLessonId = -1;

        for (DownloadTask task : tasks) {
            int lessonId = task.getLessonId();

            if (lessonId != lastLessonId) {
                lastLessonId = lessonId;

                // The header number is the lesson id plus one, so lesson id 0 becomes "1节 "
                // followed by the lesson name.
                String text = String.format(Locale.CHINESE, "%d节 %s", lastLessonId + 1, task.getLessonName());
                ITaskView taskLessonView = new ListItemLessonView(mContext, lastLessonId, text);
                mListData.add(taskLessonView);
            }

            TaskItemView taskView = new TaskItemView(mContext, task);
            mListData.add(taskView);

            // A second task with the same request id replaces the first in the map while both stay
            // in the list, so getTaskCount would then report one fewer.
            mTaskItemMap.put(task.getReqId(), taskView);
        }
    }

    public void deselectAll() {
        for (ITaskView taskView : mListData) {
            taskView.setSelected(false);
        }
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    /**
     * Counts only task rows from the map, so selected headers are not counted.
     */
    public int getSelectItemCount() {
        int count = 0;
        for (ITaskView item : mTaskItemMap.values()) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Unlike getSelectItemCount this walks mListData, so selected headers are returned too.
     */
    public List<ITaskView> getSelectedItems() {
        List<ITaskView> selectedTasks = new ArrayList<>();

        for (ITaskView taskView : mListData) {
            if (taskView.isSelected()) {
                selectedTasks.add(taskView);
            }
        }
        return selectedTasks;
    }

    public int getTaskCount() {
        return mTaskItemMap.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions past the end return a reused or blank placeholder instead of throwing.
        if (position >= mListData.size()) {
            if (convertView != null) {
                return convertView;
            }

            convertView = new View(mContext);
            return convertView;
        }

        ITaskView taskView = mListData.get(position);
        taskView.updateView(mIsCheckBoxShow);
        return taskView.getView();
    }

    public boolean isCheckBoxShow() {
        return mIsCheckBoxShow;
    }

    /**
     * Headers are removed only if they are in the given list, and only type 1 rows are dropped
     * from the map.
     */
    public void removeItems(List<ITaskView> tasks) {
        mListData.removeAll(tasks);

        for (ITaskView view : tasks) {
            if (view.getViewType() == 1) {
                mTaskItemMap.remove(((TaskItemView) view).getData().getReqId());
            }
        }
    }

    public void selectAll() {
        for (ITaskView taskView : mListData) {
            taskView.setSelected(true);
        }
    }

    /**
     * Rows not yet inflated ignore showCheckBox and hideCheckBox, and pick up the stored flag on
     * their first getView.
     */
    public void showCheckBox(boolean show) {
        mIsCheckBoxShow = show;
        if (show) {
            for (ITaskView taskView : mListData) {
                taskView.showCheckBox();
            }
        } else {
            for (ITaskView taskView : mListData) {
                taskView.hideCheckBox();
            }
        }
    }

    public void switchCheckBoxState(int position) {
        ITaskView taskView = getItem(position);
        if (taskView == null) {
            return;
        }

        boolean isSelected = taskView.isSelected();
        taskView.setSelected(!isSelected);
        int taskLessonId = taskView.getItemId();

        // A header sets every task with its lesson id to the header's new state.
        if (taskView.getViewType() == 0) {
            for (ITaskView view : mTaskItemMap.values()) {
                if (taskLessonId == view.getItemId()) {
                    view.setSelected(!isSelected);
                }
            }
        } else {
            // For a task row, the header ends up selected only if every task in that lesson is
            // selected. initData puts each header before its tasks, so the loop reaches the header
            // before it can break on an unselected task. With tasks A and B, selecting only A
            // leaves the header off, and selecting B too turns it on.
            ITaskView lessonView = null;
            boolean isAllSelected = true;
            for (ITaskView view : mListData) {
                if (1 == view.getViewType() && taskLessonId == view.getItemId()) {
                    if (!view.isSelected()) {
                        isAllSelected = false;
                        break;
                    }
                } else if (view.getViewType() == 0 && taskLessonId == view.getItemId()) {
                    lessonView = view;
                }
            }

            if (lessonView != null) {
                lessonView.setSelected(isAllSelected);
            }
        }
    }

    /**
     * 更新任务状态
     */
    public void updateTaskStatus(DownloadTask task) {
        // Unknown request ids are ignored; a known row takes the new task object and redraws at
        // once.
        TaskItemView taskView = mTaskItemMap.get(task.getReqId());
        if (taskView != null) {
            taskView.refreshData(task);
            taskView.updateView(mIsCheckBoxShow);
        }
    }

    @Override
    @Nullable
    public ITaskView getItem(int position) {
        if (position < mListData.size()) {
            return mListData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
