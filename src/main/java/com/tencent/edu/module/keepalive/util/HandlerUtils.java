package com.tencent.edu.module.keepalive.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.EnumMap;
import java.util.Map;

/**
 * 保活逻辑的工作线程：每个 HandlerId 一条 HandlerThread，首次使用时创建
 */
public class HandlerUtils {

    public enum HandlerId {
        DaemonProcessHandle,
        DaemonProcessSynchronizedTempHandle
    }

    private static final Map<HandlerId, Handler> sHandlers = new EnumMap<HandlerId, Handler>(HandlerId.class);

    public static synchronized Handler getHandler(HandlerId id) {
        Handler handler = sHandlers.get(id);
        if (handler == null) {
            HandlerThread thread = new HandlerThread("keepalive_" + id.name());
            thread.start();
            handler = new Handler(thread.getLooper());
            sHandlers.put(id, handler);
        }
        return handler;
    }
}
