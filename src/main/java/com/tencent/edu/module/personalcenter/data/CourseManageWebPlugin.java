/*
 * Exposes native functions that web pages in a lapp context can call, and each one does nothing
 * unless the hosting activity is PersonalCourseManageActivity. applyCourse either applies for the
 * course or accepts a gifted course directly with the given term, or, when no term is given,
 * fetches the course details and shows a term selector first. In both cases the outcome goes back
 * to the JS listener as a JSON string with retcode and termId. updatePendingCount only broadcasts
 * an event. A static CourseDetailRequester is shared by all calls, created when first needed, and
 * released by close().
 */
package com.tencent.edu.module.personalcenter.data;

import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.runtime.ILappContext;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.operate.CourseOperateRequester;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplySelector;
import com.tencent.edu.module.personalcenter.PersonalCourseManageActivity;

import java.io.Closeable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程管理js插件
 * 可以使用js插件在web和native之间进行数据交换
 */
public class CourseManageWebPlugin implements Closeable {
    /**
     * Static, so one requester is shared by every plugin call; close() releases it, and the next
     * selector request creates a fresh one.
     */
    private static CourseDetailRequester mCourseRequester;
    // 报名课程
    @Exported("applyCourse")
    public static void applyCourse(ILappContext lappContext, final IExportedMap params, final IFunction listener) {
        // For any other host the call returns without ever invoking listener.
        if (!(lappContext.getActivity() instanceof PersonalCourseManageActivity)) {
            return;
        }

        final CourseOperateRequester.OnCourseOperateListener applyCourseListener = new CourseOperateRequester.OnCourseOperateListener() {
            @Override
            public void onResult(String courseId, String termId, int resultCode, String errMsg) {
                JSONObject jsonResult = new JSONObject();
                try {
                    // The apply path passes the raw result code through to the page unchanged.
                    jsonResult.put("retcode", resultCode);
                    jsonResult.put("termId", termId);
                } catch (JSONException e) {
                }
                // A JSONException is ignored, so the listener still receives whatever fields were
                // put before the failure.
                listener.invoke(jsonResult.toString());
            }
        };

        final CourseOperateRequester.OnCourseOperateListener acceptPresentCourseListener = new CourseOperateRequester.OnCourseOperateListener() {
            @Override
            public void onResult(String courseId, String termId, int resultCode, String errMsg) {
                JSONObject jsonResult = new JSONObject();
                try {
                    // The gift path normalises the code: 0 stays 0 and any failure, e.g. 5,
                    // becomes 1.
                    jsonResult.put("retcode", resultCode == 0 ? 0 : 1);
                    jsonResult.put("termId", termId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.invoke(jsonResult.toString());

            }
        };

        // courseId is null when the page omits it and is passed on as is.
        String courseId = params.getString("courseId", null);
        boolean isGifted = params.getBoolean("isGifted", false);

        // The presence of term_id alone selects the direct path, with no dialog; its value
        // defaults to null if it is not a string.
        if (params.has("term_id")) {
            String sel_item_id = params.getString("term_id", null);
            if (isGifted) {
                CourseOperateRequester.acceptPresentCourse(courseId, sel_item_id, acceptPresentCourseListener);
            } else {
                CourseOperateRequester.applyCourse(courseId, sel_item_id, null,
                        UserActionPathReport.getCurrentPathAndAction(),
                        applyCourseListener);
            }

        } else {
            // 找出已选的期次，拉取课程信息后弹出期次选择框
            IExportedArray terms = params.getExportedArray("term_list");
            // Scans term_list for a chosen term; when several are marked chosen, the last one
            // wins, e.g. chosen flags on items 1 and 3 select item 3's term_id.
            int len = terms.length();
            String sel_item_id = null;
            for (int i = 0; i < len; i++) {
                IExportedMap term = terms.getExportedMap(i);
                if (term.has("chosen") && term.getBoolean("chosen", false)) {
                    sel_item_id = term.getString("term_id", null);
                }
            }

            if (mCourseRequester == null) {
                mCourseRequester = new CourseDetailRequester();
            }

            // Copied into a final local so the anonymous fetch callback can read it.
            final String finalSel_item_id = sel_item_id;
            mCourseRequester.fetchCourseDetailInfoWithCache(courseId, true, new CourseDetailRequester.OnFetchCourseDetailInfoListener() {
                @Override
                public void onFetchCourseDetailInfoResult(int retCode, String msg, CourseInfo courseInfo) {
                    // The selector is shown only when the fetch succeeded and the course has term
                    // infos; otherwise the user sees a toast and the JS listener is never called.
                    if (retCode == 0 && courseInfo != null && courseInfo.mTermInfos != null) {
                        // The dialog is attached to AppRunTime's current activity, which each
                        // activity sets in its onResume.
                        CourseApplySelector dialog = new CourseApplySelector(AppRunTime.getInstance().getCurrentActivity(), courseInfo, new CourseApplySelector.OnCourseTermSelectedListener() {
                            @Override
                            public void onTermSelected(String courseId, String termId) {
                                if (isGifted) {
                                    CourseOperateRequester.acceptPresentCourse(courseId, termId, acceptPresentCourseListener);
                                } else {
                                    CourseOperateRequester.applyCourse(courseId, termId, null,
                                            UserActionPathReport.getCurrentPathAndAction(),
                                            applyCourseListener);
                                }

                            }
                        }, true);
                        // Pre-selects the term the page marked as chosen; if none was chosen the
                        // selector keeps its own default.
                        if (!TextUtils.isEmpty(finalSel_item_id)) {
                            dialog.setDefaultSelectedTermId(finalSel_item_id);
                        }
                        dialog.showSelector();
                    } else {
                        Tips.showToast("获取课程信息失败，请稍后重试");
                    }
                }
            });
        }
    }

    // 更新课程状态，目前不做处理
    @Exported("updateCourseStatus")
    public static void updateCourseStatus(ILappContext lappContext, IExportedMap params) {
        // Only checks the host; after that the call does nothing.
        if (!(lappContext.getActivity() instanceof PersonalCourseManageActivity)) {
            return;
        }
    }

    // 更新待审核条数
    @Exported("updatePendingCount")
    public static void updatePendingCount(ILappContext lappContext, IExportedMap params) {
        if (!(lappContext.getActivity() instanceof PersonalCourseManageActivity)) {
            return;
        }

        // Sends no payload, so subscribers have to fetch the new pending count themselves.
        EventMgr.getInstance().notify(CourseManageEvent.EVENT_UPDATE_PENDING_COUNT, null);
    }


    @Override
    public void close() {
        // Releases the shared requester and clears the static field so a later applyCourse builds
        // a new one.
        if (mCourseRequester != null) {
            mCourseRequester.unInit();
            mCourseRequester = null;
        }
    }
}
