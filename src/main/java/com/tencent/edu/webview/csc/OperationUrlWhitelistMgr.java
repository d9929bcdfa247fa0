/*
 * Builds and caches the operation-page URL whitelist on first use. getMatchUrls triggers load,
 * which reads the "match" field of the "operationwhitelist" entry through the registered
 * IWebviewCscQuery and parses it as a JSON array. The list is cached only after a non-empty array
 * parses, so a missing query, an empty value or bad JSON leaves it unset, and the read is retried
 * on the next call.
 */
package com.tencent.edu.webview.csc;

import android.text.TextUtils;

import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * csc后台配置 的 运营活动页相关白名单
 */

public class OperationUrlWhitelistMgr {
    private static final String TAG = "OperationUrlWhitelistMgr";
    private UrlWhitelist mUrlWhitelist;

    /**
     * The holder idiom creates the instance when the holder class is first loaded, which happens
     * on the first getInstance call.
     */
    public static OperationUrlWhitelistMgr getInstance() {
        return OperationUrlWhitelistHolder.instance;
    }

    private static class OperationUrlWhitelistHolder {
        private static OperationUrlWhitelistMgr instance = new OperationUrlWhitelistMgr();
    }

    private void load() {
        if (mUrlWhitelist == null) {
            IWebviewCscQuery webviewCscQuery = WebviewCscQuery.getCscQuery();
            if (webviewCscQuery == null) {
                EduLog.e(TAG, "csc query is null");
                return;
            }
            String matchUrls = webviewCscQuery.queryString(WebviewCscConstant.OperationUrlWhitelist.ID, WebviewCscConstant.OperationUrlWhitelist.MATCH_URLS);
            if (TextUtils.isEmpty(matchUrls)) {
                return;
            }
            try {
                JSONArray jsonArray = new JSONArray(matchUrls);
                if (jsonArray.length() == 0) {
                    return;
                }
                List<String> matchUrlList = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    matchUrlList.add(jsonArray.optString(i));
                }
                // The list is assigned only after every element has been read, so an exception
                // thrown earlier leaves mUrlWhitelist null.
                mUrlWhitelist = new UrlWhitelist();
                mUrlWhitelist.mMatchUrls = new ArrayList<>();
                mUrlWhitelist.mMatchUrls.addAll(matchUrlList);
            } catch (Exception e) {
                EduLog.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Returns the cached list itself, or null when nothing was loaded; callers never receive an
     * empty list.
     */
    public List<String> getMatchUrls() {
        load();
        if (null == mUrlWhitelist || null == mUrlWhitelist.mMatchUrls || mUrlWhitelist.mMatchUrls.size() == 0) {
            return null;
        }
        return mUrlWhitelist.mMatchUrls;
    }

    private class UrlWhitelist {
        List<String> mMatchUrls;
    }
}
