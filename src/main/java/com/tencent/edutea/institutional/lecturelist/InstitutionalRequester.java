/*
 * Fetches a teacher's live calendar over HTTP for a time window and passes the parsed result to a
 * callback supplied by the caller. The caller builds it with the query values, then calls
 * fetchDataMgr. That method stores the callback, resets the held result and posts a runnable to a
 * worker thread. The runnable calls doRequest, which builds the GET URL, sends it with cookie and
 * referer headers, and reports the outcome through onSuccess or onFail. The callback and the last
 * parsed result are fields shared by fetchDataMgr and the network callback, so a second fetch
 * before the first finishes replaces the callback the first response will use.
 */
package com.tencent.edutea.institutional.lecturelist;

import com.google.gson.Gson;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.util.OkHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InstitutionalRequester {
    private final String TAG = "InstitutionalRequester";
    private long mBeginTimestamp;
    private int mDayCount;
    private int mNeedAllDay;
    private int mPersonalTeacher;
    private long bkn;
    private String sign;

    public interface InstitutionalRequesterCallback {
        void onSuccess(ResultBean resultBean);
        void onFail(String errMsg);
    }

    private InstitutionalRequesterCallback mCallback;
    private ResultBean instResultBean;
    /**
     * Runs on the worker thread posted by fetchDataMgr. It skips the request when no callback is
     * set, because every outcome of doRequest is delivered through mCallback.
     */
    private Runnable mFetchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCallback == null) {
                return;
            }

            doRequest();
        }
    };

    /**
     * Stores the query values unchanged; sign later fills the t parameter of the URL.
     */
    public InstitutionalRequester(long begin_day, int day_count, int need_all_day, int personal_teach, long bkn, String sign){
        this.mBeginTimestamp = begin_day;
        this.mDayCount = day_count;
        this.mNeedAllDay = need_all_day;
        this.mPersonalTeacher = personal_teach;
        this.bkn = bkn;
        this.sign = sign;

    }

    public void doRequest(){
        // The long and int fields fill the %d slots and sign fills t through %s. No value is
        // URL-encoded, so sign must already be usable as it stands inside a query string.
        String fetchUrl = String.format("https://ke.qq.com/cgi-agency/agency/get_teacher_live_calenadar?begin_day=%d&day_count=%d&need_all_day=%d" +
                "&personal_teach=%d&bkn=%d&t=%s", mBeginTimestamp, mDayCount, mNeedAllDay, mPersonalTeacher, bkn, sign);
        EduLog.d(TAG, "start request :%s", fetchUrl);
        // Sends the user's cookie and a referer header with the GET; the response arrives in the
        // anonymous Callback below.
        OkHttpUtil.getInstance().addCookieHeader(UserInfoMgr.getInstance().getPlantCookie())
                .addRefererHeader("https://ke.qq.com")
                .url(fetchUrl)
                .executeByGet(new Callback() {
                    @Override
                    public void onFailure(Throwable e) {
                        EduLog.e(TAG, e.toString());
                        mCallback.onFail("instRequester onFailure, " + e.toString());
                    }

                    @Override
                    public void onSuccess(Response response) {
                        // Only a 200 response body is parsed; any other status goes to the else
                        // branch, which reports the status code.
                        if (response.code() == 200) {
                            String rsp = response.string();
                            if(rsp == null) {
                                EduLog.e(TAG, "rsp == null");
                                mCallback.onFail("rsp == null");
                                return;
                            }

                            try {
                                JSONObject object = new JSONObject(rsp);
                                // A missing retcode defaults to -1, so a body without it fails the
                                // same way as any nonzero code.
                                int retCode = object.optInt("retcode", -1);
                                if (retCode != 0) {
                                    EduLog.e(TAG, "instRequester retCode != 0, retCode is " + retCode + ";  " + rsp);
                                    mCallback.onFail("instRequester retCode != 0, retCode is " + retCode + ";  " + rsp);
                                    return;
                                }

                                // getJSONObject throws JSONException when "result" is absent or is
                                // not an object, and the catch below turns that into onFail.
                                JSONObject result = object.getJSONObject("result");
                                if(result == null) {
                                    EduLog.e(TAG, "instRequester result is null");
                                    mCallback.onFail("instRequester result is null");
                                    return;
                                }

                                Gson gson = new Gson();
                                // Gson maps the result object onto ResultBean. That bean replaces
                                // the empty one set by fetchDataMgr and is the one passed to
                                // onSuccess.
                                instResultBean = gson.fromJson(result.toString(), ResultBean.class);

                                mCallback.onSuccess(instResultBean);

                            } catch (JSONException e) {
                                EduLog.e(TAG, "instRequester catch, " + e.getMessage());
                                mCallback.onFail("instRequester catch, " + e.getMessage());
                            }
                        }else{
                            EduLog.e(TAG, "instRequester fail,response.code() is " + response.code());
                            mCallback.onFail("instRequester fail,response.code() is " + response.code());
                        }
                    }
                });
    }

    public void fetchDataMgr(InstitutionalRequesterCallback callback){
    	mCallback = callback;
        // Resets the held result to an empty bean before the request starts, so no earlier
        // response's data stays here while the new one is pending.
        instResultBean = new ResultBean();
        ThreadMgr.postToSubThread(mFetchRunnable);
    }
}
