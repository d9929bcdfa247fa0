/*
 * Entry and field names that the whitelist manager passes to the csc query.
 */
package com.tencent.edu.webview.csc;

public class WebviewCscConstant {
    public static class OperationUrlWhitelist {
        public static final String ID = "operationwhitelist";
        public static final String MATCH_URLS = "match";
    }
}
