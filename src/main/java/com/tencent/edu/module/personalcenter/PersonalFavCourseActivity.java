/*
 * Shows the user's favourite courses in a FavCourseListView, with a ListManageView bar using that
 * list as its controller. onCreate first makes sure kernel setup has finished and registers with
 * the app lifecycle, then inflates the layout, links the bar to the list, and builds the action
 * bar and window style. It ends by reporting an exposure and the user action path. onDestroy and
 * onResume report this activity's destruction to the app lifecycle and mark it as the current
 * activity.
 */
package com.tencent.edu.module.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.framework.app.CommonActionBar;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.personalcenter.widget.FavCourseListView;
import com.tencent.edutea.R;

/**
 * 个人中心的: 我收藏的课程
 */
public class PersonalFavCourseActivity extends AbstractCompatActivity {
    private FavCourseListView mFavCourseListView;
    private ListManageView mListManageView;

    /**
     * Builds a right-hand manage button and hands it to the ListManageView, which starts it nearly
     * transparent and disabled until the list has items; mListManageView must already be assigned
     * when this runs.
     */
    private void initActionBar() {
        CommonActionBar actionBar = new CommonActionBar(this);
        Button manageBtn = new Button(getApplicationContext());
        manageBtn.setText(R.string.offline_manage);
        manageBtn.setTextSize(18f);
        LinearLayout.LayoutParams manageBtnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        manageBtnParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        manageBtn.setLayoutParams(manageBtnParam);
        manageBtn.setTextColor(getResources().getColor(R.color.black));
        manageBtn.setBackground(getResources().getDrawable(R.drawable.recommand_course_bg));

        mListManageView.setManageBtn(manageBtn);
        actionBar.addRightView(manageBtn);
        setActionBar(actionBar);
    }

    private void initWindow() {
        WindowStyle style = new WindowStyle();
        style.navigationBarStyle = "light";
        style.navigationBarTitleText = getString(R.string.personal_fav_course_title);
        setWindowStyle(style);
    }

    public static void startPersonalFavCourseActivity(Context ctx) {
        Intent intent = new Intent(ctx, PersonalFavCourseActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ensures splash-time kernel setup is done before any views are created.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        AppRunTime.getInstance().getAppLife().onActivityCreate(this);

        setContentView(R.layout.activity_favourite);
        mFavCourseListView = (FavCourseListView) findViewById(R.id.fav_course_listview);
        mListManageView = (ListManageView) findViewById(R.id.list_manage_view);
        // Registers the bar as the list's select-change listener, which setManageBtn in
        // initActionBar relies on to get data-change callbacks.
        mListManageView.setListViewController(mFavCourseListView);

        initActionBar();
        initWindow();

        Report.reportExposed("favorite_display", null, true);

        UserActionPathReport.pushPath("collection");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onActivityCreate in onCreate.
        AppRunTime.getInstance().getAppLife().onActivityDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppRunTime.getInstance().setCurrentActivity(this);
    }
}
