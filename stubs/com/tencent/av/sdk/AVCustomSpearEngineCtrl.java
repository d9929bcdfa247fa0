// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Encoder and network settings per control role, given as JSON.
 */
public class AVCustomSpearEngineCtrl {
    private final Map<String, String> mParams = new HashMap<>();

    /**
     * 0 when the role and its JSON settings are taken; 1004 (invalid argument) otherwise.
     */
    public int addParamByRole(String role, String param) {
        if (role == null || role.isEmpty() || param == null) {
            return 1004;
        }
        try {
            new JSONObject(param);
        } catch (JSONException e) {
            return 1004;
        }
        mParams.put(role, param);
        return 0;
    }

    boolean hasRole(String role) {
        return mParams.containsKey(role);
    }
}
