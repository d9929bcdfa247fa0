/*
 * Maps a player error type and code to a message taken from a bundled JSON asset nested by type,
 * then by code. loadInBackground parses the asset on a thread pool, and until that finishes
 * getErrorMessage returns an empty string.
 */
package com.tencent.edu.video.player;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.edu.utils.FileUtil;

import org.json.JSONObject;

class PlayerErrorCode {
    private JSONObject mErrorObject;

    /**
     * For type 1 and error 2 it reads object "1", then key "2"; a missing type or key gives an
     * empty string.
     */
    String getErrorMessage(int type, int error) {
        if (mErrorObject != null) {
            JSONObject typeObject = mErrorObject.optJSONObject(String.valueOf(type));
            if (typeObject != null && typeObject.has(String.valueOf(error))) {
                return typeObject.optString(String.valueOf(error));
            }
        }
        return "";
    }

    void loadInBackground(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String errorJson = FileUtil.getAssetFileContent(context, "edutxv/play_error.json");
                    mErrorObject = new JSONObject(errorJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a read or parse failure an empty object is set, so lookups return an
                    // empty string.
                    mErrorObject = new JSONObject();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
