/*
 * Holds one process-wide IWebviewCscQuery; getCscQuery returns null until setCscQuery registers
 * one.
 */
package com.tencent.edu.webview.csc;

public class WebviewCscQuery {
    private static IWebviewCscQuery sICscQuery;

    public static IWebviewCscQuery getCscQuery() {
        return sICscQuery;
    }

    public static void setCscQuery(IWebviewCscQuery query) {
        sICscQuery = query;
    }
}
