/*
 * Contract for a selectable list row that owns its view, holds a data item of type T, and redraws
 * through updateView with the current checkbox mode.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.view.View;

/**
 * 任务视图接口
 */
public interface ITaskView<T> {
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;


    int getItemId();

    int getViewType();

    View getView();

    boolean isSelected();


    void setSelected(boolean selected);

    /** 刷新数据 */
    void refreshData(T taskViewData);

    /** 获取数据 */
    T getData();

    /** 显示checkBox */
    void showCheckBox();

    /** 隐藏checkBox */
    void hideCheckBox();

    void updateView(boolean checkBoxShow);
}
