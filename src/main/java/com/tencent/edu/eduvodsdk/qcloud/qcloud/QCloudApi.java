package com.tencent.edu.eduvodsdk.qcloud.qcloud;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.edu.eduvodsdk.okhttp.DefaultOkHttpClient;
import com.tencent.edu.utils.EduLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the cloud VOD play-info service (getplayinfo v2) for the streams of one file. The reply's
 * JSON is read through {@link QCloudResult}; a reply whose code is not 0 fails with that code.
 * The listener is called on the main thread.
 */
public class QCloudApi {
    private static final String TAG = "QCloudApi";
    private static final String HOST = "playvideo.qcloud.com";

    public static final int ERROR_PARAM_INVALID = -1;
    public static final int ERROR_NET = -2;
    public static final int ERROR_REPLY_INVALID = -3;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mHttps = true;
    private QCloudApiListener mListener;
    private QCloudResult mQCloudResult;

    public void setHttps(boolean https) {
        mHttps = https;
    }

    public void setQCloudApiListener(QCloudApiListener listener) {
        mListener = listener;
    }

    public QCloudResult getQCloudResult() {
        return mQCloudResult;
    }

    /**
     * Sends the request; returns 0 once it is on its way, or ERROR_PARAM_INVALID without a
     * request when the app id or file id is missing. Empty signature fields are left out.
     */
    public int get(int appId, String fileId, String timeout, String us, int exper, String sign) {
        if (appId <= 0 || TextUtils.isEmpty(fileId)) {
            EduLog.e(TAG, "get, invalid appId:%s fileId:%s", appId, fileId);
            return ERROR_PARAM_INVALID;
        }
        HttpUrl.Builder builder = new HttpUrl.Builder()
                .scheme(mHttps ? "https" : "http")
                .host(HOST)
                .addPathSegments("getplayinfo/v2")
                .addPathSegment(String.valueOf(appId))
                .addPathSegment(fileId);
        if (!TextUtils.isEmpty(timeout)) {
            builder.addQueryParameter("t", timeout);
        }
        if (!TextUtils.isEmpty(us)) {
            builder.addQueryParameter("us", us);
        }
        if (exper > 0) {
            builder.addQueryParameter("exper", String.valueOf(exper));
        }
        if (!TextUtils.isEmpty(sign)) {
            builder.addQueryParameter("sign", sign);
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        DefaultOkHttpClient.getDefaultClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailed(e.getMessage(), ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        notifyFailed("http " + response.code(), ERROR_NET);
                        return;
                    }
                    JSONObject json = new JSONObject(response.body().string());
                    int code = json.optInt("code", ERROR_REPLY_INVALID);
                    if (code != 0) {
                        notifyFailed(json.optString("message"), code);
                        return;
                    }
                    mQCloudResult = new QCloudResult(json);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onNetSuccess(QCloudApi.this);
                            }
                        }
                    });
                } catch (JSONException e) {
                    notifyFailed(e.getMessage(), ERROR_REPLY_INVALID);
                } catch (IOException e) {
                    notifyFailed(e.getMessage(), ERROR_NET);
                } finally {
                    response.close();
                }
            }
        });
        return 0;
    }

    private void notifyFailed(final String msg, final int code) {
        EduLog.e(TAG, "request failed, code:%s msg:%s", code, msg);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onNetFailed(QCloudApi.this, msg, code);
                }
            }
        });
    }
}
