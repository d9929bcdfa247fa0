/*
 * Turns numeric download error codes into user-facing messages. Codes 1 to 5 map to fixed strings;
 * any other code is looked up by its decimal string in JSON loaded from assets in the background.
 */
package com.tencent.edu.eduvodsdk.download.tvk;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.edu.utils.FileUtil;

import org.json.JSONObject;

class DownloadErrorCode {

    // 错误码与提示文字的映射，从 assets 中加载
    JSONObject mErrorObject;

    /**
     * 加载错误码配置到内存
     */
    void loadInBackground(Context context) {

        // Runs on the shared thread pool so that parsing does not block the caller; mErrorObject
        // stays null until it finishes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String data = FileUtil.getAssetFileContent(context, "edutxv/download_error.json");
                    mErrorObject = new JSONObject(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the asset is missing or malformed, an empty object makes later lookups
                    // return "".
                    mErrorObject = new JSONObject();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    String getErrorMessage(int errorCode) {

        String errorMessage = "";
        switch (errorCode) {
        case 1:
            errorMessage = "访问SD卡失败，请检查SD卡是否插入或空间不足";
            break;
        case 2:
            errorMessage = "SD卡空间不足";
            break;
        case 3:
        case 4:
            errorMessage = "网络错误";
            break;
        case 5:
            errorMessage = "URL错误";
            break;
        default:
            // For example, code 7 returns the value under key "7". It returns "" when that key is
            // absent or the JSON has not loaded yet.
            if (mErrorObject != null && mErrorObject.has(String.valueOf(errorCode))) {
                errorMessage = mErrorObject.optString(String.valueOf(errorCode));
            }
            break;
        }

        return errorMessage;
    }
}
