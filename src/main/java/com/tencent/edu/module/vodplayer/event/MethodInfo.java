/*
 * Pairs an observer method with a weak reference to its host, and defines equality so EventCenter
 * can find the entries to remove.
 */
package com.tencent.edu.module.vodplayer.event;

import com.tencent.edu.common.misc.WeakReference;

import java.lang.reflect.Method;

public class MethodInfo {
    WeakReference<Object> host;
    Method method;

    @Override
    public boolean equals(Object observer) {
        MethodInfo info = observer instanceof MethodInfo ? (MethodInfo)observer : null;
        return observer != null && info != null && host.equals(info.host) && method.equals(info.method);
    }
}
