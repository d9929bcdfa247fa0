/*
 * Reports a successful bridge call to the page: invoke sends result code 0 to the web view's
 * callback for its serial number, together with the first argument or with no result.
 */
package com.tencent.edu.web;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.lapp.core.IFunction;

public class SuccessFunction implements IFunction {

    private final int mSerialNumber;
    private final IWebView mWebView;

    public SuccessFunction(IWebView webView, int mSerialNumber) {
        this.mWebView = webView;
        this.mSerialNumber = mSerialNumber;
    }

    @Override
    public int getId() {
        return mSerialNumber;
    }

    @Override
    public void invoke(Object... args) {
        // A serial number of -1 sends nothing at all.
        if (mSerialNumber == -1) {
            return;
        }
        if (args == null || args.length == 0) {
            mWebView.invokeCallback(mSerialNumber, 0, null);
            return;
        }
        // A null first argument is sent the same way as no arguments, as code 0 with no result.
        Object result = args[0];
        if (result == null) {
            mWebView.invokeCallback(mSerialNumber, 0, null);
            return;
        }
        // debug下如果有额外参数，给开发toast，但仍然只取第一个参数
        if (EduFramework.isDeveloperDebugging() && args.length > 1) {
            ToastUtil.showToast("callback暂不支持多参数");
        }
        mWebView.invokeCallback(mSerialNumber, 0, result);
    }

}
