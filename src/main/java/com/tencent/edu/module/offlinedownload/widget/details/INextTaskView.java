/*
 * Adds part, chapter and task ids, plus the view-type codes that getViewType returns.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

public interface INextTaskView<T> extends ITaskView<T> {

    int VIEW_TYPE_PART = 0;
    int VIEW_TYPE_CHAPTER = 1;
    int VIEW_TYPE_TASK = 2;
    int getChapterId();
    int getPartId();
    int getTaskId();
}
