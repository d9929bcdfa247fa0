/*
 * Opens the course management page in a CourseWebView under a common action bar whose back button
 * finishes the activity. onCreate sets the layout before initWebView looks up the web view, then
 * loads the fixed page address and reports an exposure event. Each time the activity stops it
 * posts the "ev_refresh_personal_center" event through EventMgr with a null payload, so listeners
 * can refresh the personal centre after changes made on the page.
 */
package com.tencent.edu.module.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edutea.R;

public class PersonalCourseManageActivity extends EduCompatActivity {
    private static final String COURSE_MANAGE_URL = "https://m.ke.qq.com/orderList.html?_bid=167";
    private CourseWebView mWebView;

    /**
     * Must run after setContentView, since the web view is looked up in that layout.
     */
    private void initWebView() {
        mWebView = (CourseWebView) findViewById(R.id.course_manage_webview);
        mWebView.initRequestHandler();
    }

    public static void startPersonalCourseManageActivity(Context ctx) {
        Intent intent = new Intent(ctx, PersonalCourseManageActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_manage);
        setCommonActionBar();
        setActionBarTitle(R.string.personal_course_manage_title);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalCourseManageActivity.this.finish();
            }
        });
        initWebView();
        mWebView.loadUrl(COURSE_MANAGE_URL);

        Report.reportExposed("coursemanage_display", null, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // onStop also runs when another activity covers this one, so the event can fire more than
        // once per visit and not only on exit.
        super.onStop();
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }
}
