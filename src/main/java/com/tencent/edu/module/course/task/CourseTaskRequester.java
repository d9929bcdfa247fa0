/*
 * Fetches a course's study progress from the server and writes per-section averages back into the
 * given TaskCourseInfo. The request carries the course and term ids, and the listener runs through
 * the UI handler. On success it clears progressesoflesson and refills it with one float per
 * section, in response order. It also records the index of the section flagged as the class
 * lesson. A nonzero error code, a nonzero result or an onError callback leaves the info unchanged.
 */
package com.tencent.edu.module.course.task;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursestudyprogress.Pbcoursestudyprogress;

public class CourseTaskRequester {
    /**
     * 拉取课程学习进度
     */
    public static void fetchCourseStudyProgress(final TaskCourseInfo taskCourseInfo) {
        Pbcoursestudyprogress.MixCourseStudyProgressReq req = new Pbcoursestudyprogress.MixCourseStudyProgressReq();
        req.string_course_id.set(taskCourseInfo.courseId);
        // A null term id is sent as an empty string rather than left unset.
        req.string_term_id.set(taskCourseInfo.termId == null? "" : taskCourseInfo.termId);
        WnsRequest request = new WnsRequest<>(AuthType.WithAuth, "MixCourseStudyProgress", req,
                Pbcoursestudyprogress.MixCourseStudyProgressRsp.class);
        ICSRequestListener<Pbcoursestudyprogress.MixCourseStudyProgressRsp> listener =
                new ICSRequestListener<Pbcoursestudyprogress.MixCourseStudyProgressRsp>() {
            @Override
            public void onReceived(int errorCode, String errorMsg, Pbcoursestudyprogress.MixCourseStudyProgressRsp rsp) {
                if (errorCode != 0) {
                    return;
                }
                // Only result 0 rebuilds the list, so on any other result the earlier progress
                // values stay in place.
                if (rsp.head.get().uint32_result.get() == 0) {
                    taskCourseInfo.progressesoflesson.clear();
                    for (int i = 0; i < rsp.rpt_section_progress.size(); i++) {
                        Pbcoursestudyprogress.MixCourseStudyProgressRsp.SectionProgress sectionProgress =
                                rsp.rpt_section_progress.get(i);
                        float sectionProgessNum = 0;
                        float progressSum = 0;
                        for (int j = 0; j < sectionProgress.rpt_task_progress.size(); j++) {
                            // Each task progress is scaled down by 100, so entries 50 and 100 add
                            // up to 1.5.
                            progressSum += sectionProgress.rpt_task_progress.get(j).intValue() / 100f;
                        }
                        int taskNum = sectionProgress.uint32_task_num.get();
                        // If several sections carry this flag, the last one in the loop wins.
                        if (sectionProgress.uint32_class_plag.get() == 1) {
                            taskCourseInfo.classLessonIndex = i;
                        }
                        // taskNum only guards against zero; the average divides by the number of
                        // progress entries, so 1.5 over two entries gives 0.75.
                        if (taskNum != 0) {
                            sectionProgessNum = progressSum / sectionProgress.rpt_task_progress.size();
                        }
                        taskCourseInfo.progressesoflesson.add(sectionProgessNum);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        };
        ProtocolManager.getInstance().executeWithCache(request, listener, EduFramework.getUiHandler(), 10);
    }
}
