/*
 * Hosts the series-course schedule screen. start() puts the package id into the launching intent,
 * and onCreate inflates the layout and passes the decor view and that id to StudyPlanPkgView,
 * which does all loading and binding. onDestroy calls unInit so the presenter stops listening for
 * refresh events once the screen is gone.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edutea.R;

/**
 * @brief 系列课表
 */
public class StudyPlanPkgActivity extends EduCompatActivity {
    private static final String KEY_PID = "pid";

    private StudyPlanPkgView mStudyPlanPkgView;

    public static void start(Context context, long pid) {
        Intent intent = new Intent(context, StudyPlanPkgActivity.class);
        intent.putExtra(KEY_PID, pid);
        context.startActivity(intent);
    }

    private void init() {
        setCommonActionBar();
        setActionBarTitle("系列课课程表");
        // A missing extra yields 0, and that value is still passed on as the package id.
        long pid = getIntent().getLongExtra(KEY_PID, 0);
        mStudyPlanPkgView = new StudyPlanPkgView(this, getWindow().getDecorView(), pid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before init, because StudyPlanPkgView looks up its list and
        // loading views inside the decor view.
        setContentView(R.layout.activity_studyplan_package);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mStudyPlanPkgView) {
            mStudyPlanPkgView.unInit();
        }
    }
}
