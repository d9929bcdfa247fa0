/*
 * Sends one AddStudyRecord request per play event and computes how many seconds were studied since
 * the previous event. The static sLastSecond and sLastTermId fields form one clock shared by all
 * callers. Start types stamp it, and later events with the same course, term and task key measure
 * against it. Stop types then clear it, and the other types restart it. Automatic types are folded
 * into the heartbeat type before sending, and a successful manual start or stop triggers a
 * personal-center refresh on the UI thread.
 */
package com.tencent.edu.module.vodplayer.report;

import android.util.Log;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursewatchreport.PbCourseWatchReport;
import com.tencent.pbmsghead.pbmsghead;

/**
 * 播放器协议封装等
 */
public class VodPlayerReport {
    private static final String TAG = "edu_VodPlayerReport";

    private static long sLastSecond;
    private static String sLastTermId;

    /**
     * 上报学习记录
     *
     * @param taskId         任务Id
     * @param videoId        视频id
     * @param lessonId       课程id
     * @param videoTimeMilli 视频播放位置，毫秒
     * @param type           学习记录类型 0开始播放，1停止播放，2seek，3心跳，31自动开始，32自动停止
     */
    public static void reportStudyRecord(String courseId, String termId, int lessonId, String taskId, int source,
                                         String videoId, long videoTimeMilli, int type) {
        final long nCurTime = System.currentTimeMillis() / 1000;
        long nDuration = 0;          // 时长
        // This is plain concatenation of the three ids; an event with a different key reports zero
        // duration until the next start.
        String currentTermId = courseId + termId + taskId;

        if (type != 0 && type != 31) {                   // 非开始播放时计算时长
            if (null != sLastTermId && sLastTermId.equals(currentTermId)) {
                if (sLastSecond > 0) {
                    // For example, a start stamped at 1000 s and a heartbeat at 1030 s give 30 and
                    // restart the clock at 1030; a stop at 1045 s then gives 15 and clears it.
                    nDuration = nCurTime - sLastSecond;
                    // 停止播放时清零，否则从当前时间重新计时
                    if (type == 1 || type == 32) {
                        sLastSecond = 0;
                    } else {
                        sLastSecond = nCurTime;
                    }
                }
            }
        } else {

            sLastSecond = nCurTime;
            sLastTermId = currentTermId;
        }

        LogUtils.i(TAG, "report:videoId=%s, videoTimeMillis=%d, type=%d, duration=%d source=%d",
                videoId, videoTimeMilli, type, nDuration, source);

        // 将自动上报和主动上报统一起来，进行心跳上报
        if (type == 31 || type == 32) {
            // Mapped before finalType is captured, so automatic starts and stops never trigger the
            // refresh below.
            type = 3;
        }
        // A heartbeat with no measured time is not sent: this covers a cleared clock, a different
        // key, or an event in the same second.
        if (type == 3 && nDuration == 0) {
            return;
        }
        // A manual stop at position 0 with measured time is not sent, although the clock was
        // already cleared above.
        if (type == 1 && videoTimeMilli == 0 && nDuration > 0) {
            LogUtils.i(TAG, "type == 1 && videoTimeMillis == 0 && nDuration > 0");
            return;
        }
        PbCourseWatchReport.AddStudyRecordReq req = new PbCourseWatchReport.AddStudyRecordReq();
        req.string_course_id.set(courseId);
        req.string_term_id.set(termId);
        req.string_video_id.set(videoId);
        req.uint32_lesson_id.set(lessonId);
        // The position goes out in whole seconds, so 95500 ms becomes 95.
        req.uint32_video_time.set((int) (videoTimeMilli / 1000));
        req.uint32_type.set(type);
        req.uint32_duration.set((int) nDuration);
        req.uint32_source.set(source);
        req.string_task_id.set(taskId);

        WnsRequest request =
                new WnsRequest<>(PBMsgHelper.MsgType.MsgType_WithAuth, "AddStudyRecord", req,
                        PbCourseWatchReport.AddStudyRecordRsp.class);

        final int finalType = type;
        ProtocolManager.getInstance().execute(request,
                new ICSRequestListener<PbCourseWatchReport.AddStudyRecordRsp>() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        Log.e(TAG, errCode + errMsg);
                    }

                    @Override
                    public void onReceived(int errCode, String errMsg, PbCourseWatchReport.AddStudyRecordRsp addStudyRecordRsp) {
                        // Only a zero transport code together with a zero result in the response
                        // head counts as success; errors passed to onError are only logged.
                        if (errCode != 0) {
                            return;
                        }

                        if (((pbmsghead.PbRspMsgHead) addStudyRecordRsp.head.get()).uint32_result.get() == 0) {
                            LogUtils.i(TAG, "report success");
                            // 播放开始或停止，进行通知
                            if (finalType == 0 || finalType == 1) {
                                EduFramework.getUiHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                                    }
                                });
                            }
                        }
                    }

                }, EduFramework.getUiHandler());
    }
}
