/*
 * Shows the recent-course list together with a ListManageView that acts as its manage controller,
 * and adds a manage button to the action bar that is handed to that controller. onCreate runs in a
 * fixed order: it completes kernel setup, registers with the app lifecycle, inflates the layout,
 * links the controller to the list, and then builds the action bar and window style. The action
 * bar needs mListManageView, so it must come after the views are found. onResume records this
 * activity as the current one, and onDestroy undoes the lifecycle registration.
 */
package com.tencent.edu.module.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.framework.app.CommonActionBar;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.personalcenter.widget.RecentCourseListView;
import com.tencent.edutea.R;

public class PersonalRecentCourseActivity extends AbstractCompatActivity {
    private RecentCourseListView mRecentCourseListView;
    private ListManageView mListManageView;

    public static void startPersonalRecentCourseActivity(Context context) {
        Intent intent = new Intent(context, PersonalRecentCourseActivity.class);
        context.startActivity(intent);
    }

    private void initActionBar() {
        CommonActionBar actionBar = new CommonActionBar(this);

        // 管理按钮设置
        Button manageBtn = new Button(getApplicationContext());

        // 初始化显示
        manageBtn.setText(R.string.offline_manage);
        // The float overload of setTextSize uses sp units, so this is 18sp.
        manageBtn.setTextSize(18);

        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 21 is Gravity.RIGHT (5) combined with Gravity.CENTER_VERTICAL (16), placing the button
        // at the right, vertically centred.
        ps.gravity = 21;
        manageBtn.setLayoutParams(ps);
        manageBtn.setTextColor(getResources().getColor(R.color.black));
        manageBtn.setBackground(getResources().getDrawable(R.drawable.recommand_course_bg));
        // mListManageView must already be found here, which is why onCreate calls initActionBar
        // only after findViewById.
        mListManageView.setManageBtn(manageBtn);
        mListManageView.setLeftEmptyBtn(true);

        actionBar.addRightView(manageBtn);
        setActionBar(actionBar);
    }

    private void initWindow() {
        WindowStyle windowStyle = new WindowStyle();
        windowStyle.navigationBarStyle = "light";
        windowStyle.navigationBarTitleText = getString(R.string.personal_recent_course_title);
        setWindowStyle(windowStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so kernel setup is complete before any view in the layout is
        // built.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        AppRunTime.getInstance().getAppLife().onActivityCreate(this);

        setContentView(R.layout.activity_recent);

        mRecentCourseListView = (RecentCourseListView) findViewById(R.id.recent_course_listview);

        mListManageView = (ListManageView) findViewById(R.id.list_manage_view);

        // Links the manage view to the list so that actions from the manage button operate on this
        // list.
        mListManageView.setListViewController(mRecentCourseListView);

        initActionBar();
        initWindow();

        Report.reportExposed("page_appear_count", null, true);
        UserActionPathReport.pushPath("recent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with onActivityCreate in onCreate, so the app lifecycle tracking sees both ends
        // of this activity.
        AppRunTime.getInstance().getAppLife().onActivityDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume so code that reads AppRunTime's current activity, such as the
        // selector dialog in CourseManageWebPlugin, gets this screen while it is in front.
        AppRunTime.getInstance().setCurrentActivity(this);
    }
}
