// Stand-in for the QAPM performance monitor (com.tencent.qapmsdk.QAPM): keeps the properties it is given and
// the scenes currently begun (name -> monitor flags); it measures nothing and reports nowhere.
package com.tencent.qapmsdk;

import java.util.HashMap;
import java.util.Map;

public class QAPM {
    private static final Map<Integer, Object> sProperties = new HashMap<Integer, Object>();
    private static final Map<String, Integer> sScenes = new HashMap<String, Integer>();

    public static synchronized boolean setProperty(int key, Object value) {
        sProperties.put(key, value);
        return true;
    }

    public static synchronized boolean beginScene(String sceneName, int mode) {
        sScenes.put(sceneName, mode);
        return true;
    }

    public static synchronized boolean endScene(String sceneName, int mode) {
        return sScenes.remove(sceneName) != null;
    }
}
