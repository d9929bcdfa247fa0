/*
 * Flattens download tasks into one ListView of part headers, chapter headers and task rows, and
 * keeps their selection in step. initData sorts the tasks by part and then chapter and walks them
 * once. It emits a part view when the part id changes, a chapter view when the chapter id changes,
 * and a task view for each task, so mListData holds rows in display order. Two lookup tables point
 * into that list, chapter views by chapter id and task views by request id, for the status-update
 * methods. Part and chapter views call back through the listeners at the end to cascade selection
 * and expand rows, then notify mCallBack.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.offlinedownload.widget.DownloadViewBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadNextTaskListAdapter extends BaseAdapter {
    /**
     * All rows in display order; each row owns its view, and getView returns that view directly.
     */
    private final List<INextTaskView> mListData = new ArrayList<>();
    /**
     * Keyed by chapter id only, so a chapter id reused in another part overwrites the earlier
     * entry.
     */
    private final SparseArray<DownloadNextItemChapterView> mChapterViewMap = new SparseArray<>();
    /**
     * Keyed by request id and holding task rows only, so its size is the task count.
     */
    private final Map<String, DownloadNextItemTaskView> mTaskItemMap = new HashMap<>();
    private Context mContext;
    private boolean mIsCheckBoxShow;
    private DownloadViewBase.IItemStateChangeCallBack mCallBack;

    /**
     * initData sorts the passed list in place.
     */
    public DownloadNextTaskListAdapter(Context context, List<DownloadTask> downloadTaskListselect, String courseName) {
        mContext = context;
        initData(downloadTaskListselect, courseName);
    }


    private int getPartId(DownloadTask downloadTask) {
        return downloadTask.getIntExtra("partId", 0);
    }

    private SparseArray<List<DownloadTask>> filterDownloadTask(List<DownloadTask> downloadTaskList) {
        SparseArray<List<DownloadTask>> downloadTaskArray = new SparseArray<>();

        // Chapter id alone is the key, so chapters with the same number in different parts share
        // one list, and a missing chapter_id groups under 0.
        for (DownloadTask downloadTask : downloadTaskList) {
            int chapterId = downloadTask.getIntExtra("chapter_id", 0);
            List<DownloadTask> downloadTasksOfChapter = downloadTaskArray.get(chapterId);
            if (downloadTasksOfChapter == null) {
                downloadTasksOfChapter = new ArrayList<>();
            }
            downloadTasksOfChapter.add(downloadTask);
            // Re-putting matters only for a freshly made list; for an existing one it stores the
            // same reference again.
            downloadTaskArray.put(chapterId, downloadTasksOfChapter);
        }
        return downloadTaskArray;
    }

    private void initData(List<DownloadTask> downloadTaskList, String courseName) {
        // 对taskItem排序，按part、chapter升序排列
        Collections.sort(downloadTaskList, new Comparator<DownloadTask>() {
            @Override
            public int compare(DownloadTask o1, DownloadTask o2) {

                // Subtraction gives ascending order: parts 1 and 3 give -2, so part 1 comes first,
                // and chapters break ties within a part.
                int partResult = getPartId(o1) - getPartId(o2);
                if (partResult == 0) {
                    return o1.getIntExtra("chapter_id", 0) - o2.getIntExtra("chapter_id", 0);
                }
                return partResult;
            }
        });

        // 按chapterId分组
        SparseArray<List<DownloadTask>> downloadTaskArray = filterDownloadTask(downloadTaskList);


        // Starting at -1 makes the first task emit both headers, unless its own ids are -1.
        int indexPartId = -1;
        int indexChapterId = -1;
        for (DownloadTask downloadTask : downloadTaskList) {
            int partId = getPartId(downloadTask);
            // After the sort each part's tasks are contiguous, so this yields one header per part.
            if (partId != indexPartId) {
                String partName = downloadTask.getStringExtra("partName", "");

                DownloadNextItemPartView downloadNextItemPartView = new DownloadNextItemPartView(mContext, partId, partName);
                downloadNextItemPartView.setListener(mPartViewListener);
                indexPartId = partId;
                mListData.add(downloadNextItemPartView);
            }
            int chapterId = downloadTask.getIntExtra("chapter_id", 0);
            // Compared apart from the part, so a new part whose first chapter id equals the
            // previous part's last chapter id gets no new chapter header.
            if (indexChapterId != chapterId) {
                DownloadNextItemChapterView downloadNextItemChapterView = new DownloadNextItemChapterView(mContext,partId, chapterId, downloadTaskArray.get(chapterId));
                downloadNextItemChapterView.setListener(mChapterViewListener);
                indexChapterId = chapterId;
                mChapterViewMap.put(indexChapterId, downloadNextItemChapterView);
                mListData.add(downloadNextItemChapterView);
            }

            DownloadNextItemTaskView downloadNextItemTaskView = new DownloadNextItemTaskView(mContext, downloadTask, courseName);
            mListData.add(downloadNextItemTaskView);
            // A duplicate request id replaces the earlier map entry, though both rows stay in the
            // list.
            mTaskItemMap.put(downloadTask.getReqId(), downloadNextItemTaskView);
        }

    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public INextTaskView getItem(int position) {
        return position < mListData.size() ? mListData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= mListData.size()) {
            // Positions past the end get a blank view instead of throwing.
            return convertView != null ? convertView : new View(mContext);
        }
        INextTaskView iTaskView = mListData.get(position);
        // Rebinding refreshes the row, so checkbox mode and task status show current values.
        iTaskView.updateView(mIsCheckBoxShow);
        return iTaskView.getView();
    }

    public void deselectAll() {
        Iterator<INextTaskView> topLevelIter = mListData.iterator();
        while (topLevelIter.hasNext()) {
            INextTaskView next = topLevelIter.next();
            next.setSelected(false);
        }
    }

    /**
     * Counts selected task rows only, while getSelectedItems also returns selected part and
     * chapter rows.
     */
    public int getSelectItemCount() {
        int retCount = 0;
        Collection<DownloadNextItemTaskView> simpleTaskViewCollection = mTaskItemMap.values();
        for (INextTaskView iSimpleTaskView : simpleTaskViewCollection) {
            if (iSimpleTaskView.isSelected()) {
                retCount++;
            }
        }
        return retCount;
    }

    /**
     * Returns selected rows of all three kinds in display order.
     */
    public List<INextTaskView> getSelectedItems() {

        List<INextTaskView> retList = new ArrayList<>();
        Iterator<INextTaskView> topLevelIter = mListData.iterator();
        while (topLevelIter.hasNext()) {
            INextTaskView item = topLevelIter.next();
            if (item.isSelected()) {
                retList.add(item);
            }
        }
        return retList;
    }

    public int getTaskCount() {
        return mTaskItemMap.size();
    }

    public boolean isCheckBoxShow() {
        return mIsCheckBoxShow;
    }

    public void removeItems(List<INextTaskView> items) {
        // Removed rows stay in mChapterViewMap, and nothing here notifies the ListView, so the
        // caller must refresh it.
        mListData.removeAll(items);
        Iterator<INextTaskView> iterator = items.iterator();
        while (iterator.hasNext()) {
            ITaskView iTaskView = iterator.next();
            // Only task rows are in the request-id map; the cast relies on every VIEW_TYPE_TASK
            // row being a DownloadNextItemTaskView.
            if (iTaskView.getViewType() == INextTaskView.VIEW_TYPE_TASK) {
                DownloadNextItemTaskView downloadNextItemTaskView = (DownloadNextItemTaskView) iTaskView;
                mTaskItemMap.remove(downloadNextItemTaskView.getData().getReqId());
            }
        }
    }

    public void selectAll() {
        Iterator<INextTaskView> topLevelIter = mListData.iterator();
        while (topLevelIter.hasNext()) {
            INextTaskView next = topLevelIter.next();
            next.setSelected(true);
        }
    }

    public void setCallBack(DownloadViewBase.IItemStateChangeCallBack callBack) {
        mCallBack = callBack;
    }

    public void showCheckBox(boolean isShow) {
        // Stored so later getView calls and status updates pass the mode to updateView.
        mIsCheckBoxShow = isShow;
        Iterator<INextTaskView> topLevelIter;
        if (mIsCheckBoxShow) {
            // 显示checkbox
            topLevelIter = mListData.iterator();
            while (topLevelIter.hasNext()) {
                INextTaskView next = topLevelIter.next();
                next.showCheckBox();
            }

        } else {
            // 不显示checkbox
            topLevelIter = mListData.iterator();
            while (topLevelIter.hasNext()) {
                INextTaskView next = topLevelIter.next();
                next.hideCheckBox();
            }
        }
    }

    public void updateTaskStatus(DownloadTask downloadTask) {

        // Request ids that have no row are ignored.
        DownloadNextItemTaskView downloadNextItemTaskView = mTaskItemMap.get(downloadTask.getReqId());
        if (downloadNextItemTaskView != null) {
            downloadNextItemTaskView.refreshData(downloadTask);// 更新原有状态
            downloadNextItemTaskView.updateView(mIsCheckBoxShow);
        }
    }

    public void updateTaskStatusForChapter(DownloadTask downloadTask) {

        // Looked up by chapter id alone, so when a chapter id is reused, the chapter view built
        // last receives the update.
        DownloadNextItemChapterView downloadNextItemChapterView = mChapterViewMap.get(downloadTask.getIntExtra("chapter_id", 0));
        if (downloadNextItemChapterView != null) {
            downloadNextItemChapterView.refreshData(downloadTask);
            downloadNextItemChapterView.updateView(mIsCheckBoxShow);
        }
    }

    /**
     * Field initialisers run before the constructor body, so this listener exists when initData
     * attaches it.
     */
    private DownloadNextItemPartView.NextItemPartViewListener mPartViewListener = new DownloadNextItemPartView.NextItemPartViewListener() {

        @Override
        public void setSelect(int partId, boolean isSelect) {
            // Every row reporting this part id takes the new state, whether it is the part header,
            // a chapter or a task.
            for (INextTaskView iTaskView : mListData) {
                if (iTaskView.getPartId() == partId) {
                    iTaskView.setSelected(isSelect);
                }
            }

            if (mCallBack != null) {
                mCallBack.updateViewState(false);
            }

        }
    };

    private DownloadNextItemChapterView.ChapterViewListener mChapterViewListener = new DownloadNextItemChapterView.ChapterViewListener() {

        @Override
        public void setSelect(int partId, int chapterId, boolean isSelect) {

            INextTaskView partView = null;
            // Stays true only if every chapter row of this part is selected, each one read after
            // its own update in the same pass.
            boolean allSelect = true;
            for (INextTaskView iTaskView : mListData) {
                if (iTaskView.getViewType() == INextTaskView.VIEW_TYPE_PART && iTaskView.getPartId() == partId) { // part
                    partView = iTaskView;
                } else {
                    if (iTaskView.getViewType() == INextTaskView.VIEW_TYPE_CHAPTER) { // chapter
                        if (iTaskView.getChapterId() == chapterId) {
                            iTaskView.setSelected(isSelect);
                        }
                        // The tapped chapter is updated before its state is read, so it counts
                        // with its new state: selecting chapter 7 while sibling chapter 8 is
                        // unselected leaves the part unselected.
                        if (iTaskView.getPartId() == partId && !iTaskView.isSelected()) {
                            allSelect = false;
                        }
                    } else if (iTaskView.getViewType() == INextTaskView.VIEW_TYPE_TASK) { // task
                        // Tasks match on chapter id alone, not on part.
                        if (iTaskView.getChapterId() == chapterId) {
                            iTaskView.setSelected(isSelect);
                        }
                    }
                }
            }
            // Stays null when no part row has this part id; then only chapters and tasks change.
            if (partView != null) {
                partView.setSelected(allSelect); // 若全部子节点被选中则Part被选中
            }

            if (mCallBack != null) {
                mCallBack.updateViewState(false);
            }

        }

        @Override
        public void setChildViewShow(int chapterId, boolean isShow) {
            // Expanding or collapsing a chapter toggles its task rows' content layouts; the rows
            // themselves remain in the list.
            for (INextTaskView iTaskView : mListData) {
                if (iTaskView.getViewType() == INextTaskView.VIEW_TYPE_TASK) {
                    if (chapterId == iTaskView.getChapterId()) {
                        ((DownloadNextItemTaskView) iTaskView).isShowView(isShow);
                    }
                }
            }
        }
    };

}
