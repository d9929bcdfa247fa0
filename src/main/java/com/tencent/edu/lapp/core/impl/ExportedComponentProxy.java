/*
 * Exposes the exported methods of a host held only through a weak reference. Methods are looked up
 * on first use; if the host has been collected by then, an empty map is cached for good and every
 * later lookup returns null. close does nothing, since the proxy does not own the host.
 */
package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.core.IExportedMethod;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

public class ExportedComponentProxy implements IExportedComponent {
    
    private volatile Map<String, IExportedMethod> mExportedMethods;
    /**
     * Weak, so the proxy by itself does not keep the host reachable.
     */
    private final WeakReference<Object> mHostRef;
    private final String mComponentName;
    
    public ExportedComponentProxy(String componentName, Object host) {
        mComponentName = componentName;
        mHostRef = new WeakReference<>(host);
    }
    
    private synchronized void initExportedMethods() {
        if (mExportedMethods != null) {
            return;
        }
        Object host = mHostRef.get();
        // Once methods are built, each ExportedMethodImpl holds the host strongly, so the cached
        // map keeps the host alive as long as the proxy is reachable.
        if (host != null) {
            mExportedMethods = ExportedMethodFinder.getExportedMethods(host);
        } else {
            // Collections.emptyMap is immutable, and get on it returns null for any name.
            mExportedMethods = Collections.emptyMap();
        }
    }

    @Override
    public void close() {
    }
    
    @Override
    public final IExportedMethod getExportedMethod(String name) {
        if (mExportedMethods == null) {
            initExportedMethods();
        }
        return mExportedMethods.get(name);
    }
    
    @Override
    public Map<String, IExportedMethod> getExportedMethods() {
        if (mExportedMethods == null) {
            initExportedMethods();
        }
        return mExportedMethods;
    }

    @Override
    public String getName() {
        return mComponentName;
    }
}
