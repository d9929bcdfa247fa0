package com.tencent.edu.web.handler.impl;

import android.content.Context;

import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.JSONExportedArray;
import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.web.ErrorFunction;
import com.tencent.edu.web.IWebView;
import com.tencent.edu.web.SuccessFunction;
import com.tencent.edu.web.bridge.CallbackBridge;
import com.tencent.edu.web.bridge.NativeBridge;
import com.tencent.edu.web.handler.UrlRequestHandler;
import com.tencent.edu.webview.config.AuthorizeConfig;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeSchemaHandler implements UrlRequestHandler {
    private static final String TAG = "edu_JsBridgeHandler";
    private final Context mContext;
    private final NativeBridge mNativeBridge;

    public JsBridgeSchemaHandler(Context context) {
        mContext = context;
        mNativeBridge = new NativeBridge();
    }

    /**
     * Strings wrapped in braces or brackets are parsed as JSON objects or arrays. Anything else,
     * including text that fails to parse, is added as the raw string, and a null params array
     * gives an empty array.
     */
    private IExportedArray coverToExportArray(String[] params) {
        JSONExportedArray array = new JSONExportedArray();
        if (params != null) {
            for (String param : params) {
                try {
                    if (param.startsWith("{") && param.endsWith("}")) {
                        array.add(Argument.jsonObject2ExportedMap(new JSONObject(param)));
                    } else if (param.startsWith("[") && param.endsWith("]")) {
                        array.add(Argument.jsonArray2ExportedArray(new JSONArray(param)));
                    } else {
                        array.add(param);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    array.add(param);
                }
            }
        }
        return array;
    }

    /**
     * success and error are appended after the method arguments, so the receiving action finds
     * them as the last two entries.
     */
    private void dispatchRequest(LAppRuntime runtime, String module, String action,
                                 IExportedArray ea, IFunction success, IFunction error) {
        ea.add(success);
        ea.add(error);

        runtime.dispatchRequest(module, action, ea);
    }

    private void handleJsBridgeRequest(final IWebView webView, LAppRuntime runtime, String url,
                                       String scheme) {
        int callbackId;
        String module;
        String action;
        String methodArgs[];
        String[] segment = (scheme + "/#").split("/");

        module = segment[2];
        // Query form: 'act?a=1#7' gives callback id 7 from after '#', action 'act' from before
        // '?', and argument '1'. A missing or non-numeric id becomes -1.
        if (segment.length == 5) {
            String[] callbackArgs = segment[3].split("#");
            if (callbackArgs.length > 1) {
                callbackId = Argument.toInteger(callbackArgs[1], -1);
            } else {
                callbackId = -1;
            }
            callbackArgs = callbackArgs[0].split("\\?");
            if (callbackArgs.length > 1) {
                methodArgs = callbackArgs[1].split("&");
                for (int i = 0; i < methodArgs.length; i++) {
                    // Only the URL-decoded value after the first '=' is kept, and a pair with no
                    // '=' becomes an empty string. Argument order follows the query order, and
                    // names are ignored.
                    int tpos = methodArgs[i].indexOf('=');
                    if (tpos != -1) {
                        methodArgs[i] = URLDecoder.decode(methodArgs[i].substring(tpos + 1));
                    } else {
                        methodArgs[i] = "";
                    }
                }
            } else {
                methodArgs = new String[0];
            }
            action = callbackArgs[0];
        } else if (segment.length > 5) {
            action = segment[3];
            callbackId = Argument.toInteger(segment[4], -1);
            methodArgs = new String[segment.length - 6];
            System.arraycopy(segment, 5, methodArgs, 0, methodArgs.length);
            for (int i = 0; i < methodArgs.length; i++) {
                methodArgs[i] = URLDecoder.decode(methodArgs[i]);
            }
        } else {
            // Fewer segments, such as a module with no action, are logged and dropped, yet
            // handleRequest still reports the URL as handled.
            EduLog.e(TAG, "illegal jsbridge");
            return;
        }

        EduLog.d(TAG, "calling " + module + "." + action);
        // 校验权限
        AuthorizeConfig config = AuthorizeConfig.getInstance(mContext);
        // For NativeBridge, permission is checked against the target module and action held in
        // arguments 0 and 1.
        if (mNativeBridge.canHandle(module, methodArgs)) {
            if (config.hasCommandRight(url, methodArgs[0] + "." + methodArgs[1])) {
                mNativeBridge.execute(runtime, methodArgs, new CallbackBridge(webView, callbackId));
            } else {
                EduLog.e(TAG, "EDUTEA Permission denied %s %s %s ", methodArgs[0], methodArgs[1], scheme);
                // The page's callback id receives error code 2 with a message, or id -1 when the
                // URL carried none.
                IFunction error = new ErrorFunction(webView, callbackId);
                error.invoke(2, "Permission denied");
            }
            return;
        }

        // Permission for module.action is checked against the page URL before any argument
        // conversion.
        if (config.hasCommandRight(url, module + "." + action)) {
            IExportedArray ea = coverToExportArray(methodArgs);
            IFunction success = new SuccessFunction(webView, callbackId);
            IFunction error = new ErrorFunction(webView, callbackId);
            dispatchRequest(runtime, module, action, ea, success, error);
        } else {
            EduLog.e(TAG, "EDUTEA Permission denied %s %s %s ", module, action, scheme);
            IFunction error = new ErrorFunction(webView, callbackId);
            error.invoke(2, "Permission denied");
        }
    }

    @Override
    public boolean handleRequest(IWebView webView, LAppRuntime runtime, String url, String scheme) {
        // Anything else returns false so other handlers can try the URL. Once claimed, it returns
        // true even when the request was malformed or denied.
        if (scheme == null || !scheme.startsWith("jsbridge://")) {
            return false;
        }

        EduLog.d(TAG, "handleRequest jsbridge:%s", scheme);
        handleJsBridgeRequest(webView, runtime, url, scheme);

        return true;
    }
}
