/*
 * Fetches a user's study-plan list page by page and updates an apply status, both through
 * authenticated WnsRequest calls that report back to a Callback. fetchData sends the page, a fixed
 * page size and the tab type. Its listener runs on the UI handler and checks the transport code, a
 * null response and the response head result before calling parse. parse stores the server time
 * and end flag in instance fields and maps each record to a course or package entity. isRequestEnd
 * reads that stored flag, so it reflects only the most recently parsed page. updateUsrApplyStatus
 * uses the same error checks and returns the response's recode.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbuserschedule.PbUserSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances keep state from the last parsed page, so one instance should serve one list; two lists
 * sharing it would overwrite each other's end flag.
 */
public class StudyPlanRequester {
    private static final String TAG = "StudyPlanRequester";

    /**
     * Sent as the count of every page request; paging stops when the server's is_end says so, not
     * when a page comes back short.
     */
    private static final int FETCH_COUNT_PER_PAGE = 20;

    /**
     * Server time of the last parsed response, stored as sent, without convertTime.
     */
    private long mServerTime;
    /**
     * Raw is_end of the last parsed page: 1 means no further pages. It stays 0 until the first
     * response is parsed.
     */
    private int mIsEnd;

    /**
     * Runs only after all error checks pass. It overwrites the shared end flag and server time
     * before building a new list, so each call returns only the records of this page.
     */
    private List<StudyPlanBaseEntity> parse(PbUserSchedule.GetUserScheduleListRsp retRsp) {
        mServerTime = retRsp.server_time.get();
        mIsEnd = retRsp.is_end.get();
        List<StudyPlanBaseEntity> studyPlanBaseEntities = new ArrayList<>();
        // Records whose type is neither 0 nor 1 come back null from parseItem and are dropped, so
        // the result can be shorter than record.size() or even empty.
        for (int i = 0; i < retRsp.record.size(); i++) {
            StudyPlanBaseEntity tmpEntity = parseItem(retRsp.record.get(i));
            if (tmpEntity != null) {
                studyPlanBaseEntities.add(tmpEntity);
            }
        }
        return studyPlanBaseEntities;
    }

    // 课程时间转换成ms
    private static long convertTime(long time) {
        // Only positive values are scaled, so 90 becomes 90000. Zero or a negative value passes
        // through unchanged.
        return time > 0 ? time * 1000 : time;
    }

    /**
     * Type 0 reads the term record into a course entity and type 1 reads the pkg record into a
     * package entity. Any other type returns null, which parse then skips.
     */
    private static StudyPlanBaseEntity parseItem(PbUserSchedule.Record record) {
        int type = record.type.get();
        StudyPlanBaseEntity entity = null;
        switch (type) {
            case 0: {
                entity = parseStudyPlanCourseEntity(record.term.get());
                break;
            }
            case 1: {
                entity = parseStudyPlanPkgEntity(record.pkg.get());
                break;
            }
            default: // do nothing
            {
                break;
            }
        }

        // Type and apply state are set after the type-specific parser, so both entity kinds take
        // them from the outer record rather than from term or pkg.
        if (entity != null) {
            entity.mType = type;
            entity.mApplyState = record.applyState.get();
        }
        return entity;
    }

    /**
     * mId and mCourseId both take course_id, so a course item's generic id is its course id.
     * next_bgtime and next_endtime go through convertTime, while latest_study_ts is stored as
     * received.
     */
    public static StudyPlanCourseEntity parseStudyPlanCourseEntity(PbUserSchedule.TermRecord termRecord) {
        StudyPlanCourseEntity entity = new StudyPlanCourseEntity();
        entity.mId = termRecord.course_id.get();
        entity.mCourseId = termRecord.course_id.get();
        entity.mCourseName = termRecord.course_name.get();
        entity.mCourseCoverUrl = termRecord.course_cover_url.get();
        entity.mTermId = termRecord.term_id.get();
        entity.mPayType = termRecord.course_pay_type.get();
        entity.mCurLiveState = termRecord.cur_live_state.get();
        entity.mTransCodeFlag = termRecord.transcode_flag.get();
        entity.mComplementDegree = termRecord.complement_degree.get();
        entity.mNextBgTime = convertTime(termRecord.next_bgtime.get());
        entity.mNextEndTime = convertTime(termRecord.next_endtime.get());
        entity.mTaskType = termRecord.task_type.get();
        entity.mLastStudyTime = termRecord.latest_study_ts.get();
        entity.mLessonName = termRecord.lesson_name.get();


        // 编程课程转为真正编程课的标记
        int flag = termRecord.bit_flag.get();
        // Any flag with that bit set passes: for example 0x13 & 0x10 = 0x10. The coding URLs are
        // filled only if ui_map is also non-null; otherwise mIsCodingCollege keeps its default.
        if ((flag & 0x10) > 0
                && termRecord.ui_map.get() != null) {
            entity.mIsCodingCollege = true;
            entity.mCodingCourseUrl = termRecord.ui_map.course_url.get();
            entity.mCodingTaskUrl = termRecord.ui_map.task_url.get();
        }
        return entity;
    }

    /**
     * mId and mPid both take package_id. Only the two next times are converted with convertTime;
     * the learn fields are copied as received.
     */
    private static StudyPlanPkgEntity parseStudyPlanPkgEntity(PbUserSchedule.PkgRecord pkgRecord) {
        StudyPlanPkgEntity entity = new StudyPlanPkgEntity();
        entity.mId = pkgRecord.package_id.get();
        entity.mPid = pkgRecord.package_id.get();
        entity.mPkgName = pkgRecord.package_name.get();
        entity.mPkgCover = pkgRecord.package_cover_url.get();
        entity.mPayType = pkgRecord.course_pay_type.get();
        entity.mNextBgTime = convertTime(pkgRecord.next_bgtime.get());
        entity.mNextEndTime = convertTime(pkgRecord.next_endtime.get());
        entity.mCourseCount = pkgRecord.count.get();
        entity.mLiveCount = pkgRecord.live_count.get();
        entity.mCurLiveState = pkgRecord.cur_live_state.get();
        entity.mTransCodeFlag = pkgRecord.transcode_flag.get();
        entity.mLastLearn = pkgRecord.last_learn.get();
        entity.mNextLearn = pkgRecord.next_learn.get();
        return entity;
    }

    /**
     * page and type are passed to the server unchanged as page and tab. Results arrive
     * asynchronously through callback, and a null callback is allowed.
     */
    public void fetchData(int page, int type, final Callback<List<StudyPlanBaseEntity>> callback) {
        EduLog.w(TAG, "GetUserScheduleList.page:" + page + ",type:" + type);
        CourseMonitor.studyRecordReq();

        PbUserSchedule.GetUserScheduleListReq req = new PbUserSchedule.GetUserScheduleListReq();
        req.page.set(page);
        req.count.set(FETCH_COUNT_PER_PAGE);
        req.tab.set(type);
        WnsRequest<PbUserSchedule.GetUserScheduleListRsp>
                wnsRequest = new WnsRequest<>(AuthType.WithAuth, "GetUserScheduleList", req,
                PbUserSchedule.GetUserScheduleListRsp.class);
        // Both listener methods run on the UI handler, so callbacks may update views directly.
        ProtocolManager.getInstance().execute(wnsRequest,
                new ICSRequestListener<PbUserSchedule.GetUserScheduleListRsp>() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        EduLog.i(TAG, "GetUserScheduleList.errorCode:" + errorCode + ",msg:" + msg);
                        CourseMonitor.studyRecordFail(errorCode, msg);
                        if (callback != null) {
                            callback.onError(errorCode, msg);
                        }
                    }

                    @Override
                    public void onReceived(int errorCode, String msg, PbUserSchedule.GetUserScheduleListRsp retRsp) {
                        EduLog.i(TAG, "GetUserScheduleList.onReceived:bizCode:" + errorCode + ",msg:" + msg);
                        // Without a callback the response is dropped before parse, so mIsEnd and
                        // mServerTime keep their previous values.
                        if (callback == null) {
                            return;
                        }
                        if (errorCode != 0 || retRsp == null) {
                            CourseMonitor.studyRecordFail(errorCode, msg);
                            callback.onError(errorCode, msg);
                            return;
                        }

                        // The head is optional. When it is present, a nonzero uint32_result
                        // becomes the error code with the head's message, even though the
                        // transport reported success.
                        if (retRsp.head.has()) {
                            int headResult = retRsp.head.uint32_result.get();
                            if (headResult != 0) {
                                callback.onError(headResult, retRsp.head.string_err_msg.get());
                                return;
                            }
                        }

                        // parse is reached only on full success, so a failed page never changes
                        // the stored end flag.
                        List<StudyPlanBaseEntity> entities = parse(retRsp);
                        callback.onSucc(entities);

                    }
                }, EduFramework.getUiHandler());
    }

    /**
     * Before any page is parsed this returns false, because mIsEnd starts at 0.
     */
    public boolean isRequestEnd() {
        return mIsEnd == 1;
    }

    /**
     * cid, tid and pid are set on the request as given, with no checks here. The callback receives
     * the response's recode on success.
     */
    public void updateUsrApplyStatus(String cid, String tid, String pid, final Callback<Long> callback) {
        EduLog.w(TAG, "UpdateUsrApplyStats2Redis.cid:" + cid + ",tid:" + tid + ",pkgId:" + pid);

        PbUserSchedule.UpdateUsrApplyStats2RedisReq req = new PbUserSchedule.UpdateUsrApplyStats2RedisReq();
        req.cid.set(cid);
        req.tid.set(tid);
        req.pkgId.set(pid);
        WnsRequest<PbUserSchedule.UpdateUsrApplyStats2RedisRsp>
                wnsRequest = new WnsRequest<>(AuthType.WithAuth, "UpdateUsrApplyStats2Redis", req,
                PbUserSchedule.UpdateUsrApplyStats2RedisRsp.class);
        ProtocolManager.getInstance().execute(wnsRequest,
                new ICSRequestListener<PbUserSchedule.UpdateUsrApplyStats2RedisRsp>() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        EduLog.i(TAG, "UpdateUsrApplyStats2Redis.errorCode:" + errorCode + ",msg:" + msg);
                        if (callback != null) {
                            callback.onError(errorCode, msg);
                        }
                    }

                    @Override
                    public void onReceived(int errorCode, String msg,
                                           PbUserSchedule.UpdateUsrApplyStats2RedisRsp retRsp) {
                        if (callback == null) {
                            return;
                        }
                        if (errorCode != 0 || retRsp == null) {
                            callback.onError(errorCode, msg);
                            return;
                        }

                        // This uses the same head check as fetchData: a nonzero head result is
                        // reported through onError before recode is read.
                        if (retRsp.head.has()) {
                            int headResult = retRsp.head.uint32_result.get();
                            if (headResult != 0) {
                                callback.onError(headResult, retRsp.head.string_err_msg.get());
                                return;
                            }
                        }

                        // recode is boxed to a Long for onSucc; this class does not interpret it.
                        long st = retRsp.recode.get();
                        callback.onSucc(st);
                    }
                }, EduFramework.getUiHandler());
    }

}
