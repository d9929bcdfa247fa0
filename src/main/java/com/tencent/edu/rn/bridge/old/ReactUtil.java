/*
 * Converts exported maps and arrays into React Native writable maps and arrays for sending back to
 * JavaScript. Both methods walk the container's JSON form, copy each value by its runtime type and
 * recurse into nested exported containers. Functions are written as their integer ids.
 */
package com.tencent.edu.rn.bridge.old;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class ReactUtil {

    /**
     * Key order follows jsonObject.keys(). For example, {"n":1,"r":2.5,"s":"x","ok":true} yields
     * putInt n 1, putDouble r 2.5, putString s "x" and putBoolean ok true.
     */
    static WritableMap exportedToRNMap(IExportedMap exportedMap){
        WritableMap writableMap = Arguments.createMap();
        JSONObject jsonObject = exportedMap.toJSONObject();
        Iterator<String> interator = jsonObject.keys();
        while(interator.hasNext()){
            String key = interator.next();
            // A value of any type not matched below, null included, is written with putNull, so
            // the key stays present in the result.
            Object object = jsonObject.opt(key);
            if(object instanceof Integer){
                writableMap.putInt(key, (Integer)object);
            }else if(object instanceof Double){
                writableMap.putDouble(key, (Double)object);
            }else if(object instanceof String){
                writableMap.putString(key, (String)object);
            }else if(object instanceof Boolean){
                writableMap.putBoolean(key, (Boolean)object);
            }else if(object instanceof IExportedMap){
                writableMap.putMap(key, exportedToRNMap((IExportedMap)object));
            }else if(object instanceof IExportedArray){
                writableMap.putArray(key, exportedToRNArray((IExportedArray)object));
            }else if(object instanceof IFunction){
                writableMap.putInt(key, ((IFunction) object).getId());
            }else{
                writableMap.putNull(key);
            }
        }
        return writableMap;
    }

    static WritableArray exportedToRNArray(IExportedArray exportedArray) {
        // Positions keep their order, so index i of the JSON array becomes index i of the result.
        WritableArray writableArray = Arguments.createArray();
        JSONArray jsonArray = exportedArray.toJSONArray();
        for(int i=0;i<jsonArray.length();i++){
            // Unmatched types, null entries included, are pushed as null so later elements keep
            // their positions.
            Object object = jsonArray.opt(i);
            if(object instanceof Integer){
                writableArray.pushInt((Integer)object);
            }else if(object instanceof Double){
                writableArray.pushDouble((Double)object);
            }else if(object instanceof String){
                writableArray.pushString((String)object);
            }else if(object instanceof Boolean){
                writableArray.pushBoolean((Boolean)object);
            }else if(object instanceof IExportedMap){
                writableArray.pushMap(exportedToRNMap((IExportedMap)object));
            }else if(object instanceof IExportedArray){
                writableArray.pushArray(exportedToRNArray((IExportedArray)object));
            }else if(object instanceof IFunction){
                // A function is sent as its id, which for a ReactFunction is 0.
                writableArray.pushInt(((IFunction) object).getId());
            }else {
                writableArray.pushNull();
            }
        }
        return writableArray;
    }
}
