/*
 * Converts PbCourseGeneral protobuf messages into the app's course and task objects. Each static
 * method reads protobuf fields through get() and copies them into a new object, and no state is
 * shared between calls. The live and recorded-video parsers pass the common task fields to
 * parseTaskInfo, while the exam and material parsers read the task id, name and size from the
 * nested task message themselves. parseAddressInfo, parseConsultGroupQQ, parsePartnerInfo,
 * parseServiceQQ and parseTaskInfo accept null input; the other methods expect a non-null message.
 */
package com.tencent.edu.module.course.common.data;

import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.PlayBackVideoInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.ArrayList;
import java.util.List;

public class CourseParser {

    public static CourseInfo.UserAddressInfo parseAddressInfo(PbCourseGeneral.UserAddressInfo addressInfo) {
        // Returns null unless the message is present and its id is positive. isDefault is not read
        // and stays false.
        if (null != addressInfo && addressInfo.uint64_id.get() > 0) {
            CourseInfo.UserAddressInfo info = new CourseInfo.UserAddressInfo();
            info.addressId = addressInfo.uint64_id.get();
            info.addressReceiver = addressInfo.string_receiver.get();
            info.phoneNum = addressInfo.string_phone.get();
            info.province = addressInfo.string_province.get();
            info.city = addressInfo.string_city.get();
            info.district = addressInfo.string_district.get();
            info.address = addressInfo.string_address.get();

            return info;
        }
        return null;
    }

    public static List<CourseInfo.ConsultGroupQQ> parseConsultGroupQQ(List<PbCourseGeneral.GroupInfo> pbConsultGroupQQList) {
        if (pbConsultGroupQQList == null) {
            return null;
        }
        int size = pbConsultGroupQQList.size();
        // The list is sized to the input and filled in input order. An empty input gives an empty
        // list, and a null input gives null.
        List<CourseInfo.ConsultGroupQQ> consultGroupQQList = new ArrayList<CourseInfo.ConsultGroupQQ>(size);

        for (int i = 0; i < size; i++) {
            CourseInfo.ConsultGroupQQ consultGroupQQ = new CourseInfo.ConsultGroupQQ();
            PbCourseGeneral.GroupInfo groupInfo = pbConsultGroupQQList.get(i);
            consultGroupQQ.mGroupId = groupInfo.groupid.get();
            consultGroupQQ.mGroupImageUrl = groupInfo.cover_url.get();
            consultGroupQQ.mGroupName = groupInfo.name.get();
            consultGroupQQ.mGroupIntroduce = groupInfo.introduce.get();
            consultGroupQQ.mAid = groupInfo.aid.get();
            consultGroupQQ.mGuin = groupInfo.guin.get();
            consultGroupQQ.mUin = groupInfo.uin.get();
            consultGroupQQ.mNickname = groupInfo.nick.get();
            consultGroupQQList.add(consultGroupQQ);
        }
        return consultGroupQQList;
    }

    public static CourseInfo.CouponInfo parseCouponInfo(PbCourseGeneral.CouponInfo pbCouponInfo) {
        // Only five coupon fields are copied; the counts, discount price, discount id and time
        // bounds keep their field defaults.
        CourseInfo.CouponInfo couponInfo = new CourseInfo.CouponInfo();
        couponInfo.mCouponId = pbCouponInfo.string_cou_id.get();
        couponInfo.mPrice = pbCouponInfo.uint32_price.get();
        couponInfo.mCouponType = pbCouponInfo.uint32_type.get();
        // Only a value of exactly 1 marks the coupon as valid for all course types.
        couponInfo.mIsCommonType = (pbCouponInfo.uint32_is_suit_all.get() == 1);
        couponInfo.mPriceCondition = pbCouponInfo.uint32_price_condition.get();
        return couponInfo;
    }

    public static ExamTaskInfo parseExamTaskInfo(PbCourseGeneral.MixCourseLessonItem.ExamTask pbExamTask) {
        // parseTaskInfo is not used here, so only these three task fields come from msg_taskInfo.
        ExamTaskInfo examTaskInfo = new ExamTaskInfo();
        examTaskInfo.taskId = pbExamTask.msg_taskInfo.string_task_id.get();
        examTaskInfo.taskFileSize = pbExamTask.msg_taskInfo.uint64_download_file_size.get();
        examTaskInfo.taskName = pbExamTask.msg_taskInfo.string_task_name.get();


        // The completion count and proposed completion time come from the exam task itself; the
        // fields below come from the nested msg_examInfo.
        examTaskInfo.complete_cout = pbExamTask.uint32_complete_cout.get();
        examTaskInfo.proposed_complete_time = pbExamTask.uint64_proposed_complete_time.get();
        examTaskInfo.create_time = pbExamTask.msg_examInfo.uint64_create_time.get();
        examTaskInfo.eid = pbExamTask.msg_examInfo.uint64_eid.get();
        examTaskInfo.exam_count = pbExamTask.msg_examInfo.uint64_exam_count.get();
        examTaskInfo.exam_name = pbExamTask.msg_examInfo.string_exam_name.get();
        examTaskInfo.type = pbExamTask.msg_examInfo.uint32_type.get();
        examTaskInfo.state = pbExamTask.msg_examInfo.uint32_state.get();
        examTaskInfo.update_time = pbExamTask.msg_examInfo.uint64_update_time.get();


        return examTaskInfo;
    }

    public static LiveTaskItemInfo parseLiveTaskItemInfo(PbCourseGeneral.MixCourseLessonItem.LiveTask pbLiveTask, String courseId, String termId) {
        LiveTaskItemInfo liveTaskItemInfo = new LiveTaskItemInfo();
        liveTaskItemInfo.courseId = courseId;
        liveTaskItemInfo.termID = termId;
        liveTaskItemInfo.livestate = pbLiveTask.uint32_live_state.get();
        liveTaskItemInfo.abstractId = pbLiveTask.uint64_abstract_id.get();
        liveTaskItemInfo.playbackstate = pbLiveTask.uint32_playback_state.get();
        liveTaskItemInfo.beginTime = pbLiveTask.msg_timeplan.uint64_time_begin.get();
        liveTaskItemInfo.endTime = pbLiveTask.msg_timeplan.uint64_time_end.get();
        // Integer division truncates: 4567 becomes 45, and 10000 becomes 100.
        liveTaskItemInfo.taskProcess = pbLiveTask.uint32_task_progress.get() / 100; // 服务端返回的*100，app需要显示 *1，所以这里要/100
        liveTaskItemInfo.vid = pbLiveTask.uint64_vid.get();
        liveTaskItemInfo.lastWatchPos = pbLiveTask.uint32_last_watch_pos.get();
        // This must run before the playback loops, which build every video name from taskName;
        // otherwise the names would use whatever taskName held before.
        parseTaskInfo(liveTaskItemInfo, pbLiveTask.msg_taskInfo);

        // Each KE playback video becomes one entry in playBackVideoInfos. Its name is taskName
        // plus, in parentheses, the 1-based index converted by StringUtil.NumberToChineseNumber.
        int pbKePlayBackVideoCount = pbLiveTask.playBackVideo.size();
        for (int i = 0; i < pbKePlayBackVideoCount; i++) {
            PbCourseGeneral.PlayBackVideo oneKe = pbLiveTask.playBackVideo.get(i);
            PlayBackVideoInfo onePlayBackVideoInfo = new PlayBackVideoInfo();
            onePlayBackVideoInfo.vid = oneKe.string_vid.get();
            onePlayBackVideoInfo.video_name = liveTaskItemInfo.taskName + "(" + StringUtil.NumberToChineseNumber(i + 1) + ")";
            onePlayBackVideoInfo.videolength = oneKe.uint32_video_length.get();
            liveTaskItemInfo.playBackVideoInfos.add(onePlayBackVideoInfo);
        }

        // Every txcloud playback video goes into qCloudPlayBackVideoInfos with string_vid. Only
        // when there are no KE videos does each one also go into playBackVideoInfos, using
        // string_vid_for_txcloud as its vid. Example: 0 KE and 2 txcloud videos give 2 entries in
        // each list, while 1 KE and 2 txcloud videos give 1 and 2.
        int pbTXPlayBackVideoCount = pbLiveTask.playBackTxcloudVideo.size();
        for (int i = 0; i < pbTXPlayBackVideoCount; i++) {
            PbCourseGeneral.PlayBackVideo oneKe = pbLiveTask.playBackTxcloudVideo.get(i);
            PlayBackVideoInfo onePlayBackVideoInfo = new PlayBackVideoInfo();
            onePlayBackVideoInfo.vid = oneKe.string_vid.get();
            onePlayBackVideoInfo.video_name = liveTaskItemInfo.taskName + "(" + StringUtil.NumberToChineseNumber(i + 1) + ")";
            onePlayBackVideoInfo.videolength = oneKe.uint32_video_length.get();
            liveTaskItemInfo.qCloudPlayBackVideoInfos.add(onePlayBackVideoInfo);
            // 没有ke回放视频时才把TXCLOUD的视频加入回放列表
            if (pbKePlayBackVideoCount == 0) {
                PlayBackVideoInfo onePlayBackVideoInfoItem = new PlayBackVideoInfo();
                onePlayBackVideoInfoItem.vid = oneKe.string_vid_for_txcloud.get();
                onePlayBackVideoInfoItem.video_name = liveTaskItemInfo.taskName + "(" + StringUtil.NumberToChineseNumber(i + 1) + ")";
                onePlayBackVideoInfoItem.videolength = oneKe.uint32_video_length.get();
                liveTaskItemInfo.playBackVideoInfos.add(onePlayBackVideoInfoItem);
            }
        }

        // Copied as received, with no division by 100.
        liveTaskItemInfo.playbackWatchProgress = pbLiveTask.uint32_playback_watch_progress.get();
        // KE回放存在且进度不是100%时，taskProcess取回放观看进度
        if (pbKePlayBackVideoCount != 0 && liveTaskItemInfo.taskProcess != 100) {
            liveTaskItemInfo.taskProcess = liveTaskItemInfo.playbackWatchProgress;
        }
        liveTaskItemInfo.taskBitFlag = pbLiveTask.task_bit_flag.get();
        liveTaskItemInfo.livePullFlowUrl = pbLiveTask.live_pull_flow_url.get();
        return liveTaskItemInfo;
    }

    public static MaterialTaskInfo parseMaterialTaskInfo(PbCourseGeneral.MixCourseLessonItem.MaterialTask pbKeMaterialTask) {
        // The task id, name and file size come directly from msg_taskInfo; the file fields come
        // from msg_fileInfo.
        MaterialTaskInfo keMaterialTaskInfo = new MaterialTaskInfo();
        keMaterialTaskInfo.taskFileSize = pbKeMaterialTask.msg_taskInfo.uint64_download_file_size.get();
        keMaterialTaskInfo.taskId = pbKeMaterialTask.msg_taskInfo.string_task_id.get();
        keMaterialTaskInfo.taskName = pbKeMaterialTask.msg_taskInfo.string_task_name.get();
        keMaterialTaskInfo.downloadstate = pbKeMaterialTask.uint32_download_state.get();
        keMaterialTaskInfo.fileid = pbKeMaterialTask.msg_fileInfo.uint32_file_id.get();
        keMaterialTaskInfo.filename = pbKeMaterialTask.msg_fileInfo.string_file_name.get();
        keMaterialTaskInfo.filesize = pbKeMaterialTask.msg_fileInfo.uint64_file_size.get();
        keMaterialTaskInfo.fileurl = pbKeMaterialTask.msg_fileInfo.string_file_url.get();
        keMaterialTaskInfo.filepreviewurl = pbKeMaterialTask.msg_fileInfo.string_file_preview_url.get();
        keMaterialTaskInfo.filemd5 = pbKeMaterialTask.msg_fileInfo.string_file_md5.get();
        keMaterialTaskInfo.uploadtime = pbKeMaterialTask.msg_fileInfo.uint64_upload_time.get();

        return keMaterialTaskInfo;
    }

    public static CourseInfo.PartnerInfo parsePartnerInfo(PbCourseGeneral.PartnerInfo pbPartnerInfo) {
        // Null gives null. act_id is not copied.
        if (pbPartnerInfo != null) {
            CourseInfo.PartnerInfo partnerInfo = new CourseInfo.PartnerInfo();
            partnerInfo.plan_flag = pbPartnerInfo.plan_flag.get() == 1;
            partnerInfo.need_count = pbPartnerInfo.need_count.get();
            partnerInfo.scan_count = pbPartnerInfo.scan_count.get();
            partnerInfo.share_flag = pbPartnerInfo.share_flag.get() == 1;
            partnerInfo.qr_url = pbPartnerInfo.qr_url.get();
            return partnerInfo;
        }

        return null;
    }

    public static List<CourseInfo.ServiceQQ> parseServiceQQ(List<PbCourseGeneral.QQInfo> pbServiceQQList) {
        if (pbServiceQQList == null) {
            return null;
        }
        int size = pbServiceQQList.size();
        List<CourseInfo.ServiceQQ> serviceQQList = new ArrayList<CourseInfo.ServiceQQ>(size);
        for (int i = 0; i < size; i++) {
            CourseInfo.ServiceQQ serviceQQElement = new CourseInfo.ServiceQQ();
            PbCourseGeneral.QQInfo QQInfo = pbServiceQQList.get(i);
            // The numeric uin is stored as its decimal string.
            serviceQQElement.mUin = String.valueOf(QQInfo.uin.get());
            serviceQQElement.mNickName = QQInfo.nick.get();
            serviceQQElement.mUrl = QQInfo.url.get();
            serviceQQList.add(serviceQQElement);
        }
        return serviceQQList;
    }

    public static void parseTaskInfo(TaskItemInfo taskInfo, PbCourseGeneral.MixCourseLessonItem.TaskInfo pbTaskInfo) {
        // A null message leaves every field of taskInfo unchanged. The fields are written into the
        // object the caller passes, so the caller reads the result from that same object.
        if (pbTaskInfo == null) {
            return;
        }
        taskInfo.taskId = pbTaskInfo.string_task_id.get();
        taskInfo.taskName = pbTaskInfo.string_task_name.get();
        taskInfo.taskFileSize = pbTaskInfo.uint64_download_file_size.get();
        // The three expr fields map to preview type, preview duration and book status, in that
        // order.
        taskInfo.previewType = pbTaskInfo.uint32_expr_flag.get();
        taskInfo.previewDuration = pbTaskInfo.uint32_expr_range.get();
        taskInfo.bookStatus = pbTaskInfo.uint32_expr_status.get();
        taskInfo.begintime = pbTaskInfo.uint32_bgtime.get();
        taskInfo.endtime = pbTaskInfo.uint32_endtime.get();
    }

    public static VideoRecordTaskInfo parseVideoRecordTaskItemInfo(PbCourseGeneral.MixCourseLessonItem.VideoRecordTask pbVideoRecordTask, String courseId, String termId) {
        VideoRecordTaskInfo videoRecordTaskItemInfo = new VideoRecordTaskInfo();
        videoRecordTaskItemInfo.videorecordstate = pbVideoRecordTask.uint32_videorecord_state.get();
        videoRecordTaskItemInfo.videorecordprogress = pbVideoRecordTask.uint32_videorecord_progress.get();
        videoRecordTaskItemInfo.proposedcompletetime = pbVideoRecordTask.uint64_proposed_complete_time.get();
        videoRecordTaskItemInfo.videoduration = pbVideoRecordTask.uint32_videorecord_duration.get();
        videoRecordTaskItemInfo.videoid = pbVideoRecordTask.string_vid.get();
        videoRecordTaskItemInfo.qCloudVideoId = pbVideoRecordTask.string_txcloud_fileid.get();
        videoRecordTaskItemInfo.videoname = pbVideoRecordTask.string_video_name.get();
        videoRecordTaskItemInfo.lastWatchPos = pbVideoRecordTask.uint32_last_watch_pos.get();
        videoRecordTaskItemInfo.courseId = courseId;
        videoRecordTaskItemInfo.termID = termId;
        // Progress arrives scaled by 100 and is rounded up, not truncated as in the live parser;
        // anything above 85 after rounding counts as complete. Example: 8500 gives 85 and stays,
        // while 8501 gives ceil(85.01) = 86 and becomes 100.
        videoRecordTaskItemInfo.taskProcess = (int) Math.ceil(videoRecordTaskItemInfo.videorecordprogress / 100.0);
        if (videoRecordTaskItemInfo.taskProcess > 85) {
            videoRecordTaskItemInfo.taskProcess = 100;
        }
        // parseTaskInfo sets only the task id, name, file size, preview, booking and time fields,
        // and none of those are assigned above, so calling it last does not change the result.
        parseTaskInfo(videoRecordTaskItemInfo, pbVideoRecordTask.msg_taskInfo);
        return videoRecordTaskItemInfo;
    }

}
