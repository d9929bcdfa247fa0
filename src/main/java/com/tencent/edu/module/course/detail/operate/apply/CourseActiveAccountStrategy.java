/*
 * Opens the phone-binding web page for a course and acts as that page's back and skip handler. The
 * static startWebOpenUrlActivity builds the page address, creates a strategy holding the course,
 * term and optional task id, and passes it in the Intent before starting the page for a result. On
 * skip, the strategy reports the action, sets RESULT_OK with the task id when one exists, and
 * finishes the page.
 */
package com.tencent.edu.module.course.detail.operate.apply;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.webapi.IWebViewOperateStrategy;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

public class CourseActiveAccountStrategy implements IWebViewOperateStrategy {
    /**
     * The strategy travels as an Intent extra, and the fixed serialVersionUID keeps its serialized
     * form stable.
     */
    private static final long serialVersionUID = -7234662471460979834L;
    public static final String KEY_TASK_ID = "task_id";
    private String mCourseId;
    private String mTermId;
    private String mTaskId;

    private CourseActiveAccountStrategy(String courseId, String termId, String taskId) {
        mCourseId = courseId;
        mTermId = termId;
        mTaskId = taskId;
    }

    /**
     * Each report carries the action, the course and term ids, and whether the login is WX or QQ.
     */
    private void report(String action) {
        // 上报手机号输入页的操作
        Report.customDataBulider().addParam("action", action)
                .addParam("course_id", mCourseId)
                .addParam("term_id", mTermId)
                .addParam("account_type", KernelUtil.isWXLogin() ? "WX" : "QQ")
                .submit("mobile_before_sign");
    }

    @Override
    public boolean onBackClick(Activity activity) {
        AndroidUtil.hideInput(activity);
        report("input_mobile_press_back");
        // Back only hides the keyboard and reports; it returns false without setting a result.
        return false;
    }

    @Override
    public boolean onRightClick(Activity activity) { // 点击跳过
        // The skip is reported before the activity check, so it is counted even on a finishing
        // page.
        report("input_mobile_press_jump");
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        AndroidUtil.hideInput(activity);
        // With no task id the result carries no data. Otherwise KEY_TASK_ID holds the id for the
        // caller's result handler.
        if (TextUtils.isEmpty(mTaskId)) {
            activity.setResult(Activity.RESULT_OK);
        } else {
            Intent data = new Intent();
            data.putExtra(CourseActiveAccountStrategy.KEY_TASK_ID, mTaskId);
            activity.setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
        return true;
    }

    public static void startWebOpenUrlActivity(Activity activity, boolean isForbidUpdateTitle, boolean isContainSkip, String courseId, String termId, int requestCode) {
        // This overload passes a null task id, so a skip returns RESULT_OK with no data.
        startWebOpenUrlActivity(activity, isForbidUpdateTitle, isContainSkip, courseId, termId, null, requestCode);
    }

    public static void startWebOpenUrlActivity(Activity activity, boolean isForbidUpdateTitle, boolean isContainSkip, String courseId, String termId,
                                               String taskId, int requestCode) {
        String htmlFrom = "course_detail";
        // The course id is appended after the fragment, next to "from=course_detail".
        String url = String.format("https://m.edu.example/activeAccount.html?_bid=167&_wv=3#from=%s", htmlFrom) + "&cid=" + courseId;

        CourseActiveAccountStrategy strategy = new CourseActiveAccountStrategy(courseId, termId, taskId);
        Intent intent = new Intent(activity, WebOpenUrlActivity.class);
        intent.putExtra("url", url);
        // The forbid flag selects the title and also sets "forbid_update_title".
        intent.putExtra("title", isForbidUpdateTitle ? "更改其他号码" : "绑定手机");
        if (isContainSkip) {
            intent.putExtra("navigationbarrighttitle", "跳过");
        }
        if (isForbidUpdateTitle) {
            intent.putExtra("forbid_update_title", true);
        }
        intent.putExtra("operate_strategy", strategy);
        activity.startActivityForResult(intent, requestCode);
    }
}
