/*
 * Fetches the logged-in user's identity over HTTP and reports the result asynchronously.
 * getAgencyType sends a GET carrying the user's cookie, a referer header and a bkn query value.
 * The Callback then turns the outcome into a LoginCallBack call. That is either onSuccess, with a
 * QQIdentifyInfo built by Gson from the response's result object, or onFailure, with a message.
 */
package com.tencent.edutea.login;

import com.google.gson.Gson;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.util.OkHttpUtil;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogic {
    private static final String TAG = "LoginLogic";

    /**
     * The result sink for getAgencyType. onFailure may receive null, which happens when the HTTP
     * status is not 200.
     */
    public interface LoginCallBack {
        void onSuccess(QQIdentifyInfo info);

        void onFailure(String errMsg);
    }


    /**
     * 获取当前登录用户的机构身份信息
     */
    public static void getAgencyType(final LoginCallBack callBack) {
        final OkHttpUtil util = OkHttpUtil.getInstance();

        // MiscUtils.getBkn() is formatted with %d, so it must yield an integral value. Otherwise
        // String.format throws before any request is sent.
        String url = String.format("https://ke.qq.com/cgi-bin/identity/info?&bkn=%d", MiscUtils.getBkn());
        util.url(url)
                .addCookieHeader(UserInfoMgr.getInstance().getQQCookie())
                .addRefererHeader("https://ke.qq.com")
                .executeByGet(
                        new Callback() {
                            @Override
                            public void onFailure(Throwable e) {
                                EduLog.d(TAG, "failure:" + e.toString());
                                String errMsg = e.toString();
                                // Timeouts get a fixed, readable message in place of the exception
                                // text. Every other error passes its toString through unchanged.
                                if (e instanceof SocketTimeoutException) {
                                    errMsg = "连接超时，请检查当前网络连接";
                                }
                                callBack.onFailure(errMsg);
                            }

                            @Override
                            public void onSuccess(Response response) {
                                int httpCode = response.code();
                                // Only status 200 is parsed. Any other status, even another 2xx,
                                // reports failure with a null message.
                                if (200 == httpCode) {
                                    String dataStr = response.string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(dataStr);
                                        // getInt throws JSONException when retcode is absent or
                                        // not numeric, and that exception lands in the catch
                                        // below.
                                        int retCode = jsonObject.getInt("retcode");

                                        // Example: {"retcode":0,"result":{"aid":7}} yields a
                                        // QQIdentifyInfo with aid 7 and every other field at its
                                        // default. {"retcode":3} instead reports a failure whose
                                        // message ends with retCode = 3.
                                        if (retCode == 0) {
                                            JSONObject result = jsonObject.getJSONObject("result");
                                            if (result != null) {
                                                // The result object is turned back into text and
                                                // parsed by Gson, so that the @SerializedName keys
                                                // of QQIdentifyInfo map it.
                                                QQIdentifyInfo info =
                                                        new Gson().fromJson(result.toString(), QQIdentifyInfo.class);

                                                callBack.onSuccess(info);
                                                EduLog.d(TAG, "getAgencyType, getAgencyType success, info %s", info);
                                            } else {
                                                callBack.onFailure("aid is empty");
                                                EduLog.e(TAG, "getAgencyType, getAgencyType fail, aid is empty");
                                            }
                                        } else {
                                            callBack.onFailure("get getAgencyType retCode != 0, retCode = " + retCode);
                                            EduLog.e(TAG, "getAgencyType, getAgencyType  fail, retcode is %d",
                                                    retCode);
                                        }

                                    } catch (JSONException e) {
                                        // A body that is not valid JSON is logged in full and
                                        // reported with the parser's message.
                                        EduLog.d(TAG, "getAgencyType fail,response data not json:" + dataStr, e);
                                        callBack.onFailure("getAgencyType fail,response data not json:" + e.getMessage());
                                    }
                                } else {
                                    callBack.onFailure(null);
                                    EduLog.d(TAG, "getAgencyType fail,response code is :" + httpCode);
                                }
                            }
                        });
    }
}
