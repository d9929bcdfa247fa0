package com.tencent.edu.webview.csc;

/**
 * Reads a remote config (CSC) value by config id and attribute; the app sets it through
 * WebviewCscQuery.
 */
public interface IWebviewCscQuery {
    String queryString(String cscId, String attrId);
}
