/*
 * Shows a course timetable as a pull-to-refresh tree list: a blank placeholder row holding a
 * loading spinner, then chapter, lesson and task rows built from a TaskListDataHandler.
 * setDataHandler and notifyDataSetChange rebuild the node list and pass it to a TreeViewAdapter,
 * whose getConvertView picks a row view by the type of each node's extra data. Playback events
 * from EventCenter update the playing task id, which task rows receive when redrawn.
 * setDataHandler registers this view as an observer and unInit removes it. Once the course end
 * time has passed, lesson and task rows are greyed and tapping a task shows a toast.
 */
package com.tencent.edu.module.course.task.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.commonview.widget.TreeView.TreeNodeHelper;
import com.tencent.edu.commonview.widget.TreeView.TreeViewAdapter;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;

/**
 * Desc: 课表列表
 */
public class CourseTaskListView extends PullToRefreshListView {

    private static final String TAG = "CourseTaskListView";

    // 顶部偏移占位View，内含加载动画
    public FrameLayout mTopOffsetItemView;
    /**
     * Set by setTopItemOffsetHeight and added to every setSelection offset; zero until that call.
     */
    private int mTopOffsetItemHeight;

    // 数据处理类
    private TaskListDataHandler mDataHandler;
    // 相应的Adapter
    private TreeViewAdapter mAdapter;
    /**
     * Written only by setLoadingState; isComplete reports false while this is true.
     */
    private boolean mIsLoading;
    // 课程头部信息
    private CourseInfo mCourseInfo;
    // 当前播放的taskId
    private String mPlayingTaskId;

    private RotateLoadingLayout mLoadingView;
    /**
     * Last state handled by onPlayStateChange; together with mPlayingTaskId it filters out
     * repeated events.
     */
    private PlayerState mLatestPlayerState;

    public CourseTaskListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        mTopOffsetItemView = new FrameLayout(getContext());
        // Stays invisible until setTopItemOffsetHeight gives it a height and shows it.
        mTopOffsetItemView.setVisibility(INVISIBLE);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // The attribute array is only passed to the loading layout constructor, so it is recycled
        // right after that layout is set up.
        TypedArray a = getContext().obtainStyledAttributes(null, R.styleable.PullToRefresh);
        mLoadingView = new RotateLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH, PullToRefreshBase.Orientation.VERTICAL, a);
        mLoadingView.setLayoutParams(layoutParams);
        mTopOffsetItemView.addView(mLoadingView);
        // Start the spinner in its idle state.
        mLoadingView.reset();
        a.recycle();

        mAdapter = new TreeViewAdapter(this) {
            // Rows of different classes share the list, so a recycled view is reused only when it
            // is already the right class.
            private CourseTaskLessonItemView getLessonView(View convertView) {
                if (convertView instanceof CourseTaskLessonItemView) {
                    return (CourseTaskLessonItemView) convertView;
                }
                return new CourseTaskLessonItemView(CourseTaskListView.this.getContext());
            }

            private TaskOfLessonItemView getTaskItemView(View convertView) {
                if (convertView instanceof TaskOfLessonItemView) {
                    return (TaskOfLessonItemView) convertView;
                }
                return new TaskOfLessonItemView(CourseTaskListView.this.getContext());
            }

            @Override
            public View getConvertView(TreeNode treeNode, int position, View convertView, ViewGroup parent) {
                if (treeNode == null) {
                    return convertView;
                }
                // Position 0 is always the placeholder, matching the head node that
                // makeTaskList2NodeList adds first.
                if (position == 0) {
                    return mTopOffsetItemView;
                }
                Object o = treeNode.getExtraData();
                if (o instanceof ChapterInfo) {
                    // Chapters get a new empty View each time, so no chapter content is drawn.
                    View view = new View(CourseTaskListView.this.getContext());
                    return view;
                } else if (o instanceof LessonInfo) {
                    CourseTaskLessonItemView lessonView = getLessonView(convertView);
                    lessonView.refreshLessonView((LessonInfo) o, treeNode.isExpand());
                    // Past the course end time, lesson rows are painted grey.
                    if (mCourseInfo != null && isCourseEnd(mCourseInfo.mEndClassTime)) {
                        lessonView.setBackgroundColor(Color.parseColor("#d9d9d9"));
                    }
                    return lessonView;
                } else if (o instanceof TaskItemInfo) {
                    TaskOfLessonItemView taskItemView = getTaskItemView(convertView);
                    taskItemView.refreshView((TaskItemInfo) o, mPlayingTaskId);
                    if (mCourseInfo != null && isCourseEnd(mCourseInfo.mEndClassTime)) {
                        taskItemView.setBackgroundColor(Color.parseColor("#d9d9d9"));
                        // A tap on a task of an ended course only shows a toast.
                        taskItemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tips.showToast("课程已结束");
                            }
                        });
                    }
                    return taskItemView;
                }
                return convertView;
            }
        };
        setAdapter(mAdapter);
    }

    /**
     * endClassTime is compared in seconds, and integer division truncates the milliseconds: with
     * end 1000, a clock of 1,000,500 ms gives 1000 and 0 is not below 0, so the course has not
     * ended; at 1,001,000 ms the result is -1 and it has ended.
     */
    private boolean isCourseEnd(long endClassTime) {
        return endClassTime - KernelUtil.currentTimeMillis() / 1000 < 0;
    }


    // 以章节lesson列表构建nodelist传递给adapter
    private ArrayList<TreeNode> makeTaskList2NodeList(TaskListDataHandler dataHandler) {
        // A null handler yields a null list, which is passed on to initNodes.
        if (dataHandler == null) {
            return null;
        }
        ArrayList<TreeNode> listNodes = new ArrayList<TreeNode>();


        // 添加一个空的头节点，对应顶部偏移占位View
        TreeNode nullNode = new TreeNode((long)-1, (long)-1, null);
        // The head node has id -1, no extra data and cannot expand; getConvertView draws it as the
        // placeholder.
        nullNode.setId(-1);
        nullNode.setExpandable(false);
        listNodes.add(nullNode);

        int chapterCount = dataHandler.getChapterListSize();
        for (int i = 0; i < chapterCount; i++) {
            ChapterInfo chapterInfo = dataHandler.getChapterInfo(i);
            // The chapter node's first value is the current size of listNodes, and it has no
            // parent.
            TreeNode chapterNode = new TreeNode(listNodes.size(), -1, null);
            chapterNode.setExtraData(chapterInfo);
            // The chapter id becomes the parent id of each of its lessons.
            chapterNode.setId(chapterInfo.chapterid);
            chapterNode.setExpandable(false);
            // Chapters are fixed open; lessons below are expandable and also start expanded.
            chapterNode.setExpand(true);

            int lessonCount = chapterInfo.getLessonInfoListSize();
            for (int j = 0; j < lessonCount; j++) {
                LessonInfo lessonInfo = chapterInfo.getLessonInfo(j);
                TreeNode lessonNode = new TreeNode(lessonInfo.absolutelessonIndex, chapterNode.getId(), chapterNode);
                chapterNode.getChildren().add(lessonNode);
                lessonNode.setExtraData(lessonInfo);
                lessonNode.setExpandable(true);
                lessonNode.setExpand(true);
                lessonNode.setId(lessonInfo.absolutelessonIndex);

                int taskCount = lessonInfo.getTaskInfoSize();
                for (int k = 0; k < taskCount; k++) {
                    TaskItemInfo taskItem = lessonInfo.getTaskInfo(k);
                    // The task id, converted to a long, serves as both the task node's index and
                    // its id.
                    long taskIndex = Long.valueOf(taskItem.taskId);
                    TreeNode taskNode = new TreeNode(taskIndex, lessonNode.getId(), lessonNode);
                    lessonNode.getChildren().add(taskNode);
                    taskNode.setExtraData(taskItem);
                    taskNode.setClickable(taskItem.clickable);
                    taskNode.setId(taskIndex);

                    // Called for every task each time the list is rebuilt.
                    taskItem.clearCache();
                }
            }

            // Lessons and tasks are attached as the chapter's children, not added to listNodes
            // here.
            TreeNodeHelper.addNode(listNodes, chapterNode);
        }
        return listNodes;
    }

    // 展开或收起某项并滚动到该项
    public void expandOrCollapseAndSelection(long nodeIdx, int posInNodeList) {
        if (mAdapter != null) {
            // Returns -1 when there is nothing to select, and then no scrolling is done.
            int itemIdx = mAdapter.doExpandOrCollapseWithId(nodeIdx);

            if (itemIdx != -1) {
                setSelection(itemIdx, posInNodeList);
            }
        }
    }

    public ArrayList<TreeNode> getAllNodes() {
        return mAdapter.getAllNodes();
    }

    public void notifyDataSetChange() {
        // Clears the loading state before rebuilding from the current handler.
        setLoadingState(false);

        if (mAdapter != null) {
            ArrayList<TreeNode> nodes = makeTaskList2NodeList(mDataHandler);
            mAdapter.initNodes(nodes);
        }
    }

    public int getTopOffsetItemHeight() {
        return mTopOffsetItemHeight;
    }

    public void notifyListView() {
        if (mAdapter != null) {
            // Redraws the rows without rebuilding the node list.
            mAdapter.notifyDataSetChanged();
        }
    }

    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChange(PlayerState state, String taskId) {
        // Drops an event that repeats both the current task and the last state, e.g. a second
        // Running event for the same task.
        if (TextUtils.equals(mPlayingTaskId, taskId) && state == mLatestPlayerState) {
            return;
        }

        mLatestPlayerState = state;
        // StandBy and Running mark the task as playing and Stopped clears it; any other state is
        // only recorded.
        if (state == PlayerState.State_StandBy) {
            setPlayingTask(taskId);
        } else if (state == PlayerState.State_Stopped) {
            setPlayingTask(null);
        } else if (state == PlayerState.State_Running){
            setPlayingTask(taskId);
        }
    }

    public void setCourseInfo(CourseInfo courseInfo) {
        // Only read when rows are drawn, so a new value takes effect on the next redraw.
        mCourseInfo = courseInfo;
    }

    public void setDataHandler(TaskListDataHandler dataHandler) {
        mDataHandler = dataHandler;
        ArrayList<TreeNode> nodes = makeTaskList2NodeList(mDataHandler);
        // Unlike notifyDataSetChange, this leaves the loading state unchanged; the observer added
        // here stays until unInit is called.
        mAdapter.initNodes(nodes);
        EventCenter.getInstance().addObserver(this);
    }

    /** Whether the task list has its data and is not loading. */
    public boolean isComplete() {
        // False before a handler is set or while loading.
        return mDataHandler != null && !mIsLoading;
    }

    public void setLoadingState(boolean isLoading) {
        mIsLoading = isLoading;
        if (isLoading) {
            // The spinner animates while loading and returns to idle otherwise.
            mLoadingView.refreshing();
        } else {
            mLoadingView.reset();
        }
    }

    public void setPlayingTask(String playingTaskId) {
        this.mPlayingTaskId = playingTaskId;
        // Redraws all rows so both the old and the new playing task rows update.
        mAdapter.notifyDataSetChanged();
    }

    public void setSelection(int position, int topOffset) {
        EduLog.i(TAG, "setSelection.INDEX:" + position + ",mTopOffsetItemHeight:" + mTopOffsetItemHeight);

        // The gap from the top is the placeholder height plus the caller's offset, e.g. 200 + 30
        // puts the row 230 px down, below the placeholder.
        getRefreshableView().setSelectionFromTop(position, mTopOffsetItemHeight + topOffset);

        // The invalidate is posted so it runs after the selection has been applied.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }


    public void setTopItemOffsetHeight(int height) {
        mTopOffsetItemHeight = height;
        // The placeholder is a list row, so it takes AbsListView params, replacing any earlier
        // ones.
        mTopOffsetItemView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height));
        mTopOffsetItemView.setVisibility(VISIBLE);
    }

    public void unInit() {
        // Stops play state events from reaching this view.
        EventCenter.getInstance().delObserver(this);
    }
}
