// Stand-in for the KingCard SDK's IPC handler registry (kcsdkint.IpcHandlerRegistry): handlers by id.
package kcsdkint;

import java.util.concurrent.ConcurrentHashMap;

public class IpcHandlerRegistry {
    private final ConcurrentHashMap<Integer, IpcHandler> mHandlers = new ConcurrentHashMap<>();

    public void register(int id, IpcHandler handler) {
        mHandlers.put(id, handler);
    }

    public IpcHandler get(int id) {
        return mHandlers.get(id);
    }
}
