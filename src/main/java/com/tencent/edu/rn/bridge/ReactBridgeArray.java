/*
 * Read-only view over a parsed argument array that carries the callback its request came with.
 * Scalar reads and JSON conversion go straight to the wrapped array. Function slots hold integer
 * ids and become BridgeFunction objects that call back through that callback. Nested arrays and
 * maps are wrapped the same way, so ids found at any depth share the one callback.
 */
package com.tencent.edu.rn.bridge;

import com.facebook.react.bridge.Callback;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

import org.json.JSONArray;

class ReactBridgeArray implements IExportedArray{

    /**
     * Backing data; never changed through this wrapper.
     */
    private final IExportedArray mExportedArray;

    /**
     * Handed to every BridgeFunction this array or its nested wrappers create.
     */
    private final Callback mBridge;

    ReactBridgeArray(IExportedArray exportedArray, Callback bridge){
        mExportedArray = exportedArray;
        mBridge = bridge;
    }

    @Override
    public int length(){
        return mExportedArray.length();
    }

    // 只读
    @Override
    public void add(boolean value){
        // Every add throws UnsupportedOperationException, so handlers cannot change the arguments
        // JavaScript sent.
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(double value){
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(int value){
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(String value){
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(IFunction value){
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(IExportedArray value){
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(IExportedMap value){
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public Object get(int position){
        return mExportedArray.get(position);
    }

    @Override
    public String getString(int position, String defaultValue){
        return mExportedArray.getString(position, defaultValue);
    }

    @Override
    public double getDouble(int position, double defaultValue){
        return mExportedArray.getDouble(position, defaultValue);
    }

    @Override
    public float getFloat(int position, float defaultValue){
        return mExportedArray.getFloat(position, defaultValue);
    }

    @Override
    public int getInt(int position, int defaultValue){
        return mExportedArray.getInt(position, defaultValue);
    }

    @Override
    public long getLong(int position, long defaultValue){
        return mExportedArray.getLong(position, defaultValue);
    }

    @Override
    public boolean getBoolean(int position, boolean defaultValue){
        return mExportedArray.getBoolean(position, defaultValue);
    }

    /**
     * The slot is read as an int with -1 as default, and a function object is always returned. If
     * getInt falls back to its default, that function carries id -1 instead of being null.
     */
    @Override
    public IFunction getFunction(int position){
        return new BridgeFunction(mExportedArray.getInt(position, -1), mBridge);
    }

    /**
     * Null stays null rather than becoming an empty wrapper, so callers can tell a missing entry
     * apart.
     */
    @Override
    public IExportedArray getExportedArray(int position){
        IExportedArray exportedArray = mExportedArray.getExportedArray(position);
        if(exportedArray == null){
            return null;
        }else{
            return new ReactBridgeArray(exportedArray, mBridge);
        }
    }

    @Override
    public IExportedMap getExportedMap(int position){
        IExportedMap exportedMap = mExportedArray.getExportedMap(position);
        if(exportedMap == null){
            return null;
        }else{
            return new ReactBridgeMap(exportedMap, mBridge);
        }
    }

    @Override
    public JSONArray toJSONArray(){
        return mExportedArray.toJSONArray();
    }

    /**
     * Text comes from the wrapped array's JSON form.
     */
    @Override
    public String toString(){
        return this.toJSONArray().toString();
    }
}
