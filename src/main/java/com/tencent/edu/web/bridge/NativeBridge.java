/*
 * Handles requests addressed to the NativeBridge module. Their three string params name a target
 * module, an action and a JSON array of arguments; execute parses the arguments, appends -1, and
 * forwards them to the runtime wrapped together with the callback.
 */
package com.tencent.edu.web.bridge;

import com.tencent.edu.lapp.bridge.BridgeArrayWrapper;
import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.JSONExportedArray;
import com.tencent.edu.lapp.runtime.LAppRuntime;

import org.json.JSONArray;
import org.json.JSONException;

public class NativeBridge {

    private IExportedArray handleArgument(IExportedArray array, IFunction callback) {
        return new BridgeArrayWrapper(array, callback, null);
    }

    public boolean canHandle(String module, String[] params) {
        // Exactly three params are required, because execute reads indexes 0 to 2 without further
        // checks.
        return "NativeBridge".equalsIgnoreCase(module) && null != params && params.length == 3;
    }

    public void execute(LAppRuntime runtime, String[] params, IFunction callback) {
        IExportedArray ea;
        try {
            JSONArray jsonArray = new JSONArray(params[2]);
            // -1 is appended after the parsed arguments. When parsing fails the array holds only
            // -1, so that trailing entry is present either way.
            jsonArray.put(-1);
            ea = Argument.jsonArray2ExportedArray(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            ea = new JSONExportedArray();
            ea.add(-1);
        }
        runtime.dispatchRequest(params[0], params[1], handleArgument(ea, callback));
    }
}
