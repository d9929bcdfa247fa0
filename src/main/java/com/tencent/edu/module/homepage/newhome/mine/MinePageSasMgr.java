/*
 * Asks a remote service with a GET request, sending the user's cookie and a referer header,
 * whether the privacy and device-info entries should show on the mine page. The JSON response must
 * carry retcode 0 and a "result" object. The two boolean flags are then passed to
 * `CallBack.onSuccess`. Every error path, whether a null response, a bad retcode, a missing
 * result, a parse exception or a network failure, ends in `onFail` with a message when a callback
 * is given.
 */
package com.tencent.edu.module.homepage.newhome.mine;

import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.util.OkHttpUtil;

import org.json.JSONObject;

public class MinePageSasMgr {
    private static final String URL = "https://sas.qq.com/cgi-bin/ke_mine_teaPersonalPageControl";
    private static final String TAG = "FeedBackPresenter";

    public interface CallBack {
        void onSuccess(boolean isPrivacyShow, boolean isDeviceInfoShow);

        void onFail(String msg);

    }

    public static void getMinePageSasInfo(final CallBack callBack) {

        OkHttpUtil.getInstance()
            .addCookieHeader(UserInfoMgr.getInstance().getPlantCookie())
            .addRefererHeader("https://ke.qq.com")
            .url(URL)
            .executeByGet(new Callback() {

                @Override
                public void onSuccess(Response response) {
                    // With a null callback the response is ignored entirely; `onFailure` below
                    // checks for null too.
                    if (callBack == null) {
                        return;
                    }
                    try {

                        if (response == null) {
                            callBack.onFail("fail, response == null");
                            return;
                        }

                        JSONObject jsBody = new JSONObject(response.string());
                        // A missing retcode defaults to -1 and is treated as failure.
                        int retCode = jsBody.optInt("retcode", -1);

                        if (retCode != 0) {
                            callBack.onFail("fail, retcode != 0");
                            return;
                        }

                        JSONObject resultJsonObj = jsBody.optJSONObject("result");
                        if (resultJsonObj == null) {
                            callBack.onFail("fail, resultJsonObject null fail");
                            return;
                        }

                        // Absent flags read as false.
                        boolean isPrivacyShow = resultJsonObj.optBoolean("is_privacy_show");
                        boolean isDeviceInfoShow = resultJsonObj.optBoolean("is_device_info_show");
                        callBack.onSuccess(isPrivacyShow, isDeviceInfoShow);

                    } catch (Exception e) {
                        // Any exception raised while reading or parsing the body is turned into an
                        // `onFail` with the exception message.
                        callBack.onFail("paseJson fail " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // The failure is logged even when no callback was given.
                    EduLog.e(TAG, "getFeekBack request fail " + throwable.getMessage());
                    if (callBack != null) {
                        callBack.onFail("getFeekBack request failed, msg:" + throwable.getMessage());
                    }
                }
            });
    }

}
