/*
 * Fetches one course's detail from the backend and turns the protobuf reply into a CourseInfo
 * model. fetchCourseInfoRspWithCache sends the MixSingleCourseInfo request and reports transport
 * and business errors through a stored raw listener. fetchCourseDetailInfoWithCache wraps it: it
 * fills the account, phone and teacher fields, then unpackCourseDetailInfo walks the nested
 * course, term, coupon and lesson messages. Both listeners live in instance fields, so each new
 * call replaces the previous one, and unInit clears them. A separate static path asks for the
 * current lesson of a term, and IFetchCurrentLessonListener turns that reply into a ChapterInfo
 * plus progress values.
 */
package com.tencent.edu.module.course.detail;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.module.categorydetail.courselist.CourseListItemInfo;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.common.data.CourseParser;
import com.tencent.edu.module.course.common.data.RelativeAccountInfo;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edutea.R;
import com.tencent.pbcoursecurrentlessonofterm.pbcoursecurrentlessonofterm;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailRequester {
    /**
     * Raw-response listener for the latest fetchCourseInfoRspWithCache call. The network callbacks
     * read this field rather than a captured parameter, so a newer call redirects any earlier
     * response still in flight to the newest listener.
     */
    private OnFetchCourseInfoListener mFetchCourseListener;

    //获取当前课程所有信息，包括所有老师
    public void fetchCourseDetailInfoWithCache(final String courseId, final boolean isUseCache, OnFetchCourseDetailInfoListener listener) {
        // Stored in a field rather than captured, so unInit can detach it and any reply that
        // arrives later is dropped by the null check below.
        mFetchListener = listener;
        fetchCourseInfoRspWithCache(courseId, isUseCache, new OnFetchCourseInfoListener() {
            @Override
            public void onResult(int errorCode, String errorMsg, PbCourseInfo.MixSingleCourseInfoRsp msg) {
                // Only a zero code comes with a non-null msg; every failure path of
                // fetchCourseInfoRspWithCache passes null, so msg must not be touched in the else
                // branch.
                if (errorCode == 0) {
                    CourseInfo info = new CourseInfo();
                    info.mIsWtAgency = msg.is_wt_agency.get();
                    info.mIsSetPhone = msg.uint32_is_set_phone.get();
                    info.mIsOtherAccountPayCourse = msg.uint32_is_pay_course.get();
                    // Related account details are parsed only when the pay flag is positive and
                    // the field is present; otherwise mRelativeAccountInfo keeps its default.
                    if (info.mIsOtherAccountPayCourse > 0 && msg.related_account_info.has()) {
                        info.mRelativeAccountInfo = RelativeAccountInfo.parseRelatedAccountInfo(msg.related_account_info.get());
                    }
                    // 已经给了手机号，把机构授权标识记录到课程信息中
                    if (info.mIsSetPhone == 1) {
                        info.mIsAgencyAuthorize = msg.uint32_is_agency_authorize.get();
                    }
                    info.mIsUseQidian = msg.uint32_use_qidian.get();
                    info.mQidianWapUrl = msg.string_qidian_wap_url.get();
                    // The course id must be set before unpackCourseDetailInfo, because
                    // unpackTermInfo passes courseInfo.mCourseId to the task parsers for every
                    // term.
                    info.mCourseId = courseId;
                    info.mTeacherInfoList = parseTeacherInfo(msg);
                    unpackCourseDetailInfo(msg.msg_course_info, info);
                    if (mFetchListener != null) {
                        mFetchListener.onFetchCourseDetailInfoResult(0, "", info);
                    }
                } else {
                    // Errors reach the caller with the same code and message and a null
                    // CourseInfo.
                    if (mFetchListener != null) {
                        mFetchListener.onFetchCourseDetailInfoResult(errorCode, errorMsg, null);
                    }
                }

            }
        });
    }

    /**
     * 获取课程详情信息接口，获取到根节点
     */
    public void fetchCourseInfoRspWithCache(final String courseId, final boolean isUseCache, OnFetchCourseInfoListener listener) {
        // A null listener or an empty course id makes the call a silent no-op: no request is sent,
        // no monitor report is made and no callback fires.
        if (listener == null || TextUtils.isEmpty(courseId)) {
            return;
        }
        mFetchCourseListener = listener;
        // The trimmed id is used for the request and for every monitor report, so ids with stray
        // spaces resolve to the same course.
        final String courseid = courseId.trim();
        LogUtils.w("CourseDetail", "开始拉取详情页信息:%s", courseid);
        PbCourseInfo.MixSingleCourseInfoReq req = new PbCourseInfo.MixSingleCourseInfoReq();
        req.string_course_id.set(courseid);
        WnsRequest msg = new WnsRequest(AuthType.EitherAuth, "MixSingleCourseInfo", req, PbCourseInfo.MixSingleCourseInfoRsp.class);
        ProtocolManager.getInstance().executeWithCache(msg, new ICSRequestListener<PbCourseInfo.MixSingleCourseInfoRsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Transport failure: reported to the monitor and forwarded unchanged to the
                // listener with a null response.
                CourseMonitor.courseDetailFail(courseid, errorCode, errorMsg);
                if (mFetchCourseListener != null) {
                    mFetchCourseListener.onResult(errorCode, errorMsg, null);
                }
            }

            @Override
            public void onReceived(int retcode, String msg, PbCourseInfo.MixSingleCourseInfoRsp rsp) {
                // A nonzero retcode is a protocol-level failure, handled like onError and stopped
                // before rsp is read.
                if (retcode != 0) {
                    CourseMonitor.courseDetailFail(courseid, retcode, msg);
                    if (mFetchCourseListener != null) {
                        mFetchCourseListener.onResult(retcode, msg, null);
                    }
                    return;
                }
                // Even with retcode 0, the response head carries a business result that must also
                // be zero before the payload is used.
                int bizErrorcode = rsp.head.uint32_result.get();
                String bizErrorMsg = rsp.head.string_err_msg.get();
                if (bizErrorcode != 0) {  // 业务错误
                    LogUtils.e("CourseDetail", "bizErrorCode:" + bizErrorcode + " bizErrorMsg:" + bizErrorMsg);
                    CourseMonitor.courseDetailFail(courseid, bizErrorcode, bizErrorMsg);
                    if (mFetchCourseListener != null) {
                        // Business errors are reported to the listener as the fixed code -1, with
                        // the server's message; the real business code goes only to the log and
                        // the monitor.
                        mFetchCourseListener.onResult(-1, bizErrorMsg, null);
                    }
                    return;
                }

                if (mFetchCourseListener != null) {
                    mFetchCourseListener.onResult(0, "", rsp);
                }

            }
        }, EduFramework.getUiHandler(), isUseCache ? DateUtils.HOUR_IN_MILLIS / 1000 : 0);
        // The request report is made after the call is queued. It does not wait for the reply, so
        // it is sent even when a cached response is used.
        CourseMonitor.courseDetailReq(courseid);
    }

    /**
     * Static and stateless: the caller's listener, often an IFetchCurrentLessonListener, receives
     * the reply on the UI handler. Unlike the detail fetch, this request requires authentication.
     */
    public static void fetchCurrentLesson(String courseId, String termId,
                                          ICSRequestListener<pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp> listener) {
        pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermReq req = new pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermReq();
        req.string_course_id.set(courseId);
        // 没有期次id时用课程id代替
        req.string_term_id.set(TextUtils.isEmpty(termId) ? courseId : termId);
        if (!TextUtils.isEmpty(termId)) {
            req.string_term_id.set(termId);
        }
        // The monitor below is given the original termId, which may be empty, even though the
        // request carries the course id in its place.
        WnsRequest msg = new WnsRequest(AuthType.WithAuth, "MixCourseCurrentLessonOfTerm", req,
                pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp.class);
        ProtocolManager.getInstance().execute(msg, listener, EduFramework.getUiHandler());
        CourseMonitor.courseTermReq(courseId, termId);
    }

    // 只拿当前正在学习的章节信息
    public static abstract class IFetchCurrentLessonListener implements ICSRequestListener<pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp> {
        private final String strCourseid;
        private final String strTermID;

        public IFetchCurrentLessonListener(String courseid, String strTermID) {
            this.strCourseid = courseid;
            this.strTermID = strTermID;
        }

        /**
         * The nVideoFreeWatchFlag slot is fed from the reply's mask_flag field.
         */
        public abstract void onDataCome(ChapterInfo chapterInfo, int nCurLessonId, long nCurTaskId, int nMyProgress, int nIsRemind, int nVideoFreeWatchFlag, int nCommentStatus,
                                        long latestTaskId);

        @Override
        public void onError(int errorCode, String errorMsg) {
            CourseMonitor.courseTermFail(strCourseid, strTermID, errorCode, errorMsg);
            // On any failure subclasses get a null chapter and all numeric values as 0, so they
            // must treat a null chapterInfo as no data.
            onDataCome(null, 0, 0, 0, 0, 0, 0, 0);
        }

        @Override
        public void onReceived(int retcode, String msg, pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp rsp) {
            // Failure path: the monitor and log get the code, then subclasses get the same empty
            // result as in onError.
            if (retcode != 0) {
                CourseMonitor.courseTermFail(strCourseid, strTermID, retcode, msg);
                LogUtils.e("CourseDetail", "CourseCurrentLessonOfTerm:" + retcode);
                onDataCome(null, 0, 0, 0, 0, 0, 0, 0);
            } else {
                PbCourseGeneral.MixCourseLessonItem msgMixCourseLessonItem = rsp.msg_mixCourseLessonItem.get();
                TaskListDataHandler task_list_data_handler = new TaskListDataHandler();
                // The handler needs the course and term ids before makeChapterInfo, so that the
                // chapter it builds is tied to this course and term.
                task_list_data_handler.setCourseId(strCourseid, strTermID);
                int nCurLessonId = rsp.uint32_cur_lesson_id.get();
                long nCurTaskId;
                // The current task id arrives as a string; an empty or non-numeric value (for
                // example "abc") becomes 0 instead of throwing.
                try {
                    nCurTaskId = Long.parseLong(rsp.string_cur_task_id.get());
                } catch (NumberFormatException e) {
                    nCurTaskId = 0;
                }
                int nMyProgress = rsp.uint32_my_progress.get();
                int nIsRemind = rsp.uint32_is_remind.get();
                int nMaskFlag = rsp.mask_flag.get();
                int nCommentStatus = rsp.uint32_comment_status.get();
                long latestTaskId = rsp.latest_task_id.get();
                ChapterInfo chapterInfo = task_list_data_handler.makeChapterInfo(msgMixCourseLessonItem);
                onDataCome(chapterInfo, nCurLessonId, nCurTaskId, nMyProgress, nIsRemind, nMaskFlag, nCommentStatus, latestTaskId);
            }
        }
    }


    /**
     * Clears both listeners so that replies still pending are ignored and the caller is no longer
     * referenced; call it when the caller goes away.
     */
    public void unInit() {
        // 及时释放
        mFetchCourseListener = null;
        mFetchListener = null;
    }

    /**
     * Allocates the coupon array only when the reply has coupons; with zero coupons
     * mCourseCouponInfos is left as it was and the loop does not run.
     */
    private static void parseCouponInfo(PbCourseGeneral.MixCourseDetailInfo msgCourseInfo, CourseInfo courseInfo) {
        int couponInfoCount = msgCourseInfo.rpt_coupon_info.size();
        if (couponInfoCount != 0) {
            courseInfo.mCourseCouponInfos = new CourseInfo.CouponInfo[couponInfoCount];
        }
        for (int i = 0; i < couponInfoCount; ++i) {
            courseInfo.mCourseCouponInfos[i] = CourseParser.parseCouponInfo(msgCourseInfo.rpt_coupon_info.get(i));
        }
    }

    /**
     * Returns null for a null message; otherwise copies the four display fields (background
     * colour, font colour, mobile picture, name) as strings.
     */
    private static CourseInfo.CourseActivityInfo parseCourseActivityInfo(PbCourseGeneral.CourseActivityInfo courseActivityInfo) {
        if (courseActivityInfo == null) {
            return null;
        }
        CourseInfo.CourseActivityInfo info = new CourseInfo.CourseActivityInfo();
        info.mAcBgRgb = courseActivityInfo.string_ac_bg_rgb.get();
        info.mAcFontRgb = courseActivityInfo.string_ac_font_rgb.get();
        info.mAcMobilePic = courseActivityInfo.string_ac_mobile_pic.get();
        info.mAcName = courseActivityInfo.string_ac_name.get();
        return info;
    }

    /**
     * 获取所有老师信息
     */
    private List<CourseInfo.TeacherInfo> parseTeacherInfo(PbCourseInfo.MixSingleCourseInfoRsp rsp) {
        List<CourseInfo.TeacherInfo> teacherList = null;

        if (rsp.teacher_basic_info_list.has()) { // 有老师信息
            teacherList = new ArrayList<>();
            for (PbCourseInfo.TeacherBasicInfo teacher : rsp.teacher_basic_info_list.get()) {
                CourseInfo.TeacherInfo oneTeacherInfo = new CourseInfo.TeacherInfo();
                oneTeacherInfo.mTeacherId = teacher.teacher_id.get();
                oneTeacherInfo.mTeacherName = teacher.teacher_name.get();
                oneTeacherInfo.mCoverUrl = teacher.cover_url.get();
                oneTeacherInfo.mIntroduce = teacher.introduce.get();
                teacherList.add(oneTeacherInfo);
            }
        }
        return teacherList;
    }

    /**
     * Derives a status code from 0 to 4 using times in seconds and a 1800-second window (60000 /
     * 1000 * 30). Example: begin 10000, end 13600, now 12000, last attend 9500, last leave 11000,
     * stream 0. Now is not before 8200, so status is -1; attend 9500 > 8200 sets 1. The stream is
     * not 1, leave 11000 is after attend and before now, and now 12000 < 15400, so the result is
     * 3.
     */
    private static int calcLessonStatus(long classBeginTime, long classEndTime, long classroomLastAttend, long classroomLastLeave, int nStreamState) {
        int status;
        long curTime = KernelUtil.currentTimeMillis() / 1000;
        final long ADVANCE_ENTER_TIME = DateUtils.MINUTE_IN_MILLIS / 1000 * 30;

        // Before the early-entry window opens the status starts at 0; from then on it starts at
        // -1, to be resolved below.
        if (curTime < classBeginTime - ADVANCE_ENTER_TIME /*后台开始接受学生端提前进入时长*/) {
            status = 0;
        } else {
            status = -1;
        }

        // An attend time inside or after the early-entry window sets 1, and this overrides even
        // the early 0 from above.
        if (classroomLastAttend > (classBeginTime - ADVANCE_ENTER_TIME)) {
            status = 1; // 已上过课
        }

        // Still 0 only if the window has not opened and there was no qualifying attend, so stream
        // and leave times are ignored.
        if (status == 0) {
            return status;
        }

        // A stream state of 1 wins over any leave time. Otherwise, a leave later than the last
        // attend and already past gives 3 while still within 1800 seconds after the class end, and
        // 4 after that.
        if (nStreamState == 1) { //课中
            status = 2;
        } else if (classroomLastLeave > classroomLastAttend && curTime > classroomLastLeave) {
            if (curTime > classroomLastLeave && curTime < (classEndTime + ADVANCE_ENTER_TIME /*leave后可再返回课堂的时长*/)) { //课后30分钟可返回教室
                status = 3;
            } else {
                status = 4;
            }
        } else if (status == -1) {
            status = 0;
        }
        return status;
    }

    /**
     * Builds mTermInfos from the reply's terms. It relies on mPasscardPrice and mEndClassTime
     * already being set, which unpackCourseDetailInfo does before calling it.
     */
    private static void parseTermInfo(PbCourseGeneral.MixCourseDetailInfo msg_course_info, CourseInfo courseInfo) {
        int msg_mix_course_term_size = msg_course_info.rpt_msg_mix_course_term.size();
        if (msg_mix_course_term_size == 0) {
            LogUtils.e("educourse", "rpt_msg_mix_course_term length is 0");
        }
        // 如果课程的passcardPrice > 0, 就会在期次信息中添加通票信息数据, msg_mix_course_term_size不一定有
        if (courseInfo.mPasscardPrice > 0) {
            // A positive passcard price reserves one extra slot at the end; with 2 terms and a
            // passcard price of 9900 the array has 3 entries, and index 2 is the passcard.
            courseInfo.mTermInfos = new CourseInfo.TermInfo[msg_mix_course_term_size + 1];
        } else {
            courseInfo.mTermInfos = new CourseInfo.TermInfo[msg_mix_course_term_size];
        }
        long termBeginTime = msg_course_info.uint64_time_begin.get();
        long termEndTime = msg_course_info.uint64_time_end.get();
        String strCourseid = msg_course_info.string_course_id.get();
        int punishmentLevel = 0;
        for (int i = 0; i < msg_mix_course_term_size; ++i) {
            PbCourseGeneral.MixCourseTermInfo msg_term = msg_course_info.rpt_msg_mix_course_term.get(i);
            CourseInfo.TermInfo termInfo = new CourseInfo.TermInfo();
            unpackTermInfo(msg_term, termInfo, courseInfo.mCourseId);
            // Tracks whether any real term has a nonzero punishment level; the added passcard
            // entry later gets 1 in that case and 0 otherwise.
            if (punishmentLevel == 0 && termInfo.mPunishmentLevel != 0) {
                punishmentLevel = 1;
            }

            // Stores each term's ad tag under its course and term ids as the terms are unpacked.
            RealTimeReport.rememberADTag(msg_course_info.string_course_id.get(), msg_term.string_term_id.get(), msg_term.string_adtag.get());

            courseInfo.mTermInfos[i] = termInfo;
        }

        // 根据passcardPrice这个值，在courseInfo.mTermInfos中添加一条通票数据
        if (courseInfo.mPasscardPrice > 0 && courseInfo.mTermInfos.length > msg_mix_course_term_size) {
            Context context = AppRunTime.getInstance().getApplication();
            CourseInfo.TermInfo termInfo = new CourseInfo.TermInfo();
            // The passcard entry uses term id "0" and localized name and plan strings instead of
            // server data; its price and discount fields come from the course-level passcard
            // fields.
            termInfo.mTermId = "0";
            termInfo.mTermName = context.getString(R.string.passcard);
            termInfo.mTermTimePlan = context.getString(R.string.passcard_dec);
            termInfo.mTermPrice = courseInfo.mPasscardPrice;
            // Course end time is in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic, matching the other term end times.
            termInfo.mTermEndTimeMS = courseInfo.mEndClassTime * 1000L;
            termInfo.mDiscountId = msg_course_info.uint64_passcard_discount_id.get();
            termInfo.mLimitCount = msg_course_info.uint32_passcard_limit_count.get();
            termInfo.mAvailableCount = msg_course_info.uint32_passcard_available_count.get();
            termInfo.mLockedCount = msg_course_info.uint32_passcard_locked_count.get();
            termInfo.mNewStartTime = msg_course_info.uint64_passcard_discount_start_time_new.get();
            termInfo.mNewEndTime = msg_course_info.uint64_passcard_discount_end_time_new.get();
            termInfo.mDiscountPrice = msg_course_info.uint32_passcard_discount_price.get();
            termInfo.mPkgId = msg_course_info.uint32_can_accept_pkgid_passcard.get();
            courseInfo.mTermInfos[courseInfo.mTermInfos.length - 1] = termInfo;
            termInfo.mPunishmentLevel = punishmentLevel;
        }
    }

    /**
     * Copies course-level fields first. The order matters: mPasscardPrice and mEndClassTime must
     * be set before parseTermInfo, which sizes the term array and builds the passcard entry from
     * them.
     */
    public static void unpackCourseDetailInfo(PbCourseGeneral.MixCourseDetailInfo msg_course_info, CourseInfo courseInfo) {

        courseInfo.mName = msg_course_info.string_course_name.get();
        courseInfo.mCoverImgUrl = msg_course_info.string_course_cover_url.get();
        courseInfo.mApplyNumber = msg_course_info.uint32_apply_number.get();
        courseInfo.mRecentStudyNum = msg_course_info.uint32_recent_study_num.get();//最近有多少人在听课
        courseInfo.mCommentCount = msg_course_info.string_comment_count.get();//总评论传
        courseInfo.mAgencyName = msg_course_info.string_agency_name.get();
        courseInfo.mAgencyId = msg_course_info.string_agency_id.get();
        courseInfo.mPayType = msg_course_info.uint32_course_pay_type.get();
        courseInfo.mPrice = msg_course_info.uint32_course_price.get();
        courseInfo.mIsFav = msg_course_info.uint32_is_fav.get() == 1;
        courseInfo.mIconTag = msg_course_info.uint32_icon_tag.get();
        courseInfo.mPreviewLessonNum = msg_course_info.uint32_expr_range.get();
        courseInfo.mPreviewType = msg_course_info.uint32_expr_flag.get();
        courseInfo.mSubCourseCount = msg_course_info.uint32_sub_course_count.get();
        courseInfo.mCourseScore = msg_course_info.uint32_course_score.get();
        courseInfo.mPasscardPrice = msg_course_info.uint32_passcard_price.get();
        courseInfo.mBgClassTime = msg_course_info.uint32_bg_class_time.get();
        courseInfo.mTermNum = msg_course_info.uint32_term_num.get();
        courseInfo.mEndClassTime = msg_course_info.uint32_end_class_time.get();
        courseInfo.mStudyLatestTime = msg_course_info.uint32_latest_study_ts.get();
        parseTermInfo(msg_course_info, courseInfo);  // 解析期次信息结构
        parseCouponInfo(msg_course_info, courseInfo); // 解析优惠券
        courseInfo.mCourseActivityInfo = parseCourseActivityInfo(msg_course_info.course_act_info.get()); //解析课程活动信息
        courseInfo.mServiceQQList = CourseParser.parseServiceQQ(msg_course_info.rpt_service_qq.get());
        courseInfo.mConsultGroupQQList = CourseParser.parseConsultGroupQQ(msg_course_info.rpt_consult_group.get());
        courseInfo.mAgentImageUrl = msg_course_info.string_agent_image_url.get();
        courseInfo.mGoodPercent = msg_course_info.uint32_course_good_percentage.get();
        int bit_flag = msg_course_info.uint32_bit_flag.get();
        // Bit 0x10 marks the course for the coding fields; they are filled only when ui_map is
        // also non-null. Otherwise isCodingCourse and the URLs keep their defaults.
        if ((bit_flag & 0x10) > 0 && msg_course_info.ui_map.get() != null) {
            courseInfo.isCodingCourse = true;
            courseInfo.codingDetailUrl = msg_course_info.ui_map.get().string_course_url.get();
            courseInfo.codingTaskUrl = msg_course_info.ui_map.get().string_task_url.get();
        }
        // Bit 0x100 alone sets mIsIllegal; the field is never reset to false here, so it keeps any
        // earlier true value.
        if ((bit_flag & 0x100) == 0x100) {
            courseInfo.mIsIllegal = true;
        }
        courseInfo.mIsNeedAddress = msg_course_info.uint32_addressstate.get() == 1;
        courseInfo.mustFillAddress = msg_course_info.uint32_mustfillmailing.get() == 1;
        courseInfo.mDefaultUserAddress = CourseParser.parseAddressInfo(msg_course_info.user_address_info.get());  // 默认地址
        courseInfo.mIsAgencySaler = msg_course_info.is_agency_saler.get();

        courseInfo.mIsOnlySellInPkg = msg_course_info.only_pkg.get() == 1;
        courseInfo.mDst_flag = msg_course_info.dst_flag.get();

        // mLabelInfos is assigned only when labels are present; otherwise it keeps its previous
        // value, usually null for a fresh CourseInfo.
        if (msg_course_info.label_info.has()) {
            List<CourseListItemInfo.LabelInfo> labelInfoList = new ArrayList<CourseListItemInfo.LabelInfo>();
            for (PbCourseGeneral.LabelInfo label : msg_course_info.label_info.get()) {
                CourseListItemInfo.LabelInfo labelInfo = new CourseListItemInfo.LabelInfo();
                labelInfo.id = label.id.get();
                labelInfo.name = label.name.get();
                labelInfoList.add(labelInfo);
            }
            courseInfo.mLabelInfos = labelInfoList;
        }

        courseInfo.mCourseState = msg_course_info.state.get();
        courseInfo.mIOSPrice = msg_course_info.ios_price.get();
        courseInfo.mRefundType = msg_course_info.refund_type.get();
        courseInfo.mAgencyShowType = msg_course_info.show_agency_type.get();
    }

    // 解析期次信息(必要时候传入课程id或期次id等辅助信息)
    private static void unpackTermInfo(PbCourseGeneral.MixCourseTermInfo msg_term, CourseInfo.TermInfo termInfo, final String strCourseId) {
        termInfo.mTermId = msg_term.string_term_id.get();
        termInfo.mTermName = msg_term.string_term_name.get();
        termInfo.mAbstractId = msg_term.uint64_abstract_id.get();

        //时间安排描述直接上报给用户看的
        termInfo.mTermTimePlan = msg_term.string_timeplan_desc.get();

        //精确的时间安排已知
        termInfo.mTermBeginTimeMS = msg_term.uint64_time_begin.get() * 1000;
        termInfo.mTermEndTimeMS = msg_term.uint64_time_end.get() * 1000;
        termInfo.mCanShowClassProgress = msg_term.uint32_show_progress.get() != 0;

        // 期次状态
        termInfo.mTermState = msg_term.uint32_term_state.get();

        // 购买来源，目前为0表示app端购买的，大于0表示是从qq engine那边过来的购买
        termInfo.mOrderSource = msg_term.uint32_order_source.get();

        // 订单支付状态,0未支付,1已支付,10余额不足未支付
        termInfo.mPayStatus = msg_term.uint32_pay_status.get();

        // 预约状态，0未预约，1已预约，2取消预约
        termInfo.mBookStatus = msg_term.uint32_book_status.get();

        termInfo.mSponsorUin = msg_term.uint64_sponsor.get();

        // 报名时间 单位秒
        termInfo.mSignTimeBegin = msg_term.uint64_sign_time_begin.get();

        // 结束时间 单位秒
        termInfo.mSignTimeEnd = msg_term.uint64_sign_time_end.get();

        // 期次价格 单位0.01元
        termInfo.mTermPrice = msg_term.uint32_term_price.get();

        // 期次原价 单位0.01元
        termInfo.mTermOriginalPrice = msg_term.uint32_term_original_price.get();

        // 优惠开始时间 单位秒
        termInfo.mDisBeginTime = msg_term.uint32_discount_time_start.get();

        // 优惠结束时间 单位秒
        termInfo.mDisEndTime = msg_term.uint32_discount_time_end.get();

        LogUtils.w("paystatus", termInfo.mTermName + termInfo.mPayStatus);

        // A discount is marked only when both the discount end time and the original price are
        // present in the message, whatever their values.
        if (msg_term.uint32_discount_time_end.has() && msg_term.uint32_term_original_price.has()) {
            termInfo.mHasDiscount = true;
        }

        long time_interval_start = 0;
        long time_interval_end = 0;
        // Lesson status uses only the first time-plan section. With no sections, begin and end are
        // 0, so status can never be the early 0 and depends on the attend, leave and stream
        // values.
        if (msg_term.rpt_msg_timeplan.get() != null && msg_term.rpt_msg_timeplan.size() != 0) {
            time_interval_start = msg_term.rpt_msg_timeplan.get().get(0).uint64_time_begin.get();
            time_interval_end = msg_term.rpt_msg_timeplan.get().get(0).uint64_time_end.get();
        }
        termInfo.mLessonStatus = calcLessonStatus(time_interval_start,
                time_interval_end,
                msg_term.uint32_classroom_last_attend.get(),
                msg_term.uint32_classroom_last_leave.get(),
                msg_term.uint32_stream_state.get());

        termInfo.mTermName = msg_term.string_term_name.get();
        termInfo.mClassroomLastAttend = msg_term.uint32_classroom_last_attend.get();
        termInfo.mClassroomLastLeave = msg_term.uint32_classroom_last_leave.get();
        termInfo.mStreamState = msg_term.uint32_stream_state.get();    //学生端进课堂前需判断是否在课中、课后或者更新中
        termInfo.mClassRoomState = msg_term.uint32_classroom_state.get();
        termInfo.mTermPrice = msg_term.uint32_term_price.get();
        termInfo.mbTeacherInClassRoom = (msg_term.uint32_teacher_in_room.get() != 0); // 教师是否进入直播间logic
        termInfo.mClassProgress = msg_term.uint32_study_progress.get();
        termInfo.mIsCycle = (msg_term.uint32_is_cycle.get() == 1);

        // Order source 2 with pay status 10 is rewritten to 0. Per the earlier comments, 0 means
        // app purchase and 10 means unpaid for lack of balance, so the full price is shown.
        if (termInfo.mOrderSource == 2 && termInfo.mPayStatus == 10) {  // QQ 授课 & 未支付时，展示全价
            termInfo.mOrderSource = 0;
        }

        int nTimeplan = msg_term.rpt_msg_timeplan.size();
        if (nTimeplan > 0) {
            // One TimeInterval per time-plan section, in server order, each converted from seconds
            // to milliseconds.
            termInfo.mAllSectionTime = new CourseInfo.TimeInterval[nTimeplan];
            for (int j = 0; j < nTimeplan; ++j) {
                CourseInfo.TimeInterval timeinterval = new CourseInfo.TimeInterval();
                termInfo.mAllSectionTime[j] = timeinterval;
                timeinterval.mBeginTimeMS = msg_term.rpt_msg_timeplan.get(j).uint64_time_begin.get() * 1000;
                timeinterval.mEndTimeMS = msg_term.rpt_msg_timeplan.get(j).uint64_time_end.get() * 1000;

            }
        }

        termInfo.mTaskType = msg_term.uint32_task_type.get();
        // Task type 1 uses the video-record parser and 2 the live parser; any other type leaves
        // mTaskItemInfo unset.
        if (termInfo.mTaskType == 1) {
            termInfo.mTaskItemInfo = CourseParser.parseVideoRecordTaskItemInfo(msg_term.video_record_task.get(), strCourseId, msg_term.string_term_id.get());
        } else if (termInfo.mTaskType == 2) {
            termInfo.mTaskItemInfo = CourseParser.parseLiveTaskItemInfo(msg_term.live_task, strCourseId, msg_term.string_term_id.get());
        }
        termInfo.mHasPlayback = msg_term.uint32_has_playback.get() == 1;
        termInfo.mDiscountId = msg_term.uint64_discount_id.get();
        termInfo.mLimitCount = msg_term.uint32_limit_count.get();
        termInfo.mDiscountPrice = msg_term.uint32_discount_price.get();
        termInfo.mAvailableCount = msg_term.uint32_available_count.get();
        termInfo.mLockedCount = msg_term.uint32_locked_count.get();
        termInfo.mNewStartTime = msg_term.uint64_discount_start_time_new.get();
        termInfo.mNewEndTime = msg_term.uint64_discount_end_time_new.get();
        Log.v("CourseDetailRequester", "AbstractId = " + termInfo.mAbstractId);
        termInfo.mPkgId = msg_term.uint32_can_accept_pkgid.get();
        termInfo.mPunishmentLevel = msg_term.uint32_punishment_level.get();
        termInfo.mPunishmentTips = msg_term.string_punishment_tips.get();
        termInfo.mPartnerInfo = CourseParser.parsePartnerInfo(msg_term.partner_info.get());
        // The latest live task is parsed only when present, so mLatestTaskItemInfo stays null for
        // terms without one.
        if (msg_term.latestLiveTask.has()) {
            TaskItemInfo itemInfo = new TaskItemInfo();
            CourseParser.parseTaskInfo(itemInfo, msg_term.latestLiveTask.get());
            termInfo.mLatestTaskItemInfo = itemInfo;
        }

        // The lesson items are turned into the term's task list, with both the course id and the
        // term's own id.
        unpackTaskItemInfoList(termInfo, msg_term.rpt_msg_lesson_item.get(), strCourseId, msg_term.string_term_id.get());
        termInfo.mAdressInfo = CourseParser.parseAddressInfo(msg_term.user_address_info.get());
        termInfo.mLivingTaskId = msg_term.string_recent_live_task_id.get();
        termInfo.mIsClassFull = msg_term.is_class_full.get() == 1;
    }

    /**
     * Each lesson item adds at most two entries, its first live task and then its first
     * video-record task, so one lesson may add 0, 1 or 2. With a null or empty input,
     * mTaskItemInfoList is not assigned.
     */
    private static void unpackTaskItemInfoList(CourseInfo.TermInfo termInfo, List<PbCourseGeneral.MixCourseLessonItem> rpt_msg_lesson_item, String strCourseId, String strTermId) {
        if (rpt_msg_lesson_item != null && rpt_msg_lesson_item.size() != 0) {
            List<TaskItemInfo> taskItemInfoList = new ArrayList<>();
            for (PbCourseGeneral.MixCourseLessonItem lessonItem : rpt_msg_lesson_item) {
                if (lessonItem.live_task.has()) {
                    List<PbCourseGeneral.MixCourseLessonItem.LiveTask> live_tasks = lessonItem.live_task.get();
                    if (live_tasks != null && live_tasks.size() > 0) {
                        TaskItemInfo taskItemInfo = CourseParser.parseLiveTaskItemInfo(live_tasks.get(0), strCourseId, strTermId);
                        taskItemInfoList.add(taskItemInfo);
                    }
                }
                if (lessonItem.videorecord_task.has()) {
                    List<PbCourseGeneral.MixCourseLessonItem.VideoRecordTask> video_record_tasks = lessonItem.videorecord_task.get();
                    if (video_record_tasks != null && video_record_tasks.size() > 0) {
                        TaskItemInfo taskItemInfo = CourseParser.parseVideoRecordTaskItemInfo(video_record_tasks.get(0), strCourseId, strTermId);
                        taskItemInfoList.add(taskItemInfo);
                    }
                }
            }
            termInfo.mTaskItemInfoList = taskItemInfoList;
        }
    }

    /**
     * Result of fetchCourseDetailInfoWithCache: errcode 0 comes with an empty message and a filled
     * CourseInfo; any other code comes with a null CourseInfo.
     */
    public interface OnFetchCourseDetailInfoListener {
        void onFetchCourseDetailInfoResult(int errcode, String strErrMsg, CourseInfo courseInfo);
    }

    /**
     * Listener for the parsed-detail path, set by fetchCourseDetailInfoWithCache and cleared by
     * unInit.
     */
    private OnFetchCourseDetailInfoListener mFetchListener;


    /**
     * Raw result of fetchCourseInfoRspWithCache. msg is non-null only when errorCode is 0, and
     * business errors arrive as -1.
     */
    public interface OnFetchCourseInfoListener {
        void onResult(int errorCode, String errorMsg, PbCourseInfo.MixSingleCourseInfoRsp msg);
    }
}
