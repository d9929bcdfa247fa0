/*
 * Reports a failed bridge call back to the page: invoke reads an optional integer code and message
 * from its arguments and passes them to the web view's callback under the serial number given at
 * construction.
 */
package com.tencent.edu.web;

import com.tencent.edu.lapp.core.IFunction;

public class ErrorFunction implements IFunction {

    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_PERMISSION_DENIED = 2;

    private final int mSerialNumber;
    private final IWebView mWebView;

    public ErrorFunction(IWebView webView, int mSerialNumber) {
        this.mWebView = webView;
        this.mSerialNumber = mSerialNumber;
    }

    @Override
    public int getId() {
        return mSerialNumber;
    }

    @Override
    public void invoke(Object... args) {
        // Defaults stay when an argument is missing or has the wrong type; for example invoke("x",
        // 5) sends code 1 with "unknown".
        String errorMsg = "unknown";
        int errorCode = ERROR_UNKNOWN;
        if (args != null) {
            if (args.length > 0 && args[0] instanceof Integer) {
                errorCode = (int) args[0];
            }
            if (args.length > 1 && args[1] instanceof String) {
                errorMsg = (String) args[1];
            }
        }
        mWebView.invokeCallback(mSerialNumber, errorCode, errorMsg);
    }

}
