/*
 * Lets native code call back into JavaScript through a function that came over the React Native
 * bridge as a numeric id. Each invoke packs its arguments into one exported array, then fires the
 * shared callback with the id and that array's string form.
 */
package com.tencent.edu.rn.bridge;

import com.facebook.react.bridge.Callback;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.JSONExportedArray;

class BridgeFunction implements IFunction{

    private int mFunctionId;

    private Callback mBridge;

    BridgeFunction(int functionId, Callback bridge){
        mFunctionId = functionId;
        mBridge = bridge;
    }

    @Override
    public int getId(){
        return mFunctionId;
    }

    /**
     * Only Integer, Double, String, Boolean, IExportedMap and IExportedArray keep their value.
     * Anything else, such as a Long or Float, is added as a null string, so invoke(7, 2L) sends
     * the id plus 7 and a null.
     */
    @Override
    public void invoke(Object... args){
        JSONExportedArray boxing = new JSONExportedArray();
        for(Object arg : args){
            if(arg instanceof Integer){
                boxing.add((Integer)arg);
            }else if(arg instanceof Double){
                boxing.add((Double)arg);
            }else if(arg instanceof String){
                boxing.add((String)arg);
            }else if(arg instanceof Boolean){
                boxing.add((Boolean)arg);
            }else if(arg instanceof IExportedMap){
                boxing.add((IExportedMap)arg);
            }else if(arg instanceof IExportedArray){
                boxing.add((IExportedArray)arg);
            }else{
                boxing.add((String)null);
            }
        }
        mBridge.invoke(mFunctionId, boxing.toString());
    }
}
