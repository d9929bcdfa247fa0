/*
 * Renders a course catalog as a three-level tree of chapters, lessons and tasks inside a list
 * meant to sit in a ScrollView. setDataHandler walks the handler's nested lists, builds a TreeNode
 * per item and hands the roots to a TreeViewAdapter. The anonymous adapter picks a row view from
 * the type of each node's extra data and reuses convertView when its class matches. Chapters are
 * always open and cannot collapse, while lessons can. The first lesson of the first chapter is
 * remembered for onlyExpandFirstLessonNode. mItemEnable and mEnableFilterTask only change rows as
 * they are next bound.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.commonview.widget.TreeView.TreeNodeHelper;
import com.tencent.edu.commonview.widget.TreeView.TreeViewAdapter;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.widget.ChapterLayoutView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 定制的ListView，与ScrollView结合使用
 */
public class CourseDetailCatalogListView extends ListViewForScrollView  {
public static final String TAG = "CourseDetailListView";
    private TreeViewAdapter mAdapter;
    private TaskListDataHandler mDataHandler;
    /**
     * Assigned only while building nodes when chapter 0 and its lesson 0 are both non-null;
     * otherwise it keeps whatever an earlier build set, or null.
     */
    private TreeNode mFirstLessonNode;
    private boolean mItemEnable ;//ListView的Item是否可点击，折叠和打开不受影响

    private boolean mEnableFilterTask; // 为true时不显示节的序号

    public CourseDetailCatalogListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        mAdapter = new TreeViewAdapter(this){
            @Override
            public View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent) {
                // A null node returns the recycled view unchanged, which may itself be null.
                if(null == node){
                    return convertView;
                }
                Object nodeObject = node.getExtraData();
                // Rows are chosen by the class of the extra data; any other type falls through and
                // returns convertView.
                if (nodeObject instanceof ChapterInfo) { // 章
                    return getChapterLayoutView(convertView, (ChapterInfo) nodeObject);
                } else if (nodeObject instanceof LessonInfo) { // 节
                    boolean isExpand = node.isExpand();
                    return getLessonGroupTopLayout(convertView, position, (LessonInfo) nodeObject, isExpand);
                } else if (nodeObject instanceof TaskItemInfo) { // 任务
                    return getTaskItemView(convertView, position, (TaskItemInfo) nodeObject, node.isClickable());
                }
                return convertView;
            }

            private View getChapterLayoutView(View convertView, ChapterInfo nodeObject) {
                if (TextUtils.isEmpty(nodeObject.chaptername)) { // 如果这一章的名字为空，则隐藏掉这一章
                    // A bare empty View stands in for the hidden chapter; as it is not a
                    // ChapterLayoutView, it is never reused as one.
                    return new View(CourseDetailCatalogListView.this.getContext());
                }

                // 读取第1节，其相对序号不为0时，不显示这一章
                if (0 != nodeObject.getLessonInfoListSize()) {
                    LessonInfo lessonInfo = nodeObject.getLessonInfo(0);
                    // Example: a chapter whose first lesson has relative index 3 is drawn as an
                    // empty view, while one starting at 0 gets a header.
                    if (lessonInfo != null && lessonInfo.relativelessonIndex != 0) {
                        return new View(CourseDetailCatalogListView.this.getContext());
                    }
                }

                ChapterLayoutView rowView;
                // Recycles a previous chapter row when possible, otherwise creates a new one;
                // either way it is fully refreshed below.
                if (convertView instanceof ChapterLayoutView) {
                    rowView = (ChapterLayoutView) convertView;
                } else {
                    rowView = new ChapterLayoutView(CourseDetailCatalogListView.this.getContext());
                }
                rowView.refreshChapterView(nodeObject, false);
                rowView.setChapterDivider(false);
                return rowView;
            }

            private View getLessonGroupTopLayout(View convertView, int lessonPositionInList, LessonInfo nodeObject, boolean isExpand) {
                LessonGroupTopLayoutViewForCourseDetail rowView;
                if (convertView instanceof LessonGroupTopLayoutViewForCourseDetail) {
                    rowView = (LessonGroupTopLayoutViewForCourseDetail) convertView;
                } else {
                    rowView = new LessonGroupTopLayoutViewForCourseDetail(CourseDetailCatalogListView.this.getContext());
                }

                boolean showLiving = false;
                boolean supportPreview = false;
                // Scans every task of the lesson. Live state is checked only until one task
                // reports living; preview is flagged when any task supports preview in a course
                // that is neither paid nor free. Example: a previewable task in an unpaid course
                // plus a live task not currently living gives preview true and living false.
                for (int i = 0; i < nodeObject.getTaskInfoSize(); i++) {
                    TaskItemInfo taskItemInfo = nodeObject.getTaskInfo(i);
                    if (taskItemInfo instanceof LiveTaskItemInfo) {
                        LiveTaskItemInfo liveTaskInfo = (LiveTaskItemInfo) taskItemInfo;
                        if (!showLiving && (liveTaskInfo.taskCourseInfo != null)) {
                            showLiving = liveTaskInfo.taskCourseInfo.isLivingTask(taskItemInfo.taskId);
                        }
                    }
                    if (!supportPreview && taskItemInfo.isSupportPreview() && taskItemInfo.taskCourseInfo != null
                            && !taskItemInfo.taskCourseInfo.isPaySuccessedOrFree()) {
                        supportPreview = true;
                    }
                }
                rowView.setLiveState(showLiving);
                rowView.setSupportPreview(supportPreview);
                rowView.enableLessonIndexTitle(!mEnableFilterTask);

                // The zero-based absolute index is shown one-based with two digits: 0 gives "01"
                // and 11 gives "12"; indices of 99 or more give three digits.
                rowView.setLessonIndexTitle(String.format(Locale.getDefault(), "%02d", nodeObject.absolutelessonIndex + 1));
                rowView.setLessonNameTitle(nodeObject.title);
                rowView.setExpanded(isExpand);
                return rowView;
            }

            private View getTaskItemView(View convertView, int lessonPositionInList, TaskItemInfo nodeObject, boolean isClickable) {
                TaskOfLessonItemForCourseDetail rowView;
                if (convertView instanceof TaskOfLessonItemForCourseDetail) {
                    rowView = (TaskOfLessonItemForCourseDetail) convertView;
                } else {
                    rowView = new TaskOfLessonItemForCourseDetail(CourseDetailCatalogListView.this.getContext());
                }

                rowView.setTaskInfoTxt(nodeObject);
                rowView.refreshTaskItem();
                rowView.setClickable(isClickable);
                // Enabled when items are enabled list-wide or the task has a non-zero preview
                // type; clickability comes separately from the node.
                rowView.setEnabled(mItemEnable || nodeObject.previewType != 0);  //可预览的任务始终可点击
                return rowView;
            }
        };
        setAdapter(mAdapter);
    }

    /**
     * 把章，节，任务三层list转化成TreeNode列表
     */
    private ArrayList<TreeNode> makeTaskList2NodeList(TaskListDataHandler dataHandler) {
        // A null handler yields null, which is passed straight to initNodes by both callers.
        if (null == dataHandler) {
            return null;
        }
        ArrayList<TreeNode> treeNodes = new ArrayList<>();
        int chapterSize = dataHandler.getChapterListSize();
        for (int chapterIndex = 0; chapterIndex < chapterSize; chapterIndex++) {
            ChapterInfo chapterInfo = dataHandler.getChapterInfo(chapterIndex);
            if (null == chapterInfo) {
                continue;
            }
            // Chapters are roots with no parent node; only chapters go into the returned list,
            // with lessons and tasks reachable through their children.
            TreeNode chapterNode = new TreeNode(treeNodes.size(), -1, null);
            chapterNode.setExtraData(chapterInfo);
            // The id must be set before any lesson is created, because each child copies its
            // parent's id through getId() in its constructor.
            chapterNode.setId(chapterInfo.chapterid);
            //设置章节的可展开性
            chapterNode.setExpandable(false);
            chapterNode.setExpand(true);

            int sectioSize = chapterInfo.getLessonInfoListSize();
            for (int sectionIndex = 0; sectionIndex < sectioSize; sectionIndex++) {
                LessonInfo sectionInfo = chapterInfo.getLessonInfo(sectionIndex);
                if (null == sectionInfo) {
                    continue;
                }
                TreeNode secitonNode = new TreeNode(treeNodes.size(), chapterNode.getId(), chapterNode);
                chapterNode.getChildren().add(secitonNode);
                secitonNode.setExtraData(sectionInfo);
                secitonNode.setExpandable(true);
                secitonNode.setExpand(true);
                // Lesson and task ids are their indexes within their parent, so they are unique
                // only among siblings; tasks created below copy this index as their parent id.
                secitonNode.setId(sectionIndex);
                //记录第一章的第一节
                if (chapterIndex == 0 && sectionIndex == 0) {
                    mFirstLessonNode = secitonNode;
                }

                int taskSize = sectionInfo.getTaskInfoSize();
                for (int taskIndex = 0; taskIndex < taskSize; taskIndex++) {
                    TaskItemInfo taskItemInfo = sectionInfo.getTaskInfo(taskIndex);
                    if (null == taskItemInfo) {
                        continue;
                    }
                    TreeNode taskNode = new TreeNode(treeNodes.size(), secitonNode.getId(), secitonNode);
                    secitonNode.getChildren().add(taskNode);
                    taskNode.setExtraData(taskItemInfo);
                    // Node clickability is copied from the task data and later passed to the row
                    // as isClickable.
                    taskNode.setClickable(taskItemInfo.clickable);
                    taskNode.setId(taskIndex);
                    // Called for every task on each rebuild, including rebuilds from
                    // notifyDataSetChange.
                    taskItemInfo.clearCache();
                }
            }
            // The chapter is added only after its whole subtree is built.
            TreeNodeHelper.addNode(treeNodes, chapterNode);
        }

        return treeNodes;
    }

    public void notifyDataSetChange() {
        if (null != mAdapter) {
            // Rebuilds the nodes from the stored handler; unlike setDataHandler, it does not call
            // notifyDataSetChanged itself.
            mAdapter.initNodes(makeTaskList2NodeList(mDataHandler));
        }
    }

    /**
     * 只展开第一个节点
     */
    public void onlyExpandFirstLessonNode() {
        if (null != mAdapter) {
            // Relies on the node saved by the last build; it may be null if no build has found a
            // first lesson.
            mAdapter.closeAllNodeButOne(mFirstLessonNode);
        }
    }

    /**
     * 设置目录数据并刷新列表
     *
     * @param taskListManager
     */
    public void setDataHandler(TaskListDataHandler taskListManager) {
        mDataHandler = taskListManager;
        // The adapter always exists here, since it is created in the constructor before any setter
        // can run.
        mAdapter.initNodes(makeTaskList2NodeList(mDataHandler));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @param enableFilterTask 为true时不显示节的序号
     */
    public void setEnableFilterTask(boolean enableFilterTask) {
        // Lesson rows pick up the new flag only when they are next bound, because no refresh is
        // triggered here.
        mEnableFilterTask = enableFilterTask;
    }

    public void setItemEnable(boolean enable) {
        mItemEnable = enable;
        // The list refreshes at once, so visible task rows apply the new enabled state.
        mAdapter.notifyDataSetChanged();
    }

    public void setOnNodeTouchListener(final TreeViewAdapter.OnTreeNodeTouchListener listener) {
        if (null != mAdapter) {
            mAdapter.setOnTreeNodeClickListener(listener);
        }
    }

    /**
     * 设置列表顶部的view
     *
     * @param viewList
     */
    public void setTopViewList(ArrayList<View> viewList) {
        if (null == mAdapter) {
            return;
        }
        // The top views are handed to the adapter, and the list is refreshed so they appear at
        // once.
        mAdapter.setTopViewList(viewList);
        mAdapter.notifyDataSetChanged();
    }

}
