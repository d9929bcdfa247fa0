/*
 * Lets native handlers answer NativeBridge calls through a React Native Callback. invoke converts
 * exported containers to React writable maps and arrays via ReactUtil and replaces nested
 * functions with their ids. It turns Long and Float into doubles and passes other values
 * unchanged.
 */
package com.tencent.edu.rn.bridge.old;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.utils.EduLog;

/**
 * 对 react callback 的封装
 */
class ReactFunction implements IFunction {
    private final Callback mReactCallback;

    ReactFunction(Callback reactCallback){
        mReactCallback = reactCallback;
    }

    /**
     * Fixed at 0, so every ReactFunction reports the same id when sent inside another reply.
     */
    @Override
    public int getId(){
        return 0;
    }

    @Override
    public void invoke(Object ...args){

        try {
            // Null or empty args skip conversion and reach the callback as given.
            if(args != null && args.length > 0){
                Object[] jsArgs = new Object[args.length];
                for(int i=0;i<args.length;i++){
                    Object arg = args[i];
                    if(arg instanceof IExportedMap){
                        jsArgs[i] = ReactUtil.exportedToRNMap((IExportedMap) arg);
                    }else if(arg instanceof IExportedArray){
                        jsArgs[i] = ReactUtil.exportedToRNArray((IExportedArray)arg);
                    }else if(arg instanceof IFunction){
                        jsArgs[i] = ((IFunction) arg).getId();
                    }else if(arg instanceof Long || arg instanceof Float){
                        jsArgs[i] = Argument.toDouble(arg, 0.0);
                    }else{
                        jsArgs[i] = arg;
                    }
                }
                mReactCallback.invoke(jsArgs);
            }else{
                mReactCallback.invoke(args);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the callback, is logged under "react-native"
            // and not rethrown.
            EduLog.e("react-native", Log.getStackTraceString(e));
        }
    }
}
