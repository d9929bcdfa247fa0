/*
 * A text view with an icon above its label that opens an agency page for the id last given to
 * updateData, then sends a click report. updateData must run first, because a click with a null or
 * empty id does nothing.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageActivity;
import com.tencent.edutea.R;

/**
 * @brief 课程详情页 - 进入机构
 */

public class AgencyView extends AppCompatTextView implements View.OnClickListener {
    private Context mContext;

    private String mAgencyId;

    public AgencyView(Context context) {
        super(context);
        initView(context);
    }

    public AgencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AgencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void gotoAgency() {
        // Without an id there is no page to open, so neither the launch nor the report happens.
        if (TextUtils.isEmpty(mAgencyId)) {
            return;
        }
        String url = "https://m.edu-portal.example/agencyHome.html?_bid=167&aid=" + mAgencyId;
        TeacherAgencyPageActivity.startTeacherAgencyPageActivity(mContext, url);
        report();
    }

    private void initView(Context context) {
        mContext = context;
        setOnClickListener(this);
    }

    private void report() {
        ReportExtraInfo exinfo = AutoReportMgr.getReportExtraInfo(mContext);
        // When no extra info is found for this context, the click goes unreported.
        if (exinfo != null) {
            exinfo.setEventCode("click");
            exinfo.setPage("course");
            exinfo.setModule("store_entrance");
            exinfo.setUrlModule("course_store");
            Report.autoReportData(exinfo);
        }
    }

    private void setIcon(int iconResId) {
        Drawable draw = getResources().getDrawable(iconResId);
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set here
        // to a 24dp square.
        draw.setBounds(0, 0, PixelUtil.dp2px(24), PixelUtil.dp2px(24));
        setCompoundDrawables(null, draw, null, null);
    }

    @Override
    public void onClick(View v) {
        gotoAgency();
    }

    public void updateData(int priceType, String agencyId) {
        mAgencyId = agencyId;
        // Price type 0 hides the view, 2 shows the shop icon and label, and any other value, such
        // as 1, shows the agency ones. The id is stored even when the view is hidden.
        if (priceType == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (priceType == 2) {
                setIcon(R.drawable.icon_shop);
                setText("店铺");
            } else {
                setIcon(R.drawable.icon_agency);
                setText("机构");
            }
        }
    }
}
