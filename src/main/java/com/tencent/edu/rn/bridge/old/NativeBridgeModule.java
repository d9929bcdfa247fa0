/*
 * Exposes a "NativeBridge" module whose JavaScript calls carry one payload string and a callback.
 * invoke builds an exported array of at most two entries: the parsed payload, then a ReactFunction
 * wrapping the callback. It passes that array to the delegate, and call does the same with the api
 * fixed to "edu".
 */
package com.tencent.edu.rn.bridge.old;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.impl.JSONExportedArray;
import com.tencent.edu.rn.IReactDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeBridgeModule extends ReactContextBaseJavaModule{

    private final IReactDelegate mDelegate;

    public NativeBridgeModule(ReactApplicationContext reactContext, IReactDelegate delegate){
        super(reactContext);
        mDelegate = delegate;
    }

    @Override
    public String getName(){
        return "NativeBridge";
    }

    @ReactMethod
    public void call(String funcName, String jsonObjectString, Callback callback){
        invoke("edu", funcName, jsonObjectString, callback);
    }

    /**
     * js -> android
     */
    @ReactMethod
    public void invoke(String api, String funcName, String jsonObjectString, Callback callback){
        // A payload wrapped in braces becomes a map and one in square brackets an array. Anything
        // else, or text that fails to parse, stays a raw string. So {"a":1} gives [map, function]
        // and abc gives ["abc", function].
        JSONExportedArray array = new JSONExportedArray();

        // A null payload adds nothing, so the callback wrapper moves to index 0.
        if(jsonObjectString!=null) {
            try {
                if(jsonObjectString.startsWith("{") && jsonObjectString.endsWith("}")) {
                    JSONObject jsonObject = new JSONObject(jsonObjectString);
                    IExportedMap exportedMap = Argument.jsonObject2ExportedMap(jsonObject);
                    array.add(exportedMap);
                }else if(jsonObjectString.startsWith("[") && jsonObjectString.endsWith("]")){
                    JSONArray jsonArray = new JSONArray(jsonObjectString);
                    IExportedArray exportedArray = Argument.jsonArray2ExportedArray(jsonArray);
                    array.add(exportedArray);
                }else{
                    array.add(jsonObjectString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                array.add(jsonObjectString);
            }
        }
        if(callback!=null){
            array.add(new ReactFunction(callback));
        }
        // Dispatch happens even with neither payload nor callback, passing an empty array.
        mDelegate.dispatchRequest(api, funcName, array);
    }
}
