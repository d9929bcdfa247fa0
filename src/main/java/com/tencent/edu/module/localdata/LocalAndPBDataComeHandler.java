package com.tencent.edu.module.localdata;

import com.tencent.edu.module.course.task.data.CancelableDataComeHandler;

/**
 * A task-list handler that can also be served from the local cache: with no network the fetcher
 * hands it the cached course (a CourseMixInfo, or null) through onLocalData instead of a response.
 */
public abstract class LocalAndPBDataComeHandler<T> extends CancelableDataComeHandler {
    public abstract void onLocalData(Object localdata);
}
