/*
 * Registers the JavaScript-facing "Bridge" and "NativeBridge" modules with a React instance. Both
 * forward requests to the one delegate given at construction, and the package adds no views.
 */
package com.tencent.edu.rn.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tencent.edu.rn.IReactDelegate;
import com.tencent.edu.rn.bridge.old.NativeBridgeModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BridgePackage implements ReactPackage {

    private final IReactDelegate mDelegate;

    public BridgePackage(IReactDelegate delegate){
        mDelegate = delegate;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext){
        // Each call builds a fresh pair of modules for the context passed in.
        return Arrays.<NativeModule>asList(new BridgeModule(reactContext, mDelegate)
                ,new NativeBridgeModule(reactContext, mDelegate)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext){
        return Collections.emptyList();
    }
}
