/*
 * Collects every applied-student record for a term from a paged HTTP endpoint and hands the full
 * list to a CompleteCallback. fetchMemberList stores the term id and callback, then posts
 * InnerRunnable to a worker thread. That runnable clears mMemberList and calls updateFirstPage,
 * which starts a new generation and requests page 1. Each successful response is parsed and
 * appended, and the next page is requested until the running count reaches the server's total.
 * Every response callback compares its captured generation with mFetchSeq and drops itself if a
 * newer fetch has started.
 */
package com.tencent.edutea.live.permission.member;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.live.permission.registrationlist.ApplyUserInfo;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.util.OkHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListModel {
    private static final String TAG = "MemberListModel";
    private long mTermId;
    private MemberListPresenter.CompleteCallback mCallback;
    private List<ApplyUserInfo>         mMemberList = new ArrayList<>();
    private int currentPage=1;
    private int count=0;
    /**
     * Generation of the current fetch: each request captures it and ignores its reply once it has
     * moved on, so two overlapping fetches cannot chain or complete each other's pages. It is
     * volatile because the reply callbacks read it on another thread.
     */
    private volatile int mFetchSeq = 0;

    /**
     * Holds the model only through a WeakReference; run skips the fetch when no reference was
     * given or get returns null.
     */
    static class InnerRunnable implements Runnable {
        private final WeakReference<MemberListModel> mInnerMemberListModel;

        public InnerRunnable() {
            mInnerMemberListModel = null;
        }

        public InnerRunnable(MemberListModel innerMemberListModel) {
            mInnerMemberListModel = new WeakReference<>(innerMemberListModel);
        }

        @Override
        public void run() {
            if (mInnerMemberListModel == null) {
                EduLog.e(TAG, "mInnerMemberListModel is null");
                return;
            }
            MemberListModel listModel = (MemberListModel) mInnerMemberListModel.get();
            if (listModel == null) {
                EduLog.e(TAG, "the reference object has been cleared, listModel is null");
                return;
            }

            // Clears the list first so that the records of an earlier fetch are not counted again
            // in this one.
            listModel.mMemberList.clear();
            listModel.updateFirstPage();
        }
    }

    private void getAppliedStudentList(int page){
        EduLog.i(TAG,"拉取课堂成员，mTermId = %s, page = %s",mTermId,currentPage);
        // Snapshot of the generation this request belongs to, compared in every callback below.
        final int seq = mFetchSeq;
        String url = String.format("https://ke.qq.com/cgi-proxy/jisu/get_applied_student_list?tid=%d&page_idx=%d&page_size=%d", mTermId, page, 10);
        EduLog.d(TAG, "start request :%s", url);
        OkHttpUtil.getInstance().addCookieHeader(UserInfoMgr.getInstance().getPlantCookie())
                .addRefererHeader("https://ke.qq.com")
                .url(url)
                .executeByGet(new Callback() {
                    @Override
                    public void onFailure(Throwable e) {
                        if (seq != mFetchSeq) return;
                        EduLog.e(TAG, "getAppliedStudentList failed:", e);
                        handleUpdateFail();
                    }

                    @Override
                    public void onSuccess(Response response) {
                        if (seq != mFetchSeq) return;
                        if (response.code() != 200) {
                            EduLog.e(TAG, "getAppliedStudentList failed: response.code is not 200, is %s", response.code());
                            handleUpdateFail();
                            return;
                        }

                        String rsp = response.string();
                        if (rsp == null) {
                            EduLog.e(TAG, "getAppliedStudentList failed: rsp is null");
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(rsp);
                            // A reply without retcode defaults to -1, so it is reported as a
                            // failure.
                            int retCode = jsonObject.optInt("retcode", -1);
                            if (retCode != 0) {
                                EduLog.e(TAG, "getAppliedStudentList failed: retCode is not 0,retCode is %s", retCode);
                                handleUpdateFail();
                                return;
                            }

                            int total=parseResultJSON(jsonObject);
                            // Checked again after parsing because a newer fetch may have started
                            // while this reply was handled; a superseded fetch neither completes
                            // nor requests more pages.
                            if (seq != mFetchSeq) return;
                            // Example: total_cnt 23 with page size 10 gives 10, 10 and 3 rows on
                            // pages 1 to 3; count reaches 23 after page 3 and onSuccess gets all
                            // 23.
                            if(count>=total){//已拉取条数达到总条数，拉取结束
                                EduLog.d(TAG,"已拉取到报名申请列表所有人，已拉取人数:%s,总人数:%s",count,total);
                                handleUpdateSuccess();
                                return;
                            }
                            getNextPage();

                        } catch (JSONException e) {
                            EduLog.e(TAG, "getAppliedStudentList failed:", e);
                            handleUpdateFail();
                        }

                    }
                });
    }

    /**
     * Appends every entry of user_info_list to mMemberList, counts each one and returns total_cnt.
     * Any missing field throws JSONException, which the caller turns into onFailed.
     */
    private int parseResultJSON(JSONObject jsonObject) throws JSONException {
        JSONObject resultJSON=jsonObject.getJSONObject("result");
        int total= resultJSON.getInt("total_cnt");
        JSONArray jsonArray = resultJSON.getJSONArray("user_info_list");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject memberJSON = jsonArray.getJSONObject(i);
            ApplyUserInfo applyUserInfo = new ApplyUserInfo();
            applyUserInfo.setUid(memberJSON.getString("uid"));
            applyUserInfo.setName(memberJSON.getString("name"));
            applyUserInfo.setUrl(memberJSON.getString("url"));
            applyUserInfo.setTimeStamp(memberJSON.getLong("time_stamp"));
            mMemberList.add(applyUserInfo);
            count++;
        }
        return total;
    }

    /**
     * Called from the previous page's success callback, so pages are requested one after another,
     * never in parallel.
     */
    private void getNextPage(){
        EduLog.d(TAG,"拉取课堂成员列表下一页,当前页:%s",currentPage);
        currentPage+=1;
        getAppliedStudentList(currentPage);
    }

    private void handleUpdateFail() {
        if (mCallback != null) {
            mCallback.onFailed();
        }
    }

    private void handleUpdateSuccess() {
        if (mCallback == null) {
            return;
        }

        mCallback.onSuccess(mMemberList);
    }

    /**
     * The generation is bumped before page and count are reset, so replies still in flight from
     * the previous fetch are already stale when the new counting starts.
     */
    private void updateFirstPage() {
        EduLog.d(TAG,"拉取课堂成员第一页");
        mFetchSeq++;
        currentPage=1;
        count=0;
        getAppliedStudentList(1);
    }

    /**
     * Returns at once; the result comes later through callback, from the request's callback
     * thread.
     */
    public void fetchMemberList(long mTermId, MemberListPresenter.CompleteCallback callback) {
        this.mTermId = mTermId;
        this.mCallback = callback;
        ThreadMgr.postToSubThread(new InnerRunnable(this));
    }
    
}
