/*
 * Builds the name-to-method table for an object by reflection. Each declared method carrying
 * @Exported is registered under the annotation's value, wrapped in an ExportedMethodImpl bound to
 * that object; a CallThread value of "UI" marks it for the main thread.
 */
package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.framework.annotation.CallThread;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMethod;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ExportedMethodFinder {

    static HashMap<String, IExportedMethod> getExportedMethods(Object host) {
        HashMap<String, IExportedMethod> exportedMethods = new HashMap<>();

        Class<? extends Object> clazz = host.getClass();
        
        // getDeclaredMethods returns methods of any access level declared by the runtime class
        // itself, but none inherited from superclasses.
        for (Method method : clazz.getDeclaredMethods()) {
            Exported exportedAnn = method.getAnnotation(Exported.class);
            if (exportedAnn != null) {
                String methodName = exportedAnn.value();
                // Names clash on the @Exported value, not the Java name, so two methods tagged
                // with the same value throw even if their Java names differ.
                if (exportedMethods.containsKey(methodName)) {
                    throw new IllegalStateException(host.getClass().getName() 
                            + " method name already registered: " + methodName);
                }
                boolean isUiMethod = false;
                CallThread callThreadAnn = method.getAnnotation(CallThread.class);
                if (callThreadAnn != null) {
                    // Only the exact value "UI" marks a UI method; any other value, or no
                    // CallThread annotation, runs the method on the caller's thread.
                    isUiMethod = "UI".equals(callThreadAnn.value());
                }
                
                exportedMethods.put(methodName, new ExportedMethodImpl(host, methodName, method, isUiMethod));
            }
        }
        
        return exportedMethods;
    }
}
