/*
 * Fetches the full applicant list for one live room by paging through the get_apply_list endpoint.
 * fetchRegistrationList stores the term id and callback, then posts a runnable to a sub thread
 * that clears the list and requests page 1. Each successful page's users are appended and counted,
 * and while the count is below the server's total_cnt the next page is requested. When all users
 * are fetched the callback gets the accumulated list. An HTTP, retcode or JSON failure, or a term
 * id of zero, ends the chain through onFailed. Paging state lives in fields and is reset at the
 * start of each fetch.
 */
package com.tencent.edutea.live.permission.registrationlist;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.util.OkHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：获取报名列表
 */
public class RegistrationListModel {

    private static final String TAG = "RegistrationListLogic";
    private RegistrationListModel mRegistrationListModel;

    /**
     * The same list object is handed to the callback on success; it is cleared at the start of
     * each fetch.
     */
    private List<ApplyUserInfo> mRegistrationList = new ArrayList<>(); // 报名申请列表
    private int mCurrentPage = 1; // 当前页码
    /**
     * With a total of 23, pages 1 to 3 return 10, 10 and 3 users, and count reaches 23 after page
     * 3, which ends paging.
     */
    private int mPageSize = 10; // 每一页的大小
    private long mTermId; // 直播间ID
    /**
     * Counts users across all pages so far and is compared with total_cnt after each page.
     */
    private int count = 0; // 已拉取的报名申请人数

    // 拉取完成回调
    private RegistrationListPresenter.CompleteCallback mCallback;

    /**
     * 功能：获取下一页
     */
    private void getNextPage() {
        EduLog.i(TAG, "拉取报名申请列表下一页,当前页:%s", mCurrentPage);
        // Pre-increment advances the page field before the request, so the next call continues
        // from it.
        getRegisterList(++mCurrentPage);
    }

    /**
     * 功能：拉取报名列表
     */
    private void getRegisterList(int page) {
        EduLog.i(TAG, "拉取报名列表，mTermId = %s, page = %s", mTermId, page);
        // A term id of zero fails at once, without any network request.
        if (mTermId == 0) {
            handleUpdateFail();
            return;
        }
        String url = String.format("https://ke.qq.com/cgi-proxy/jisu/get_apply_list?tid=%d&page_idx=%d&page_size=%d", mTermId, page,
                mPageSize);
        EduLog.d(TAG, "start request :%s", url);
        OkHttpUtil.getInstance().addCookieHeader(UserInfoMgr.getInstance().getPlantCookie())
                .addRefererHeader("https://ke.qq.com").url(url).executeByGet(new Callback() {
            @Override
            public void onFailure(Throwable e) {
                EduLog.e(TAG, "getRegisterList failed: ", e);
                handleUpdateFail();
            }

            @Override
            public void onSuccess(Response response) {
                // Any status other than 200 ends the whole fetch; users from earlier pages stay in
                // the list but are not delivered.
                if (response.code() != 200) {
                    EduLog.e(TAG, "getRegisterList failed: response.code is not 200, code is %s", response.code());
                    handleUpdateFail();
                    return;
                }

                String rsp = response.string();
                if (rsp == null) {
                    EduLog.e(TAG, "getRegisterList failed: rsp is null");
                    handleUpdateFail();
                    return;
                }

                try {
                    JSONObject rspObj = new JSONObject(rsp);
                    // A missing retcode defaults to -1, so it is treated as a failure.
                    int retCode = rspObj.optInt("retcode", -1);
                    if (retCode != 0) {
                        EduLog.e(TAG, "getRegisterList failed: retCode is not 0,retCode is %s", retCode);
                        handleUpdateFail();
                        return;
                    }

                    // parseResult appends this page's users before the total is checked, so count
                    // already includes them.
                    int totalNum = parseResult(rspObj);
                    if (count >= totalNum) {
                        EduLog.d(TAG, "已拉取到报名申请列表所有人，已拉取人数:%s,总人数:%s", count, totalNum);
                        handleUpdateSuccess();
                    } else {
                        getNextPage();
                    }
                } catch (JSONException e) {
                    EduLog.e(TAG, "getRegisterList failed: ", e);
                    handleUpdateFail();
                }
            }
        });
    }

    /**
     * 功能：处理更新失败
     */
    private void handleUpdateFail() {
        // With no callback, the outcome of the fetch is dropped.
        if (mCallback == null) {
            return;
        }
        mCallback.onFailed();
    }

    /**
     * 功能：处理更新成功
     */
    private void handleUpdateSuccess() {
        if (mCallback == null) {
            return;
        }
        // Passes the internal list itself, which the next fetch clears.
        mCallback.onSuccess(mRegistrationList);
    }

    /**
     * 功能：解析拉取到的报名申请列表
     *
     * @param rspObj JSON对象
     */
    private int parseResult(JSONObject rspObj) throws JSONException {
        // Missing keys throw JSONException, which the caller turns into onFailed; users parsed
        // before the bad entry remain appended.
        JSONObject result = rspObj.getJSONObject("result");
        int totalCnt = result.getInt("total_cnt");

        // 用户信息
        JSONArray userInfoList = result.getJSONArray("user_info_list");
        for (int i = 0; i < userInfoList.length(); i++) {
            JSONObject userInfo = userInfoList.getJSONObject(i);
            ApplyUserInfo applyUserInfo = new ApplyUserInfo();
            // All four fields are required for each user; a missing one throws.
            applyUserInfo.setUid(userInfo.getString("uid"));
            applyUserInfo.setName(userInfo.getString("name"));
            applyUserInfo.setUrl(userInfo.getString("url"));
            applyUserInfo.setTimeStamp(userInfo.getLong("time_stamp"));

            mRegistrationList.add(applyUserInfo);
            count++;
        }

        return totalCnt;
    }

    /**
     * 功能：更新第一页列表
     */
    private void updateFirstPage() {
        EduLog.d(TAG, "拉取报名列表第一页");
        // Resets the page and count; the list itself is cleared by InnerRunnable just before this.
        mCurrentPage = 1;
        count = 0;
        getRegisterList(mCurrentPage);
    }

    /**
     * 功能：初始化报名申请列表
     *
     * @param termId 直播间ID
     */
    public void fetchRegistrationList(long termId, RegistrationListPresenter.CompleteCallback callback) {
        this.mTermId = termId;
        this.mCallback = callback;
        // Returns at once; the result arrives later through the callback.
        ThreadMgr.postToSubThread(new InnerRunnable(this));
    }

    /**
     * Reaches the model only through mInnerRegistrationListModel.get(); if that is null, run logs
     * and returns, and no callback is made.
     */
    static class InnerRunnable implements Runnable {
        private final WeakReference<RegistrationListModel> mInnerRegistrationListModel;

        /**
         * With this constructor the reference stays null, so run only logs.
         */
        public InnerRunnable() {
            mInnerRegistrationListModel = null;
        }

        public InnerRunnable(RegistrationListModel registrationListModel) {
            mInnerRegistrationListModel = new WeakReference<>(registrationListModel);
        }

        @Override
        public void run() {
            if (mInnerRegistrationListModel == null) {
                EduLog.e(TAG, "mInnerRegistrationListModel is null");
                return;
            }

            RegistrationListModel listModel = mInnerRegistrationListModel.get();
            if (listModel == null) {
                EduLog.e(TAG, "the reference object has been cleared, listModel is null");
                return;
            }

            // 重新初始化
            listModel.mRegistrationList.clear();
            // Clearing first keeps a repeated fetch from adding to the previous results; this and
            // the first request run on the sub thread.
            listModel.updateFirstPage();
        }
    }
}
