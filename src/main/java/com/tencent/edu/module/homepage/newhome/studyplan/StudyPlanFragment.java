/*
 * Home-page tab fragment that places a StudyPlanLayoutView inside the base fragment's content
 * area. It builds the layout view in onCreateView, passes tab selection on to it, and calls unInit
 * on it when the fragment is destroyed. The title bar's calendar icon opens the calendar screen.
 * The remaining overrides supply the tab's animation, icon and name resources.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.coursetaskcalendar.CalendarActivity;
import com.tencent.edu.module.coursetaskcalendar.CalendarReport;
import com.tencent.edu.module.homepage.newhome.BaseStudyPlanFragment;
import com.tencent.edu.module.homepage.update.OfflineDownloadTipsHelper;
import com.tencent.edu.module.nextdegree.base.ActivityUtil;
import com.tencent.edutea.R;

/**
 * 首页，课程表
 */
public class StudyPlanFragment extends BaseStudyPlanFragment implements View.OnClickListener {
    private static final String TAG = "StudyPlanFragment";
    private StudyPlanLayoutView mStudyPlanLayoutView;
    /**
     * Created when the fragment is created; its tips are hidden in onPause.
     */
    private OfflineDownloadTipsHelper mOfflineDownloadTipsHelper = new OfflineDownloadTipsHelper();

    @Override
    public void onClick(View v) {
        // This fragment is registered as a click listener only on the calendar icon, so any other
        // view id reaching here throws.
        switch (v.getId()) {
            case R.id.iv_calendar:
                CalendarReport.reportEvent(getActivity(), "click", "personalcenter", "iconcalendar");
                Intent intent = new Intent(getActivity(), CalendarActivity.class);
                ActivityUtil.startActivity(getActivity(), intent);
                break;

            default: throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class's view is returned. The layout view is built after super.onCreateView,
        // uses the base title bar, and is installed through setContentView.
        View containerView = super.onCreateView(inflater, container, savedInstanceState);
        mStudyPlanLayoutView = new StudyPlanLayoutView(getActivity(), getHomeTitleBar());
        setContentView(mStudyPlanLayoutView.getView());
        getHomeTitleBar().setTitle(R.string.course_schedule_tab);
        getHomeTitleBar().getIvCalendar().setOnClickListener(this);
        return containerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mStudyPlanLayoutView != null) {
            mStudyPlanLayoutView.unInit();
        }
    }

    @Override
    public void onLayoutViewSelected() {
        super.onLayoutViewSelected();
        // Selection can arrive before onCreateView has built the layout view; in that case it is
        // only logged.
        if (mStudyPlanLayoutView != null) {
            mStudyPlanLayoutView.onLayoutViewSelected();
        } else {
            LogUtils.e(TAG, "mPersonalCenterPageView is null");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mOfflineDownloadTipsHelper.hideTips();
    }

    @Override
    public int getGifRes() {
        return R.raw.homepage_tab_plan;
    }

    @Override
    public int getIconRes() {
        return R.drawable.tab_studyplan_selector;
    }

    @Override
    public int getNameRes() {
        return R.string.course_schedule_tab;
    }
}
