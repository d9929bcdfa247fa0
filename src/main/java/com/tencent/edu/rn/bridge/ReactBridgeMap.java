/*
 * Read-only view over a parsed argument object, the keyed counterpart of ReactBridgeArray.
 * Lookups, has and JSON conversion go to the wrapped map. A value read with getFunction is taken
 * as an integer id and wrapped in a BridgeFunction that calls back through the stored callback.
 * Nested maps and arrays are rewrapped, so deeper ids share that callback.
 */
package com.tencent.edu.rn.bridge;

import com.facebook.react.bridge.Callback;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

import org.json.JSONObject;

class ReactBridgeMap implements IExportedMap{

    /**
     * Backing data, read but never written here.
     */
    private final IExportedMap mIExportedMap;

    /**
     * Shared by every BridgeFunction created from this map or its nested wrappers.
     */
    private final Callback mBridge;

    ReactBridgeMap(IExportedMap exportedMap, Callback bridge){
        mIExportedMap = exportedMap;
        mBridge = bridge;
    }

    // 只读
    @Override
    public void put(String key, boolean value){
        // Each put throws UnsupportedOperationException, keeping request arguments exactly as
        // JavaScript sent them.
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void put(String key, double value){
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void put(String key, int value){
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void put(String key, String value){
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void put(String key, IFunction value){
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void put(String key, IExportedArray value){
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void put(String key, IExportedMap value){
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public boolean has(String key){
        return mIExportedMap.has(key);
    }

    @Override
    public Object get(String key){
        return mIExportedMap.get(key);
    }

    @Override
    public String getString(String key, String defaultValue){
        return mIExportedMap.getString(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue){
        return mIExportedMap.getDouble(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue){
        return mIExportedMap.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue){
        return mIExportedMap.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue){
        return mIExportedMap.getLong(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue){
        return mIExportedMap.getBoolean(key, defaultValue);
    }

    /**
     * Reads the key as an int with -1 as default and always returns a new function. For example,
     * {"cb":3} makes getFunction("cb") call the callback with 3 first. If getInt falls back for an
     * absent key, the id is -1.
     */
    @Override
    public IFunction getFunction(String key){
        return new BridgeFunction(mIExportedMap.getInt(key, -1), mBridge);
    }

    /**
     * Null is passed through so callers can test for absence.
     */
    @Override
    public IExportedArray getExportedArray(String key){
        IExportedArray exportedArray = mIExportedMap.getExportedArray(key);
        if(exportedArray == null){
            return null;
        }else{
            return new ReactBridgeArray(exportedArray, mBridge);
        }
    }

    /**
     * Same null handling as getExportedArray; non-null maps are wrapped with this callback.
     */
    @Override
    public IExportedMap getExportedMap(String key){
        IExportedMap exportedMap = mIExportedMap.getExportedMap(key);
        if(exportedMap == null){
            return null;
        } else{
            return new ReactBridgeMap(exportedMap, mBridge);
        }
    }

    @Override
    public JSONObject toJSONObject(){
        return mIExportedMap.toJSONObject();
    }

    /**
     * Unlike ReactBridgeArray, text comes from the wrapped map's own toString, not via
     * toJSONObject.
     */
    @Override
    public String toString(){
        return mIExportedMap.toString();
    }
}
