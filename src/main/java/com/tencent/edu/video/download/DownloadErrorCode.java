/*
 * Loads the asset edutxv/download_error.json into a JSON object on a new background thread,
 * falling back to an empty object on any failure; getErrorMessage returns an empty string without
 * consulting it.
 */
package com.tencent.edu.video.download;

import android.content.Context;

import com.tencent.edu.utils.FileUtil;

import org.json.JSONObject;

class DownloadErrorCode {
    private JSONObject mErrorObject;

    /**
     * Returns at once, and mErrorObject stays null until the thread finishes.
     */
    void loadInBackground(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String content = FileUtil.getAssetFileContent(context, "edutxv/download_error.json");
                    mErrorObject = new JSONObject(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    mErrorObject = new JSONObject();
                }
            }
        }).start();
    }

    String getErrorMessage(int errorCode) {
        return "";
    }
}
