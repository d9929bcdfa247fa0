/*
 * Maps a player error type and code to a message read from the asset edutxv/play_error.json. That
 * file is a JSON object keyed by type whose values are objects keyed by code. loadInBackground
 * must run first: until its task sets mErrorObject, every lookup returns an empty string.
 */
package com.tencent.edu.eduvodsdk.player.tvk;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.edu.utils.FileUtil;

import org.json.JSONObject;

class TXPlayerErrorCode {

    JSONObject mErrorObject;

    public void loadInBackground(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String error = FileUtil.getAssetFileContent(context, "edutxv/play_error.json");
                    mErrorObject = new JSONObject(error);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing or unparsable file leaves an empty object, so later lookups yield
                    // "".
                    mErrorObject = new JSONObject();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public String getErrorMessage(int errorType, int errorCode) {
        String errorMessage = "";
        if (mErrorObject != null) {
            // Example: type 3 with code 12 reads mErrorObject["3"]["12"]; a missing type or code
            // gives "".
            JSONObject object = mErrorObject.optJSONObject(String.valueOf(errorType));
            if (object != null && object.has(String.valueOf(errorCode))) {
                errorMessage = object.optString(String.valueOf(errorCode));
            }
        }
        return errorMessage;
    }
}
