/*
 * Shows the download management screen for one course term. startDownloadTaskMgrActivity packs the
 * course id, name, term id and type into the intent, and onCreate reads them back under the same
 * keys. onCreate then builds an action bar whose manage button toggles the view's edit mode and
 * hands all the values to DownloadMgrView. onResume refreshes the view's selection, and onDestroy
 * un-initialises the view after the app-life bookkeeping.
 */
package com.tencent.edu.module.offlinedownload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.framework.app.CommonActionBar;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.offlinedownload.widget.DownloadMgrView;
import com.tencent.edutea.R;

/**
 * 单课程下载管理界面
 */
public class DownloadTaskMgrActivity extends AbstractCompatActivity {

    private DownloadMgrView mLayoutView;
    private Button mManageBtn;

    /**
     * Shared by the starter and onCreate; a missing extra reads back as 0.
     */
    private static final String KEY_COURSE_TYPE = "course_type";

    private void initActionBar() {
        CommonActionBar actionBar = new CommonActionBar(this);
        // Kept in a field because the same button is later passed to the view in onCreate.
        mManageBtn = new Button(getApplicationContext());
        mManageBtn.setText(R.string.offline_manage);
        mManageBtn.setTextSize(18);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        mManageBtn.setLayoutParams(layoutParams);
        mManageBtn.setTextColor(Color.parseColor("#121821"));
        mManageBtn.setBackground(getResources().getDrawable(R.drawable.recommand_course_bg));
        mManageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLayoutView is looked up before initActionBar runs in onCreate, so it is set by
                // the time a click arrives.
                mLayoutView.onEditBtnClicked();
            }
        });
        actionBar.addRightView(mManageBtn);
        setActionBar(actionBar);
    }

    private void initWindow() {
        WindowStyle windowStyle = new WindowStyle();
        windowStyle.navigationBarStyle = "light";
        windowStyle.navigationBarTitleText = getString(R.string.offline_cache);
        setWindowStyle(windowStyle);
    }

    /**
     * The extra keys here must match the ones read in onCreate, or the screen gets null ids.
     */
    public static void startDownloadTaskMgrActivity(Context context, String courseId, String courseName, String termId, int courseType) {
        Intent intent = new Intent(context, DownloadTaskMgrActivity.class);
        intent.putExtra("courseid", courseId);
        intent.putExtra("coursename", courseName);
        intent.putExtra("termid", termId);
        intent.putExtra(KEY_COURSE_TYPE, courseType);
        // Needed so the activity can be started from a non-activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Waits for kernel setup before any layout or view work that may depend on it.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        AppRunTime.getInstance().getAppLife().onActivityCreate(this);

        setContentView(R.layout.activity_offline_cache);
        mLayoutView = (DownloadMgrView) findViewById(R.id.offline_layoutview);
        // Must run before initLayoutForTask, which receives mManageBtn and would otherwise get
        // null.
        initActionBar();
        initWindow();

        Intent intent = getIntent();
        String courseId = intent.getStringExtra("courseid");
        String courseName = intent.getStringExtra("coursename");
        String termId = intent.getStringExtra("termid");
        int courseType = intent.getIntExtra(KEY_COURSE_TYPE, 0);

        // Falls back to the generic offline-cache title when the course name is missing or empty.
        setTitle(TextUtils.isEmpty(courseName) ? getString(R.string.offline_cache) : courseName);

        // getBaseContext() is passed rather than the activity itself.
        mLayoutView.initLayoutForTask(courseId, termId, courseName, courseType, getBaseContext(), mManageBtn);

        Report.reportExposed("downloadtask_display", null, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppRunTime.getInstance().getAppLife().onActivityDestroy(this);
        mLayoutView.UnInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppRunTime.getInstance().setCurrentActivity(this);
        // Guards against onResume running before mLayoutView has been assigned.
        if (mLayoutView != null) {
            mLayoutView.onSelectChange();
        }
    }
}
