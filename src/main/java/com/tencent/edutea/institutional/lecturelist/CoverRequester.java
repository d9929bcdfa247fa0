/*
 * Fetches one course's cover image URL from the basic_info web endpoint and reports it through
 * CoverRequesterCallback. fetchCoverUrlMgr stores the callback and posts doRequest to a worker
 * thread. The reply must have status 200, a non-null body and retcode 0; then
 * result.course_detail.cover_url is read and made absolute. Both HTTP callback paths end with one
 * count() call, so a caller can tally finished requests whatever their outcome.
 */
package com.tencent.edutea.institutional.lecturelist;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.util.OkHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverRequester {
    private final String TAG = "CoverRequester";
    private String cid;
    private String termId;
    private long bkn;
    /**
     * Sent as the t query parameter; termId is not sent, but with cid it forms the key passed to
     * onSuccess.
     */
    private String t;
    private CoverRequesterCallback mCallback;

    public CoverRequester(String cid, String termId, long bkn, String t) {
        this.cid = cid;
        this.termId = termId;
        this.bkn = bkn;
        this.t = t;
    }


    private void toJointUrl(String coverUrl) {

        if (TextUtils.isEmpty(coverUrl)) {
            return;
        }

        if (!coverUrl.startsWith("http://") && !coverUrl.startsWith("https://")) {
            coverUrl = "https:" + coverUrl;
        }
        mCallback.onSuccess(cid + termId, coverUrl);
    }

    /**
     * Needs mCallback set beforehand, which fetchCoverUrlMgr does before scheduling this.
     */
    public void doRequest() {
        String url = String.format("https://ke.qq.com/cgi-bin/course/basic_info?cid=%s&bkn=%d&t=%s",
                cid, bkn, t);
        OkHttpUtil.getInstance().addCookieHeader(UserInfoMgr.getInstance().getPlantCookie()).addRefererHeader("https://ke.qq.com").url(url).executeByGet(new Callback() {
            @Override
            public void onFailure(Throwable ex) {
                EduLog.e(TAG, "coverRequester failed" + ex.toString());
                mCallback.onFail("coverRequester failed" + ex.toString());
                mCallback.count();
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    // Early returns inside the try still reach the finally block, so count() also
                    // runs for non-200, null-body and retcode failures.
                    if (response.code() != 200) {
                        EduLog.e(TAG, "coverRequester failed,response.code() is " + response.code());
                        mCallback.onFail("coverRequester failed,response.code() is " + response.code());
                        return;
                    }
                    String rsp = response.string();

                    if (rsp == null) {
                        EduLog.e(TAG, "rsp == null");
                        mCallback.onFail("rsp == null");
                        return;
                    }

                    JSONObject bodyObj = null;
                    bodyObj = new JSONObject(rsp);
                    // A missing retcode reads as -1 and counts as failure.
                    int retCode = bodyObj.optInt("retcode", -1);
                    if (retCode != 0) {
                        EduLog.e(TAG, "fetch coverUrl retCode != 0, retCode is " + retCode + ";  " + rsp);
                        mCallback.onFail("fetch coverUrl retCode != 0, retCode is " + retCode + ";  " + rsp);
                        return;
                    }

                    // getJSONObject and getString throw JSONException on a missing key, which the
                    // catch reports through onFail.
                    JSONObject courseObj = bodyObj.getJSONObject("result");

                    if (courseObj != null) {
                        JSONObject course_detailObj = courseObj.getJSONObject("course_detail");
                        String coverUrl = course_detailObj.getString("cover_url");

                        toJointUrl(coverUrl);

                    } else {
                        EduLog.e(TAG, "fetch coverUrl result is null. ");
                        mCallback.onFail("fetch coverUrl result is null. ");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mCallback.onFail("coverRequester catch" + e.getMessage());
                } finally {
                    mCallback.count();
                }
            }

        });
    }

    public void fetchCoverUrlMgr(CoverRequesterCallback callback) {

        mCallback = callback;

        ThreadMgr.postToSubThread(mFetchRunnable);
    }


    private Runnable mFetchRunnable = new Runnable() {
        @Override
        public void run() {
            // Every result path dereferences mCallback, so nothing runs without one.
            if (mCallback == null) {
                return;
            }
            
            doRequest();
        }
    };


    public interface CoverRequesterCallback {
        // 请求成功
        void onSuccess(String cidTermId, String url);
        // 请求失败
        void onFail(String reason);
        // 计数
        void count();
    }

}
