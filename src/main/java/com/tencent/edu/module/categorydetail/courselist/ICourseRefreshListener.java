package com.tencent.edu.module.categorydetail.courselist;

/**
 * Told when a course list has been refreshed.
 */
public interface ICourseRefreshListener {
    void onRefreshed();
}
