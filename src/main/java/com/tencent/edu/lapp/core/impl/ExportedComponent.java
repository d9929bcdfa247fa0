/*
 * An AppComponent that exposes its own @Exported methods by name, found by reflection on first
 * lookup and cached for later calls. close is delegated to the component's finish().
 */
package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.core.IExportedMethod;

import java.util.Map;

/**
 * 带导出的方法的Component
 */
public class ExportedComponent extends AppComponent implements IExportedComponent {
    
    /**
     * Volatile so a thread that reads a non-null value sees the fully built map; it is set once by
     * initExportedMethods and never reset.
     */
    private volatile Map<String, IExportedMethod> mExportedMethods;
    private final String mComponentName;
    
    public ExportedComponent(String componentName) {
        mComponentName = componentName;
    }
    
    /**
     * Callers test for null without the lock; rechecking here under the lock makes the reflection
     * scan run once even when two threads race on first lookup.
     */
    private synchronized void initExportedMethods() {
        if (mExportedMethods != null) {
            return;
        }
        // Scans the runtime class of this object, so @Exported methods declared only in a
        // superclass of that class are not found.
        mExportedMethods = ExportedMethodFinder.getExportedMethods(this);
    }

    @Override
    public void close() {
        finish();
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
