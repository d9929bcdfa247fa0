/*
 * Wraps a web view and a page callback id as a native function. Invoking it converts the arguments
 * to JSON-friendly values and sends them back through the web view's invokeCallback with status 0.
 */
package com.tencent.edu.web.bridge;

import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.web.IWebView;

import org.json.JSONArray;

public class CallbackBridge implements IFunction {
    private final IWebView mWebView;
    /**
     * Callback id taken from the page's request. getId returns it, so when this function is itself
     * passed as an argument it travels as this number.
     */
    private final int mSerialNumber;

    public CallbackBridge(IWebView webView, int sequence) {
        this.mWebView = webView;
        mSerialNumber = sequence;
    }

    private void invokeCallback(Object data) {
        this.mWebView.invokeCallback(this.mSerialNumber, 0, data);
    }

    @Override
    public int getId() {
        return mSerialNumber;
    }

    @Override
    public void invoke(Object... args) {
        // Maps and arrays become their JSON forms, functions become their id, and anything else is
        // put in as is. A null or empty argument list sends null, not an empty JSONArray.
        if (null != args && args.length > 0) {
            JSONArray params = new JSONArray();
            for (Object arg : args) {
                if (arg instanceof IExportedMap) {
                    params.put(((IExportedMap) arg).toJSONObject());
                } else if (arg instanceof IExportedArray) {
                    params.put(((IExportedArray) arg).toJSONArray());
                } else if (arg instanceof IFunction) {
                    params.put(((IFunction) arg).getId());
                } else {
                    params.put(arg);
                }
            }
            invokeCallback(params);
        } else {
            invokeCallback(null);
        }
    }
}
