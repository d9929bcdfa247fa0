/*
 * Exposes a "Bridge" module to JavaScript whose call method turns a JSON array string into
 * read-only arguments and hands them to the delegate.
 */
package com.tencent.edu.rn.bridge;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.edu.lapp.core.impl.JSONExportedArray;
import com.tencent.edu.rn.IReactDelegate;

import org.json.JSONArray;
import org.json.JSONException;

public class BridgeModule extends ReactContextBaseJavaModule {

    private final IReactDelegate mDelegate;

    public BridgeModule(ReactApplicationContext reactContext, IReactDelegate delegate){
        super(reactContext);
        mDelegate = delegate;
    }

    @Override
    public String getName(){
        return "Bridge";
    }

    /**
     * The request is dropped, with no dispatch and no callback, when the string is null, is not
     * wrapped in square brackets, or fails to parse, or when the callback is null. A parse failure
     * is only printed.
     */
    @ReactMethod
    public void call(String api, String funcName, String javaJSONArrayString, Callback bridge){
        JSONExportedArray javaArray = null;
        if(javaJSONArrayString != null && javaJSONArrayString.startsWith("[") && javaJSONArrayString.endsWith("]")){
            try{
                JSONArray javaArrayt = new JSONArray(javaJSONArrayString);
                javaArray = new JSONExportedArray(javaArrayt);
            }catch(JSONException e){
                // 解析异常
                e.printStackTrace();
            }
        }
        if(javaArray != null && bridge != null) {
            // Wrapping ties the arguments to this callback, so function ids read from them call
            // back through it.
            ReactBridgeArray args = new ReactBridgeArray(javaArray, bridge);
            mDelegate.dispatchRequest(api, funcName, args);
        }
    }
}
