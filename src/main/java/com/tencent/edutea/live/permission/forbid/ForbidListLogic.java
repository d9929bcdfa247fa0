/*
 * Builds paged forbid-speech requests for one term, sends them over the CS sender and turns each
 * reply into Student records. fetchForbidList stores the term and callback in static fields, then
 * posts a worker task that bumps a generation counter, starts a new list and requests page 0. A
 * full page of 400 entries triggers a request for the next page, and a shorter page ends the walk
 * with onSuccess. A zero term id, an unparsable reply, a missing sub-response, a nonzero result
 * code or a transport failure ends it with onFailed instead.
 */
package com.tencent.edutea.live.permission.forbid;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.live.common.Student;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

import tencent.im.cs.pbonlineclassimLogic.PbOnlineClassImLogic;

/**
 * Static fetcher that pages through the server's forbid list 400 entries at a time into a list
 * that each fetch starts anew. It reports once, through the callback from the most recent
 * fetchForbidList call; replies to an earlier fetch are dropped.
 */
public class ForbidListLogic {

    private static final String TAG = "ForbidListLogic";
    /**
     * A value of zero makes updatePage fail straight away without sending anything.
     */
    private static long mTermId;
    private static List<Student> mStudentList = new ArrayList<>();
    private static int currentPage = 0;
    /**
     * A page that returns exactly this many entries is taken to mean that more pages may follow.
     */
    private static final int COUNT_PER_PAGE = 400;
    private static ForbidListUtil.CompleteCallback mCallback;
    /**
     * Each request captures the current value, and its reply handlers compare against it. The
     * field is volatile because the worker increments it while reply callbacks read it.
     */
    private static volatile int mFetchGeneration = 0;

    /**
     * Runs on a worker thread. It starts a new list so a refetch starts empty instead of appending
     * to the last result. Earlier receivers keep the list object they were given.
     */
    private static Runnable mFetchRunnable = new Runnable() {
        @Override
        public void run() {
            // Incremented before the list is reset, so replies still pending from an earlier fetch
            // see a mismatch and stop.
            mFetchGeneration++;
            mStudentList = new ArrayList<>();
            updateFirstPage();
        }
    };


    /**
     * Term and callback are stored before posting, because the worker task reads both from these
     * static fields.
     */
    public static void fetchForbidList(long termId, ForbidListUtil.CompleteCallback callback) {
        mTermId = termId;
        mCallback = callback;
        ThreadMgr.postToSubThread(mFetchRunnable);
    }


    private static void handleUpdateFail() {
        if (mCallback != null) {
            mCallback.onFailed();
        }
    }

    private static void handleUpdateSuccess() {
        if (mCallback == null) {
            return;
        }

        // Hands over the same list object this fetch filled, not a copy.
        mCallback.onSuccess(mStudentList);
    }


    private static void parseForbidList(List<PbOnlineClassImLogic.ForbidSpeechInfo> forbidSpeechInfoList) {
        int listSize = forbidSpeechInfoList.size();
        for (int i = 0; i < listSize; i++) {
            Student student = parseStudent(forbidSpeechInfoList.get(i));

            // contains compares by Student.equals and scans the whole list each time. A record
            // equal to one from an earlier page is skipped, so its first occurrence is the one
            // kept.
            if (!mStudentList.contains(student)) {
                mStudentList.add(student);
            }
        }
    }

    private static Student parseStudent(PbOnlineClassImLogic.ForbidSpeechInfo info) {
        Student student = new Student();
        // forbid_type is reduced to a boolean, and any nonzero value counts as forbidden. The
        // setters chain because each one returns the Student.
        student
                .setIsForbid(info.forbid_type.get() != 0)
                .setUin(info.uid.get())
                .setLoginType(info.uid_type.get())
                .setNickName(info.nick_name.get())
                .setRole(info.role.get())
                .setSex(info.sex.get());

        return student;
    }


    private static void updateFirstPage() {
        EduLog.d(TAG, "拉取禁言列表第一页");
        // Resetting to 0 means a new fetch starts at the first page even if an earlier walk
        // stopped partway through.
        currentPage = 0;
        updatePage(currentPage);
    }

    private static void updateNextPage() {
        EduLog.d(TAG, "拉取成员列表下一页," +
                "当前页:%s", currentPage);
        // Incremented before sending, so pages go 0, 1, 2. For 900 forbidden users the pages
        // return 400, 400 and 100 entries, and the third page ends the walk.
        currentPage++;
        updatePage(currentPage);
    }

    private static void updatePage(int page) {
        // Captured before the asynchronous send, so the reply can tell whether a newer fetch has
        // started in the meantime.
        final int generation = mFetchGeneration;
        EduLog.i("StudentListLogic", "拉取禁言列表，mTermId = %s, page = %s", mTermId, currentPage);
        if (mTermId == 0) {
            handleUpdateFail();
            return;
        }

        PbOnlineClassImLogic.OnlineClassImLogicReq req = new PbOnlineClassImLogic.OnlineClassImLogicReq();
        List<Integer> subCmdList = new ArrayList<>();
        // Sub-command 2 pairs with the msg_subcmd0x2 request message filled below, and the reply
        // is read from the matching msg_subcmd0x2 response.
        subCmdList.add(2);
        req.sub_cmd.set(subCmdList);
        // The long term id is narrowed to int for this field, so values outside the int range
        // wrap.
        req.msg_subcmd0x2_req_forbid_speech_info.term_id.set((int) mTermId);
        req.msg_subcmd0x2_req_forbid_speech_info.page_num.set(page);
        req.msg_subcmd0x2_req_forbid_speech_info.per_page_count.set(COUNT_PER_PAGE);
        // Marks the nested request message as present so that it is sent along with its fields.
        req.msg_subcmd0x2_req_forbid_speech_info.setHasFlag(true);

        EduLog.i(TAG, "uint32_sub_smd:" + req.sub_cmd.get());
        EduLog.i(TAG, "term_id:" + req.msg_subcmd0x2_req_forbid_speech_info.term_id.get());
        EduLog.i(TAG, "page_num:" + req.msg_subcmd0x2_req_forbid_speech_info.page_num.get());
        EduLog.i(TAG, "per_page_count:" + req.msg_subcmd0x2_req_forbid_speech_info.per_page_count.get());

        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.onlineClassImLogic, req
                , new ICSSenderResult() {
                    @Override
                    public void CSSenderSuccess(int seqNo, byte[] responseData) {
                        if (generation != mFetchGeneration) {
                            return;
                        }
                        PbOnlineClassImLogic.OnlineClassImLogicRsp rsp = new PbOnlineClassImLogic.OnlineClassImLogicRsp();
                        try {
                            // A malformed payload ends the whole fetch through onFailed. Pages
                            // already parsed are not reported.
                            rsp.mergeFrom(responseData);
                        } catch (InvalidProtocolBufferMicroException e) {
                            EduLog.e(TAG, "获取禁言列表失败");
                            handleUpdateFail();
                            return;
                        }

                        PbOnlineClassImLogic.SubCmd0x2RspForbidSpeechInfo forbidSpeechInfoRsp = rsp.msg_subcmd0x2_rsp_forbid_speech_info;
                        if (forbidSpeechInfoRsp == null) {
                            EduLog.e(TAG, "拉取禁言列表失败:%s", "forbid_speech_info == null");
                            handleUpdateFail();
                            return;
                        }
                        // Any nonzero server result code fails the fetch.
                        if (forbidSpeechInfoRsp.result.get() != 0) {
                            EduLog.e(TAG, "拉取禁言列表失败:%s", rsp.msg_subcmd0x2_rsp_forbid_speech_info.result.get());
                            handleUpdateFail();
                            return;
                        }

                        // Counts the entries in this page only. total_num is logged but plays no
                        // part in deciding when to stop.
                        int curPageNum = rsp.msg_subcmd0x2_rsp_forbid_speech_info.forbid_speech_info.size();
                        EduLog.i(TAG, "本页拉到 %s 人,总人数 %s 人"
                                , rsp.msg_subcmd0x2_rsp_forbid_speech_info.forbid_speech_info.get().size()
                                , rsp.msg_subcmd0x2_rsp_forbid_speech_info.total_num.get());
                        parseForbidList(rsp.msg_subcmd0x2_rsp_forbid_speech_info.forbid_speech_info.get());
                        // The walk stops on a short page. With exactly 400 forbidden users, page 0
                        // returns 400, so page 1 is requested, and its 0 entries end the walk.
                        if (curPageNum < COUNT_PER_PAGE) {
                            EduLog.i(TAG, "已拉取到所有人, 总人数:%s, total_num: %s"
                                    , mStudentList.size()
                                    , rsp.msg_subcmd0x2_rsp_forbid_speech_info.total_num.get());
                            handleUpdateSuccess();
                        } else {
                            // The next page is requested from inside this reply callback, so pages
                            // are fetched strictly one after another.
                            updateNextPage();
                        }
                    }

                    @Override
                    public void CSSenderFailed(int seqNo, CSSenderErrorCode code) {
                        if (generation != mFetchGeneration) {
                            return;
                        }
                        EduLog.e(TAG, "获取禁言列表失败 seqNo:%s, code:%s", seqNo, code);
                        handleUpdateFail();
                    }
                });
    }
}
