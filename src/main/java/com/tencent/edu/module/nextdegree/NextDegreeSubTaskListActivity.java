/*
 * Screen listing a lesson's sub-tasks and implementing the media-play view contract, as a thin
 * activity shell over NextSubTaskViewWrap. createPresenter builds the wrap and passes it to the
 * presenter. onCreate uses mWrap without a null check after super.onCreate, so createPresenter
 * must already have run by then. The activity forwards orientation changes, pause, resume, destroy
 * and live jumps to the wrap.
 */
package com.tencent.edu.module.nextdegree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.persenter.NextDegreeSubTaskListPresenter;
import com.tencent.edu.mvp.IBaseView;
import com.tencent.edu.mvp.MVPBaseActivity;
import com.tencent.edutea.R;

public class NextDegreeSubTaskListActivity extends MVPBaseActivity<IBaseView, NextDegreeSubTaskListPresenter>
        implements IBaseView,INextDegreeContract.IMediaPlayView{

    private NextSubTaskViewWrap mWrap;

    /**
     * Course info and lesson travel as extras under course_info and course_task; NEW_TASK lets a
     * non-activity context start the screen too.
     */
    public static void startSubTaskActivity(Context context, NextDegreeCourseInfo info,
                                            Lesson task) {
        Intent intent = new Intent(context, NextDegreeSubTaskListActivity.class);
        intent.putExtra("course_info", info);
        intent.putExtra("course_task", task);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_coding_tasklist;
    }

    @Override
    public Window getRootView() {
        return getWindow();
    }

    public void jumpToLive(String liveUrl) {
        // Live jumps are dropped when no wrap exists.
        if (mWrap != null) {
            mWrap.jumpToLive(liveUrl);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mWrap == null) {
            return;
        }
        int orientation = newConfig.orientation;
        // Portrait switches the view back and shows the action bar that was hidden for landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mWrap.switchScreenViewOrientation(false);
            setActionBarShow(true);
        }
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mWrap.switchScreenViewOrientation(true);
            setActionBarShow(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrap gets the activity and presenter before its action bar is adopted, and the
        // presenter's onCreated runs only after both steps.
        mWrap.init(this, mPresenter);
        setActionBar(mWrap.getActionBar());
        setActionBarBackground("#FF222933");
        mPresenter.onCreated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWrap != null) {
            mWrap.onDestroy();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWrap != null) {
            mWrap.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWrap != null) {
            mWrap.onResume();
        }
    }

    @Override
    public NextDegreeSubTaskListPresenter createPresenter() {
        mWrap = new NextSubTaskViewWrap();
        return new NextDegreeSubTaskListPresenter(mWrap);
    }

    @Override
    public Activity getActivity() {
        return this;
    }


}
