package com.tencent.edu.module.course.task.download;

/**
 * What a row of the download picker asks of its list when its check changes: redraw, and count the selection.
 */
public interface IItemCallback {
    void refreshView();

    void calcSelectNum();
}
