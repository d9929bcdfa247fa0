/*
 * Keeps per-id configuration key-value lists in step across bundled asset files under csc/, a
 * CSCStorage and a remote update check, with an in-memory map of CSCNode as a cache. mergeLocalCSC
 * copies newer asset versions into storage once. checkUpdate sends the stored versions to the
 * update checker, whose results either carry the config inline or give a URL that is downloaded
 * and MD5-checked. Every accepted config goes through updateConfigContentInternal, which writes
 * the version and then the values to storage, refreshes the cache and calls onFetchSuccess.
 * getValueByID reads from the cache, then storage, then the asset file.
 */
package com.tencent.edu.kernel.csc.data;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.httpclient.EduHttpClient;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.FileUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CSCFetcher {
    private static final String     TAG                 = "CSCFetcher";
    private static final String     CSC_CONFIG_FILE_SUFFIX = "csc";

    private CSCStorage mStorage;

    /**
     * Maps config id to its node. Nodes built from the asset listing carry a null mKVList, which
     * getValueByID treats as not cached.
     */
    Map<String, CSCNode>    mCSCNodeList  = new HashMap<>();      // in-memory cache for every config
    private OnCSCFetchListener mFetchListener;
    private static final String CSC_FIELD_CSC     = "csc";
    private static final String CSC_FIELD_VERSION = "version";

    /**
     * Builds the base report map of id and version; callers add a return code, MD5s or timing
     * before reporting.
     */
    public static Map<String, String> getReportParams(String id, int version) {
        Map<String, String> params = new HashMap<>();
        params.put(CSCReport.Key.ID, id);
        params.put(CSCReport.Key.VERSION, String.valueOf(version));
        return params;
    }

    /**
     * Callbacks for fetch progress. onFetchSuccess fires for every config written, including asset
     * merges, and onFetchLocalSucc fires once per mergeLocalCSC call.
     */
    public interface OnCSCFetchListener {
        void onFetchSuccess(String id, int version);
        void onStartFetch(String id);
        void onFetchFailed(String id);
        void onFetchLocalSucc();
    }

    /**
     * Applies update-check results. Inline content is saved straight away without an MD5 check, a
     * URL entry starts a download, and any other content type is ignored; both paths save with
     * needNotify false.
     */
    private CSCUpdateChecker.OnCSCUpdateCheckListener mUpdateCheckListener = new CSCUpdateChecker.OnCSCUpdateCheckListener() {
        @Override
        public void onCheckFailed(int errorCode) {
            LogUtils.i(TAG, "Check CSC Update FAILED! errorCode = %d", errorCode);
        }

        @Override
        public void onCheckResult(List<CSCUpdateChecker.CSCUpdateNode> updateNodes) {
            // A null list is logged and dropped; an empty list only logs a count of 0.
            if (updateNodes == null) {
                LogUtils.i(TAG, "CSCUpdate Result is NULL!");
                return;
            }
            LogUtils.i(TAG, "CSCUpdate Success! count=%d.", updateNodes.size());
            for (CSCUpdateChecker.CSCUpdateNode node : updateNodes) {
                LogUtils.i(TAG, "CSCUpdate! id=%s, version=%d, ContentType=%s content:%s", node.mId, node.mVersion, String.valueOf(node.mContentType), node.mContent);
                if (node.mContentType == CSCUpdateChecker.CSCUpdateNode.Type.Content) {
                    updateConfigContent(node.mId, node.mVersion, node.mContent, false);
                } else if (node.mContentType == CSCUpdateChecker.CSCUpdateNode.Type.Url) {
                    addFetchUrlConfig(node);
                }
            }

        }
    };

    /**
     * For a URL entry mContent holds the address. onStartFetch is called before the request, so
     * the listener sees the start before any success or failure callback for this id.
     */
    private void addFetchUrlConfig(final CSCUpdateChecker.CSCUpdateNode stNode) {
        LogUtils.i(TAG, "Will Fetch CSC. id=%s, version=%d, url=%s.", stNode.mId, stNode.mVersion, stNode.mContent);
        mFetchListener.onStartFetch(stNode.mId);
        EduHttpClient.get(AppRunTime.getInstance().getApplication(), stNode.mContent, null, null, new CSCHttpResponseHandler(stNode.mId, stNode.mVersion, stNode.mMD5));
    }

    /**
     * Carries the id, version and expected MD5 of one download so the async callbacks can report
     * and store it; the start time is taken at construction, as the request is issued.
     */
    private class CSCHttpResponseHandler extends AsyncHttpResponseHandler {
        private String mCSCId;
        private int mVersion;
        private String mMD5;
        private long mStartFetchTimestamp;
        public CSCHttpResponseHandler(String id, int version, String md5) {
            mCSCId =id;
            mVersion = version;
            mMD5 = md5;
            mStartFetchTimestamp = System.currentTimeMillis();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Map<String, String> params = getReportParams(mCSCId, mVersion);
            params.put(CSCReport.Key.RET_CODE, String.valueOf(statusCode));
            CSCReport.reportCustomData(CSCReport.FET_CSC_FAILED, params);
            mFetchListener.onFetchFailed(mCSCId);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Map<String, String> params = getReportParams(mCSCId, mVersion);
            if (responseBody == null) {
                params.put(CSCReport.Key.RET_CODE, String.valueOf(statusCode));
                CSCReport.reportCustomData(CSCReport.FET_CSC_FAILED, params);
                mFetchListener.onFetchFailed(mCSCId);
                return;
            }

            // The MD5 is taken over the raw bytes, while the stored text is decoded with the
            // platform default charset.
            String fileMd5 = StringUtil.getFormattedMD5(responseBody);
            String fileContent = new String(responseBody);
            // The comparison ignores case. If either hash is null, the body counts as failed
            // verification and the report carries both values.
            if (fileMd5 != null && mMD5 != null && TextUtils.equals(mMD5.toLowerCase(), fileMd5.toLowerCase())) {
                // Duration is measured from handler construction: created at 1000 ms and
                // succeeding at 1350 ms reports 350.
                params.put(CSCReport.Key.DURATION, String.valueOf(System.currentTimeMillis() - mStartFetchTimestamp));
                params.put(CSCReport.Key.SIZE, String.valueOf(responseBody.length));
                CSCReport.reportCustomData(CSCReport.FETCH_CSC_SUCCESS, params);
                updateConfigContent(mCSCId, mVersion, fileContent, false);
            } else {
                params.put(CSCReport.Key.CONTENT_MD5, fileMd5);
                params.put(CSCReport.Key.CORRECT_MD5, mMD5);
                CSCReport.reportCustomData(CSCReport.VERIFY_CSC_FAILED, params);
                mFetchListener.onFetchFailed(mCSCId);
            }
        }
    }


    private final CSCUpdateChecker mUpdateChecker = new EduCSCUpdateChecker();

    public CSCFetcher(CSCStorage storage, OnCSCFetchListener listener) {
        mStorage = storage;
        mFetchListener = listener;
        mUpdateChecker.setCheckListener(mUpdateCheckListener);
    }

    /**
     * Sends every stored id with its version so the checker can answer with newer configs.
     */
    public void checkUpdate() {
        Map<String, Integer> versionList = mStorage.getVersionList();
        logCheckVersionList(versionList);
        mUpdateChecker.checkUpdate(versionList);
    }

    /**
     * Checks a single id, sending the version storage holds for it.
     */
    public void checkUpdate(String id) {
        int version = mStorage.getConfigVersion(id);
        Map<String, Integer> versionList = new HashMap<>();
        versionList.put(id, version);
        mUpdateChecker.checkUpdate(versionList);
    }


    private void logCheckVersionList(Map<String, Integer> versionList) {
        LogUtils.i(TAG, "---- Check CSC Update (count = %d)----", versionList.size());
        for (String id : versionList.keySet()) {
            LogUtils.i(TAG, "\t%s - %d", id, versionList.get(id));
        }
        LogUtils.i(TAG, "-------------------------------------");
    }

    /**
     * Returns the raw bytes stored for key in config id, or null if no source has it.
     */
    public byte[] getValueByID(String id, String key) {
        byte[] value = null;
        // A cached id with a key-value list is answered from memory only. A key missing there
        // returns null without asking storage.
        if (mCSCNodeList.containsKey(id) && mCSCNodeList.get(id).mKVList != null) {
            CSCNode node = mCSCNodeList.get(id);
            if (node.mKVList != null && node.mKVList.containsKey(key)) {
                value = node.mKVList.get(key);
            }
        } else {
            // For an uncached id, storage is tried first, then the bundled asset. The asset copy
            // is not kept in memory, so later lookups of this id still ask storage first.
            value = mStorage.getAppositeValue(id, key);
            if (value == null) {
                CSCNode node = getCSCNodeByID(id);
                mCSCNodeList.remove(id);
                if (node!= null && node.mKVList != null) {
                    value = node.mKVList.get(key);
                }
            }
        }
        return value;
    }

    /**
     * One config as cached. mCSCJson holds parsed JSON, mKVList holds each key's value as bytes,
     * and mFileName is set only for nodes built from the asset listing.
     */
    private static class CSCNode {
        int mVersion;
        String mFileName;
        Map<String, byte[]> mKVList;  // used to cache key-value list in memory;
        JSONObject mCSCJson;

        CSCNode(int version, String fileName, JSONObject cscJson, Map<String, byte[]> kvList) {
            mVersion = version;
            mFileName = fileName;
            mKVList = kvList;
            mCSCJson = cscJson;
        }
    }

    /**
     * Fills the cache with one node per asset under csc/ named <id>.csc with exactly one dot. For
     * example, "course.csc" gives id "course", while "a.b.csc" is skipped because it splits into
     * three parts.
     */
    private void updateCSCNodeList() {
        LogUtils.i(TAG, "updateCSCNodeList()");
        // init the map
        AssetManager am = AppRunTime.getInstance().getApplication().getAssets();
        String[] list = null;
        try {
            list = am.list("csc");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (list == null || list.length == 0) {
            return; // csc folder not exist
        }

        for (String fileName : list) {
            String[] nameParts = fileName.split("\\.");
            if (nameParts.length == 2 && CSC_CONFIG_FILE_SUFFIX.equals(nameParts[nameParts.length - 1])) {
                String configID = nameParts[0];
                JSONObject cscJson = null;
                int version = 0;
                try {
                    String str = FileUtil.getAssetFileContent(AppRunTime.getInstance().getApplication().getApplicationContext(), "csc/" + fileName);
                    JSONObject config = new JSONObject(str);
                    version = config.getInt(CSC_FIELD_VERSION);
                    cscJson = config.getJSONObject(CSC_FIELD_CSC);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The node is added even when parsing failed, in which case it has version 0 and a
                // null JSON. Its key-value list stays null, so getValueByID still looks elsewhere.
                mCSCNodeList.put(configID, new CSCNode(version, fileName, cscJson, null));
            }
        }
    }

    /**
     * Reads csc/<id>.csc from assets and turns its csc field into a key-value list. An object
     * yields one entry per key, and a string yields a single entry under the key "csc". A JSON
     * error returns null and leaves the cache unchanged.
     */
    private CSCNode getCSCNodeByID(String id) {
        // get data from file
        JSONObject cscJson = new JSONObject();
        int version = 0;
        Map<String, byte[]> kvList = new HashMap<>();
        JSONObject config;
        try {
            String str = FileUtil.getAssetFileContent(AppRunTime.getInstance().getApplication().getApplicationContext(),
                                                      "csc/" + id + "." + CSC_CONFIG_FILE_SUFFIX);
            config = new JSONObject(str);
            version = config.getInt(CSC_FIELD_VERSION);
            Iterator it = config.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                if (!key.equals(CSC_FIELD_CSC)) {
                    continue;
                }
                Object obj = config.get(key);
                if (obj == null) {
                    continue;
                }
                if (obj instanceof JSONObject) {
                    cscJson = (JSONObject) obj;
                    kvList = parseConfig(cscJson);
                } else if (obj instanceof String) {
                    String value = (String) obj;
                    byte[] byteValue = value.getBytes();
                    cscJson.put(CSC_FIELD_CSC, value);
                    kvList.put(CSC_FIELD_CSC, byteValue);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // An existing node only gets the new list and keeps its version and JSON. A new node
        // stores the whole file object, not just the csc part, as its JSON.
        CSCNode node = null;
        if (mCSCNodeList.containsKey(id)) {
            node = mCSCNodeList.get(id);
            node.mKVList = kvList;
            mCSCNodeList.put(id, node);
        } else {
            node = new CSCNode(version, null, config, kvList);
            mCSCNodeList.put(id, node);
        }

        return node;
    }

    private Map<String, byte[]> parseConfig(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        try {
            return parseConfig(new JSONObject(str));
        } catch (JSONException e) {
            LogUtils.i(TAG, "Parse Config FAILED[String]!");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts each value to the bytes of its string form in the default charset, so 5 becomes the
     * bytes of "5" and a nested object becomes its JSON text. A null object gives an empty map,
     * and a JSON error returns whatever was collected so far.
     */
    private Map<String, byte[]> parseConfig(JSONObject obj) {
        Map<String, byte[]> kvList = new HashMap<>();
        if (obj == null) {
            return kvList;
        }
        try {
            Iterator it = obj.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                Object value = obj.get(key);

                if (value == null) {
                    continue;
                }
                byte[] byteValue = value.toString().getBytes();
                kvList.put(key, byteValue);
            }
        } catch (JSONException e) {
            LogUtils.i(TAG, "Parse Config FAILED[JSONObject]!");
            e.printStackTrace();
        }

        return kvList;
    }

    /**
     * Parses a downloaded or inline body and takes its csc object. If the body is not JSON or
     * lacks that object, cscJson stays null and an empty key-value list is saved under the new
     * version.
     */
    private void updateConfigContent(String id, int version, String content, boolean needNotify) {
        JSONObject cscJson = null;
        try {
            JSONObject config = new JSONObject(content);
            cscJson = config.getJSONObject(CSC_FIELD_CSC);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateConfigContent(id, version, cscJson, needNotify);
    }

    private void updateConfigContent(String id, int version, JSONObject cscJson, boolean needNotify) {
        Map<String, byte[]> kvList = parseConfig(cscJson);
        updateConfigContentInternal(id, version, cscJson, kvList, needNotify);
    }

    /**
     * Storage gets the version before the values. The cache node is then updated in place or
     * created, and the listener hears of success only after both writes.
     */
    private void updateConfigContentInternal(String id, int version, JSONObject cscJson, Map<String, byte[]> kvList, boolean needNotify) {
        mStorage.updateConfigVersion(id, version, needNotify);
        mStorage.saveNewConfig(id, version, kvList);

        // refresh the in-memory cache
        if (mCSCNodeList.containsKey(id)) {
            CSCNode node = mCSCNodeList.get(id);
            node.mKVList = kvList;
            node.mCSCJson = cscJson;
            node.mVersion = version;
            mCSCNodeList.put(id, node);
        } else {
            mCSCNodeList.put(id, new CSCNode(version, null, cscJson, kvList));
        }

        mFetchListener.onFetchSuccess(id, version);
    }

    /**
     * Copies asset configs into storage only when storage reports that a merge is needed.
     * Otherwise onFetchLocalSucc runs at once on the calling thread; after a merge it is posted to
     * the UI thread.
     */
    public void mergeLocalCSC() {
        long begin = System.currentTimeMillis();
        if (!mStorage.isNeedMergeLocalCSC()) {
            LogUtils.i(TAG, "isNeedMergeLocalCSC == FALSE!");
            if (mFetchListener != null) {
                mFetchListener.onFetchLocalSucc();
            }
            return;
        }

        LogUtils.i(TAG, "Will merge Assets to DB!!!");
        Map<String, Integer> dbList = mStorage.getVersionList();
        updateCSCNodeList();
        for (String id : mCSCNodeList.keySet()) {
            boolean needUpdate = false;
            CSCNode node = mCSCNodeList.get(id);
            // An asset wins when storage lacks the id or holds an older version: storage at 3 and
            // asset at 5 updates, while both at 5 skips.
            if (!dbList.containsKey(id) || dbList.get(id) < node.mVersion) {
                needUpdate = true;
            }

            if (needUpdate) {
                LogUtils.i(TAG, "Updating Asset to DB. id=%s, version=%d.", id, node.mVersion);
                updateConfigContent(id, node.mVersion, node.mCSCJson, true);
            }
        }
        // Marking the merge done lets later calls return early through isNeedMergeLocalCSC instead
        // of re-reading the assets.
        mStorage.setLocalCSCMerged();
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mFetchListener != null) {
                    mFetchListener.onFetchLocalSucc();
                }
            }
        });

        CSCReport.reportElapse(CSCReport.LOCAL_CSC_MERGE_DURATION, System.currentTimeMillis() - begin);
    }

    /**
     * Asks EduHttpClient to cancel requests for the application context, the context that
     * addFetchUrlConfig passes with each download.
     */
    public void stop() {
        EduHttpClient.cancelRequests(AppRunTime.getInstance().getApplication(), true);
    }
}
