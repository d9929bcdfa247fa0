/*
 * Course task screen built the same way as the sub-task list. createPresenter makes a NextViewWrap
 * and a presenter over a new NextDegreeModel. onCreate initialises the wrap, adopts its action bar
 * on a white background with a transparent status bar, then starts the presenter.
 */
package com.tencent.edu.module.nextdegree;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.module.nextdegree.model.NextDegreeModel;
import com.tencent.edu.module.nextdegree.persenter.NextDegreeTaskPresenter;
import com.tencent.edu.mvp.IBaseView;
import com.tencent.edu.mvp.MVPBaseActivity;
import com.tencent.edutea.R;

public class NextDegreeTaskActivity extends MVPBaseActivity<IBaseView, NextDegreeTaskPresenter> implements IBaseView{
    private NextViewWrap mWrap;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_code_school_task;
    }

    @Override
    public void onBackPressed() {
        // The wrap gets first claim on back presses; the activity handles back itself only when
        // there is no wrap or it returns false.
        if (mWrap != null && mWrap.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWrap.init(this, mPresenter);
        setActionBar(mWrap.getActionBar());
        setActionBarBackground("#ffffffff");
        setTransparentStateBar();
        mPresenter.onCreated();
    }

    @Override
    protected void onDestroy() {
        // Flags the recent-course record as dirty each time this screen is destroyed.
        RecentCourseViewController.setRecentRecordDirty();
        super.onDestroy();
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (mWrap != null) {
            mWrap.onResume();
        }
    }

    @Override
    public NextDegreeTaskPresenter createPresenter() {
        mWrap = new NextViewWrap();
        return new NextDegreeTaskPresenter(new NextDegreeModel(), mWrap);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
