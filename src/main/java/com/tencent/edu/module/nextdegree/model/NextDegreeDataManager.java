/*
 * Fetches a course's node tree and reports it through EventBus as an "ev_next_degree" EduEvent.
 * request uses the network when one is available and local storage otherwise, and it posts at once
 * when an id is empty. Every path ends by posting the event: it carries a NextDegreeCourseInfo on
 * success and null on an error or a bad result code, so subscribers learn of failure from the
 * null.
 */
package com.tencent.edu.module.nextdegree.model;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.offlinedownload.NextCourseInfoMgr;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcodingcollege.PbCodingCollege;

import org.greenrobot.eventbus.EventBus;

/**
 * Next 课程数据管理类
 */

public class NextDegreeDataManager {
    private final static String TAG = "NextDegreeDataManager";

    /**
     * Both ids must parse as integers, or Integer.valueOf throws NumberFormatException, e.g. for
     * "12a". Only the network path parses them. All latest_* fields are sent as 0.
     */
    private PbCodingCollege.GetCodingNodeTreeRequest getRequestBody(String cId, String term) {
        PbCodingCollege.GetCodingNodeTreeRequest request = new PbCodingCollege.GetCodingNodeTreeRequest();
        request.course_id.set(Integer.valueOf(cId));
        request.term_id.set(Integer.valueOf(term));
        request.uid.set(MiscUtils.getSelfUinLong());
        request.video_type.set(CourseLessonInfoMgr.getReqVideoDefinition());
        request.latest_task_id.set(0);
        request.latest_vbsc_id.set(0);
        request.latest_vch_id.set(0);
        request.latest_vsc_id.set(0);
        return request;
    }

    /**
     * 从网络请求Next课程数据
     */
    private void requestFromNet(String cId, String term) {
        @SuppressWarnings("unchecked")
        WnsRequest req = new WnsRequest(AuthType.WithAuth,
                "GetCodingNodeTree", this.getRequestBody(cId, term),
                PbCodingCollege.GetCodingNodeTreeResponse.class);

        // The listener is handed the UI handler, and failures of every kind post a null payload.
        ProtocolManager.getInstance().executeWithCache(req,
                new ICSRequestListener<PbCodingCollege.GetCodingNodeTreeResponse>() {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Network or protocol errors reach subscribers only as a null course.
                        EventBus.getDefault().post(new EduEvent("ev_next_degree", null));
                    }

                    @Override
                    public void onReceived(int cmd, String target, PbCodingCollege.GetCodingNodeTreeResponse response) {
                        LogUtils.e(TAG, "onReceived " + cmd);
                        // A nonzero cmd and a nonzero head result both count as failure. The
                        // response is parsed only when both are 0, with a fresh CourseDataParse
                        // each time.
                        if (cmd != 0) {
                            EventBus.getDefault().post(new EduEvent("ev_next_degree", null));
                        } else {
                            if (response.head.uint32_result.get() != 0) {
                                EventBus.getDefault().post(new EduEvent("ev_next_degree", null));
                            } else {
                                NextDegreeCourseInfo course = new CourseDataParse().parse(response);
                                EventBus.getDefault().post(new EduEvent("ev_next_degree", course));
                            }
                        }
                    }
                },
                EduFramework.getUiHandler(), 0L);
    }

    private void requestFromStorage(final String courseId, final String termId) {
        // The query runs on a worker thread and the event is posted from the UI thread; the stored
        // value is posted exactly as returned.
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                final NextDegreeCourseInfo course = NextCourseInfoMgr.queryNextCourseInfo(courseId, termId);
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EduEvent("ev_next_degree", course));
                    }
                });
            }
        });
    }
    /**
     * 请求Next课程数据，无网络时从本地读取
     */
    public void request(String cId, String term) {
        // Both ids are checked before anything else, so a null or "" id posts a null event without
        // making any request.
        if (!TextUtils.isEmpty(cId) && !TextUtils.isEmpty(term)) {
            if (NetworkUtil.isNetworkAvailable()) {
                requestFromNet(cId, term);
            } else {
                requestFromStorage(cId, term);
            }
        } else {
            // 发送错误消息
            EventBus.getDefault().post(new EduEvent("ev_next_degree", null));
        }

    }
}
