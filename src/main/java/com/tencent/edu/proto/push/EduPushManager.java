/*
 * Receives push messages from a TrustMessageQueue it owns and dispatches each one. A message goes
 * to the single installed handle if one is set, and otherwise to every listener registered for the
 * message's push type. init must be called to start the queue, and the instance comes from the
 * framework's component registry. Listener sets are kept per type, and every access to them locks
 * the map.
 */
package com.tencent.edu.proto.push;

import android.content.Context;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.proto.push.trust.TrustMessageQueue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Push 管理者，Push 推送管理模块的入口
 */
public class EduPushManager extends PersistentAppComponent implements TrustMessageQueue.IPushDispatch {
    private static final String TAG = "EDU_PUSH.MGR";
    private IPushHandle mPushHandle;

    public static EduPushManager getInstance() {
        return EduFramework.getAppComponent(EduPushManager.class);
    }

    private final Map<String, Set<IPushListener>> mListeners = new HashMap<>();
    private final TrustMessageQueue mMessageQueue = new TrustMessageQueue(this);

    public TrustMessageQueue getMessageQueue() {
        return mMessageQueue;
    }

    public void init() {
        mMessageQueue.start();
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    public void onDispatchPush(PushMsgData data) {
        // The field is read once into a local, so a concurrent setPushHandle(null) cannot clear it
        // between the null test and the call.
        IPushHandle handle = mPushHandle;
        if (handle != null) {
            handle.onReceive(data);
        } else {
            String type = data.getPushType();
            // 分发给所有注册进来的监听回调。
            synchronized (mListeners) {
                Set<IPushListener> listeners = mListeners.get(type);
                if (listeners != null) {
                    // Looping over a copy lets a listener register or unregister during its own
                    // callback without a ConcurrentModificationException. The lock is reentrant,
                    // so such calls from the same thread do not block. Callbacks run while the
                    // lock is held.
                    for (IPushListener listener : new HashSet<>(listeners)) {
                        listener.onReceive(data);
                    }
                }
            }
        }
    }

    public void registerListener(String pushType, IPushListener pushListener) {
        synchronized (mListeners) {
            Set<IPushListener> listeners = mListeners.get(pushType);
            // The set for a type is made on its first registration. Registering the same listener
            // twice keeps only one entry, so it is called once per message.
            if (listeners == null) {
                listeners = new HashSet<>();
                mListeners.put(pushType, listeners);
            }
            listeners.add(pushListener);
        }
    }

    public void setPushHandle(IPushHandle handle) {
        // While a handle is set it takes every message, and the registered listeners get nothing.
        mPushHandle = handle;
    }

    public void unregisterListener(String pushType, IPushListener pushListener) {
        synchronized (mListeners) {
            Set<IPushListener> listeners = mListeners.get(pushType);
            if (listeners != null) {
                // The set stays in the map even after its last listener is removed.
                listeners.remove(pushListener);
            }
        }
    }
}
