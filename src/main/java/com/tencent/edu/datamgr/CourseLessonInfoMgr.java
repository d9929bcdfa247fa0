/*
 * Static helpers that fetch a course term's lessons and tasks ("CourseTaskList") and the comment
 * permission for a course ("GetCourseCommentAuth") through ProtocolManager, passing the UI
 * handler. The lookups that take a listener interface go through getLessonItemListFromCache. It
 * checks the ids and has fetchTaskInfo request items from 0 with the half-hour cache. The task,
 * lesson and chapter lookups then filter that list in their own callbacks. Transport errors,
 * module error codes and nonzero response-head results each reach onError. fetchTaskListWithCache
 * instead gives the raw protobuf response to the caller's listener.
 */
package com.tencent.edu.datamgr;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.player.DefinitionType;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursecurrentlessonofterm.pbcoursecurrentlessonofterm;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;
import com.tencent.pbmsghead.pbmsghead;

import java.util.ArrayList;
import java.util.List;

public class CourseLessonInfoMgr {
    private static final String TAG = "CourseLessonInfoMgr";

    /**
     * Gets every lesson the request returned, in response order, possibly none.
     */
    public interface ILessonItemListListener {
        void onResult(List<CourseLessonItem> lessonItems);

        void onError(int errorCode, String errorMsg);
    }

    public interface ICourseLessonItemListener {
        void onResult(CourseLessonItem lessonItem);

        void onError(int errorCode, String errorMsg);
    }

    public interface ITaskItemListener {
        void onResult(ITaskItem item);

        void onError(int errorCode, String errorMsg);
    }

    /**
     * Receives the two values read directly from the comment-permission response.
     */
    public interface ICommentAuthListener {
        void onResult(int commentStatus, int needStudyTime);

        void onError(int errorCode, String errorMsg);
    }

    // 网络请求缓存的时间：半小时
    private static final int CACHE_TIME = 30 * 60;

    /**
     * 从网络获取任务列表，useCache 为 true 时缓存半小时
     */
    private static void fetchTaskInfo(int start, int count, String courseId, String termId, boolean useCache, final ILessonItemListListener listener) {
        Pbcoursetasklist.CourseTaskListReq req = new Pbcoursetasklist.CourseTaskListReq();
        req.uint32_start.set(start);
        req.uint32_count.set(count);

        // Null ids are sent as empty strings rather than failing here.
        req.string_course_id.set(courseId == null ? "" : courseId);
        req.string_term_id.set(termId == null ? "" : termId);
        req.string_video_definition.set(getReqVideoDefinition());

        WnsRequest<Pbcoursetasklist.CourseTaskListRsp> wnsRequest = new WnsRequest<>(AuthType.EitherAuth,
                "CourseTaskList", req,
                Pbcoursetasklist.CourseTaskListRsp.class);

        // Maps the three outcomes, transport error, module error and head result, onto the
        // caller's listener.
        ICSRequestListener<Pbcoursetasklist.CourseTaskListRsp> request = new ICSRequestListener<Pbcoursetasklist.CourseTaskListRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int moduleErrorCode, String moduleErrorMsg, Pbcoursetasklist.CourseTaskListRsp rsp) {
                // A nonzero module code returns before rsp is read.
                if (moduleErrorCode != 0) {
                    listener.onError(moduleErrorCode, moduleErrorMsg);
                    return;
                }
                pbmsghead.PbRspMsgHead head = rsp.head.get();
                int result = head.uint32_result.get();
                // Head result 0 means success. Each rpt_msg_lesson_item is wrapped in a
                // CourseLessonItem, keeping the response order.
                if (result == 0) {
                    List<CourseLessonItem> lessonItems = new ArrayList<>();
                    for (int i = 0; i < rsp.rpt_msg_lesson_item.size(); ++i) {
                        lessonItems.add(new CourseLessonItem(rsp.rpt_msg_lesson_item.get(i)));
                    }
                    listener.onResult(lessonItems);
                } else {
                    // Any other head result is forwarded with the head's own error message.
                    listener.onError(rsp.head.uint32_result.get(), rsp.head.string_err_msg.get());
                }
            }
        };

        // With useCache false the cache time passed is 0.
        ProtocolManager.getInstance().executeWithCache(wnsRequest, request, EduFramework.getUiHandler(),
                useCache ? CACHE_TIME : 0);
    }

    /**
     * Builds the same request as fetchTaskInfo, starting at 0 with count 9999999, and always uses
     * the 1800 cache time. The listener receives the raw response, so checking the head and
     * converting the items is left to it.
     */
    public static void fetchTaskListWithCache(String courseId, String termId, final ICSRequestListener<Pbcoursetasklist.CourseTaskListRsp> listener) {
        Pbcoursetasklist.CourseTaskListReq req = new Pbcoursetasklist.CourseTaskListReq();
        // Asks for up to 9999999 items from the start in a single request.
        int queryMax = 9999999;
        req.uint32_start.set(0);
        req.uint32_count.set(queryMax);

        req.string_course_id.set(courseId == null ? "" : courseId);
        req.string_term_id.set(termId == null ? "" : termId);
        req.string_video_definition.set(getReqVideoDefinition());

        WnsRequest<Pbcoursetasklist.CourseTaskListRsp> wnsRequest = new WnsRequest<>(AuthType.EitherAuth,
                "CourseTaskList", req,
                Pbcoursetasklist.CourseTaskListRsp.class);
        ProtocolManager.getInstance().executeWithCache(wnsRequest, listener, EduFramework.getUiHandler(), CACHE_TIME);
    }

    /**
     * 获取请求用的视频清晰度，FHD 降为 SHD
     */
    public static String getReqVideoDefinition() {
        // Every definition other than FHD passes through unchanged.
        DefinitionType definitionType = SettingUtil.getOfflineResolution();
        if (definitionType == DefinitionType.FHD) {
            definitionType = DefinitionType.SHD;
        }
        return definitionType.definition;
    }

    /**
     * Delivers the first lesson, in response order, that holds a task with taskId. Reports -12
     * when no lesson does.
     */
    public static void getCourseLessonItemFromCache(String courseId, String termId, final String taskId, final ICourseLessonItemListener listener) {
        getLessonItemListFromCache(courseId, termId, new ILessonItemListListener() {
            @Override
            public void onResult(List<CourseLessonItem> lessonItems) {
                for (CourseLessonItem lessonItem : lessonItems) {
                    ITaskItem taskItem = lessonItem.getTaskItemWithTaskId(taskId);
                    if (taskItem != null) {
                        listener.onResult(lessonItem);
                        return;
                    }
                }
                // -12 here against -11 in getTaskItemFromCache tells the two lookups apart for the
                // caller.
                listener.onError(-12, "task item not found");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Same search as getCourseLessonItemFromCache, but delivers the matching task itself, or -11
     * when none matches.
     */
    public static void getTaskItemFromCache(String courseId, String termId, final String taskId, final ITaskItemListener listener) {
        getLessonItemListFromCache(courseId, termId, new ILessonItemListListener() {
            @Override
            public void onResult(List<CourseLessonItem> lessonItems) {
                for (CourseLessonItem lessonItem : lessonItems) {
                    ITaskItem taskItem = lessonItem.getTaskItemWithTaskId(taskId);
                    if (taskItem != null) {
                        listener.onResult(taskItem);
                        return;
                    }
                }
                listener.onError(-11, "task item not found");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Null or empty ids fail with -2 before any request is sent. Otherwise every item is fetched
     * from 0 with the cache turned on.
     */
    public static void getLessonItemListFromCache(String courseId, String termId, final ILessonItemListListener listener) {
        // 参数合法性校验
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(termId)) {
            listener.onError(-2, "参数不合法");
            return;
        }
        // 获取缓存数据
        fetchTaskInfo(0, 9999999, courseId, termId, true, listener);
    }

    /**
     * 从缓存中读取指定chapterId的LessonItem
     */
    public static void getLessonItemListFromCacheWithChapterId(String courseId, String termId, final int chapterId, final ILessonItemListListener listener) {
        // Keeps the lessons whose chapter id equals chapterId, in response order. No match gives
        // an empty list through onResult, not onError.
        getLessonItemListFromCache(courseId, termId, new ILessonItemListListener() {
            @Override
            public void onResult(List<CourseLessonItem> lessonItems) {
                List<CourseLessonItem> resultList = new ArrayList<>();
                for (CourseLessonItem item : lessonItems) {
                    if (item.getChapterId() == chapterId) {
                        resultList.add(item);
                    }
                }
                listener.onResult(resultList);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * The listener may be null; every callback checks it first. The response is cached for 10, far
     * shorter than the 1800 of CACHE_TIME.
     */
    public static void getCourseCommentAuto(final String courseId, final ICommentAuthListener listener) {
        pbcoursecurrentlessonofterm.GetCourseCommentAuthReq req = new pbcoursecurrentlessonofterm.GetCourseCommentAuthReq();
        req.string_course_id.set(courseId);

        WnsRequest<pbcoursecurrentlessonofterm.GetCourseCommentAuthRsp> wnsRequest = new WnsRequest<>(AuthType.EitherAuth,
                "GetCourseCommentAuth", req,
                pbcoursecurrentlessonofterm.GetCourseCommentAuthRsp.class);

        ICSRequestListener<pbcoursecurrentlessonofterm.GetCourseCommentAuthRsp> request =
                new ICSRequestListener<pbcoursecurrentlessonofterm.GetCourseCommentAuthRsp>() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (listener != null) {
                            listener.onError(errCode, errMsg);
                        }
                    }

                    @Override
                    public void onReceived(int moduleErrorCode, String moduleErrorMsg, pbcoursecurrentlessonofterm.GetCourseCommentAuthRsp rsp) {
                        // A nonzero moduleErrorCode goes to onError instead of onResult.
                        if (moduleErrorCode != 0) {
                            if (listener != null) {
                                listener.onError(moduleErrorCode, moduleErrorMsg);
                            }
                            return;
                        }
                        // Read straight from the response once the module code is 0. The head
                        // result is not consulted.
                        int commentStatus = rsp.uint32_comment_status.get();
                        int needStudyTime = rsp.uint32_need_study_ts.get();
                        LogUtils.i(TAG, "commentStatus is " + commentStatus + "," + "needStudyTime is " + needStudyTime);
                        if (listener != null) {
                            listener.onResult(commentStatus, needStudyTime);
                        }
                    }
                };
        ProtocolManager.getInstance().executeWithCache(wnsRequest, request, EduFramework.getUiHandler(), 10);
    }
}
