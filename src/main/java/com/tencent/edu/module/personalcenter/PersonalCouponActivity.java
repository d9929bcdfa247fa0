/*
 * Opens the user's coupon page in a CourseWebView under a common action bar whose back button
 * finishes the activity. onCreate sets the layout before initWebView looks up the web view, then
 * loads the fixed page address and reports one exposure event. onResume adds nothing to the base
 * behaviour.
 */
package com.tencent.edu.module.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edutea.R;

public class PersonalCouponActivity extends EduCompatActivity {
    /**
     * Fixed page address, loaded on each create.
     */
    private static final String MY_COUPON_URL = "https://m.ke.qq.com/myCoupon.html?_bid=167";
    private CourseWebView mWebView;

    /**
     * Must run after setContentView, since the web view is looked up in that layout.
     */
    private void initWebView() {
        mWebView = (CourseWebView) findViewById(R.id.my_coupon_webview);
        mWebView.initRequestHandler();
    }

    public static void startPersonalCouponActivity(Context ctx) {
        Intent intent = new Intent(ctx, PersonalCouponActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        setCommonActionBar();
        setActionBarTitle(R.string.my_coupon);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalCouponActivity.this.finish();
            }
        });

        initWebView();
        mWebView.loadUrl(MY_COUPON_URL);

        Report.reportExposed("coupons_display", null, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
