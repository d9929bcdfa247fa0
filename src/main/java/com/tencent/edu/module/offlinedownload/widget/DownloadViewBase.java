/*
 * A FrameLayout base for the offline download list pages. It holds an optional state-change
 * callback, declares the list operations that owners call on a page and defines three states for
 * the selection summary. Subclasses must check mCallBack for null, since it is set only by
 * setItemStateChangeCallBack.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 离线下载子列表界面的基类
 * 对ui的一些常用操作进行封装
 */
public abstract class DownloadViewBase extends FrameLayout {
    protected IItemStateChangeCallBack mCallBack;

    /**
     * Returned by getSelectItemDownloadState: 0 when no action applies, 1 when an own paused item
     * can be started and 2 when a downloading item can be paused. DownloadTasksView lets 2 take
     * priority.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_HAS_PAUSE_ITEM = 1;
    public final static int STATE_HAS_DOWNLOADING_ITEM = 2;

    public DownloadViewBase(Context context) {
        super(context);
    }

    public void setItemStateChangeCallBack(IItemStateChangeCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 删除当前选中的item
     */
    public abstract void deleteSelectedItem();

    /**
     * 取消全选
     */
    public abstract void deselectAll();

    /**
     * 当前选中的item如果是下载中则停止，否则开始
     */
    public abstract void downloadOrPauseSelectedItem();

    /**
     * 获取总任务数
     */
    public abstract int getItemCount();

    /**
     * 获取listview对象
     */
    public abstract ListView getListView();

    /**
     * 得到选中的离线任务数
     */
    public abstract int getSelectItemCount();

    /**
     * 获取选中列表中item的离线状态
     * 只要有一个正在下载,状态就是正在下载
     * 否则,只要有一个暂停且是自己的,状态就是暂停
     */
    public abstract int getSelectItemDownloadState();

    /**
     * 初始化下载界面.
     *
     * @param emptyView 空界面
     * @param courseId 课程id
     * @param termId 学期id
     * @param courseName 课程名称
     */
    public abstract void init(View emptyView, String courseId, String termId, String courseName);

    /**
     * 刷新列表数据.
     */
    public abstract void notifyDataChange();

    /**
     * 释放资源,如果有持有全局管理器的监听器,请在此协调反注册
     */
    public abstract void onDestroy();

    /**
     * 全选
     */
    public abstract void selectAll();

    /**
     * 显示选择框,设置item的状态为编辑模式
     * @param isShow
     */
    public abstract void showSelectCheckBox(boolean isShow);

    /**
     * Empty by default; subclasses may override it to reload their data.
     */
    public void refreshData() {

    }

    /**
     * updateViewState receives whether the list is empty, and showEditMode asks the owner to enter
     * edit mode, as a long press on a task does.
     */
    public interface IItemStateChangeCallBack {
        void updateViewState(boolean isEmpty);

        void showEditMode();
    }
}
