/*
 * Merges the exported methods of several Closeable hosts into one named component. On first lookup
 * each host is scanned by reflection and all names are combined into a single map; a name exported
 * by two hosts stops the merge with IllegalStateException. close passes every host to
 * IoUtils.close.
 */
package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.core.IExportedMethod;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.IoUtils;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

public class ExportedComponentHost implements IExportedComponent {
    
    private volatile Map<String, IExportedMethod> mExportedMethods;
    
    private final String mComponentName;
    /**
     * Held as the array passed in, not copied; assertNonNull checks the array, not its elements,
     * and a null element fails when initExportedMethods calls getClass on it.
     */
    private final Closeable[] mHosts;
    
    public ExportedComponentHost(String componentName, Closeable host) {
        // Wraps the single host in a one-element array after its null check.
        this(componentName, new Closeable[] {AssertUtils.assertNonNull(host)});
    }
    
    public ExportedComponentHost(String componentName, Closeable[] hosts) {
        mComponentName = AssertUtils.assertNonNull(componentName);
        mHosts = AssertUtils.assertNonNull(hosts);
    }
    
    private synchronized void initExportedMethods() {
        if (mExportedMethods != null) {
            return;
        }
        // Built in a local map and published only at the end, so a duplicate-name throw leaves
        // mExportedMethods null and the next lookup scans again and throws again.
        Map<String, IExportedMethod> methods = new HashMap<>();
        for (Closeable host : mHosts) {
            HashMap<String, IExportedMethod> exportedMethods = ExportedMethodFinder.getExportedMethods(host);
            for (Map.Entry<String, IExportedMethod> method : exportedMethods.entrySet()) {
                if (methods.containsKey(method.getKey())) {
                    // Example: if the first and second hosts both export "open", the second host's
                    // class is named in the message.
                    throw new IllegalStateException(host.getClass().getName() 
                            + " method name already registered: " + method.getKey());
                }
                // Merged name keys come from the @Exported values, so the check is on exported
                // names, not Java method names.
                methods.put(method.getKey(), method.getValue());
            }
        }
        mExportedMethods = methods;
    }

    @Override
    public void close() {
        // Hosts are closed in array order.
        for (Closeable host : mHosts) {
            IoUtils.close(host);
        }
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
