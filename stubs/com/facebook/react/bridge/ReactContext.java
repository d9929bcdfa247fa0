// Stand-in for React Native: the context of a running bundle. With no JS engine, JS modules called from native code
// have no JS to reach: their calls are dropped.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private CatalystInstance mCatalystInstance;
    private final List<NativeModule> mNativeModules = new ArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstance instance) {
        mCatalystInstance = instance;
    }

    public CatalystInstance getCatalystInstance() {
        return mCatalystInstance;
    }

    public void addNativeModule(NativeModule module) {
        mNativeModules.add(module);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> clazz) {
        for (NativeModule module : mNativeModules) {
            if (clazz.isInstance(module)) {
                return clazz.cast(module);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return null;
            }
        });
    }
}
