/*
 * Bridges calls from the course detail H5 page to native code. Each @Exported method is reached by
 * its exported name, reads arguments from an IExportedMap or a string, and acts on the activity in
 * the given ILappContext. Most methods act only when that activity is a CourseDetailActivity and
 * return quietly otherwise. enterCourseDetail and showDistributionDialog also serve other hosts.
 * The only result sent back to the page is postCourseComment's callback through IFunction. The
 * plugin has no fields, so calls share no state.
 */
package com.tencent.edu.module.course.detail.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.runtime.ILappContext;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.detail.operate.comment.CourseCommentPresenter;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.personalcenter.PersonalCourseManageActivity;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageActivity;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>这是一个H5调用到原生的插件，用于课程详情页H5的功能
 */
public class CourseDetailWebPlugin implements Closeable {

    @Override
    public void close() {

    }

    @Exported("enterAgency")
    public void enterAgency(ILappContext context) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }
    }

    @Exported("enterCourseDetail")
    public void enterCourseDetail(ILappContext context, IExportedMap map) {

        Activity activity = context.getActivity();

        // The source value passed on depends on the host: 21, 13 or 23. Calls from any other
        // activity are ignored.
        if (activity instanceof CourseDetailActivity) {
            enterCourseDetail(map, 21);
        } else if (activity instanceof PersonalCourseManageActivity) {
            enterCourseDetail(map, 13);
        } else if (activity instanceof TeacherAgencyPageActivity) {
            enterCourseDetail(map, 23);
        }
    }

    /**
     * 打开qq群
     */
    @Exported("enterGroup")
    public void enterGroup(ILappContext context, IExportedMap map) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }

        CourseDetailActivity courseDetailActivity = (CourseDetailActivity) activity;
        // QQ's package is checked first so the user gets a clear toast instead of a failed launch.
        if (AndroidUtil.isPackageInstalled("com.tencent.mobileqq")) {
            // A failure to read the map or to launch QQ is shown to the user as a toast.
            try {
                // A missing groupkey gives null, which is still passed on. A thrown exception and
                // a false launch both end in the same failure toast.
                String key = map.getString("groupkey", null);
                if (!joinQQGroup(key)) {
                    Tips.showShortToast("加群失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Tips.showShortToast("加群失败");
            }

        } else {
            Tips.showShortToast("未安装手机QQ");
        }
    }


    /****************
     *
     * 发起手Q申请加群流程
     *
     * @param key 由官网生成的群key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as is to the end of the fixed URI, with no encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no app handles the URI. A null current activity throws
            // too. Both are caught and return false.
            AppRunTime.getInstance().getCurrentActivity().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 提交评分和评论
     */
    @Exported("postCourseComment")
    public void postCourseComment(ILappContext context, IExportedMap map, final IFunction listener) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }

        final CourseDetailActivity courseDetailActivity = (CourseDetailActivity) activity;
        CourseCommentPresenter.CourseCommentInfo commentInfo = new CourseCommentPresenter.CourseCommentInfo();
        commentInfo.mCommentId = map.getString("commentId", null);
        // Missing ratings default to 0 and missing strings to null. The page's key names differ
        // from the field names, e.g. qualityRating fills mDescStar.
        commentInfo.mDescStar = map.getInt("qualityRating", 0);
        commentInfo.mBeforeClassStar = map.getInt("attitudeRating", 0);
        commentInfo.mExplainStar = map.getInt("levelRating", 0);
        commentInfo.mComments = map.getString("comment", null);
        commentInfo.mAgencyType = map.getInt("agencyType", 0);

        // When the presenter hands back null, the page gets only userAction 0. Otherwise it gets
        // userAction 1 plus the comment fields, under the descStar, explainStar and
        // beforeClassStar names rather than the input names.
        CourseCommentPresenter.writeCourseComments(courseDetailActivity, commentInfo, new CourseCommentPresenter.OnWriteCourseCommentsListener() {
            @Override
            public void onWriteComments(CourseCommentPresenter.CourseCommentInfo commentInfo) {
                JSONObject jsonObject = new JSONObject();
                try {
                    if (null == commentInfo) {
                        jsonObject.put("userAction", 0);
                    } else {
                        jsonObject.put("commentId", commentInfo.mCommentId);
                        jsonObject.put("userAction", 1);
                        jsonObject.put("descStar", commentInfo.mDescStar);
                        jsonObject.put("explainStar", commentInfo.mExplainStar);
                        jsonObject.put("beforeClassStar", commentInfo.mBeforeClassStar);
                        jsonObject.put("comments", commentInfo.mComments);
                    }
                    // The callback runs inside the try, so if building the JSON fails, the page is
                    // never called back.
                    listener.invoke(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置当前选中的课程期
     */
    @Exported("setSelectedTerm")
    public void setSelectedTerm(ILappContext context, IExportedMap dataMap) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }
        // A missing termId passes null to the activity.
        String selectedTermId = dataMap.getString("termId", null);
        CourseDetailActivity courseDetailActivity = (CourseDetailActivity) activity;
        courseDetailActivity.setCurrSelectedTermId(selectedTermId);
    }

    /**
     * 显示agency联系方式列表
     */
    @Exported("showAgencyContact")
    public void showAgencyContact(ILappContext context, String contactInfos) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }

        CourseDetailActivity courseDetailActivity = (CourseDetailActivity) activity;
        // The string from the page is handed over unparsed.
        courseDetailActivity.showContactList(contactInfos);
    }

    /**
     * 显示课程评论条件内容
     */
    @Exported("showCommentsTips")
    public void showCommentsTips(ILappContext context, IExportedMap dataMap) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }

        CourseDetailActivity courseDetailActivity = (CourseDetailActivity) activity;

        List<CourseCommentPresenter.CourseCommentCondition> conditionList = new ArrayList<>();
        // Conditions keep the array's order. A missing desc becomes null and a missing
        // accomplished becomes false.
        IExportedArray conditionArray = dataMap.getExportedArray("conditions");

        for (int index = 0; index < conditionArray.length(); ++index) {
            CourseCommentPresenter.CourseCommentCondition condition = new CourseCommentPresenter.CourseCommentCondition();
            IExportedMap exportedMap = conditionArray.getExportedMap(index);
            condition.mConditionDesc = exportedMap.getString("desc", null);
            condition.mIsAccomplished = exportedMap.getBoolean("accomplished", false);
            conditionList.add(condition);
        }

        CourseCommentPresenter.showCommentsTips(courseDetailActivity, conditionList);
    }

    /**
     * 显示课程日历
     */
    @Exported("showCourseCalendar")
    public void showCourseCalendar(ILappContext context) {

        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }

        ((CourseDetailActivity) activity).showCourseCalendar();
    }

    @Exported("updateCommentCount")
    public void updateCommentCount(ILappContext context, IExportedMap map) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }

        CourseDetailActivity courseDetailActivity = (CourseDetailActivity) activity;
    }

    /**
     * 显示分销课程详情的dialog
     */
    @Exported("showDistributionDialog")
    public void showDistributionDialog(ILappContext context, IExportedMap map) {
        // Arguments are read before the host check. The count value fills commission and rate
        // fills remark. Any other host ignores the call.
        String salePrice = map.getString("salePrice", null);
        int commission = map.getInt("count", 0);
        int remark = map.getInt("rate", 0);
        Activity activity = context.getActivity();
        if (activity instanceof CourseDetailActivity) {
            CourseDetailActivity courseDetailActivity = (CourseDetailActivity) activity;
            courseDetailActivity.showSalesDetailDialog(salePrice, commission, remark);
        } else if (activity instanceof PackageDetailActivity) {
            PackageDetailActivity packageDetailActivity = (PackageDetailActivity) activity;
            packageDetailActivity.showSalesDetailDialog(salePrice, commission, remark);
        }
    }

    /**
     * 显示课程期列表
     */
    @Exported("showTermSelectList")
    public void showTermSelectList(ILappContext context) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }

        ((CourseDetailActivity) activity).showTermSelector();
    }

    /**
     * Builds the launch info from the page's map. The tab value is read but not kept. The four
     * optional keys are set only when present, so absent keys leave CourseDetailExtraInfo's own
     * defaults in place rather than the fallbacks given here.
     */
    private void enterCourseDetail(IExportedMap map, int source) {
        String courseId = map.getString("courseId", null);
        map.getString("tab", null);
        String termId = map.getString("termId", null);
        CourseDetailExtraInfo courseDetailExtraInfo = new CourseDetailExtraInfo();
        courseDetailExtraInfo.courseId = courseId;
        courseDetailExtraInfo.source = source;
        courseDetailExtraInfo.attendTermId = termId;
        if (map.has("paysource")) {
            courseDetailExtraInfo.paySource = map.getString("paysource", "0");
        }
        if (map.has("url_page")) {
            courseDetailExtraInfo.urlPage = map.getString("url_page", "");
        }
        if (map.has("url_module")) {
            courseDetailExtraInfo.urlModule = map.getString("url_module", "");
        }
        if (map.has("url_position")) {
            courseDetailExtraInfo.urlPosition = map.getString("url_position", "");
        }
        CourseDetailActivity.startActivity(courseDetailExtraInfo);
    }
}
