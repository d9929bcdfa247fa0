/*
 * Declares what a study-plan screen must handle: paid and free course list adapters, the empty
 * state, hiding sections, login changes, refresh mode and paged fetch errors.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

public interface IStudyPlanView {

    void setPayCourseListView(StudyCourseListAdapter mAdapter);

    void setFreeCourseListView(StudyCourseListAdapter mAdapter);

    void showEmptyView();

    void hideEmptyView();

    void login();

    void logout();

    void resetRefreshMode();

    void fetchOnError(boolean isRefresh, boolean hasMore, int pageId);

    void hidePayCourseLayout();

    void hideFreeCourseLayout();
}
