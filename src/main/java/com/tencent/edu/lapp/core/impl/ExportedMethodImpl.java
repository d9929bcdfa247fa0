/*
 * Binds a reflected Method to its target object and invokes it with the given arguments. Methods
 * marked for the UI thread are posted to the UI handler when called from any other thread.
 * Reflection failures are rethrown as IllegalStateException, with InvocationTargetException
 * unwrapped to the exception the method itself threw.
 */
package com.tencent.edu.lapp.core.impl;

import android.os.Looper;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.core.IExportedMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ExportedMethodImpl implements IExportedMethod {

    private final String mMethodName;
    private final Object mHost;
    private final Method mMethod;
    private final boolean mUiThreadMethod;
    
    public ExportedMethodImpl(Object host, String methodName, Method method, boolean uiThreadMethod) {
        this.mHost = host;
        this.mMethodName = methodName;
        this.mMethod = method;
        this.mUiThreadMethod = uiThreadMethod;
    }
    
    /**
     * The varargs array is passed straight to Method.invoke, so its count and types must match
     * getParameterTypes; a mismatch raises IllegalArgumentException, which is not caught here.
     */
    private void invokeMethod(Object... args) {
        try {
            mMethod.invoke(mHost, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // Wrapping the target exception makes the cause the exception thrown inside the
            // exported method rather than the reflection wrapper.
            Throwable targetEx = e.getTargetException();
            throw new IllegalStateException(targetEx);
        }
    }

    @Override
    public String getName() {
        return mMethodName;
    }

    @Override
    public Class[] getParameterTypes() {
        return mMethod.getParameterTypes();
    }

    @Override
    public void invoke(final Object... args) {
        // A thread with no looper has myLooper null, which differs from the main looper, so it
        // posts too. When posted, invoke returns before the method runs and any exception is
        // thrown on the UI thread, not to the caller.
        if (mUiThreadMethod && Looper.getMainLooper() != Looper.myLooper()) {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    invokeMethod(args);
                }
            });
        } else {
            invokeMethod(args);
        }
    }
    
    @Override
    public String toString() {
        // Host's fully qualified class name, a dot, and the exported name, which may differ from
        // the Java method name.
        return mHost.getClass().getName() + "." + mMethodName;
    }
}
