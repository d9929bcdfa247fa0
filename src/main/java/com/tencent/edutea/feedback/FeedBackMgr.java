/*
 * Fetches the address of a feedback page from a server endpoint and caches it for the life of this
 * app-wide manager. A caller registers a single callback and then calls fetch. With a cached
 * address, fetch answers at once; otherwise it sends a GET carrying the user's cookie and a
 * referer header. A reply such as {"retcode":0,"result":{"teacher_android_mine":"x"}} caches "x"
 * and reports success, and every other reply or error reports failure. unRegisterCallback and
 * onTerminate clear the callback slot but keep the cached address.
 */
package com.tencent.edutea.feedback;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.util.OkHttpUtil;

import org.json.JSONObject;

public class FeedBackMgr extends AppMgrBase {
    private static final String TAG = "FeedBackPresenter";
    private static final String URL = "https://sas.classroom.example/cgi-bin/ke_service_service";
    /**
     * There is a single slot, so registering a new callback replaces the previous one.
     */
    private getFeedBackUrlResult mCallback;
    /**
     * Set only from a non-empty server value. Once set, later fetch calls never reach the network
     * again.
     */
    private String mUrl;

    public static FeedBackMgr getInstance() {
        // The instance is looked up from the app core's manager registry, not constructed here.
        return AppMgrBase.getAppCore().getAppMgr(FeedBackMgr.class);
    }

    private void internalFetch() {
        OkHttpUtil.getInstance()
                .addCookieHeader(UserInfoMgr.getInstance().getPlantCookie())
                .addRefererHeader("https://classroom.example")
                .url(URL)
                .executeByGet(new Callback() {
                    @Override
                    public void onFailure(Throwable e) {
                        EduLog.e(TAG, "getFeekBack request fail " + e.getMessage());
                        // The callback can be cleared while the request is in flight, so each path
                        // reads it once and checks that copy first.
                        final getFeedBackUrlResult mCallback = FeedBackMgr.this.mCallback;
                        if (mCallback != null) {
                            mCallback.onFail("getFeekBack request failed, msg:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Response response) {
                        final getFeedBackUrlResult mCallback = FeedBackMgr.this.mCallback;
                        if (mCallback == null) {
                            return;
                        }

                        try {
                            if (response == null) {
                                mCallback.onFail("response == null");
                                return;
                            }
                            JSONObject resultJsonObject = new JSONObject(response.string());
                            // A missing retcode defaults to -1, so a reply without the field
                            // counts as a failure.
                            if (resultJsonObject.optInt("retcode", -1) != 0) {
                                mCallback.onFail("retcode != 0 fail");
                                return;
                            }
                            JSONObject result = resultJsonObject.optJSONObject("result");
                            if (result == null) {
                                mCallback.onFail("resultJsonObject null fail");
                                return;
                            }
                            // optString yields an empty string when the key is absent, so a
                            // missing key falls through to the empty-url failure.
                            String url = result.optString("teacher_android_mine");
                            if (!TextUtils.isEmpty(url)) {
                                mUrl = url;
                                mCallback.onSuccess(url);
                            } else {
                                mCallback.onFail("url is empty fail");
                            }
                        } catch (Exception e) {
                            // Errors while reading the body or parsing the JSON all end up here as
                            // one failure report.
                            mCallback.onFail("paseJson fail " + e.getMessage());
                        }
                    }
                });
    }

    public void fetch() {
        // With no registered callback, nothing is requested at all, so callers must register
        // before fetching.
        if (mCallback == null) {
            return;
        }
        if (!TextUtils.isEmpty(mUrl)) {
            // A cached address is delivered synchronously, on the caller's thread, inside fetch.
            mCallback.onSuccess(mUrl);
        } else {
            internalFetch();
        }
    }

    @Override
    protected void onTerminate() {
        mCallback = null;
    }

    public void registerGetUrlCallback(getFeedBackUrlResult callback) {
        mCallback = callback;
    }

    public void unRegisterCallback() {
        mCallback = null;
    }

    public interface getFeedBackUrlResult {
        void onSuccess(String url);

        void onFail(String msg);
    }
}
