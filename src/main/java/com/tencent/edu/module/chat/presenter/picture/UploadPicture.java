/*
 * Compresses a local image, uploads it as Base64 to a CGI endpoint, and shows simulated upload
 * progress meanwhile. compressAndUploadPicture starts a UI-thread progress ticker, then decodes,
 * rotates and encodes on a worker thread before handing the data to upload on the UI thread. The
 * server's retcode and URL are mapped to UploadCallback onSucc or onFail. The ticker shares
 * sProgress and sUploadCallback with the caller, and only removeProgress resets the count and
 * cancels the pending tick.
 */
package com.tencent.edu.module.chat.presenter.picture;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.httpclient.EduHttpClient;
import com.tencent.edu.common.utils.BitmapUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.kernel.KernelUtil;

import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPicture {
    private static final String TAG = "UploadPicture";

    private static final String UPLOAD_URL = "https://edu.example/cgi-bin/teacher/upload_pic_base64";

    public interface UploadCallback {
        void onSucc(String path, int width, int height);

        void onFail(int errCode);

        void onProgress(int progress);
    }

    /**
     * Set by compressAndUploadPicture; while it is null, the ticker stops rescheduling itself.
     */
    private UploadCallback sUploadCallback;

    // 模拟的上传进度
    private int sProgress;
    /**
     * Captured once at construction; a value of 1 gives larger simulated steps.
     */
    private int mNetType;

    public UploadPicture() {
        mNetType = NetworkUtil.getNetworkType();
    }

    /**
     * Each tick adds random progress and reposts itself after 100 ms until the value reaches 90,
     * so the bar stalls there until the upload result arrives.
     */
    private Runnable progressRunable = new Runnable() {
        @Override
        public void run() {
            if (sUploadCallback == null) {
                return;
            }

            if (sProgress >= 90) {
                return;
            }

            // Example: with network type other than 1 and progress 30, range is 20, so a tick adds
            // 0 to 19; from 50 upward it adds 0 to 9.
            int range = (mNetType == 1) ? 15 : 10;
            if (sProgress < 50) {
                range = (mNetType == 1) ? 25 : 20;
            }

            // nextInt(range) is exclusive of range, so one tick may add nothing.
            sProgress += new Random().nextInt(range);
            Log.i(TAG, "progress=" + sProgress);
            sUploadCallback.onProgress(sProgress);

            showUploadProgress();
        }
    };

    private void showUploadProgress() {
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(progressRunable, 100);
    }

    /**
     * Attaches a cookie and referer header, then posts the Base64 data in the filename field only
     * when it is non-empty; width and height are passed through to onSucc unchanged.
     */
    private void upload(String bitmapBase64Data, final int width, final int height, final UploadCallback callback) {
        EduHttpClient.addHeader("Cookie", KernelUtil.genGeneralCookie());
        EduHttpClient.addHeader("Referer", "https://edu.example");
        RequestParams params = new RequestParams();
        params.put("type", "2");
        Log.i(TAG, "bitmapBase64Data=" + bitmapBase64Data);
        if (!TextUtils.isEmpty(bitmapBase64Data)) {
            params.put("filename", bitmapBase64Data);
        }

        EduHttpClient.post(UPLOAD_URL,
                params,
                new JsonHttpResponseHandler() {

                    private void failCallback(int errCode) {
                        callback.onFail(errCode);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }

                    // A retcode of 0 yields result.url as the uploaded picture's address; any
                    // other retcode goes to onFail as the error code.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        LogUtils.i(TAG, "response=" + response);
                        try {
                            int retCode = response.getInt("retcode");
                            if (retCode == 0) {
                                JSONObject result = response.getJSONObject("result");
                                // 上传结果URL
                                String resultUrl = result.getString("url");
                                callback.onSucc(resultUrl, width, height);
                            } else {
                                failCallback(retCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            failCallback(-1);
                        }
                    }

                    // Each failure overload forwards the HTTP status code as the error code.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        failCallback(statusCode);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        failCallback(statusCode);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        failCallback(statusCode);
                    }

                }

        );
    }

    // 压缩和上传图片
    public void compressAndUploadPicture(final String path, final UploadCallback callback) {
        // The ticker starts before compression, so progress shows even while the bitmap is still
        // being prepared.
        sUploadCallback = callback;
        showUploadProgress();

        ThreadMgr.getInstance().executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                // If compression returns null, onFail(-1) is called from the worker thread and
                // nothing is uploaded; the ticker keeps running until removeProgress.
                Bitmap compressBitmap = BitmapUtil.compressBitmapSize(path);
                if (compressBitmap == null) {
                    callback.onFail(-1);
                    return;
                }

                // 部分图片需要纠正角度
                Bitmap rotateBitmap = compressBitmap;
                // A positive angle from the image's orientation data triggers a rotation, so the
                // reported width and height describe the upright image.
                int angel = BitmapUtil.parseImageDegree(path);
                if (angel > 0) {
                    rotateBitmap = BitmapUtil.rotateBitmap(compressBitmap, angel);
                    Log.i(TAG, "angel=" + angel);
                }

                final int width = rotateBitmap.getWidth();
                final int height = rotateBitmap.getHeight();
                Log.i(TAG, "Compress bitmap.w=" + width + ",h=" + height);
                // Encodes in the source file's picture format at quality 70.
                final String bitmapBase64 = BitmapUtil.bitmapToBase64(rotateBitmap, BitmapUtil.getPictureFormat(path), 70);
                // The upload is started on the UI thread, so the HTTP client and its callbacks are
                // driven from there.
                ThreadMgr.getInstance().executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upload(bitmapBase64, width, height, callback);
                    }
                });

            }
        });
    }

    /**
     * Resets progress to 0 and cancels any pending tick; call it once the upload finishes so the
     * next upload starts from zero.
     */
    public void removeProgress() {
        sProgress = 0;
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(progressRunable);
    }
}
