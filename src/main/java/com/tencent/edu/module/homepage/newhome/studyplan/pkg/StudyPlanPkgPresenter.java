/*
 * Sits between the package view and the requester. loadData fetches the package by id; on success,
 * setView pushes header data to the view and installs a new adapter over a copy of the course
 * list. The constructor registers an observer for the personal-center refresh event, which reloads
 * silently, and unInit must be called to remove that observer. Load errors reach the view only for
 * non-silent loads, so a failed background refresh leaves the current content on screen.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.content.Context;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 套餐包的逻辑 view
 */
class StudyPlanPkgPresenter {
    private Context mContext;
    private IStudyPlanPkgView mStudyPlanPackageView;
    private long mPid;
    private List<StudyPlanCourseEntity> mCourseList;
    private StudyPlanPkgListAdapter mListAdapter;

    StudyPlanPkgPresenter(Context mContext, IStudyPlanPkgView view, long pid) {
        this.mContext = mContext;
        this.mStudyPlanPackageView = view;
        this.mPid = pid;
        init();
    }

    private void init() {
        EventMgr.getInstance().addEventObserver("ev_refresh_personal_center", mRefreshObserver);

    }

    public void loadData() {
        loadData(false);
    }

    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_refresh_personal_center", mRefreshObserver);
    }

    private void setView(StudyPlanPkgDetailEntity pkgEntity) {
        mStudyPlanPackageView.setView(pkgEntity);
        // The copy means the adapter does not share the entity's list. Each successful load
        // replaces the adapter instead of notifying the old one.
        mCourseList = new ArrayList<>();
        mCourseList.addAll(pkgEntity.mCourseList);
        mListAdapter = new StudyPlanPkgListAdapter(mContext, mCourseList);
        mStudyPlanPackageView.setListView(mListAdapter);
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean isJustRefresh) {
        StudyPlanPkgRequester.fetchPackageData(mPid, new Callback<StudyPlanPkgDetailEntity>() {

            @Override
            public void onError(int errorcode, String message) {
                if (!isJustRefresh) {
                    mStudyPlanPackageView.loadDataFail();
                }
            }

            @Override
            public void onSucc(StudyPlanPkgDetailEntity pkgEntity) {
                setView(pkgEntity);
            }
        });
    }

    /**
     * Created by a field initializer, so it already exists when the constructor's init registers
     * it.
     */
    private EventObserver mRefreshObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_refresh_personal_center".equals(key)) {
                loadData(true);
            }
        }
    };
}
