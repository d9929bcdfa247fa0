package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.widget.BaseAdapter;

/**
 * View side of one study plan sub page (StudyPlanSubFragment), driven by StudyPlanSubPresenter.
 */
public interface IStudyPlanSubView {
    void setListView(BaseAdapter adapter);

    void fetchSuccRefreshView(boolean isFirst, boolean isNoData, boolean isFinish);

    void fetchOnError(boolean isFirst, boolean isNoData);

    void showListView(boolean isNoData);

    void showViewNonNet(boolean isNoData);

    void login();

    void logout();
}
