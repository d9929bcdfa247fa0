/*
 * Posts a report package as JSON to the collector endpoint and reports the HTTP outcome through a
 * callback. The object is serialized with Gson and sent asynchronously through a shared
 * OkHttpClient with the user's cookie, and the callback runs on OkHttp's thread. onSuccess, with
 * three tuning values, is reached only for a 2xx response with a non-empty body whose JSON err is
 * 0. Network failures, missing or empty bodies, other status codes, non-zero err and parse errors
 * lead to onError.
 */
package com.tencent.edutea.fulllink;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.xlog.ARMXLogImpl;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class FullLinkReportRequester
{
    private static final String TAG = "FullLinkReportRequester";
    /**
     * One client for every upload, so calls share its connection pool and dispatcher.
     */
    private static OkHttpClient mHttpClient = new OkHttpClient();

    /**
     * Any onSuccess value is -1 when the server left out that field.
     */
    public interface RequestCallback{
        void onSuccess(int logLevel, int uploadNum, int intervalTime);
        void onError();
    }

    public static void upload(Object obj, final RequestCallback listener){
        // The argument is false, so uploads go to the production HTTPS URL.
        String requestUrl = getReportUrl(false);
        Gson gson = new Gson();
        String requestBody = gson.toJson(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestBody);
        Request request = new Request.Builder()
                .url(requestUrl)
                .post(body)
                .addHeader("Cookie", UserInfoMgr.getInstance().getPlantCookie())
                .build();
        mHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        StringBuilder errorStringBuilder =
                                new StringBuilder().append("request error=").append(e.toString());
                        if(e.getCause() != null){
                            errorStringBuilder.append(" cause=").append(e.getCause().toString());
                        }
                        ARMXLogImpl.get().i(TAG, errorStringBuilder.toString());
                        listener.onError();
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) {
                        if (response.body() != null) {
                            try {
                                String data = response.body().string();
                                if (TextUtils.isEmpty(data)) {
                                    ARMXLogImpl.get().i(TAG, "onResponse: body is empty , code = " + response.code());
                                    listener.onError();
                                } else {
                                    // An empty body has already failed above; a non-empty body
                                    // with a status outside 200 to 299 fails here, before any JSON
                                    // parsing.
                                    if(200 > response.code() || response.code() > 299){
                                        ARMXLogImpl.get().i(TAG,"response code:" + response.code());
                                        listener.onError();
                                        return;
                                    }
                                    ARMXLogImpl.get().i(TAG, "origin data:" + data);
                                    JSONObject responseJson = new JSONObject(data);
                                    // optInt gives 0 when err is missing, so a JSON body without
                                    // err counts as success.
                                    int retcode = responseJson.optInt("err");
                                    if(retcode != 0){
                                        ARMXLogImpl.get().i(TAG,"request failed, retcode="+retcode);
                                        listener.onError();
                                        return;
                                    }
                                    ARMXLogImpl.get().i(TAG,"request success");
                                    // Missing fields become -1, which the controller treats as
                                    // keeping its current value.
                                    int logLevel = responseJson.optInt("log_level", -1);
                                    int uploadNum = responseJson.optInt("upload_num", -1);
                                    int intervalTime = responseJson.optInt("interval_time", -1);
                                    listener.onSuccess(logLevel, uploadNum, intervalTime);
                                }

                            } catch (Exception e) {
                                // Invalid JSON, or an exception while reading the body, ends up
                                // here and is reported as an error.
                                e.printStackTrace();
                                StringBuilder errorStringBuilder =
                                        new StringBuilder().append("parse error=").append(e.toString());
                                if(e.getCause() != null){
                                    errorStringBuilder.append(" cause=").append(e.getCause().toString());
                                }
                                ARMXLogImpl.get().i(TAG, errorStringBuilder.toString());
                                listener.onError();
                            }
                        } else {
                            ARMXLogImpl.get().i(TAG, "onResponse: body is null");
                            listener.onError();
                        }
                    }
                });

    }

    /**
     * true selects the staging host over plain HTTP; false selects the production host over HTTPS.
     */
    private static String getReportUrl(boolean bTest){
        String url;
        if(bTest){
            url = "http://staging-host.example/data_report/fulllink_report/client_ke";
        }else{
            url = "https://collector.example/data_report/fulllink_report/client_ke";
        }
        return url;
    }

}
