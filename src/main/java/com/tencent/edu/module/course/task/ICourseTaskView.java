/*
 * Declares what the course task page offers to the parts built around it: a full-screen query,
 * refresh from course and task info, list readiness, positioning and notification, loading state,
 * orientation and root visibility. It also covers activity-level actions such as finishing,
 * downloading and term selection, and setup of the action bar, list data handler and
 * pull-to-refresh mode.
 */
package com.tencent.edu.module.course.task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;

/**
 * CourseTaskBottomView holds one of these through init, and calls isFullScreen before showing its
 * bar and download after its term check passes.
 */
public interface ICourseTaskView {

    /**
     * 是否处于全屏模式
     *
     * @return 是否全屏
     */
    boolean isFullScreen();

    /**
     * 根据 CourseInfo 和 TaskCourseInfo 刷新页面
     */
    void refreshView(CourseInfo courseInfo, TaskCourseInfo taskSystemInfo);

    /**
     * 更新列表中的 CourseInfo
     */
    void updateListCourseInfo(CourseInfo courseInfo);

    /**
     * 设置列表就绪
     */
    void showAndUpdateListView();

    /**
     * 设置列表加载完成状态
     */
    void setListViewRefreshComplete();

    /**
     * 滚动列表回到第一个 item
     */
    void scrollListViewToTop();

    /**
     * 通知列表刷新
     */
    void notifyListView();

    /**
     * 更改页面加载状态
     */
    void setLoadingViewState(LoadingPageLayoutView.PageState state);

    /**
     * 设置ListView为某个选中项
     *
     * @param index  选中项目
     * @param offset checkitem到ListView顶部的距离
     */
    void setListViewSelection(final int index, final int offset);

    /**
     * 列表是否已经加载完毕
     */
    boolean isListViewLoadComplete();

    /**
     * 定位到当前任务位置
     */
    void locateTaskSelection(final int index);

    /**
     * 重置 first item 位置
     */
    void resetAfterSetPosFistItemPos();

    /**
     * 通知父Activity销毁自身
     */
    void finishActivity();

    /**
     * 通知父Activity发起一次下载请求
     */
    void download();

    /**
     * 展示学期选择器
     */
    void showTermSelector();

    /**
     * 切换方向
     */
    void switchOrientation(boolean portTrait);

    /**
     * 设置根View是否可见
     */
    void setRootViewVisible(boolean visible);

    /**
     * 更新列表 top offset height
     */
    void updateListViewTopOffsetHeight(final int topOffsetHeight);

    /**
     * Carries no parameters, unlike setListViewSelection and locateTaskSelection, so any target
     * position is up to the implementer.
     */
    void scrollToListView();

    /**
     * 设置ActionBar
     */
    void setCourseTaskActionBar(BaseActionBar actionBar);

    /**
     * 设置ListView数据适配器
     */
    void setListView(TaskListDataHandler listViewDataHandler);

    /**
     * 设置ListView模式
     */
    void setListViewMode(PullToRefreshBase.Mode mode);
}
