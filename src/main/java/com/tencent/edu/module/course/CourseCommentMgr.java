/*
 * Checks whether the user may comment on a course. onComment stores the course id and application
 * context, then asks CourseLessonInfoMgr for the comment permission, and its callback passes the
 * returned code to checkCommentStatus. That check shows a one-button hint dialog, opens a comment
 * web page, or lets code 4 through, after which a second dialog reports the remaining study time.
 * A failed request only shows a fixed network toast.
 */
package com.tencent.edu.module.course;

import android.content.Context;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

public class CourseCommentMgr {

    public static final String TAG = "CourseCommentMgr";
    /**
     * Set by onComment and read when the response arrives, so the web pages use the id from the
     * most recent onComment call.
     */
    private String mCourseId;
    /**
     * Application context used to start the web pages, while dialogs attach to the current
     * activity instead.
     */
    private Context mContext;

    // Only status 4 allows commenting; other codes show a hint or open the comment page.
    private boolean checkCommentStatus(int errCode, String courseId) {
        switch (errCode) {
            case 0: {
                showCommentDialog("数据异常，请稍后重试。");
                return false;
            }
            case 1: {
                showCommentDialog("抱歉，由于您不是本课程的学生用户，暂时无法评价课程。");
                return false;
            }
            case 2: {
                showCommentDialog("抱歉，由于您的QQ等级不足16级，暂时无法评价课程。");
                return false;
            }
            case 3: {
                showCommentDialog("数据异常，请稍后重试。");
                return false;
            }
            case 4: {
                return true;
            }
            // Codes 10 and 11 share one page and code 12 opens another; both pages are built from
            // mCourseId and return false, so no dialog follows.
            case 10:
            case 11: {
                WebOpenUrlActivity.startActivity(mContext, String.format("https://m.ke.qq.com/myComment.html?_bid=167&_wv=3&cid=%s#from=coursetask", mCourseId));
                return false;
            }
            case 12: {
                WebOpenUrlActivity.startActivity(mContext, String.format("https://m.ke.qq.com/comment.html?_bid=167#course_id=%s", mCourseId));
                return false;
            }
            // Any unlisted code, including negatives, is rejected with no dialog or page.
            default: {
                return false;
            }
        }
    }

    /**
     * Looks up the current activity at call time, so the dialog appears on whatever screen is in
     * front when the response arrives.
     */
    private void showCommentDialog(String content) {
        DialogUtil.createOneBtnDialog(
                AppRunTime.getInstance().getCurrentActivity(),
                "提示", content, "我知道了", true).show();
    }

    public void onComment(String courseId) {
        mCourseId = courseId;
        mContext = AppRunTime.getApplicationContext();

        CourseLessonInfoMgr.getCourseCommentAuto(courseId, new CourseLessonInfoMgr.ICommentAuthListener() {
            @Override
            public void onResult(int errCode, int needStudyTime) {
                // Only code 4 gets past this check. The dialog then tells the user how many more
                // minutes of study are needed, or shows the general rule if that time is negative.
                if (checkCommentStatus(errCode, courseId)) {
                    String str = "";
                    LogUtils.d(TAG, "comment needStudyTime=" + needStudyTime);
                    if (needStudyTime < 0) {
                        str = "上课时长超过20分钟或进度超过10%才可以评价，满足条件后再来评价哦";
                    } else {
                        // For needStudyTime 5 the message asks for 5 more minutes; zero also takes
                        // this branch.
                        str = "您需要再上课" + needStudyTime + "分钟才能评价哦";
                    }
                    showCommentDialog(str);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                // The error code and message are dropped; the user sees only this toast.
                ToastUtil.showToast("请求检查网络");
            }
        });
    }
}
