/*
 * Represents a function by its numeric id and invokes it by calling the bridge with the id
 * prepended to the arguments.
 */
package com.tencent.edu.lapp.bridge;

import com.tencent.edu.lapp.core.IFunction;

public class FunctionWrapper implements IFunction {
    private int mFunctionId;
    private IFunction mCallbackBridge;

    public FunctionWrapper(int functionId, IFunction callbackBridge) {
        mFunctionId = functionId;
        mCallbackBridge = callbackBridge;
    }

    @Override
    public int getId() {
        return mFunctionId;
    }

    @Override
    public void invoke(Object... args) {
        Object[] newArgs;
        // Example: with id 7, args ("ok", 1) send (7, "ok", 1), and null or empty args send just
        // (7).
        if (args != null) {
            newArgs = new Object[args.length + 1];
            newArgs[0] = mFunctionId;
            System.arraycopy(args, 0, newArgs, 1, args.length);
        } else {
            newArgs = new Object[]{mFunctionId};
        }

        mCallbackBridge.invoke(newArgs);
    }
}
