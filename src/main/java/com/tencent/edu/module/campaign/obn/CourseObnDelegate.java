/*
 * Shows an entitlement icon on a course page. requestQualification sends the course, term and
 * package ids through ObnQualificationRequester. When the reply has a nonzero qualification flag
 * and both URLs, loadImage shows the icon in a lazily created CourseEventFloatView added through
 * FloatableWrapper. Creating the view reports one exposure, and clicking it opens the jump URL and
 * reports a click, both under the "own_icon" module. setCourseInfo and setPackageId must run
 * before requestQualification, or zeros are sent; onDestroy releases the view.
 */
package com.tencent.edu.module.campaign.obn;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.campaign.FloatableWrapper;
import com.tencent.edu.module.campaign.event.CourseEventFloatView;
import com.tencent.edu.module.report.AutoReportMgr;

public class CourseObnDelegate {
    private static final String TAG = "CourseObnDelegate";
    private static final String REPORT_MODULE = "own_icon";

    private Context mContext;
    private FloatableWrapper mFloatableWrapper;

    private CourseEventFloatView mFloatView;
    private ObnQualificationRequester mQualificationRequester;

    private String mCourseId;
    private String mTermId;
    private long mPackageId;

    public CourseObnDelegate(Context context, FloatableWrapper floatableWrapper) {
        mContext = context;
        mFloatableWrapper = floatableWrapper;
    }

    /**
     * Runs its body only once per delegate: it attaches the wrapper, adds the view (passing 3 to
     * addFloatView) and reports exposure.
     */
    private void initFloatView() {
        if (mFloatView != null) {
            return;
        }
        LogUtils.i(TAG, "initFloatView");
        mFloatableWrapper.attachToWindow();
        mFloatView = new CourseEventFloatView(mContext);
        mFloatableWrapper.addFloatView(3, mFloatView);

        reportExposureEvent();
    }

    /**
     * Replaces the click listener each time, so the latest jump URL wins.
     */
    private void loadImage(String imgUrl, final String jumpUrl) {
        if (mFloatView == null) {
            initFloatView();
        }
        mFloatView.loadImage(imgUrl);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalUri.jumpToEduUri(jumpUrl);
                reportClickEvent();
            }
        });
    }

    /**
     * Nothing is sent when AutoReportMgr has no report info for this context.
     */
    private void reportClickEvent() {
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(mContext);
        if (extraInfo == null) {
            return;
        }
        extraInfo.setEventCode("click");
        extraInfo.setModule(REPORT_MODULE);
        Report.autoReportData(extraInfo);
    }

    private void reportExposureEvent() {
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(mContext);
        if (extraInfo == null) {
            return;
        }
        extraInfo.setEventCode("exposure");
        extraInfo.setModule(REPORT_MODULE);
        Report.autoReportData(extraInfo);
    }

    public void onDestroy() {
        if (mFloatView != null) {
            mFloatView.destroy();
        }
    }

    /**
     * The requester is created before the login check and reused on later calls.
     */
    public void requestQualification() {
        if (mQualificationRequester == null) {
            mQualificationRequester = new ObnQualificationRequester();
        }
        if (!LoginStatus.isLogin() || TextUtils.isEmpty(KernelUtil.getAccountId())) {
            return;
        }
        // Null or empty ids send 0; a non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        long cid = 0;
        if (!TextUtils.isEmpty(mCourseId)) {
            cid = Long.parseLong(mCourseId);
        }
        long termId = 0;
        if (!TextUtils.isEmpty(mTermId)) {
            termId = Long.parseLong(mTermId);
        }
        LogUtils.i(TAG, "requestEvent courseId=" + cid + " termId=" + termId + " packageId=" + mPackageId);

        mQualificationRequester.request(cid, termId, mPackageId, new ObnQualificationRequester.OnResponseListener() {
            @Override
            public void onSuccess(int hasQualification, String iconUrl, String jumpUrl) {
                LogUtils.i(TAG, "onSuccess hasQualification=" + hasQualification
                        + " iconUrl=" + iconUrl
                        + " jumpUrl=" + jumpUrl);
                // Any nonzero value is treated as qualified.
                if (hasQualification == 0) {   // 0 表示没有权益
                    LogUtils.i(TAG, "onSuccess no obn qualification");
                    return;
                }

                // Even with a qualification, both URLs are needed to show anything.
                if (TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(jumpUrl)) {
                    LogUtils.i(TAG, "onSuccess no url");
                    return;
                }
                loadImage(iconUrl, jumpUrl);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.i(TAG, "onError code=" + errCode + " massage=" + errMsg);
            }
        });
    }

    public void setCourseInfo(String courseId, String termId) {
        mCourseId = courseId;
        mTermId = termId;
    }

    /**
     * Only stored here and read by the next requestQualification; it stays 0 if never set.
     */
    public void setPackageId(long packageId) {
        mPackageId = packageId;
    }
}
