/*
 * Pull-to-refresh tree list of chapters, lessons and tasks for choosing downloads. The data
 * handler's chapters become TreeNode trees: ExtraData holds the entity and ExtraData2 holds a
 * Boolean selected flag. A TreeViewAdapter renders lessons and tasks and draws chapters as empty
 * views. Taps and select-all change these flags. calcSelectNum then walks the leaves, skipping
 * tasks CourseDownloadManager already has, to rebuild the list of ids to download and report to
 * the ItemSelectListener. The view also registers as a download listener for the term, so progress
 * and status events redraw the rows.
 */
package com.tencent.edu.module.course.task.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tencent.edu.commonview.widget.TreeView.PullToRefreshTreeView;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.commonview.widget.TreeView.TreeNodeHelper;
import com.tencent.edu.commonview.widget.TreeView.TreeViewAdapter;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载列表
 */

public class CourseTaskDownloadListView extends PullToRefreshTreeView implements IItemCallback, ICourseDownloadListener {
    private static final String TAG = "DownloadListView";
    private TreeViewAdapter mAdapter;
    /**
     * Task ids picked for download. calcSelectNum rebuilds this list, and convertTaskList2NodeList
     * reads it, so selections survive when the tree is rebuilt after a new page.
     */
    private ArrayList<String> mSelectTaskIdList = new ArrayList<>(); // 要下载的任务
    /**
     * Root nodes last given to the adapter; null until data is set, which makes selectAllOrNot do
     * nothing.
     */
    private ArrayList<TreeNode> mDataList;
    private TaskListDataHandler mDataHandler;
    private ItemSelectListener mSelectListener;
    /**
     * Ids of listed tasks already waiting or downloading in the manager; filled by calcSelectNum
     * and pruned in onStatus.
     */
    private Set<String> mDownloadTaskIdList = new HashSet<>();
    public interface ItemSelectListener {
        /**
         * 任务选择状态发生改变
         *
         * @param selectedTaskNum 已选择的任务个数
         * @param isSelectAll     任务是否都被选择了
         */
        void selectChanged(int selectedTaskNum, boolean isSelectAll);

        /**
         * 判断全选按钮是否可用：
         *
         * 当所有的课程都被下载时为false，否则为true
         */
        void allSelectState(boolean isHasNotDownloads);
    }

    public CourseTaskDownloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 底层数据到列表UI数据的转换
     */
    private ArrayList<TreeNode> convertTaskList2NodeList() {
        // Returns null until a handler has been set.
        if (mDataHandler == null) {
            return null;
        }
        ArrayList<TreeNode> dataList = new ArrayList<>();
        for (int i = 0; i < mDataHandler.getChapterListSize(); i++) {
            ChapterInfo chapterItem = mDataHandler.getChapterInfo(i);
            if (chapterItem == null) {
                continue;
            }
            // Chapter nodes have parent id -1 and are always expanded and never collapsible, so
            // their lessons stay visible.
            TreeNode chapterNode = new TreeNode(chapterItem.chapterid, -1, null);

            chapterNode.setExtraData(chapterItem);
            chapterNode.setExtraData2(false);
            chapterNode.setId(chapterItem.chapterid);
            chapterNode.setExpandable(false);
            chapterNode.setExpand(true);

            for (int j = 0; j < chapterItem.getLessonInfoListSize(); j++) {
                LessonInfo lessonItem = chapterItem.getLessonInfo(j);
                if (lessonItem == null) {
                    continue;
                }

                // Lesson and task node ids are their index within the parent's list, so they are
                // unique only among siblings.
                TreeNode lessonNode = new TreeNode(j, chapterNode.getId(), chapterNode);
                lessonNode.setExtraData(lessonItem);
                lessonNode.setExtraData2(false);
                lessonNode.setExpandable(true);
                lessonNode.setExpand(true);
                lessonNode.setId(j);

                boolean isLessonAllSelected = true;
                for (int t = 0; t < lessonItem.getTaskInfoSize(); t++) {
                    TaskItemInfo taskItem = lessonItem.getTaskInfo(t);
                    // Tasks that are null or not downloadable get no node at all.
                    if (taskItem == null || !taskItem.isCanDownload()) {
                        continue;
                    }

                    TreeNode taskNode = new TreeNode(t, lessonNode.getId(), lessonNode);
                    lessonNode.getChildren().add(taskNode);

                    taskNode.setExtraData(taskItem);
                    boolean taskSelected = isItemSelected(taskItem.taskId);
                    // A lesson is marked selected only if each of its listed tasks was already
                    // selected; for example, 2 of 3 selected leaves it unselected.
                    isLessonAllSelected = isLessonAllSelected && taskSelected;
                    taskNode.setExtraData2(taskSelected);
                    taskNode.setClickable(taskItem.clickable);
                    taskNode.setId(t);
                    taskItem.clearCache();
                }
                if (isLessonAllSelected) {
                    lessonNode.setExtraData2(true);
                }

                // 不需要无任务的课
                if (lessonNode.getChildren().size() > 0) {
                    chapterNode.getChildren().add(lessonNode);
                }
            }

            TreeNodeHelper.addNode(dataList, chapterNode);
        }

        return dataList;
    }

    /**
     * 获取课节项
     */
    private DownloadLessonItemView getLessonItemView(View contentView) {
        // Reuses the recycled row only when it is already a lesson row; otherwise a new one is
        // created.
        if (contentView instanceof DownloadLessonItemView) {
            return (DownloadLessonItemView) contentView;
        }
        return new DownloadLessonItemView(getContext());
    }

    /**
     * 获取任务项
     */
    private DownloadTaskItemView getTaskItemView(View contentView) {
        if (contentView instanceof DownloadTaskItemView) {
            return (DownloadTaskItemView) contentView;
        }
        return new DownloadTaskItemView(getContext());
    }

    private void init() {
        mAdapter = new TreeViewAdapter() {

            @Override
            public View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent) {
                if (node == null) {
                    return convertView;
                }

                Object extraDate = node.getExtraData();
                if (extraDate instanceof ChapterInfo) {
                    // Chapter rows are a bare empty view, so chapters show nothing of their own.
                    return new View(getContext());
                } else if (extraDate instanceof LessonInfo) {
                    DownloadLessonItemView lessonView = getLessonItemView(convertView);
                    lessonView.setItemCallback(CourseTaskDownloadListView.this);
                    lessonView.refreshView(node);
                    return lessonView;
                } else if (extraDate instanceof TaskItemInfo) {
                    DownloadTaskItemView taskView = getTaskItemView(convertView);
                    taskView.setItemCallback(CourseTaskDownloadListView.this);
                    // The task row is drawn from its entity and the Boolean selection flag in
                    // ExtraData2, which must never be null on task nodes.
                    taskView.refreshView((TaskItemInfo) extraDate, (Boolean) node.getExtraData2());
                    return taskView;
                }

                return convertView;
            }

        };

        setAdapter(mAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the list header count so the position matches the adapter's node
                // index.
                itemClick(view, position - getRefreshableView().getHeaderViewsCount());
            }
        });
    }

    /**
     * 判断项是否被选择
     */
    private boolean isItemSelected(String taskId) {
        return mSelectTaskIdList != null && !mSelectTaskIdList.isEmpty() && mSelectTaskIdList.contains(taskId);
    }

    private void itemClick(View itemView, int position) {
        if (itemView instanceof DownloadLessonItemView) { // 课程
            // Tapping a lesson only expands or collapses it; selection is not touched.
            mAdapter.doExpandOrCollapse(position);
        } else if (itemView instanceof DownloadTaskItemView) { // 任务
            TreeNode node = mAdapter.getItem(position);
            if (node == null) {
                EduLog.i(TAG, "node null");
                return;
            }

            // 切换任务的选择
            boolean isSelected = (boolean) node.getExtraData2();
            node.setExtraData2(!isSelected);

            // 判断课的选择状态
            TreeNode lessonNode = node.getParentNode();
            boolean isAllSelected = true;
            for (TreeNode child : lessonNode.getChildren()) {
                if (!(boolean) child.getExtraData2()) {
                    isAllSelected = false;
                    break;
                }
            }
            lessonNode.setExtraData2(isAllSelected);

            mAdapter.notifyDataSetChanged();

            // 计算选中个数
            calcSelectNum();
        }
    }

    /**
     * 设置节点是否被选择
     */
    private void setTreeNodeSelected(ArrayList<TreeNode> nodes, boolean isSelected) {
        // Recursively sets the flag on every node, so chapters and lessons follow their tasks.
        for (TreeNode node : nodes) {
            node.setExtraData2(isSelected);
            if (!node.isLeaf()) { // 不是叶子
                setTreeNodeSelected(node.getChildren(), isSelected);
            }
        }
    }

    @Override
    public void calcSelectNum() {
        // Without a listener nothing is recomputed, and mSelectTaskIdList keeps its old content.
        if (mSelectListener == null) {
            return;
        }

        ArrayList<TreeNode> allNodes = mAdapter.getAllNodes();
        mSelectTaskIdList.clear();
        mDownloadTaskIdList.clear();
        CourseDownloadManager manager = CourseDownloadManager.getInstance();

        boolean isSelectAll = true;
        int allItemNum = 0;
        int selectedNum = 0;
        for (TreeNode node : allNodes) {
            // Only leaf task nodes are counted.
            if (!node.isLeaf()) { // 不是叶子
                continue;
            }

            Object data = node.getExtraData();
            if (!(data instanceof TaskItemInfo)) {
                continue;
            }
            String taskId = ((TaskItemInfo) data).taskId;
            DownloadTask task = manager.getTaskWithTaskId(taskId);
            // Tasks already in the manager are left out of both counts; the ones still waiting or
            // downloading are kept for getDownloadingNum.
            if (task != null) { // 该任务已在下载管理中
                if (task.isWaiting() || task.isDownloading()) {
                    mDownloadTaskIdList.add(task.getTaskId());
                }
                continue;
            }

            allItemNum++;
            boolean isSelected = (boolean) node.getExtraData2();
            if (isSelected) {
                selectedNum++;
                mSelectTaskIdList.add(taskId);
            }
        }

        EduLog.i(TAG, "allNum:" + allItemNum + ",selectNum:" + selectedNum + ",download.size:" + mDownloadTaskIdList.size());
        // Example: 4 new tasks with 4 selected gives true. With no new tasks it reports 0 selected
        // and true, which the page treats as nothing left to select.
        isSelectAll = selectedNum == allItemNum;
        mSelectListener.selectChanged(selectedNum, isSelectAll);
    }

    /**
     * 已经在下载列表中 或者已经被选择 的
     */
    public int getDownloadingNum() {
        return mSelectTaskIdList.size() + mDownloadTaskIdList.size();
    }

    public ArrayList<String> getSelectTaskIdList() {
        // Returns the field itself, so callers see any later recalculation.
        return mSelectTaskIdList;
    }

    public void notifyDataSetChange() {
        // 刷新
        if (mAdapter != null) {
            // Rebuilds the whole tree from the handler; task selections carry over through
            // mSelectTaskIdList.
            mDataList = convertTaskList2NodeList();
            mAdapter.initNodes(mDataList);
            refreshSelectAllState();
        }
    }

    @Override
    public void onProgress(long totalLength, long downloadedLength, int downloadSpeed,
                           int percent, DownloadTask task) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatus(int status, int retcode, String errMsg, DownloadTask task) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // A task that is neither waiting nor downloading is removed from the in-progress set.
        if (task != null && !task.isDownloading() && !task.isWaiting()) {
            if (mDownloadTaskIdList.size() > 0) {
                String taskId = task.getTaskId();
                mDownloadTaskIdList.remove(taskId);
            }
        }
    }

    /**
     * 刷新全选状态
     */
    public void refreshSelectAllState() {
        ArrayList<TreeNode> allNodes = mAdapter.getAllNodes();
        // Becomes true as soon as one listed task has no record in the manager; the select-all
        // checkbox is enabled only then.
        boolean hasNotDownload = false;

        CourseDownloadManager manager = CourseDownloadManager.getInstance();
        for (TreeNode node : allNodes) {
            if (!node.isLeaf()) { // 不是叶子
                continue;
            }

            Object data = node.getExtraData();
            if (!(data instanceof TaskItemInfo)) {
                continue;
            }
            String taskId = ((TaskItemInfo) data).taskId;
            DownloadTask task = manager.getTaskWithTaskId(taskId);
            if (task == null) { // 没有下载
                hasNotDownload = true;
                break;
            }
        }

        if (mSelectListener != null) {
            mSelectListener.allSelectState(hasNotDownload);
        }
    }

    @Override
    public void refreshView() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 全选或者全不选
     */
    public void selectAllOrNot(boolean select) {
        // Does nothing until data has been set.
        if (mDataList == null) {
            return;
        }

        setTreeNodeSelected(mDataList, select);
        mAdapter.notifyDataSetChanged();
        calcSelectNum();
    }

    public void setDataHandler(TaskListDataHandler dataHandler) {
        mDataHandler = dataHandler;
        // 刷新
        mDataList = convertTaskList2NodeList();
        mAdapter.initNodes(mDataList);
        refreshSelectAllState();

        // Registered under the term id; unInit must remove it under the same term id, so the
        // handler must not change in between.
        CourseDownloadManager.getInstance().addTaskListener(mDataHandler.getTermId(), this);
    }

    public void setSelectListener(ItemSelectListener selectListener) {
        this.mSelectListener = selectListener;
    }

    public void unInit() {
        if (mDataHandler != null) {
            CourseDownloadManager downloadManager = CourseDownloadManager.getInstance();
            downloadManager.removeTaskListener(mDataHandler.getTermId(), this);
        }
    }
}
