/*
 * Downloads a list of search operational positions over HTTP and keeps them in memory for keyword
 * lookups. requestData adds cookie and referer headers to EduHttpClient, fetches JSON, and on
 * success rebuilds two maps: id to OperationalPosition, and lowercased keyword to id.
 * getInfoByKeyword lowercases its argument the same way and chains the two maps. onTerminate
 * empties both maps and drops them when the manager shuts down.
 */
package com.tencent.edu.module.categorylist;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.httpclient.EduHttpClient;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchOperationalPositionMgr extends AppMgrBase {
    private final String TAG = SearchOperationalPositionMgr.class.getSimpleName();
    /**
     * Keys are stored lowercased, so lookup ignores case. Several keywords may point at one id,
     * and a keyword that appears again later overwrites the earlier id.
     */
    private Map<String, String> mKeywords2ID = new HashMap<String, String>();
    private Map<String, OperationalPosition> mID = new HashMap<String, OperationalPosition>();

    /**
     * Returns the instance held by the app core's manager registry rather than creating one here.
     */
    public static SearchOperationalPositionMgr getInstance() {
        return getAppCore().getAppMgr(SearchOperationalPositionMgr.class);
    }

    /**
     * Two-step lookup: "Java" becomes "java", which maps to an id, and that id maps to its
     * position. Returns null if the keyword is unknown, and also if the id has no position entry.
     */
    public OperationalPosition getInfoByKeyword(String keyword) {
        if (mKeywords2ID.containsKey(keyword.toLowerCase())) {
            String id = mKeywords2ID.get(keyword.toLowerCase());
            return mID.get(id);
        }
        return null;
    }

    @Override
    protected void onTerminate() {
        mKeywords2ID.clear();
        mID.clear();
        mKeywords2ID = null;
        mID = null;
    }

    public void requestData() {
        LogUtils.d(TAG, "requestData");
        //运营位
        EduHttpClient.addHeader("Cookie", KernelUtil.genGeneralCookie());
        EduHttpClient.addHeader("Referer", "https://course.example");

        EduHttpClient.get("https://ops.example/cgi-bin/db/ke_operationpos_courselistrecommendcdb?id=2", new RequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                LogUtils.e(TAG, "requestData onFailure");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                LogUtils.e(TAG, "requestData onFailure");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                LogUtils.e(TAG, "requestData onFailure");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogUtils.e(TAG, "requestData onSuccess");
                try {
                    // getJSONObject throws JSONException rather than returning null when "result"
                    // is missing, so that case lands in the catch below.
                    JSONObject result = response.getJSONObject("result");
                    if (result != null && result.has("array")) {
                        String array = result.getString("array");
                        JSONArray arr = new JSONArray(array);
                        // The maps are cleared only after the array string parses, so a malformed
                        // payload keeps the previous data. A failure inside the loop leaves in
                        // place the entries read so far.
                        mKeywords2ID.clear();
                        mID.clear();
                        int arrLen = arr.length();
                        if (arrLen == 0) {
                            EduLog.e(TAG, "array size == 0");
                        }
                        // Each element needs string fields id, image, type and value plus a
                        // keywords array; a missing field throws JSONException and ends the loop.
                        for (int i = 0; i < arrLen; i++) {
                            JSONObject info = arr.getJSONObject(i);
                            String id = info.getString("id");
                            String image = info.getString("image");
                            String type = info.getString("type");
                            String value = info.getString("value");

                            OperationalPosition position = new OperationalPosition(id, image, type, value);

                            // 一对一关系
                            mID.put(id, position);

                            // 关键词多对一关系
                            JSONArray keywords = info.getJSONArray("keywords");
                            int keyLen = keywords.length();
                            for (int j = 0; j < keyLen; j++) {
                                String keyword = keywords.getString(j);
                                mKeywords2ID.put(keyword.toLowerCase(), id);
                            }
                        }
                    } else {
                        EduLog.e(TAG, "result == null");
                    }
                } catch (JSONException e) {
                    EduLog.e(TAG, "error:");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holder for one position record; mType and mValue are kept exactly as the server sent them.
     */
    public class OperationalPosition {
        public String mID;
        public String mImageUrl;
        public String mType;
        public String mValue;

        OperationalPosition(String id, String imageUrl, String type, String value) {
            mID = id;
            mImageUrl = imageUrl;
            mType = type;
            mValue = value;
        }
    }
}
